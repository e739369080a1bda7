/*
 * Bottom-anchored popup menu for the course player offering six actions: ask, note, teacher
 * rating, Q&A, download and knowledge-point exercise. initView inflates the layout and registers
 * the six tabs, so onClick is the single dispatcher for all of them. Each branch opens a screen or
 * shows a toast, then records analytics; most screens are PlayerBottomTabActivity with a "type"
 * extra that tells it which tab to show. Note, download and exercise first pass the login and
 * purchase gate in checkPurchaseRequired. Current course data comes from the CoursePlayController
 * singleton, and download waits for a storage permission callback before openDownloadPage runs.
 */
package com.obdera.accmobile.newplayer.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.common.widget.CommonPopupWindow;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.request.task.FaqRequest;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PlayerMenuPopup extends CommonPopupWindow {
    /**
     * Used for every launched Intent, toast and dialog; handlers check it for null before acting,
     * and showPopup picks its anchor by whether it is an Activity.
     */
    private Context context;
    private View askTab;
    private View noteTab;
    private View judgeTab;
    private View answerTab;
    private View downloadTab;
    private View exerciseTab;
    /**
     * Requested together when the download tab is pressed; the grant or denial only decides
     * whether a toast appears before openDownloadPage runs.
     */
    public final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Replaced by a fresh dialog on each checkPurchaseRequired call, so it holds only the most
     * recent one.
     */
    private LoginPromptDialog purchasePopup;

    /**
     * Full-width, content-height window that slides in from the bottom through the AnimBottomIn
     * style; the tab views are created in initView, not here.
     */
    public PlayerMenuPopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimBottomIn);

    }

    @Override
    protected void initView() {
        // Inflated with a null parent, so the width and height set in the constructor govern the
        // window size, not the root's own layout params.
        rootView = inflater.inflate(R.layout.player_menu_layout, null);
        askTab = rootView.findViewById(R.id.tab_main_ask);
        noteTab = rootView.findViewById(R.id.tab_main_note);
        judgeTab = rootView.findViewById(R.id.tab_main_judge);
        answerTab = rootView.findViewById(R.id.tab_main_answer);
        downloadTab = rootView.findViewById(R.id.tab_main_download);
        exerciseTab = rootView.findViewById(R.id.tab_main_exercise);

        // Routes clicks on all six tabs to onClick below; a tab left out of this array would not
        // react.
        setOnClickViews(new View[]{askTab, noteTab, judgeTab, answerTab, downloadTab, exerciseTab});

    }

    /**
     * The varargs are never read. The window is shown only when it is not already visible, so
     * repeated calls do not stack. The Activity's decor view is the anchor when the context is an
     * Activity; otherwise the popup's own content view is used.
     */
    public void showPopup(Object... views) {
        if (!isShowing()) {
            View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : getContentView();
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view just closes the menu.
        if (v == null) {
            dismiss();
            return;
        }
        if (context == null) {
            return;
        }
        // Shared by the note, answer, exercise and download branches. The "type" extra selects the
        // target tab: 1 download, 2 exercise, 3 note, 4 answer.
        final Intent intent = new Intent(context, PlayerBottomTabActivity.class);
        List<PointTest> pointTestList;
        switch (v.getId()) {
            case R.id.tab_main_ask:
                // Any exception from askQuestion is logged and skips both tracking calls, but
                // dismiss below still runs.
                try {
                    askQuestion();
                    ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "提问");
                    trackButtonClick("提问");
                } catch (Exception e) {
                    Logger.error("PlayerMenuPop", "request Faq is fail,because " + e.toString());
                }
                break;
            case R.id.tab_main_note:
                // Returning here instead of breaking skips dismiss, so the menu stays open behind
                // the login or purchase dialog; the download and exercise branches do the same.
                if (checkPurchaseRequired()) {
                    return;
                }
                Video currentVideo = CoursePlayController.getInstance().getCurrentVideo();
                if (currentVideo != null) {
                    intent.putExtra("type", 3);

                    // The playback position is passed only when the host is CourseWareActivity;
                    // other hosts open the note tab without it.
                    if (context instanceof CourseWareActivity) {
                        CourseWareActivity hlsVideoActivity = (CourseWareActivity) this.context;
                        intent.putExtra("current_position", hlsVideoActivity.getPlayPosition());
                    }
                    intent.putExtra("title", "笔记");
                    context.startActivity(intent);

                } else {
                    ToastUtil.showCentered(context, "请选择需要播放视频");
                }
                // Tracked whether the note page opened or the toast was shown.
                ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "笔记");
                trackButtonClick("笔记");


                break;

            case R.id.tab_main_judge:
                // Without courseware nothing opens, yet the click is still tracked below.
                Cware cware = CoursePlayController.getInstance().getCware();
                if (cware != null) {
                    Intent intentJudge = new Intent(context, TeacherAppiresActivity.class);
                    intentJudge.putExtra("coursewareID", cware.getCwareID());
                    if (context != null)
                        context.startActivity(intentJudge);
                }
                ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "评价老师");
                trackButtonClick("评价老师");
                break;
            case R.id.tab_main_answer:
                // The answer tab needs neither the purchase check nor a current video.
                intent.putExtra("type", 4);
                intent.putExtra("title", "答疑");
                context.startActivity(intent);
                ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "答疑");
                trackButtonClick("答疑");
                break;
            case R.id.tab_main_download:
                if (checkPurchaseRequired()) {
                    return;
                }
                // With a non-Activity context no permission request is made, so the download page
                // is never reached.
                if (context instanceof Activity) {
                    PermissionDialogs.requestPermissions((Activity) context,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // The intent built in onClick is completed with type 1 inside
                                    // openDownloadPage.
                                    openDownloadPage(intent);
                                }

                                @Override
                                public void onDenied() {
                                    // A denial only adds a toast; the download page is still
                                    // attempted after it.
                                    if (context != null) {
                                        ToastUtils.showToast(context, context.getString(R.string.request_storage_fail));
                                    }
                                    openDownloadPage(intent);
                                }
                            }, context.getString(R.string.request_storage_title_hint),
                            context.getString(R.string.request_storage_hint), storagePermissions);

                }
                break;
            case R.id.tab_main_exercise:
                if (checkPurchaseRequired()) {
                    return;
                }
                pointTestList = CoursePlayController.getInstance().getPointTests();
                // Only a null list shows the toast; an empty list still opens the exercise tab.
                if (pointTestList != null) {

                    intent.putExtra("type", 2);
                    intent.putExtra("title", "知识点练习");
                    context.startActivity(intent);

                } else {
                    ToastUtil.showCentered(context, " 该视频下没有知识点练习");
                }
                ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "知识点练习");
                trackButtonClick("知识点练习");

                break;

        }
        dismiss();

    }


    /**
     * Opens the download tab (type 1) only when the controller holds at least one video part; a
     * null list or size 0 gives the toast instead. Tracking runs in both cases.
     */
    private void openDownloadPage(Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        if (CoursePlayController.getInstance().getVideoParts() != null
                && CoursePlayController.getInstance().getVideoParts().size() > 0) {
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else {
            ToastUtil.showCentered(context, "获取章节之后才可以下载呦");
        }
        ZhuGeTracker.trackEventPair("点击-播放页面-更多功能", "更多功能", "下载");
        trackButtonClick("下载");
    }


    /**
     * Sends the function-navigation click event with the page name, the current tutorship id and
     * name from TutorshipInstanceBean, and the button label passed in by each onClick branch.
     */
    private void trackButtonClick(String btnName) {
        Map<String, String> paramETClick = ZhuGeTracker.buildPageMap("课程播放", "", "", "", TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
        paramETClick.put("按钮名称", btnName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", paramETClick);
    }


    /**
     * Returns true when the caller must stop: a guest gets the login dialog and a logged-in unpaid
     * user gets the purchase dialog. Only a logged-in paid user gets false and proceeds. The
     * dialog is built before the check, even when it ends up unused.
     */
    private boolean checkPurchaseRequired() {

        purchasePopup = new LoginPromptDialog(context, new LoginPromptDialog.DialogListener() {
            @Override
            public void onPurchase(Context c) {
                // Purchase is handed to whichever subscriber listens on the open_shopping tag,
                // with false as the payload.
                EventBus.getDefault().post(false, "open_shopping");
            }

            @Override
            public void onLogin(Context c) {
                LoginHelper.openLoginPage(c);
            }
        });

        if (!UserSession.isLoggedIn())
            purchasePopup.showLoginDialog();
        else if (!UserSession.isPaidUser())
            purchasePopup.showPurchaseDialog("您需要购买课程后才能使用");
        else
            return false;
        return true;
    }

    /**
     * 提问
     */
    private void askQuestion() {
        // Gates run in order: login, then network, then paid status. Paid users open the ask
        // screen straight away, while unpaid users first request their remaining free question
        // count.
        if (context == null) return;
        if (UserSession.isLoggedIn()) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (UserSession.isPaidUser()) {
                    FaqAskInfo faqAskInfo = CoursePlayController.getInstance().buildFaqAskInfo();
                    FaqAskActivity.start(context, faqAskInfo);
                } else {
                    // For example, a count of 2 opens the ask screen, while 0 or a failed request
                    // both give the used-up toast.
                    FaqRequestType faqRequestType = FaqRequestType.FAQ_FREE_COUNT;
                    String url = new FaqRequestBuilder2().getUrl(faqRequestType);
                    FaqRequest countRequest = new FaqRequest(url);
                    countRequest.setCallback(new ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            // Checked again because this runs from the request callback, not from
                            // the click itself.
                            if (context == null) return;
                            if (result > 0) {
                                FaqAskInfo faqAskInfo = CoursePlayController.getInstance().buildFaqAskInfo();
                                FaqAskActivity.start(context, faqAskInfo);
                            } else {
                                ToastUtil.showCentered(context, "免费答疑次数已用完");
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (context == null) return;
                            ToastUtil.showCentered(context, "免费答疑次数已用完");
                        }
                    });
                    // The ask screen opens from the callback above, not here, so the caller's
                    // tracking runs regardless of the count.
                    countRequest.send();
                }
            } else {
                ToastUtil.showCentered(context, "请连接网络");
            }
        } else {
            LoginHelper.openLoginPage(context);
        }
    }
}
