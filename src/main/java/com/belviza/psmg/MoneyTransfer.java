/*
 * Runs a money-transfer workflow on one screen. The user enters a 10-digit mobile number, and
 * getCustomer looks that customer up using the bcid stored in the "user" preferences. The reply
 * decides what comes next: the customer panel with the available limit and beneficiary list
 * (filled by getAllBeneficiary), or the add-sender form that addSender submits. The beneficiary
 * form gets its bank spinner from loadSpinnerData_get_company_bank; checkAccountHolder verifies
 * the account and addBeneficiary saves it and reloads the list. Steps pass state through fields
 * such as mobile_number, bank_id and new_ifsc, so a lookup must succeed before the later calls
 * send meaningful values.
 */
package com.belviza.psmg;

import android.app.DatePickerDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity owns all panels, dialogs and request state; every Volley callback runs on the main
 * thread and changes these fields and views directly.
 */
public class MoneyTransfer extends AppCompatActivity {

    /**
     * textView_DOB shows the date chosen in the add-sender form; the other two show the looked-up
     * customer's first name and remaining limit.
     */
    TextView textView_name,textView_limit,textView_DOB;
    /**
     * These panels are shown and hidden to move between lookup, customer summary, add-beneficiary
     * and add-sender steps; no step uses a separate screen.
     */
    LinearLayout linearLayout_otp_verify,linearLayout_money_transfer_show_customer,linearLayout_add_beneficiary,linearLayout_get_customer;
    LinearLayout linearLayout_add_sender,linearLayout_DOB_add_customer,linearLayout_get_all;
    EditText editText_get_customer, editText_otp_verify;
    EditText editText_add_beneficiary_name,editText_add_beneficiary_mobile,editText_add_beneficiary_account,editText_add_beneficiary_ifsc;
    EditText editText_add_sender_first_name,editText_add_sender_last_name,editText_add_sender_pin_code,editText_add_sender_address1,editText_add_sender_otp;
    Button button_get_customer, button_otp_verify,button_add_sender;
    Button button_add_beneficiary,button_beneficiary_verify_account;
    /**
     * Backing list shared with moneyTransferAdpater and any adapter that replaces it.
     * getAllBeneficiary only appends to it, so each caller clears it to avoid duplicate rows.
     */
    List<MoneyTransferPOJO> moneyTransferPOJOS ;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    MoneyTransferAdpater moneyTransferAdpater ;
    /**
     * progressDialog is shared by every request method, so whichever response arrives first
     * dismisses it. progressDialog2 is shown only by the lookup button and dismissed by
     * getCustomer's callbacks or by that button's own validation failures.
     */
    ProgressDialog progressDialog,progressDialog2;
    Spinner spinner_add_beneficiary_bank_name;
    /**
     * name, total_limit and used_limit are overwritten on each lookup whose status is "found" or
     * "success"; other statuses leave the previous values.
     */
    String name ="";
    String total_limit ="";
    /**
     * Mobile number of the current sender, copied from the lookup field in getCustomer.
     * getAllBeneficiary, addSender, addBeneficiary and checkAccountHolder all send this value, not
     * the live text, so editing the field after a lookup has no effect until the next lookup. It
     * is empty before the first lookup.
     */
    String mobile_number ="";
    String used_limit ="";
    String status ="";
    /**
     * Rebuilt in full by addSender on each call; it starts empty.
     */
    String url_add_sender = "";
    String url_add_sender_confirm = "";
    String sender_first_name ="";
    String sender_last_name ="";
    String sender_pin_code ="";
    String sender_address1 ="";
    String sender_otp ="";

    /**
     * Scratch values for the beneficiary row currently being parsed in getAllBeneficiary; after
     * parsing they hold the last row's values.
     */
    String my_id = "";
    String recipient_id = "";
    String recipient_bank = "";
    String recipient_mobile = "";
    String recipient_name = "";
    String recipient_status = "";
    String recipient_ifsc = "";
    String recipient_account = "";
    String beneficiary_ifsc ="";
    String beneficiary_name ="";
    String beneficiary_mobile ="";
    String beneficiary_account ="";
    /**
     * Each request method overwrites this with the request it builds; only the most recent one is
     * reachable through the field.
     */
    private StringRequest mStringRequest;
    /**
     * Created lazily by whichever request method runs first and then reused by all of them;
     * onDestroy stops it.
     */
    private RequestQueue mRequestQueue;
    private Request myRequest;
    String url_add_beneficiary = "";

