/*
 * Shows the answers to one question in a RecyclerView, using an askcontent_item row for each. Each
 * row shows the author, the accept tag, a text or HTML body, images, voice, a supplement, vote
 * counts and the time. Its buttons let the user vote, report, add a follow-up, accept the answer
 * or open the author's profile. Which buttons appear depends on the role, identity and status
 * strings, which must be set before binding. Voting and accepting send network requests, and on
 * success either update the row in place or post EventBus events so other screens reload. Each
 * bind registers the adapter with the default EventBus and each recycle unregisters it and
 * releases the holder's audio and image views.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.model.KeyValue;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqJubaoActivity;
import com.telnofen.questionlibray.faqcontent.model.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.faqcontent.model.TextPair;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;
import com.telnofen.questionlibray.faqcontent.provider.AcceptAnswerRequest;
import com.telnofen.questionlibray.faqcontent.provider.ZanRequest;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.faqcontent.submit.StatusCodes;
import com.telnofen.questionlibray.faqcontent.widget.FaqAudioView;
import com.telnofen.questionlibray.faqcontent.widget.FaqImageListView;
import com.telnofen.questionlibray.faqcontent.widget.FaqQuestionView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 疑问解答列表展示
 *
 */
public class FaqAnswerAdapter extends RecyclerView.Adapter<FaqAnswerAdapter.AnswerViewHolder> {
    /**
     * Taken from the parent in createHolder, so it stays null until the first holder is created;
     * loading images, making drawables and starting activities all use it.
     */
    private Context context;
    private List<FaqAnswer> answers;
    /**
     * The identity, status and role strings are only compared with literals or passed to
     * StatusCodes during binding, so a null value simply matches no case.
     */
    private String identity;
    private String status;
    private String role;
    /**
     * Points at the FaqRequestType object itself, not a copy, so the addParam calls in vote and
     * acceptAnswer act on that shared object.
     */
    private RequestParams request;
    /**
     * Holds the most recent vote request; each vote replaces it and releaseHolder clears it.
     */
    private ZanRequest appreciateTask;
    private AcceptAnswerRequest acceptTask; // 采纳回答请求

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param identity
     */
    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onViewRecycled(AnswerViewHolder holder) {
        releaseHolder(holder);
    }

    public FaqAnswerAdapter() {

    }

    public void setAnswers(List<FaqAnswer> answers) {
        this.answers = answers;
    }

