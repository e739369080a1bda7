/*
 * Binds questions the user has browsed into list rows, using the same fields as the asked list:
 * title, answerer names, time, image marker, type label and a status button. updateBrowseButton
 * derives the button from the report state and question type. Unlike the asked list it has no
 * accept-flag branch, and the asker and the answerer can both view. Tapping the whole row always
 * goes to the adapter's item listener with its position. The status view's tag is reset to -1 on
 * each bind, and the pay button's click handler reads it.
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

import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.List;

/**
 * 【我浏览的】列表适配器
 */
public class BrowseQuestionAdapter extends BaseRecyclerAdapter {

    /**
     * Elements must be OtherAnswerQuestion.QuestionListBean, as bindBrowseQuestion casts each
     * item.
     */
    public BrowseQuestionAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        return inflater.inflate(ResourceIds.Layout2.mine_item_read, parent, false);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return createBrowseHolder(view, viewType);
    }

    /**
     * viewType is unused; every row shares one holder type.
     */
    public BrowseQuestionHolder createBrowseHolder(View view, int viewType) {
        return new BrowseQuestionHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindBrowseQuestion((BrowseQuestionHolder) holder, position);
    }

    protected void bindBrowseQuestion(BrowseQuestionHolder holder, final int position) {
        final OtherAnswerQuestion.QuestionListBean question = (OtherAnswerQuestion.QuestionListBean) items.get(position);
        // The empty-string concatenation turns a null title into the text null.
        holder.questionView.setText(question.getQuestionTitle() + "");
        // Cleared first so a recycled row does not keep the previous item's answerer names.
        holder.answerPeopleLayout.removeAllViews();
        NameView nameView = new NameView(context, question.getAnswerList(), question.getAnswerCount(), 3, question.getQuestionType());
        holder.answerPeopleLayout.addView(nameView.getView());

        holder.timeView.setText(question.getCreateTime());
        // INVISIBLE keeps the icon's space so row layouts stay aligned.
        if (ContentUtils.hasImage(question.getQuestionContent())) {
            holder.haveImageView.setVisibility(View.VISIBLE);
        } else {
            holder.haveImageView.setVisibility(View.INVISIBLE);
        }
        setQuestionTypeLabel(holder.typeView, question.getQuestionType());
        // Read by the pay button's click handler: -1 routes the click to the item listener, and
        // any other value opens the detail screen.
        holder.stateView.setTag(-1);
        updateBrowseButton(holder, question, position);
        // Reported or rejected questions are not blocked here. The click is passed on with its
        // position, and the listener decides what happens.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Same priority as the asked list minus the accept flag: report state first, then type.
     * Example: isReport 0, type 2, payFlag 0, the current user neither asker nor answerer,
     * isFreeBrowse 0 and payMoney 3 gives the yellow 3元偷偷看 button, the only state with a click
     * handler.
     */
    private void updateBrowseButton(BrowseQuestionHolder holder, final OtherAnswerQuestion.QuestionListBean question, final int position) {

        //isReport 状态，0：正常，1：举报通过，2：审核未通过
        holder.stateView.setEnabled(true);
        // Reset before a state is chosen, because a recycled view may still be disabled or carry a
        // pay listener.
        holder.stateView.setOnClickListener(null);
        holder.stateView.setClickable(false);
        if (question.getIsReport() == 1) {
            holder.stateView.setText("已举报");
            holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_jubao));
            holder.stateView.setEnabled(false);
        } else if (question.getIsReport() == 2) {
            holder.stateView.setText("审核未通过");
            holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_jubao));
            holder.stateView.setEnabled(false);
        } else {
            int questionType = question.getQuestionType();
            if (questionType == 3)
            {
                holder.stateView.setText("点击查看");
                holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_blue));
            } else if (questionType == 2) {
                //payFlag 是否支付  1付钱    payMoney  钱
                if (question.getPayFlag() == 1 || (UserSession.userId != null && UserSession.userId.equals(question.getAskUserID())) || (UserSession.userId != null && UserSession.userId.equals(question.getAnswerUserId()))) {
                    // Reached when the question is paid, or when the current user asked or
                    // answered it. The null checks make a missing user ID fall through to the
                    // free-browse and pay states.
                    holder.stateView.setText("点击查看");
                    holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_blue));
                } else {
                    int isFreeBrowse = question.getIsFreeBrowse();
                    // isFreeBrowse 1 shows the time-limited free label without a click handler.
                    if (isFreeBrowse == 1) {
                        holder.stateView.setText("限时免费看");
                        holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_read));
                    } else {
                        holder.stateView.setText(question.getPayMoney() + "元偷偷看");
                        holder.stateView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_yellow));
                        holder.stateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The unboxing cast assumes bind stored an Integer tag on this
                                // view.
                                int tag = (int) v.getTag();
                                if (tag == -1) {
                                    if (itemClickListener != null) {
                                        itemClickListener.onItemClick(v, position);
                                    }
                                } else {
                                    FaqDetailActivity.start(context, question.getQuestionID());
                                }
                            }
                        });

                    }

                }
            } else {
                // Other types clear the text and background so no stale button remains on a
                // recycled row.
                holder.stateView.setText("");
                holder.stateView.setBackground(null);
            }
        }
    }

    /**
     * 问题类型，1：悬赏，2：专家，3：免费
     */
    private void setQuestionTypeLabel(TextView view, int type) {
        // Unknown types get an empty label but still the reward icon, unlike the asked list's
        // generic fallback.
        String typeName = "";
        int resId = ResourceIds.DrawableIds.icon_reward;
        switch (type) {
            case 1:
                typeName = "悬赏问题";
                resId = ResourceIds.DrawableIds.icon_reward;
                break;
            case 2:
                typeName = "专家问题";
                resId = ResourceIds.DrawableIds.icon_zj;
                break;
            case 3:
                typeName = "免费问题";
                resId = ResourceIds.DrawableIds.icon_free;
                break;
        }
        Drawable drawable = AppStatus.getDrawable2(resId);
        // Bounds must be set for setCompoundDrawables to draw the icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        view.setCompoundDrawablePadding(AppStatus.dp2px(15));
        view.setCompoundDrawables(drawable, null, null, null); //设置图片在文字的左边
        view.setText(typeName);
    }

    /**
     * Holds the row's views, looked up once per holder and read directly by the adapter during
     * binding.
     */
    static class BrowseQuestionHolder extends BaseViewHolder {
        private TextView typeView;//问题类型：专家、悬赏问题
        private TextView questionView;//标题
        private TextView stateView;//问题状态
        private LinearLayout answerPeopleLayout;//回答的人
        private TextView timeView;//创建时间
        private ImageView haveImageView;//配图
        private LinearLayout rootLayout;//整个列表项

        public BrowseQuestionHolder(View rootView) {
            super(rootView);
            typeView = (TextView) rootView.findViewById(ResourceIds.Id.tv_type);
            questionView = (TextView) rootView.findViewById(ResourceIds.Id.tv_question);
            stateView = (TextView) rootView.findViewById(ResourceIds.Id.tv_state);
            timeView = (TextView) rootView.findViewById(ResourceIds.Id.tv_time);
            answerPeopleLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_answer_people);
            rootLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_root);
            haveImageView = (ImageView) rootView.findViewById(ResourceIds.Id.iv_have_image);
        }
    }

}
