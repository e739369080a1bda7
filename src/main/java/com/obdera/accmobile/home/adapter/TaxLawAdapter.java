/*
 * Lists LawEntity titles, each shown on exactly two lines, and passes the clicked entity to an
 * OnLawClickListener. createItemHolder, reached through onCreateViewHolder, inflates the row and
 * stores the parent's Context. bindItem, reached through onBindViewHolder, sets the title and
 * attaches the click handler.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class TaxLawAdapter extends RecyclerView.Adapter {
    private String sectionName;

    private List<LawEntity> items;

    private Context context;

    private OnLawClickListener listener;


    public TaxLawAdapter(String sectionName) {
        this.sectionName = sectionName;
    }

    public TaxViewHolder createItemHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_child_item_tax, parent, false);
        return new TaxViewHolder(itemView);
    }

    public class TaxViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TaxViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_news_title);
            title.setMaxLines(2);
            // Min and max are both 2, so every row keeps the same two-line height whatever the
            // title length.
            title.setMinLines(2);
        }
    }

    public void bindItem(TaxViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.title.setText(items.get(position).getTitle());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    // The entity is looked up in the current items list at click time, not at bind
                    // time.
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
        // A null list counts as zero rows, so no row is bound before setItems is called.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TaxViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
