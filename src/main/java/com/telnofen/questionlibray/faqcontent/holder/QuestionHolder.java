/*
 * Renders the question header: author, title, counts, reward, and a body that may hold images, a
 * voice tag and HTML. bind reads QuestionInfo from the response, parses the content through
 * ContentUtils, sets visibility by the viewer's role, and attaches click handlers. Image and audio
 * child views are created lazily into container layouts, and unbind releases and removes them so a
 * later bind can add new ones. bind registers the holder on EventBus and unbind unregisters it, so
 * the two must be called in pairs.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.KeyValue;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.AskRefuseActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqAnserListActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqJubaoActivity;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.model.QuestionInfo;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.faqcontent.submit.StatusCodes;
import com.telnofen.questionlibray.faqcontent.widget.FaqAudioView;
import com.telnofen.questionlibray.faqcontent.widget.FaqImageListView;
import com.telnofen.questionlibray.faqcontent.widget.FaqQuestionView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 问题描述部分
 */
public class QuestionHolder extends BaseHolder {
    private TextView titleText;
    private TextView bodyText;
    private TextView supplementText;
    private LinearLayout moneyLayout;
    private TextView answerCountText;
    private TextView browseCountText;
    private TextView reportButton;
    private RelativeLayout addMoreLayout;
    private CircleImageView avatarView;
    private TextView userNameText;
    private TextView teacherTagText;
    private TextView timeText;
    private TextView moneyText;
    private RelativeLayout imageContentLayout;
    private FaqImageListView imageListView;
    private RelativeLayout voiceLayout;
    private FaqAudioView audioView;
    private RelativeLayout webContentLayout;
    private TextView refuseButton;
    private Context context;
    /**
     * Kept as a field so the avatar click reads it when tapped.
     */
    private QuestionInfo question;
    /**
     * Used by every click handler; it stays null if bind got no question, and the report click
     * then does nothing.
     */
    private String questionId;

