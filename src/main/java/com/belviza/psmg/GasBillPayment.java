/*
 * Lets the user pay a gas bill by picking a provider, entering a bill number and an amount, and
 * sending the payment request. On start it reads the stored credentials and fetches the provider
 * list. It keeps only entries with service id "8", and fills the spinner from two parallel lists
 * of names and ids. Selecting a name looks up the matching id, and the pay button validates the
 * form, checks connectivity and sends a GET request. The status and txstatus_desc in the reply
 * choose which dialog is shown. One request queue serves both calls and is stopped in onDestroy.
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

public class GasBillPayment extends AppCompatActivity {
    Spinner sp_Company_gas;
    EditText edit_gas_amount,edit_gas_number;
    Button btn_gas_pay;
    /**
     * These hold the credentials actually sent; username and password stay empty and only serve as
     * getString defaults.
     */
    String user = "";
    String pass = "";
    String URL = "https://payments.example/api/v1/get-provider";
    String username = "";
    String password = "";
    /**
     * Scratch values overwritten for each provider in the array; after a load they hold the last
     * element read.
     */
    String id = "";
    private static final String TAG = GasBillPayment.class.getName();
    String provider_name = "";
    String service_id = "";
    String provider_image = "";
    /**
     * Parallel to id_list: the name at index i belongs to the provider whose id is at index i
     * there. Both are only appended to, and always together.
     */
    ArrayList<String> listnew = new ArrayList<String> ();
    ArrayList<String> id_list = new ArrayList<> ();
    /**
     * Empty until the spinner reports a selection; it is sent as the company parameter.
     */
    String company_id = "";
    String txstatus_desc = "";
    ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This instance is replaced by the one loadSpinnerData creates a few lines below, and
        // recharge uses that replacement.
        progressDialog= new ProgressDialog(GasBillPayment.this);
        //shared preference
        SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
        user=sharedPreferences.getString("username",username);
        pass=sharedPreferences.getString("password",password);

        sp_Company_gas=(Spinner)findViewById(R.id.spinner_company_gas);
        edit_gas_amount=(EditText)findViewById( R.id.editText_gas_amount);
        edit_gas_number=(EditText)findViewById(R.id.editText_gas_bill_number);
        btn_gas_pay=(Button)findViewById(R.id.button_Gas_Bill_Pay);
        btn_gas_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        // The spinner is filled asynchronously once the response arrives; a Spinner reports its
        // initial selection after an adapter is set, which fills company_id with the first
        // provider's id.
        loadSpinnerData(URL);

        sp_Company_gas.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The name always comes from listnew, so indexOf finds it; with duplicate names
                // the first index wins. For example, names [A, A] with ids [3, 9] always give "3".
                String company_name = sp_Company_gas.getItemAtPosition(sp_Company_gas.getSelectedItemPosition()).toString();
                int i = listnew.indexOf(company_name);
                company_id = id_list.get(i);
                Log.e("myid",id_list.get(i));



            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }
    public void recharge() {

        String gasNumber = edit_gas_number.getText().toString();
        String gasAmount = edit_gas_amount.getText().toString();

        // The spinner is not in a pressed state while the pay button is being clicked, so this
        // branch fires when both fields are empty. Otherwise the number is checked first, then the
        // amount.
        if (gasNumber.isEmpty() && gasAmount.isEmpty() && !sp_Company_gas.isPressed() ) {
            Toast.makeText (GasBillPayment.this,"Please enter All feilds",Toast.LENGTH_SHORT).show ();

        } else if (gasNumber.length() == 0) {
            Toast.makeText (GasBillPayment.this,"Please Enter valid number",Toast.LENGTH_SHORT).show ();

        }
        else if (gasAmount.isEmpty()) {
            Toast.makeText (GasBillPayment.this,"Please Enter Amount",Toast.LENGTH_SHORT).show ();

        } else {

            progressDialog.setMessage(" Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
            //show an alert if internet is not available
            DetectConnection checkInternet = new DetectConnection();
            if (!checkInternet.internetIsConnected()) {

                progressDialog.dismiss();
                final Dialog alertDialog = new Dialog(GasBillPayment.this);
                alertDialog.setContentView(R.layout.custom_alert);

                TextView remark = (TextView) alertDialog.findViewById(R.id.remark);
                remark.setText("Please Check Internet Connection");

                Button okButton = (Button) alertDialog.findViewById(R.id.dialog1ButtonOK);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();

                        finish();
                    }
                });

                alertDialog.show();
                return;

            }
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(GasBillPayment.this);
            String Number = edit_gas_number.getText().toString();
            String Amount = edit_gas_amount.getText().toString();
            // Every value goes through Uri.encode so that spaces or '&' in user input cannot
            // change the query's parameters.
            String Url = "https://payments.example/api/v1/recharge?username="+Uri.encode(user)+"&password="+Uri.encode(pass)+"&company="+Uri.encode(company_id)+"&number="+Uri.encode(Number)+"&amount="+Uri.encode(Amount);

            mStringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    JSONObject jsonObject = null;
                    try {

                        // The reply must be a JSON object with status, message and txstatus_desc;
                        // if any key is missing, it goes to the catch block and only the
                        // "Something Went Wrong" toast appears.
                        jsonObject = new JSONObject(response);

                        String Status = jsonObject.getString("status");
                        String Message = jsonObject.getString("message");
                        String txstatus_desc = jsonObject.getString("txstatus_desc");

                        // "success" with txstatus_desc "Success" or "Pending" gets its own dialog,
                        // and any other txstatus_desc gets the fail dialog. "failure" also gets a
                        // fail dialog. Any other status shows nothing beyond closing the spinner.
                        if (Status.equals("success")) {
                            if (txstatus_desc.equals("Success")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(GasBillPayment.this);
                                builder.setTitle("Gas Pay Successful");
                                builder.setIcon(R.drawable.success);
                                builder.setMessage(Message);
                                // The OK handler is empty because an AlertDialog button dismisses
                                // the dialog by itself; builder.show() builds and displays the
                                // dialog.
                                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create();
                                builder.show();

                                // Both inputs are cleared after each shown result, so another
                                // payment needs the number and amount entered again.
                                edit_gas_number.setText("");
                                edit_gas_amount.setText("");
                            } else if (txstatus_desc.equals("Pending")) {


                                AlertDialog.Builder builder = new AlertDialog.Builder(GasBillPayment.this);
                                builder.setTitle("Gas Bill  Pending");
                                builder.setIcon(R.drawable.pending);
                                builder.setMessage(Message);
                                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create();
                                builder.show();

                                edit_gas_number.setText("");
                                edit_gas_amount.setText("");

                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(GasBillPayment.this);
                                builder.setTitle("Gas Bill Pay Fail");
                                builder.setIcon(R.drawable.cancel);
                                builder.setMessage(Message);
                                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create();
                                builder.show();

                                edit_gas_number.setText("");
                                edit_gas_amount.setText("");


                            }


                        }
                        else if (Status.equals("failure"))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GasBillPayment.this);
                            builder.setTitle("Gas Pay Fail");
                            builder.setIcon(R.drawable.cancel);
                            builder.setMessage(Message);
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create();
                            builder.show();

                            edit_gas_number.setText("");
                            edit_gas_amount.setText("");

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Toast.makeText(GasBillPayment.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // As in the other handlers, NoConnectionError is tested before NetworkError,
                    // its Volley superclass, so it shows "Timeout".
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        Toast.makeText(GasBillPayment.this, "Timeout ",
                                Toast.LENGTH_SHORT).show();

                    } else if (error instanceof AuthFailureError) {

                        Toast.makeText(GasBillPayment.this, "User Authentication Fail",
                                Toast.LENGTH_SHORT).show();

                    } else if (error instanceof ServerError) {

                        Toast.makeText(GasBillPayment.this, " Server Problem ",
                                Toast.LENGTH_SHORT).show();

                    } else if (error instanceof NetworkError) {

                        Toast.makeText(GasBillPayment.this, "Network Issue",
                                Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {

                        Toast.makeText(GasBillPayment.this, "Problem In Parsing",
                                Toast.LENGTH_SHORT).show();

                    }
                    // The spinner is closed after the toast in every error case, including error
                    // types with no matching branch.
                    progressDialog.dismiss();
                    Log.i(TAG, "Error :" + error.toString());
                }
            });

            // Zero retries means each tap sends the payment request only once, even after a
            // timeout.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(mStringRequest);
        }

    }
    //method to load spinner with gas providers


    private void loadSpinnerData( String url ) {

        // Replaces the dialog made in onCreate; recharge later reuses this instance for its own
        // spinner.
        progressDialog = new ProgressDialog (GasBillPayment.this);
        progressDialog.setMessage (" Please wait...");
        progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate (true);
        progressDialog.show ();
        progressDialog.setCancelable (false);

        StringRequest stringRequest = new StringRequest (Request.Method.GET, url,
                new Response.Listener<String> () {

                    @Override
                    public void onResponse( String response ) {
                        progressDialog.dismiss ();
                        try {
                            // The body must be a JSON array of objects with string keys id,
                            // provider_name, service_id and provider_image. If any key is missing,
                            // the loop stops and the spinner adapter is never set.
                            JSONArray jsonArray=new JSONArray (response);

                                for (int i=0;i<jsonArray.length ();i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject (i);

                                    id = jsonObject.getString ("id");
                                    provider_name=jsonObject.getString ("provider_name");
                                    service_id=jsonObject.getString ("service_id");
                                    provider_image=jsonObject.getString ("provider_image");

                                    // For example, the elements (3, A, "8"), (5, B, "2") and (9,
                                    // C, "8") give names [A, C] and ids [3, 9], because both lists
                                    // are appended in the same step.
                                    if (service_id.equals("8")){ //8 = Gas

                                    id_list.add (id);
                                    listnew.add (provider_name);
                                    }
                                }


                                // The adapter wraps listnew directly, so spinner positions line up
                                // with indexes in both parallel lists.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String> (GasBillPayment.this,
                                        R.layout.support_simple_spinner_dropdown_item, listnew);

                                sp_Company_gas.setAdapter (adapter);




                        } catch (JSONException e) {
                            e.printStackTrace ();
                            Toast.makeText(GasBillPayment.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener () {
            @Override
            public void onErrorResponse( VolleyError error ) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText (GasBillPayment.this, "Timeout ",
                            Toast.LENGTH_SHORT).show ();

                } else if (error instanceof AuthFailureError) {

                    Toast.makeText (GasBillPayment.this, "User Authentication Fail",
                            Toast.LENGTH_SHORT).show ();

                } else if (error instanceof ServerError) {

                    Toast.makeText (GasBillPayment.this, " Server Problem ",
                            Toast.LENGTH_SHORT).show ();

                } else if (error instanceof NetworkError) {

                    Toast.makeText (GasBillPayment.this, "Network Issue",
                            Toast.LENGTH_SHORT).show ();
                } else if (error instanceof ParseError) {

                    Toast.makeText (GasBillPayment.this, "Problem In Parsing",
                            Toast.LENGTH_SHORT).show ();

                }

                progressDialog.dismiss ();

                error.printStackTrace ();
            }
        });

        // Created here first, because onCreate calls this before any payment; recharge's null
        // check then reuses this queue.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add (stringRequest);


    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Only the action bar's up arrow is handled, and it closes the activity; true is returned
        // for every item.
        if (item.getItemId()== android.R.id.home)
        {
            finish();
        }
        return  true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so no queued request runs after the
        // activity is destroyed.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
