/*
 * An activity that lets a signed-in user recharge a datacard. It follows the same flow as the DTH
 * screen but keeps providers whose service_id is "3" and accepts numbers of ten or more
 * characters. On creation it loads credentials from the "user" preferences, hooks the button to
 * recharge() and fetches the provider list into two index-aligned lists, names in listnew and ids
 * in id_list. Selecting a spinner entry resolves the matching id into company_id, which recharge()
 * sends with the credentials, number and amount in a single GET. The response picks a success,
 * pending or fail dialog; one lazily created RequestQueue carries both requests and is stopped on
 * destroy.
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

/**
 * Holds the selected provider id, the stored credentials and the two parallel provider lists
 * between the list fetch and the recharge request.
 */
public class DatacardRecharge extends AppCompatActivity {
    /**
     * URL is the provider-list endpoint; user and pass are replaced by the stored credentials in
     * onCreate.
     */
    String user="", pass="" ,URL ="https://recharge-api.example/api/v1/get-provider";
    /**
     * Fallbacks for getString, so an absent preference key leaves user or pass empty.
     */
    String username="", password=""  ;
    /**
     * Scratch fields rewritten for each array element in loadSpinnerData; only the final element's
     * values survive the loop.
     */
    String id="";
    String provider_name="";
    String service_id="";
    String provider_image="";
    /**
     * Parallel lists: the provider name at position i in listnew goes with the id at position i in
     * id_list. Entries are appended and never removed.
     */
    ArrayList<String> listnew= new ArrayList<String>();
    ArrayList<String> id_list = new ArrayList<String>();
    /**
     * Set by the spinner listener and sent as the company parameter; empty until a selection event
     * has fired.
     */
    String company_id="";
    String txstatus_desc="";
    Spinner sp_Company_datacard;
    EditText edit_datacard_number, edit_datacard_amount;
    Button btn_datacard_recharge;
    /**
     * Shared between both requests; loadSpinnerData swaps in a new instance and recharge shows
     * whichever is current.
     */
    ProgressDialog progressDialog;
    private static final String TAG = DatacardRecharge.class.getName();
    /**
     * Made on first use by loadSpinnerData or recharge, then reused.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recently built recharge request.
     */
    private StringRequest mStringRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacard_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);

        // Reads the private "user" preferences; each lookup returns "" when its key is absent.
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        user = (pref.getString("username", username));
        pass = (pref.getString("password", password));

        sp_Company_datacard = (Spinner) findViewById(R.id.spinner_company_datacard);
        edit_datacard_amount = (EditText) findViewById(R.id.editText_datacard_amount);
        edit_datacard_number = (EditText) findViewById(R.id.editText_Datacard_number);
        btn_datacard_recharge = (Button) findViewById(R.id.button_Datacard_recharge);
        btn_datacard_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();

            }
        });

        // Until this response arrives the spinner has no adapter and the lists are empty.
        loadSpinnerData(URL);

        sp_Company_datacard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed name is turned back into an index with indexOf, which finds the
                // first match. Example: listnew ["P","Q"] with id_list ["21","30"]; picking "Q"
                // gives index 1 and company_id "30". Duplicate names all resolve to the first
                // one's id.
                String name = sp_Company_datacard.getItemAtPosition(sp_Company_datacard.getSelectedItemPosition()).toString();
                int select_id=listnew.indexOf(name);
                company_id= id_list.get(select_id);
                Log.e("myid",id_list.get(select_id));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Validates the form, checks connectivity, then sends the recharge request and turns the JSON
     * reply into one of three dialogs.
     */
    public void recharge() {

        String datacardnumber = edit_datacard_number.getText().toString();
        String amount = edit_datacard_amount.getText().toString();

        // The "All feilds" toast shows only when number and amount are both empty and the spinner
        // is not pressed; every other combination goes on to the single-field checks.
        if(datacardnumber.isEmpty() && amount.isEmpty() && sp_Company_datacard.isPressed()==false)
        {
            Toast.makeText(this,"Please enter All feilds",Toast.LENGTH_SHORT).show();
        }
        else {
            // Counts characters, not digits: a 9-character entry is rejected, 10 or more passes.
            // The DTH screen demands 11.
            if (datacardnumber.length() < 10)
                Toast.makeText(this, "Please Enter valid number", Toast.LENGTH_SHORT).show();
            else {
                // Reached only when the number has at least ten characters.
                if (amount.isEmpty())
                    Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                else {


                    // Shown before the connectivity check because that check blocks on a ping;
                    // non-cancelable so back or an outside tap cannot dismiss it.
                    progressDialog.setMessage(" Please wait...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    // Executes a ping synchronously in the click handler, so the UI is held until
                    // it returns.
                    boolean check = new DetectConnection().internetIsConnected();
                    // Offline: the progress dialog closes and a custom alert appears whose OK
                    // button also finishes the activity. The early return means no request is
                    // queued.
                    if (check == false) {
                        progressDialog.dismiss();
                        final Dialog dialog = new Dialog(DatacardRecharge.this);
                        dialog.setContentView(R.layout.custom_alert);
                        TextView text  = (TextView)dialog.findViewById(R.id.remark);
                        text.setText("Please Check Internet Connection");
                        Button dialogButton = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
                        dialogButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        return;
                    }

                    // Usually already created by loadSpinnerData; this covers the case where it
                    // was not.
                    if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
                    String number = edit_datacard_number.getText().toString();
                    String amt = edit_datacard_amount.getText().toString();
                    // Each parameter is wrapped in Uri.encode, so characters like &, = or spaces
                    // cannot break the query string.
                    String url = "https://recharge-api.example/api/v1/recharge?username="+ Uri.encode(user)+ "&password=" +Uri.encode(pass) +"&company=" +Uri.encode(company_id) +"&number=" +Uri.encode(number) +"&amount=" +Uri.encode(amt);
                    mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Dismissed before parsing so it closes even when parsing throws.
                            progressDialog.dismiss();
                            try {

                                JSONObject jsonObject = new JSONObject(s);

                                // A missing status, message or txstatus_desc key throws
                                // JSONException; the catch shows the generic toast, no dialog
                                // appears and the inputs keep their text.
                                String status = jsonObject.getString("status");
                                String mess = jsonObject.getString("message");
                                String txstatus = jsonObject.getString("txstatus_desc");
                                // Outcome is decided in two steps: status "success" with
                                // txstatus_desc "Success" or "Pending" shows those dialogs, any
                                // other txstatus_desc shows the fail dialog. Matching is
                                // case-sensitive on both values.
                                if (status.equals("success"))
                                {
                                    if(txstatus.equals("Success"))
                                    {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DatacardRecharge.this);
                                        builder.setTitle("Datacard Recharge Successful");
                                        builder.setIcon(R.drawable.success);
                                        builder.setMessage(mess);
                                        // No listener body is needed since the dialog closes
                                        // itself on a button tap. create() returns a dialog that
                                        // is dropped; show() builds and displays another.
                                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create();
                                        builder.show();
                                        // Every branch that shows a dialog clears both inputs, so
                                        // an immediate second tap is caught by validation.
                                        edit_datacard_number.setText("");
                                        edit_datacard_amount.setText("");
                                    }
                                    else if(txstatus.equals("Pending"))
                                    {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DatacardRecharge.this);
                                        builder.setTitle("Datacard Recharge Pending");
                                        builder.setIcon(R.drawable.pending);
                                        builder.setMessage(mess);
                                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create();
                                        builder.show();
                                        edit_datacard_number.setText("");
                                        edit_datacard_amount.setText("");
                                    }
                                    else
                                    {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DatacardRecharge.this);
                                        builder.setTitle("Datacard Recharge Fail");
                                        builder.setIcon(R.drawable.cancel);
                                        builder.setMessage(mess);
                                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create();
                                        builder.show();
                                        edit_datacard_number.setText("");
                                        edit_datacard_amount.setText("");
                                    }
                                }
                                else if(status.equals("failure"))
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DatacardRecharge.this);
                                    builder.setTitle("Datacard Recharge Fail");
                                    builder.setIcon(R.drawable.cancel);
                                    builder.setMessage(mess);
                                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                                    builder.show();
                                    edit_datacard_number.setText("");
                                    edit_datacard_amount.setText("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(DatacardRecharge.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // Showing error message if volley throws error while loading data from JSON server
                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                Toast.makeText(DatacardRecharge.this, "Timeout ", Toast.LENGTH_SHORT).show();
                            } else if (volleyError instanceof AuthFailureError) {
                                Toast.makeText(DatacardRecharge.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                            } else if (volleyError instanceof ServerError) {

                                Toast.makeText(DatacardRecharge.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                            } else if (volleyError instanceof NetworkError) {

                                Toast.makeText(DatacardRecharge.this, "Network Issue", Toast.LENGTH_SHORT).show();
                            } else if (volleyError instanceof ParseError) {
                                Toast.makeText(DatacardRecharge.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every error, including types that match none of the
                            // branches and so produce no toast.
                            progressDialog.dismiss();
                            Log.i(TAG, "Error :" + volleyError.toString());
                        }

                    });

                    // Retry count 0 sends the request once using Volley's default timeout; a
                    // timed-out recharge is not repeated automatically.
                    mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    mRequestQueue.add(mStringRequest);
                }
            }
        }

        }

    //Method for loading spinner data
    private void loadSpinnerData(String url) {
        // Replaces the dialog created in onCreate; recharge later shows this instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Creating volley request obj
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The body must be a top-level JSON array; anything else throws
                            // JSONException, shows the generic toast and leaves the spinner
                            // without an adapter.
                            JSONArray jsonarry = new JSONArray(response);
                            for (int i = 0; i < jsonarry.length(); i++) {

                                JSONObject jsonObject = jsonarry.getJSONObject(i);

                                // All four keys are read before filtering, so an element missing
                                // any of them throws and stops the loop even if it would have been
                                // skipped.
                                id = jsonObject.getString("id");
                                provider_name=jsonObject.getString("provider_name");
                                service_id=jsonObject.getString("service_id");
                                provider_image=jsonObject.getString("provider_image");

                                // Only service_id "3" is kept. Example:
                                // {"id":"8","service_id":"3","provider_name":"M",...} appends "M"
                                // to listnew and "8" to id_list at the same index; a service_id
                                // "2" element is ignored.
                                if(service_id.equals("3")
                                        )
                                {
                                    id_list.add(id);
                                    listnew.add(provider_name);
                                }
                            }
                            // Backed by listnew itself, so spinner positions match id_list
                            // indexes.
                            ArrayAdapter<String> simplerArrayAdapter = new ArrayAdapter<String>(
                                    DatacardRecharge.this,
                                    R.layout.support_simple_spinner_dropdown_item, listnew);
                            // Once an adapter is set the spinner selects its first entry and fires
                            // onItemSelected, giving company_id a value before any user choice.
                            sp_Company_datacard.setAdapter(simplerArrayAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DatacardRecharge.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(DatacardRecharge.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(DatacardRecharge.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(DatacardRecharge.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(DatacardRecharge.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(DatacardRecharge.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });

        mRequestQueue.add(stringRequest);

    }

    //function for back press from action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button

        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity; no Drawer activity is started here.
            finish();
        }
        // Returns true for every item, so none reaches the superclass handler.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatch threads when the activity is destroyed.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
