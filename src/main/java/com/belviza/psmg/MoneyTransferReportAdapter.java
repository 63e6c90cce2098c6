/*
 * Binds each MoneyTransferReportPOJO in a list to one inflated row, copying fourteen string fields
 * into matching TextViews. The constructor keeps the caller's list reference, so the activity's
 * appends appear after it calls notifyDataSetChanged or attaches a new adapter. getItemCount is
 * that list's size. ViewHolder looks up a row's views once, so onBindViewHolder only sets text
 * when a row is recycled.
 */
package com.belviza.psmg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MoneyTransferReportAdapter extends RecyclerView.Adapter<MoneyTransferReportAdapter.ViewHolder> {

    Context context;
    List<MoneyTransferReportPOJO> moneyTransferReportPOJOS;

    /**
     * No copy is taken; the caller keeps ownership of the list and may keep appending to it.
     */
    public MoneyTransferReportAdapter(Context context, List<MoneyTransferReportPOJO> moneyTransferReportPOJOS) {
        this.context = context;
        this.moneyTransferReportPOJOS = moneyTransferReportPOJOS;
    }

    @NonNull
    @Override
    public MoneyTransferReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.money_transfer_report_details, viewGroup, false);
        return new MoneyTransferReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyTransferReportAdapter.ViewHolder viewHolder, int i) {
        // i is the adapter position in [0, getItemCount()); every field is rewritten below, so a
        // recycled row shows none of its previous item's text.
        MoneyTransferReportPOJO reportPOJO = moneyTransferReportPOJOS.get(i);
        viewHolder.text_txnid.setText(reportPOJO.getTxnid());
        viewHolder.text_sender_number.setText(reportPOJO.getSender_number());
        viewHolder.text_date.setText(reportPOJO.getDate());
        viewHolder.text_total_balance.setText(reportPOJO.getTotal_balance());
        viewHolder.text_status.setText(reportPOJO.getStatus());
        viewHolder.text_name.setText(reportPOJO.getName());
        viewHolder.text_amount.setText(reportPOJO.getAmount());
        viewHolder.text_id.setText(reportPOJO.getId());
        viewHolder.text_provider.setText(reportPOJO.getProvider());
        viewHolder.text_bank_name.setText(reportPOJO.getBank_name());
        viewHolder.text_charge.setText(reportPOJO.getCharge());
        viewHolder.text_account_number.setText(reportPOJO.getAccount_number());
        viewHolder.text_ifsc.setText(reportPOJO.getIfsc());
        viewHolder.text_mode.setText(reportPOJO.getMode());
    }

    @Override
    public int getItemCount() {
        return moneyTransferReportPOJOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One view per displayed field, each filled in onBindViewHolder.
         */
        TextView text_amount, text_id, text_txnid, text_sender_number, text_provider, text_name, text_mode, text_account_number, text_charge, text_ifsc ,
                text_bank_name, text_date, text_total_balance, text_status;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in money_transfer_report_details; a missing one leaves a null
            // field and fails at bind time.
            text_amount = itemView.findViewById(R.id.textView_details_amount);
            text_id = itemView.findViewById(R.id.textView_details_id);
            text_txnid = itemView.findViewById(R.id.textView_details_txnid);
            text_sender_number = itemView.findViewById(R.id.textView_details_sender_number);
            text_provider = itemView.findViewById(R.id.textView_details_provider);
            text_name = itemView.findViewById(R.id.textView_details_name);
            text_mode = itemView.findViewById(R.id.textView_details_mode);
            text_account_number = itemView.findViewById(R.id.textView_details_account_number);
            text_charge = itemView.findViewById(R.id.textView_details_charge);
            text_ifsc = itemView.findViewById(R.id.textView_details_ifsc);
            text_bank_name = itemView.findViewById(R.id.textView_details_bank_name);
            text_date = itemView.findViewById(R.id.textView_details_date);
            text_total_balance = itemView.findViewById(R.id.textView_details_total_balance);
            text_status = itemView.findViewById(R.id.textView_details_status);
        }
    }
}
