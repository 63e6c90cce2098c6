/*
 * Shows a list of transfer recipients in a RecyclerView, one row per MoneyTransferPOJO. Each row
 * lets the user activate a recipient through an OTP or send money to it, and which button is shown
 * depends on the row's status text. Each ViewHolder keeps its request parameters in its own
 * fields: a click handler fills them from the row's text views and SharedPreferences, then calls a
 * method that builds a GET query from them and sends it on a Volley queue created when first
 * needed. Activation runs activate_beneficiary, then an OTP dialog, then checkOTP. A transfer
 * opens an amount dialog, loads the mode spinner, then runs transfer_money.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferAdpater extends RecyclerView.Adapter<MoneyTransferAdpater.ViewHolder> {

    /**
     * Used to inflate dialogs, show toasts, read SharedPreferences and create the request queue;
     * checkOTP also casts it to MoneyTransfer, so the adapter must be created with that activity.
     */
    Context context;
    /**
     * The constructor stores the caller's list object itself, so checkOTP clearing it empties the
     * same list the activity holds before the activity reloads it.
     */
    List<MoneyTransferPOJO> moneyTransferPOJOS;

    public MoneyTransferAdpater(Context context, List<MoneyTransferPOJO> moneyTransferPOJOS){
        this.context=context;
        this.moneyTransferPOJOS=moneyTransferPOJOS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to itself when it lays the
        // row out.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.money_transfer_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // i is the adapter position, from 0 to getItemCount() - 1, so the get never goes past the
        // list.
        MoneyTransferPOJO moneyTransferPOJO=moneyTransferPOJOS.get(i);
        viewHolder.text_recipient_status.setText(moneyTransferPOJO.getRecipient_status());
        viewHolder.text_recipient_id.setText(moneyTransferPOJO.getRecipient_id());
        viewHolder.text_recipient_name.setText(moneyTransferPOJO.getRecipient_name());
        viewHolder.text_recipient_account.setText(moneyTransferPOJO.getRecipient_account());
        viewHolder.text_recipient_ifsc.setText(moneyTransferPOJO.getRecipient_ifsc());
        viewHolder.text_recipient_bank.setText(moneyTransferPOJO.getRecipient_bank());
        viewHolder.text_recipient_mobile.setText(moneyTransferPOJO.getRecipient_mobile());

        // Compares the status text just set from the record: "NV" shows only Activate, and any
        // other value, such as "V", shows only Transfer. Both buttons are set on every bind, so a
        // recycled holder never keeps the previous row's choice.
        if(viewHolder.text_recipient_status.getText().equals("NV")){
            viewHolder.button_activate.setVisibility(View.VISIBLE);
            viewHolder.button_transfer.setVisibility(View.GONE);
        }else {
            viewHolder.button_transfer.setVisibility(View.VISIBLE);
            viewHolder.button_activate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size; after a successful checkOTP clears the list, this is 0
        // until the activity fills it again.
        return moneyTransferPOJOS.size();
    }

    /**
     * A non-static inner class, so its handlers can reach the adapter's context and list directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        Button button_transfer,button_activate;
        TextView text_recipient_status,text_recipient_id,text_recipient_mobile,text_recipient_name,text_recipient_ifsc,text_recipient_account,text_recipient_bank;
        /**
         * Request parameters shared by the click handlers and the request methods. Each request
         * method reads them when it builds its URL, so a handler must set them before making the
         * call. They persist between clicks on the same holder.
         */
        String mode_id="",payment_type="",bc_id="",username="",password="",recipient_id="",recipient_bank="",amount="",new_amount="",recipient_mobile="",recipient_name="",recipient_ifsc="",recipient_account="",my_otp="",mobile_number="",recipient_status="";
        Spinner spinner_mode_of_payment;
        /**
         * Entries for the payment-mode spinner, refilled on each Transfer click and cleared when
         * the dialog closes.
         */
        ArrayList<String> listnew = new ArrayList<>();
        ArrayList<String> id_list = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager;
        RecyclerView recyclerView;
        List<TransferNowPOJO> tranferNowPOJOS;
        TransferNowAdapter transferNowAdapter;
        /**
         * A single reference that each request method replaces with a new dialog, so response
         * handlers dismiss whichever dialog the latest request opened.
         */
        ProgressDialog progressDialog;
        /**
         * Created on the first request from this holder and reused by later ones.
         */
        private   RequestQueue mRequestQueue;
        /**
         * Holds the most recent request built by transfer_money, checkOTP or activate_beneficiary.
         */
        private   StringRequest mStringRequest;

        ViewHolder(View itemView) {
            super(itemView);

            button_transfer=itemView.findViewById(R.id.button_details_transfer);
            button_activate=itemView.findViewById(R.id.button_details_activate);
            text_recipient_status=itemView.findViewById(R.id.textView_details_recipient_status);
            text_recipient_id=itemView.findViewById(R.id.textView_details_recipient_id);
            text_recipient_bank=itemView.findViewById(R.id.textView_details_recipient_bank);
            text_recipient_mobile=itemView.findViewById(R.id.textView_details_recipient_mobile);
            text_recipient_name=itemView.findViewById(R.id.textView_details_recipient_name);
            text_recipient_ifsc=itemView.findViewById(R.id.textView_details_recipient_ifsc);
            text_recipient_account=itemView.findViewById(R.id.textView_details_recipient_account);

            //////setting button visibility///////////

            if(text_recipient_status.getText().equals("NV")){
                // This runs at construction, before any bind, so the status text is whatever the
                // layout holds. onBindViewHolder sets both buttons on every bind and overrides the
                // result.
                button_transfer.setVisibility(View.GONE);
            }
            if(text_recipient_status.getText().equals("V")){
                button_activate.setVisibility(View.GONE);
            }

            // Reads the recipient account and mobile from the row, and the customer number and
            // bc_id from preferences, before activate_beneficiary builds its URL from them. A
            // missing preference key gives the default passed to getString.
            button_activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recipient_account=text_recipient_account.getText().toString();
                    SharedPreferences sharedPreferencesMobile = context.getSharedPreferences("customer_mobile_number", Context.MODE_PRIVATE);
                    mobile_number=sharedPreferencesMobile.getString("mobile_number","");
                    recipient_mobile=text_recipient_mobile.getText().toString();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    bc_id=sharedPreferences.getString("bc_id","");
                    activate_beneficiary();
                }
            });

            button_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before adding, so repeated clicks keep exactly two entries; without
                    // the clear, a second click would give four.
                    listnew.clear();
                    listnew.add("IMPS");
                    listnew.add("NEFT");
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.custom_money_transfer_now_airtel);

                    // setLayout takes pixel values, so the dialog has the same pixel size on every
                    // screen density.
                    int width=1080;
                    int height=800;
                    dialog.getWindow().setLayout(width,height);
                    dialog.setTitle("Transfer Now");
                    final EditText editText_amount=(EditText)dialog.findViewById(R.id.editText_amount_to_transfer);
                    // Read when the dialog is created, before the user types anything; the
                    // Transfer click reads the field again, and that value is the one
                    // transfer_money sends.
                    amount=editText_amount.getText().toString();
                    spinner_mode_of_payment=(Spinner) dialog.findViewById(R.id.spinner_bank_mode_transfer);

                    // All values that transfer_money needs, except the amount and mode, are
                    // captured now from the row and from the "user" and "customer_mobile_number"
                    // preferences.
                    recipient_account=text_recipient_account.getText().toString();
                    SharedPreferences sharedPreferencesMobile = context.getSharedPreferences("customer_mobile_number", Context.MODE_PRIVATE);
                    mobile_number=sharedPreferencesMobile.getString("mobile_number","");
                    SharedPreferences shared=context.getSharedPreferences("user",Context.MODE_PRIVATE);
                    bc_id=shared.getString("bc_id","");
                    username=shared.getString("username","");
                    password=shared.getString("password","");
                    recipient_ifsc=text_recipient_ifsc.getText().toString();
                    recipient_id=text_recipient_id.getText().toString();
                    recipient_mobile=text_recipient_mobile.getText().toString();

                    // Stores the chosen entry's text in payment_type, which transfer_money sends
                    // as the channel parameter.
                    spinner_mode_of_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            String selection = spinner_mode_of_payment.getItemAtPosition(spinner_mode_of_payment.getSelectedItemPosition()).toString();
                            int selectedPosition = listnew.indexOf(selection);
                            payment_type= selection;

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Bound to the dialog's cancel button: it closes the dialog and empties
                    // listnew so the next open starts fresh.
                    final Button button_ok_transfer_ok=(Button) dialog.findViewById(R.id.dialogButtonCancel);
                    // This local variable shadows the holder's button_transfer field inside this
                    // handler only.
                    Button button_transfer=(Button) dialog.findViewById(R.id.dialogButtonTransfer);
                    // Must run after spinner_mode_of_payment is assigned and listnew is filled,
                    // because its response handler attaches an adapter over listnew to that
                    // spinner.
                    loadSpinnerData_mode_of_payment();

                    button_ok_transfer_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            listnew.clear();
                        }
                    });

                    button_transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an empty field is rejected; any other text, for example "0",
                            // passes to transfer_money as typed.
                            if (String.valueOf(editText_amount.getText()).isEmpty()) {
                                Toast.makeText(context, "Please Fill The Amount",Toast.LENGTH_SHORT).show();
                            } else {
                                amount = editText_amount.getText().toString();
                                // transfer_money builds its URL synchronously from the fields
                                // before returning, so clearing listnew and dismissing the dialog
                                // afterwards does not change what is sent.
                                transfer_money();
                                listnew.clear();
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        /**
         * Fetches payment methods as a JSON array while a non-cancelable progress dialog is shown,
         * then fills spinner_mode_of_payment with the entries already in listnew. The result
         * arrives asynchronously on Volley's response listener.
         */
        public void loadSpinnerData_mode_of_payment() {
            // Progress Dialog
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(" wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);

            // Creating Volley newRequestQueue .
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);

            // Creating String Request.

            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://moneyapp.example/api/v1/payment-method", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    progressDialog.dismiss();

                    try {
                        // The response must be a JSON array. Each object overwrites mode_id and
                        // payment_type, so after the loop they hold the last entry's values. For
                        // example,
                        // [{"id":"1","payment_type":"IMPS"},{"id":"2","payment_type":"NEFT"}]
                        // leaves mode_id "2" until the spinner listener sets payment_type again.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            mode_id=object.getString("id");
                            payment_type = object.getString("payment_type");
                        }
                        // The spinner's entries come from listnew, which the Transfer click
                        // filled, not from the parsed response.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, listnew);
                        spinner_mode_of_payment.setAdapter(adapter);
                    } catch (JSONException e) {
                        // On malformed JSON the spinner gets no adapter; the progress dialog is
                        // already dismissed, so the user sees an empty spinner.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // In Volley, NoConnectionError is a subclass of NetworkError, so checking it
                    // first makes a lost connection show "Timeout". An error matching none of
                    // these types shows no toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context,"Timeout ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(context,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(context, " Server Problem ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(context,"Network Issue",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(context,"Problem In Parsing",Toast.LENGTH_SHORT).show();
                    }
                    // Runs for every error type, including those that showed no toast.
                    error.printStackTrace();
                }});
            // Adding the StringRequest object into requestQueue.
            mRequestQueue.add(stringRequest);
        }

        /**
         * Sends the transfer as one GET query built from the holder's fields, then shows a success
         * or failure dialog from the JSON "status". A successful transfer can open
         * TransferNowReports with the full response.
         */
        public void transfer_money() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(" wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
            // The amount sent is the value the Transfer click read from the dialog just before
            // this call.
            new_amount=amount;
            // Each value is passed through Uri.encode, so reserved characters stay inside their
            // parameter; for example, "a&b" becomes "a%26b" rather than starting a new parameter.
            String myurl = "https://moneyapp.example/app/airtel-money/transfer-now?username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&ifsc="+Uri.encode(recipient_ifsc)+"&recipient_id="+Uri.encode(recipient_id)+"&amount="+Uri.encode(new_amount)+"&bank_account="+Uri.encode(recipient_account)+ "&mobile_number="+Uri.encode(recipient_mobile)+ "&channel="+Uri.encode(payment_type);
            mStringRequest = new StringRequest(Request.Method.GET, myurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response)
                {
                    progressDialog.dismiss();    //dismiss progress dialog
                    try {
                        // "status" is required: if it is missing, getString throws JSONException,
                        // the catch below only prints it, and no result dialog appears.
                        final JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message_inside = "";
                        if (jsonObject.has("message")) {
                            message_inside = jsonObject.getString("message");
                        }
                        // Only the exact text "success" counts; any other value, including
                        // "Success", shows "Transaction fail".
                        if (status.equals("success")) {
                            final Dialog dialog=new Dialog(context);
                            dialog.setContentView(R.layout.custom_alert);
                            TextView textView=(TextView)dialog.findViewById(R.id.remark);
                            textView.setText("Transaction Successfull");
                            Button dialog1ButtonOK =(Button) dialog.findViewById(R.id.dialog1ButtonOK);
                            dialog1ButtonOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The whole response is serialized and passed under the
                                    // "JSonObject" extra, so TransferNowReports receives every
                                    // field the server returned.
                                    String js= jsonObject.toString();

                                    Intent intent = new Intent(context, TransferNowReports.class);
                                    intent.putExtra("JSonObject", js);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            final Dialog dialog=new Dialog(context);
                            dialog.setContentView(R.layout.custom_alert);
                            TextView textView=(TextView)dialog.findViewById(R.id.remark);
                            textView.setText("Transaction fail");
                            Button dialog1ButtonOK =(Button) dialog.findViewById(R.id.dialog1ButtonOK);
                            dialog1ButtonOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        // A response that is not a JSON object leaves the user with no dialog,
                        // since the progress dialog was already dismissed.
                        e.printStackTrace();
                    }

                }
            },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // Same mapping as the spinner request: NoConnectionError is checked
                            // before its superclass NetworkError, and unmatched error types show
                            // nothing.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(context,"Timeout ",Toast.LENGTH_SHORT).show();
                            } else if (error instanceof AuthFailureError) {
                                Toast.makeText(context,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(context, " Server Problem ",Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NetworkError) {
                                Toast.makeText(context,"Network Issue",Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ParseError) {
                                Toast.makeText(context,"Problem In Parsing",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            // With zero retries Volley sends the request once, so a slow response never causes the
            // same transfer query to be sent again.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(mStringRequest);
        }

        /**
         * Submits my_otp for the recipient captured by the last Activate click. On "success" it
         * empties the adapter's list and asks the MoneyTransfer activity to reload recipients.
         */
        public void checkOTP(){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(" wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);

            // Here "mobile" is the customer number from preferences and "mobile_number" is the
            // recipient's number; activate_beneficiary sends the same two values under the
            // opposite names.
            String myurl ="https://moneyapp.example/app/airtel-money/beneficiary-activate-now?account="+Uri.encode(recipient_account)+"&mobile="+Uri.encode(mobile_number)+"&mobile_number="+Uri.encode(recipient_mobile)+"&otp="+Uri.encode(my_otp);
            mStringRequest = new StringRequest(Request.Method.GET, myurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // Both fields are optional here and default to empty, so a response
                        // without "status" matches neither branch below and shows nothing.
                        String status = "";
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (status.equals("success")) {
                            // The cast requires the context to be a MoneyTransfer activity; any
                            // other context throws ClassCastException here.
                            moneyTransferPOJOS.clear();
                            Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
                            moneyTransferPOJOS.clear();
                            ((MoneyTransfer) context).getAllBeneficiary();
                        }
                        if (status.equals("failure")) {
                            // Any status other than "success" or "failure" produces no message.
                            Toast.makeText(context, message,Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        // Invalid JSON is only printed; the progress dialog is already dismissed.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context,"Timeout ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(context,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(context, " Server Problem ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(context,"Network Issue",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(context,"Problem In Parsing",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Uses the default retry policy, unlike transfer_money, which disables retries.
            mRequestQueue.add(mStringRequest);
        }

        /**
         * Asks the server to send an OTP for the recipient, then, on "success", shows an OTP entry
         * dialog with the server's message in an alert on top. The entry dialog leads to checkOTP
         * or to another call of this method.
         */
        public void activate_beneficiary(){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setCancelable(false);
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
            // Every value comes from fields set by the Activate click; the resend button reuses
            // them unchanged.
            String myurl ="https://moneyapp.example/app/airtel-money/activate-beneficiary-otp?account="+Uri.encode(recipient_account)+"&mobile="+Uri.encode(recipient_mobile)+"&mobile_number="+Uri.encode(mobile_number)+"&bcid="+Uri.encode(bc_id);
            mStringRequest = new StringRequest(Request.Method.GET, myurl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // The OTP dialog and its listeners are built before the response is parsed,
                    // but the dialog is shown only when the status is "success".
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.custom_money_transfer_now);

                    dialog.setTitle("Activate Beneficiary");

                    final EditText editText_OTP=(EditText)dialog.findViewById(R.id.editText_otp);
                    final Button button_ok_transfer_ok=(Button) dialog.findViewById(R.id.dialogButtonCancel);
                    Button button_otp=(Button) dialog.findViewById(R.id.dialogButtonOTP);
                    Button button_otp_resend=(Button) dialog.findViewById(R.id.dialogButtonOTP_Resend);

                    button_ok_transfer_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    button_otp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (String.valueOf(editText_OTP.getText()).isEmpty()) {
                                Toast.makeText(context, "Please Fill The OTP",Toast.LENGTH_SHORT).show();

                            } else {
                                // my_otp must be assigned before checkOTP, because checkOTP reads
                                // it when it builds the URL.
                                my_otp = editText_OTP.getText().toString();
                                checkOTP();
                                dialog.dismiss();
                            }
                        }
                    });
                    button_otp_resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes this dialog before requesting a new OTP, because the new
                            // request opens its own dialog on success.
                            dialog.dismiss();
                            activate_beneficiary();
                        }
                    });
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both "status" and "message" are required; if either is missing,
                        // getString throws, the catch prints it, and no dialog or toast appears.
                        String status=jsonObject.getString("status");
                        String message=jsonObject.getString("message");
                        if (status.equals("success")) {
                            // The OTP dialog is shown first, so the message alert opens above it;
                            // closing the alert leaves the OTP dialog for input.
                            dialog.show();
                            final Dialog dialog1=new Dialog(context);
                            dialog1.setContentView(R.layout.custom_alert);
                            TextView textView=(TextView)dialog1.findViewById(R.id.remark);
                            textView.setText(message);
                            Button dialog1ButtonOK =(Button) dialog1.findViewById(R.id.dialog1ButtonOK);
                            dialog1ButtonOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressDialog.dismiss();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();

                        }
                        else Toast.makeText(context, "OTP Not Matched ",Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // Malformed JSON shows nothing after the progress dialog is dismissed.
                        e.printStackTrace();
                    }
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Same error mapping as the other requests; errors not matched here show no
                    // toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context,"Timeout ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(context,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(context, " Server Problem ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(context,"Network Issue",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(context,"Problem In Parsing",Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // The request runs asynchronously; this method returns at once, and the dialogs appear
            // from the listener.
            mRequestQueue.add(mStringRequest);
        }
    }
}
