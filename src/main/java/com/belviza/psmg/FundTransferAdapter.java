/*
 * Shows a list of accounts, each row with a name, mobile number, balance and a transfer button,
 * and sends a fund transfer for the row that was tapped. The list of FundTransferPOJO items is
 * bound into ViewHolder rows, and each row also keeps its item's child id. Tapping the button
 * reads the stored credentials and opens a dialog for an amount and a remark. Once both are
 * filled, transferNow sends one GET request and reports the JSON status with a dialog or a toast.
 * Each holder keeps its own progress dialog, request queue and form values.
 */
package com.belviza.psmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTransferAdapter extends RecyclerView.Adapter <FundTransferAdapter.ViewHolder>
{

    /**
     * Used for preferences, dialogs, toasts and the request queue; Dialog and ProgressDialog are
     * built on it, so it must be a context that can show windows.
     */
    Context context;
    /**
     * The adapter keeps the caller's list itself, so positions and the item count always reflect
     * that same list object.
     */
    List<FundTransferPOJO> fundTransferPOJOS;

    public FundTransferAdapter (Context context,List<FundTransferPOJO> fundTransferPOJOS)
    {
        this.context = context;
        this.fundTransferPOJOS = fundTransferPOJOS;
    }

    @NonNull
    @Override
    public FundTransferAdapter.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's params resolve.
        View view =
                LayoutInflater.from (parent.getContext ())
                        .inflate (R.layout.fund_transfer_details, parent, false);
        return new FundTransferAdapter.ViewHolder (view);
    }


    @Override
    public void onBindViewHolder (@NonNull FundTransferAdapter.ViewHolder holder, int position ) {

        FundTransferPOJO fundTransferPOJO = fundTransferPOJOS.get(position);

        holder.text_name.setText (fundTransferPOJO.getName());
        holder.text_mobile.setText (fundTransferPOJO.getMobile());
        holder.text_balance.setText (fundTransferPOJO.getBalance());
        // The child id is stored on the holder because holders are recycled; rebinding overwrites
        // it, so a later tap always transfers to the row currently shown.
        holder.child_id = fundTransferPOJO.getChild_id();

    }


    @Override
    public int getItemCount () {

        return fundTransferPOJOS.size();
    }


    /**
     * A non-static inner class so the click handlers and transferNow can reach the adapter's
     * context.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        Button button_transfer_fund;

        /**
         * These fields carry state from the click handlers into transferNow; the credentials are
         * reloaded on every tap, and amount and remark are set just before each request.
         */
        String username = "";
        String password = "";
        String child_id = "";
        String name = "";
        String mobile = "";
        String balance = "";
        String amount = "";
        String remark = "";

        TextView text_name, text_mobile, text_balance;


        ProgressDialog progressDialog;
        /**
         * Created lazily on the first transfer and reused by later transfers from this holder.
         */
        private RequestQueue mRequestQueue;
        private StringRequest mStringRequest;

        ViewHolder (View view )
        {
            super (view);

            button_transfer_fund = (Button)view.findViewById (R.id.transfer_fund_button);
            text_name = (TextView)view.findViewById (R.id.textView_details_name);
            text_mobile = (TextView)view.findViewById (R.id.textView_details_mobile);
            text_balance = (TextView)view.findViewById (R.id.textView_details_balance);

            button_transfer_fund.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {

                    // Read on each tap rather than once, so changed credentials apply at once; a
                    // missing key gives an empty string.
                    SharedPreferences sharedPreferences = context.getSharedPreferences ("user", Context.MODE_PRIVATE);
                    username = sharedPreferences.getString ("username", "");
                    password = sharedPreferences.getString ("password", "");

                    final Dialog dialog = new Dialog (context);
                    dialog.setContentView (R.layout.custom_fund_transfer_now);
                    dialog.setTitle ("Transfer Fund");
                    final EditText editText_amount = (EditText) dialog.findViewById (R.id.amount);
                    final EditText editText_complaints = (EditText) dialog.findViewById (R.id.remark);

                    // set the custom dialog buttons

                    Button cancel = (Button) dialog.findViewById (R.id.dialogButtonCancel);
                    final Button ok = (Button) dialog.findViewById (R.id.dialogButtonOK);
                    // if button is clicked, close the custom dialog
                    cancel.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick (View v) {

                            dialog.dismiss();


                        }
                    });

                    ok.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick (View v) {
                            // String.valueOf turns the Editable into a plain String; an empty
                            // field gives "".
                            remark = String.valueOf (editText_complaints.getText ());
                            amount = String.valueOf (editText_amount.getText ());
                            // Both empty is checked first so the user gets one combined message;
                            // the amount is only checked for being non-empty, not for being a
                            // number.
                            if (remark.isEmpty () && amount.isEmpty ()) {
                                Toast.makeText (context, "Please Fill The Fields", Toast.LENGTH_SHORT).show ();

                            } else if (remark.isEmpty ()) {
                                Toast.makeText (context, "Please Fill The Remark", Toast.LENGTH_SHORT).show ();
                            } else if (amount.isEmpty ()) {
                                Toast.makeText (context, "Please Fill The Amount", Toast.LENGTH_SHORT).show ();
                            } else {

                                // transferNow reads the amount and remark fields set just above;
                                // the request is asynchronous, so the form closes while the
                                // spinner stays up.
                                transferNow();
                                dialog.dismiss ();

                            }

                        }
                    });
                    dialog.show ();
                }
            });
        }

        public void transferNow()
        {

            progressDialog = new ProgressDialog (context);
            progressDialog.setMessage (" wait...");
            progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate (true);
            progressDialog.show ();
            // Made non-cancelable after show so the back key cannot hide the spinner while the
            // request is pending.
            progressDialog.setCancelable (false);

            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
            // Each value is passed through Uri.encode so that reserved characters cannot split the
            // query; for example, a remark of "rent & fee" becomes "rent%20%26%20fee".
            String URL = "https://payments.example/api/v1/transfer-now?username=" + Uri.encode (username) + "&password=" + Uri.encode (password) + "&child_id=" + Uri.encode (child_id) + "&amount=" + Uri.encode (amount) + "&remark=" + Uri.encode (remark);

            mStringRequest = new StringRequest (Request.Method.GET, URL, new Response.Listener<String> () {
                @Override
                public void onResponse (String response) {
                    progressDialog.dismiss ();

                    JSONObject jsonObject = null;
                    try {

                        // The body must be a JSON object with string keys status and message; a
                        // missing key or a non-JSON body throws JSONException and ends in the
                        // toast below.
                        jsonObject = new JSONObject (response);

                        String Status = jsonObject.getString ("status");
                        String Message = jsonObject.getString ("message");

                        // Only the exact value "success" shows the message dialog; any other
                        // status gives the short failure toast.
                        if (Status.equals ("success") )
                        {
                            final Dialog alertDialog = new Dialog (context);
                            alertDialog.setContentView (R.layout.custom_alert);

                            // This local remark hides the holder's remark field inside this block.
                            TextView remark = (TextView) alertDialog.findViewById (R.id.remark);
                            remark.setText (Message);

                            Button okButton = (Button) alertDialog.findViewById (R.id.dialog1ButtonOK);

                            okButton.setOnClickListener (new View.OnClickListener () {
                                @Override
                                public void onClick (View v) {
                                    progressDialog.dismiss ();
                                    alertDialog.dismiss ();
                                }
                            });
                            alertDialog.show ();

                        }

                        else {
                            Toast.makeText (context, "Transfer Fial",
                                    Toast.LENGTH_SHORT).show ();
                        }

                    } catch (JSONException e) {

                        e.printStackTrace ();
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                    }

                }

            }, new Response.ErrorListener () {
                @Override
                public void onErrorResponse (VolleyError error) {
                    progressDialog.dismiss ();
                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before the NetworkError branch to get the "Timeout" text; error types
                    // not listed here show no toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        Toast.makeText (context, "Timeout ",
                                Toast.LENGTH_SHORT).show ();


                    } else if (error instanceof AuthFailureError) {

                        Toast.makeText (context, "User Authentication Fail",
                                Toast.LENGTH_SHORT).show ();

                    } else if (error instanceof ServerError) {

                        Toast.makeText (context, " Server Problem ",
                                Toast.LENGTH_SHORT).show ();

                    } else if (error instanceof NetworkError) {

                        Toast.makeText (context, "Network Issue",
                                Toast.LENGTH_SHORT).show ();
                    } else if (error instanceof ParseError) {

                        Toast.makeText (context, "Problem In Parsing",
                                Toast.LENGTH_SHORT).show ();

                    }
                }
            });

            // Zero retries means Volley sends the transfer request only once per confirmation,
            // even after a timeout.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add (mStringRequest);

        }




    }



}
