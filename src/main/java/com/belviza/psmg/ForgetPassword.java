/*
 * Resets a password in two steps. The first button sends the mobile number to a forgot-password
 * endpoint; the reply's status, otpid, mobile and message go into fields and "password"
 * preferences, and on status "1" the number layout is hidden and the OTP/new-password layout
 * shown. The second button sends otpid, the typed OTP, the new password and the mobile number to a
 * store endpoint, and opens LoginActivity on status "1". forgetPassword must succeed first,
 * because only its reply fills otpid. Both requests share one lazily created Volley queue, stopped
 * in onDestroy.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    private static final String TAG = ForgetPassword.class.getName();
    /**
     * Created on first use by either request method and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Created in onCreate and replaced by forgetPassword; confirmForgetPaswword reuses whatever
     * instance the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Read again from the EditText before each request, and overwritten by the mobile value in the
     * forgot-password reply.
     */
    String mobile = "";
    /**
     * Set only from the forgot-password reply and sent as id in the confirm step; it stays empty
     * if the confirm step runs first.
     */
    String otpid = "";
    String id = "";
    String otp = "";
    String new_password = "";
    String message = "";
    /**
     * The first layout collects the number; the second, shown after a successful OTP request,
     * collects the OTP and the new password.
     */
    LinearLayout linearLayout_enter_mobile_for_otp;
    LinearLayout linearLayout_enter_otp_and_new_password;

    Button button_send_otp;
    Button button_submit_otp_and_new_password;
    EditText editText_mobile;
    EditText editText_otp;
    EditText editText_new_password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        editText_otp = (EditText) findViewById(R.id.editText_confirm_otp);
        editText_new_password = (EditText) findViewById(R.id.editText_confirm_new_password);
        linearLayout_enter_mobile_for_otp = (LinearLayout) findViewById(R.id.ll_forget_password_enter_number);
        linearLayout_enter_otp_and_new_password = (LinearLayout) findViewById(R.id.ll_forget_password_confirm_otp_and_new_password);
        button_send_otp = (Button) findViewById(R.id.button_send_otp);
        button_submit_otp_and_new_password = (Button) findViewById(R.id.button_submit_new_password_and_otp);
        editText_mobile = (EditText) findViewById(R.id.editText_mobile_for_otp);
        // This captures the text at creation; both request methods read the EditText again, so
        // this value is replaced before any use.
        mobile = editText_mobile.getText().toString();


        button_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        button_submit_otp_and_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the number layout again before confirming; after a successful OTP step it
                // is already hidden.
                linearLayout_enter_mobile_for_otp.setVisibility(View.GONE);
                confirmForgetPaswword();

            }
        });
    }

    /**
     * Shows a progress dialog, stops with an alert if the connectivity check fails, then sends
     * otpid, OTP, new password and mobile to the store endpoint and acts on the returned status.
     */
    public void confirmForgetPaswword()
    {
        progressDialog.setMessage("Login Please wait..."); /// Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // When the check returns false, the progress dialog closes, an alert whose OK ends the
        // screen is shown, and the return keeps the request from being sent.
        if (!new DetectConnection().internetIsConnected())
        {
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_alert);
            TextView textView = (TextView) dialog.findViewById(R.id.remark);
            textView.setText("Please Check Internet Connection");
            Button btnOk = (Button) dialog.findViewById(R.id.dialog1ButtonOK);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    return;
                }
            });
            dialog.show();
            return;
        }
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(ForgetPassword.this);
        mobile = editText_mobile.getText().toString();
        otp = editText_otp.getText().toString();
        // All three inputs are read at send time, so edits made after the OTP step are included.
        new_password = editText_new_password.getText().toString();
        // Query values are encoded so that characters such as '&' or '#' cannot break the request
        String url = "https://billpay.example/api/v1/forgot-password-store?" + "id=" + Uri.encode(otpid) + "&otp=" + Uri.encode(otp) +
                "&password=" + Uri.encode(new_password) + "&mobile=" + Uri.encode(mobile);
        mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Status "1" opens LoginActivity and "0" asks the user to check the
                            // OTP. Any other status, or a reply that fails to parse, only
                            // dismisses the progress dialog and shows no message.
                            if (status.equals("1"))
                            {
                                // This activity is not finished, so it stays on the back stack
                                // behind the login screen.
                                Intent mIntent = new Intent(ForgetPassword.this,LoginActivity.class);
                                startActivity(mIntent);
                            }
                            else if(status.equals("0"))
                            {
                                Toast.makeText(ForgetPassword.this, "Please Check OTP", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested before its parent type, NetworkError, so it gets the
                // "Timeout" message and not "Network Issue".
                if(error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(ForgetPassword.this, "Timeout ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(ForgetPassword.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ServerError)
                {
                    Toast.makeText(ForgetPassword.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof NetworkError)
                {
                    Toast.makeText(ForgetPassword.this, "Network Issue", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ParseError)
                {
                    Toast.makeText(ForgetPassword.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Sends the entered number to the forgot-password endpoint and moves to the OTP layout on
     * status "1". There is no connectivity check here; a missing network shows up through the
     * error listener.
     */
    public void forgetPassword()
    {
        progressDialog = new ProgressDialog(ForgetPassword.this);
        progressDialog.setMessage(" Please wait..."); /// Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(ForgetPassword.this);
        mobile = editText_mobile.getText().toString();
        // The endpoint takes the number as "number", while the store endpoint calls it "mobile".
        String url = "https://billpay.example/api/v1/forgot-password?" + "number=" + Uri.encode(mobile);
        mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Starts empty, so a reply that fails to parse before status is read
                        // leaves "" and ends at the invalid-number toast.
                        String status = "";
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getString("status");
                            // getString throws on the first missing key. Example: a reply of
                            // {"status":"0","message":"x"} sets status to "0", then throws at
                            // otpid, so nothing is written to preferences and the toast is shown.
                            otpid = jsonObject.getString("otpid");
                            mobile = jsonObject.getString("mobile");
                            message = jsonObject.getString("message");
                            // commit writes the values synchronously; only the otpid field, not
                            // these preferences, is used by the confirm step on this screen.
                            SharedPreferences mPrefs = getSharedPreferences("password", MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = mPrefs.edit();
                            mEditor.putString("otpid",otpid);
                            mEditor.putString("mobile",mobile);
                            mEditor.putString("message",message);
                            mEditor.putString("status",status);
                            mEditor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This check sits outside the try block, so it runs even when parsing
                        // failed part way through.
                        if (status.equals("1"))
                        {
                            linearLayout_enter_mobile_for_otp.setVisibility(View.GONE);
                            linearLayout_enter_otp_and_new_password.setVisibility(View.VISIBLE);
                        }
                        else
                            {
                            Toast.makeText(ForgetPassword.this, "Please Enter A Valid Number", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(ForgetPassword.this, "Timeout ", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(ForgetPassword.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ServerError)
                {
                    Toast.makeText(ForgetPassword.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof NetworkError)
                {
                    Toast.makeText(ForgetPassword.this, "Network Issue", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ParseError)
                {
                    Toast.makeText(ForgetPassword.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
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
