/*
 * RecyclerView adapter for a mixed search result list in which each item is an expert bean (type
 * 2) or a question bean (type 1), as decided by getItemViewType. Question rows show a type badge,
 * the answerers, and an action button. The button's label depends on answer state, question type,
 * and whether the current user paid, asked or answered. Only an unpaid expert question that is not
 * free gets a pay click; the tap records selectedPosition and submits payment through payHelper.
 * When payment succeeds, a confirmation dialog opens the question at selectedPosition and posts a
 * refresh event. Expert rows have a follow button that calls AttentionHelper, flips the local flag
 * on success and redraws the list.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds.ColorIds2;
import com.telnofen.questionlibray.ResourceIds.DrawableIds;
import com.telnofen.questionlibray.ResourceIds.Id;
import com.telnofen.questionlibray.ResourceIds.Layout2;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.AttentionHelper;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.widget.NameView;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;
import com.telnofen.questionlibray.common.util.WeakImageLoader;
import com.telnofen.questionlibray.topic.util.LoadingHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 搜索结果中的问题和专家 Adapter
 */
public class SearchResultAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {

    /**
     * Taken from the WeakReference once in the constructor and then held as a plain field for
     * dialogs, resources and navigation.
     */
    private Context context8;
    /**
     * The constructor's list, read by getItemViewType and by expert binding.
     */
    private List<Object> items3;
    /**
     * Made non-cancelable in the constructor and kept up while a follow request is running.
     */
    private LoadingHelper progressDialog;
    /**
     * The expert whose follow request is in flight; the callback flips this bean's flag rather
     * than one looked up again by position.
     */
    private SearchBean.ExpertListBean selectedExpert;
    private AttentionHelper attentionHelper;
    /**
     * Closed and cleared by dismissDialog when set.
     */
    private AskLoadingDialog askDialog;
    /**
     * Row index of the last pay tap, -1 before any tap; the success dialog's button reads the item
     * at this index.
     */
    private int selectedPosition = -1;
    /**
     * Its callback turns a payment result into either a confirmation dialog or a centered toast.
     */
    private PayPresenter payHelper;
    private Drawable cshyIcon;

