/*
 * Displays ComplainReportPOJO records in a RecyclerView, inflating one complain_report_details row
 * per record. It keeps the caller's list by reference, and getItemCount reads the list's current
 * size. onBindViewHolder writes seven getter values of the record at the bound position into views
 * cached by ViewHolder. ComplainReport appends to that list and calls notifyDataSetChanged so that
 * new rows appear.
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

public class ComplainReportAdapter extends RecyclerView.Adapter<ComplainReportAdapter.ViewHolder> {

    Context context;
    List<ComplainReportPOJO> complainReportPOJOS;

        /**
         * No copy is made, so appends by the owning activity show up here once it notifies the
         * adapter.
         */
        public ComplainReportAdapter(Context context, List<ComplainReportPOJO> complainReportPOJOS)
        {
            this.context = context;
            this.complainReportPOJOS = complainReportPOJOS;
        }


    @NonNull
    @Override
    public ComplainReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row; the parent is passed
        // only so the row gets its layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.complain_report_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Position i is always below getItemCount(), which is the list's size, so the get stays in
        // range.
        ComplainReportPOJO complainReportPOJO = complainReportPOJOS.get(i);
        viewHolder.text_ticket_number.setText(complainReportPOJO.getTicket_number());
        viewHolder.text_report_id.setText(complainReportPOJO.getReport_id());
        viewHolder.text_date.setText(complainReportPOJO.getDate());
        viewHolder.text_message.setText(complainReportPOJO.getMessage());
        viewHolder.text_admin_message.setText(complainReportPOJO.getAdmin_message());
        viewHolder.text_admin_reply.setText(complainReportPOJO.getAdmin_reply());
        viewHolder.text_status.setText(complainReportPOJO.getStatus());
    }

    @Override
    public int getItemCount() {
        return complainReportPOJOS.size();
    }



    /**
     * The seven views are looked up once when a row is inflated, so rebinding while scrolling
     * skips the findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_ticket_number;
        TextView text_report_id;
        TextView text_date;
        TextView text_message;
        TextView text_admin_message;
        TextView text_admin_reply;
        TextView text_status;



        ViewHolder(View view)
        {
            super(view);

            text_ticket_number = view.findViewById(R.id.textView_details_ticket_number);

            text_report_id = view.findViewById(R.id.textView_details_report_id);

            text_date = view.findViewById(R.id.textView_details_date);

            text_message = view.findViewById(R.id.textView_details_message);

            text_admin_message = view.findViewById(R.id.textView_details_admin_message);

            text_admin_reply = view.findViewById(R.id.textView_details_admin_reply);

            text_status =  view.findViewById(R.id.textView_details_status);


        }
    }
}
