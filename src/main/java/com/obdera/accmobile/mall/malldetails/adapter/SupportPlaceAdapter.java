/*
 * Shows supported venue options as selectable text rows. A row is highlighted when its bean
 * reports isSelect, and a tap reports the row position through the SelectCallback.
 * setSupportPlaces makes sure the first entry starts out selected before anything is shown.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.mall.malldetails.callback.SelectCallback;
import com.obdera.accmobile.mall.malldetails.entity.ProductInfo;

import java.util.List;

/** 支持场地的 */
public class SupportPlaceAdapter extends RecyclerView.Adapter {
    private List<ProductInfo.ResultBean.SupportPlaceBean> supportPlaces;
    private SelectCallback clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createPlaceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceViewHolder((PlaceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return supportPlaces == null ? 0 : supportPlaces.size();
    }

    public PlaceViewHolder createPlaceViewHolder(ViewGroup parent, int viewType) {

        View itemView = View.inflate(
                 parent.getContext(), R.layout.mall_details_open_course_adapter_item, null);
        return new PlaceViewHolder(itemView);
    }

    public void bindPlaceViewHolder(PlaceViewHolder holder, int position) {
        holder.titleView.setText(supportPlaces.get(position).getInfoName());
        // Selection comes only from the bean; a tap does not change it here.
        holder.titleView.setSelected(supportPlaces.get(position).isSelect());

        // Sends the bind-time position; nothing happens if no listener has been set.
        holder.titleView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (clickListener != null) {
                            clickListener.onSelect(position);
                        }
                    }
                });
    }

    public void setClickListener(SelectCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null or empty list is ignored, so the previous list and its rows stay on screen rather
     * than being cleared.
     */
    public void setSupportPlaces(List<ProductInfo.ResultBean.SupportPlaceBean> supportPlaces) {
        if (supportPlaces == null || supportPlaces.size() <= 0) {
            return;
        }
        // The first bean is forced to selected and changed in place, so the caller's list sees the
        // change. Other beans are left alone: flags false, true become true, true, and two rows
        // are highlighted.
        if (!supportPlaces.get(0).isSelect()) {
            ProductInfo.ResultBean.SupportPlaceBean place = supportPlaces.get(0);
            place.setSelect(true);
            supportPlaces.set(0, place);
        }
        this.supportPlaces = supportPlaces;
        notifyDataSetChanged();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public PlaceViewHolder(View item) {
            super(item);
            this.titleView = item.findViewById(R.id.open_course_tv);
        }
    }
}
