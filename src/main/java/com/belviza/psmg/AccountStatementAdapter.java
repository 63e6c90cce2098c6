/*
 * Binds account statement rows to cards and lets the user file a complaint about any row.
 * onBindViewHolder copies the nine string fields of an AccountStatementPOJO into the holder's text
 * views. Each holder's dispute button reads the values back from those views and collects a remark
 * in a dialog. accountStatement then sends them with the stored credentials as a GET request, and
 * the response's status and message decide whether a success dialog or a toast is shown. Holder
 * fields carry the values from the click handler to the request and its callback, so the click
 * must run before accountStatement.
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

public class AccountStatementAdapter extends RecyclerView.Adapter<AccountStatementAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so rows the owner appends show up after it calls a notify
     * method.
     */
    List<AccountStatementPOJO> accountStatementPOJOS;


    public AccountStatementAdapter(Context context,List<AccountStatementPOJO> accountStatementPOJOS) {
        this.context = context;
        this.accountStatementPOJOS = accountStatementPOJOS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.account_statement_details,parent,false);

        AccountStatementAdapter.ViewHolder viewHolder = new AccountStatementAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position comes from RecyclerView and lies in 0..getItemCount()-1, so get stays in range
        // while the list is only appended to.
        AccountStatementPOJO accountStatementPOJO = accountStatementPOJOS.get(position);

        holder.text_txnid.setText(accountStatementPOJO.getTxnid());
        holder.text_number.setText(accountStatementPOJO.getNumber());
        holder.text_date.setText(accountStatementPOJO.getDate());
        holder.text_total_balance.setText(accountStatementPOJO.getTotal_balance());
        holder.text_status.setText(accountStatementPOJO.getStatus());
        holder.text_commisson.setText(accountStatementPOJO.getCommisson());
        holder.text_id.setText(accountStatementPOJO.getId());
        holder.text_provider.setText(accountStatementPOJO.getProvidr());
        holder.text_amount.setText(accountStatementPOJO.getAmount());

    }

    @Override
    public int getItemCount() {
        return accountStatementPOJOS.size();
    }

    /**
     * Non-static inner class, so its handlers can use the adapter's context field for preferences,
     * dialogs, toasts and the request queue.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_amount ;
        TextView text_id ;
        TextView text_txnid ;
        TextView text_status ;
        TextView text_number ;
        TextView text_provider ;
        TextView text_commisson ;
        TextView text_date ;
        TextView text_total_balance ;
        Button button_dispute ;

        ProgressDialog progressDialog ;

        private StringRequest mStringRequest;

        private RequestQueue mRequestQueue;

        /**
         * Filled in the click handler and read later by accountStatement and the success callback;
         * each holder keeps its own copies.
         */
        String username = "";
        String password = "";

        String report_id = "";
        String txnid = "";
        String number = "";
        String amount = "";
        String remark = "";


        ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder; recycled holders keep these references and only
            // their text is replaced on bind.
            button_dispute = (Button) itemView.findViewById(R.id.dispute_button);

            text_amount = (TextView)itemView.findViewById(R.id.textView_details_amount);
            text_id = (TextView)itemView.findViewById(R.id.textView_details_id);
            text_txnid = (TextView)itemView.findViewById(R.id.textView_details_txnid);
            text_number = (TextView)itemView.findViewById(R.id.textView_details_number);
            text_provider = (TextView)itemView.findViewById(R.id.textView_details_provider);
            text_commisson = (TextView)itemView.findViewById(R.id.textView_details_commisson);
            text_date = (TextView)itemView.findViewById(R.id.textView_details_date);
            text_total_balance = (TextView)itemView.findViewById(R.id.textView_details_total_balance);
            text_status = (TextView)itemView.findViewById(R.id.textView_details_status);


            button_dispute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Credentials are read at click time, so the values currently in preferences
                    // are used; missing keys give empty strings.
                    SharedPreferences prefs = context.getSharedPreferences("user",Context.MODE_PRIVATE);
                    username = prefs.getString("username","");
                    password = prefs.getString("password","");

                    // Complaint values come from the row's displayed text, which onBindViewHolder
                    // set from the POJO at this holder's current position.
                    report_id = text_id.getText().toString();
                    // All whitespace is removed from the transaction id, e.g. "AB 12 34" becomes
                    // "AB1234"; the other values are sent as displayed.
                    txnid = text_txnid.getText().toString().replaceAll("\\s+", "");
                    number = text_number.getText().toString();
                    amount = text_amount.getText().toString();

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.custom_complaint_account_statement);
                    dialog.setTitle("Complaint");

                    // The remark field in this layout has the id report_id; the report_id field
                    // sent with the request comes from text_id instead.
                    final EditText editText_complaints = (EditText) dialog.findViewById(R.id.report_id);
                    Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                    // if button is clicked, close the custom dialog
                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    // submit the complaint; once it is booked, show the entered remark
                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remark = String.valueOf(editText_complaints.getText());

                            // Only a truly empty field is rejected and keeps the dialog open; a
                            // remark of just spaces passes isEmpty and is sent.
                            if (remark.isEmpty()){
                                Toast.makeText(context,"Please Fill the Complaint",Toast.LENGTH_SHORT).show();
                            }else {
                                // The request is only queued here, so the dialog closes at once
                                // and the outcome appears later as a toast or alert.
                                accountStatement();
                                dialog.dismiss();
                            }

                        }
                    });

                    dialog.show();

                }
            });
        }

        public void accountStatement(){

            // Each holder creates its queue on first submit and reuses it for later complaints
            // from the same holder.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);

            // Every parameter is percent-encoded, so a remark containing spaces or an ampersand
            // stays one value.
            String url = "https://api.example/api/v1/book-complain?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&report_id=" + Uri.encode(report_id) + "&number=" + Uri.encode(number) + "&amount=" + Uri.encode(amount) + "&txnid=" + Uri.encode(txnid) + "&remark=" + Uri.encode(remark);

            mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // A response that is not a JSON object, or lacks status or message, throws
                    // JSONException and is only printed.
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String txnstatus = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // Both status and the exact message text must match; any other
                        // combination, such as status "1" with different wording, shows nothing.
                        if (txnstatus.equals("1") && message.equals("your message Successfully updated")) {

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.setContentView(R.layout.custom_alert);
                            alertDialog.setTitle("Success");
                            TextView text = (TextView) alertDialog.findViewById(R.id.remark);
                            // The success dialog echoes the remark the user entered, not text from
                            // the response.
                            text.setText(remark);

                            Button dialogButton = (Button) alertDialog.findViewById(R.id.dialog1ButtonOK);
                            // if button is clicked, close the custom dialog
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        } else if (txnstatus.equals("0") && message.equals("complaint already booked")) {

                            // A duplicate complaint shows the server's message as a toast only,
                            // with no dialog.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Placed before the NetworkError branch because NoConnectionError subclasses
                    // it; error types not listed produce no toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        Toast.makeText(context,"Timeout ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {

                        Toast.makeText(context,"User Authentication Fail",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {

                        Toast.makeText(context," Server Problem ",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {

                        Toast.makeText(context,"Network Issue",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {

                        Toast.makeText(context,"Problem In Parsing",Toast.LENGTH_SHORT).show();

                    }
                }
            });
            mRequestQueue.add(mStringRequest);
        }
    }
}
