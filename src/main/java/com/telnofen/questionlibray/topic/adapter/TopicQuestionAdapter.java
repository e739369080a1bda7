/*
 * A list adapter for questions that shows the title, view count, an image marker, answerer views
 * and a status button. The button's text and background depend on the acceptance flag, the
 * question type, the pay and free-view flags, and whether the current user asked or answered the
 * question. Only the paid-view state gives the button a listener. Tapping it records
 * selectedPosition and submits a payment through PayPresenter. On success a dialog shows the
 * server message; its confirm button opens the selected question's detail and posts the refresh
 * event. On failure a centered toast is shown.
 */
package com.telnofen.questionlibray.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import com.telnofen.questionlibray.mine.widget.NameView;
import com.telnofen.questionlibray.phone.entity.QuestionBean.QuestionListBean;

import java.util.List;

import org.simple.eventbus.EventBus;

public class TopicQuestionAdapter extends BaseRecyclerAdapter {
    private PayPresenter presenter;
    /**
     * Stays at -1 until a paid-view tap, and is then read by the confirm button of the success
     * dialog.
     */
    private int selectedPosition = -1;

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindQuestion((QuestionViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewId) {
        return createQuestionViewHolder(view, viewId);
    }

    private AskLoadingDialog askDialog;

    public TopicQuestionAdapter(List<QuestionListBean> items, Context context) {
        super(context, items);
        this.mContext = context;
        // One presenter serves every row. Success data is cast to String and shown as the dialog
        // message.
        presenter = new PayPresenter(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }
            public void handleSuccess(String message) {
                dismissAskDialog();
                showAskDialog(message);
            }

            @Override
            public void onFailure(String message) {
                dismissAskDialog();
                ToastUtil.showCentered(mContext, message);
            }
        });
    }

    /**
     * Errors from dismiss are printed and swallowed. Clearing the field makes a second call do
     * nothing.
     */
    public void dismissAskDialog() {
        if (askDialog != null) {
            try {
                askDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            askDialog = null;
        }
    }

    private void showAskDialog(String message) {
        // No dialog is shown when the context is null or is a finishing Activity.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        final AskFreeDialog dialog = new AskFreeDialog(mContext);
        // A failure to show is printed, and the dialog's views are still configured afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(message);
        exitView.exitView.setText("确定");
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked again because the Activity may have started finishing while the dialog
                // was open.
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                    return;
                }
                // Looks up the row recorded when the payment was submitted.
                Object obj = items.get(selectedPosition);
                if (obj instanceof QuestionListBean) {
                    int questionID = ((QuestionListBean) obj).getQuestionID();
                    FaqDetailActivity.start(mContext,String.valueOf(questionID));
                }
                // Tag and message are the same string, which is what the refresh subscriber in
                // RecommendHomeItemView checks before it fetches again.
                EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
            }
        });
    }

    private Context mContext;

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return LayoutInflater.from(mContext).inflate(ResourceIds.Layout2.item_main_topic, parent, false);
    }

    public QuestionViewHolder createQuestionViewHolder(View v, int viewType) {
        QuestionViewHolder viewHolder = new QuestionViewHolder(v);
        return viewHolder;
    }

    protected void bindQuestion(QuestionViewHolder holder, final int position) {
        QuestionListBean questionListBean = (QuestionListBean) items.get(position);
        holder.titleText.setText(questionListBean.getQuestionTitle());
        holder.browseCountText.setText(String.valueOf(questionListBean.getBrowseCount()) + "人看过");
        int questionType = questionListBean.getQuestionType();
        int ansAcceptFlag = questionListBean.getAnsAcceptFlag();
        List<QuestionUser> answerList = questionListBean.getAnswerList();
        // Holders are recycled, so the answer container, tag, listener and clickability are reset
        // first, and each branch sets only what it needs. Setting a listener later makes the
        // button clickable again.
        holder.answerContainer.removeAllViews();
        holder.statusButton.setTag(-1);
        holder.statusButton.setOnClickListener(null);
        holder.statusButton.setClickable(false);
        if (ContentUtils.hasImage(questionListBean.getQuestionContent())) {
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows line up whether or not the content has an
            // image.
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }
        // Flags 1 and 2 show an answerer view built from the count only, and "已抢答" when the
        // current user is the answerer. Both texts use the same background. Any other flag outside
        // 1 to 4 adds no answerer view and sets no status text or background here.
        if (ansAcceptFlag == 1 || ansAcceptFlag == 2) {
            final NameView nameView = new NameView(mContext, questionListBean.getAnswerCount(), 3);
            holder.answerContainer.addView(nameView.getView());
            if (!TextUtils.isEmpty(questionListBean.getAnswerUserId()) && questionListBean.getAnswerUserId().equals(UserSession.userId)) {
                holder.statusButton.setText("已抢答");
                holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_read));
            } else {
                holder.statusButton.setText("立即抢答");
                holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_read));
            }
        } else if (ansAcceptFlag == 3 || ansAcceptFlag == 4) {
            final NameView nameView = new NameView(mContext, answerList, String.valueOf(questionListBean.getAnswerCount()), 3, questionListBean.getQuestionType());
            holder.answerContainer.addView(nameView.getView());
            // Type 3 always offers viewing. Type 2 offers viewing when the question is paid or the
            // current user answered or asked it. Otherwise a pay flag of 0 leads to the free or
            // paid state, and other types set no status.
            if (questionType == 3) {
                holder.statusButton.setText("点击查看");
                holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_blue));
            } else if (questionType == 2) {
                if (questionListBean.getPayFlag() == 1) {
                    holder.statusButton.setText("点击查看");
                    holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_blue));
                } else {
                    if (!TextUtils.isEmpty(questionListBean.getAnswerUserId()) && questionListBean.getAnswerUserId().equals(UserSession.userId)) {
                        holder.statusButton.setText("点击查看");
                        holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_blue));
                    } else if (!TextUtils.isEmpty(questionListBean.getAskUserID()) && questionListBean.getAskUserID().equals(UserSession.userId)) {
                        holder.statusButton.setText("点击查看");
                        holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_blue));
                    } else {
                        if (questionListBean.getPayFlag() == 0) {
                            // A free-view flag of 1 gives the gray free label. Any other value
                            // shows the price followed by "元偷偷看" and adds the payment listener.
                            if (questionListBean.getFreeBrowse() == 1) {
                                holder.statusButton.setText("限时免费看");
                                holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_gray));
                            } else {
                                holder.statusButton.setText(questionListBean.getPayMoney() + "元偷偷看");
                                holder.statusButton.setBackground(mContext.getResources().getDrawable(ResourceIds.Drawable.choose_button_bg_yellow));
                                // Only the paid-view button stores its position in the tag. Other
                                // states leave it at -1 with no click listener on the button,
                                // so a tap on it reaches the row.
                                holder.statusButton.setTag(position);
                                holder.statusButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The position comes from the tag at tap time. It is
                                        // stored for the success dialog, then the payment is
                                        // submitted with "2", the question id, the price and an
                                        // empty string.
                                        int currPosition = (int) v.getTag();
                                        if (currPosition != -1) {
                                            selectedPosition = currPosition;
                                            QuestionListBean questionItem = (QuestionListBean) items.get(currPosition);
                                            presenter.submitPayment("2", String.valueOf(questionItem.getQuestionID()), String.valueOf(questionItem.getPayMoney()), "");
                                        } else {
                                            QuestionListBean questionListBean1 = (QuestionListBean) items.get(position);
                                            FaqDetailActivity.start(mContext,String.valueOf(questionListBean1.getQuestionID()));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    static class QuestionViewHolder extends BaseViewHolder {
        private LinearLayout answerContainer;
        private TextView titleText;
        private ImageView imageIcon;
        private TextView browseCountText;
        private TextView statusButton;

        public QuestionViewHolder(final View itemView) {
            super(itemView);
            this.answerContainer = (LinearLayout) itemView.findViewById(ResourceIds.Id.ll_main_topic_who);
            this.statusButton = (TextView) itemView.findViewById(ResourceIds.Id.tv_main_topic_now);
            this.browseCountText = (TextView) itemView.findViewById(ResourceIds.Id.tv_main_topic_many);
            this.titleText = (TextView) itemView.findViewById(ResourceIds.Id.tv_main_topic_title);
            this.imageIcon = (ImageView) itemView.findViewById(ResourceIds.Id.iv_main_have_image);
        }
    }
}
