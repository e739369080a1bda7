/*
 * Shows a flat row of shortcut items built from two parallel arrays: titles[i] and iconIds[i]
 * describe item i. The item count comes from titles alone, so iconIds must be at least as long as
 * titles. Tapping an item logs the click and passes that item's title to the listener, if one is
 * set.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.callback.ResultCallback;

public class StudyTopAdapter extends RecyclerView.Adapter {


    /**
     * Drawable resource ids, matched to titles by index.
     */
    private int[] iconIds;
    private String[] titles;
    private ResultCallback<String> listener;
    private Context context;

    /**
     * Stores the array only; call notifyDataSetChanged after changing it.
     */
    public void setIconIds(int[] iconIds) {
             this.iconIds=iconIds;
    }

    public void setTitles(String[] titles) {
              this.titles=titles;
    }

    public void setListener(ResultCallback<String> listener){
               this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null titles array shows nothing, and iconIds is not consulted here.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because every holder is built by createTopViewHolder.
            bindTopItem((TopItemViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopViewHolder(parent,viewType);
    }

    public TopItemViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_top_item, parent, false);
        return new TopItemViewHolder(view);
    }

    public void bindTopItem(TopItemViewHolder holder, final int position) {
        holder.nameView.setText(titles[position]);
        // A shorter iconIds array throws an ArrayIndexOutOfBoundsException at the first position
        // it lacks.
        holder.iconView.setImageResource(iconIds[position]);
        // The position is captured when the row is bound, so the callback receives the title bound
        // to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(null!=listener){
                  listener.accept(titles[position]);
                }
            }
        });
    }

    public class TopItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;

        public TopItemViewHolder(View rootView) {
            super(rootView);
            iconView = (ImageView) rootView.findViewById(R.id.study_icon);
            nameView = (TextView) rootView.findViewById(R.id.study_name);
        }
    }
}
