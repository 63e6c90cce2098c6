/*
 * Binds RequestReportPOJO records to rows inflated from request_report_details, one row per list
 * element. It keeps the caller's list reference rather than a copy, so the activity changes rows
 * by mutating that list and notifying the adapter. ViewHolder looks up the nine TextViews once per
 * inflated row, and onBindViewHolder then copies the nine string fields of the record at position
 * i into them.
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

public class RequestReportAdapter extends RecyclerView.Adapter<RequestReportAdapter.ViewHolder> {

    Context context;
    /**
     * Read live by getItemCount and onBindViewHolder, so changes to the list appear only after a
     * notify call.
     */
    List<RequestReportPOJO> requestReportPOJOS;

    public RequestReportAdapter(Context context, List<RequestReportPOJO> requestReportPOJOS) {
        this.context = context;
        this.requestReportPOJOS = requestReportPOJOS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the layout's params.
        View viewList = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.request_report_details, viewGroup, false);
        return new ViewHolder(viewList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // RecyclerView asks only for positions from 0 to getItemCount() minus one, so get(i) stays
        // in range.
        RequestReportPOJO requestReportPOJO = requestReportPOJOS.get(i);
        viewHolder.text_id.setText(requestReportPOJO.getId());
        viewHolder.text_payment_date.setText(requestReportPOJO.getPayment_date());
        viewHolder.text_netbank_id.setText(requestReportPOJO.getNetbank_id());
        viewHolder.text_pmethod_id.setText(requestReportPOJO.getPmethod_id());
        viewHolder.text_amount.setText(requestReportPOJO.getAmount());
        viewHolder.text_bankref.setText(requestReportPOJO.getBankref());
        viewHolder.text_status_id.setText(requestReportPOJO.getStatus_id());
        viewHolder.text_user_id.setText(requestReportPOJO.getUser_id());
        viewHolder.text_created_at.setText(requestReportPOJO.getCreated_at());

    }

    @Override
    public int getItemCount() {
        return requestReportPOJOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_id, text_payment_date, text_netbank_id, text_pmethod_id, text_amount, text_bankref,
                text_status_id, text_user_id, text_created_at;

        /**
         * Each id must exist in request_report_details; otherwise the field is null and the first
         * bind throws.
         */
        ViewHolder(View viewItem) {
            super(viewItem);
            text_id             = (TextView) viewItem.findViewById(R.id.textView_details_id);
            text_payment_date   = (TextView) viewItem.findViewById(R.id.textView_details_payment_date);
            text_netbank_id     = (TextView) viewItem.findViewById(R.id.textView_details_net_bank_id);
            text_pmethod_id     = (TextView) viewItem.findViewById(R.id.textView_details_payment_method_id);
            text_amount         = (TextView) viewItem.findViewById(R.id.textView_details_amount);
            text_bankref        = (TextView) viewItem.findViewById(R.id.textView_details_bankref);
            text_status_id      = (TextView) viewItem.findViewById(R.id.textView_details_status_id);
            text_user_id        = (TextView) viewItem.findViewById(R.id.textView_details_user_id);
            text_created_at     = (TextView) viewItem.findViewById(R.id.textView_details_created_at);

        }
    }
}
