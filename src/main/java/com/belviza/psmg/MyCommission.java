/*
 * Shows the signed-in user's commission per provider as a scrolling list. onCreate attaches a
 * MyCommissionAdapter over myCommissionPOJOS and calls commissionReport. That method shows a
 * spinner, stops with an alert when offline, and otherwise sends the stored credentials in a
 * Volley GET. The response's JSON array becomes one MyCommissionPOJO per element, appended to the
 * shared list, after which a new adapter over that list is attached. An empty result shows a toast
 * but leaves the screen open; failures map to toasts, and onDestroy stops the queue.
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

public class MyCommission extends AppCompatActivity {

    /**
     * Created lazily on the first commissionReport call, reused afterwards, and stopped in
     * onDestroy.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Shared by reference with each adapter created here; it is only appended to, never cleared.
     */
    List<MyCommissionPOJO> myCommissionPOJOS;
    RecyclerView recyclerView;
    MyCommissionAdapter myCommissionAdapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    /**
     * Scratch values overwritten per JSON element; after a response they hold the last row parsed.
     */
    String provider = "", commission = "";

    private static final String TAG = MyCommission.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(MyCommission.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        myCommissionPOJOS = new ArrayList<>();
        myCommissionAdapter = new MyCommissionAdapter(this, myCommissionPOJOS);
        recyclerView.setAdapter(myCommissionAdapter);
        // Runs after the adapter is attached, so the listener can append rows at once.
        commissionReport();
    }

    public void commissionReport() {

        // display progress dialog
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Set after show so back presses cannot dismiss the spinner; the offline, success and
        // error paths each dismiss it.
        progressDialog.setCancelable(false);

        // check internet connection
        DetectConnection cd = new DetectConnection();
        // When offline, no request is sent; OK on the alert closes it and finishes the activity.
        if (!cd.internetIsConnected()) {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MyCommission.this);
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
            // Skips the credential read and queue creation, leaving mRequestQueue null for
            // onDestroy to check.
            return;
        }

        // Missing values default to an empty string and are sent as empty parameters.
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");

        //getting result by volley api
        String url = "https://payments.example/api/v1/my-commission?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(MyCommission.this);
        mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // A non-array body throws JSONException, caught below with a generic
                            // toast.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                provider = jsonObject.getString("provider");
                                // Read from key "commisson"; an element lacking it throws and ends
                                // the loop, but rows added before it remain in the list.
                                commission = jsonObject.getString("commisson");

                                MyCommissionPOJO myCommissionPOJO = new MyCommissionPOJO();
                                myCommissionPOJO.setProvider(provider);
                                myCommissionPOJO.setCommission(commission);
                                myCommissionPOJOS.add(myCommissionPOJO);

                                // Refreshes the current adapter after each appended row.
                                myCommissionAdapter.notifyDataSetChanged();
                            }
                            // A new adapter over the same list is attached; e.g. two elements
                            // parsed on a first call give getItemCount of 2.
                            myCommissionAdapter = new MyCommissionAdapter(MyCommission.this, myCommissionPOJOS);
                            recyclerView.setAdapter(myCommissionAdapter);
                            // Zero rows: only a toast, and the activity stays open on an empty
                            // list.
                            if (myCommissionAdapter.getItemCount() == 0) {
                                Toast.makeText(MyCommission.this, "No Commission", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyCommission.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Checked in order; NoConnectionError extends NetworkError in Volley, so
                        // it shows "Timeout" and never reaches the NetworkError branch.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(MyCommission.this, "Timeout ", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(MyCommission.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(MyCommission.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(MyCommission.this, "Network Issue", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(MyCommission.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                        }
                        // Logged for every error, including ones that matched no toast branch.
                        Log.i(TAG, "Error :" + error.toString());

                    }
                });
        mRequestQueue.add(mStringRequest);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow finishes; true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the offline path returned before the queue existed.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
