/*
 * Shows the signed-in user's money transfer history as a scrolling list fetched from a payments
 * API. onCreate attaches a MoneyTransferReportAdapter to a RecyclerView, backed by the list
 * moneyTransferReportPOJOS, and then calls moneyTransferReport. That method checks connectivity,
 * reads the stored credentials and queues a Volley GET. The success listener turns each JSON array
 * element into a MoneyTransferReportPOJO, appends it to the shared list and attaches a fresh
 * adapter; if no rows result, the screen closes. Request failures become short toasts, and
 * onDestroy stops the request queue.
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

public class MoneyTransferReport extends AppCompatActivity {

    /**
     * Created lazily on the first moneyTransferReport call, reused by any later call, and stopped
     * in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Every adapter built here receives this same list by reference, so rows appended in
     * onResponse are what the adapter counts and binds.
     */
    List<MoneyTransferReportPOJO> moneyTransferReportPOJOS;
    RecyclerView recyclerView;
    MoneyTransferReportAdapter moneyTransferReportAdapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    /**
     * Scratch values overwritten for each JSON element in onResponse; after a response they hold
     * only the last parsed row.
     */
    String id = "", date = "", txnid = "", provider = "", sender_number = "", name = "", account_number = "", bank_name = "", ifsc = "", amount = "", charge = "", total_balance = "", mode = "", status = "";

    private static final String TAG = MoneyTransferReport.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(MoneyTransferReport.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        moneyTransferReportPOJOS = new ArrayList<>();
        moneyTransferReportAdapter = new MoneyTransferReportAdapter(this, moneyTransferReportPOJOS);
        recyclerView.setAdapter(moneyTransferReportAdapter);
        // Called after the adapter is attached, so the response listener always finds a list and
        // adapter to append to.
        moneyTransferReport();
    }

    public void moneyTransferReport() {

        // display progress dialog
        progressDialog.setMessage(" Please wait...");
        // Indeterminate spinner; every path below (offline, success, error) dismisses it
        // explicitly.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Back presses cannot dismiss the spinner, so it stays until one of those paths closes it.
        progressDialog.setCancelable(false);

        // check internet connection
        DetectConnection cd = new DetectConnection();
        // When offline, no request is sent; the alert's OK button closes the dialog and finishes
        // the activity, returning the user to the previous screen.
        if (!cd.internetIsConnected()) {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransferReport.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");
            Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            // Returning here means no credentials are read and no queue is created, which is why
            // onDestroy null-checks mRequestQueue.
            return;
        }

        // Both values fall back to an empty string when nothing is stored, and are then sent as
        // empty parameters.
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");

        //getting result by volley api
        String url = "https://payments.example/api/v1/money-transfer-report?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);

        // The queue is built once and reused by any repeated call.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(MoneyTransferReport.this);
        mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The body must be a top-level JSON array; an object or plain text
                            // throws JSONException and goes to the catch, leaving the list
                            // unchanged.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if a key is missing, which ends the loop in the
                                // catch, though rows added before that element stay in the list;
                                // numbers are converted to text, e.g. amount 500 becomes "500".
                                id = jsonObject.getString("id");
                                txnid = jsonObject.getString("txnid");
                                provider = jsonObject.getString("provider");
                                status = jsonObject.getString("status");
                                sender_number = jsonObject.getString("sender_number");
                                total_balance = jsonObject.getString("total_balance");
                                name = jsonObject.getString("name");
                                date = jsonObject.getString("date");
                                amount = jsonObject.getString("amount");
                                account_number = jsonObject.getString("account_number");
                                charge = jsonObject.getString("charge");
                                mode = jsonObject.getString("mode");
                                ifsc = jsonObject.getString("ifsc");
                                bank_name = jsonObject.getString("bank_name");

                                MoneyTransferReportPOJO moneyTransferReportPOJO = new MoneyTransferReportPOJO();
                                moneyTransferReportPOJO.setTxnid(txnid);
                                moneyTransferReportPOJO.setId(id);
                                moneyTransferReportPOJO.setAmount(amount);
                                moneyTransferReportPOJO.setStatus(status);
                                moneyTransferReportPOJO.setProvider(provider);
                                moneyTransferReportPOJO.setSender_number(sender_number);
                                moneyTransferReportPOJO.setTotal_balance(total_balance);
                                moneyTransferReportPOJO.setAccount_number(account_number);
                                moneyTransferReportPOJO.setName(name);
                                moneyTransferReportPOJO.setCharge(charge);
                                moneyTransferReportPOJO.setIfsc(ifsc);
                                moneyTransferReportPOJO.setDate(date);
                                moneyTransferReportPOJO.setMode(mode);
                                moneyTransferReportPOJO.setBank_name(bank_name);
                                moneyTransferReportPOJOS.add(moneyTransferReportPOJO);

                                // Refreshes the currently attached adapter after each appended
                                // row.
                                moneyTransferReportAdapter.notifyDataSetChanged();
                            }
                            // A new adapter over the same list replaces the old one; with three
                            // elements parsed, getItemCount is 3 plus any rows kept from earlier
                            // calls, because the list is never cleared.
                            moneyTransferReportAdapter = new MoneyTransferReportAdapter(MoneyTransferReport.this, moneyTransferReportPOJOS);
                            recyclerView.setAdapter(moneyTransferReportAdapter);
                            // With zero rows the user sees a toast and the activity finishes
                            // instead of showing an empty list.
                            if (moneyTransferReportAdapter.getItemCount() == 0) {
                                Toast.makeText(MoneyTransferReport.this, "No Money Transfer Report", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                finish();
                            }

                        } catch (JSONException e) {
                            // On a parse failure the spinner is already gone; the activity stays
                            // open with whatever rows were added.
                            e.printStackTrace();
                            Toast.makeText(MoneyTransferReport.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Branches are tried in order; Volley's NoConnectionError is a
                        // NetworkError subclass, so it gets "Timeout" here and never reaches the
                        // NetworkError branch.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(MoneyTransferReport.this, "Timeout ", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(MoneyTransferReport.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(MoneyTransferReport.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(MoneyTransferReport.this, "Network Issue", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(MoneyTransferReport.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                        }
                        // Logged for every error, including types that matched none of the toast
                        // branches above.
                        Log.i(TAG, "Error :" + error.toString());

                    }
                });
        mRequestQueue.add(mStringRequest);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow finishes the activity, yet true is returned for any item, so every
        // selection counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the offline branch returned before any queue was created.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
