/*
 * Displays a money-transfer receipt passed in through the launching Intent as a JSON string under
 * the extra "JSonObject", with no network call. onCreate wires the detail views and a RecyclerView
 * backed by a TransferNowAdapter over transferNowPOJOS, then calls transferNowReports. That method
 * fills the header views from the top-level receipt keys and, when a "report" key is present,
 * hands off to transactionReport. transactionReport parses the same extra again and turns each
 * "report" array element into a TransferNowPOJO row.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferNowReports extends AppCompatActivity {


    TextView textView_details_date,textView_details_mode,textView_details_sender_number,textView_details_name,textView_details_account_number,textView_details_bank_name,textView_details_ifsc;
    RecyclerView recyclerView;
    List<TransferNowPOJO> transferNowPOJOS;
    TransferNowAdapter transferNowAdapter;

    RecyclerView.LayoutManager layoutManager;


    /**
     * Header values hold whatever transferNowReports last read from the receipt JSON and stay ""
     * until then.
     */
    String receipt_date = "",receipt_benename = "",receipt_bankname = "",receipt_mode = "",receipt_refno = "",receipt_account="",receipt_shopname = "",receipt_ifsc = "",receipt_url = "",report = "";
    /**
     * Per-row scratch values are overwritten on each loop pass in transactionReport, so after the
     * loop they hold the last array element's values.
     */
    String receipt_id = "",receipt_bank_ref = "",receipt_status = "",receipt_profit = "",receipt_amount = "";


    ProgressDialog progressDialog;

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    LinearLayout linearLayout_transactionReport_details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_money_transfer_airtel_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        linearLayout_transactionReport_details = (LinearLayout)findViewById(R.id.ll_transaction_report_details);

        textView_details_date = (TextView)findViewById(R.id.textView_details_date);
        textView_details_mode = (TextView)findViewById(R.id.textView_details_mode);
        textView_details_sender_number = (TextView)findViewById(R.id.textView_details_sender_number);
        textView_details_name = (TextView)findViewById(R.id.textView_details_name);
        textView_details_account_number = (TextView)findViewById(R.id.textView_details_account_number);
        textView_details_bank_name = (TextView)findViewById(R.id.textView_details_bank_name);
        textView_details_ifsc = (TextView)findViewById(R.id.textView_details_ifsc);

        progressDialog = new ProgressDialog(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        transferNowPOJOS = new ArrayList<>();

        transferNowAdapter = new TransferNowAdapter(TransferNowReports.this,transferNowPOJOS);

        recyclerView.setAdapter(transferNowAdapter);


        transferNowReports();
    }

    public void transferNowReports(){
        // The spinner is dismissed further down in the same call, because all parsing here is
        // local and synchronous.
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // No return follows the alert, so parsing below still runs, and its data comes from the
        // Intent rather than the network.
        if (new DetectConnection().internetIsConnected() != true){
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(TransferNowReports.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");

            Button dialog_ok = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }

        progressDialog.dismiss();

        try {
            // Both parse stages read the same Intent extra, so transactionReport sees exactly the
            // JSON parsed here.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("JSonObject"));

            // Any "message" key hides the details panel, whatever the message says.
            if (jsonObject.has("message")){
                String message = jsonObject.getString("message");

                linearLayout_transactionReport_details.setVisibility(View.GONE);
            }

            // When "status" is present, all six receipt keys must exist, because getString throws
            // JSONException on a missing key. That jumps to the catch, so neither the report stage
            // nor the "No Transaction Report" toast is reached.
            if (jsonObject.has("status")){
                String status = jsonObject.getString("status");

                receipt_date = jsonObject.getString("receipt_date");
                receipt_account = jsonObject.getString("receipt_account");
                receipt_benename = jsonObject.getString("receipt_benename");
                receipt_ifsc = jsonObject.getString("receipt_ifsc");
                receipt_bankname = jsonObject.getString("receipt_bankname");
                receipt_mode = jsonObject.getString("receipt_mode");

                textView_details_date.setText(receipt_date);
                textView_details_account_number.setText(receipt_account);
                textView_details_name.setText(receipt_benename);
                textView_details_ifsc.setText(receipt_ifsc);
                textView_details_bank_name.setText(receipt_bankname);
                textView_details_mode.setText(receipt_mode);

            }

            // A response without a "report" key hides the details panel and shows a toast instead
            // of filling the list.
            if (jsonObject.has("report")){

                transactionReport();
            }

            else {
                linearLayout_transactionReport_details.setVisibility(View.GONE);
                Toast.makeText(TransferNowReports.this,"No Transaction Report",Toast.LENGTH_SHORT).show();
            }

            // This toast runs on every successful parse, after either branch above.
            Toast.makeText(TransferNowReports.this,jsonObject.toString(),Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds list rows from the "report" array and appends them to transferNowPOJOS, which already
     * holds any earlier rows, so calling this twice adds duplicates.
     */
    public void transactionReport(){
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Unlike the alert in transferNowReports, this OK button also finishes the activity.
        if (new DetectConnection().internetIsConnected() != true){
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(TransferNowReports.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");

            Button dialog_ok = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }
            });
            dialog1.show();
        }
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("JSonObject"));

            if (jsonObject.has("report")){

                JSONArray jsonArray = jsonObject.getJSONArray("report");

                // Each element must carry all five keys. A missing key throws, leaves the rows
                // added so far in the list, and skips the adapter rebuild below. For an array of 3
                // where element 1 lacks receipt_status, only element 0 is added.
                for (int i=0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);

                    receipt_id = object.getString("receipt_id");
                    receipt_bank_ref = object.getString("receipt_bank_ref");
                    receipt_status = object.getString("receipt_status");
                    receipt_profit = object.getString("receipt_profit");
                    receipt_amount = object.getString("receipt_amount");

                    TransferNowPOJO transferNowPOJO = new TransferNowPOJO();

                    transferNowPOJO.setReceipt_id(receipt_id);
                    transferNowPOJO.setReceipt_bank_ref(receipt_bank_ref);
                    transferNowPOJO.setReceipt_status(receipt_status);
                    transferNowPOJO.setReceipt_profit(receipt_profit);
                    transferNowPOJO.setReceipt_amount(receipt_amount);

                    transferNowPOJOS.add(transferNowPOJO);

                    // Notifying after every add lets the adapter installed in onCreate, built over
                    // this same list object, redraw while the loop runs.
                    transferNowAdapter.notifyDataSetChanged();
                }

            }

            // A fresh adapter over the same list object replaces the one from onCreate once the
            // loop finishes.
            transferNowAdapter = new TransferNowAdapter(TransferNowReports.this,transferNowPOJOS);

            recyclerView.setAdapter(transferNowAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up button is handled, and it closes the screen. Returning true marks every
        // item as consumed.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
