/*
 * Lets a user with a stored PSA ID request UTI coupons of a chosen type and quantity from a remote
 * service. onCreate loads username, password and psaid from the "user" preferences and closes the
 * screen through an alert if psaid is empty. It also fills two spinners whose listeners keep
 * coupon_type and coupon_quantity current. The purchase button calls utiCoupon, which builds a GET
 * URL from those fields and sends it on a lazily created Volley queue. The server's status and
 * message are then shown in a dialog. onDestroy stops the queue if one was created.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UTICoupon extends AppCompatActivity {

    Spinner spinner_coupon_type,spinner_coupon_quantity;
    ArrayList<String> list_coupon_type = new ArrayList<>();
    ArrayList<String> list_coupon_quantity = new ArrayList<>();

    Button button_purchase_uti;

    LinearLayout linearLayout_uti_purchase_main;

    /**
     * Both values start empty and are set only by the spinner listeners. coupon_type holds "1" or
     * "2", and coupon_quantity holds "1" to "10".
     */
    String coupon_type = "",coupon_quantity = "";

    String username = "",password = "",psaid = "";
    ProgressDialog progressDialog;

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    TextView textView_username_psaid;

    private static final String TAG = UTICoupon.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uticoupon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog =new ProgressDialog(this);

        linearLayout_uti_purchase_main = (LinearLayout)findViewById(R.id.ll_UTI_purchase_main);

        // Missing keys fall back to "", which is what the psaid check below tests for.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

        username = sharedPreferences.getString("username","");
        password = sharedPreferences.getString("password","");
        psaid = sharedPreferences.getString("psaid","");

        // No return follows, so the rest of onCreate still builds the hidden form while the alert
        // is up. Pressing OK finishes the activity.
        if (psaid.equals("")){
            linearLayout_uti_purchase_main.setVisibility(View.GONE);

            final Dialog dialog1 = new Dialog(UTICoupon.this);
            dialog1.setContentView(R.layout.custom_alert);

            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("PSA ID Required Please Login To Website And Create PSA ID");

            Button dialog_ok = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }
            });
            dialog1.show();
        }

        textView_username_psaid = (TextView)findViewById(R.id.textView_pan_username_psaid);



        textView_username_psaid.setText(psaid);

        spinner_coupon_type = (Spinner)findViewById(R.id.spinner_coupon_type);
        spinner_coupon_quantity = (Spinner)findViewById(R.id.spinner_coupon_quantity);

        button_purchase_uti = (Button)findViewById(R.id.button_submit_purchase_request);

        button_purchase_uti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utiCoupon();
            }
        });

        // The list order defines the code that is sent: "Physical Card" at index 0 sends "1" and
        // "Virtual Card" at index 1 sends "2". Reordering these lines changes which type the
        // server receives.
        list_coupon_type.add("Physical Card");
        list_coupon_type.add("Virtual Card");

        // Labels are sent verbatim as the qty parameter, so the allowed range is exactly what is
        // added here.
        list_coupon_quantity.add("1");
        list_coupon_quantity.add("2");
        list_coupon_quantity.add("3");
        list_coupon_quantity.add("4");
        list_coupon_quantity.add("5");
        list_coupon_quantity.add("6");
        list_coupon_quantity.add("7");
        list_coupon_quantity.add("8");
        list_coupon_quantity.add("9");
        list_coupon_quantity.add("10");

        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.support_simple_spinner_dropdown_item, list_coupon_type);

        spinner_coupon_type.setAdapter(adapter);

        ArrayAdapter adapter_quantity = new ArrayAdapter(this,
                R.layout.support_simple_spinner_dropdown_item, list_coupon_quantity);

        spinner_coupon_quantity.setAdapter(adapter_quantity);

        spinner_coupon_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reading the selected item and looking up its index yields the same number as the
                // position argument, because the adapter wraps list_coupon_type directly.
                String s = spinner_coupon_type.getItemAtPosition(spinner_coupon_type.getSelectedItemPosition()).toString();

                // coupon type is sent as its 1-based position in the list
                int index = list_coupon_type.indexOf(s);

                coupon_type = String.valueOf(index + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_coupon_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                coupon_quantity = spinner_coupon_quantity.getItemAtPosition(spinner_coupon_quantity.getSelectedItemPosition()).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Runs once per button tap. Each tap sends a new purchase request, and a tap while a dialog is
     * open is blocked only by the non-cancelable progress dialog.
     */
    public void utiCoupon(){
        // The queue is created on the first tap and reused afterwards, and onDestroy relies on it
        // being null when no request was ever made.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The return here stops the request from being built, and OK in this alert also closes the
        // screen.
        if (new DetectConnection().internetIsConnected() != true) {
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(UTICoupon.this);
            dialog1.setContentView(R.layout.custom_alert);
            TextView remark = (TextView) dialog1.findViewById(R.id.remark);
            remark.setText("Please Check Internet Connection");

            Button dialog_ok = (Button) dialog1.findViewById(R.id.dialog1ButtonOK);

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    finish();
                }
            });
            dialog1.show();
            return;
        }

        // Only the stored strings pass through Uri.encode, so a username "a b" becomes "a%20b".
        // Quantity and type are inserted raw because they are digit strings from the lists. For
        // example, Physical Card with quantity 3 appends "&qty=3&coupan_type=1".
        String url = "https://remit.example/api/v1/pancard-transaction-now?username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&psaid="+Uri.encode(psaid)+"&qty="+coupon_quantity+"&coupan_type="+coupon_type+"";

        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // response
                progressDialog.dismiss();

                try {
                    // The body must be a JSON object holding both "status" and "message". Either
                    // one missing throws and leads to the "Something Went Wrong" toast.
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    // Status "1" gets a dialog titled "Success" and "0" an untitled one. Any other
                    // status shows nothing, although the progress dialog is already gone.
                    if (status.equals("1")) {
                        final Dialog dialog = new Dialog(UTICoupon.this);
                        dialog.setContentView(R.layout.custom_alert);
                        dialog.setTitle("Success");

                        TextView remark = (TextView) dialog.findViewById(R.id.remark);
                        remark.setText(message);


                        Button dialog_ok = (Button) dialog.findViewById(R.id.dialog1ButtonOK);

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                    if (status.equals("0")) {
                        final Dialog dialog = new Dialog(UTICoupon.this);
                        dialog.setContentView(R.layout.custom_alert);


                        TextView remark = (TextView) dialog.findViewById(R.id.remark);
                        remark.setText(message);


                        Button dialog_ok = (Button) dialog.findViewById(R.id.dialog1ButtonOK);

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UTICoupon.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(UTICoupon.this, "Timeout ", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(UTICoupon.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    Toast.makeText(UTICoupon.this, " Server Problem ", Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(UTICoupon.this, "Network Issue", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {


                    Toast.makeText(UTICoupon.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is dismissed for every error type, including types no branch
                // above matches, which show no toast.
                progressDialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());
            }
        });

        // With zero retries, a timed-out purchase is not resent automatically, so each tap
        // produces at most one request.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);

    }







    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home/up is handled, and it closes the screen. Returning true consumes every menu
        // item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps pending requests from being dispatched after the activity is
        // gone. The null check covers screens where utiCoupon never ran.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
