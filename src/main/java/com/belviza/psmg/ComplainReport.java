/*
 * Fetches the logged-in user's complaint reports and lists them. onCreate attaches a
 * ComplainReportAdapter over an empty list and then calls complainReport, which shows a spinner,
 * checks connectivity and sends a GET with the stored username and password. The response is a
 * JSON array; each element becomes one ComplainReportPOJO appended to that shared list, and then a
 * new adapter over the same list is installed. Errors only toast and log, and the screen stays
 * open. onDestroy stops the request queue.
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

public class ComplainReport extends AppCompatActivity {

    ProgressDialog progressDialog;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<ComplainReportPOJO> complainReportPOJOS;
    ComplainReportAdapter complainReportAdapter;

    /**
     * Scratch fields overwritten for each array element during parsing; after a parse they hold
     * the values of the last element read.
     */
    String ticket_number = "", report_id = "", date = "", message = "", admin_message = "", admin_reply = "",
    status = "";

    private static final String TAG = ComplainReport.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);

        recyclerView = findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is attached before any data arrives, so the RecyclerView has an adapter from
        // the start; the response code later fills this same list object.
        complainReportPOJOS = new ArrayList<>();
        complainReportAdapter = new ComplainReportAdapter(this,complainReportPOJOS);
        recyclerView.setAdapter(complainReportAdapter);

        complainReport();

    }

    public void complainReport(){
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // When offline, the spinner is closed and a dialog is shown whose OK button finishes the
        // activity; the return keeps the request from being sent.
        if (!new DetectConnection().internetIsConnected()){
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_alert);
            TextView title = dialog.findViewById(R.id.remark);
            title.setText("Please Check Internet Connection");
            Button dialog_button = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();

                }
            });
            dialog.show();
            return;
        }

        // Missing keys fall back to empty strings, which are still encoded and sent.
        SharedPreferences sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
        String username = sharedPreferences.getString("username","");
        String password = sharedPreferences.getString("password","");

        String url = "https://app-backend.example/api/v1/complain-report?username=" + Uri.encode(username)+"&password=" + Uri.encode(password);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {

                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException before anything is added, so the list stays unchanged.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0 ; i< jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws if any of the seven keys is absent. Items parsed before
                        // the failing one stay in the list and have already been notified, while
                        // the adapter swap and the empty check below are skipped. Example: with
                        // three elements where the second lacks "status", one row is shown and no
                        // toast appears.
                        report_id = jsonObject.getString("report_id");
                        ticket_number = jsonObject.getString("ticket_number");
                        date = jsonObject.getString("date");
                        message = jsonObject.getString("message");
                        admin_message = jsonObject.getString("admin_message");
                        admin_reply = jsonObject.getString("admin_reply");
                        status = jsonObject.getString("status");

                        ComplainReportPOJO complainReportPOJO = new ComplainReportPOJO();
                        complainReportPOJO.setTicket_number(ticket_number);
                        complainReportPOJO.setReport_id(report_id);
                        complainReportPOJO.setDate(date);
                        complainReportPOJO.setMessage(message);
                        complainReportPOJO.setAdmin_message(admin_message);
                        complainReportPOJO.setAdmin_reply(admin_reply);
                        complainReportPOJO.setStatus(status);

                        complainReportPOJOS.add(complainReportPOJO);

                        // Called once per added element, so the current adapter redraws after each
                        // append rather than once at the end.
                        complainReportAdapter.notifyDataSetChanged();


                    }

                    // The replacement adapter wraps the same list, so it shows the same items as
                    // the one attached in onCreate.
                    complainReportAdapter = new ComplainReportAdapter(ComplainReport.this, complainReportPOJOS);
                    recyclerView.setAdapter(complainReportAdapter);

                    // getItemCount is the list size, so an empty array "[]" gives this toast and
                    // an empty list.
                    if(complainReportAdapter.getItemCount()==0){
                        Toast.makeText(ComplainReport.this, "No Complaints Report", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Unlike ChangePassword, no branch here finishes the activity. NoConnectionError
                // is tested first because it extends NetworkError in Volley.
                if ( error instanceof TimeoutError || error instanceof NoConnectionError){
                    Toast.makeText(ComplainReport.this, "Timeout ", Toast.LENGTH_SHORT).show();

                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(ComplainReport.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();

                }
                else if (error instanceof ServerError) {
                    Toast.makeText(ComplainReport.this, " Server Problem ", Toast.LENGTH_SHORT).show();

                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(ComplainReport.this, "Network Issue", Toast.LENGTH_SHORT).show();

                }
                else if (error instanceof ParseError) {
                    Toast.makeText(ComplainReport.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();

                }

                Log.i(TAG, "Error :" + error.toString());


            }
        });

        mRequestQueue.add(mStringRequest);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled by returning true, but only the home (up) button
        // closes the screen.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
