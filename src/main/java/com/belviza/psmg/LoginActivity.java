/*
 * Presents the login form, links to sign-up and password reset, and sends the entered mobile
 * number and password to the server with Volley. On a "success" status it saves the credentials
 * and several profile fields in the "user" preferences, then opens Drawer and finishes. Any other
 * status shows the server's message. Network failures become toasts chosen by error type, and
 * onDestroy stops the queue created on the first login attempt.
 */
package com.belviza.psmg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LoginActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    EditText et_mobile, et_password;
    Button login;
    TextView link_to_SignUp, link_to_ForgetPassword;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    private final static String TAG = LoginActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressDialog = new ProgressDialog(this);

        login = (Button) findViewById(R.id.button_login);
        et_mobile = (EditText) findViewById(R.id.editText_mobile_login);
        et_password = (EditText) findViewById(R.id.editText_password_login);
        link_to_SignUp = (TextView) findViewById(R.id.textView_link_to_SignUp);
        link_to_ForgetPassword = (TextView) findViewById(R.id.textView_link_to_ForgetPassword);
        // Each link finishes this screen after starting the next one, so Back from sign-up or
        // reset does not return here.
        link_to_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignUp.class));
                finish();
            }
        });
        link_to_ForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    /**
     * Reads both fields and refuses to send when either is empty, then issues one GET. The
     * non-cancelable spinner covers the screen until a callback dismisses it.
     */
    public void login() {
        final String mobile = et_mobile.getText().toString();
        final String password = et_password.getText().toString();
        // Only emptiness is checked; a string of spaces passes and is sent as typed.
        if (mobile.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The queue is built once and reused for later attempts.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        String url = "https://service.example/api/v1/login?username=" + Uri.encode(mobile) + "&password=" + Uri.encode(password);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    // Only the exact string "success" logs in. A missing status key throws
                    // JSONException, which is printed and leaves the user on this screen with no
                    // message.
                    if (json.getString("status").equals("success")) {
                        // These values go into the same "user" file that FundTransfer reads its
                        // credentials from.
                        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                        editor.putString("username", mobile);
                        editor.putString("password", password);
                        // optString returns an empty string for an absent key, so all six keys are
                        // always written, replacing whatever an earlier login stored.
                        for (String key : new String[]{"name", "email", "balance", "bbps_id", "bc_id", "psaid"}) {
                            editor.putString(key, json.optString(key));
                        }
                        // commit writes synchronously, so Drawer and the screens it opens see the
                        // new values as soon as they start.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, Drawer.class));
                        finish();
                    } else {
                        // Shows the server's own text. If the reply lacks "message", the
                        // JSONException is printed and no toast appears.
                        Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // NoConnectionError subclasses NetworkError in Volley, so it is tested first to
                // show "Timeout" rather than "Network Issue". Unmatched error types only reach the
                // log.
                if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                    Toast.makeText(LoginActivity.this, "Timeout ", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(LoginActivity.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(LoginActivity.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(LoginActivity.this, "Network Issue", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(LoginActivity.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Error :" + volleyError.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
