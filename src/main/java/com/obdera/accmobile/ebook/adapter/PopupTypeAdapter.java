/*
 * Shows type names in a popup list, and takes each row's selected look from the parallel
 * selectedStates list, which must have an entry for every index of types. A click passes the row's
 * TextView, its position and the previously clicked position to the listener, then records the
 * clicked position. The adapter never changes selectedStates itself, so any change to the
 * highlight has to come from the caller updating that list and refreshing.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.CityClassifyScreenBean;

import java.util.ArrayList;
import java.util.List;

public class PopupTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CityClassifyScreenBean.DataBean.TypesBean> types;
    /**
     * Stays 0 until the first click, so the first click reports 0 as the last position.
     */
    private int selectedPosition;
    private OnPopupSelectListener listener;
    /**
     * Read by the same index as types; a shorter list fails on bind.
     */
    private ArrayList<Boolean> selectedStates;

    public PopupTypeAdapter(Context context, List<CityClassifyScreenBean.DataBean.TypesBean> types, ArrayList<Boolean> selectedStates) {
        this.context = context;
        this.types = types;
        this.selectedStates = selectedStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PopupViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.popup_recyclerview_item, null);
        PopupViewHolder holder = new PopupViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PopupViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class PopupViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public PopupViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.popup_recyclerView_tv);

        }
    }
    public interface OnPopupSelectListener {
        void onItemSelected(TextView textView, int newPosition, int lastPotion);
    }

    public void setListener(OnPopupSelectListener listener) {
        this.listener = listener;

    }

    public void bindHolder(final PopupViewHolder holder, final int position) {
        // The selected flag lets the TextView's selected-state drawables and colors mark the
        // chosen type.
        holder.nameView.setSelected(selectedStates.get(position));
        holder.nameView.setText(types.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener is called before selectedPosition is updated, so it receives the
                // previous click; clicking row 1 and then row 3 gives (1, 0) and then (3, 1).
                listener.onItemSelected( holder.nameView, position, selectedPosition);
                selectedPosition = position;
            }
        });
    }
}
