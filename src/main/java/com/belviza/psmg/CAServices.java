/*
 * Collects a service request made of a name, a ten-digit mobile number and an email typed by the
 * user, plus a category and a sub-category picked from two spinners filled from a web API. On
 * creation the category list is fetched. Choosing a category stores its id and fetches that
 * category's sub-categories, and choosing a sub-category stores its id. Submit validates the
 * fields, then sends them in one GET request with the stored login values and both selected ids.
 * Every network step checks connectivity first, and all requests share one lazily created Volley
 * queue that is stopped in onDestroy.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CAServices extends AppCompatActivity {

    /**
     * Each spinner shows names only; its selection listener turns the shown name back into an id
     * through the parallel lists below.
     */
    Spinner spinner_ca_services_main_category,spinner_ca_services_sub_category;
    EditText editText_name,editText_mobile,editText_email;
    Button button_ca_services_submit;
    /**
     * listnew and id_list are parallel: index i holds one main category's name and its id, in
     * response order, so they must always be appended together.
     */
    ArrayList<String> listnew = new ArrayList<String>();
    ArrayList<String> id_list = new ArrayList<String>();
    /**
     * Parallel name and id lists for the sub-categories of the current main category; both are
     * cleared and refilled on every sub-category load.
     */
    ArrayList<String> listnew2 = new ArrayList<String>();
    ArrayList<String> id_list2 = new ArrayList<String>();
    /**
     * Shared by both spinner loads; caService_store replaces it with a new instance before
     * submitting.
     */
    ProgressDialog progressDialog;
    /**
     * Kept in a field so the success dialog's button listener can dismiss it.
     */
    Dialog dialog;

    /**
     * Filled only inside caService_store: username and password come from the "user" preferences
     * and the next three from the edit texts.
     */
    String username = "";
    String password = "";
    String name = "";
    String mobile = "";
    String email = "";
    /**
     * Not taken from the form; this fixed value is sent as the address1 parameter.
     */
    String address = "delhi";
    /**
     * Scratch values overwritten for each parsed entry; after a load they hold the last entry's id
     * and name.
     */
    String main_category_id = "";
    String main_category_name = "";
    String sub_category_id = "";
    String sub_category_name = "";
    /**
     * Ids of the current spinner selections, sent as category_id and sub_category_id; both stay
     * empty until a selection event sets them.
     */
    String main_category_selected  = "";
    String sub_category_selected  = "";

    /**
     * Created on first use by whichever request runs first, and shared so that onDestroy can stop
     * it.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private static final String TAG = FundRequest.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caservices);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One instance reused by both spinner loads, each of which calls show() again on it.
        progressDialog = new ProgressDialog(this);

        editText_name = (EditText)findViewById(R.id.editText_ca_services_name);
        editText_mobile = (EditText)findViewById(R.id.editText_ca_services_mobile);
        editText_email = (EditText)findViewById(R.id.editText_ca_services_email);


        button_ca_services_submit = (Button)findViewById(R.id.button_ca_services_submit);

        button_ca_services_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and the first failing one shows its toast and stops, so all
                // three empty gives one combined message. A mobile value must be exactly 10
                // characters long, for example "98765" fails with length 5; its characters are not
                // checked to be digits. Only when every check passes is caService_store called.
                if (editText_name.getText().toString().isEmpty() && editText_mobile.getText().toString().isEmpty() && editText_email.getText().toString().isEmpty()  ) {

                    Toast.makeText(CAServices.this, "Please Fill All Feilds", Toast.LENGTH_SHORT).show();
                }

                else  if (editText_name.getText().toString().isEmpty()) {

                    Toast.makeText(CAServices.this, "Please Enter The Name", Toast.LENGTH_SHORT).show();
                }

                else  if (editText_mobile.getText().toString().isEmpty()) {

                    Toast.makeText(CAServices.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                }

                else if (editText_mobile.getText().toString().length() !=10){
                    Toast.makeText(CAServices.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();

                }
                else  if (editText_email.getText().toString().isEmpty()) {

                    Toast.makeText(CAServices.this, "Please Enter Email Id", Toast.LENGTH_SHORT).show();
                }
                else if (!Patterns.EMAIL_ADDRESS.matcher(editText_email.getText().toString()).matches()) {

                    Toast.makeText(CAServices.this, "Please Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                }
                else {

                    caService_store();
                }
            }
        });


        // This request starts before the spinner fields below are assigned. That works because
        // Volley delivers the response on the main thread, which cannot happen until onCreate has
        // returned.
        loadSpinnerData_Ca_Services_Main_Category();


        spinner_ca_services_main_category = (Spinner)findViewById(R.id.spinner_ca_services_main_category);
        spinner_ca_services_sub_category = (Spinner)findViewById(R.id.spinner_ca_services_sub_category);

        spinner_ca_services_main_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected row's name is found in listnew and its index is used to read
                // id_list. For example, with listnew [A, B] and id_list [7, 9], selecting B gives
                // index 1 and id "9". If two names are equal, indexOf returns the first, so the
                // first id is used.
                String selected = spinner_ca_services_main_category.getItemAtPosition(spinner_ca_services_main_category.getSelectedItemPosition()).toString();
                int item_position = listnew.indexOf(selected);

                main_category_selected = id_list.get(item_position);
                // Each main-category selection triggers a new sub-category request for the id just
                // stored.
                loadSpinnerData_Ca_Services_Sub_Category();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        spinner_ca_services_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same name-to-id lookup as the main spinner, against listnew2 and id_list2. It
                // only records the id and sends no request.
                String selected2 = spinner_ca_services_sub_category.getItemAtPosition(spinner_ca_services_sub_category.getSelectedItemPosition()).toString();
                int item_position2 = listnew2.indexOf(selected2);

                sub_category_selected = id_list2.get(item_position2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    /**
     * Fetches the sub-categories of main_category_selected and rebuilds the sub-category spinner
     * from them. Without connectivity it shows an alert instead, whose OK button closes the
     * activity, and no request is made.
     */
    private void loadSpinnerData_Ca_Services_Sub_Category() {

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Called after show() but still in effect on the visible dialog, so the back button cannot
        // dismiss it while loading.
        progressDialog.setCancelable(false);

        DetectConnection cd = new DetectConnection();
        // The empty branch means a connected device simply falls through to the request below.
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

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        String select_sub_cotegory = "https://service.example/api/v1/ca-services/get-sub-cotegory?category_id="+main_category_selected;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,select_sub_cotegory,new Response.Listener<String>() {
            public void onResponse(String response) {
                // Dismissed before parsing, so the spinner is released even if parsing fails.
                progressDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The clears come after the JSONObject is built, so a body that is not valid
                    // JSON throws first and the previous sub-category lists remain.
                    listnew2.clear();
                    id_list2.clear();
                    // The expected shape is an object with a "sub_category" array whose items
                    // carry "id" and "sub_category_name". If the key is absent, the lists stay
                    // empty and the spinner gets an empty adapter.
                    if (jsonObject.has("sub_category")){
                        JSONArray object =  jsonObject.getJSONArray("sub_category");
                        for(int i=0;i < object.length();i++){
                            // Reuses the variable for each array element; the outer object is not
                            // needed once the array has been read.
                            jsonObject = object.getJSONObject(i);
                            sub_category_id = jsonObject.getString("id");
                            sub_category_name = jsonObject.getString("sub_category_name");
                            id_list2.add(sub_category_id);
                            listnew2.add(sub_category_name);
                        }
                    }
                    // Each load builds a new adapter over the same listnew2 list object.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CAServices.this, R.layout.support_simple_spinner_dropdown_item, listnew2);
                    spinner_ca_services_sub_category.setAdapter(dataAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
                // must be tested first to get the "Timeout" text. Error types not listed get no
                // toast and are only printed.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(CAServices.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CAServices.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CAServices.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(CAServices.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CAServices.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();
            }
        });
        mRequestQueue.add(stringRequest);

    }


    /**
     * Fetches all main categories, which takes no query parameters, and appends each one to
     * listnew and id_list before binding them to the main spinner. Its connectivity check and
     * error mapping match the sub-category loader.
     */
    private void loadSpinnerData_Ca_Services_Main_Category() {

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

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

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        String show_main_category = "https://service.example/api/v1/ca-services/get-cotegory";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,show_main_category,new Response.Listener<String>() {
             public void onResponse(String response) {
                progressDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The expected shape is an object with a "category" array whose items carry
                    // "id" and "category_name".
                    if (jsonObject.has("category")){
                        JSONArray object =  jsonObject.getJSONArray("category");
                        for(int i=0;i < object.length();i++){
                            jsonObject = object.getJSONObject(i);
                            main_category_id = jsonObject.getString("id");
                            main_category_name = jsonObject.getString("category_name");
                            id_list.add(main_category_id);
                            listnew.add(main_category_name);
                        }
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CAServices.this, R.layout.support_simple_spinner_dropdown_item, listnew);
                     spinner_ca_services_main_category.setAdapter(dataAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(CAServices.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CAServices.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CAServices.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(CAServices.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CAServices.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();
            }
        });
        mRequestQueue.add(stringRequest);

    }

    /**
     * Sends the filled form. Unlike the loaders, it creates the queue with the activity context if
     * none exists yet, and it builds a fresh progress dialog. The reply must carry "status" and
     * "message". A "success" status opens a dialog, and any other status shows the server's
     * message. A reply missing either key throws JSONException, which is only printed.
     */
    public void caService_store() {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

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

        // Missing preference keys fall back to empty strings.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");
        name = editText_name.getText().toString();
        mobile = editText_mobile.getText().toString();
        email = editText_email.getText().toString();


        // user-typed values are percent-encoded so they cannot break or add query parameters
        String url ="https://service.example/api/v1/ca-services/store-ca-service?username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&category_id="+main_category_selected+"&sub_category_id="+sub_category_selected+"&name="+Uri.encode(name)+"&mobile="+Uri.encode(mobile)+"&email="+Uri.encode(email)+"&address1="+Uri.encode(address);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject reader = new JSONObject(response);

                    String status = reader.getString("status");
                    String message = reader.getString("message");

                    // The comparison is exact and case-sensitive.
                    if (status.equals("success")) {

                       dialog = new Dialog(CAServices.this);
                       dialog.setContentView(R.layout.custom_alert);

                       TextView remark = (TextView) findViewById(R.id.remark);

                       Button dialogButton = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
                       // Clears the three fields and opens CAServicesReport. This activity is not
                       // finished, so it stays on the back stack.
                       dialogButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            editText_name.setText("");
                            editText_mobile.setText("");
                            editText_email.setText("");
                            Intent n = new Intent(CAServices.this,CAServicesReport.class);
                            startActivity(n);
                        }
                       });
                       dialog.show();

                    } else {
                        Toast.makeText(CAServices.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Same error-to-message mapping as the loaders, but the error is logged under TAG
            // instead of printing a stack trace.
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(CAServices.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CAServices.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CAServices.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(CAServices.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CAServices.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }

                Log.i(TAG, "Error :" + error.toString());



            }
        });
        mRequestQueue.add(mStringRequest);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow finishes the activity, yet true is returned for every item, so any
        // menu item counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so requests still waiting in it are not
        // sent after the activity is gone.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
