/*
 * Lets a logged-in user recharge a postpaid connection. On creation it reads the stored
 * credentials, fetches the provider list, and fills the company spinner with only the providers
 * whose service_id is "4", keeping their ids in a parallel list. Picking a spinner entry maps the
 * shown name back to its id in company_id. Pressing the button validates number and amount, then
 * sends one GET with credentials, company, number and amount, and shows a success, pending or
 * failure dialog built from the JSON reply. Both requests share one lazily created Volley queue,
 * stopped in onDestroy, and one progress dialog field.
 */
package com.belviza.psmg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.android.volley.DefaultRetryPolicy;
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

public class PostpaidRecharge extends AppCompatActivity {
    private static final String TAG = PostpaidRecharge.class.getName();
    String user = "";
    String pass = "";
    /**
     * Endpoint for the provider list, passed to loadSpinnerData from onCreate; the recharge
     * endpoint is built inline in recharge().
     */
    String URL = "https://recharge-api.example/api/v1/get-provider";
    String username = "";
    String password = "";
    String id = "";
    String provider_name = "";
    String service_id = "";
    String provider_image = "";
    /**
     * Provider names shown in the spinner, kept index-aligned with id_list: both get one entry in
     * the same loop step for each accepted provider, so position i in one matches position i in
     * the other.
     */
    ArrayList<String> listnew = new ArrayList<>();
    ArrayList<String> id_list = new ArrayList<>();
    /**
     * Id of the provider picked in the spinner, sent as the company parameter; it keeps its
     * initial value until onItemSelected runs.
     */
    String company_id = "";
    String txstatus_desc="";
    Spinner sp_Company_postpaid;
    EditText edit_postpaid_amount, edit_postpaid_number;
    Button btn_postpaid_recharge;
    /**
     * Shared by both requests; loadSpinnerData replaces the instance made in onCreate, and
     * recharge() reuses whichever instance is current.
     */
    ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        // Credentials come from the "user" preferences file; if a key is absent, the lookup falls
        // back to the username or password field value.
        SharedPreferences sharedpreferences = getSharedPreferences("user", MODE_PRIVATE);
        user = sharedpreferences.getString("username", username);
        pass = sharedpreferences.getString("password", password);

