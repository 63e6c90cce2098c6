/*
 * Screen for paying an electricity bill. It first loads a provider list from a GET endpoint, keeps
 * only the entries whose service_id is "5", and fills a spinner with their names, while a parallel
 * list holds their ids. Choosing a spinner item turns the name back into an id in company_id. The
 * pay button checks the number and amount fields, then sends a GET with the saved credentials,
 * company_id, number and amount, and shows a success, pending or failure dialog based on the JSON
 * reply. Both requests share one lazily created Volley queue, which is stopped in onDestroy.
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

public class ElectricityBillPayment extends AppCompatActivity {
    /**
     * Used by loadSpinnerData. recharge replaces it with a new instance before each payment, so
     * the callbacks dismiss whichever instance the field holds when they run.
     */
    ProgressDialog progressDialog;
    Spinner sp_Company_electricity;
    EditText edit_electricity_amount;
    EditText edit_electricity_number;
    Button btn_electricity_pay;

    private static final String TAG = ElectricityBillPayment.class.getName();
    /**
     * Created on first use by either request method, shared by both, and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Credentials read from the "user" preferences in onCreate and sent as query parameters with
     * every payment request.
     */
    String user = "",pass = "";
    String URL = "https://billpay.example/api/v1/get-provider";
    /**
     * Fallback values passed to getString in onCreate when the preference keys are absent.
     */
    String username = "";
    String password = "";
    /**
     * Scratch fields overwritten for each JSON element while providers are parsed; afterwards they
     * hold the values of the last element read.
     */
    String id = "";
    String provider_name = "";
    String service_id = "";
    String provider_image= "";
    /**
     * listnew holds the provider names shown in the spinner and id_list the matching ids. Both are
     * appended together, so index i means the same provider in each. Example: a reply of [{id "7",
     * name "A", service "5"}, {id "9", name "B", service "2"}] gives listnew ["A"] and id_list
     * ["7"].
     */
    ArrayList<String> listnew = new ArrayList<>();
    ArrayList<String> id_list = new ArrayList<>();
    /**
     * Id of the selected provider, set by the spinner listener and placed unencoded in the payment
     * URL; it stays empty until a selection event fires.
     */
    String company_id = "";
    String txstatus_desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        // Reads the credentials saved in the "user" preferences file; absent keys fall back to the
        // username and password fields.
        SharedPreferences mPrefs = getSharedPreferences("user", MODE_PRIVATE);
        user = mPrefs.getString("username",username);
        pass = mPrefs.getString("password",password);
        sp_Company_electricity = (Spinner)findViewById(R.id.spinner_company_electricity);
        edit_electricity_amount = (EditText)findViewById(R.id.editText_Electricity_amount);
        edit_electricity_number = (EditText)findViewById(R.id.editText_electricity_bill_number);
        btn_electricity_pay = (Button)findViewById(R.id.button_Electricity_Bill_Pay);
        // The pay button only triggers recharge; all validation and the request happen there.
        btn_electricity_pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        // Loading is asynchronous, so the spinner gets its adapter later, inside the response
        // callback, not here.
        loadSpinnerData(URL);
        sp_Company_electricity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the label at the spinner's selected position and maps it back to an id
                // with indexOf on listnew. If two providers share a name, the id of the first one
                // is used.
                String company = sp_Company_electricity.getItemAtPosition(sp_Company_electricity.getSelectedItemPosition()).toString();
                int i = listnew.indexOf(company);

                company_id = id_list.get(i);
                Log.e("myid",id_list.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Shows a spinner dialog the user cannot cancel, stops with an alert if the connectivity check
     * fails, and otherwise queues a GET for the provider list; the response callback fills both
     * lists and binds the names to the spinner.
     */
    private void loadSpinnerData(String url)
    {
        progressDialog.setMessage(" Please wait..."); /// Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Because it cannot be cancelled, this dialog closes only in the no-internet branch or in
        // the response and error callbacks below.
        progressDialog.setCancelable(false);
        // When the connectivity check returns false, the progress dialog closes, a custom alert is
        // shown, and the return keeps the request from being queued.
        if (!new DetectConnection().internetIsConnected())
        {
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView textView = (TextView) dialog1.findViewById(R.id.remark);
            textView.setText("Please Check Internet Connection");
            Button btnOk = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    // OK also closes the screen, because no provider request has been sent and the
                    // spinner would stay empty.
                    finish();
                    return;
                }
            });
            dialog1.show();
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing so that it closes even when
                        // parsing throws.
                        progressDialog.dismiss();
                        try
                        {
                            // Expects a top-level JSON array whose objects all have id,
                            // provider_name, service_id and provider_image. A missing key throws
                            // JSONException, which ends the loop and shows the toast; the adapter
                            // is then never set, although rows added before the failure stay in
                            // the lists.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i<jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                id = jsonObject.getString("id");
                                provider_name = jsonObject.getString("provider_name");
                                service_id = jsonObject.getString("service_id");
                                provider_image = jsonObject.getString("provider_image");
                                // Compared as a string, so only an exact "5" is kept; every other
                                // service_id is skipped.
                                if (service_id.equals("5"))
                                {
                                    id_list.add(id);
                                    listnew.add(provider_name);
                                }
                            }
                            // The adapter is backed directly by listnew, so spinner positions
                            // match the index in listnew.
                            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(ElectricityBillPayment.this, R.layout.support_simple_spinner_dropdown_item, listnew);
                            sp_Company_electricity.setAdapter(categoryAdapter);

                        }catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ElectricityBillPayment.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch or it would show "Network Issue". Any VolleyError
                // type not named here shows no toast but still dismisses the dialog.
                if(error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(ElectricityBillPayment.this, "Timeout ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(ElectricityBillPayment.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ServerError)
                {
                    Toast.makeText(ElectricityBillPayment.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof NetworkError)
                {
                    Toast.makeText(ElectricityBillPayment.this, "Network Issue", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ParseError)
                {
                    Toast.makeText(ElectricityBillPayment.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });

        // Uses the application context; recharge reuses the same queue if it already exists.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add(stringRequest);
    }

    /**
     * Checks the inputs in order. Example: number "" and amount "" with the spinner not pressed
     * shows "Please enter All feilds"; number "" with amount "100" shows "Please Enter valid
     * number"; number "98" with amount "" asks for the amount. Only emptiness is tested, not
     * format. Otherwise it sends the payment request and reports the result in a dialog.
     */
    public void recharge()
    {

        String number = edit_electricity_number.getText().toString();
        String money = edit_electricity_amount.getText().toString();

        if (number.isEmpty() && money.isEmpty() && !sp_Company_electricity.isPressed())
        {
            Toast.makeText(this, "Please enter All feilds", Toast.LENGTH_SHORT).show();
        }
        else if (number.length() == 0)
        {
            Toast.makeText(this, "Please Enter valid number", Toast.LENGTH_SHORT).show();
        }
        else if (money.isEmpty())
        {
            Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        }

        else
        {
            // A new dialog is made on each call and stored in the field, which is the one the
            // callbacks below dismiss.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(" Please wait..."); /// Setting Message
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(ElectricityBillPayment.this);
            // Read again from the field; it holds the same text already checked as money.
            String amount = edit_electricity_amount.getText().toString();
            // Query values are encoded so that characters such as '&' or '#' cannot break the request
            String url = "https://billpay.example/api/v1/recharge?" + "username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) +
                    "&company=" + company_id + "&number=" + Uri.encode(number) + "&amount=" + Uri.encode(amount);
            mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply must contain status, message and txstatus_desc; a
                                // missing key goes to the catch block and shows the toast. This
                                // local variable hides the field of the same name.
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                String txstatus_desc = jsonObject.getString("txstatus_desc");
                                // With status "success", txstatus_desc picks the dialog:
                                // "Success", "Pending", or anything else as failure. Status
                                // "failure" shows the failure dialog, and any other status only
                                // dismisses the progress dialog.
                                if (status.equals("success"))
                                {
                                    if (txstatus_desc.equals("Success"))
                                    {
                                        AlertDialog.Builder repay = new AlertDialog.Builder(ElectricityBillPayment.this);
                                        repay.setTitle("Electricity Bill Pay Successful");
                                        repay.setIcon(R.drawable.success);
                                        repay.setMessage(message);
                                        // The OK handler does nothing, because a click on an
                                        // AlertDialog button already dismisses the dialog.
                                        repay.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                            }
                                        }).create();
                                        repay.show();

                                        // Both fields are cleared after every reported result, so
                                        // another tap on pay stops at validation until new values
                                        // are entered.
                                        edit_electricity_number.setText("");
                                        edit_electricity_amount.setText("");
                                    }
                                    else if (txstatus_desc.equals("Pending") )
                                    {
                                        AlertDialog.Builder repay = new AlertDialog.Builder(ElectricityBillPayment.this);
                                        repay.setTitle("Electricity Bill  Pending");
                                        repay.setIcon(R.drawable.pending);
                                        repay.setMessage(message);
                                        repay.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                            }
                                        }).create();
                                        repay.show();

                                        edit_electricity_number.setText("");
                                        edit_electricity_amount.setText("");

                                    }
                                    else
                                    {
                                        AlertDialog.Builder repay = new AlertDialog.Builder(ElectricityBillPayment.this);
                                        repay.setTitle("Electricity Bill Pay Fail");
                                        repay.setIcon(R.drawable.cancel);
                                        repay.setMessage(message);
                                        repay.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                            }
                                        }).create();
                                        repay.show();
                                        edit_electricity_number.setText("");
                                        edit_electricity_amount.setText("");
                                    }
                                }
                                else if(status.equals("failure"))
                                {
                                    AlertDialog.Builder repay = new AlertDialog.Builder(ElectricityBillPayment.this);
                                    repay.setTitle("Electricity Pay Fail");
                                    repay.setIcon(R.drawable.cancel);
                                    repay.setMessage(message);
                                    repay.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    }).create();
                                    repay.show();
                                    edit_electricity_number.setText("");
                                    edit_electricity_amount.setText("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ElectricityBillPayment.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same order as the provider request: NoConnectionError is tested before its
                    // parent type, NetworkError.
                    if(error instanceof TimeoutError || error instanceof NoConnectionError)
                    {
                        Toast.makeText(ElectricityBillPayment.this, "Timeout ", Toast.LENGTH_SHORT).show();
                    }
                    else if (error instanceof AuthFailureError)
                    {
                        Toast.makeText(ElectricityBillPayment.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                    }
                    else if(error instanceof ServerError)
                    {
                        Toast.makeText(ElectricityBillPayment.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                    }
                    else if(error instanceof NetworkError)
                    {
                        Toast.makeText(ElectricityBillPayment.this, "Network Issue", Toast.LENGTH_SHORT).show();
                    }
                    else if(error instanceof ParseError)
                    {
                        Toast.makeText(ElectricityBillPayment.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();

                    Log.i(TAG, "Error :" + error.toString());
                }
            });
            // Retries are set to 0 with the default timeout, so Volley does not resend a payment
            // request that timed out.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(mStringRequest);

        }
    }

    /**
     * The home/up button closes the screen, and true is returned for every menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home :
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue only if one of the request methods has created it.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
