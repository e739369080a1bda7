/*
 * Fills each row of a list of questions the user has answered, through the base adapter's inflate,
 * create-holder and bind hooks. newViewHolder looks up the row's child views once, and
 * bindViewHolder hands each position to bindItem. bindItem copies counts, time and title from the
 * bean and rebuilds the answerer strip. It then calls setAcceptState and setQuestionType to pick a
 * label and drawable for the row. A tap opens the question's detail screen unless the question was
 * reported or failed review, in which case only a toast appears.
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
import android.widget.Toast;

import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.List;

/**
 * title:MyAnsweredAdapter
 *
 */

public class MyAnsweredAdapter extends BaseRecyclerAdapter<MyAnswerQuestion.QuestionListBean, MyAnsweredAdapter.AnsweredViewHolder> {

    public MyAnsweredAdapter(Context mContext, List<MyAnswerQuestion.QuestionListBean> items) {
        super(mContext, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_my_answered, parent, false);
    }

    @Override
    public void bindViewHolder(AnsweredViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AnsweredViewHolder newViewHolder(View view, int position) {
        return new AnsweredViewHolder(view);
    }

    protected void bindItem(AnsweredViewHolder holder, int position) {
        // items and context are inherited from BaseRecyclerAdapter; bean and isReport are final so
        // the row's click listener captures the values seen at this bind.
        final MyAnswerQuestion.QuestionListBean bean = items.get(position);
        final int isReport = bean.getIsReport();

        // Appending an empty string turns the int counts into text; passing a bare int to setText
        // would be read as a string resource id instead.
        holder.upView.setText(bean.getUpCount() + "");
        holder.downView.setText(bean.getDownCount() + "");
        holder.timeView.setText("回答于" + bean.getCreateTime());
        holder.questionView.setText(bean.getQuestionTitle());

        // Rows are recycled, so the name strip added on an earlier bind is cleared first; without
        // this each rebind would stack another NameView.
        holder.answerPeopleLayout.removeAllViews();

        if (ContentUtils.hasImage(bean.getQuestionContent())) {
            // INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift
            // between questions with and without images.
            holder.haveImageView.setVisibility(View.VISIBLE);
        } else {
            holder.haveImageView.setVisibility(View.INVISIBLE);
        }

        NameView nameView = new NameView(context, bean.getAnswerList(), bean.getAnswerCount(), 3, bean.getQuestionType());
        holder.answerPeopleLayout.addView(nameView.getView());

        // View.setBackground exists only from API 16, so on older devices the state label keeps
        // whatever the layout or an earlier bind left in it.
        if (Build.VERSION.SDK_INT >= 16) {
            setAcceptState(holder.stateView, bean.getAcceptFlag(), isReport);
        }
        setQuestionType(holder.typeView, bean.getQuestionType());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isReport 1 or 2 only shows a toast; any other value opens the detail screen for
                // the question id.
                if (isReport == 1) {
                    ToastUtil.showToast(context, "问题已被举报",
                            Toast.LENGTH_SHORT);
                } else if (isReport == 2) {
                    ToastUtil.showToast(context, "问题审核未通过",
                            Toast.LENGTH_SHORT);
                } else {
                    FaqDetailActivity.start(context, bean.getQuestionID());
                }
            }
        });
    }

    /**
     * 设置采纳状态
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setAcceptState(TextView tv, int acceptFlag, int reportState) {
        // The report state is checked after the accept flag and overrides it: acceptFlag 1 with
        // reportState 0 gives green and 被采纳, any other flag gives purple and 未采纳, and acceptFlag 1
        // with reportState 2 ends with the report background and 审核未通过.
        int drawableId = R.drawable.choose_button_bg_yellow;
        String str;
        if (acceptFlag == 1) {
            drawableId = R.drawable.choose_button_bg_green;
            str = "被采纳";
        } else {
            drawableId = R.drawable.choose_button_bg_purple;
            str = "未采纳";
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
        // Types 1 to 3 each get an icon and label; any other value keeps the reward icon with an
        // empty label, so type 0 shows the icon and no text.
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

        Drawable drawable = AppStatus.getDrawable2(drawableId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would have no visible size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawablePadding(AppStatus.dp2px(15));
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(str);
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById; the casts rely on the
     * ids in mine_item_my_answered having these view types.
     */
    static class AnsweredViewHolder extends BaseViewHolder {

        private TextView typeView;
        private TextView timeView;
        private TextView questionView;
        private TextView stateView;
        private LinearLayout answerPeopleLayout;
        private TextView upView;
        private TextView downView;
        private LinearLayout rootLayout;
        private ImageView haveImageView;

        public AnsweredViewHolder(View itemView) {
            super(itemView);

            this.typeView = (TextView) itemView.findViewById(R.id.tv_type);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.questionView = (TextView) itemView.findViewById(R.id.tv_question);
            this.stateView = (TextView) itemView.findViewById(R.id.tv_state);
            this.answerPeopleLayout = (LinearLayout) itemView.findViewById(R.id.ll_answer_people);
            this.upView = (TextView) itemView.findViewById(R.id.tv_up);
            this.downView = (TextView) itemView.findViewById(R.id.tv_down);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            this.haveImageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
        }
    }
}
