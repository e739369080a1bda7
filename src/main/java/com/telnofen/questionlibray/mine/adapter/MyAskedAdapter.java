/*
 * Fills each row of a list of questions the user has asked, through the base adapter's inflate,
 * create-holder and bind hooks. newViewHolder caches the row's child views, and bindViewHolder
 * passes each position to bindItem. bindItem sets title, time and image marker, rebuilds the
 * answerer strip, and calls setQuestionType and setAcceptState for the type icon and the status
 * label. Unlike the answered lists, a row tap does not open anything itself but reports the
 * position to the inherited item click listener.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.List;

/**
 * title:MyAskedAdapter
 *
 */

public class MyAskedAdapter extends BaseRecyclerAdapter<MyAskedQuestion.QuestionListBean, MyAskedAdapter.AskedViewHolder> {

    public MyAskedAdapter(Context mContext, List<MyAskedQuestion.QuestionListBean> items) {
        super(mContext, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_asked, parent, false);
    }

    @Override
    public void bindViewHolder(AskedViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AskedViewHolder newViewHolder(View view, int position) {
        return new AskedViewHolder(view);
    }

    /**
     * position is final because the row listener captures it; a tap reports this bind-time
     * position to itemClickListener and does nothing when no listener is set.
     */
    protected void bindItem(AskedViewHolder holder, final int position) {
        MyAskedQuestion.QuestionListBean bean = items.get(position);
        final int isReport = bean.getIsReport();
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.questionView.setText(bean.getQuestionTitle());
        // Recycled rows still hold the strip added on an earlier bind, so it is removed before a
        // new NameView is added.
        holder.answerPeopleLayout.removeAllViews();
        NameView nameView = new NameView(context, bean.getAnswerList(), bean.getAnswerCount(), 3,
                bean.getQuestionType());
        holder.answerPeopleLayout.addView(nameView.getView());
        holder.timeView.setText(bean.getCreateTime());

        if (ContentUtils.hasImage(bean.getQuestionContent())) {
            // INVISIBLE keeps the icon's space, so rows line up whether or not the content has an
            // image.
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        setQuestionType(holder.typeView, bean.getQuestionType());
        // View.setBackground exists only from API 16, so older devices skip the status label
        // update entirely.
        if (Build.VERSION.SDK_INT >= 16) {
            setAcceptState(holder.acceptFlagView, bean.getAnsAcceptFlag(), isReport);
        }
    }

    /**
     * 设置采纳状态
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setAcceptState(TextView tv, int acceptFlag, int reportState) {
        // acceptFlag values 1 to 6 each pick a background and label, e.g. 3 gives green and 已采纳;
        // an unmatched value keeps yellow with an empty label. A reportState of 1 or 2 then
        // replaces both whatever the flag, e.g. flag 3 with reportState 1 shows the report
        // background and 已举报.
        int drawableId = R.drawable.choose_button_bg_yellow;
        String str = "";
        switch (acceptFlag) {
            case 1:
                drawableId = R.drawable.choose_button_bg_yellow;
                str = "待回答";
                break;
            case 2:
                drawableId = R.drawable.choose_button_bg_read;
                str = "待采纳";
                break;
            case 3:
                drawableId = R.drawable.choose_button_bg_green;
                str = "已采纳";
                break;
            case 4:
                drawableId = R.drawable.choose_button_bg_blue;
                str = "自动采纳";
                break;
            case 5:
                drawableId = R.drawable.choose_button_bg_gray;
                str = "已过期";
                break;
            case 6:
                drawableId = R.drawable.choose_button_bg_purple;
                str = "被婉拒";
                break;
        }
        if (reportState == 1) {
            drawableId = R.drawable.choose_button_bg_jubao;
            str = "已举报";
        } else if (reportState == 2) {
            drawableId = R.drawable.choose_button_bg_jubao;
            str = "审核未通过";
        }
        tv.setBackground(AppStatus.getDrawable2(drawableId));
        tv.setText(str);
    }

    /**
     * 设置问题类型
     */
    private void setQuestionType(TextView tv, int type) {
        String str = "";
        int drawableId = R.drawable.icon_reward;
        switch (type) {
            case 1:
                drawableId = R.drawable.icon_reward;
                str = "悬赏问题";
                break;
            case 2:
                drawableId = R.drawable.icon_zj;
                str = "专家问题";
                break;
            case 3:
                drawableId = R.drawable.icon_free;
                str = "免费问题";
                break;
        }
        // Only types 1 to 3 set a label, so for any other type the update is skipped and the view
        // keeps the icon and text it already had from the layout or an earlier bind.
        if (StringUtil2.isNotEmpty(str)) {
            Drawable drawable = AppStatus.getDrawable2(drawableId);
            // setCompoundDrawables uses the drawable's own bounds, which are set to its minimum
            // size here; without them the icon would not be visible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawablePadding(AppStatus.dp2px(15));
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setText(str);
        }
    }

    /**
     * Caches the row's child views so each bind avoids findViewById; the casts rely on the ids in
     * mine_item_asked having these view types.
     */
    static class AskedViewHolder extends BaseViewHolder {

        private TextView typeView;
        private TextView timeView;
        private TextView questionView;
        private TextView acceptFlagView;

        private ImageView imageView;
        private LinearLayout answerPeopleLayout;
        private LinearLayout rootLayout;

        public AskedViewHolder(View itemView) {
            super(itemView);

            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            this.typeView = (TextView) itemView.findViewById(R.id.tv_type);
            this.questionView = (TextView) itemView.findViewById(R.id.tv_question);
            this.acceptFlagView = (TextView) itemView.findViewById(R.id.tv_accept_flag);
            this.answerPeopleLayout = (LinearLayout) itemView.findViewById(R.id.ll_answer_people);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
        }
    }
}
