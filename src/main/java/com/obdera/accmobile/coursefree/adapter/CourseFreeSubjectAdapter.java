/*
 * Recycler adapter for a list of majors. Each row shows the major's name and a container filled
 * with one CourseFreeMainItemView per message. The base class inflates the row layout, and
 * createViewHolder builds a holder that looks up both views. bindViewHolder then hands each
 * position to bindSubject.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MessageDetailBean;
import com.obdera.accmobile.coursefree.widget.CourseFreeMainItemView;

import java.util.List;

public class CourseFreeSubjectAdapter extends BaseRecyclerAdapter<MajorDetailBean, CourseFreeSubjectAdapter.SubjectViewHolder> {
    /**
     * Kept so that bindSubject can build the per-message item views.
     */
    private Context context;

    public CourseFreeSubjectAdapter(Context context, List<MajorDetailBean> data) {
        super(context, data);
        this.context = context;
    }

    class SubjectViewHolder extends BaseViewHolder {
        public TextView titleView;
        public LinearLayout itemContainer;

        public SubjectViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            itemContainer = (LinearLayout) v.findViewById(R.id.ll_item_container);
        }
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.coursefree_main_subject_item, parent, false);
    }

    @Override
    public SubjectViewHolder createViewHolder(View view, int viewType) {
        return createSubjectHolder(view, viewType);
    }

    public SubjectViewHolder createSubjectHolder(View view, int viewType) {
        return new SubjectViewHolder(view);
    }

    protected void bindSubject(SubjectViewHolder holder, int position) {
        MajorDetailBean majorDetail = dataList.get(position);
        List<MessageDetailBean> messageList = majorDetail.getMessageList();
        holder.titleView.setText(dataList.get(position).getMajorName());
        // Cleared first because a recycled holder still holds the item views from its previous
        // position. A null message list throws NullPointerException in the loop below.
        holder.itemContainer.removeAllViews();
        for (MessageDetailBean model : messageList) {
            CourseFreeMainItemView itemView = new CourseFreeMainItemView(context, model);
            holder.itemContainer.addView(itemView.getView());
        }
    }

    @Override
    protected void bindViewHolder(SubjectViewHolder viewHolder, int position) {
        bindSubject(viewHolder, position);
    }
}
