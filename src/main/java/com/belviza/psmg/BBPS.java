/*
 * Runs a step-by-step bill-payment screen. It loads a list of services, then the providers for the
 * chosen service, then checks a customer number to fetch the bill, and finally pays the fetched
 * amount. Shared fields carry the data: the two spinners set selected_service_id and
 * selected_provider_id, a successful check fills TransactionId and amount, and bbps_pay_now reads
 * all of them to build its request. The service and provider lists come from Volley GET requests
 * on one lazily created queue, while the number check runs in an AsyncTask over HttpURLConnection.
 * Each section appears only after the previous server reply reports success, so the order is
 * service, provider, check, pay.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBPS extends AppCompatActivity
{
    Spinner spinner_bbps_select_service ,spinner_bbps_select_provider ;
    /**
     * listnew and id_list are parallel lists: index i of the names matches index i of the ids. The
     * selection handler maps a chosen name back to its id through indexOf. For example, with names
     * [A, B] and ids [7, 9], choosing B gives index 1 and id 9.
     */
    ArrayList<String> listnew = new ArrayList<>();
    ArrayList<String> id_list = new ArrayList<>();
    /**
     * These are the parallel name and id lists for providers. Unlike the service lists, they are
     * cleared and refilled on every provider response.
     */
    ArrayList<String> listnew2 = new ArrayList<>();
    ArrayList<String> id_list2 = new ArrayList<>();
    EditText editText_bbps_number,editText_bbps_amount;;
    ProgressDialog progressDialog;
    /**
     * Filled from the "user" preferences in onCreate. If a key is missing, the empty-string
     * default is kept.
     */
    String username ="", password="";
    String list ="";
    /**
     * id and service_name are scratch values while each service row is parsed. After the loop they
     * hold the last row's values.
     */
    String id ="";
    String service_name="";
    String selected_service_id ="";
    String provider_name ="";
    String selected_provider_id ="";
    String provider_id ="";
    LinearLayout linearLayout_BBPS_main,linearLayout_BBPS_select_provider,linearLayout_BBPS_enter_number,linearLayout_enter_amount;
    Button button_bbps_verify_number,button_bbps_pay_now;
    TextView textView_customer_name,textView_bill_due_date;
    /**
     * Starts as the stored "bbps_id" preference, then is overwritten by the "bbps_Id" key of each
     * provider response. The check and the payment send whatever value it holds at that moment.
     */
    String bbps_Id ="";
    /**
     * amount, TransactionId and the bill fields are set only by a successful check. bbps_pay_now
     * sends amount and TransactionId, so both are empty strings until a check succeeds.
     */
    String amount ="";
    String customer_number = "";
    String CustomerName = "";
    String TransactionId ="";
    String BillAmount = "";
    String BillDueDate = "";


    /**
     * The queue is created by whichever Volley method runs first and stopped in onDestroy.
     * mStringRequest holds only the most recent payment request.
     */
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both spinner loaders reuse whichever ProgressDialog this field holds. bbps_pay_now and
        // the number check replace it with a new instance.
        progressDialog = new ProgressDialog(BBPS.this);
        linearLayout_BBPS_main=(LinearLayout)findViewById(R.id.ll_BBPS_main);
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", username);
        password = sharedPreferences.getString("password", password);
        bbps_Id = sharedPreferences.getString("bbps_id","");

        // An empty stored id hides the main layout and shows a dialog whose OK button finishes the
        // activity. The setup below still runs, including the services request.
        if(bbps_Id.equals(""))
        {
            linearLayout_BBPS_main.setVisibility(View.GONE);
            final Dialog dialog1 = new Dialog(BBPS.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("BBPS ID Required Please Login To Website And Create BBPS ID ");
            Button dialog1ButtonOK = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
            dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog1.dismiss();
                    BBPS.this.finish();
                }
            });
            dialog1.show();
        }

        editText_bbps_number = (EditText)findViewById(R.id.editText_bbps_number);
        editText_bbps_amount = (EditText)findViewById(R.id.editText_bbps_amount);
        button_bbps_verify_number = (Button)findViewById(R.id.button_bbps_verify_number);
        button_bbps_pay_now = (Button)findViewById(R.id.button_pay_now_bbps);
        textView_customer_name =(TextView)findViewById(R.id.textView_bbps_customer_name) ;
        textView_bill_due_date = (TextView)findViewById(R.id.textView_bbps_bill_due_date);

        spinner_bbps_select_service = (Spinner)findViewById(R.id.spinner_bbps_select_service);
        spinner_bbps_select_provider = (Spinner)findViewById(R.id.spinner_bbps_select_provider);

        linearLayout_BBPS_select_provider = (LinearLayout) findViewById(R.id.ll_BBPS_select_provider);
        linearLayout_BBPS_enter_number = (LinearLayout) findViewById(R.id.ll_BBPS_enter_number);
        linearLayout_enter_amount = (LinearLayout)findViewById(R.id.ll_BBPS_enter_amount);

        // Starts the first network step. The provider section becomes visible only after this
        // request returns success with a list.
        loadSpinnerData_bbps_select_service();

        spinner_bbps_select_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Looks up the displayed name in listnew. indexOf returns the first match, so
                // duplicate names resolve to the first id. Android normally calls this once when
                // an adapter is first set, so the first service's providers load without a tap.
                String selected = spinner_bbps_select_service.getItemAtPosition(spinner_bbps_select_service.getSelectedItemPosition()).toString();
                int selectedId = listnew.indexOf(selected);
                selected_service_id = id_list.get(selectedId);

                // Every service selection sends a new provider request, which replaces the
                // provider lists.
                loadSpinnerData_bbps_select_provider();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_bbps_select_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Maps the provider name back to its id in the same way. It only records the id
                // and sends no request.
                String selected = spinner_bbps_select_provider.getItemAtPosition(spinner_bbps_select_provider.getSelectedItemPosition()).toString();
                int selectedId = listnew2.indexOf(selected);
                selected_provider_id = id_list2.get(selectedId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        button_bbps_verify_number.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Hides the amount section and the pay button first, so a new check must succeed
                // before payment is offered again. A failed or pending check leaves them hidden.
                linearLayout_enter_amount.setVisibility(View.GONE);
                button_bbps_pay_now.setVisibility(View.GONE);
                // Only a fully empty field is rejected; text made of spaces passes through to the
                // check.
                if(editText_bbps_number.getText().toString().equals(""))
                {
                    Toast.makeText(BBPS.this, "Please Enter Customer Number", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Set before the task starts because doInBackground builds its URL from this
                    // field.
                    customer_number = editText_bbps_number.getText().toString();
                    bbps_verify_number();
                }
            }
        });

        button_bbps_pay_now.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                bbps_pay_now();
            }
        });
    }

    /**
     * Sends the payment with the selected provider and service, the number in the field, and the
     * TransactionId and amount from the last check. The server's message is shown in a dialog
     * either way.
     */
    public void bbps_pay_now()
    {
        // Uses the activity as context here, while the loaders use the application context;
        // whichever runs first creates the shared queue.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(BBPS.this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Made non-cancelable after showing, so the back key cannot close the spinner. Only a
        // response, an error or the offline branch dismisses it.
        progressDialog.setCancelable(false);

        DetectConnection cd = new DetectConnection();
        final Boolean connection = cd.internetIsConnected();
        // When offline, no request is sent. The OK button of the dialog finishes the whole
        // activity, not just the dialog.
        if (connection == false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(BBPS.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");
            Button dialog1ButtonOK = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    BBPS.this.finish();
                }
            });
            dialog.show();
            return;
        }

        // Reads the field again, so the number sent is what the field holds now, which can differ
        // from the number that was checked.
        customer_number = editText_bbps_number.getText().toString();

        // Each value goes through encode so characters such as & or spaces cannot break the query.
        // For example, a number "12 3" is sent as "12+3".
        final String url = "https://paygate.example/api/v1/bbps/pay-now?username=" + encode(username) + "&password=" + encode(password) + "&provider_id=" + encode(selected_provider_id) + "&number=" + encode(customer_number) +"&bbps_Id=" +encode(bbps_Id) +"&TransactionId="+encode(TransactionId)+"&service_id="+encode(selected_service_id)+"&amount="+encode(amount);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try
                {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    String status = "";
                    String message = "";
                    // status and message are read only when both keys exist. If either is missing,
                    // status stays empty and the else branch shows an empty message.
                    if (jsonObject.has("status") && jsonObject.has("message"))
                    {
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                    }
                    // This is an exact, case-sensitive match, unlike the number check, which uses
                    // equalsIgnoreCase.
                    if (status.equals("success"))
                    {
                        final Dialog dialog1 = new Dialog(BBPS.this);
                        dialog1.setContentView(R.layout.custom_alert);
                        TextView remark = (TextView) dialog1.findViewById(R.id.remark);
                        remark.setText(message);
                        Button dialog1ButtonOK = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
                        dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The inputs are cleared only when the success dialog is
                                // confirmed. The checked bill section and the pay button stay
                                // visible.
                                editText_bbps_number.setText("");
                                editText_bbps_amount.setText("");
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                    else
                    {
                        final Dialog dialog1 = new Dialog(BBPS.this);

                        dialog1.setContentView(R.layout.custom_alert);

                        TextView remark = (TextView) dialog1.findViewById(R.id.remark);
                        remark.setText(message);
                        Button dialog1ButtonOK = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);
                        dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                }
                catch (JSONException e)
                {
                    // Malformed JSON is only logged. The spinner was already dismissed above, so
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // The order matters: in Volley NoConnectionError extends NetworkError, so testing
                // it first reports it as "Timeout" rather than "Network Issue". Error types not
                // listed here show no toast.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(BBPS.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(BBPS.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(BBPS.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(BBPS.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(BBPS.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 20-second timeout with 0 retries, so Volley sends the payment at most once. The list
        // loaders allow 1 retry.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the service list, sending no stored credentials. It appends each row's id and name
     * to the parallel lists, then binds listnew to the service spinner.
     */
    private void loadSpinnerData_bbps_select_service()
    {
        // Reuses the dialog created in onCreate.
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        DetectConnection cd = new DetectConnection();
        final Boolean connection = cd.internetIsConnected();
        if (connection == false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(BBPS.this);

            dialog.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");
            Button dialog1ButtonOK = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    BBPS.this.finish();
                }
            });
            dialog.show();
            return;
        }

        // Creating volley request obj
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://paygate.example/api/v1/bbps/get-services", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = "";
                    if(jsonObject.has("status"))
                    {
                        status = jsonObject.getString("status");
                    }

                    // A visible provider section needs both a "list" key and status "success".
                    // Otherwise a toast appears, but the adapter below is still set with whatever
                    // listnew holds.
                    if(jsonObject.has("list") && status.equals("success"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // getString throws if a row lacks either key. The catch then skips
                            // setting the adapter, and rows parsed before that row remain in the
                            // lists.
                            id = jsonObject1.getString("id");
                            service_name = jsonObject1.getString("service_name");

                            id_list.add(id);
                            listnew.add(service_name);
                        }
                        linearLayout_BBPS_select_provider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(BBPS.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }

                    // Setting the adapter lets the spinner make its first selection, which starts
                    // the provider request.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BBPS.this,R.layout.support_simple_spinner_dropdown_item, listnew);
                    spinner_bbps_select_service.setAdapter(arrayAdapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                {
                    Toast.makeText(BBPS.this, "Timeout ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(BBPS.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ServerError)
                {
                    Toast.makeText(BBPS.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof NetworkError)
                {
                    Toast.makeText(BBPS.this, "Network Issue", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ParseError)
                {
                    Toast.makeText(BBPS.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();
            }
        });

        // 20-second timeout with one retry and no backoff growth.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));

        // Adding request to request queue
        mRequestQueue.add(stringRequest);
    }

    /**
     * Fetches the providers for selected_service_id, replaces the provider lists, and overwrites
     * bbps_Id from the response. On success it reveals the number section.
     */
    private void loadSpinnerData_bbps_select_provider()
    {
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        DetectConnection cd = new DetectConnection();
        final Boolean connection = cd.internetIsConnected();
        if (connection == false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(BBPS.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");
            Button dialog1ButtonOK = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1ButtonOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    BBPS.this.finish();
                }
            });
            dialog.show();
            return;
        }

        String url = "https://paygate.example/api/v1/bbps/get-provider-by-id?username=" + encode(username) + "&password=" + encode(password) + "&service_id="+encode(selected_service_id);
        // Creating volley request obj
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read before the lists are cleared. A response without "bbps_Id" throws into
                    // the catch, leaving the previous providers and the spinner unchanged.
                    bbps_Id = jsonObject.getString("bbps_Id");
                    // Cleared on each response so that switching services never mixes providers
                    // from two services.
                    listnew2.clear();
                    id_list2.clear();
                    String status = "";
                    if(jsonObject.has("status"))
                    {
                        status = jsonObject.getString("status");
                    }

                    if(jsonObject.has("list") && status.equals("success"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            provider_id = jsonObject1.getString("provider_id");
                            provider_name = jsonObject1.getString("provider_name");

                            id_list2.add(provider_id);
                            listnew2.add(provider_name);
                        }
                        // The number section is revealed only here, after a successful provider
                        // list.
                        linearLayout_BBPS_enter_number.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(BBPS.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is set even on failure. With cleared lists the spinner becomes
                    // empty, while selected_provider_id keeps its previous value.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BBPS.this,R.layout.support_simple_spinner_dropdown_item, listnew2);
                    spinner_bbps_select_provider.setAdapter(arrayAdapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                {
                    Toast.makeText(BBPS.this, "Timeout ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(BBPS.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ServerError)
                {
                    Toast.makeText(BBPS.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof NetworkError)
                {
                    Toast.makeText(BBPS.this, "Network Issue", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ParseError)
                {
                    Toast.makeText(BBPS.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();
            }
        });
        // Same policy as the service request: 20 seconds and one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));

        // Adding request to request queue
        mRequestQueue.add(stringRequest);
    }

    /**
     * Checks the customer number in an AsyncTask. doInBackground fetches the raw reply off the UI
     * thread, and onPostExecute parses it on the UI thread. On success it fills the bill fields
     * and reveals the amount and the pay button.
     */
    private void bbps_verify_number()
    {
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;
            @Override
            protected String doInBackground(String... args) {
                StringBuilder builder = new StringBuilder();
                try {
                    // Reads username, selected_provider_id, customer_number and bbps_Id from the
                    // fields at the moment the background thread runs.
                    URL url = new URL("https://paygate.example/api/v1/bbps/verify-amount?username="+ encode(username) + "&password=" + encode(password) + "&provider_id=" + encode(selected_provider_id) +"&number="+ encode(customer_number) +"&bbps_Id="+encode(bbps_Id));
                    // Logs the same request with the password left out.
                    Log.e("sending data","https://paygate.example/api/v1/bbps/verify-amount?username="+ encode(username) + "&provider_id=" + encode(selected_provider_id) +"&number="+ encode(customer_number) +"&bbps_Id="+encode(bbps_Id));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // readLine drops line breaks, so the body is joined into one line, which does
                    // not affect JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);

                    }

                } catch (Exception e) {
                    // Any failure returns whatever was read so far, often an empty string.
                    // onPostExecute then fails to parse it and shows "Something Went Wrong".
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }
                return builder.toString();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // A new dialog replaces the field, and the spinner loaders later reuse this
                // instance.
                progressDialog = new ProgressDialog(BBPS.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String json) {
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = "";
                    if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    }
                    // An empty or missing status shows a toast. A status other than success or
                    // failure, or a failure without a message, shows nothing.
                    if (!status.equals(""))
                    {
                        if (status.equalsIgnoreCase("success"))
                        {
                            // The section is made visible before the keys are read. If a key below
                            // is missing, the catch shows a toast while the section stays visible.
                            linearLayout_enter_amount.setVisibility(View.VISIBLE);
                            button_bbps_pay_now.setVisibility(View.VISIBLE);

                            // TransactionId is kept so that bbps_pay_now can send it with the
                            // payment.
                            TransactionId = jsonObject.getString("TransactionId");
                            BillAmount = jsonObject.getString("BillAmount");
                            BillDueDate = jsonObject.getString("BillDueDate");
                            CustomerName = jsonObject.getString("CustomerName");

                            // The amount to pay is taken from the server's bill amount.
                            amount = BillAmount;

                            editText_bbps_amount.setText(amount);
                            textView_customer_name.setText(CustomerName);
                            textView_bill_due_date.setText(BillDueDate);

                            // Editing is disabled, so the amount shown is the one that was
                            // checked.
                            editText_bbps_amount.setEnabled(false);
                        }
                        else if (status.equalsIgnoreCase("failure"))
                        {
                            if (jsonObject.has("message"))
                             {
                                String message = jsonObject.getString("message");
                                Toast.makeText(BBPS.this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(BBPS.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BBPS.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // A new task is made on each click because an AsyncTask instance can execute only once.
        getJSONData getJSONData = new getJSONData();
        getJSONData.execute();
    }

    // Escapes a value for use in a URL query string
    private static String encode(String value)
    {
        // A null input returns null, which string concatenation turns into the text "null" in the
        // URL.
        if (value == null)
        {
            return null;
        }
        try
        {
            // Encodes as form data. For example, "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this fallback returns the
            // raw value.
            return value;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the Up arrow finishes the activity, but returning true consumes every menu item.
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers, so queued Volley requests are no longer processed.
        // It is skipped when no request ever created the queue.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
