/*
 * Shows book reviews as rows of member id and review text, one row per entry in the list given to
 * the constructor. createHolder and bindHolder do the inflating and binding for the RecyclerView
 * callbacks, and no click handling is attached.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BookDetailsBean.ReviewListBean> reviews;

    public ReviewAdapter(Context context, List<BookDetailsBean.ReviewListBean> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ReviewViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.studentevaluate_adapter_item, null);
        ReviewViewHolder holder = new ReviewViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReviewViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The count follows its current size, so the caller's later
        // changes appear once the caller notifies the adapter.
        return reviews.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView contentView;
        public ReviewViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_student_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_student_content);

        }
    }

    public void bindHolder(ReviewViewHolder holder, int position) {
        // The name column shows the review's member id value.
        holder.nameView.setText(reviews.get(position).getMemberid());
        // The review text comes from the bean's getContext, not from the adapter's Android
        // Context.
        holder.contentView.setText(reviews.get(position).getContext());
    }
}
