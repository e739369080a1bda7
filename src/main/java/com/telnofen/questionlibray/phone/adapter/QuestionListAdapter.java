/*
 * Backs the question feed, which mixes question beans, shown as topic rows, with other entries,
 * shown as an expert banner fed from a list. Each row's action button is chosen from the question
 * type, the current user, and pay or free flags. When a row's plain tag holds its position,
 * tapping its button records that position and asks PayPresenter to submit a payment. Success
 * shows the presenter's message in a dialog whose button opens the recorded question's detail page
 * and posts a refresh event; failure shows a toast. The context must be an Activity, because the
 * dialog paths cast it.
 */
package com.telnofen.questionlibray.phone.adapter;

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
import com.telnofen.questionlibray.R;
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
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.holder.ExpertBannerHolder;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

public class QuestionListAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {
    /**
     * Same list object given to the base class; row data, counts and view types are all read from
     * it.
     */
    private List<Object> items2;
    /**
     * Resolved once from the weak reference in the constructor and then held directly; it is null
     * if the reference was already cleared, which the dialog paths check.
     */
    private Context context7;
    /**
     * Loading dialog closed when a payment result arrives; dismissDialog clears the field so it is
     * closed at most once.
     */
    private AskLoadingDialog dialog;
    private PayPresenter paymentPresenter;
    /**
     * Position of the last row whose pay button was tapped, set before the payment request and
     * read when the success dialog is confirmed; it starts at -1 until a tap.
     */
    private int clickedPosition = -1;

