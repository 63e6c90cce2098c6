/*
 * Renders each MyCommissionPOJO as a row showing its provider and commission. The constructor
 * keeps the caller's list reference, so rows the activity appends appear after it notifies or
 * attaches a new adapter, and getItemCount is that list's size.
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

public class MyCommissionAdapter extends RecyclerView.Adapter<MyCommissionAdapter.ViewHolder> {

    Context context;
    List<MyCommissionPOJO> myCommissionPOJOS;

    public MyCommissionAdapter(Context context, List<MyCommissionPOJO> myCommissionPOJOS) {
        this.context = context;
        this.myCommissionPOJOS = myCommissionPOJOS;
    }

    @NonNull
    @Override
    public MyCommissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_commission_details, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommissionAdapter.ViewHolder viewHolder, int i) {
        // Both fields are set on every bind, so recycled rows keep no stale text.
        MyCommissionPOJO myCommissionPOJO = myCommissionPOJOS.get(i);
        viewHolder.text_provider.setText(myCommissionPOJO.getProvider());
        viewHolder.text_commission.setText(myCommissionPOJO.getCommission());
    }

    @Override
    public int getItemCount() {
        return myCommissionPOJOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_provider, text_commission;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in my_commission_details, or binding fails on a null view.
            text_provider = itemView.findViewById(R.id.textView_details_provider);
            text_commission = itemView.findViewById(R.id.textView_details_commission);
        }
    }
}
