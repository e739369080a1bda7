/*
 * Shows category filter labels. Each label's selected state comes from a Boolean list that runs
 * parallel to the items. A tap reports the new and the previously tapped position to the
 * ScreenSelectListener. The adapter never changes selectStates itself, so the listener must update
 * that list and refresh the rows before a new selection shows.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选adapter
 */

public class FreeBookScreenAdapter extends RecyclerView.Adapter{

    private Context context;

    private List<FreeBookClassify.FreeShopListBean> items;

    /**
     * Starts at 0, so the first tap reports 0 as the old position even if no label was tapped
     * before.
     */
    private int selectedPosition;

    /**
     * Entry i gives the selected state of items.get(i). A list shorter than items throws
     * IndexOutOfBoundsException when a row is bound.
     */
    private ArrayList<Boolean> selectStates;

    private ScreenSelectListener listener;

    public FreeBookScreenAdapter(Context context, List<FreeBookClassify.FreeShopListBean> items, ArrayList<Boolean> selectStates) {
        this.context = context;
        this.items = items;
        this.selectStates = selectStates;
    }

    public ScreenViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.free_book_screen_adapter_item, null);
        ScreenViewHolder holder = new ScreenViewHolder(itemView);
        return holder;
    }

    public void setListener(ScreenSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(ScreenViewHolder holder, final int position) {
        holder.labelText.setText(items.get(position).getTypeName());
        holder.labelText.setSelected(selectStates.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener runs before the field is updated, so it receives the previous tap
                // as oldPosition. For example, tapping 2 and then 5 reports (5, 2).
                listener.onScreenSelected(position,selectedPosition);
                selectedPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, the items list is used here without a null check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ScreenViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class ScreenViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelText;

        public ScreenViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.free_book_screen_adapter_tv);
        }
    }

    /**
     * Receives the newly tapped position and the position tapped before it.
     */
    public interface ScreenSelectListener{
        void onScreenSelected(int newPosition, int oldPosition);
    }

}