    public AnswerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation with the parent's context.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_item, parent, false);
        AnswerViewHolder holder = new AnswerViewHolder(view);
        // The tag is the view type, which equals the position (see getItemViewType).
        holder.itemView.setTag(viewType);
        return holder;
    }

    public void bindHolder(final AnswerViewHolder holder, int position) {
        // Registered on every bind; releaseHolder unregisters on each recycle.
        EventBus.getDefault().register(this);
        final FaqAnswer answer = answers.get(position);
        final String answerId = answer.getAnswerID();
        if (!TextUtils.isEmpty(answer.getHeadUrl())) {
            // Returning here leaves the row without text, counts or click listeners, not just
            // without the avatar.
            if (context == null) {
                Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
                return;
            }
            // The URL is trimmed before loading, and image_mrtx is shown if the load fails.
            Glide.with(context).load(answer.getHeadUrl().trim()).error(R.drawable.image_mrtx).into(holder.avatar);
        }
        holder.userName.setText(answer.getUserName());
        // Only "0" hides the tag, so any other value, null included, shows it; the role branches
        // below may change this again.
        if ("0".equals(answer.getAcceptFlag())) {//采纳标识
            holder.goodTag.setVisibility(View.GONE);
        } else {
            holder.goodTag.setVisibility(View.VISIBLE);
        }
        String data = answer.getAnswerContent();
        // The image list is added only when the content has images, and setImages ignores it when
        // the container already holds a view.
        if (ContentUtils.hasImage(data)) {//处理图片和语音
            List<String> urls = ContentUtils.extractImageSources(data);
            holder.setImages(urls);
        }
        String audioPath = ContentUtils.extractVoiceTag(data);
        // A voice path that is empty or the literal text "null" gets no audio view.
        if (!StringUtil2.isEmpty(audioPath)&&!"null".equals(audioPath)) {
            holder.setAudio(audioPath);
        }
        // The remaining text, with image and voice markup removed, is shown only when non-empty.
        String content = ContentUtils.stripImagesAndVoice(data);
        if (!StringUtil2.isEmpty(content)) {
            holder.setContent(content);
        }
        String modifyContent = answer.getModifyContent();
        // An empty or "null" supplement hides the supplement view inside setSupplement.
        holder.setSupplement(modifyContent);
        holder.praiseButton.setText(answer.getUpCount());
        holder.trampleButton.setText(answer.getDownCount());
        holder.askTime.setText(answer.getCreateTime());
        // Upvote flag "1" or downvote flag "2" means the user has already voted, so both buttons
        // get the other drawable pair and stop taking clicks.
        if ("1".equals(answer.getUpFlag()) || "2".equals(answer.getDownFlag())) {
            // 已经点赞和鄙视了
            setTopDrawable(holder.praiseButton, R.drawable.btn_normal_fabulous);
            setTopDrawable(holder.trampleButton, R.drawable.btn_normal_trample);
            holder.praiseButton.setClickable(false);
            holder.trampleButton.setClickable(false);
        } else {
            setTopDrawable(holder.praiseButton, R.drawable.btn_press_fabulous);
            setTopDrawable(holder.trampleButton, R.drawable.btn_press_trample);
            holder.praiseButton.setClickable(true);
            holder.trampleButton.setClickable(true);
        }

        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voting needs a logged-in user; the flags are checked again at click time, but
                // the vote success path disables the buttons rather than changing the answer's
                // flags.
                if (UserSession.requireLogin()) {
                    if (!"1".equals(answer.getUpFlag()) && !"2".equals(answer.getDownFlag())) {
                        // "1" is sent as the operation type for upvoting and "2" for downvoting.
                        FaqAnswerAdapter.this.vote(holder, "1", answerId);
                    }
                }
            }

        });
        holder.trampleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSession.requireLogin()) {
                    if (!"1".equals(answer.getUpFlag()) && !"2".equals(answer.getDownFlag())) {
                        FaqAnswerAdapter.this.vote(holder, "2", answerId);
                    }
                }
            }

        });
        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only when an answer id exists; the report type is "2" and the answer id
                // travels under the key "qusID".
                if (!TextUtils.isEmpty(answerId)) {
                    Intent intent = new Intent(context, FaqJubaoActivity.class);
                    intent.putExtra("reportType", "2");
                    intent.putExtra("qusID", answerId);
                    context.startActivity(intent);
                }
            }

        });
        holder.addAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer id paired with "2" is posted under "show_input_window" so the screen
                // listening for it can open its input box.
                KeyValue keyValue = new KeyValue();
                keyValue.setKey(answerId);
                keyValue.setValue("2");
                EventBus.getDefault().post(keyValue, "show_input_window");
            }
        });
        final String questionId = answer.getQuestionID();
        holder.setGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.requireLogin()) {
                    acceptAnswer(answerId, questionId);
                }
            }
        });
        // Visibility rules: an asker never sees the follow-up button and sees the accept button
        // only for an expert-type identity whose status is not "2". For other identities the
        // accept button is hidden and the tag is hidden for an empty, "null" or "0" accept flag.
        if ("asker".equals(role)) {
            holder.addAnswerButton.setVisibility(View.GONE);
            if (StatusCodes.isExpertType(identity)) {
                if ("2".equals(status)) {
                    holder.setGoodButton.setVisibility(View.GONE);
                } else {
                    holder.setGoodButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.setGoodButton.setVisibility(View.GONE);
                if (StringUtil2.isEmpty(answer.getAcceptFlag()) || "null".equals(answer.getAcceptFlag())) {
                    holder.goodTag.setVisibility(View.GONE);
                } else if ("0".equals(answer.getAcceptFlag())){
                    holder.goodTag.setVisibility(View.GONE);
                }else{
                    holder.goodTag.setVisibility(View.VISIBLE);
                }
            }
        } else if ("answer".equals(role)) {
            int modifycount = answer.getModifycount();// 当modifycount>=1 就不显示追问按钮了
            // Answerers never see the accept button.
            holder.setGoodButton.setVisibility(View.GONE);
            if ("0".equals(answer.getAcceptFlag())) {
                holder.goodTag.setVisibility(View.GONE);

            } else {
                holder.goodTag.setVisibility(View.VISIBLE);
            }
            // The follow-up button shows only when modifycount is below 1, the accept flag is "0",
            // the identity needs payment, and it is not the case that the session is complete with
            // status "2". For example, modifycount 0, flag "0", a pay identity, a complete session
            // and status "1" show it.
            if (!(modifycount >= 1)) {
                if ("0".equals(answer.getAcceptFlag())) {
                    if (StatusCodes.isPayRequired(identity)) {
                        if (UserSession.isComplete && "2".equals(status)) {
                            holder.addAnswerButton.setVisibility(View.GONE);
                        } else {
                            holder.addAnswerButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.addAnswerButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.addAnswerButton.setVisibility(View.GONE);
                }

            } else {
                holder.addAnswerButton.setVisibility(View.GONE);
            }
        } else {
            holder.addAnswerButton.setVisibility(View.GONE);
            holder.setGoodButton.setVisibility(View.GONE);
        }
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile with the mode value 2 and the answer's user id.
                PersonalActivity.goToMineActivity(context, 2, answer.getUserID());
            }
        });
    }

    /**
     * Sends an upvote or downvote for one answer when the network is up, otherwise shows a network
     * toast. On success it writes the new counts into the row and disables both buttons, so the
     * row is updated without a list refresh.
     */
    public void vote(final AnswerViewHolder holder, final String type,
                     final String answerId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            request = FaqRequestType.APPRECIATE;
            request.addParam("operatType", type);
            request.addParam("answerId", answerId);
            FaqUrlBuilder builder = new FaqUrlBuilder();
            String url = builder.buildPostUrl(request);
            // POST URL and body come from the same builder and the shared request object.
            appreciateTask = new ZanRequest(url, builder.buildParams(request));
            appreciateTask.setCallback(new DataCallback<TextPair>() {
                @Override
                public void onSuccess(TextPair object) {
                    if (type.equals("1")) {

                        ToastUtil.showCentered(context, "赞 + 1");
                    } else {
                        ToastUtil.showCentered(context, "踩 + 1");
                    }

                    // The reply's label is the new upvote count and its content is the new
                    // downvote count.
                    holder.praiseButton.setText(object.getLabel());
                    holder.trampleButton.setText(object.getContent());
                    setTopDrawable(holder.praiseButton, R.drawable.btn_normal_fabulous);
                    setTopDrawable(holder.trampleButton, R.drawable.btn_normal_trample);
                    holder.praiseButton.setClickable(false);
                    holder.trampleButton.setClickable(false);
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showCentered(context, msg);
                }
            });
            appreciateTask.send();
        } else {
            ToastUtil.showCentered(context, "网络连接失败，请检查网络");
        }
    }

    /**
     * 采纳回答，再刷新列表
     *
     * @param answerId
     * @param questionId
     */
    private void acceptAnswer(final String answerId, final String questionId) {
        // Accepts an answer for a question, sending the current user id with it. On success it
        // shows the server's message and posts two EventBus events so the list and the answer list
        // reload; on failure it shows the error text.
        if (NetworkUtil.isNetworkAvailable(context)) {
            request = FaqRequestType.ACCEPT_ANSWER;
            request.addParam("answerId", answerId);
            request.addParam("questionId", questionId);
            request.addParam("uid", UserSession.userId);
            FaqUrlBuilder builder = new FaqUrlBuilder();
            String url = builder.buildPostUrl(request);
            acceptTask = new AcceptAnswerRequest(url, builder.buildParams(request));
            acceptTask.setCallback(new DataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleAccepted(result);
                }

                // Plain helper inside the callback, not an override, called only from onSuccess.
                public void handleAccepted(String object) {
                    ToastUtil.showCentered(context, object);
                    RefreshEvent event = new RefreshEvent();
                    // The tag value 2 and the question id go to the "refresh_list_view"
                    // subscriber, and 0 goes to "submit_answer_sucess".
                    event.setRefreshTag(2);
                    event.setQuetionID(questionId);
                    // 刷新列表
                    EventBus.getDefault().post(event, "refresh_list_view");
                    // 刷新Answer列表
                    EventBus.getDefault().post(0, "submit_answer_sucess");
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showCentered(context, msg);
                }
            });
            acceptTask.send();
        } else {
            ToastUtil.showCentered(context, "网络连接失败，请检查网络");
        }
    }

    /**
     * Clears the stored vote request state, frees the holder's audio and image views, and
     * unregisters the adapter from the default EventBus.
     */
    public void releaseHolder(AnswerViewHolder holder) {
        super.onViewRecycled(holder);
        request = null;
        appreciateTask = null;
        holder.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bounds are set first because setCompoundDrawables draws a drawable only with bounds. The
     * drawable goes in the first slot, which is the left side of the text, and this needs a
     * non-null context.
     */
    private void setTopDrawable(TextView tv, int resId) {
        Drawable d = ContextCompat.getDrawable(context, resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(d, null, null, null);
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so RecyclerView reuses
        // a holder only for the same position. That is why the set methods below skip adding views
        // when a container already has children.
        return position;
    }

    /**
     * An inner class, so the views it creates use the adapter's current context.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView userName;
        public TextView goodTag;
        public TextView teacherTag;
        public TextView askTitle;
        public TextView askBody;
        public RelativeLayout imageContainer;
        public RelativeLayout voiceContainer;
        public RelativeLayout addMoreContainer;
        public TextView reportButton;
        public TextView praiseButton;
        public TextView askTime;
        public TextView trampleButton;
        public ImageView addAnswerButton;
        public TextView setGoodButton;
        public TextView supplementText;
        public RelativeLayout webContainer;
        public FaqImageListView imageList;
        public FaqAudioView audioView;

        /**
         * All child views are looked up once here, and the set methods reuse them.
         */
        public AnswerViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.cliv_user);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            goodTag = (TextView) itemView.findViewById(R.id.tv_good);
            teacherTag = (TextView) itemView.findViewById(R.id.tv_teacherTag);
            askTitle = (TextView) itemView.findViewById(R.id.tv_ask_content_title);
            askBody = (TextView) itemView.findViewById(R.id.tv_ask_content_body);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_imagecontent);
            voiceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
            addMoreContainer = (RelativeLayout) itemView.findViewById(R.id.rl_addmore);
            reportButton = (TextView) itemView.findViewById(R.id.tv_jubao);
            praiseButton = (TextView) itemView.findViewById(R.id.tv_zan);
            askTime = (TextView) itemView.findViewById(R.id.tv_ask_content_time);
            trampleButton = (TextView) itemView.findViewById(R.id.tv_bishi);
            addAnswerButton = (ImageView) itemView.findViewById(R.id.iv_add_answer);
            setGoodButton = (TextView) itemView.findViewById(R.id.tv_set_good);
            supplementText = (TextView) itemView.findViewById(R.id.tv_answer_buchong);
            webContainer = (RelativeLayout) itemView.findViewById(R.id.rl_ask_web);
        }

        /**
         * Adds a single FaqImageListView only when the list is non-empty and the container is
         * empty; a second call before release is ignored.
         */
        public void setImages(List<String> list) {
            if (list != null && list.size() > 0) {
                int count = imageContainer.getChildCount();
                if (count > 0) {
                    return;
                }
                imageList = new FaqImageListView(context);
                imageList.setContentImage(list);
                imageContainer.addView(imageList);
            }
        }

        /**
         * 提问补充回答
         *
         * @param supplementContent
         */
        public void setSupplement(String supplementContent) {
            // A non-empty supplement other than "null" is shown with a red HTML label in front of
            // it.
            if (!StringUtil2.isEmpty(supplementContent)&&!"null".equals(supplementContent)) {
                String content = "<font color=\"#FF0000\">" + "补充:" + "</font>" + supplementContent;
                supplementText.setText(Html.fromHtml(content));
                supplementText.setVisibility(View.VISIBLE);
            }else {
                // The view is hidden here and shown again on a later bind with a supplement.
                supplementText.setVisibility(View.GONE);
            }
        }

        /**
         * 语音播放
         */
        public void setAudio(String audioPath) {
            // Same one-view rule as setImages: if the container already holds an audio view, the
            // new path is ignored until release clears it.
            int count = voiceContainer.getChildCount();
            if (count > 0) {
                return;
            }
            audioView = new FaqAudioView(context, audioPath);
            voiceContainer.addView(audioView);
        }

        /**
         * Image tags are removed from the shown text, but the HTML check runs on the original
         * data. HTML content goes into a web view that is added only once, while plain text clears
         * the web container and uses the text view.
         */
        public void setContent(String data) {
            if (!StringUtil2.isEmpty(data)) {
                String content = ContentUtils.removeImgTags(data);
                if (ContentUtils.hasHtmlTag(data)) {
                    askBody.setVisibility(View.GONE);
                    int count = webContainer.getChildCount();
                    if (count > 0) {
                        return;
                    }
                    FaqQuestionView questionWeb = new FaqQuestionView(context);
                    questionWeb.loadContent(content);
                    webContainer.addView(questionWeb);
                    webContainer.setVisibility(View.VISIBLE);
                } else {
                    askBody.setVisibility(View.VISIBLE);
                    webContainer.removeAllViews();
                    webContainer.setVisibility(View.GONE);
                    askBody.setText(content);
                }
            }
        }

        /**
         * This releases any audio and image views that were attached and removes them from their
         * containers, so a later bind adds new ones.
         */
        public void release() {
            // Each view is released only if it was created, so recycling a row that had no audio
            // or images does nothing here.
            if (audioView != null) {
                audioView.release();
                voiceContainer.removeView(audioView);
                audioView = null;
            }
            if (imageList != null) {
                imageList.release();
                imageContainer.removeView(imageList);
                imageList = null;
            }
        }

    }

}
