/*
 * Lets a logged-in user change their password. onCreate reads the stored username and password
 * from the "user" preferences and wires the button to changePassword. changePassword validates the
 * three inputs, shows a blocking spinner, checks connectivity and sends a GET request through a
 * queue created on first use. The response listener parses a status and message, and on status "1"
 * wipes the saved preferences and sends the user to LoginActivity. Error responses are mapped to a
 * toast and most of them close the screen; onDestroy stops the queue.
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

public class ChangePassword extends AppCompatActivity {

    Button button_set;
    EditText editText_old_password, editText_new_password, editText_confirm_new_password;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    /**
     * username and password are filled once in onCreate, so a change to the stored credentials
     * while this screen is open is not picked up by later requests.
     */
    String username ="", password ="", URL ="";
    String old_password ="", new_password = "", confirm_new_password = "";
    private static final String TAG = ChangePassword.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressDialog = new ProgressDialog(this);
        sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);

        username = sharedPreferences.getString("username","");
        password = sharedPreferences.getString("password",new_password);

        editText_old_password = findViewById(R.id.old_password);
        editText_new_password = findViewById(R.id.new_password);
        editText_confirm_new_password = findViewById(R.id.confirm_new_password);

        button_set = findViewById(R.id.set_password);
        button_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changePassword();

            }
        });
    }

    private void changePassword() {
        old_password = editText_old_password.getText().toString();
        new_password  = editText_new_password.getText().toString();
        confirm_new_password = editText_confirm_new_password.getText().toString();
        // Checks run in a fixed order, and the first failure shows one toast and returns before
        // any dialog or request is made. This first test matches only when every field is blank;
        // otherwise each field is checked on its own. Example: old empty, new "abc", confirm "abc"
        // passes the first three tests and stops at the old-password check, while old filled, new
        // "abc", confirm "abd" reaches the mismatch check.
        if(old_password.isEmpty() && new_password.isEmpty() && confirm_new_password.isEmpty())
        {
            Toast.makeText(ChangePassword.this, "Please Fill the Feilds", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (new_password.isEmpty())
        {
            Toast.makeText(ChangePassword.this, "Please Fill The New Password ", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (confirm_new_password.isEmpty())
        {
            Toast.makeText(ChangePassword.this, "Please Fill  Confirm Password", Toast.LENGTH_SHORT).show();
            return;
        }

        else if (old_password.isEmpty())
        {
            Toast.makeText(ChangePassword.this, "Please Fill The Old Password  Password", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!new_password.equals(confirm_new_password))
        {
            Toast.makeText(ChangePassword.this, "Confirm Password Does Not Match", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // When offline, the spinner is dismissed and a dialog is shown whose OK button also
        // finishes the activity; the return keeps the request from being built.
        if (!new DetectConnection().internetIsConnected()){
            progressDialog.dismiss();
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_alert);
            TextView title = dialog.findViewById(R.id.remark);
            title.setText("Please Check Internet Connection");
            Button dialog_button = (Button)dialog.findViewById(R.id.dialog1ButtonOK);
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();

                }
            });
            dialog.show();
            return;
        }

        // The queue is made once per activity and reused by later clicks until onDestroy stops it.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        // Each value goes through Uri.encode so characters such as &, = or spaces inside a
        // password stay within their own query parameter instead of splitting it.
        URL = "https://app-backend.example/api/v1/change-password?username=" + Uri.encode(username) +"&password=" + Uri.encode(password) + "&old_password=" + Uri.encode(old_password) + "&new_password=" + Uri.encode(new_password) ;

        mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                    try {
                        // getString throws JSONException when "status" or "message" is missing,
                        // which lands in the catch below; the spinner is already gone by then and
                        // the user sees no toast.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        /* Status 0*/
                        if (status.equals("0"))
                        {
                            // With status "0", only these two exact message texts produce a toast;
                            // any other message with status "0" gives no feedback.
                            if (message.equals("Wrong Login Detail")) {
                                Toast.makeText(ChangePassword.this, message, Toast.LENGTH_SHORT).show();
                            }
                            if(message.equals("password not match")){
                                Toast.makeText(ChangePassword.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }
                        /* Status 1*/
                        if (status.equals("1"))
                        {
                            // clear removes every key in the "user" file, not only the password,
                            // and commit writes synchronously, so the preferences are empty before
                            // LoginActivity starts.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(ChangePassword.this, message, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ChangePassword.this,LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley's NoConnectionError extends NetworkError, so it has to be tested before
                // the NetworkError branch; here it is reported as "Timeout". Each matched type
                // toasts and finishes, while an error type not listed gets no toast and the screen
                // stays open.
                if ( error instanceof TimeoutError || error instanceof NoConnectionError){
                    Toast.makeText(ChangePassword.this, "Timeout ", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(ChangePassword.this, "User Authentication Fail", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (error instanceof ServerError) {
                    Toast.makeText(ChangePassword.this, " Server Problem ", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(ChangePassword.this, "Network Issue", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (error instanceof ParseError) {
                    Toast.makeText(ChangePassword.this, "Problem In Parsing", Toast.LENGTH_SHORT).show();
                    finish();
                }

                // finish does not tear the activity down at once, so the spinner is still
                // dismissed on every error path, including those that already called finish.
                progressDialog.dismiss();
                Log.i(TAG, "Error :" + error.toString());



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
