/*
 * Shows a plain list of service names, one TextView per string. A null list gives zero rows, and
 * each call to setServices replaces the list and redraws every row.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.List;

/** 课程服务的 */
public class ServiceAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so later edits to the caller's list show only after a notify call.
     */
    private List<String> services;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServiceViewHolder((ServiceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root layout params in the XML are not applied.
        View itemView = View.inflate(
                 parent.getContext(), R.layout.mall_details_sup_service_adapter_item, null);
        return new ServiceViewHolder(itemView);
    }

    public void bindServiceViewHolder(ServiceViewHolder holder, int position) {
        // Each string is shown as it is; these rows have no click handling.
        holder.nameView.setText(services.get(position));
    }

    public void setServices(List<String> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public ServiceViewHolder(View item) {
            super(item);
            this.nameView = item.findViewById(R.id.tv_sup_service_adapter_item);
        }
    }
}
