/*
 * Builds the question-asking screen in one of two modes, picked by the ask type of the incoming
 * QuestionForm. The "ask_teacher" mode adds a teacher header, a fee and a bottom bar. Any other
 * value gives a free question. On submit, the form fields are checked and copied into askDraft. A
 * QuestionUploadThread then sends askDraft and reports back through handler, which closes the
 * loading dialog and decides whether the screen finishes. Topic choice goes through
 * AskTopicActivity. Camera and album results, and big-image requests, travel over EventBus, so the
 * activity registers when its layout is set and unregisters in onDestroy.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.task.QuestionUploadThread;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImageLoadingPreviewPopup;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.telnofen.questionlibray.ask.widget.AskBottomView;
import com.telnofen.questionlibray.ask.widget.AskContentView;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.ask.widget.AskTeacherView;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 提问区主类
 *
 */
public class AskMainActicity extends BaseModelActivity {

    private LinearLayout contentLayout;
    private TextView moneyView;//显示费用
    private TextView submitView;
    private AskTeacherView teacherView;
    private AskContentView contentView;
    private AskBottomView bottomView;
    /**
     * Read-only description of the request from the intent; its ask type drives every mode
     * decision, so the intent must carry "AskContent" or findViews fails.
     */
    private QuestionForm askContent;
    private ImagePreviewPopup localImageDialog;
    private ImageLoadingPreviewPopup remoteImageDialog;
    private AskLoadingDialog loadingDialog;
    /**
     * Topics returned by the topic picker. Once set, it takes over from selectedTopic, which the
     * picker result clears.
     */
    private List<TopicLibBean> topicList;
    /**
     * The form actually uploaded. It is created in loadData and filled only by the submit methods,
     * so a resubmit from request code 3 sends whatever the last submit attempt stored.
     */
    private QuestionForm askDraft;//提问草稿箱
    private AskTeacherInfo teacher;
    /**
     * Stays null when no teacher extra is present; it is forced to "0" for VIP users in teacher
     * mode and becomes the draft's reward.
     */
    private String payMoney;
    private TopicLibBean selectedTopic;
    /**
     * Non-null only while an upload is running; the handler drops it when the result arrives.
     */
    private QuestionUploadThread submitTask;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 1234 carries an upload result: arg1 1 finishes with the server text,
            // arg1 2 finishes for VIPs or shows the free-user dialog otherwise, and any other
            // value only toasts so the user can edit and retry.
            if (msg.what == 1234) {
                dismissLoading();
                if (msg.arg1 == 1) {
                    ToastUtil.showCentered(AskMainActicity.this, (String) msg.obj);
                    AskMainActicity.this.finish();
                } else if (msg.arg1 == 2) {
                    if (UserSession.isVip) {
                        ToastUtil.showCentered(AskMainActicity.this, "\u63d0\u95ee\u6210\u529f");
                        AskMainActicity.this.finish();
                    } else {
                        showFreeDialog((String) msg.obj);
                    }
                } else {
                    ToastUtil.showCentered(AskMainActicity.this, (String) msg.obj);
                }
                if (submitTask != null) {
                    submitTask = null;
                }
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.layout.activity_ask_main);
        // Registering here, with the layout, lets the "show_bigimage" subscriber and the image
        // events work for the whole lifetime until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initParams() {
        // Must run before findViews, which dereferences askContent right away.
        askContent = (QuestionForm) getIntent().getSerializableExtra("AskContent");
        selectedTopic = (TopicLibBean) getIntent().getSerializableExtra("TopicLibBean");
    }

    @Override
    protected void findViews() {
        contentLayout = (LinearLayout) findViewById(ResourceIds.id.ask_content);
        submitView = (TextView) findViewById(ResourceIds.id.tv_ask);
        moneyView = (TextView) findViewById(ResourceIds.id.ask_money);
        contentView = new AskContentView(this);
        if (askContent.getAskType().equals("ask_teacher")) {
            teacherView = new AskTeacherView(this);
            teacher = (AskTeacherInfo) getIntent().getSerializableExtra("teacher");
            if (teacher != null) {
                teacherView.setTeacher(teacher);
                payMoney = teacher.getPayMoney();
            }
            contentLayout.addView(teacherView);
            // When no teacher extra was passed, payMoney is still null at this point.
            contentView.setTvAskMoney(payMoney);
            contentView.showMoneyView();
        } else {
            contentView.hideMoneyView();
        }
        contentLayout.addView(contentView);
        // The hint depends only on whether a teacher object arrived, not on the ask type.
        contentView.setEditTextHint(teacher != null);

        // bottomView exists only in teacher mode, so submitTeacherQuestion must never run for
        // other ask types.
        if (askContent.getAskType().equals("ask_teacher")) {
            bottomView = new AskBottomView(this);
            contentLayout.addView(bottomView);
            // VIP users pay nothing: the fee line is hidden and payMoney is reset to "0", which
            // later becomes the draft reward.
            if (UserSession.isVip) {//付费用戶不显示费用
                moneyView.setVisibility(View.GONE);
                payMoney = "0";
            } else {
                moneyView.setVisibility(View.VISIBLE);
            }
            moneyView.setText("合计 ：" + payMoney + "\u5143");
            submitView.setText("\u63d0\u4ea4");
            titleBar.getTitle_text().setText("\u4e13\u5bb6\u63d0\u95ee");
        } else {
            moneyView.setVisibility(View.GONE);
            submitView.setText("\u514d\u8d39\u63d0\u4ea4");
            titleBar.getTitle_text().setText("\u63d0\u95ee");
        }

        // A topic passed in the intent is shown right away; it is only promoted into topicList at
        // submit time.
        if (selectedTopic != null) {
            contentView.setTvAskHuati(selectedTopic.getTopicName());
        }

    }

    @Override
    protected void setListeners() {
        contentView.getRlHuati().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is always opened with ask type "ask_teacher", whatever the current
                // mode.
                Intent intent = new Intent(AskMainActicity.this, AskTopicActivity.class);
                QuestionForm quest = new QuestionForm();
                quest.setAskType("ask_teacher");
                intent.putExtra("AskContent", quest);
                ArrayList<TopicLibBean> topiclists = new ArrayList<>();
                // selectedTopic is appended only when a previous picker result exists, so on the
                // first open the picker gets an empty list even if a topic came in the intent.
                if (topicList != null && topicList.size() > 0) {
                    topiclists.addAll(topicList);
                    if (selectedTopic != null) {
                        topiclists.add(selectedTopic);
                    }
                }
                intent.putExtra("topiclib", topiclists);
                startActivityForResult(intent, 2);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when requireLogin returns false.
                if (!UserSession.requireLogin()) {
                    return;
                }
                if (askContent.getAskType().equals("ask_teacher")) {
                    submitTeacherQuestion();
                } else {
                    submitFreeQuestion();
                }
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskMainActicity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {
        askDraft = new QuestionForm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes: 1 camera, 2 topic picker (result 102), 3 payment (result 103), 27
            // album picker; the image ones are forwarded to other subscribers by EventBus tag.
            case 1:
                if (resultCode == RESULT_OK) {
                    EventBus.getDefault().post(0, "f_camera");//相机
                }
                break;
            case 2:
                if (resultCode == 102) {
                    // The picker result replaces the intent topic, so selectedTopic is cleared to
                    // keep it from being merged in at submit.
                    selectedTopic = null;
                    topicList = (List<TopicLibBean>) data.getSerializableExtra("topiclist");
                    refreshTopicText();
                }
                break;
            case 3:
                // Result 103 is what AskPayActivity sets on pay, so this starts the upload with
                // the draft already filled by the last submit attempt.
                if (resultCode == 103) {
                    submitTask = new QuestionUploadThread(askDraft, this, handler);
                    showLoading();
                    submitTask.start();
                }
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra(LocalImageExtras.SELECTED_IMAGES);
                    // An empty or missing selection posts nothing.
                    if (images != null && images.size() > 0) {
                        EventBus.getDefault().post(images, "f_funsh");//相册
                    }
                }
                break;
        }
    }

    /**
     * Each name is put in front of the earlier text, so the order is reversed with a trailing
     * space: topics A then B give "B A ".
     */
    private void refreshTopicText() {
        if (topicList != null) {
            String texts = "";
            for (TopicLibBean topic : topicList) {
                texts = topic.getTopicName() + " " + texts;
            }
            contentView.setTvAskHuati(texts);
        }
    }

    @Subscriber(tag = "show_bigimage")
    public void showImage(ImageBrowseParams params) {
        try {
            // isLocal chooses the plain preview popup; otherwise the loading variant is used for
            // remote images, both centred on the decor view.
            if (params.isLocal) {
                localImageDialog = new ImagePreviewPopup(this, params);
                localImageDialog.showAtLocation(AskMainActicity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else {
                remoteImageDialog = new ImageLoadingPreviewPopup(this, params);
                remoteImageDialog.showAtLocation(AskMainActicity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in setContentLayout so the bus no longer holds
        // this finished activity.
        EventBus.getDefault().unregister(this);
        if (contentView != null) {
            contentView.release();
        }
    }

    /**
     * Validation order is title, topic, then content or images; the first failure toasts and
     * returns before anything is uploaded, though fields set earlier stay in askDraft.
     */
    private void submitTeacherQuestion() {
        String title = contentView.getAskTitle();
        if (StringUtil2.isEmpty(title)) {
            ToastUtil.showCentered(this, "\u8bf7\u8f93\u5165\u63d0\u95ee\u6807\u9898");
            return;
        }
        askDraft.setQuestionTitle(title);
        // Without a picker result, the intent topic becomes a one-item topic list.
        if (topicList == null && selectedTopic != null) {
            topicList = new ArrayList<>();
            topicList.add(selectedTopic);
        }
        if (topicList == null || topicList.size() <= 0) {
            ToastUtil.showCentered(this, "\u8bf7\u9009\u62e9\u8bdd\u9898");
            return;
        }
        String ids = "";
        // IDs are prepended with a trailing comma: topics with IDs 5 then 7 give "7,5,".
        for (TopicLibBean topic : topicList) {
            ids = topic.getTopicID() + "," + ids;
        }
        askDraft.setTopicIdList(ids);
        List<String> imagePaths = contentView.getImagePath();
        String content = contentView.getAskContent();
        // Either text or at least one image is enough.
        if (StringUtil2.isEmpty(content) && imagePaths.size() == 0) {
            ToastUtil.showCentered(this, "\u8bf7\u6dfb\u52a0\u95ee\u9898\u63cf\u8ff0\u6216\u8005\u6dfb\u52a0\u56fe\u7247");
            return;
        }
        askDraft.setImagePath(imagePaths);
        askDraft.setQuestionContent(content);
        // "1" by default and "2" when the secret box is checked; this goes into the open type,
        // while the anonymous flag is always "0".
        String isAnonymous = "1";
        boolean isNoname = bottomView.isSecretChecked();
        if (isNoname)
            isAnonymous = "2";
        if (askContent.getAskType().equals("ask_teacher")) {
            if (teacher != null) {
                askDraft.setAskedUserID(teacher.getUserID());
            }
            // Teacher questions use type "2"; free questions use "3".
            askDraft.setQuestionType("2");
        }
        askDraft.setAnonymousFlag("0");
        askDraft.setQesOpenType(isAnonymous);
        askDraft.setTopFlag("0");
        askDraft.setUid(UserSession.userId);
        askDraft.setReward(payMoney);

        submitTask = new QuestionUploadThread(askDraft, this, handler);
        showLoading();
        submitTask.start();

    }

    /**
     * Same checks as the teacher path, plus a minimum title length of 10 characters, with no
     * teacher, no bottom bar and a fixed reward of "0".
     */
    private void submitFreeQuestion() {
        String title = contentView.getAskTitle();
        if (StringUtil2.isEmpty(title)) {
            ToastUtil.showCentered(this, "\u8bf7\u8f93\u5165\u63d0\u95ee\u6807\u9898");
            return;
        }
        askDraft.setQuestionTitle(title);
        // The title is already known to be non-empty here, so only the length test can fail: a
        // 6-character title is rejected.
        if (!isTitleLengthValid(title, 10)) {
            ToastUtil.showCentered(this, "\u8bf7\u8f93\u516510 - 50\u4e2a\u6c49\u5b57\u7684\u6807\u9898");
            return;
        }
        if (topicList == null && selectedTopic != null) {
            topicList = new ArrayList<>();
            topicList.add(selectedTopic);
        }
        if (topicList == null || topicList.size() <= 0) {
            ToastUtil.showCentered(this, "\u8bf7\u9009\u62e9\u8bdd\u9898");
            return;
        }
        String ids = "";
        for (TopicLibBean topic : topicList) {
            ids = topic.getTopicID() + "," + ids;
        }
        askDraft.setTopicIdList(ids);
        List<String> imagePaths = contentView.getImagePath();
        String content = contentView.getAskContent();
        if (StringUtil2.isEmpty(content) && imagePaths.size() == 0) {
            ToastUtil.showCentered(this, "\u8bf7\u6dfb\u52a0\u95ee\u9898\u63cf\u8ff0\u6216\u8005\u6dfb\u52a0\u56fe\u7247");
            return;
        }
        askDraft.setImagePath(imagePaths);
        askDraft.setQuestionContent(content);
        String isAnonymous = "1";
        askDraft.setAnonymousFlag("0");
        askDraft.setQesOpenType(isAnonymous);
        askDraft.setTopFlag("0");
        askDraft.setReward("0");
        askDraft.setQuestionType("3");
        askDraft.setUid(UserSession.userId);

        submitTask = new QuestionUploadThread(askDraft, this, handler);
        showLoading();
        submitTask.start();

    }

    /**
     * 标题为空或不低于指定字数时返回true
     */
    public boolean isTitleLengthValid(String data, int length) {
        // An empty title counts as valid here. Otherwise a title of length 9 with limit 10 gives
        // false and one of length 10 gives true.
        if (StringUtil2.isEmpty(data))
            return true;
        if (data.length() < length) {
            return false;
        } else
            return true;
    }

    /**
     * 当免费用户不满足条件的提示信息
     */
    private void showFreeDialog(String msg) {
        // Failures from show are only logged, and the text and button are still set afterwards.
        final AskFreeDialog dialog = new AskFreeDialog(this);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(msg);
        exitView.exitView.setText("\u786e\u5b9a");
        // Confirming treats the question as submitted and closes the screen, the same way as the
        // VIP path in the handler.
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showCentered(AskMainActicity.this, "\u63d0\u95ee\u6210\u529f");
                AskMainActicity.this.finish();
            }
        });
    }

    public void showLoading() {
        // activity is the base-class reference; no dialog is created once the screen is finishing.
        if (activity != null && !activity.isFinishing()) {
            // Each call builds a new dialog and overwrites the previous reference, so
            // dismissLoading closes only the latest one.
            loadingDialog = new AskLoadingDialog(activity);
            try {
                loadingDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...")
                        .setHorizontal(false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the reference makes repeated calls do nothing.
            loadingDialog = null;
        }
    }
}