    private static final int MY_SOCKET_TIMEOUT_MS = 500;
    private static final String TAG = MoneyTransfer.class.getName();
    String beneficiary_id ="";
    String bank_name ="";
    /**
     * bank_code and new_bank_code hold the selected spinner index as text. bank_id holds the id
     * from bank_id_list at that index, and it is the value sent to the server.
     */
    String bank_code ="";
    String new_bank_code ="";
    String bank_id="";
    /**
     * Date of birth in dd-MM-yyyy form, set only by datePickerListener; it stays empty if no date
     * is picked, and addSender then sends it empty.
     */
    String DOB_of_customer ="";
    /**
     * Read from the "user" preferences in onCreate. An empty value blocks the screen with a dialog
     * that closes the activity.
     */
    String bcid ="";
    /**
     * Built at construction while mobile_number and bcid are still empty; getCustomer rebuilds it
     * with encoded values before sending. getAllBeneficiary uses a local of the same name instead.
     */
    String url_get_customer = "https://transfer-service.example/app/airtel-money/get-customer?mobile_number="+mobile_number+"&bcid="+bcid;
    /**
     * IFSC placed in the form by the bank spinner and re-read from that field by addBeneficiary
     * and checkAccountHolder, so a value the user types by hand wins.
     */
    String new_ifsc ="";
    /**
     * listnew (bank names), id_list (IFSC codes) and bank_id_list (bank ids) are parallel: index i
     * in each refers to the same bank. They are cleared and refilled together so the spinner
     * position can index all three.
     */
    ArrayList<String> listnew = new ArrayList<String>();
    ArrayList<String> id_list = new ArrayList<String>();
    ArrayList<String> bank_id_list = new ArrayList<String>();
    /**
     * Holds the last picked date and seeds the date picker. It starts at the current date and
     * time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up every view, wires the listeners, and hides the result panels so only the lookup
        // form is usable at first. No network call happens here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);

        // Both progress dialogs are created once and reused, so a show without a matching dismiss
        // leaves a spinner that cannot be cancelled.
        progressDialog = new ProgressDialog(MoneyTransfer.this);
        progressDialog2 =new ProgressDialog(MoneyTransfer.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Money Transfer");
        textView_name = (TextView)findViewById(R.id.show_customer_name);
        textView_limit = (TextView)findViewById(R.id.show_customer_limit);
        textView_DOB = (TextView)findViewById(R.id.add_sender_date);
        linearLayout_get_all = (LinearLayout)findViewById(R.id.get_all);
        button_beneficiary_verify_account = (Button)findViewById(R.id.button_beneficiary_verify_account);
        linearLayout_otp_verify = (LinearLayout)findViewById(R.id.ll_otp_enter);
        editText_otp_verify = (EditText)findViewById(R.id.editText_otp_enter);
        button_otp_verify = (Button)findViewById(R.id.button_submit_otp);
        linearLayout_add_beneficiary = (LinearLayout)findViewById(R.id.ll_add_beneficiary);
        // bcid is needed by every request URL, so it is read before any listener can fire.
        SharedPreferences preferences =getSharedPreferences("user", Context.MODE_PRIVATE);
        bcid = preferences.getString("bc_id","");
        button_add_beneficiary = (Button)findViewById(R.id.add_beneficiary_button_add);
        editText_add_beneficiary_ifsc = (EditText)findViewById(R.id.ll_add_beneficiary_bank_ifsc);
        editText_add_beneficiary_name = (EditText)findViewById(R.id.ll_add_beneficiary_beneficiary_name);
        editText_add_beneficiary_mobile = (EditText)findViewById(R.id.ll_add_beneficiary_beneficiary_mobile);
        editText_add_beneficiary_account = (EditText)findViewById(R.id.ll_add_beneficiary_beneficiary_account);

        spinner_add_beneficiary_bank_name = (Spinner) findViewById(R.id.spinner_add_beneficiary_bank_name);
        // Initial handler for adding a beneficiary. A "found" lookup result in getCustomer
        // replaces it with one that also hides the list and clears it.
        button_add_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBeneficiary();
            }
        });

        spinner_add_beneficiary_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label at the selected position is looked up in listnew to get an index into
                // the parallel lists. indexOf returns the first match, so with names [A, B, A]
                // picking the third entry gives position 0, and the first A's IFSC and id are
                // used.
                String yourSelectedItem = spinner_add_beneficiary_bank_name.getItemAtPosition(spinner_add_beneficiary_bank_name.getSelectedItemPosition()).toString();
                int position = listnew.indexOf(yourSelectedItem);
                // The index itself, as text; for the third bank this is "2".
                bank_code = String.valueOf(position);
                new_bank_code = bank_code;
                bank_id = bank_id_list.get(position);
                // Fills the IFSC field from the selected bank; the user can still edit it before
                // submitting.
                new_ifsc = id_list.get(position);
                editText_add_beneficiary_ifsc.setText(new_ifsc);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        linearLayout_DOB_add_customer = (LinearLayout)findViewById(R.id.ll_date_of_add_sender);
        linearLayout_DOB_add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Months from Calendar are zero-based, which matches what DatePickerDialog
                // expects, so no offset is needed.
                new DatePickerDialog(MoneyTransfer.this, datePickerListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        linearLayout_get_customer = (LinearLayout) findViewById(R.id.ll_money_transfer_get_customer);
        // Without a BC id no request can be built, so the lookup panel is hidden and acknowledging
        // the dialog closes the activity.
        if(bcid.equals(""))
        {
            linearLayout_get_customer.setVisibility(View.GONE);
            final Dialog dialog1 = new Dialog(MoneyTransfer.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView remark = (TextView)dialog1.findViewById(R.id.remark);
            remark.setText("BC ID Required Please Login To Website And Create BC ID");
            Button button = (Button)dialog1.findViewById(R.id.dialog1ButtonOK);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog1.show();
        }
        linearLayout_add_sender = (LinearLayout)findViewById(R.id.ll_add_sender);
        linearLayout_money_transfer_show_customer = (LinearLayout)findViewById(R.id.ll_money_transfer_show_customer);
        editText_get_customer = (EditText) findViewById(R.id.editText_money_transfer_get_customer);
        editText_add_sender_first_name = (EditText)findViewById(R.id.add_sender_first_name);
        editText_add_sender_last_name = (EditText)findViewById(R.id.add_sender_last_name);
        editText_add_sender_pin_code = (EditText)findViewById(R.id.add_sender_pin_code);
        editText_add_sender_address1 = (EditText)findViewById(R.id.add_sender_address1);
        editText_add_sender_otp = (EditText)findViewById(R.id.add_sender_otp);
        button_add_sender = (Button) findViewById(R.id.button_add_sender);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);
        layoutManager = new LinearLayoutManager(MoneyTransfer.this);
        recyclerView.setLayoutManager(layoutManager);
        // The list and customer panels start hidden; they become visible only after a lookup
        // returns "found" or "success".
        linearLayout_get_all.setVisibility(View.GONE);

        linearLayout_money_transfer_show_customer.setVisibility(View.GONE);
        moneyTransferPOJOS = new ArrayList<>();
        moneyTransferAdpater = new MoneyTransferAdpater(MoneyTransfer.this,moneyTransferPOJOS);
        recyclerView.setAdapter(moneyTransferAdpater);
        // Tapping the customer summary opens the beneficiary form and reloads the bank list so the
        // spinner and its parallel lists are current.
        linearLayout_money_transfer_show_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_add_beneficiary.setVisibility(View.VISIBLE);
                loadSpinnerData_get_company_bank();
                linearLayout_get_all.setVisibility(View.GONE);
            }
        });

        button_beneficiary_verify_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAccountHolder();
            }
        });

        button_get_customer = (Button) findViewById(R.id.button_money_transfer_get_customer);
        button_get_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before validation, so each rejecting branch below must
                // dismiss it, or it would stay up with no request pending.
                progressDialog2.setMessage(" Please wait...");
                progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog2.setIndeterminate(true);
                progressDialog2.show();
                progressDialog2.setCancelable(false);

                // Hides all result panels first so results from a previous number do not stay on
                // screen while the new lookup runs.
                linearLayout_get_all.setVisibility(View.GONE);
                linearLayout_add_beneficiary.setVisibility(View.GONE);
                linearLayout_add_sender.setVisibility(View.GONE);
                linearLayout_money_transfer_show_customer.setVisibility(View.GONE);
                String mobile_number_new = editText_get_customer.getText().toString();
                if (mobile_number_new.isEmpty()) {
                    progressDialog2.dismiss();
                    Toast.makeText(MoneyTransfer.this, "Please Enter The Number", Toast.LENGTH_SHORT).show();
                } else if (mobile_number_new.length() != 10) {
                    progressDialog2.dismiss();
                    Toast.makeText(MoneyTransfer.this, "Please Enter A valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    getCustomer();
                }
            }
        });

        button_add_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sender_first_name = editText_add_sender_first_name.getText().toString();
                sender_last_name = editText_add_sender_last_name.getText().toString();
                sender_address1 = editText_add_sender_address1.getText().toString();
                sender_pin_code = editText_add_sender_pin_code.getText().toString();
                sender_otp = editText_add_sender_otp.getText().toString();
                // The combined message appears only when all five fields are empty; otherwise the
                // first empty field in the order first name, last name, pin, address, OTP gets its
                // own toast. For example, if only OTP is missing, "Please Enter OTP" is shown.
                if(sender_first_name.isEmpty()&&sender_last_name.isEmpty()&&sender_pin_code.isEmpty()&&sender_address1.isEmpty()&&sender_otp.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Fill All the Fields",Toast.LENGTH_SHORT).show();
                }
                else if(sender_first_name.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Enter First Name",Toast.LENGTH_SHORT).show();
                }
                else if(sender_last_name.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Enter Last Name",Toast.LENGTH_SHORT).show();
                }
                else if(sender_pin_code.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Enter Pin Code ",Toast.LENGTH_SHORT).show();
                }
                else if(sender_address1.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Enter Address",Toast.LENGTH_SHORT).show();
                }
                else if(sender_otp.isEmpty())
                {
                    Toast.makeText(MoneyTransfer.this,"Please Enter OTP ",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    addSender();
                }
            }
        });
    }

    /**
     * Stores the picked date in myCalendar and formats it as dd-MM-yyyy. dayOfMonth 5 with
     * monthOfYear 0 becomes "05-01-" followed by the four-digit year. The same text goes to
     * DOB_of_customer for addSender and to the visible label.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            // Locale.ENGLISH keeps the digits Western regardless of the device locale, so the
            // server always receives the same format.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
            DOB_of_customer = sdf.format(myCalendar.getTime());
            textView_DOB.setText(sdf.format(myCalendar.getTime()));
            Toast.makeText(MoneyTransfer.this,DOB_of_customer,Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Fetches the bank list and rebuilds the spinner plus its three parallel lists. It is called
     * on every lookup and each time the customer panel is tapped. When offline it shows a dialog
     * whose OK button closes the activity, and no request is sent.
     */
    private void loadSpinnerData_get_company_bank() {

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // Uses the application context when it is the first to create the queue; the other methods
        // pass the activity. Either way, the single queue is shared afterwards.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://transfer-service.example/app/airtel-money/get-bank-list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The response must be a JSON array of objects with bank_name, bankid
                            // and ifsc. A missing key throws partway through the loop, which
                            // leaves the lists partly filled and the spinner adapter unchanged.
                            JSONArray jsonArray = new JSONArray(response);
                            // All three lists are cleared together so index i stays aligned across
                            // them when refilled.
                            id_list.clear();
                            listnew.clear();
                            bank_id_list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bank_name = jsonObject.getString("bank_name");
                                bank_id = jsonObject.getString("bankid");
                                beneficiary_ifsc = jsonObject.getString("ifsc");
                                id_list.add(beneficiary_ifsc);
                                listnew.add(bank_name);
                                bank_id_list.add(bank_id);
                            }
                            // The adapter is built on listnew itself, so the spinner shows the
                            // names in server order, and a spinner position is also the index into
                            // id_list and bank_id_list.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MoneyTransfer.this,
                                    R.layout.support_simple_spinner_dropdown_item, listnew);
                            spinner_add_beneficiary_bank_name.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of Volley's NetworkError, so it is caught here
                // with timeouts and reported as "Timeout" before the NetworkError branch is
                // reached. Error types not listed get no toast but are still printed.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();
            }

        });
        // Allows 20 seconds for the first attempt, then uses Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);

    }

    /**
     * Calls the get-customer endpoint again with the stored mobile_number and appends each entry
     * of "recipient_list" to moneyTransferPOJOS as a MoneyTransferPOJO. Callers clear that list
     * right after calling; the clear runs before the response callback, so the rows arrive into an
     * empty list.
     */
    public void getAllBeneficiary()
    {

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // Takes the number saved by getCustomer, not the text field, so the list matches the
        // customer actually looked up.
        String mobile_number_fin = mobile_number;
        String url_get_customer = "https://transfer-service.example/app/airtel-money/get-customer?mobile_number="+Uri.encode(mobile_number_fin)+"&bcid="+Uri.encode(bcid);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.GET, url_get_customer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without recipient_list only prompts the user to add a beneficiary;
                    // the adapter is still rebuilt below over whatever the list holds.
                    if(jsonObject.has("recipient_list"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("recipient_list");
                        for (int i =0;i<jsonArray.length();i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws if any key is missing, which stops the loop; rows
                            // already added stay in the list.
                            recipient_id = object.getString("recipient_id");
                            recipient_bank = object.getString("recipient_bank");
                            recipient_mobile = object.getString("recipient_mobile");
                            recipient_name = object.getString("recipient_name");
                            recipient_ifsc = object.getString("recipient_ifsc");
                            recipient_account = object.getString("recipient_account");
                            recipient_status = object.getString("recipient_status");
                            MoneyTransferPOJO moneyTransferPOJO = new MoneyTransferPOJO();
                            moneyTransferPOJO.setRecipient_id(recipient_id);
                            moneyTransferPOJO.setRecipient_bank(recipient_bank);
                            moneyTransferPOJO.setRecipient_mobile(recipient_mobile);
                            moneyTransferPOJO.setRecipient_name(recipient_name);
                            moneyTransferPOJO.setRecipient_ifsc(recipient_ifsc);
                            moneyTransferPOJO.setRecipient_account(recipient_account);
                            moneyTransferPOJO.setRecipient_status(recipient_status);
                            moneyTransferPOJOS.add(moneyTransferPOJO);
                            moneyTransferAdpater.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        Toast.makeText(MoneyTransfer.this,"Add Beneficiary",Toast.LENGTH_SHORT).show();
                    }
                    // A fresh adapter over the same list replaces the old one, so the RecyclerView
                    // rebinds every row even though notifyDataSetChanged was already called inside
                    // the loop.
                    moneyTransferAdpater = new MoneyTransferAdpater(MoneyTransfer.this,moneyTransferPOJOS);
                    recyclerView.setAdapter(moneyTransferAdpater);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Submits the add-sender form for the stored mobile_number, with the picked date, the OTP and
     * the bcid as query parameters. Unlike the other requests it sets no retry policy, so Volley's
     * default timeout applies. Offline, it also hides the customer panel before the closing
     * dialog.
     */
    public void addSender()
    {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            linearLayout_money_transfer_show_customer.setVisibility(View.GONE);
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // The fields are read again here even though the click handler already validated them, so
        // the URL always carries the text as it is at send time.
        sender_first_name = editText_add_sender_first_name.getText().toString();
        sender_last_name = editText_add_sender_last_name.getText().toString();
        sender_pin_code = editText_add_sender_pin_code.getText().toString();
        sender_address1 = editText_add_sender_address1.getText().toString();
        sender_otp = editText_add_sender_otp.getText().toString();
        // Each value goes through Uri.encode, so spaces and symbols in names or addresses cannot
        // break the query string.
        url_add_sender = "https://transfer-service.example/app/airtel-money/add-customer?mobile_number="+Uri.encode(mobile_number)+"&cust_f_name="+Uri.encode(sender_first_name)+"&cust_l_name="+Uri.encode(sender_last_name)+"&pincode="+Uri.encode(sender_pin_code)+"&otp="+Uri.encode(sender_otp)+"&dateofbirth="+Uri.encode(DOB_of_customer)+"&address="+Uri.encode(sender_address1)+"&bcid="+Uri.encode(bcid);
        mStringRequest = new StringRequest(Request.Method.GET, url_add_sender, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when status or message is absent, and the JSONException
                    // catch then drops the reply with no feedback.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Counts as success only when status is "success" and message is exactly
                    // "Success". A "failure" with an empty message gets a generic toast; every
                    // other combination produces no visible reaction.
                    if(status.equals("success")&&message.equals("Success"))
                    {
                        editText_add_sender_first_name.setText("");
                        editText_add_sender_last_name.setText("");
                        editText_add_sender_pin_code.setText("");
                        editText_add_sender_address1.setText("");
                        editText_add_sender_otp.setText("");
                        // After success the form is cleared and hidden, but no new lookup is
                        // started; the user presses the lookup button again to load the new
                        // customer.
                        linearLayout_add_sender.setVisibility(View.GONE);
                        Toast.makeText(MoneyTransfer.this,"SuccessFully Add Sender",Toast.LENGTH_SHORT).show();
                    }
                    else if(status.equals("failure")&&message.equals(""))
                    {
                        Toast.makeText(MoneyTransfer.this,"Something Went wrong",Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Validates the beneficiary form and sends it along with the sender's stored mobile_number. On
     * success it clears the form and reloads the beneficiary list. The progress dialog is shown
     * before validation, so each rejecting branch dismisses it before returning.
     */
    public void addBeneficiary()
    {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        beneficiary_mobile = editText_add_beneficiary_mobile.getText().toString();
        new_ifsc = editText_add_beneficiary_ifsc.getText().toString();
        beneficiary_name = editText_add_beneficiary_name.getText().toString();
        // Spaces become underscores before sending; "A B" is sent as "A_B".
        beneficiary_name = beneficiary_name.replace(" ","_");
        beneficiary_account = editText_add_beneficiary_account.getText().toString();
        // The combined message needs all five values to be empty; the single & still gives the
        // same result for booleans. Bank id and IFSC are checked only in this combined case, so
        // either can be empty when the other fields are filled.
        if(bank_id.isEmpty()&&new_ifsc.isEmpty()&&beneficiary_mobile.isEmpty()&&beneficiary_account.isEmpty()&beneficiary_name.isEmpty())
        {
            Toast.makeText(MoneyTransfer.this,"Please Fill All The Fields ",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        else if(beneficiary_mobile.length()!=10||beneficiary_mobile.isEmpty())
        {
            Toast.makeText(MoneyTransfer.this,"Please Enter The Mobile Number",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        else if(beneficiary_account.isEmpty())
        {
            Toast.makeText(MoneyTransfer.this,"Please Enter Account Number",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        else if(beneficiary_name.isEmpty())
        {
            Toast.makeText(MoneyTransfer.this,"Please Enter Name",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        // Two phone parameters are sent: "mobile" is the sender number from the lookup, and
        // "mobile_number" is the beneficiary's own number from the form.
        url_add_beneficiary = "https://transfer-service.example/app/airtel-money/add-beneficiary?bcid="+Uri.encode(bcid)+"&ifsc="+Uri.encode(new_ifsc)+"&account="+Uri.encode(beneficiary_account)+"&name="+Uri.encode(beneficiary_name)+"&mobile="+Uri.encode(mobile_number)+"&mobile_number="+Uri.encode(beneficiary_mobile)+"&bankid="+Uri.encode(bank_id);
        mStringRequest = new StringRequest(Request.Method.GET, url_add_beneficiary, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Missing status or message keys default to empty strings instead of throwing,
                    // so an unexpected reply simply falls through with no action.
                    String status = "";
                    if(jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    }
                    String message="";
                    if(jsonObject.has("message")) {

                        message = jsonObject.getString("message");
                    }
                    if(status.equals("success"))
                    {
                        editText_add_beneficiary_mobile.setText("");
                        editText_add_beneficiary_account.setText("");
                        editText_add_beneficiary_ifsc.setText("");
                        editText_add_beneficiary_name.setText("");
                        linearLayout_add_beneficiary.setVisibility(View.GONE);
                        // The list is cleared before getAllBeneficiary appends the fresh rows,
                        // which keeps the just-added beneficiary from appearing twice.
                        moneyTransferPOJOS.clear();
                        linearLayout_get_all.setVisibility(View.VISIBLE);
                        getAllBeneficiary();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);

    }

    /**
     * Asks the server for the holder name of the account entered in the beneficiary form, using
     * the selected bank_id, the IFSC field and the stored sender number. Login values stored in
     * the "user" preferences are added to the query. The server's message is shown in a dialog in
     * both outcomes; on success the name field is also filled with the returned name.
     */
    public void checkAccountHolder()
    {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        beneficiary_mobile = editText_add_beneficiary_mobile.getText().toString();
        new_ifsc = editText_add_beneficiary_ifsc.getText().toString();
        beneficiary_name = editText_add_beneficiary_name.getText().toString();
        // beneficiary_name is recomputed here the same way as in addBeneficiary, but the request
        // URL below does not include it.
        beneficiary_name = beneficiary_name.replace(" ","_");
        beneficiary_account = editText_add_beneficiary_account.getText().toString();
        SharedPreferences preferences = getSharedPreferences("user",Context.MODE_PRIVATE);
        // The preference reads default to empty strings when the keys are absent, so the request
        // is still sent in that case.
        String url_beneficiary_account_holder = "https://transfer-service.example/app/airtel-money/account-name-info?username="+Uri.encode(preferences.getString("username",""))+"&password="+Uri.encode(preferences.getString("password",""))+"&bankid="+Uri.encode(bank_id)+"&ifsc="+Uri.encode(new_ifsc)+"&mobile="+Uri.encode(mobile_number)+"&account="+Uri.encode(beneficiary_account)+"&mobile_number="+Uri.encode(beneficiary_mobile)+"&bcid="+Uri.encode(bcid);
        mStringRequest = new StringRequest(Request.Method.GET, url_beneficiary_account_holder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = "";
                    if(jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    }
                    String message="";
                    if(jsonObject.has("message")) {

                        message = jsonObject.getString("message");
                    }
                    // All three reply keys default to empty, so a failed reply without a message
                    // shows an empty dialog.
                    String bene_name="";
                    if(jsonObject.has("bene_name")) {

                        bene_name = jsonObject.getString("bene_name");
                    }

                    if(status.equals("success"))
                    {
                        // The verified name overwrites whatever the user typed, and addBeneficiary
                        // later sends that field with spaces turned to underscores.
                        editText_add_beneficiary_name.setText(bene_name);
                        final Dialog dialog = new Dialog(MoneyTransfer.this);
                        dialog.setContentView(R.layout.custom_alert);
                        TextView remarks = (TextView)dialog.findViewById(R.id.remark);
                        remarks.setText(""+message+"");
                        Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
                        dialog1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }
                    else{
                        final Dialog dialog = new Dialog(MoneyTransfer.this);
                        dialog.setContentView(R.layout.custom_alert);
                        TextView remarks = (TextView)dialog.findViewById(R.id.remark);
                        remarks.setText(""+message+"");
                        Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
                        dialog1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);

    }

    /**
     * Looks up the customer for the number in the lookup field and switches panels based on the
     * returned status. It also starts loadSpinnerData_get_company_bank first, which shares
     * progressDialog, so whichever response arrives first dismisses it; progressDialog2 stays up
     * until this lookup answers. When offline, both this method and the bank loader show their own
     * closing dialog.
     */
    public void getCustomer()
    {
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DetectConnection cd = new DetectConnection();
        loadSpinnerData_get_company_bank();
        if(cd.internetIsConnected()==false)
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(MoneyTransfer.this);
            dialog.setContentView(R.layout.custom_alert);
            TextView remarks = (TextView)dialog.findViewById(R.id.remark);
            remarks.setText("Please Check Internet Connection");
            Button dialog1 = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MoneyTransfer.this.finish();
                }
            });
            dialog.show();
            return;
        }
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // Stored in a field for the later requests and also written to the
        // "customer_mobile_number" preferences. commit writes synchronously before the request is
        // built.
        mobile_number = editText_get_customer.getText().toString();
        SharedPreferences preferences =getSharedPreferences("customer_mobile_number", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mobile_number",mobile_number);
        editor.commit();

        url_get_customer = "https://transfer-service.example/app/airtel-money/get-customer?mobile_number="+Uri.encode(mobile_number)+"&bcid="+Uri.encode(bcid);
        mStringRequest = new StringRequest(Request.Method.GET, url_get_customer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog2.dismiss();
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if status is absent, and the catch then leaves every panel
                    // hidden as the button handler set them.
                    status = jsonObject.getString("status");
                    // "found" and "success" are checked with separate ifs, and their blocks only
                    // differ in which panels they touch. Any other status except "pending" leaves
                    // the screen as the lookup button left it, with no message.
                    if(status.equals("found"))
                    {

                        name = jsonObject.getString("custfirstname");
                        total_limit = jsonObject.getString("total_limit");
                        used_limit = jsonObject.getString("used_limit");
                        textView_name.setText(name);
                        // Available limit is total minus used, computed in float and shown with
                        // Float's text form; total 25000 and used 5000 display as "20000.0".
                        float total_limit_int = Float.parseFloat(total_limit);
                        float used_limit_int = Float.parseFloat(used_limit);
                        String available = String.valueOf(total_limit_int-used_limit_int);
                        textView_limit.setText(available);
                        linearLayout_money_transfer_show_customer.setVisibility(View.VISIBLE);
                        linearLayout_add_sender.setVisibility(View.GONE);
                        // Replaces the add-beneficiary handler so it also hides the list panel.
                        // The list is cleared right after the request starts, before any reply; a
                        // successful add then refills it through getAllBeneficiary.
                        button_add_beneficiary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                linearLayout_get_all.setVisibility(View.GONE);
                                addBeneficiary();
                                moneyTransferPOJOS.clear();
                            }
                        });
                        linearLayout_get_all.setVisibility(View.VISIBLE);
                        // The keyboard is hidden so the customer panel and list are not covered
                        // once they appear.
                        InputMethodManager imm = (InputMethodManager)MoneyTransfer.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText_get_customer.getWindowToken(), 0);
                        getAllBeneficiary();
                        // The clear runs before getAllBeneficiary's reply arrives, so the list
                        // starts empty and gets only the current customer's rows.
                        moneyTransferPOJOS.clear();
                    }
                    if(status.equals("success"))
                    {
                        name = jsonObject.getString("custfirstname");
                        total_limit = jsonObject.getString("total_limit");
                        used_limit = jsonObject.getString("used_limit");
                        textView_name.setText(name);
                        float total_limit_int = Float.parseFloat(total_limit);
                        float used_limit_int = Float.parseFloat(used_limit);
                        String available = String.valueOf(total_limit_int-used_limit_int);
                        textView_limit.setText(available);
                        linearLayout_get_all.setVisibility(View.VISIBLE);
                        // Unlike "found", this branch keeps the lookup panel visible and hides the
                        // beneficiary form instead of the add-sender form.
                        linearLayout_get_customer.setVisibility(View.VISIBLE);
                        linearLayout_money_transfer_show_customer.setVisibility(View.VISIBLE);
                        linearLayout_add_beneficiary.setVisibility(View.GONE);
                        getAllBeneficiary();
                        moneyTransferPOJOS.clear();
                    }
                    else if(status.equals("pending"))
                    {

                        // A "pending" customer is not yet registered, so only the add-sender form
                        // is shown; the number used by addSender is the one just stored in
                        // mobile_number.
                        linearLayout_add_sender.setVisibility(View.VISIBLE);
                        linearLayout_money_transfer_show_customer.setVisibility(View.GONE);
                        linearLayout_get_all.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog2.dismiss();
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MoneyTransfer.this,
                            "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MoneyTransfer.this,
                            " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(MoneyTransfer.this,
                            "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * The action-bar home button closes the activity. The method returns true for every item, so
     * no item is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the activity is destroyed; the queue is null
        // if no request was ever made.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
