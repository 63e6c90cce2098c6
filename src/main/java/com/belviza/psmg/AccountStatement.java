/*
 * Loads the signed-in user's account statement from a web API and lists it in a scrolling view.
 * onCreate builds an empty list, wraps it in an AccountStatementAdapter and attaches it, then
 * calls accountStatement. accountStatement shows a blocking spinner, checks connectivity and sends
 * one GET request carrying the stored credentials. The success callback parses a JSON array into
 * AccountStatementPOJO rows appended to that same list, while the error callback turns the Volley
 * error type into a short toast. The request queue is created lazily and stopped in onDestroy.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatement extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    AccountStatementAdapter  accountStatementAdapter;

    /**
     * Backing list shared by reference with the adapter, so rows appended here become visible
     * after a notify call.
     */
    List<AccountStatementPOJO> accountStatementPOJOS;

    ProgressDialog progressDialog ;

    private StringRequest mStringRequest;

    private RequestQueue mRequestQueue;


    /**
     * Scratch fields overwritten for every parsed row; after a response they hold the values of
     * the last element in the array.
     */
    String id = "";
    String txnid = "";
    String number = "";
    String provider = "";
    String amount = "";
    String commisson = "";
    String date ="";
    String total_balance = "";
    String status = "";

    private static final String TAG = AccountStatement.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);

        // Shows the action bar's up arrow; its click arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(AccountStatement.this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new);

        layoutManager = new LinearLayoutManager(AccountStatement.this);

        recyclerView.setLayoutManager(layoutManager);

        accountStatementPOJOS = new ArrayList<>();

        accountStatementAdapter = new AccountStatementAdapter(AccountStatement.this,accountStatementPOJOS);

        recyclerView.setAdapter(accountStatementAdapter);

        // Called last so the list and adapter exist before any response can append to them.
        accountStatement();
    }

    public void accountStatement(){

        progressDialog.setMessage(" Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Made non-cancelable so the back key cannot hide the spinner while the request is in
        // flight; it is dismissed in both callbacks and in the offline branch.
        progressDialog.setCancelable(false);

        final DetectConnection cd;
        cd = new DetectConnection();

        // When the check reports no connection, the spinner is closed and an alert is shown whose
        // OK button also finishes the activity, and no request is sent.
        if(!cd.internetIsConnected()) {
            progressDialog.dismiss();
            final Dialog alertDialog = new Dialog(AccountStatement.this);
            alertDialog.setContentView(R.layout.custom_alert);
            TextView text = (TextView) alertDialog.findViewById(R.id.remark);
            text.setText("Please Check Internet Connection");

            Button dialogButton = (Button) alertDialog.findViewById(R.id.dialog1ButtonOK);
            // if button is clicked, close the custom dialog and the screen
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });

            alertDialog.show();
            return;
        }

        // Credentials come from the private "user" preferences; a missing key yields an empty
        // string, which is still sent.
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String password = prefs.getString("password", "");

        // Each value is percent-encoded with Uri.encode so spaces or ampersands in it cannot split
        // the query string.
        String url = "https://api.example/api/v1/account-statement?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(AccountStatement.this);

        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Volley delivers this on the main thread, so the dialog and views can be touched
                // directly.
                progressDialog.dismiss();

                try {

                    JSONArray json_array = new JSONArray(response);

                    // An empty array skips the loop, leaving the list empty so the toast below
                    // fires. A missing key makes getString throw JSONException, which jumps to the
                    // catch; rows appended before that point stay in the list.
                    for (int i = 0; i < json_array.length(); i++) {

                        JSONObject jsonObject1 = json_array.getJSONObject(i);

                        id = jsonObject1.getString("id");
                        txnid = jsonObject1.getString("txnid");
                        provider = jsonObject1.getString("provider");
                        status = jsonObject1.getString("status");
                        commisson = jsonObject1.getString("commisson");
                        total_balance = jsonObject1.getString("total_balance");
                        number = jsonObject1.getString("number");
                        date = jsonObject1.getString("date");
                        amount = jsonObject1.getString("amount");



                        AccountStatementPOJO accountStatementPOJO = new AccountStatementPOJO();

                        accountStatementPOJO.setTxnid(txnid);
                        accountStatementPOJO.setId(id);
                        accountStatementPOJO.setAmount(amount);
                        accountStatementPOJO.setStatus(status);
                        accountStatementPOJO.setProvidr(provider);
                        accountStatementPOJO.setCommisson(commisson);
                        accountStatementPOJO.setTotal_balance(total_balance);
                        accountStatementPOJO.setNumber(number);
                        accountStatementPOJO.setDate(date);

                        accountStatementPOJOS.add(accountStatementPOJO);

                        // Notifies once per appended row, e.g. three notifications for a
                        // three-element array.
                        accountStatementAdapter.notifyDataSetChanged();
                    }

                    // A fresh adapter over the same list is attached, so the view rebinds from the
                    // complete list.
                    accountStatementAdapter = new AccountStatementAdapter(AccountStatement.this, accountStatementPOJOS);

                    recyclerView.setAdapter(accountStatementAdapter);
                    
                     // getItemCount is the list size, so this is zero only when the array had no
                     // elements.
                     if (accountStatementAdapter.getItemCount() == 0){
                        Toast.makeText(AccountStatement.this,"No Account Statement",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // Checked first because NoConnectionError is a subclass of NetworkError; if the
                // NetworkError branch came earlier, lost connections would show "Network Issue"
                // instead. Errors of any other type show no toast but are still logged below.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(AccountStatement.this,"Timeout ",Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(AccountStatement.this,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(AccountStatement.this," Server Problem ",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(AccountStatement.this,"Network Issue",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(AccountStatement.this,"Problem In Parsing",Toast.LENGTH_SHORT).show();

                }

                Log.i(TAG, "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes the screen, but true is returned for every item, marking each
        // as handled.
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so pending requests are not processed after the screen is
        // gone; the queue stays null when the offline branch returned before creating it.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
