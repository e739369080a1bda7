/*
 * Shows the machine-exam introduction page in a web view with one action button below it. A click
 * needs a logged-in user, then asks the server whether the argument subject has the exam tool
 * unlocked. If it has, the exam web activity opens; otherwise a purchase prompt offers the
 * course-buy page. The subject and the last-used major id are read once in onInitView and shared
 * by the request and the purchase path.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.widget.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-考试tab-机考
 */
public class ExamJikaoFragment extends ViewFactoryFragment {

    private X5WebView webView;
    private TextView button;
    private String url;
    private String majorId;
    private CourseSubject subject;

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle arg0) {
        // The layout must be set before initViews looks up the web view and button, and
        // initListeners uses both, so the three calls keep this order.
        setContentLayout(R.layout.fragment_exam_jikao);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        // The caller must put a CourseSubject under "subject"; both the study-tools request and
        // the buy navigation read its subject id.
        subject = (CourseSubject) getArguments().getSerializable("subject");
        url = HomeUrlFactory.getInstance().getUrl(HomeUrlType.JIKAO_JIANJIE);
        // Only the buy navigation uses this major id, which comes from the stored last home major
        // rather than from the arguments.
        majorId=AppPreferences.getInstance2().getHomeLastMajorId();
    }

    private void initViews() {
        webView = (X5WebView) findView(R.id.wv_exam_jikao);
        button = (TextView) findView(R.id.tv_exam_jikao);
    }

    private void initListeners() {
        // The introduction page URL takes no parameters, so it loads as soon as the view exists.
        webView.loadUrl(url);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Logged-out users go to the login page and no request is sent.
                if (UserSession.isLoggedIn()) {
                    checkStudyTools();
                } else {
                    LoginHelper.openLoginPage(getActivity());
                }
            }
        });
    }

    private void checkStudyTools() {
        RequestParams requestParams = CourseUrlType.STUDY_TOOLS;
        requestParams.addParam("subjectID",subject.getEduSubjectID());
        new NetProvider(0, CourseUrlFactory.getInstance().getUrl(requestParams), null) {
            @Override
            public void handleSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    // Only code "1" is acted on; any other code leaves the screen unchanged, and a
                    // missing t_wuzhihua or t_zizhu makes getString throw into the catch below,
                    // which also shows nothing.
                    if ("1".equals(code)) {
                        String t_wuzhihua = object.getString("t_wuzhihua");
                        String t_zizhu = object.getString("t_zizhu");
                        // Only the exact value "1" opens the exam page; "0", an empty string or
                        // any other value leads to the purchase prompt.
                        if (!StringUtil2.isEmpty(t_wuzhihua) && "1".equals(t_wuzhihua)) {
                            Intent mIntent = new Intent(new Intent(getActivity(), HomeExamWebActivity.class));
                            mIntent.putExtra("from", "jikao");
                            mIntent.putExtra("subject", subject);
                            startActivity(mIntent);

                        } else {
                            showBuyDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(String error) {
                // A failed request is only logged; the button click gives the user no feedback.
                Logger.error("StudyToolsAdapter", "学习工具请求失败");
            }
        }.send();
    }

    private void showBuyDialog() {
        final ExitDialog dialog = new ExitDialog(getActivity());
        dialog.show();
        ExitDialog.ExitView exitView = dialog.getExitView();
        // The text is 16 characters: the 4-character heading at 0..3, two newlines at 4 and 5, and
        // the 10-character message from 6 to 15.
        String text = "温馨提示" + "\n\n您还没有购买该课程！";
        SpannableString msp = new SpannableString(text);
        // The range 0 to 4 (exclusive) sizes just the heading at 18dp, the true flag making the
        // size density-independent; the 12dp span starts at 5 and runs to 16, so only the first
        // newline keeps the default size.
        msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字号
        msp.setSpan(new AbsoluteSizeSpan(12, true), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字号
        exitView.messageView.setText(msp);
        exitView.exitButton.setText("购买");
        exitView.cancelButton.setText("取消");
        // The dialog's exit button is relabelled as the buy action; its click closes the dialog
        // before opening the course-buy page for the stored major and this subject.
        dialog.setExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                ActivityNavigator.openCourseBuy(getActivity(), majorId,subject.getEduSubjectID());
            }
        });
    }
}
