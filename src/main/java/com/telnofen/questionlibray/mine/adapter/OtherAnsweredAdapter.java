/*
 * Fills each row of a list of questions answered by another user, reusing the same inflate,
 * create-holder and bind hooks as the other answer lists. bindItem sets image marker, time, title,
 * the answerer strip and the type icon. It then resets the state button's tag and hands off to
 * setButtonState, which walks a decision tree over report state, acceptance flag, question type,
 * payment and ownership. That tree chooses the button's label and background, whether it is
 * enabled, and whether it gets a click listener. A row tap opens the detail screen unless the
 * question was reported or failed review.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.List;

/**
 * title:OtherAnsweredAdapter
 *
 */

public class OtherAnsweredAdapter extends BaseRecyclerAdapter<OtherAnswerQuestion.QuestionListBean, OtherAnsweredAdapter.OtherAnsweredViewHolder> {

    private static final String TAG = OtherAnsweredAdapter.class.getSimpleName().toString();

    public OtherAnsweredAdapter(Context mContext, List<OtherAnswerQuestion.QuestionListBean> items) {
        super(mContext, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_other_answered, parent, false);
    }

    @Override
    public void bindViewHolder(OtherAnsweredViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public OtherAnsweredViewHolder newViewHolder(View view, int position) {
        return new OtherAnsweredViewHolder(view);
    }

    protected void bindItem(OtherAnsweredViewHolder holder, final int position) {

        // bean and isReport are final so both the row listener and the button listener can capture
        // the values read at this bind.
        final OtherAnswerQuestion.QuestionListBean bean = items.get(position);
        final int isReport = bean.getIsReport();

        if (ContentUtils.hasImage(bean.getQuestionContent())) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        holder.timeView.setText(bean.getCreateTime());
        holder.questionView.setText(bean.getQuestionTitle());
        // Clearing first keeps a recycled row from stacking a second NameView on top of the one
        // from an earlier bind.
        holder.answerPeopleLayout.removeAllViews();
        NameView nameView = new NameView(context, bean.getAnswerList(), bean.getAnswerCount(), 3,
                bean.getQuestionType());
        holder.answerPeopleLayout.addView(nameView.getView());
        setQuestionType(holder.typeView, bean.getQuestionType());
        // The state button's listener unboxes this tag as an Integer, so it is set on every bind
        // before setButtonState can install that listener.
        holder.stateView.setTag(-1);
        setButtonState(holder, bean, position);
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
     * 设置不同状态下的按钮
     */
    private void setButtonState(OtherAnsweredViewHolder holder, OtherAnswerQuestion.QuestionListBean bean, final int position) {
        // Each bind first restores an enabled, listener-less, non-clickable button, since a
        // recycled holder may carry state from a disabled or paid row; only the paid branch later
        // adds a listener, which makes the view clickable again.
        holder.stateView.setEnabled(true);
        holder.stateView.setOnClickListener(null);
        holder.stateView.setClickable(false);
        // Checks run in priority order: a report state wins over everything, then an acceptance
        // flag of 1 or 2, then the question type.
        if (bean.getIsReport() == 1) {
            holder.stateView.setText("已举报");
            holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_jubao));
            holder.stateView.setEnabled(false);
        } else if (bean.getIsReport() == 2) {
            holder.stateView.setText("审核未通过");
            holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_jubao));
            holder.stateView.setEnabled(false);
        } else if (bean.getAnsAcceptFlag() == 1 || bean.getAnsAcceptFlag() == 2) {
            // hasAnswer 1 shows 已抢答 on green and any other value shows 立即抢答 on gray; neither
            // variant gets a listener, so the button stays non-clickable.
            if (bean.getHasAnswer() == 1) {
                holder.stateView.setText("已抢答");
                holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_green));
            } else {
                holder.stateView.setText("立即抢答");
                holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_gray));

            }
        } else {
            // Free questions (type 3) can always be viewed. Any other type besides 2 gets an empty
            // label here.
            if (bean.getQuestionType() == 3) {
                holder.stateView.setText("点击查看");
                holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_blue));
            } else if (bean.getQuestionType() == 2) {
                // For type 2 the label is 点击查看 when payFlag is 1 or the asker id equals
                // UserSession.userId; the null check keeps equals from running when no id is
                // stored.
                if (bean.getPayFlag() == 1) {
                    holder.stateView.setText("点击查看");
                    holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_blue));
                } else {
                    if (UserSession.userId != null && UserSession.userId.equals(bean.getAskUserID())) {
                        holder.stateView.setText("点击查看");
                        holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_blue));
                    } else {//不是自己的
                        // Example: type 2, payFlag 0, another user's question, isFreeBrowse 0 and
                        // payMoney 5 reaches the last branch and shows 5元偷偷看 on yellow.
                        if (bean.getIsFreeBrowse() == 1) {
                            holder.stateView.setText("限时免费看");
                            holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_read));
                        } else {
                            // This is the only branch that installs a click listener. It is
                            // cleared at the start of every bind, so a recycled row does not keep
                            // a listener bound to an earlier position and bean.
                            holder.stateView.setText(bean.getPayMoney() + "元偷偷看");
                            holder.stateView.setBackground(AppStatus.getDrawable2(R.drawable.choose_button_bg_yellow));
                            holder.stateView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tag, set to -1 in bindItem, picks the path: -1 forwards
                                    // the bind-time position to the inherited itemClickListener,
                                    // any other value opens the detail screen directly.
                                    int tag = (Integer) v.getTag();
                                    if (tag == -1) {
                                        if (itemClickListener != null)
                                            itemClickListener.onItemClick(v, position);
                                    } else {//进入问答详情
                                        FaqDetailActivity.start(context, bean.getQuestionID());
                                    }
                                }
                            });


                        }
                    }
                }

            } else {
                // The background is cleared along with the text so a recycled row does not keep a
                // previous question's button colour.
                holder.stateView.setText("");
                holder.stateView.setBackground(null);
            }

        }
    }

    /**
     * 设置问题类型
     */
    private void setQuestionType(TextView tv, int type) {
        // Types 1 to 3 get their own icon and label; any other value keeps the reward icon with an
        // empty label.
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
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawablePadding(AppStatus.dp2px(15));
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(str);
    }


    /**
     * Caches the row's child views once per holder; the casts rely on the ids in
     * mine_item_other_answered having these view types.
     */
    static class OtherAnsweredViewHolder extends BaseViewHolder {

        private TextView typeView;
        private TextView timeView;
        private TextView questionView;
        private TextView stateView;
        private ImageView imageView;
        private LinearLayout answerPeopleLayout;
        private LinearLayout rootLayout;

        public OtherAnsweredViewHolder(View itemView) {
            super(itemView);
            this.typeView = (TextView) itemView.findViewById(R.id.tv_type);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.questionView = (TextView) itemView.findViewById(R.id.tv_question);
            this.stateView = (TextView) itemView.findViewById(R.id.tv_state);
            this.answerPeopleLayout = (LinearLayout) itemView.findViewById(R.id.ll_answer_people);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
        }
    }
}
