/*
 * Binds a list of centers to RecyclerView rows, each showing the center name and a downloaded
 * label when isDownload is "1". The adapter keeps its own list, which setData replaces as a whole,
 * and passes taps out by position to an optional listener.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.Center;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试中心列表：中心名，已下载的标“已下载”
 */
public class CenterListAdapter extends RecyclerView.Adapter<CenterListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * A private copy, so later changes to the caller's list show only after setData is called
     * again.
     */
    private final List<Center> centers = new ArrayList<>();
    private OnItemClickListener listener;

    public CenterListAdapter(Context context, List<Center> centers) {
        this.context = context;
        setData(centers);
    }

    public void setData(List<Center> centers) {
        this.centers.clear();
        // A null list leaves the adapter empty instead of failing.
        if (centers != null) {
            this.centers.addAll(centers);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the shared simple item layout, and viewType is ignored.
        return new Holder(View.inflate(context, R.layout.ebook_simple_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Center center = centers.get(position);
        holder.name.setText(center.getCenterName());
        // Any value other than "1", null included, sets empty text; setting it on every bind
        // clears a label left behind by a reused holder.
        holder.state.setText("1".equals(center.getIsDownload()) ? context.getString(R.string.exam_center_downloaded) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return centers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            // Hides the shared layout's icon, so only the text and extra slots are used.
            itemView.findViewById(R.id.ebook_item_icon).setVisibility(View.GONE);
            name = (TextView) itemView.findViewById(R.id.ebook_item_text);
            state = (TextView) itemView.findViewById(R.id.ebook_item_extra);
        }
    }
}