    public SearchResultAdapter(List<Object> items, WeakReference<Context> context) {
        super(context.get(), items);
        this.items3 = items;
        this.context8 = context.get();
        progressDialog = new LoadingHelper(context8);
        progressDialog.setCancelable(false);
        // onSuccess casts the result to String, so the payload must be the message text that the
        // confirmation dialog displays.
        payHelper = new PayPresenter(new DataCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((String) obj);
            }

            public void handleSuccess(String payResult) {
                dismissDialog();
                showAskDialog(payResult);
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                ToastUtil.showCentered(context8, error);
            }
        });
    }

    /**
     * The null check and the reset let this run more than once, from either payment callback,
     * without error.
     */
    public void dismissDialog() {
        if (askDialog != null) {
            askDialog.dismiss();
            askDialog = null;
        }
    }

    private void showAskDialog(String message) {
        // Shows nothing when there is no context or the activity is finishing, since a dialog
        // cannot be attached to a window that is going away.
        if (context8 == null || (context8 instanceof Activity && ((Activity) context8).isFinishing())) {
            return;
        }
        final AskFreeDialog dialog = new AskFreeDialog(context8);
        // A failing show is only logged; the message and button are still filled in after it.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitBox = dialog.getExitView();
        exitBox.messageView.setText(message);
        exitBox.exitView.setText("确定");
        exitBox.exitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked again because the activity may have started finishing while the dialog
                // was open.
                if (context8 == null || (context8 instanceof Activity && ((Activity) context8).isFinishing())) {
                    return;
                }
                // Opens the detail screen only when the row at selectedPosition is a question; the
                // refresh event is posted in either case.
                Object object = items.get(selectedPosition);
                if (object instanceof QuestionBean.QuestionListBean) {
                    int questionID = ((QuestionBean.QuestionListBean) object).getQuestionID();

                    FaqDetailActivity.start(context8, String.valueOf(questionID));
                }
                // The same string is used as both payload and tag, so only subscribers registered
                // for that tag receive it.
                EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
            }
        });
    }

    /**
     * Question rows inflate against the parent without attaching, so its layout params apply.
     * Expert rows inflate with a null parent. Any other type returns null.
     */
    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context8).inflate(Layout2.item_search_topic, parent, false);
                break;

            case 2:
                view = LayoutInflater.from(context8).inflate(Layout2.expert_item_search, null);
                break;

            default:
                break;
        }
        return view;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        // getItemViewType returns only 1 or 2, so the default branch is not reached for items of
        // this list.
        switch (viewType) {
            case 1:
                return new TopicViewHolder(view);

            case 2:
                return new ExpertViewHolder(view);

            default:
                break;
        }
        return null;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {

        // The view type decides which cast is made on the item at position.
        switch (getItemViewType(position)) {
            case 1: // 问题
                final QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) items.get(position);
                final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                topicViewHolder.timeText.setText(bean.getAnsAcceptTime());
                // The accept time shows only for accept flags 3 and 4; INVISIBLE keeps its space
                // so the row layout does not shift.
                if (bean.getAnsAcceptFlag() == 3 || bean.getAnsAcceptFlag() == 4) {
                    topicViewHolder.timeText.setVisibility(View.VISIBLE);
                } else {
                    topicViewHolder.timeText.setVisibility(View.INVISIBLE);
                }
                // Shows the image marker when the question content contains an image, as reported
                // by ContentUtils.hasImage.
                if (ContentUtils.hasImage(bean.getQuestionContent())) {
                    topicViewHolder.haveImage.setVisibility(View.VISIBLE);
                } else {
                    topicViewHolder.haveImage.setVisibility(View.INVISIBLE);
                }
                // Rows are recycled, so the answerer views, the button tag and its listener are
                // reset before every bind. A tag of -1 means the row is not a pay row, and its
                // button passes taps on to the row, which opens the detail screen.
                topicViewHolder.whoLayout.removeAllViews();
                topicViewHolder.topicNow.setTag(-1);
                topicViewHolder.topicNow.setOnClickListener(null);
                topicViewHolder.topicNow.setClickable(false);
                // 1 is a reward question, 2 an expert question and 3 a normal question, each with
                // its own badge.
                int QuestionType = bean.getQuestionType();

                if (QuestionType == 1) // 悬赏问题
                {
                    topicViewHolder.typeText.setText("悬赏问题");
                    // A new drawable is loaded and given bounds on each bind, because
                    // setCompoundDrawables uses the bounds already set on the drawable.
                    Drawable drawableLeft = context8.getResources().getDrawable(DrawableIds.icon_reward);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    topicViewHolder.typeText.setCompoundDrawables(drawableLeft, null, null, null);
                    topicViewHolder.typeText.setVisibility(View.VISIBLE);
                } else if (QuestionType == 2) // 专家问题
                {
                    topicViewHolder.typeText.setText("专家问题");
                    Drawable drawableLeft =
                            context8.getResources().getDrawable(DrawableIds.icon_zj);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    topicViewHolder.typeText.setCompoundDrawables(drawableLeft, null, null, null);
                    topicViewHolder.typeText.setVisibility(View.VISIBLE);
                } else if (QuestionType == 3) // 普通问题
                {
                    topicViewHolder.typeText.setVisibility(View.GONE);
                }
                // Flags 1 and 2 show the answer count and a grab-answer button. Flags 3 and 4 show
                // the answerer list and a view or pay button.
                int ansAcceptFlag = bean.getAnsAcceptFlag();
                switch (ansAcceptFlag) {
                    case 1:
                    case 2:
                        topicViewHolder.whoLayout.addView(new NameView(context8,
                                bean.getAnswerCount(), 3).getView());
                        // The label depends on whether the current user is the recorded answerer;
                        // both labels use the same background.
                        if (!TextUtils.isEmpty(bean.getAnswerUserId()) && bean.getAnswerUserId().equals(UserSession.userId)) // 当前用户已抢答
                        {
                            topicViewHolder.topicNow.setText("已抢答");
                            topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_read));
                        } else {
                            topicViewHolder.topicNow.setText("立即抢答");
                            topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_read));
                        }
                        break;
                    case 3:
                    case 4:
                        topicViewHolder.whoLayout.addView(new NameView(context8,
                                bean.getAnswerList(),
                                bean.getAnswerCount() + "", 3, bean.getQuestionType())
                                .getView());
                        // For flags 3 and 4 the label is decided in this order. A normal question,
                        // a paid expert question, or an expert question the current user answered
                        // or asked shows "点击查看". An unpaid one shows "限时免费看" when free browsing is
                        // 1, and otherwise shows a price and gets the pay click.
                        if (QuestionType == 3) {
                            topicViewHolder.topicNow.setText("点击查看");
                            topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_blue));
                        } else if (QuestionType == 2) {
                            if (bean.getPayFlag() == 1) {// 专家问答用户已付过款，可以点击查看
                                topicViewHolder.topicNow.setText("点击查看");
                                topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_blue));
                            } else {
                                // 判断专家问题的答主id是否跟当前用户Id一样，如果一样则显示点击查看
                                if (!TextUtils.isEmpty(bean.getAnswerUserId()) && bean.getAnswerUserId().equals(UserSession.userId)) {
                                    topicViewHolder.topicNow.setText("点击查看");
                                    topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_blue));
                                } else if (!TextUtils.isEmpty(bean.getAskUserID()) && bean.getAskUserID().equals(UserSession.userId)) {// 当前用户需要判断如果提问过显示点击查看
                                    topicViewHolder.topicNow.setText("点击查看");
                                    topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_blue));
                                } else {
                                    if (bean.getPayFlag() == 0) {
                                        if (bean.getFreeBrowse() == 1) // 限时免费看
                                        {
                                            topicViewHolder.topicNow.setText("限时免费看");
                                            topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_gray));
                                        } else {
                                            // For example, payFlag 0, freeBrowse 0 and payMoney 5
                                            // give "5元偷偷看" on a yellow background, and the row
                                            // becomes payable.
                                            topicViewHolder.topicNow.setText(bean.getPayMoney() + "元偷偷看");
                                            topicViewHolder.topicNow.setBackground(context8.getResources().getDrawable(DrawableIds.choose_button_bg_yellow));
                                            // The tag gives the listener the row index at tap
                                            // time, replacing the -1 set by the reset.
                                            topicViewHolder.topicNow.setTag(position);
                                            // The listener is set only on this branch; the reset
                                            // above clears it whenever another branch rebinds the
                                            // recycled button.
                                            topicViewHolder.topicNow.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // With a real index, the tap records
                                                    // selectedPosition and submits payment. For example,
                                                    // a tap on row 4 sets selectedPosition to 4, and the
                                                    // success dialog later opens row 4. The -1 branch
                                                    // opens the detail screen for the captured position
                                                    // instead.
                                                    int indextag = (Integer) v.getTag();
                                                    if (indextag != -1) {
                                                        selectedPosition = indextag;
                                                        QuestionBean.QuestionListBean listBean = (QuestionBean.QuestionListBean) items.get(indextag);
                                                        // Sends "2", the question ID and the price as
                                                        // strings, with an empty last argument.
                                                        payHelper.submitPayment("2", String.valueOf(listBean.getQuestionID()),
                                                                String.valueOf(listBean.getPayMoney()), "");
                                                    } else {
                                                        QuestionBean.QuestionListBean listBean = (QuestionBean.QuestionListBean) items.get(position);
                                                        FaqDetailActivity.start(context8, String.valueOf(listBean.getQuestionID()));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                // Html.fromHtml renders markup in the title, such as search highlighting, instead
                // of showing raw tags.
                topicViewHolder.titleText.setText(Html.fromHtml(bean.getQuestionTitle()));
                break;
            case 2: // 专家
                // Cast is safe because getItemViewType returned 2 only for expert beans at this
                // index.
                final SearchBean.ExpertListBean expert = (SearchBean.ExpertListBean) items3.get(position);
                ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
                // Uses the default avatar image both while loading and when loading fails.
                WeakImageLoader.loadImage(expert.getHeadUrl(), expertViewHolder.avatar,
                        new WeakReference<>(context8), DrawableIds.image_mrtx,
                        DrawableIds.image_mrtx);
                expertViewHolder.userName.setText(Html.fromHtml(expert.getNickName()));
                if (TextUtils.isEmpty(expert.getTopicNameStr())) {
                    expertViewHolder.description2.setText("");
                } else {
                    expertViewHolder.description2.setText("擅长领域： " + expert.getTopicNameStr());
                }
                // Same rule as the banner: the icon needs a VIP-free flag of 1 and a non-empty cue
                // word; an empty cue word hides the button but keeps its space.
                if(expert.getIsVipFree() == 1 && !TextUtils.isEmpty(expert.getCueWord())){
                    expertViewHolder.rightButton.setCompoundDrawables(getCshyIcon(), null, null, null);
                } else {
                    expertViewHolder.rightButton.setCompoundDrawables(null, null, null, null);
                }
                if(!TextUtils.isEmpty(expert.getCueWord())){
                    expertViewHolder.rightButton.setVisibility(View.VISIBLE);
                    expertViewHolder.rightButton.setText(expert.getCueWord());
                } else {
                    expertViewHolder.rightButton.setVisibility(View.INVISIBLE);
                }
                expertViewHolder.description.setText(expert.getSimpleIntroduce());
                expertViewHolder.infoText.setText("可提问");
                // An isAttention of 1 shows the followed style; any other value shows the follow
                // prompt.
                if (expert.getIsAttention() == 1) {
                    expertViewHolder.attentionText.setText("已关注");
                    expertViewHolder.attentionText.setTextColor(context8.getResources().getColor(ColorIds2.main_bg_white_color));
                    expertViewHolder.attentionText.setBackground(context8.getResources().getDrawable(DrawableIds.home_unfocus));
                } else {
                    expertViewHolder.attentionText.setText("+ 关注");
                    expertViewHolder.attentionText.setTextColor(context8.getResources().getColor(ColorIds2.main_color));
                    expertViewHolder.attentionText.setBackground(context8.getResources().getDrawable(DrawableIds.home_focus));
                }
                // The listener uses the captured expert bean, not this tag, to know which expert
                // was tapped.
                expertViewHolder.attentionText.setTag(position);
                expertViewHolder.attentionText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Created on the first follow tap and reused for later ones.
                        if (attentionHelper == null) {
                            attentionHelper = new AttentionHelper();
                        }
                        progressDialog.show();
                        selectedExpert = expert;
                        // Passes true when the expert is already followed, then the expert's user
                        // ID and the context.
                        attentionHelper.attentionExpert(
                                selectedExpert.getIsAttention() == 1 ? true : false,
                                String.valueOf(expert.getUserID()),
                                new WeakReference<Context>(context8), new AttentionHelper.AttentionCallback() {

                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                        // The local flag flips only after the request succeeds; on
                                        // failure it is left as is, and notifyDataSetChanged
                                        // redraws every row with the new state.
                                        if (selectedExpert.getIsAttention() == 1) {
                                            selectedExpert.setIsAttention(0);
                                        } else {
                                            selectedExpert.setIsAttention(1);
                                        }
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure() {
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                });
                // Appends 元 to the expert's price.
                expertViewHolder.priceText.setText(expert.getPayMoney() + "元");
                break;
        }
    }

    /**
     * Loaded once with bounds set, then reused by every expert row that shows the icon.
     */
    private Drawable getCshyIcon(){
        if(cshyIcon == null){
            cshyIcon = context8.getResources().getDrawable(DrawableIds.icon_cshy);
            cshyIcon.setBounds(0, 0, cshyIcon.getMinimumWidth(), cshyIcon.getMinimumHeight());
        }
        return cshyIcon;
    }

    /**
     * Only expert beans map to 2; any other object maps to 1 and is later cast to a question bean
     * in bindItem.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items3.get(position);
        if (object instanceof SearchBean.ExpertListBean) {
            return 2;
        }
        return 1;
    }

    /**
     * Caches the question row's views; topicNow is the action button whose tag and listener
     * bindItem resets.
     */
    static class TopicViewHolder extends BaseViewHolder {
        private ImageView haveImage;
        private TextView topicNow;// 立即参与
        private LinearLayout whoLayout;// 参与的用户
        private TextView timeText;// 时间
        private TextView typeText;// 悬赏或专家
        private TextView titleText;// 标题

        public TopicViewHolder(View view) {
            super(view);
            haveImage = (ImageView) view.findViewById(Id.iv_have_image);
            topicNow = (TextView) view.findViewById(Id.tv_main_topic_now);
            whoLayout = (LinearLayout) view.findViewById(Id.ll_main_topic_who);
            timeText = (TextView) view.findViewById(Id.tv_main_topic_time);
            typeText = (TextView) view.findViewById(Id.tv_search_topic_type);
            titleText = (TextView) view.findViewById(Id.tv_main_topic_title);
        }
    }

    /**
     * Caches the expert row's views; attentionText is the follow button and rightButton shows the
     * cue word.
     */
    static class ExpertViewHolder extends BaseViewHolder {
        private TextView infoText;
        private TextView rightButton;
        private TextView priceText;
        private TextView userName;
        private TextView attentionText;
        private TextView description2;
        private TextView description;
        private CircleImageView avatar;

        public ExpertViewHolder(View view) {
            super(view);
            infoText = (TextView) view.findViewById(Id.tv_info);
            rightButton = (TextView) view.findViewById(Id.tv_right);
            priceText = (TextView) view.findViewById(Id.tv_price);
            userName = (TextView) view.findViewById(Id.tv_user_name);
            attentionText = (TextView) view.findViewById(Id.tv_attention);
            description2 = (TextView) view.findViewById(Id.tv_description2);
            description = (TextView) view.findViewById(Id.tv_description);
            avatar = (CircleImageView) view.findViewById(Id.iv_avatar);
        }
    }
}
