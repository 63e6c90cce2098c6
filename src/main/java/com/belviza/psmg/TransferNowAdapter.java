/*
 * Binds TransferNowPOJO records to rows inflated from transaction_details, showing five of each
 * record's fields. It reads the caller's list directly, so rows change only when that list is
 * mutated and the adapter is notified. ViewHolder looks up the five TextViews once per inflated
 * row so they are reused across binds.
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

public class TransferNowAdapter extends RecyclerView.Adapter<TransferNowAdapter.ViewHolder> {
    Context context;
    /**
     * Not copied, so the caller's later edits to this list are what getItemCount reports.
     */
    List<TransferNowPOJO> transferNowPOJOS;

    public TransferNowAdapter(Context context, List<TransferNowPOJO> transferNowPOJOS) {
        this.context = context;
        this.transferNowPOJOS = transferNowPOJOS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row keep its layout params while
        // RecyclerView adds it.
        View viewList = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_details, viewGroup, false);
        return new ViewHolder(viewList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        TransferNowPOJO transferNowPOJO = transferNowPOJOS.get(i);

        // Views are paired by getter, not by matching names: receipt_id goes to the order-id view,
        // receipt_bank_ref to the UTR view and receipt_profit to the charge view.
        viewHolder.textView_details_order_id.setText(transferNowPOJO.getReceipt_id());
        viewHolder.textView_details_utr.setText(transferNowPOJO.getReceipt_bank_ref());
        viewHolder.textView_details_status.setText(transferNowPOJO.getReceipt_status());
        viewHolder.textView_details_charge.setText(transferNowPOJO.getReceipt_profit());
        viewHolder.textView_details_amount.setText(transferNowPOJO.getReceipt_amount());


    }

    @Override
    public int getItemCount() {
        return transferNowPOJOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_details_order_id, textView_details_utr,
                textView_details_status, textView_details_charge, textView_details_amount;

        /**
         * Each id must exist in transaction_details, or the field stays null and binding throws.
         */
        ViewHolder(View viewItem) {
            super(viewItem);
            textView_details_order_id = (TextView) viewItem.findViewById(R.id.textView_details_order_id);
            textView_details_utr = (TextView) viewItem.findViewById(R.id.textView_details_utr);
            textView_details_status = (TextView) viewItem.findViewById(R.id.textView_details_status);
            textView_details_charge = (TextView) viewItem.findViewById(R.id.textView_details_charge);
            textView_details_amount = (TextView) viewItem.findViewById(R.id.textView_details_amount);


        }
    }
}
