/*
 * Presents a feedback form with a message field and a contact field, checks both when the save
 * button is tapped, and passes them with the user id and a source id to FeedbackSubmitter.
 * setContentLayout inflates the layout and then wires views and listeners, so the fields and
 * buttons exist before any click handler reads them. Every rejected input ends in a toast and
 * leaves the form open. Only input that passes every check is submitted.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.watchdog.model.FeedbackInfo;
import com.obdera.startup.request.FeedbackSubmitter;

/**
 * 修改反馈意见
 */
public class FeedBackFixActivity extends BaseModelActivity {

    private Button confirmButton, leftButton;

    private String feedbackPhone, feedbackContent;

    private EditText feedbackMessageEditText;

    private EditText feedbackPhoneEditText;

    @Override
    protected void loadData() {

    }

    @Override
    protected void setContentLayout() {

        setContentView(R.layout.setting_feedback_fix);
        // findViews must run before setListeners, because setListeners dereferences confirmButton,
        // which stays null until findViews assigns it.
        findViews();
        setListeners();
    }

    @Override
    protected void findViews() {
        // 设置标题
        titleBar.getTitle_text().setText("意见反馈");

        feedbackMessageEditText = (EditText) findViewById(R.id.feedbackMessageEditText);
        feedbackMessageEditText.setFocusable(true);
        feedbackMessageEditText.setFocusableInTouchMode(true);
        // Focus is requested on the message field before showSoftInput is called for that same
        // field, so the keyboard opens ready for typing into it.
        feedbackMessageEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) feedbackMessageEditText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(feedbackMessageEditText, 0);
        confirmButton = (Button) findViewById(R.id.feedbackConfirmButton);
        leftButton = (Button) findViewById(R.id.feed_left_btn);
        confirmButton.setText("保存");

        feedbackPhoneEditText = (EditText) findViewById(R.id.feedbackPhoneEditText);

        // The title bar's back button hides the keyboard before finishing, so the keyboard does
        // not stay on screen after this activity closes.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 隐藏软键盘
                // 定义一个InputMethodManager 对象
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 判断软键盘的状态：显示或隐藏
                if (inputMethodManager.isActive()) {
                    // 关闭软键盘
                    if (getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null) {
                        // Hiding needs the window token of the focused view. When nothing has
                        // focus or the view has no token, this step is skipped and the activity
                        // still finishes.
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
            }
        });

    }

    @Override
    protected void setListeners() {

        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                // Without a network connection nothing is read or checked, and only the
                // no-internet toast is shown.
                if (NetworkUtil.isNetworkAvailable(FeedBackFixActivity.this)) {
                    // Both values are trimmed before any check, so surrounding spaces do not
                    // count. For example, "  abc  " becomes "abc" with length 3.
                    feedbackContent = feedbackMessageEditText.getText()
                            .toString().trim();
                    feedbackPhone = feedbackPhoneEditText.getText().toString()
                            .trim();

                    // 意见反馈长度设定,默认最大输入300字符,其余符号、空格也统一按照一个字符计算
                    int content_length = feedbackContent.length();

                    // Checks run in order and stop at the first failure: empty content, more than
                    // 300 characters, fewer than 6 characters, then an empty contact. Because
                    // empty content is caught first, the minimum-length message only appears for 1
                    // to 5 characters. For example, "hello" (5) gets the minimum toast and
                    // "hello!" (6) passes.
                    if ("".equals(feedbackContent)) {
                        ToastUtil.showToast(FeedBackFixActivity.this,
                                R.string.setting_feedback_input_content, 0);
                    } else if (feedbackContent.length() > 300) {
                        ToastUtil.showToast(FeedBackFixActivity.this,
                                R.string.setting_feedback_max, 0);
                    } else if (content_length < 6) {
                        ToastUtil.showToast(FeedBackFixActivity.this,
                                R.string.setting_feedback_min, 0);
                    } else if ("".equals(feedbackPhone)) {
                        ToastUtil
                                .showToast(
                                        FeedBackFixActivity.this,
                                        R.string.setting_feed_back_input_phone1,
                                        0);
                    } else {
                        // Input that matches an email address pattern is rejected with the email message
                        // and never submitted; anything else passes as the contact.
                        if (android.util.Patterns.EMAIL_ADDRESS.matcher(feedbackPhone).matches()) {
                            ToastUtil
                                    .showToast(
                                            FeedBackFixActivity.this,
                                            R.string.setting_feedback_input_email,
                                            0);
                        } else {
                            String uid = null;

                            // The uid and source id are read at the moment save is tapped, so the
                            // feedback carries the values current at that time.
                            uid = UserSession.getUid();// 设置用户id
                            String sourceId = SourceIdResolver.getSourceId();
                            // 提交用户反馈信息
                            FeedbackSubmitter submitter = new FeedbackSubmitter(
                                    FeedBackFixActivity.this);
                            // Submission is handed to FeedbackSubmitter. This activity shows
                            // nothing of its own afterwards and stays open.
                            submitter.submit(new FeedbackInfo(
                                    feedbackContent, feedbackPhone, uid,
                                    sourceId, "1"));
                        }
                    }
                } else {
                    ToastUtil
                            .showToast(FeedBackFixActivity.this,
                                    R.string.global_no_internet, 0);
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
