/*
 * Binds points with their question counts to RecyclerView rows and passes taps out by position to
 * an optional listener. The list is held as given, not copied.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.PointWithCount;

import java.util.List;

/**
 * 错题（收藏）知识点列表：知识点名与题数
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.Holder> {

    public interface OnPointClickListener {
        void onPointClick(int position);
    }

    private final Context context;
    /**
     * The caller's own list; after changing it, the caller must notify the adapter.
     */
    private final List<PointWithCount> points;
    private OnPointClickListener listener;

    public PointAdapter(Context context, List<PointWithCount> points) {
        this.context = context;
        this.points = points;
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, R.layout.ebook_simple_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PointWithCount point = points.get(position);
        holder.name.setText(point.getPointName());
        // The count is a String, so setText shows it as text, while an int here would be taken as
        // a string resource id. A null count shows as empty.
        holder.count.setText(point.getPointErrorQuesCnt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the position this row had when it was bound.
                    listener.onPointClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return points == null ? 0 : points.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            // Hides the shared layout's icon, leaving the name and count slots.
            itemView.findViewById(R.id.ebook_item_icon).setVisibility(View.GONE);
            name = (TextView) itemView.findViewById(R.id.ebook_item_text);
            count = (TextView) itemView.findViewById(R.id.ebook_item_extra);
        }
    }
}
