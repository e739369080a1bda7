/*
 * Lists questions waiting for answers. Each row shows the title, an image marker, a grab-answer
 * button and how many people have already grabbed the question. newViewHolder and bindItem
 * delegate to non-final methods, so a subclass can change holder creation or row binding without
 * touching the base adapter's hooks.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.phone.entity.WaitAnswerBean;

import java.util.List;

public class WaitAnswerAdapter extends BaseRecyclerAdapter<WaitAnswerBean.QuestionListBean, WaitAnswerAdapter.WaitAnswerHolder> {

    public WaitAnswerAdapter(Context context, List<WaitAnswerBean.QuestionListBean> questionListBeen) {
        super(context, questionListBeen);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_wait_answer, parent, false);
    }

    @Override
    public WaitAnswerHolder newViewHolder(View view, int viewType) {
        return newHolder(view, viewType);
    }

    public WaitAnswerHolder newHolder(View view, int viewType) {
        return new WaitAnswerHolder(view);
    }

    @Override
    protected void bindItem(WaitAnswerHolder holder, int position) {
        bindWaitAnswerItem(holder, position);
    }

    protected void bindWaitAnswerItem(WaitAnswerHolder holder, int position) {
        // Rows come from the base class list given in the constructor.
        WaitAnswerBean.QuestionListBean item = items.get(position);
        holder.titleView.setText(item.getQuestionTitle());
        // The empty session id is checked first, so a logged-out user never matches an item's
        // empty answerer id. Only a match on the answerer shows "已抢答"; every other branch,
        // including the asker's own question, shows "立即抢答".
        if (TextUtils.isEmpty(UserSession.userId)) {
            holder.answerButton.setText("立即抢答");
        } else if (!TextUtils.isEmpty(item.getAnswerUserId()) && item.getAnswerUserId().equals(UserSession.userId)) {
            holder.answerButton.setText("已抢答");
        } else if (!TextUtils.isEmpty(item.getAskUserID()) && item.getAskUserID().equals(UserSession.userId)) {
            holder.answerButton.setText("立即抢答");
        } else {
            holder.answerButton.setText("立即抢答");
        }
        // INVISIBLE keeps the marker's space when the content has no image.
        if (ContentUtils.hasImage(item.getQuestionContent()))
            holder.haveImageView.setVisibility(View.VISIBLE);
        else
            holder.haveImageView.setVisibility(View.INVISIBLE);
        // The answer count is formatted into the label, e.g. 4 gives "已有4人抢答".
        holder.countView.setText(String.format("已有%s人抢答", String.valueOf(item.getAnswerCount())));
    }

    /**
     * Views of one row, found once per holder and reused when rows are recycled.
     */
    static class WaitAnswerHolder extends BaseViewHolder {
        private ImageView haveImageView;
        private TextView countView;
        private TextView titleView;
        private TextView answerButton;

        public WaitAnswerHolder(View itemView) {
            super(itemView);
            haveImageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
            countView = (TextView) itemView.findViewById(R.id.item_wait_count);
            titleView = (TextView) itemView.findViewById(R.id.item_wait_title);
            answerButton = (TextView) itemView.findViewById(R.id.item_wait_answer);
        }
    }
}
