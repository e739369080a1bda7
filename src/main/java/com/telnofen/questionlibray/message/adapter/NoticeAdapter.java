/*
 * Binds each Notice into a reused list row through ViewHolderAdapter: the parent inflates the row
 * once and calls createViewHolder, which collects the row's child views into a NoticeViewHolder,
 * and bindViewHolder fills those views for each position. A single SparseBooleanArray is held for
 * the whole adapter and passed, together with the row's position, to ExpandTextView.bindState for
 * every row.
 */
package com.telnofen.questionlibray.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.message.bean.Notice;
import com.telnofen.questionlibray.message.holder.NoticeViewHolder;
import com.telnofen.questionlibray.message.view.ExpandTextView;

import java.util.List;

public class NoticeAdapter extends ViewHolderAdapter<Notice, NoticeViewHolder> {

    /**
     * Belongs to the adapter rather than to any row view, so whatever bindState records in it
     * outlives row recycling and is looked up again by position.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public NoticeAdapter(Context context, List<Notice> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout2.view_item_jmessage_news;
    }

    @Override
    public NoticeViewHolder createViewHolder(View rootView) {
        return findViews(rootView);
    }

    /**
     * Runs once per inflated row, from createViewHolder; the layout returned by getLayoutId must
     * contain every id looked up here, or the matching field is left null.
     */
    public NoticeViewHolder findViews(View view) {
        NoticeViewHolder holder = new NoticeViewHolder();
        holder.rootLayout = (RelativeLayout) view.findViewById(ResourceIds.Id2.rl_root_layout);
        holder.title = (TextView) view.findViewById(ResourceIds.Id2.jpush_msg_title);
        holder.date = (TextView) view.findViewById(ResourceIds.Id2.tv_push_date);
        holder.remindIcon = (ImageView) view.findViewById(ResourceIds.Id2.jpush_msg_remind);
        holder.type = (TextView) view.findViewById(ResourceIds.Id2.jpush_msg_type);
        holder.content = (TextView) view.findViewById(ResourceIds.Id2.tv_push_content);
        holder.goLayout = (LinearLayout) view.findViewById(ResourceIds.Id2.ll_msg_go);
        holder.seeContentLayout = (RelativeLayout) view.findViewById(ResourceIds.Id2.rl_see_content);
        holder.expandTextView = (ExpandTextView) view.findViewById(ResourceIds.Id2.expand_text_view);
        holder.expandableText= (TextView) view.findViewById(ResourceIds.Id2.expandable_text);

        return holder;
    }

    @Override
    public void bindViewHolder(Notice bean, NoticeViewHolder holder, int position) {
        bindNotice(bean, holder,position);
    }

    public void bindNotice(Notice notice, NoticeViewHolder holder, int position) {
        if (!TextUtils.isEmpty(notice.getCreateTime())) {
            holder.date.setText(notice.getCreateTime());
        }
        holder.title.setText("[通知] 财税问答");
        holder.remindIcon.setVisibility(View.INVISIBLE);
        // The plain content view is hidden; the notice text is shown only through expandTextView
        // below.
        holder.content.setVisibility(View.GONE);
        holder.seeContentLayout.setVisibility(View.GONE);
        holder.expandTextView.setVisibility(View.VISIBLE);
        holder.seeContentLayout.setVisibility(View.VISIBLE);
        // The shared state array and this row's position go in together, so a recycled view is
        // rebound against the new position's entry.
        holder.expandTextView.bindState(notice.getNoticeContent(), expandedStates, position);
        // 获取 TextView 控件，并设置自定义大小
        holder.expandTextView.getmTextView().setTextSize(12f);
        holder.expandTextView.getmTextView().setTextColor(context.getResources().getColor(ResourceIds.Color2.text_222222));
        holder.expandTextView.getmTv().setTextColor(context.getResources().getColor(ResourceIds.Color2.text_999999));
        // Types 1 to 6, 9 and 12 keep the see-content area visible. Any other type, for example 7
        // or a missing type parsed as 0, hides it and overrides the VISIBLE set above.
        switch (notice.getNoticeType()) {
            case 1:
            case 6:
            case 2:
            case 9:
            case 3:
            case 4:
            case 5:
            case 12:
                holder.seeContentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                holder.seeContentLayout.setVisibility(View.GONE);
                break;
        }
    }

}