    public QuestionHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        bindViews(itemView);
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {
        EventBus.getDefault().register(this);

        question = data.getFaqQuestion();
        // With a null question the views keep their previous contents, and only the click handlers
        // are set.
        if (question != null) {
            questionId = question.getQuestionID();

            loadAvatar(question.getHeadUrl());
            setUserName(question.getUserName());
            setTitle(question.getQuestionTitle());
            setBrowseCount(question.getBrowseCount());
            setCreateTime(question.getCreateTime());
            setAnswerCount(question.getAnswerCount());
            setReward(question.getQuestionType(), question.getRewardMoney());

            // 问题内容
            String content = question.getQuestionContent();
            if (!StringUtil2.isEmpty(content)) {
                // 设置问题图片
                if (ContentUtils.hasImage(content)) {
                    // Images are pulled out before the body, and stripImagesAndVoice then removes
                    // the image and voice markup from the text shown.
                    List<String> imageList = ContentUtils.extractImageSources(content);
                    setImages(imageList);
                }

                // 设置语音
                String voicePath = ContentUtils.extractVoiceTag(content);
                // A literal "null" string counts as no voice.
                if (!StringUtil2.isEmpty(voicePath) && !"null".equals(voicePath)) {
                    setAudio(voicePath);
                }

                //文本内容
                String bodyContent = ContentUtils.stripImagesAndVoice(content);
                setBody(bodyContent);
            }

            String supplement = question.getModifyContent();
            setSupplement(supplement);

            String anserStatus = question.getAnsAcceptFlag();
            // Only the asker sees the follow-up button, and only once: modifycount 0 with an open
            // status shows it, while modifycount 1 hides it.
            if ("asker".equals(data.getUserIdentify())) {// 提问者，显示追问按钮
                if (question.getModifycount() < 1 && StatusCodes.isQuestionOpen(anserStatus)) {//附加提问，只能提问一次
                    addMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    addMoreLayout.setVisibility(View.GONE);
                }
            } else {
                addMoreLayout.setVisibility(View.GONE);
            }

            // 回答拒绝按钮
            if ("answer".equals(data.getUserIdentify())) {
                if ("1".equals(anserStatus)) {
                    if (UserSession.isLoggedIn()) {
                        String curUserId = UserSession.userId;
                        String askUserId = question.getAskedUserID();
                        if (curUserId.equals(askUserId)) {// 只有被求助的用户可以拒绝回答
                            refuseButton.setVisibility(View.VISIBLE);
                        } else {
                            refuseButton.setVisibility(View.GONE);
                        }
                    } else {
                        refuseButton.setVisibility(View.GONE);
                    }
                } else {
                    refuseButton.setVisibility(View.GONE);
                }
            } else {
                refuseButton.setVisibility(View.GONE);
            }
        }

        // Handlers are set again on every bind, replacing earlier ones; each reads questionId when
        // tapped.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(questionId)) {
                    Intent jubao = new Intent(context, FaqJubaoActivity.class);
                    // reportType "1" and qusID are the extras FaqJubaoActivity receives.
                    jubao.putExtra("reportType", "1");//举报
                    jubao.putExtra("qusID", questionId);
                    context.startActivity(jubao);
                }
            }
        });

        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the question id with value "1" to the "show_input_window" subscriber,
                // which opens the input for the follow-up.
                KeyValue keyValue = new KeyValue();
                keyValue.setKey(questionId);
                keyValue.setValue("1");
                EventBus.getDefault().post(keyValue, "show_input_window");
            }
        });

        answerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer list opens only when requireLogin returns true.
                if (UserSession.requireLogin()) {
                    Intent answerList = new Intent(context, FaqAnserListActivity.class);
                    answerList.putExtra("questionID", questionId);
                    context.startActivity(answerList);
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads question at click time. Bind may have left question null.
                if (question != null) {
                    // Opens the profile for getAskUserID, which is a different getter from the
                    // getAskedUserID the refuse check uses.
                    PersonalActivity.goToMineActivity(context, 2, question.getAskUserID());
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent refuse = new Intent(context, AskRefuseActivity.class);
                refuse.putExtra("questionID", questionId);
                context.startActivity(refuse);
            }
        });
    }

    @Override
    public void unbind() {
        // Image and audio views are released and removed so the layouts are empty again. Otherwise
        // the child-count guards in setImages and setAudio would skip the next question's media.
        EventBus.getDefault().unregister(this);
        if (imageListView != null) {
            imageListView.release();
            imageContentLayout.removeView(imageListView);
            imageListView = null;
        }

        if (audioView != null) {
            audioView.release();
            voiceLayout.removeView(audioView);
            audioView = null;
        }
    }

    /**
     * Looks up every view once. The image and audio views are not looked up here; they are created
     * later in setImages and setAudio.
     */
    private void bindViews(View view) {
        avatarView = (CircleImageView) view.findViewById(ResourceIds.Id.cliv_user);
        userNameText = (TextView) view.findViewById(ResourceIds.Id.tv_user_name);
        titleText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_title);
        bodyText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_body);
        supplementText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_buchong);
        browseCountText = (TextView) view.findViewById(ResourceIds.Id.tv_tukan);
        reportButton = (TextView) view.findViewById(ResourceIds.Id.tv_jubao);
        answerCountText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_asnwersize);
        timeText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_time);
        moneyText = (TextView) view.findViewById(ResourceIds.Id.tv_ask_content_money);
        imageContentLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_imagecontent);
        addMoreLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_addmore);
        teacherTagText = (TextView) view.findViewById(ResourceIds.Id.tv_teacherTag);
        moneyLayout = (LinearLayout) view.findViewById(ResourceIds.Id.ll_money);
        webContentLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_web_content);
        voiceLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_voice_layout);
        refuseButton = (TextView) view.findViewById(ResourceIds.Id.tv_btn_refuse);
    }

    /**
     * The URL is trimmed before loading, and the default avatar drawable is shown if loading
     * fails. An empty URL leaves the previous image in place.
     */
    public void loadAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        if (context == null) {
            Logger.info("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        Glide.with(context)
                .load(avatar.trim())
                .error(ResourceIds.DrawableIds.image_mrtx)
                .into(avatarView);
    }

    public void setUserName(String userName) {
        // Empty or "null" names are skipped, so the view keeps whatever text it showed before.
        if (!StringUtil2.isEmpty(userName) && !"null".equals(userName)) {
            userNameText.setText(userName);
        }
    }

    public void setTitle(String title) {
        if (!StringUtil2.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * An HTML body goes into a FaqQuestionView inside webContentLayout. If that layout already has
     * a child, nothing changes, and the earlier web view stays. A plain-text body clears the web
     * layout and shows the TextView instead.
     */
    public void setBody(String body) {
        if (!StringUtil2.isEmpty(body)) {
            if (ContentUtils.hasHtmlTag(body)) {
                bodyText.setVisibility(View.GONE);

                if (webContentLayout.getChildCount() > 0) {
                    return;
                }

                FaqQuestionView faqQuestionView = new FaqQuestionView(context);
                faqQuestionView.loadContent(body);
                webContentLayout.addView(faqQuestionView);
                webContentLayout.setVisibility(View.VISIBLE);
            } else {
                bodyText.setVisibility(View.VISIBLE);
                webContentLayout.removeAllViews();
                webContentLayout.setVisibility(View.GONE);

                bodyText.setText(body);
            }
        }
    }

    /**
     * Prefixes a red "补充:" label rendered with Html.fromHtml. Empty or "null" input hides the
     * view.
     */
    public void setSupplement(String supplement) {
        if (!StringUtil2.isEmpty(supplement) && !"null".equals(supplement)) {
            String sup = "<font color=\"#FF0000\">补充:</font>" + supplement;
            supplementText.setText(Html.fromHtml(sup));
            supplementText.setVisibility(View.VISIBLE);
        } else {
            supplementText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the image list only once. While imageContentLayout has a child, new images are ignored
     * until unbind removes it.
     */
    public void setImages(List<String> images) {
        if (images != null && images.size() > 0) {
            if (imageContentLayout.getChildCount() > 0) {
                return;
            }

            imageListView = new FaqImageListView(context);
            imageContentLayout.addView(imageListView);
            imageListView.setContentImage(images);
        }
    }

    /**
     * For example, "12" shows as "12人看过".
     */
    public void setBrowseCount(String browseCount) {
        if (!StringUtil2.isEmpty(browseCount)) {
            browseCountText.setText(browseCount + "人看过");
        }
    }

    /**
     * For example, "3" shows as "已有3人回答".
     */
    public void setAnswerCount(String answerCount) {
        if (!StringUtil2.isEmpty(answerCount)) {
            answerCountText.setText("已有" + answerCount + "人回答");
        }
    }

    public void setCreateTime(String createTime) {
        if (!StringUtil2.isEmpty(createTime) && !"null".equals(createTime)) {
            timeText.setText(createTime);
        }
    }

    /**
     * Type "3" always hides the reward. Otherwise the reward must parse as an int, or parseInt
     * throws NumberFormatException. For example, "20" shows 20, and "0" hides the reward.
     */
    public void setReward(String questionType, String reward) {
        if ("3".equals(questionType)) {
            moneyLayout.setVisibility(View.GONE);

        } else if (!StringUtil2.isBlank(reward) && !"null".equals(reward)) {
            if (Integer.parseInt(reward) > 0) {
                moneyLayout.setVisibility(View.VISIBLE);
                moneyText.setText(reward);
            } else {
                moneyLayout.setVisibility(View.GONE);
            }
        } else {
            moneyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the audio player only when voiceLayout is empty, so a second call before unbind is
     * ignored.
     */
    public void setAudio(String voicePath) {
        if (voiceLayout.getChildCount() > 0) {
            return;
        }

        audioView = new FaqAudioView(context, voicePath);
        voiceLayout.addView(audioView);
    }
}
