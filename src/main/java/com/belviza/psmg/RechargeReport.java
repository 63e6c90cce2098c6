/*
 * Lists the user's past recharges. On creation it attaches an adapter over an empty list, then
 * requests the report with the stored credentials and fills the list from the JSON array reply.
 * Each array item becomes one RechargeReportPOJO appended to the shared list, which
 * RechargeReportAdapter displays. If the connectivity check fails, an alert is shown, and its OK
 * button closes the screen. The Volley queue is created on first use and stopped in onDestroy.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.SearchView;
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

public class RechargeReport extends AppCompatActivity {

    private static final String TAG = RechargeReport.class.getName();

    RecyclerView recyclerView;
    RechargeReportAdapter rechargeReportAdapter;
    ArrayList<Long> longArrayList;
    SearchView searchView_recharge_report;
    EditText editsearch;
    /**
     * Per-item scratch fields; each pass of the parse loop overwrites them, so after parsing they
     * hold the last item's values.
     */
    String id = "";
    String txnid = "";
    String number = "";
    String provider = "";
    String amount = "";
    String commisson = "";
    String date = "";
    String total_balance = "";
    String date_parse = "";
    String status = "";
    ProgressDialog progressDialog;
    /**
     * The list the adapters read from; both the adapter made in onCreate and the one made after
     * parsing hold this same list.
     */
    List<RechargeReportPOJO> rechargeReportPOJOS;
    RecyclerView.LayoutManager layoutManager;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        longArrayList = new ArrayList<Long>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        rechargeReportPOJOS = new ArrayList<RechargeReportPOJO>();
        // Attached before data arrives so the RecyclerView has an adapter from the start and shows
        // nothing until the reply is parsed.
        rechargeReportAdapter = new RechargeReportAdapter(this, rechargeReportPOJOS);
        recyclerView.setAdapter(rechargeReportAdapter);
        // Called only here, so the list is filled once; a second call would append to the rows
        // already present.
        rechargeReport();


    }

    /**
     * Shows a non-cancelable progress dialog, checks connectivity, then queues the report request;
     * the listeners close the dialog when a reply or error arrives.
     */
    public void rechargeReport() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        boolean connectivity = new DetectConnection().internetIsConnected();
        // When offline, the alert's OK button closes the screen, and the return stops any request
        // from being built.
        if (!connectivity) {

            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(RechargeReport.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView textView = (TextView) dialog1.findViewById(R.id.remark);
            textView.setText("Please Check Internet Connection");
            Button dialogButton1 = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }
            });
            dialog1.show();
            return;
        }
        SharedPreferences sharedpreferences = getSharedPreferences("user", MODE_PRIVATE);
        String user = sharedpreferences.getString("username", "");
        String pass = sharedpreferences.getString("password", "");
        // Credentials go through Uri.encode so characters such as & or = do not split the query.
        String url = "https://recharge-api.example/api/v1/recharge-report?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);


        // No retry policy is set here, so Volley's default policy applies.
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // The reply must be a JSON array; an object, or any item missing one of the
                    // nine keys, throws JSONException and shows the generic toast. Items parsed
                    // before the failure stay in the list.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        id = jsonObject.getString("id");
                        txnid = jsonObject.getString("txnid");
                        provider = jsonObject.getString("provider");
                        status = jsonObject.getString("status");
                        commisson = jsonObject.getString("commisson");
                        total_balance = jsonObject.getString("total_balance");
                        number = jsonObject.getString("number");
                        date = jsonObject.getString("date");
                        amount = jsonObject.getString("amount");

                        RechargeReportPOJO rechargeReportPOJO = new RechargeReportPOJO();
                        rechargeReportPOJO.setTxnid(txnid);
                        rechargeReportPOJO.setId(id);
                        rechargeReportPOJO.setAmount(amount);
                        rechargeReportPOJO.setStatus(status);
                        rechargeReportPOJO.setProvidr(provider);
                        rechargeReportPOJO.setCommisson(commisson);
                        rechargeReportPOJO.setTotal_balance(total_balance);
                        rechargeReportPOJO.setNumber(number);
                        rechargeReportPOJO.setDate(date);
                        rechargeReportPOJOS.add(rechargeReportPOJO);
                        // Notifies after each append so the current adapter sees the new size;
                        // with three items, the adapter is notified three times.
                        rechargeReportAdapter.notifyDataSetChanged();


                    }

                    // Swaps in a fresh adapter over the same list, which rebinds every row;
                    // getItemCount then gives the parsed count, and zero, from an empty array,
                    // triggers the toast.
                    rechargeReportAdapter = new RechargeReportAdapter(RechargeReport.this, rechargeReportPOJOS);
                    recyclerView.setAdapter(rechargeReportAdapter);
                    if (rechargeReportAdapter.getItemCount() == 0) {
                        Toast.makeText(RechargeReport.this, "No Recharge Report", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RechargeReport.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    // NoConnectionError is a Volley NetworkError subclass, so it is caught first
                    // with the "Timeout" text; error types that match no branch get no toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                        //Showing toast
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(RechargeReport.this, "Timeout ", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(RechargeReport.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(RechargeReport.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(RechargeReport.this, "Network Issue", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(RechargeReport.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                        }
                        Log.i(TAG, "Error :" + error.toString());
                    }
                });
        mRequestQueue.add(mStringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes the screen; true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are processed after the
        // screen is destroyed.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