        sp_Company_postpaid = findViewById(R.id.spinner_company_postpaid);
        edit_postpaid_amount = findViewById(R.id.editText_postpaid_amount);
        edit_postpaid_number =  findViewById(R.id.editText_postpaid_number);
        btn_postpaid_recharge =  findViewById(R.id.button_postpaid_recharge);
        btn_postpaid_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge();
            }
        });
        // Starts the provider fetch before the selection listener is attached; the spinner stays
        // empty until the response sets its adapter.
        loadSpinnerData(URL);
        sp_Company_postpaid.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

                        // Finds the shown name's index in listnew, then reads the id at the same
                        // index in id_list; with duplicate provider names, indexOf returns the
                        // first match, so that provider's id is used.
                        String myselection = sp_Company_postpaid.getItemAtPosition(sp_Company_postpaid.getSelectedItemPosition()).toString();
                        int position1 = listnew.indexOf(myselection);
                        company_id = id_list.get(position1);
                        Log.e("myid", id_list.get(position1));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });



    }

    /**
     * Validates input, checks connectivity, then queues the recharge request; the result arrives
     * later in the listeners below, which close the progress dialog.
     */
    public void recharge() {
        String number = edit_postpaid_number.getText().toString();
        String amount = edit_postpaid_amount.getText().toString();
        // Checks run in order, and only the first match shows its toast and sends nothing. E.g.
        // number "98765" with amount "100": the first test fails because neither field is empty,
        // and the second matches since 5 < 10, so "Please Enter valid number" shows. An empty
        // number with a filled amount also lands in the second check.
        if ((number.isEmpty() && amount.isEmpty()) && (sp_Company_postpaid.isPressed() == false)) {
            Toast.makeText(PostpaidRecharge.this, "Please enter All feilds", Toast.LENGTH_SHORT).show();
        } else if (number.length() < 10){
            Toast.makeText(PostpaidRecharge.this, "Please Enter valid number", Toast.LENGTH_SHORT).show();
        }
        else if (amount.isEmpty()) {
            Toast.makeText(PostpaidRecharge.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        }

        else {
            // Shown before the connectivity check so the user sees activity at once; being
            // non-cancelable, it stays until a listener or the offline branch dismisses it.
            progressDialog.setMessage(" Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);

            boolean connectivity = new DetectConnection().internetIsConnected();
            // When the connectivity check returns false, the progress dialog is closed and a
            // custom alert is shown; its OK button also finishes the activity, and the early
            // return keeps any request from being queued.
            if (!connectivity) {
                progressDialog.dismiss();
                final Dialog dialog1 = new Dialog(PostpaidRecharge.this);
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
            // Created on first use; loadSpinnerData normally creates it from onCreate first, so
            // this line matters only if that did not happen.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(PostpaidRecharge.this);
            final String recharge_number = edit_postpaid_number.getText().toString();
            final String recharge_amount = edit_postpaid_amount.getText().toString();
            // Each value goes through Uri.encode so characters such as &, = or spaces stay inside
            // their parameter instead of splitting the query. E.g. number 9876543210 and amount
            // 100 end the URL with &number=9876543210&amount=100.
            String url = "https://recharge-api.example/api/v1/recharge?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&company=" + Uri.encode(company_id) + "&number=" + Uri.encode(recharge_number) + "&amount=" + Uri.encode(recharge_amount);

            mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        // getString throws JSONException if status, message or txstatus_desc is
                        // missing, which skips every dialog and shows the generic toast instead.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // This local shadows the txstatus_desc field, so the field keeps its
                        // initial value.
                        String txstatus_desc = jsonObject.getString("txstatus_desc");
                        // Two-level decision: status "success" splits on txstatus_desc into
                        // Success, Pending, or any other value shown as a failure. Status
                        // "failure" also shows a failure. Any other status only closes the
                        // progress dialog. Every dialog shown also clears both input fields.
                        if (status.equals("success")) {
                            if (txstatus_desc.equals("Success")) {
                                AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(PostpaidRecharge.this);
                                alertdialog1.setTitle(" Recharge Successful");
                                alertdialog1.setIcon(R.drawable.success);
                                alertdialog1.setMessage(message);
                                alertdialog1.setNeutralButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                alertdialog1.show();
                                edit_postpaid_number.setText("");
                                edit_postpaid_amount.setText("");


                            } else if (txstatus_desc.equals("Pending")) {
                                AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(PostpaidRecharge.this);
                                alertdialog1.setTitle(" Recharge Pending");
                                alertdialog1.setIcon(R.drawable.pending);
                                alertdialog1.setMessage(message);
                                alertdialog1.setNeutralButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                alertdialog1.show();
                                edit_postpaid_number.setText("");
                                edit_postpaid_amount.setText("");
                            } else{
                                // Any txstatus_desc other than Success or Pending, e.g. "Failed",
                                // falls here.
                                AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(PostpaidRecharge.this);
                                alertdialog1.setTitle(" Recharge Fail");
                                alertdialog1.setIcon(R.drawable.cancel);
                                alertdialog1.setMessage(message);
                                alertdialog1.setNeutralButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                alertdialog1.show();
                                edit_postpaid_number.setText("");
                                edit_postpaid_amount.setText("");
                            }
                        } else if (status.equals("failure")) {
                            AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(PostpaidRecharge.this);
                            alertdialog1.setTitle(" Recharge Fail");
                            alertdialog1.setIcon(R.drawable.cancel);
                            alertdialog1.setMessage(message);
                            alertdialog1.setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).create();
                            alertdialog1.show();
                            edit_postpaid_number.setText("");
                            edit_postpaid_amount.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PostpaidRecharge.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            },
                    new Response.ErrorListener() {
                        // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                        // tested before the NetworkError branch to get the "Timeout" text. Error
                        // types that match no branch show no toast but still close the dialog.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Showing toast
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(PostpaidRecharge.this, "Timeout ", Toast.LENGTH_SHORT).show();

                            } else if (error instanceof AuthFailureError) {
                                Toast.makeText(PostpaidRecharge.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(PostpaidRecharge.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NetworkError) {
                                Toast.makeText(PostpaidRecharge.this, "Network Issue", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ParseError) {
                                Toast.makeText(PostpaidRecharge.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                            }

                            progressDialog.dismiss();
                            Log.i(TAG, "Error :" + error.toString());
                        }
                    });
            // Zero retries: the request is sent once, and if no reply comes within the default
            // timeout it goes to the error listener instead of being resent.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(mStringRequest);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar up arrow finishes the activity; true is returned for every item,
        // marking it handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    /**
     * Fetches all providers, keeps those with service_id "4" and binds their names to the spinner.
     * It runs once from onCreate and appends to listnew and id_list without clearing them. Setting
     * a non-empty adapter selects the first entry, and the resulting onItemSelected callback sets
     * company_id without user action.
     */
    private void loadSpinnerData(String url) {
        // Replaces the dialog created in onCreate; recharge() later reuses this one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Fetch the provider list
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    //Parsing the fetched Json String to JSON Array
                    JSONArray jsonArray = new JSONArray(response);
                    // Keep only the postpaid providers (service_id 4)
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each item must have id, provider_name, service_id and provider_image, or
                        // getString throws and the catch skips setting the adapter, leaving items
                        // already added to the lists unshown. E.g. an item with service_id "4" and
                        // name "X" adds "X" to listnew and its id to id_list at the same index; an
                        // item with service_id "1" is skipped.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // These fields are overwritten on each pass, so after the loop they hold
                        // the last item's values, whether or not it was accepted.
                        id = jsonObject.getString("id");
                        provider_name = jsonObject.getString("provider_name");
                        service_id = jsonObject.getString("service_id");
                        provider_image = jsonObject.getString("provider_image");
                        if (service_id.equals("4")) {
                            id_list.add(id);
                            listnew.add(provider_name);
                        }

                    }
                    //Creating the ArrayAdapter instance having the company list
                    ArrayAdapter aa = new ArrayAdapter<>(PostpaidRecharge.this, R.layout.support_simple_spinner_dropdown_item, listnew);
                    //Setting the ArrayAdapter data on the Spinner
                    sp_Company_postpaid.setAdapter(aa);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PostpaidRecharge.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as in recharge(); here the stack trace is printed instead of
                // logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PostpaidRecharge.this, "Timeout ", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(PostpaidRecharge.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(PostpaidRecharge.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(PostpaidRecharge.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(PostpaidRecharge.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });
        // Uses the application context; whichever method runs first creates the queue, and the
        // other reuses it.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        //Adding the request to the queue
        mRequestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are processed after the
        // activity is destroyed.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
