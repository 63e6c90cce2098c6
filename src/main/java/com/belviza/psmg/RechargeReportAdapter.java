/*
 * Binds each RechargeReportPOJO in a list to one row of the recharge_report_details layout,
 * copying its nine fields into nine TextViews. The adapter keeps the caller's list rather than a
 * copy, so items the caller appends show once the adapter is notified.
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

public class RechargeReportAdapter extends RecyclerView.Adapter<RechargeReportAdapter.ViewHolder> {
    List<RechargeReportPOJO> rechargeReportPOJOS ;
    Context context;

    /**
     * Caches the row's TextViews once, at creation, so binding a recycled row needs no further
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_amount, text_id, text_txnid, text_number, text_provider, text_commisson, text_date, text_total_balance, text_status;

        ViewHolder(View itemView) {
            super(itemView);
            this.text_amount = itemView.findViewById(R.id.textView_details_amount);
            this.text_id = itemView.findViewById(R.id.textView_details_id);
            this.text_txnid = itemView.findViewById(R.id.textView_details_txnid);
            this.text_number = itemView.findViewById(R.id.textView_details_number);
            this.text_provider = itemView.findViewById(R.id.textView_details_provider);
            this.text_commisson = itemView.findViewById(R.id.textView_details_commisson);
            this.text_date = itemView.findViewById(R.id.textView_details_date);
            this.text_total_balance = itemView.findViewById(R.id.textView_details_total_balance);
            this.text_status = itemView.findViewById(R.id.textView_details_status);
        }
    }

    /**
     * Stores the list reference as given, so the adapter and its caller share one list.
     */
    public RechargeReportAdapter(Context context, List<RechargeReportPOJO> rechargeReportPOJOS) {
        this.context = context;
        this.rechargeReportPOJOS = rechargeReportPOJOS;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent is still
     * passed so the layout's params are resolved against it.
     */
    @NonNull
    @Override
    public RechargeReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the row layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_report_details, parent, false);
        RechargeReportAdapter.ViewHolder viewHolder = new RechargeReportAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position must be below getItemCount(); every field is set on each bind, so a recycled
        // row shows none of its previous item's text.
        RechargeReportPOJO rechargeReportPOJO = rechargeReportPOJOS.get(position);
        holder.text_txnid.setText(rechargeReportPOJO.getTxnid());
        holder.text_number.setText(rechargeReportPOJO.getNumber());
        holder.text_date.setText(rechargeReportPOJO.getDate());
        holder.text_total_balance.setText(rechargeReportPOJO.getTotal_balance());
        holder.text_status.setText(rechargeReportPOJO.getStatus());
        holder.text_commisson.setText(rechargeReportPOJO.getCommisson()) ;
        holder.text_id.setText(rechargeReportPOJO.getId());
        holder.text_provider.setText(rechargeReportPOJO.getProvidr());
        holder.text_amount.setText(rechargeReportPOJO.getAmount());
    }

    /**
     * Reads the live list size, so it reflects appends made through the shared list.
     */
    @Override
    public int getItemCount() {
        // Return the size of your dataset (invoked by the layout manager)
        return rechargeReportPOJOS.size();
    }
}