    public QuestionListAdapter(List<Object> items, WeakReference<Context> context) {
        super(context.get(), items);
        this.context7 = context.get();
        this.items2 = items;
        // Either callback closes the loading dialog first; success then shows the returned text in
        // a dialog, and failure shows the error as a centred toast.
        paymentPresenter = new PayPresenter(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success data is cast to String, so the presenter must pass the message text as
                // its result.
                showAnswer((String) data);
            }

            public void showAnswer(String remark) {
                dismissDialog();
                //再次回调，说明提交完成,显示对话框
                showFreeDialog(remark);

            }

            @Override
            public void onFailure(String errorMessage) {
                dismissDialog();//提交有了回应，dialog自动消失
                //再次回调，说明提交完成
                ToastUtil.showCentered(context7, errorMessage);


            }
        });

    }

    private void showFreeDialog(String remark) {
        // Returns without a dialog when the context is gone or its Activity is finishing; the cast
        // also requires an Activity context.
        if (this.context7 == null || ((Activity) context7).isFinishing()) {
            return;
        }
        final AskFreeDialog dialog2 = new AskFreeDialog(context7);
        // A failure to show is printed and ignored, and the message and button are still set up
        // afterwards.
        try {
            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView eitView = dialog2.getExitView();
        eitView.messageView.setText(remark);
        eitView.exitView.setText("确定");
        eitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checked again because the Activity may have begun finishing while the dialog was
                // open; in that case neither the detail page nor the refresh event is sent.
                if (QuestionListAdapter.this.context7 == null || ((Activity) context7).isFinishing()) {
                    return;
                }
                // Uses the position recorded at the pay tap, e.g. tapping the button on row 4
                // stores 4, so confirming reads row 4 of the current list.
                Object object = items.get(clickedPosition);
                // Only a question bean opens the detail page, but the refresh event is posted
                // either way, with the same string as both event and tag.
                if (object instanceof QuestionBean.QuestionListBean) {
                    QuestionBean.QuestionListBean questionListBean = (QuestionBean.QuestionListBean) object;
                    int questionID = questionListBean.getQuestionID();
                    FaqDetailActivity.start(context7, String.valueOf(questionID));
                }
                //发送一个EventBus,主要告诉需要刷新的页面，需要刷新
                EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
            }
        });
    }

    /**
     * Closes and drops the held loading dialog; calling it again, or when none is held, does
     * nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        //根据viewType返回不同的布局
        View view = null;
        // View type 1 inflates the topic row and 2 the banner row, using the stored context rather
        // than the supplied inflater; any other type leaves the view null.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context7).inflate(R.layout.item_main_topic, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context7).inflate(R.layout.item_main_vp, parent, false);
                break;
        }
        return view;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        BaseViewHolder holder7 = null;
        // Holders use the same numbering as inflateItemView and getItemViewType, so all three must
        // change together.
        switch (viewType) {
            case 1:
                holder7 = new TopicHolder(view);
                break;
            case 2:
                holder7 = new ExpertBannerHolder(view);
                break;
        }
        return holder7;
    }
    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                TopicHolder topicHolder = (TopicHolder) holder;
                QuestionBean.QuestionListBean item = (QuestionBean.QuestionListBean) items2.get(position);
                //添加答题的版本的头像
                List<QuestionUser> users = item.getAnswerList();
                //添加数据前先把data的布局清除，要不然有重叠
                topicHolder.whoLayout.removeAllViews();
                //下面是添加视图
                if (item.getAnsAcceptFlag() == 1 || item.getAnsAcceptFlag() == 2) {
                    // The who-layout is emptied just before this, because a recycled holder still
                    // contains the previous row's views. Accept flags 1 or 2 show only the answer
                    // count; other flags also pass the answerer list and question type.
                    NameView nameView = new NameView(context7, item.getAnswerCount(), 3);
                    topicHolder.whoLayout.addView(nameView.getView());
                } else {
                    NameView nameView = new NameView(context7, users, String.valueOf(item.getAnswerCount()), 3, item.getQuestionType());
                    topicHolder.whoLayout.addView(nameView.getView());
                }
                final String title = item.getQuestionTitle();
                // Browse count becomes text such as "25人看过" for a count of 25.
                String recommendNo = String.valueOf(item.getBrowseCount());
                final int type = item.getQuestionType();
                /* UI设计中有一张图片标示 */
                boolean list = ContentUtils.hasImage(item.getQuestionContent());
                // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not
                // the content has an image.
                if (list) {
                    topicHolder.haveImageView.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.haveImageView.setVisibility(View.INVISIBLE);
                }
                topicHolder.titleView.setText(title);
                topicHolder.manyView.setText(recommendNo + "人看过");
                // Two tags are kept: the plain tag is reset to -1 on every bind and replaced by
                // the position only for rows needing payment, while the keyed tag always holds the
                // position. A recycled holder keeps any earlier click listener, so tapping a row
                // whose plain tag stays -1 opens the detail page for the keyed position instead of
                // paying.
                topicHolder.topicNowView.setTag(-1);//默认为马上回答
                topicHolder.topicNowView.setTag(R.id.tv_main_topic_now, position);
                // Type 3 always shows the view button, whatever the pay or user flags are.
                if (type == 3)//展示
                {
                    topicHolder.topicNowView.setText("点击查看");
                    // setBackground exists only from API 16, so older devices keep whatever
                    // background the layout or an earlier bind left.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_blue));//换成选题的样式
                    }
                } else {
                    final String answerUserId = item.getAnswerUserId();
                    final String askUserID = item.getAskUserID();
                    // Checks run in order and the first match wins: paid, current user is the
                    // answerer, current user is the asker, free viewing, and otherwise the paid
                    // peek button. An empty id on the item never matches the session user.
                    int payFlag = item.getPayFlag();//付费标志（0未付费，1已付费）
                    if (payFlag == 1) {
                        topicHolder.topicNowView.setText("点击查看");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_blue));//换成选题的样式
                        }
                    } else if (!TextUtils.isEmpty(answerUserId) && answerUserId.equals(UserSession.userId)) {
                        topicHolder.topicNowView.setText("点击查看");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_blue));//换成选题的样式
                        }
                    } else if (!TextUtils.isEmpty(askUserID) && askUserID.equals(UserSession.userId)) {
                        topicHolder.topicNowView.setText("点击查看");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_blue));//换成选题的样式
                        }
                    } else if (item.getFreeBrowse() == 1) {
                        // Free-view rows get their own label and background but no click handler
                        // of their own.
                        topicHolder.topicNowView.setText("限时免费看");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_read));//换成选题的样式
                        }
                    } else {
                        //设置文字
                        //默认状态,设置tag,携带position
                        topicHolder.topicNowView.setTag(position);
                        topicHolder.topicNowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unboxing assumes the tag holds an Integer, which every bind
                                // ensures by setting -1 or a position.
                                int tag = (Integer) v.getTag();//携带的标志，-1为马上回答，其他为position
                                if (tag != -1) {//购买
                                    //支付，然后刷新数据
                                    clickedPosition = tag;//记录position
                                    // Reads the row at the stored position, e.g. tag 2 submits
                                    // payment for row 2's question ID and price, passing the
                                    // constant "2" first and an empty last argument.
                                    QuestionBean.QuestionListBean speed = (QuestionBean.QuestionListBean) items2.get(tag);
                                    paymentPresenter.submitPayment("2", String.valueOf(speed.getQuestionID()), String.valueOf(speed.getPayMoney()), "");
                                } else {//跳转到详情页面,此处不需要付钱，直接跳转就行
                                    // Reads the position from the keyed tag, because the plain tag
                                    // is -1 on this path.
                                    FaqDetailActivity.start(context7, String.valueOf(((QuestionBean.QuestionListBean) items2.get((Integer) v.getTag(R.id.tv_main_topic_now))).getQuestionID()));
                                }
                            }
                        });
                        // Label joins price and text, e.g. a price of 5 gives "5元偷偷看".
                        topicHolder.topicNowView.setText(item.getPayMoney() + "元" + "偷偷看");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            topicHolder.topicNowView.setBackground(context7.getResources().getDrawable(R.drawable.choose_button_bg_yellow));//换成选题的样式
                        }
                    }
                }
                break;
            case 2:
                ExpertBannerHolder vp = (ExpertBannerHolder) holder;
                // Non-question entries are cast to a raw List for the banner holder, so anything
                // stored at such a position must be a List.
                vp.bind((List) items2.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items2 == null ? 0 : items2.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据数据的类型返回不同的新的不同的header
        if (items2.get(position) instanceof QuestionBean.QuestionListBean) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holds the topic row's views, looked up once when the holder is created and reused on every
     * bind.
     */
    static class TopicHolder extends BaseViewHolder {
        private TextView topicNowView;
        private LinearLayout whoLayout;
        private TextView manyView;
        private TextView payView;
        private TextView searchNowView;
        private ImageView haveImageView;
        private TextView titleView;

        public TopicHolder(View v) {
            super(v);
            topicNowView = (TextView) v.findViewById(R.id.tv_main_topic_now);
            whoLayout = (LinearLayout) v.findViewById(R.id.ll_main_topic_who);
            manyView = (TextView) v.findViewById(R.id.tv_main_topic_many);
            payView = (TextView) v.findViewById(R.id.tv_search_topic_pay);
            searchNowView = (TextView) v.findViewById(R.id.tv_search_topic_now);
            haveImageView = (ImageView) v.findViewById(R.id.iv_main_have_image);
            titleView = (TextView) v.findViewById(R.id.tv_main_topic_title);
        }
    }
}
