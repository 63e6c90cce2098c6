/*
 * Shows the logged-in user's submitted service requests in a vertical RecyclerView. onCreate
 * attaches an adapter over an empty list, then caServicesReport checks connectivity and requests
 * the report with the stored username and password. Each "report" entry becomes a
 * CAServicesReportPOJO appended to that list, after which a fresh adapter is bound over the same
 * list. Toasts report an empty result, a parse failure or the kind of network error, and the
 * Volley queue is stopped in onDestroy.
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

public class CAServicesReport extends AppCompatActivity {



        /**
         * Scratch values for the entry being parsed, overwritten on each loop pass; every row gets
         * its own POJO holding copies of them.
         */
        String id = "";
        String created_at = "";
        String category_name = "";
        String sub_category_name = "";
        String name = "";
        String mobile_number = "";
        String email = "";
        String address1 = "";
        String admin_remark = "";
        String status_id = "";

        private RequestQueue mRequestQueue;
        private StringRequest mStringRequest;
        /**
         * Used only as the log tag for request errors.
         */
        private static final String TAG = RechargeReport.class.getName();
        ProgressDialog progressDialog;
        /**
         * Owned by the activity and shared with the adapter; rows are appended in response order
         * and the list is never cleared.
         */
        List<CAServicesReportPOJO> caServicesReportPOJOS;
        CAServicesReportAdapter caServicesReportAdapter;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caservices_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


                recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                // The adapter is attached empty first, so the RecyclerView has an adapter before
                // any data arrives.
                caServicesReportPOJOS = new ArrayList<CAServicesReportPOJO>();
                caServicesReportAdapter = new CAServicesReportAdapter(this,caServicesReportPOJOS);
                recyclerView.setAdapter(caServicesReportAdapter);

                //getting json data from api
                caServicesReport();
    }

    /**
     * Runs once from onCreate. On a disconnected device it shows an alert whose OK button closes
     * the activity, and it sends no request.
     */
    public void caServicesReport() {

//progress loading
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
//check connection
        DetectConnection cd = new DetectConnection();
        if (cd.internetIsConnected()) {

        } else {
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(this);
            dialog1.setContentView(R.layout.custom_alert);

            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");

            Button dialogButton = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }
            });
            dialog1.show();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Both stored values are percent-encoded, and missing preference keys become empty
        // strings.
        String  api ="https://service.example/api/v1/ca-services/report?username=" + Uri.encode(sharedPreferences.getString("username", "")) + "&password=" + Uri.encode(sharedPreferences.getString("password", ""));
                // Created only once per activity and reused on later calls.
                if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
                //  using string request means you are getting response in string form
                mStringRequest = new StringRequest(Request.Method.GET, api, new Response.Listener<String>() {
        public void onResponse(String response) {
        // Dismissed before parsing, so the spinner is released whether parsing succeeds or fails.
        progressDialog.dismiss();
//  json parsing
        try {

        JSONObject jsonObject = new JSONObject(response);
        // The reply must be an object; without a "report" key no rows are added, and the "No
        // Report" toast follows.
        if (jsonObject.has("report")){
        JSONArray object =  jsonObject.getJSONArray("report");
        for(int i=0;i < object.length();i++){
        jsonObject = object.getJSONObject(i);

        // getString throws if any of these ten keys is missing. That stops the loop, keeps the
        // rows added so far and shows "Something Went Wrong".
        id = jsonObject.getString("id");
        created_at = jsonObject.getString("created_at");
        category_name = jsonObject.getString("category_name");
        sub_category_name = jsonObject.getString("sub_category_name");
        name = jsonObject.getString("name");
        mobile_number = jsonObject.getString("mobile_number");
        email = jsonObject.getString("email");
        address1 = jsonObject.getString("address1");
        admin_remark = jsonObject.getString("admin_remark");
        status_id = jsonObject.getString("status_id");

        CAServicesReportPOJO caServicesReportPOJO = new CAServicesReportPOJO();

        caServicesReportPOJO.setId(id);
        caServicesReportPOJO.setCreated_at(created_at);
        caServicesReportPOJO.setCategory_name(category_name);
        caServicesReportPOJO.setSub_category_name(sub_category_name);
        caServicesReportPOJO.setName(name);
        caServicesReportPOJO.setMobile_number(mobile_number);
        caServicesReportPOJO.setEmail(email);
        caServicesReportPOJO.setAddress1(address1);
        caServicesReportPOJO.setAdmin_remark(admin_remark);
        caServicesReportPOJO.setStatus_id(status_id);

        caServicesReportPOJOS.add(caServicesReportPOJO);
        // Notifies the adapter attached in onCreate once per added row.
        caServicesReportAdapter.notifyDataSetChanged();

        }
        }

        // Replaces that adapter with a new one over the same list, and its item count decides
        // whether "No Report" is shown.
        caServicesReportAdapter  = new CAServicesReportAdapter(CAServicesReport.this, caServicesReportPOJOS);

        recyclerView.setAdapter(caServicesReportAdapter);

/*if recycleview adapter getiteam count will 0 then display Toast message*/

        if ((caServicesReportAdapter.getItemCount())==0) {
        Toast.makeText(CAServicesReport.this, "No Report", Toast.LENGTH_SHORT).show();
        }

        } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(CAServicesReport.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
        }
        }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        // NoConnectionError is tested before NetworkError because it is a subclass of it in
        // Volley; unlisted error types get no toast and are only logged.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
        Toast.makeText(CAServicesReport.this, "Timeout ", Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
        Toast.makeText(CAServicesReport.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
        Toast.makeText(CAServicesReport.this, " Server Problem ", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
        Toast.makeText(CAServicesReport.this, "Network Issue", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
        Toast.makeText(CAServicesReport.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
        }
        Log.i(TAG, "Error :" + error.toString());
        }
        });
        mRequestQueue.add(mStringRequest);
        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow finishes the activity, but every item is reported as handled by
        // returning true.
        switch (item.getItemId()) {
        case android.R.id.home:
        finish();
        }
        return true;
        }

        @Override
        protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that requests still waiting are not sent after the
        // activity is destroyed.
        if (mRequestQueue != null) mRequestQueue.stop();
        }

        }
