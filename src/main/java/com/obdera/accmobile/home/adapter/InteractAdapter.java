/*
 * Fills a ListView with interaction entries, each showing the user's avatar, name, the time since
 * the interaction and a message chosen by its action type. Rows reuse inflated views through a
 * holder stored in the view's tag. Three buttons per row forward the entry's praiseUserID to an
 * InteractListener, which is read at click time, so it can be set after rows are bound. The shared
 * ImageLoader is given a default configuration on the first bind if it has not been initialised
 * yet.
 */
package com.obdera.accmobile.home.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.widget.RotateInImageLoader;
import com.obdera.accmobile.report.sdk.gson.GsonInteractItem;
import com.obdera.jpush.service.TimeFormatter;

import java.util.List;

public class InteractAdapter extends BaseAdapter {
    private InteractListener listener;
    private Context context;
    /**
     * Held by reference. getCount reports 0 for null, but getItem and getView index the list
     * directly.
     */
    private List<GsonInteractItem> items;

    public InteractAdapter(Context context,
                           List<GsonInteractItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(InteractListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteractViewHolder holder;
        final GsonInteractItem interactItem = items.get(position);
        // New rows are inflated once and their child views cached in the holder; recycled rows get
        // the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_near_msg, null);
            holder = new InteractViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv);
            holder.name = convertView.findViewById(R.id.tv);
            holder.time = convertView.findViewById(R.id.tvTime);
            holder.praiseButton = convertView.findViewById(R.id.btnZan);
            holder.encourageButton = convertView.findViewById(R.id.btnGuLi);
            holder.disagreeButton = convertView.findViewById(R.id.btnCai);
            holder.message = convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (InteractViewHolder) convertView.getTag();
        }
        // updatetime must be non-null; its epoch milliseconds are turned into relative text.
        holder.time.setText(TimeFormatter.formatTimeAgo(interactItem.updatetime.getTime()));
        String msg = null;
        // Action types 1, 2 and 3 select the praise, encourage and disagree strings. Any other
        // value leaves msg null, and the message view is given null text.
        switch (interactItem.actiontype){
            case 1:
                msg = context.getResources().getString(R.string.find_zan);
                break;
            case 2:
                msg = context.getResources().getString(R.string.find_guli);
                break;
            case 3:
                msg = context.getResources().getString(R.string.find_cai);
                break;
        }
        holder.name.setText(interactItem.username);
        holder.message.setText(msg);
        // The singleton loader must be initialised before displayImage is used, so it is set up
        // lazily with default settings here.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
            ImageLoader.getInstance().init(config);
        }
        // With an empty icon URL the avatar is not touched, so a recycled row keeps its earlier
        // image.
        if (!TextUtils.isEmpty(interactItem.iconurl)) {
            ImageLoader.getInstance().displayImage(interactItem.iconurl, holder.avatar, new RotateInImageLoader());
        }
         // Copied into a final local so the three anonymous click listeners can capture it.
         final long praiseUserId = interactItem.praiseUserID;
        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onPraise(praiseUserId);
                }
            }
        });
        holder.encourageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onEncourage(praiseUserId);
                }
            }
        });
        holder.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onDisagree(praiseUserId);
                }
            }
        });
        return convertView;
    }

    /**
     * Each callback receives the same praiseUserID from the tapped row; which one fires depends
     * only on the button.
     */
    public interface InteractListener {
        void onPraise(long praiseUserId);
        void onEncourage(long praiseUserId);
        void onDisagree(long praiseUserId);
    }

    static class InteractViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        Button praiseButton;
        Button encourageButton;
        Button disagreeButton;
        TextView message;
    }
}
