/*
 * Lists time choices for supplementary viewing as tappable rows built from a string array. A type
 * set before holders are created picks between a white row layout and the default one. A tap is
 * dropped with a toast when it follows too soon after an earlier one, and otherwise the chosen
 * string is passed to the StringCallback.
 */
package com.obdera.accmobile.newliving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.util.ClickUtil;
import com.obdera.accmobile.newliving.callback.StringCallback;
import com.obdera.framework.util.ToastUtil;

/**
 * 功能介绍: 补充观看选择时间地方的适配器
 */
public class SupplementaryAdapter extends RecyclerView.Adapter {
    private String[] items;
    private Context context;
    private StringCallback listener;
    /**
     * Read only in createHolder, so changing it affects rows inflated afterwards but not holders
     * that already exist.
     */
    private int type;
    /**
     * The type value that selects the white row layout; any other value, including the default 0,
     * gives the standard layout.
     */
    private int whiteType=1;

    public class SupplementaryViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeView;
        private final LinearLayout layoutView;

        public SupplementaryViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_supplementary_time);
            layoutView = (LinearLayout) itemView.findViewById(R.id.supplementary_layout);
        }
    }

    public SupplementaryAdapter(String[] items, Context context, StringCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public SupplementaryViewHolder createHolder(ViewGroup parent, int viewType) {
        // For example, setType(1) before the list is shown makes every row use the white layout.
        View view =type==whiteType?View.inflate(parent.getContext(),R.layout.dialog_supplementary_white_item, null): View.inflate(parent.getContext(),R.layout.dialog_supplementary_item, null);
        return new SupplementaryViewHolder(view);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void bindHolder(SupplementaryViewHolder holder, final int position) {
        // A null holder is skipped so no field of it is touched.
        if (holder == null) {

            return;
        }
        // The array entry at the position is both the text shown and the value reported on a tap.
        holder.timeView.setText(items[position]);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The fast-click check runs on every tap, but the tap is only dropped when a
                // context is available to show the toast; with a null context a fast tap still
                // goes through.
                if ((ClickUtil.isFastClick() && context != null)) {
                    ToastUtil.showShort(context, (CharSequence) context.getString(R.string.replay_not_again_click));
                    return;
                }

                // Without a listener a tap has no effect beyond the tracking call.
                if (listener != null) {
                    listener.onResult(items[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return items != null ? items.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SupplementaryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
