/*
 * Collects name, mobile, email and password, validates them locally, and registers the user
 * through a GET request to a sign-up web service. signUp runs the checks in a fixed order, showing
 * a toast and returning at the first failure. It then shows a non-cancelable spinner and queues a
 * Volley string request whose URL carries all four values. On a "success" status it saves the
 * mobile number and password as "username" and "password" in the "user" preferences, where the
 * report screen reads them, and opens LoginActivity. Network errors show a toast and close the
 * screen; the login link and the back key both lead to LoginActivity.
 */
package com.belviza.psmg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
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

public class SignUp extends AppCompatActivity {
    ProgressDialog progressDialog;
    EditText et_email, et_password, et_mobile, et_name;
    Button sign_up;
    TextView link_to_Login;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    private final static String TAG = SignUp.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // One dialog is built here and reused for every attempt; signUp configures and shows it
        // each time.
        progressDialog = new ProgressDialog(this);

        sign_up = (Button) findViewById(R.id.button_sign_up);
        et_name = (EditText) findViewById(R.id.editText_name_SignUp);
        et_mobile = (EditText) findViewById(R.id.editText_mobile_SignUp);
        et_email = (EditText) findViewById(R.id.editText_email_SignUp);
        et_password = (EditText) findViewById(R.id.editText_password_SignUp);
        link_to_Login = (TextView) findViewById(R.id.textView_link_to_Login);
        link_to_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the start removes this screen, so back from the login screen
                // does not return here.
                Intent login = new Intent(SignUp.this, LoginActivity.class);
                startActivity(login);
                finish();
            }
        });

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });
    }

    public void signUp() {
        final String name = et_name.getText().toString();
        final String email = et_email.getText().toString();
        final String mobile = et_mobile.getText().toString();
        final String password = et_password.getText().toString();
        // The first check fires only when all four inputs are empty, and the second only when
        // mobile, email and password are empty but a name was typed; otherwise each field is
        // checked in turn.
        if (name.isEmpty() && email.isEmpty() && mobile.isEmpty() && password.isEmpty()) {
            Toast.makeText(this, "please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        } else if ((mobile.isEmpty()) && (email.isEmpty()) && (password.isEmpty())) {
            Toast.makeText(SignUp.this, "Please fill  rest fields", Toast.LENGTH_SHORT).show();
            return;
        } else {

            if (mobile.isEmpty()) {
                Toast.makeText(this, "please fill mobile", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Only the length is tested: "9876543210" passes, while "98765" or any
                // twelve-character entry is rejected.
                boolean Mobilelength = (mobile.length() == 10);
                if (Mobilelength == false) {
                    Toast.makeText(this, "Please enter valid number", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (email.isEmpty()) {
                Toast.makeText(this, " please fill email", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Boolean email_validate = Patterns.EMAIL_ADDRESS.matcher(email).matches();
                if (email_validate == false) {
                    Toast.makeText(this, "Enter valid email id", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (password.isEmpty()) {
                Toast.makeText(this, "please fill password", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only after every check passes; because the dialog cannot be cancelled, both
        // listeners below must dismiss it.
        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // Each value is escaped separately, so an "@" in the email becomes "%40" and an "&" in the
        // password cannot start a new parameter.
        String url = "https://service.example/api/v1/sign-up?name=" + Uri.encode(name) + "&email=" + Uri.encode(email)
                + "&mobile=" + Uri.encode(mobile) + "&password=" + Uri.encode(password);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    // The body must be a JSON object with both "status" and "message"; missing
                    // either throws JSONException and shows the generic toast.
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);

                    // These take a value already stored under "status" or "message" in the "user"
                    // preferences when one exists, and the server's value otherwise; this class
                    // never writes those keys.
                    String status_name = sharedPreferences.getString("status", status);
                    String message_error = sharedPreferences.getString("message", message);

                    if (status_name.equals("success")) {
                        // The values are read again from the EditTexts at response time, not from
                        // the locals captured before the request; commit() writes the file before
                        // returning.
                        SharedPreferences.Editor creater = sharedPreferences.edit();
                        creater.putString("username", et_mobile.getText().toString());
                        creater.putString("password", et_password.getText().toString());
                        creater.commit();
                        Intent signupSuccess = new Intent(SignUp.this, LoginActivity.class);
                        startActivity(signupSuccess);
                        finish();
                    } else if (status_name.equals("failure") && message_error.equals("User Allready Register")) {
                        Toast.makeText(SignUp.this, "User Allready Register....please Login", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SignUp.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // NoConnectionError is tested before NetworkError because Volley derives it from
                // NetworkError. Each matched branch closes the screen, while an unmatched error
                // type is only logged and the form stays open.
                if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                    Toast.makeText(SignUp.this, "Timeout ", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(SignUp.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(SignUp.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(SignUp.this, "Network Issue", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(SignUp.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                    finish();
                }
                Log.i(TAG, "Error :" + volleyError.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to LoginActivity; this activity is finished before the default
        // handling runs.
        Intent loginPage = new Intent(this, LoginActivity.class);
        startActivity(loginPage);
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when signUp never got past validation.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
