/*
 * Fetches the signed-in user's payment report from a web service and shows one row per record in a
 * RecyclerView. onCreate wires an empty list into a RequestReportAdapter and then calls
 * requestReport. requestReport checks connectivity, builds a GET URL from the username and
 * password saved in the "user" preferences, and queues a Volley string request. The response
 * listener parses a JSON array into RequestReportPOJO objects appended to the list the adapter
 * reads, and the error listener maps Volley error types to toasts. The request queue is created on
 * first use and stopped in onDestroy.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestReport extends AppCompatActivity {

    /**
     * A new dialog is built on each requestReport call, and every exit path below dismisses it:
     * offline, response and error.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the first requestReport call and reused after that; stopped in onDestroy so no
     * further queued requests are dispatched.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The same list instance is handed to every adapter built here, so rows added in the response
     * listener are what the adapter counts and binds.
     */
    List<RequestReportPOJO> requestReportPOJOS;
    RequestReportAdapter requestReportAdapter;
    private final static String TAG = RequestReport.class.getName();

    /**
     * Scratch holders for the record being parsed; each loop pass overwrites all nine, so after a
     * response they hold the last record's values.
     */
    String id = "", payment_date = "", netbank_id = "", pmethod_id = "", amount = "", bankref = "",
            status_id = " ", user_id = "", created_at = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list starts empty, so no rows show until the response arrives.
        requestReportPOJOS = new ArrayList<>();
        requestReportAdapter = new RequestReportAdapter(this, requestReportPOJOS);
        recyclerView.setAdapter(requestReportAdapter);

        requestReport();
    }

    public void requestReport() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The dialog cannot be closed by back or an outside touch, so only the dismiss calls below
        // remove it.
        progressDialog.setCancelable(false);
        // Offline path: the spinner is replaced by a custom alert whose OK button closes both the
        // alert and this activity, and the return means no request is built.
        if (!(new DetectConnection().internetIsConnected())) {

            progressDialog.dismiss();
            final Dialog dialog2 = new Dialog(RequestReport.this);
            dialog2.setContentView(R.layout.custom_alert);
            TextView textView_dialog = (TextView) dialog2.findViewById(R.id.remark);
            textView_dialog.setText("Please Check Internet Connection");
            Button button = (Button) dialog2.findViewById(R.id.dialog1ButtonOK);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                    finish();
                }
            });
            dialog2.show();
            return;
        }

        // SignUp writes these keys after a successful registration; a missing key falls back to an
        // empty string, which is still sent.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_name = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        // Uri.encode percent-escapes reserved characters, so a password "a&b" goes out as "a%26b"
        // and cannot split into an extra query parameter.
        String url = "https://payments.example/api/v1/payment-report?username=" + Uri.encode(user_name)
                + "&password=" + Uri.encode(password);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {

                    // The body must be a top-level JSON array; an object or non-JSON text throws
                    // JSONException and reaches the catch.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws when a key is absent, which ends the loop with the
                        // records already added still in the list; a numeric value such as 250
                        // comes back as "250".
                        id = jsonObject.getString("id");
                        payment_date = jsonObject.getString("payment_date");
                        netbank_id = jsonObject.getString("netbank_id");
                        pmethod_id = jsonObject.getString("pmethod_id");
                        amount = jsonObject.getString("amount");
                        bankref = jsonObject.getString("bankref");
                        status_id = jsonObject.getString("status_id");
                        user_id = jsonObject.getString("user_id");
                        created_at = jsonObject.getString("created_at");

                        RequestReportPOJO requestReport = new RequestReportPOJO();
                        requestReport.setId(id);
                        requestReport.setPayment_date(payment_date);
                        requestReport.setNetbank_id(netbank_id);
                        requestReport.setPmethod_id(pmethod_id);
                        requestReport.setAmount(amount);
                        requestReport.setBankref(bankref);
                        requestReport.setStatus_id(status_id);
                        requestReport.setUser_id(user_id);
                        requestReport.setCreated_at(created_at);
                        requestReportPOJOS.add(requestReport);
                        requestReportAdapter.notifyDataSetChanged();
                    }
                    // A fresh adapter over the same list is attached after the loop; for an empty
                    // array the list stays empty and the view blank.
                    requestReportAdapter = new RequestReportAdapter(RequestReport.this, requestReportPOJOS);
                    recyclerView.setAdapter(requestReportAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RequestReport.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // Order matters: Volley derives NoConnectionError from NetworkError, so it is
                // tested first to get the "Timeout" message. An error type matching no branch gets
                // no toast and is only logged.
                if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                    Toast.makeText(RequestReport.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(RequestReport.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(RequestReport.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(RequestReport.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(RequestReport.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + volleyError.toString());
            }
        });

        mRequestQueue.add(mStringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the id field.
        int id=item.getItemId();
        if(id== android.R.id.home){
            finish();
        }
        // Returning true marks every menu selection as handled, not only Up.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is still null when requestReport returned on the offline path.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
