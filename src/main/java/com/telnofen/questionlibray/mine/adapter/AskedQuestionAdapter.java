/*
 * Binds each question the current user asked into a list row. The base adapter inflates the row
 * layout, builds an AskedQuestionHolder that caches the row's views, and calls bindAskedQuestion
 * for each position. Binding fills the title, answerer names, time, an image marker and a type
 * label. updateActionButton then picks the status button's text, background and click handler from
 * the report state, accept flag, question type and payment state. Tapping the row itself is
 * blocked with a toast for reported or rejected questions; otherwise it opens the detail screen.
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
import com.obdera.framework.util.ToastUtil;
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
 * 【已提问页】列表的适配器
 */
public class AskedQuestionAdapter extends BaseRecyclerAdapter {

    /**
     * Items must hold OtherAnswerQuestion.QuestionListBean objects, because binding casts every
     * element to that type.
     */
    public AskedQuestionAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Inflated with attachToRoot false so the RecyclerView, not the parent, adds the row.
        return inflater.inflate(ResourceIds.Layout2.mine_item_asked, parent, false);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return createAskedHolder(view, viewType);
    }

    /**
     * viewType is ignored, so every row gets the same holder type.
     */
    public AskedQuestionHolder createAskedHolder(View view, int viewType) {
        return new AskedQuestionHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // The cast holds because newViewHolder only returns AskedQuestionHolder.
        bindAskedQuestion((AskedQuestionHolder) holder, position);
    }

    protected void bindAskedQuestion(AskedQuestionHolder holder, final int position) {
        final OtherAnswerQuestion.QuestionListBean question = (OtherAnswerQuestion.QuestionListBean) items.get(position);

        // Concatenating with an empty string passes a string to setText even when the title is
        // null, which shows the text null.
        holder.questionView.setText(question.getQuestionTitle() + "");
        // A recycled row still holds the previous item's NameView, so the layout is cleared before
        // the new one is added.
        holder.answerPeopleLayout.removeAllViews();
        NameView nameView = new NameView(context, question.getAnswerList(), question.getAnswerCount(), 3, question.getQuestionType());
        holder.answerPeopleLayout.addView(nameView.getView());
        holder.timeView.setText(question.getCreateTime());
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the
        // content has an image.
        if (ContentUtils.hasImage(question.getQuestionContent())) {
            holder.haveImageView.setVisibility(View.VISIBLE);
        } else {
            holder.haveImageView.setVisibility(View.INVISIBLE);
        }
        setQuestionTypeLabel(holder.typeView, question.getQuestionType());
        // The pay button's click handler checks this -1 tag. It is set on every bind, so that
        // click goes to the item listener.
        holder.acceptFlagView.setTag(-1);

        updateActionButton(holder, question, position);
        // Copied into a final local so the anonymous listener reads the value captured at bind
        // time.
        final int isReport = question.getIsReport();
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means reported and 2 means review failed, matching the button states set in
                // updateActionButton. Any other value opens the detail screen by question ID.
                if (isReport == 1) {
                    ToastUtil.showToast(context, "问题已被举报", 0);
                } else if (isReport == 2) {
                    ToastUtil.showToast(context, "问题审核未通过", 0);
                } else {
                    FaqDetailActivity.start(context, question.getQuestionID());
                }
            }
        });
    }

    /**
     * Picks the button state in priority order: report state first, then an accept flag of 1 or 2,
     * then question type. Example: isReport 0, ansAcceptFlag 0, type 2, payFlag 0, another user as
     * answerer, isFreeBrowse 0 and payMoney 5 gives the yellow 5元偷偷看 button. Only that branch
     * attaches a click listener.
     */
    private void updateActionButton(AskedQuestionHolder holder, final OtherAnswerQuestion.QuestionListBean question, final int position) {
        // Enabled state, listener and clickable flag are reset first, because the holder may be
        // recycled from a row that was disabled or had a pay listener.
        holder.acceptFlagView.setEnabled(true);
        holder.acceptFlagView.setOnClickListener(null);
        holder.acceptFlagView.setClickable(false);
        if (question.getIsReport() == 1) {
            holder.acceptFlagView.setText("已举报");
            holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_jubao));
            holder.acceptFlagView.setEnabled(false);
        } else if (question.getIsReport() == 2) {
            holder.acceptFlagView.setText("审核未通过");
            holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_jubao));
            holder.acceptFlagView.setEnabled(false);
        } else if (question.getAnsAcceptFlag() == 1 || question.getAnsAcceptFlag() == 2) {
            // With an accept flag of 1 or 2, hasAnswer 1 shows the green answered label and
            // anything else shows the gray answer-now label.
            if (question.getHasAnswer() == 1) {
                holder.acceptFlagView.setText("已抢答");
                holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_green));
            } else {
                holder.acceptFlagView.setText("立即抢答");
                holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_gray));
            }
        } else {
            // Type 3 (free) always offers viewing in blue.
            if (question.getQuestionType() == 3) {
                holder.acceptFlagView.setText("点击查看");
                holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_blue));
            } else if (question.getQuestionType() == 2) {
                //payFlag 是否支付  1付钱    payMoney  钱
                if (question.getPayFlag() == 1) {
                    holder.acceptFlagView.setText("点击查看");
                    holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_blue));
                } else {
                    // When the current user is the question's answerer, the button shows view in
                    // blue and returns early, skipping the free-browse and pay checks.
                    String userId = UserSession.userId;
                    String answerUserId = question.getAnswerUserId();
                    if (userId.equals(answerUserId)) {
                        holder.acceptFlagView.setText("点击查看");
                        holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_blue));
                        return;
                    }
                    // isFreeBrowse 1 shows the time-limited free label, with no click handler.
                    int isFreeBrowse = question.getIsFreeBrowse();
                    if (isFreeBrowse == 1) {
                        holder.acceptFlagView.setText("限时免费看");
                        holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_read));
                    } else {
                        holder.acceptFlagView.setText(question.getPayMoney() + "元偷偷看");
                        holder.acceptFlagView.setBackground(AppStatus.getDrawable2(ResourceIds.DrawableIds.choose_button_bg_yellow));
                        holder.acceptFlagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is unboxed to int, so this relies on bind having stored
                                // an Integer tag on this view.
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
                // Any other type clears the text and background, so a recycled row shows no
                // leftover button.
                holder.acceptFlagView.setText("");
                holder.acceptFlagView.setBackground(null);
            }
        }

    }


    /**
     * 问题类型，1：悬赏，2：专家，3：免费
     */
    private void setQuestionTypeLabel(TextView view, int type) {
        // Unknown types keep the generic label and the reward icon.
        String typeName = "问题";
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
        // setCompoundDrawables draws nothing without bounds, so the drawable is first given its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        // 15 dp, converted to pixels, separates the icon from the text.
        view.setCompoundDrawablePadding(AppStatus.dp2px(15));
        view.setCompoundDrawables(drawable, null, null, null); //设置图片在文字的左边
        view.setText(typeName);
    }

    /**
     * Caches the row's views once so binding does not repeat findViewById. The outer adapter reads
     * these private fields directly.
     */
    static class AskedQuestionHolder extends BaseViewHolder {

        private TextView typeView;//问题类型：专家、悬赏问题
        private TextView questionView;//标题
        private TextView acceptFlagView;//问题状态
        private LinearLayout answerPeopleLayout;//回答的人
        private TextView timeView;//创建时间
        private ImageView haveImageView;//配图
        private LinearLayout rootLayout;//整个列表项

        public AskedQuestionHolder(View rootView) {
            super(rootView);
            rootLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_root);
            typeView = (TextView) rootView.findViewById(ResourceIds.Id.tv_type);
            questionView = (TextView) rootView.findViewById(ResourceIds.Id.tv_question);
            acceptFlagView = (TextView) rootView.findViewById(ResourceIds.Id.tv_accept_flag);
            answerPeopleLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.ll_answer_people);
            timeView = (TextView) rootView.findViewById(ResourceIds.Id.tv_time);
            haveImageView = (ImageView) rootView.findViewById(ResourceIds.Id.iv_have_image);
        }
    }
}
