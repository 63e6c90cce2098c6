/*
 * Shows a list of CAServicesReportPOJO records in a RecyclerView, one inflated
 * ca_services_report_details row per record. The constructor keeps a reference to the caller's
 * list, and getItemCount reads that list's size on every call. onBindViewHolder copies ten getter
 * values of the record at the bound position into text views that ViewHolder looked up once, when
 * the row was created. Changes to the list appear only after the owner calls a notify method on
 * the adapter.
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

public class CAServicesReportAdapter extends RecyclerView.Adapter<CAServicesReportAdapter.ViewHolder> {

    Context context;
    List<CAServicesReportPOJO> caServicesReportPOJOS;

    /**
     * The list is stored, not copied, so adds or removes the caller makes through the same
     * reference change what getItemCount and onBindViewHolder see.
     */
    public CAServicesReportAdapter(Context context, List<CAServicesReportPOJO> caServicesReportPOJOS)
    {
        this.context = context;
        this.caServicesReportPOJOS = caServicesReportPOJOS;
    }

    @NonNull
    @Override
    public CAServicesReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the row its layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ca_services_report_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CAServicesReportAdapter.ViewHolder viewHolder, int i) {

        // Position i comes from the RecyclerView and runs from 0 to getItemCount() minus one, so
        // this get stays inside the list.
        CAServicesReportPOJO caServicesReportPOJO = caServicesReportPOJOS.get(i);
        viewHolder.text_id.setText(caServicesReportPOJO.getId());
        viewHolder.text_date.setText(caServicesReportPOJO.getCreated_at());
        viewHolder.text_main_category.setText(caServicesReportPOJO.getCategory_name());
        viewHolder.text_sub_category.setText(caServicesReportPOJO.getSub_category_name());
        viewHolder.text_name.setText(caServicesReportPOJO.getName());
        viewHolder.text_mobile.setText(caServicesReportPOJO.getMobile_number());
        viewHolder.text_email.setText(caServicesReportPOJO.getEmail());
        viewHolder.text_address.setText(caServicesReportPOJO.getAddress1());
        viewHolder.text_ca_remark.setText(caServicesReportPOJO.getAdmin_remark());
        viewHolder.text_status.setText(caServicesReportPOJO.getStatus_id());
    }

    @Override
    public int getItemCount() {
        return caServicesReportPOJOS.size();
    }

    /**
     * Holding the ten views here means findViewById runs once per inflated row rather than on
     * every rebind while scrolling.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_id;
        TextView text_date;
        TextView text_main_category;
        TextView text_sub_category;
        TextView text_name;
        TextView text_mobile;
        TextView text_email;
        TextView text_address;
        TextView text_ca_remark;
        TextView text_status;



        ViewHolder(View view)
        {
            super(view);

            text_id = view.findViewById(R.id.textView_details_id);

            text_date = view.findViewById(R.id.textView_details_date);

            text_main_category = view.findViewById(R.id.textView_details_main_category);

            text_sub_category = view.findViewById(R.id.textView_details_sub_category);

            text_name = view.findViewById(R.id.textView_details_name);

            text_mobile = view.findViewById(R.id.textView_details_mobile);

            text_email = view.findViewById(R.id.textView_details_email);

            text_address =  view.findViewById(R.id.textView_details_address);

            text_ca_remark = view.findViewById(R.id.textView_details_ca_remark);

            text_status =  view.findViewById(R.id.textView_details_status);


        }
    }
}
