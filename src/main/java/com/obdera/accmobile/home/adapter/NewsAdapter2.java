/*
 * Lists LawEntity items as news rows, and the sectionName chosen at construction decides whether
 * the author and time are shown. When a holder is created it hides the author, time, divider and
 * root views. bindItem always fills the title, and for any section other than "tab_main" it also
 * fills the author, falling back to the site name from AppPreferences, and the upload time. A
 * click delivers the LawEntity itself rather than an index.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class NewsAdapter2 extends RecyclerView.Adapter {
    private String sectionName;

    private List<LawEntity> items;

    private Context context;

    private OnLawClickListener listener;


    public NewsAdapter2(String sectionName) {
        this.sectionName = sectionName;
    }

    public NewsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_child_item_new, parent, false);
        return new NewsViewHolder(itemView);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView picture;
        TextView title;
        TextView user;
        TextView time;
        View divider;


        public NewsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_news_title);
            // Min and max are both 2, so every title takes exactly two lines and the rows keep an
            // equal height.
            title.setMaxLines(2);
            title.setMinLines(2);
            user = itemView.findViewById(R.id.tv_news_user);
            time = itemView.findViewById(R.id.tv_time);
            root = itemView.findViewById(R.id.ll_root_layout);
            picture = itemView.findViewById(R.id.iv_pic);
            divider = itemView.findViewById(R.id.v_blank);
            time.setVisibility(View.GONE);
            user.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // bindItem never makes the divider or root visible again, so both stay hidden for
            // every row.
            root.setVisibility(View.GONE);
        }
    }

    public void bindItem(NewsViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.title.setText(items.get(position).getTitle());
            if (sectionName.equals("tab_main")) {
                // In the "tab_main" section the author is made INVISIBLE rather than GONE, so it
                // still takes up its space.
                holder.user.setVisibility(View.INVISIBLE);
            } else {
                String itemName = items.get(position).getNewuser();
                if (TextUtils.isEmpty(itemName)) {
                    // A null or empty author name is replaced by the site name.
                    itemName = AppPreferences.getInstance2().getSiteName();
                }
                holder.time.setText(items.get(position).getUptime());
                holder.user.setText(itemName);
                holder.user.setVisibility(View.VISIBLE);
            }
            // Time copies the author's visibility: INVISIBLE in "tab_main" and VISIBLE elsewhere.
            holder.time.setVisibility(holder.user.getVisibility());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    // The entity is read from the current items list when the click happens, not
                    // when the row was bound.
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    public interface OnLawClickListener {
        void onItemClick(LawEntity item);
    }

    public void setOnItemClickListener(OnLawClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<LawEntity> items) {
        // Stores the reference as given and makes no notify call, so the caller must refresh the
        // view.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
