/*
 * Decides whether the user may open section practices, pending review exercises and the service
 * entries of the question page, based on login state, purchase state and a server permission
 * reply. Section checks run checkJurisdiction then gradeCenters, and pending-question checks run
 * checkJurisdictionAndGo then gradePendingQuestion. Each check sends a reused
 * QuestionRequestFactory request and then either calls the pass callback or opens a buy, upgrade
 * or tip dialog. Service taps enter onFunctionClick, which filters by purchase, free flag and
 * column type before jumpToFunction maps the column type to a screen. The instance keeps the
 * current section bean, the pending id and one loading dialog, and a later check overwrites the
 * values that an earlier reply handler reads.
 */
package com.obdera.accmobile.newexam.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.ui.AddAppointmentActivity;
import com.obdera.accmobile.course.ui.AuditionCourseActivity;
import com.obdera.accmobile.course.ui.CorrectListActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMainWebActivity;
import com.obdera.accmobile.faq.ask.FaqFreeCountLoader;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.newexam.callback.ComJurisdictionCallback;
import com.obdera.accmobile.newexam.launcher.ExamLauncher;
import com.obdera.accmobile.newexam.callback.PendingJurisdictionCallback;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.UserGradeData;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.ui.AnswerResultActivity;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.report.LearnReportActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 新版小结，测验，巩固联系练习权限助手。
 */
public class JurisdictionHelper<S> {
    /**
     * Dialog type that sends the user to the main screen's tab selection. Because it is final with
     * a constant initializer, it is a compile-time constant, and that is why the dialog click
     * switches can use it as a case label.
     */
    private final int buyType = 1;
    /**
     * Dialog type whose action button opens the online consultation chat instead of a purchase
     * page. It is also a constant, so it can serve as a case label.
     */
    private final int upgradeType = 2;
    /**
     * Section being checked. checkJurisdiction sets it before gradeCenters runs. gradeCenters
     * reads it when it builds the request and again when the reply arrives, so the reply always
     * sees the most recently stored section.
     */
    private FullExeBean.CenterListBean centerBean;
    /**
     * Both requests are created lazily on first use and then reused. Each call clears and refills
     * their parameter maps before starting them.
     */
    private QuestionRequestFactory<S> jurisdictionRequest, buyRequest;
    /**
     * Pending question id stored by checkJurisdictionAndGo. It is sent as a request parameter and
     * handed back to onJurisdictionPass when the reply arrives.
     */
    private String pendingId;
    boolean enabled = false;
    /**
     * The one loading dialog this helper tracks. showLoadingDialog replaces it,
     * dismissLoadingDialog closes it, and isDialogNotShowing reports on it.
     */
    private AlertDialog loadingDialog;

    /**
     * Maps one service entry to its screen. Cases that build an Intent store it in the intent
     * variable, and that Intent is started at the end. Other cases launch their screen directly or
     * start asynchronous work and leave the passed intent unchanged. Callers in this class pass
     * null. position must be a valid index, because an out-of-range index throws before the
     * null-entry check.
     */
    private void jumpToFunction(final Context context, List<CapacityBean.FunctionListBean> functionListBeans, int position, Intent intent, String extra) {
        // A null entry in the list only gets an error toast, and nothing is opened.
        if (functionListBeans.get(position) == null) {
            EbookUtils.showShortToast(context, context.getResources().getString(R.string.newexam_data_error));
            return;
        }
        // Both tracking events fire before dispatch, so a tap is counted even when the column type
        // matches no case.
        ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
        reportFunctionClick(functionListBeans.get(position).getFunctionName());
        // columnType is dereferenced by hashCode right away, so a null column type throws a
        // NullPointerException.
        String columnType = functionListBeans.get(position).getColumnType();
        // 先按栏目类型的哈希值定位，再比较字符串确定功能序号
        int functionIndex = -1;
        switch (columnType.hashCode()) {
            case -1986534205:
                if (columnType.equals("")) {
                    functionIndex = 0;
                }
                break;
            case -1986534204:
                if (columnType.equals("")) {
                    functionIndex = 1;
                }
                break;
            case -1986534203:
                if (columnType.equals("")) {
                    functionIndex = 2;
                }
                break;
            case -1986534202:
                if (columnType.equals("")) {
                    functionIndex = 3;
                }
                break;
            case -1986534201:
                if (columnType.equals("")) {
                    functionIndex = 4;
                }
                break;
            case -1986534200:
                if (columnType.equals("")) {
                    functionIndex = 9;
                }
                break;
            case -1986534199:
                if (columnType.equals("")) {
                    functionIndex = 12;
                }
                break;
            case -1986534198:
                if (columnType.equals("")) {
                    functionIndex = 8;
                }
                break;
            case -1986534197:
                if (columnType.equals("")) {
                    functionIndex = 5;
                }
                break;
            case -1986534175:
                if (columnType.equals("")) {
                    functionIndex = 6;
                }
                break;
            case -1265315205:
                if (columnType.equals("")) {
                    functionIndex = 13;
                }
                break;
            case 114603:
                if (columnType.equals("")) {
                    functionIndex = 11;
                }
                break;
            case 108093517:
                if (columnType.equals("")) {
                    functionIndex = 10;
                }
                break;
            case 1907624984:
                if (columnType.equals("")) {
                    functionIndex = 14;
                }
                break;
            case 1907625007:
                if (columnType.equals("")) {
                    functionIndex = 7;
                }
                break;
            default:
                break;
        }
        // The lookup leaves -1 when nothing matches, so the default branch runs. Then only a
        // non-null passed intent could still be started.
        switch (functionIndex) {
            case 3://做题记录
                // The record screen gets the subject ID and the edu subject ID as separate extras.
                intent = new Intent(context, DoQuestionRecordActivity.class);
                intent.putExtra("subjectID", String.valueOf(functionListBeans.get(position).getSubjectID()));
                intent.putExtra("", String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                intent.putExtra("", "");
                break;
            case 0:
                intent = new Intent(context, ErrAndFavActivity.class);
                intent.putExtra("", String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                // Both list cases open ErrAndFavActivity, and topicType tells them apart: 0 for
                // one list, 1 for the other.
                intent.putExtra("topicType", 0);
                intent.putExtra("", "");
                intent.putExtra("titleName", "");
                break;
            case 1:
                intent = new Intent(context, ErrAndFavActivity.class);
                intent.putExtra("", String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                intent.putExtra("", "");
                intent.putExtra("topicType", 1);
                intent.putExtra("titleName", "");
                break;
            case 2://易错题
                intent = new Intent(context, FallibilityActivity.class);
                intent.putExtra("", String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                intent.putExtra("titleName", "");
                break;
            case 6://纠错
                // This case and the ones below that launch through static helpers set no intent,
                // so the final startActivity is skipped for them.
                CorrectListActivity.launch(context, String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                break;
            case 5:
                // The appointment check is asynchronous and opens its own screen when the server
                // reply arrives.
                checkClassAppointment(context, String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                break;
            case 12:
                // The board ID comes from the shared DoQuestionInfo singleton. The entry's edu
                // subject ID is used as both the course edu ID and the edu subject ID.
                // onFunctionClick builds the same subject for non-free entries.
                CourseSubject courseSubject = new CourseSubject();
                courseSubject.setBoardID(DoQuestionInfo.getDoQuestionInfo().getBoardID());
                courseSubject.setCourseEduID(String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                courseSubject.setEduSubjectID(String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                intent = new Intent(context, AuditionCourseActivity.class);
                intent.putExtra("subject", courseSubject);
                intent.putExtra("type", "2");
                // The flag is true only when the entry's isBuy equals 1. Any other value, for
                // example 2, passes false.
                intent.putExtra("isBuy", functionListBeans.get(position).getIsBuy() == 1);
                break;
            case 9:
                // openWithSubject does its own login and purchase checks and starts its own
                // Intent, so nothing is left for the code after this switch.
                openWithSubject("", FaqMainWebActivity.class, context, functionListBeans.get(position));
                break;
            case 10:
                openWithSubject("", FaqCourseActivity.class, context, functionListBeans.get(position));
                break;
            case 11:
                SearchMainActivity.launch(context, 0);
                break;
            case 8:
                CourseNavigator.openRecord(context, String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                break;
            case 4:
                LearnReportActivity.start(context, String.valueOf(functionListBeans.get(position).getEduSubjectID()), DoQuestionInfo.getDoQuestionInfo().getEduSubjectName());
                break;
            case 13:
                AnswerResultActivity.start(context, functionListBeans.get(position).getUrl(), String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                break;
            case 14:
                // For a user who has not bought the course, a non-zero subject ID opens the buy
                // dialog and a zero ID only shows a toast. For a buyer, the pending check runs
                // only when ensureLoggedIn returns false, meaning a user is logged in. An
                // ExamLauncher receives the pass result.
                if (!UserSession.isBuy()) {
                    if (functionListBeans.get(position).getSubjectID() != 0) {
                        showBuyTipDialog(context, buyType, String.valueOf(functionListBeans.get(position).getSubjectID()), extra, "", "您需要购买课程才能使用");
                    } else {
                        EbookUtils.showShortToast(context, "");
                    }
                } else if (!ensureLoggedIn(context)) {
                    checkJurisdictionAndGo(context, "", extra, new ExamLauncher(), String.valueOf(functionListBeans.get(position).getEduSubjectID()), String.valueOf(functionListBeans.get(position).getSubjectID()), "1");
                }
                break;
            default:
                break;
        }
        // Only cases that assigned a new Intent, or a non-null passed one, reach startActivity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 上报点击事件
     */
    private void reportFunctionClick(String name) {
        // Builds the page property map from the current tutorship id and name held by the
        // TutorshipInstanceBean singleton. It then adds the function name and sends the click
        // event together with device information.
        Map<String, String> eventProperties = ZhuGeTracker.buildPageMap("", "", "", "",
                TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
        eventProperties.put("", name);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", eventProperties);
    }

    /**
     * Shows an ExitDialog and fills its message and button texts after it is shown. A failed show
     * is only printed, and the texts are still set on the dialog's views. Only the exit button
     * gets a listener here: it closes the dialog and then opens the online consultation chat.
     */
    private void showContactDialog(String message, final Context context) {
        final ExitDialog dialog = new ExitDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExitDialog.ExitView exitView = dialog.getExitView();
        //设置弹出框内容
        if (!StringUtil2.isNotEmpty(message)) {
            message = "";
        }
        exitView.messageView.setText(message);
        exitView.cancelButton.setText("");
        exitView.exitButton.setTextColor(Color.parseColor(""));
        exitView.exitButton.setText("");
        dialog.setExitClickListener(new View.OnClickListener() {
            //弹出框按钮的监听
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    // The dialog is cancelled first, so it does not stay behind the chat screen. A
                    // cancel failure is printed and the chat still opens.
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 打开在线资询页面
                ChatWebActivity.start7(context);
            }
        });
    }

    /**
     * Opens cls for a logged-in user. Buyers get it directly. Non-buyers go through a type lookup:
     * one type opens directly, another is allowed only while free FAQ questions remain, and any
     * other type opens nothing. A user who is not logged in only sees a toast. The extras carry
     * the edu subject ID under two keys, the board ID under the key spelled boradId, and the edu
     * subject name as the title.
     */
    private void openWithSubject(String type, Class<?> cls, final Context context, CapacityBean.FunctionListBean functionListBean) {
        boolean isBuy = UserSession.isBuy();
        LogUtil.debug(">>>>是否已经购买课程isBuy = " + isBuy);
        if (UserSession.isLogin()) {
            Intent intent;
            if (isBuy) {
                intent = new Intent(context, cls);
            } else {
                int typeIndex = -1;
                // Same hash-then-equals lookup as jumpToFunction. An unmatched type leaves -1,
                // which sets intent to null, so nothing starts.
                switch (type.hashCode()) {
                    case 108093517:
                        if (type.equals("")) {
                            typeIndex = 0;
                        }
                        break;
                    case -1986534200:
                        if (type.equals("")) {
                            typeIndex = 1;
                        }
                        break;
                    default:
                        break;
                }
                switch (typeIndex) {
                    case 1:
                        intent = new Intent(context, cls);
                        break;
                    case 0:
                        // The free count arrives asynchronously, so the method returns right away
                        // and the callback adds the same extras itself. For example, a count of 3
                        // opens the screen, while a count of 0 shows the same message as a failed
                        // load.
                        FaqFreeCountLoader.loadFreeCount(new ResultCallback<Integer>() {

                            @Override
                            public void onFailure() {
                                ToastUtil.showCentered(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                            }

                            @Override
                            public void onSuccess(Integer freeCount) {
                                if (freeCount > 0) {
                                    Intent intent = new Intent(context, cls);
                                    intent.putExtra("subjectID", String.valueOf(functionListBean.getEduSubjectID()));
                                    intent.putExtra("boradId", DoQuestionInfo.getDoQuestionInfo().getBoardID());
                                    intent.putExtra("", String.valueOf(functionListBean.getEduSubjectID()));
                                    intent.putExtra("faq_title", DoQuestionInfo.getDoQuestionInfo().getEduSubjectName());
                                    context.startActivity(intent);
                                } else {
                                    ToastUtil.showCentered(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                                }
                            }
                        });
                        return;
                    default:
                        intent = null;
                        break;
                }
            }
            // The extras are shared by the buyer path and the direct-open type. A null intent from
            // an unmatched type skips this block.
            if (null != intent) {
                intent.putExtra("subjectID", String.valueOf(functionListBean.getEduSubjectID()));
                intent.putExtra("boradId", DoQuestionInfo.getDoQuestionInfo().getBoardID());
                intent.putExtra("", String.valueOf(functionListBean.getEduSubjectID()));
                intent.putExtra("faq_title", DoQuestionInfo.getDoQuestionInfo().getEduSubjectName());
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showCentered(context, "");
        }
    }

    /**
     * Network state is checked on the application context before anything else. Without a
     * connection, only a toast appears and no loading dialog is shown. With a connection, the
     * loading dialog stays up until the class message reply arrives.
     */
    private void checkClassAppointment(final Context context, String classEduSubjectId) {
        if (!NetworkUtil.isNetConnected(ModelApplication.appContext)) {
            ToastUtil.showToast(context, "", 0);
            return;
        }
        showLoadingDialog(context);
        CourseRequests.getClassMessage(classEduSubjectId, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // Dismissed first, so every outcome below closes the loading dialog.
                dismissLoadingDialog();
                if (buildResult != null && buildResult.getSuccess()) {
                    // The data list is raw and only its first element is used, cast to
                    // ClassMessageEntity. Code 1 opens the appointment screen with that class ID.
                    // Any other code shows the server message in the contact dialog.
                    List classMessageList = buildResult.getData();
                    if (classMessageList != null && classMessageList.size() > 0) {
                        ClassMessageEntity classMessageEntity = (ClassMessageEntity) classMessageList.get(0);
                        if (classMessageEntity != null) {
                            if (classMessageEntity.getCode() == 1) {
                                AddAppointmentActivity.startAppointment(context, classMessageEntity.getClassID());
                            } else {
                                showContactDialog(classMessageEntity.getMsg(), context);
                            }
                            return;
                        }
                    }
                }
                // Reached on a failed result, an empty list or a null first element. Each of these
                // gets the same toast.
                ToastUtil.showToast(context, "", 0);

            }
        });
    }

    /**
     * Returns true after opening the login screen when no user is logged in, which tells the
     * caller to stop. It returns false when a user is logged in, and only then do callers go on.
     */
    private boolean ensureLoggedIn(final Context context) {
        if (!UserSession.isLogin()) {
            EbookUtils.launchLogin(context);
            return true;
        }
        return false;
    }

    /**
     * 隐藏对话框
     */
    public void dismissLoadingDialog() {
        // Closes the dialog only when it exists and is showing. A dismissal exception is printed
        // and ignored, and the reference is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示对话框
     */
    public void showLoadingDialog(Context context) {
        // Closing the previous dialog first matters because the field is about to be overwritten.
        // Without this, an older dialog would stay on screen with no reference left to close it.
        dismissLoadingDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        View inflate = View.inflate(context, R.layout.couse_details_grade_show_view, null);
        final ImageView refreshView = (ImageView) inflate.findViewById(R.id.newexam_iv_refresh_circle);
        // The ring image starts animating before the dialog is built and shown.
        LoadingAnimator.showLoading(context, refreshView);
        builder.setView(inflate);
        try {
            // If show throws, the field keeps the previous, already dismissed dialog, so
            // isDialogNotShowing still reports true.
            loadingDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示去购买对话框
     */
    public void showGoBuyDialog(Context context, int goBuyStatus, String subjectBuy, String goBuyTxt, String eduSubjectId, String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        View inflate = View.inflate(context, R.layout.newexam_jurisdiction_go_buy_item, null);
        TextView dialog_goBuy_tv = (TextView) inflate.findViewById(R.id.jurisdiction_goBuy);
        TextView dialog_cancle_tv = (TextView) inflate.findViewById(R.id.jurisdiction_cancle);
        TextView dialog_tip_tv = (TextView) inflate.findViewById(R.id.jurisdiction_tip);
        if (dialog_goBuy_tv == null || dialog_cancle_tv == null || dialog_tip_tv == null) {
            return;
        }
        dialog_tip_tv.setText(tip);
        dialog_goBuy_tv.setText(goBuyTxt);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached after show. The captured final dialog reference lets both buttons
        // close this particular dialog.
        dialog_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog_goBuy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                switch (goBuyStatus) {
                    case buyType://购买
                        if (TextUtils.equals(subjectBuy, "0")) {
                            EbookUtils.showShortToast(context, "");
                        } else {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("target", "tab_select");
                            context.startActivity(intent);

                        }
                        break;
                    case upgradeType://联系客服
                        //打开在线资询页面
                        ChatWebActivity.start7(context);
                        break;
                    default:
                        break;
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提示对话框
     */
    public void showTipDialog(Context context, String errorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        View inflate = View.inflate(context, R.layout.newexam_jurisdiction_go_buy_item, null);
        TextView dialog_goBuy_tv = (TextView) inflate.findViewById(R.id.jurisdiction_goBuy);
        TextView dialog_cancle_tv = (TextView) inflate.findViewById(R.id.jurisdiction_cancle);
        TextView dialog_tip_tv = (TextView) inflate.findViewById(R.id.jurisdiction_tip);
        if (dialog_goBuy_tv == null || dialog_cancle_tv == null || dialog_tip_tv == null) {
            return;
        }
        dialog_tip_tv.setText(errorCode);
        dialog_goBuy_tv.setVisibility(View.GONE);
        dialog_cancle_tv.setText("");
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验小节练习权限
     */
    public void checkJurisdiction(final Context context, final String nameType, FullExeBean.CenterListBean centerListBean, final String isBuy, final ComJurisdictionCallback comJurisdictionCallback) {
        // With a null context, the section bean is not stored and no request is sent.
        if (context == null) {
            return;
        }
        // Stored before gradeCenters, which reads it for the request parameters, in its offline
        // branch and in the reply handler.
        this.centerBean = centerListBean;
        gradeCenters(context, nameType, isBuy, comJurisdictionCallback);
    }


    /**
     * Online, it shows a loading dialog if none is showing, fills the request and starts it, and
     * the reply decides the outcome. Offline, it decides from the section bean alone. A non-zero
     * subject ID with isBuy equal to 2 gets the buy dialog, a non-zero ID with any other isBuy
     * passes, and a zero ID gets a toast. For example, offline with subject ID 5 and isBuy 1, the
     * callback passes without asking the server.
     */
    private void gradeCenters(final Context context, final String nameType, final String isBuy, final ComJurisdictionCallback comJurisdictionCallback) {
        if (context == null) {
            return;
        }
        if (NetworkUtil.isNetConnected(context)) {//有网
            if (isDialogNotShowing()) {
                showLoadingDialog(context);
            }
            if (jurisdictionRequest == null) {
                // The handler is built only on the first call, so later requests keep that call's
                // context, nameType, isBuy and callback. Only centerBean is read fresh, from the
                // field.
                jurisdictionRequest = new QuestionRequestFactory<>(RequestType.GET_USER_JURISDICTION, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {
                        // The loading dialog is dismissed before any decision, so a dialog or
                        // callback that follows never sits under the spinner.
                        dismissLoadingDialog();
                        String errorString = "";
                        if (!buildResult.getSuccess()) {
                            errorString = "";
                        } else {
                            List<S> s = buildResult.getData();
                            if (s == null || s.size() == 0) {
                                errorString = "list==null或者size==0";
                            } else {
                                // The first element is cast to UserGradeData, so S must be that
                                // type at run time or the cast throws.
                                UserGradeData data = (UserGradeData) s.get(0);
                                if (data == null) {
                                    errorString = "gradeData权限数据对象==null";
                                } else {
                                    int mCode = data.getCode();
                                    if (mCode == 1) {
                                        // An isFree of "2" passes right away with the section's
                                        // ID, edu subject and name, before the buy and upgrade
                                        // flags are looked at.
                                        if (TextUtils.equals(data.getIsFree(), "2")) {
                                            comJurisdictionCallback.onJurisdictionPass(context, String.valueOf(centerBean.getCenterID()), String.valueOf(centerBean.getEduSubjectID()), String.valueOf(centerBean.getCenterName()));
                                        } else if (centerBean.getSubjectID() != 0) {
                                            if (TextUtils.equals(data.getBuy(), "1")) {
                                                showBuyTipDialog(context, buyType, String.valueOf(centerBean.getSubjectID()), isBuy, "", data.getTip());
                                            } else if (TextUtils.equals(data.getUpgrade(), "1")) {
                                                showBuyTipDialog(context, upgradeType, String.valueOf(centerBean.getSubjectID()), isBuy, "", data.getTip());
                                            } else if (TextUtils.isEmpty(data.getBuy()) && TextUtils.isEmpty(data.getUpgrade())) {
                                                try {
                                                    showTipDialog(context, data.getTip());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        } else {
                                            EbookUtils.showShortToast(context, "");
                                        }
                                        // This return skips the error logging and toast at the
                                        // end. The toast is meant only for failed, empty, null or
                                        // non-1 code replies.
                                        return;
                                    } else {
                                        errorString = "code!=1--code=" + mCode;
                                    }
                                }
                            }
                        }
                        Logger.log("", errorString);
                        errorString = "";
                        EbookUtils.showShortToast(context, errorString);
                    }
                });
            }
            // The request object is reused, so its old parameters must be cleared. Otherwise a
            // parameter from an earlier call, such as the flag added for non-buyers, would still
            // be sent after the user bought.
            jurisdictionRequest.getRequest().getMap().clear();
            if (!UserSession.isBuy()) {
                jurisdictionRequest.getRequest().addParam("", "1");
            }
            jurisdictionRequest.getRequest().addParam("centerID", String.valueOf(centerBean.getCenterID()));
            jurisdictionRequest.getRequest().addParam("", String.valueOf(centerBean.getEduSubjectID()));
            jurisdictionRequest.getRequest().addParam("typeID", nameType);
            jurisdictionRequest.getRequest().addParam("userID", UserSession.getUid());
            jurisdictionRequest.start();
        } else {//无网
            if (centerBean.getSubjectID() != 0) {
                if (centerBean.getIsBuy() == 2) {
                    showBuyTipDialog(context, buyType, String.valueOf(centerBean.getEduSubjectID()), isBuy, "", "您需要购买课程才能使用");
                } else {
                    comJurisdictionCallback.onJurisdictionPass(context, String.valueOf(centerBean.getCenterID()), String.valueOf(centerBean.getEduSubjectID()), String.valueOf(centerBean.getCenterName()));
                }
            } else {
                EbookUtils.showShortToast(context, "");
            }
        }
    }

    /**
     * 校验巩固联系做题练习
     */
    public void checkJurisdictionAndGo(final Context context, String pendingId, final String currentEduSubjectId, final PendingJurisdictionCallback comJurisdictionCallback, final String subjectId, final String subjectBuy, final String isBuy) {
        // With a null context, the pending id is not stored and nothing is sent.
        if (context == null) {
            return;
        }
        // Stored in the field because the reply handler reads pendingId there, not from a captured
        // argument.
        this.pendingId = pendingId;
        gradePendingQuestion(context, currentEduSubjectId, comJurisdictionCallback, subjectId, subjectBuy, isBuy);
    }

    /**
     * Same flow as gradeCenters with three differences. After the free check, a subjectBuy of "0"
     * gives only a toast. Prompts go through showGoBuyDialog. Each branch dismisses the loading
     * dialog itself instead of the handler doing it first. Offline, it only shows a toast and
     * never passes.
     */
    private void gradePendingQuestion(final Context context, final String collectEduSubject, final PendingJurisdictionCallback comJurisdictionCallback, final String subjectId, final String subjectBuy, final String isBuy) {
        if (context == null) {
            return;
        }
        if (NetworkUtil.isNetConnected(context)) {//有网
            if (isDialogNotShowing()) {
                showLoadingDialog(context);
            }
            if (buyRequest == null) {
                // As with the section request, this handler is created once and keeps the context,
                // callback, subjectId and subjectBuy captured on the first call.
                buyRequest = new QuestionRequestFactory<>(RequestType.GET_USER_JURISDICTION, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {
                        String errorString = "";
                        if (!buildResult.getSuccess()) {
                            errorString = "";
                        } else {
                            List<S> s = buildResult.getData();
                            if (s == null || s.size() == 0) {
                                errorString = "list==null或者size==0";
                            } else {
                                UserGradeData data = (UserGradeData) s.get(0);
                                if (data == null) {
                                    errorString = "gradeData权限数据对象==null";
                                } else {
                                    int mCode = data.getCode();
                                    if (mCode == 1) {
                                        // Order matters. For example, a reply with isFree "2"
                                        // passes even when subjectBuy is "0", because the free
                                        // check comes first.
                                        if (TextUtils.equals(data.getIsFree(), "2")) {
                                            dismissLoadingDialog();
                                            comJurisdictionCallback.onJurisdictionPass(context, pendingId, subjectId);
                                        } else if (TextUtils.equals(subjectBuy, "0")) {
                                            EbookUtils.showShortToast(context, "");
                                            dismissLoadingDialog();
                                        } else if (TextUtils.equals(data.getBuy(), "1")) {
                                            dismissLoadingDialog();
                                            showGoBuyDialog(context, buyType, subjectBuy, "", collectEduSubject, data.getTip());
                                        } else if (TextUtils.equals(data.getUpgrade(), "1")) {
                                            dismissLoadingDialog();
                                            showGoBuyDialog(context, upgradeType, subjectBuy, "", collectEduSubject, data.getTip());
                                        } else if (TextUtils.isEmpty(data.getBuy()) && TextUtils.isEmpty(data.getUpgrade())) {
                                            try {
                                                dismissLoadingDialog();
                                                showTipDialog(context, data.getTip());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Returning here keeps the code-1 path from reaching the
                                        // error toast below.
                                        return;
                                    } else {
                                        errorString = "code!=1--code=" + mCode;
                                    }
                                }
                            }
                        }
                        Logger.log("", errorString);
                        errorString = "";
                        EbookUtils.showShortToast(context, errorString);
                        // Every error path dismisses the loading dialog after showing the toast.
                        dismissLoadingDialog();
                    }
                });
            }
            // Cleared for the same reason as the section request. The pending id, subject ID, the
            // isBuy argument as typeID, and the user ID are then added fresh.
            buyRequest.getRequest().getMap().clear();
            if (!UserSession.isBuy()) {
                buyRequest.getRequest().addParam("", "1");
            }
            buyRequest.getRequest().addParam("", pendingId);
            buyRequest.getRequest().addParam("", subjectId);
            buyRequest.getRequest().addParam("typeID", isBuy);
            buyRequest.getRequest().addParam("userID", UserSession.getUid());
            buyRequest.start();
        } else {//无网
            EbookUtils.showShortToast(context, "");
        }
    }

    /**
     * 校验功能点权限
     */
    public void onFunctionClick(final Context context, List<CapacityBean.FunctionListBean> functionListBeans, int position, String extra) {
        // Taps from an already destroyed activity are ignored, so no dialog or screen is attached
        // to a dead window.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        // A buyer skips all free and column-type filtering: once logged in, every entry goes to
        // jumpToFunction.
        if (UserSession.isBuy()) {
            if (!ensureLoggedIn(context)) {
                jumpToFunction(context, functionListBeans, position, null, extra);
            }
        } else {
            // For free entries, two column types open FAQ screens after a login check and return.
            // Any other free entry only gets a toast.
            if (functionListBeans.get(position).getIsFree() == 1) {//免费
                if (TextUtils.equals(functionListBeans.get(position).getColumnType(), "")) {
                    if (!ensureLoggedIn(context)) {
                        openWithSubject(functionListBeans.get(position).getColumnType(), FaqCourseActivity.class, context, functionListBeans.get(position));
                        ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
                    }
                    return;
                } else if (TextUtils.equals(functionListBeans.get(position).getColumnType(), "")) {
                    if (!ensureLoggedIn(context)) {
                        openWithSubject(functionListBeans.get(position).getColumnType(), FaqMainWebActivity.class, context, functionListBeans.get(position));
                        ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
                    }
                    return;
                } else {
                    EbookUtils.showShortToast(context, "");
                }
            } else {//不免费
                // The first non-free column type opens an FAQ screen after a login check. The next
                // two open the audition course screen and the search screen without any login
                // check.
                if (TextUtils.equals(functionListBeans.get(position).getColumnType(), "")) {
                    if (!ensureLoggedIn(context)) {
                        openWithSubject(functionListBeans.get(position).getColumnType(), FaqMainWebActivity.class, context, functionListBeans.get(position));
                        ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
                    }
                    return;
                } else if (TextUtils.equals(functionListBeans.get(position).getColumnType(), "")) {
                    // Builds the same CourseSubject and extras as the matching case in
                    // jumpToFunction, so a change to one needs the same change in the other.
                    CourseSubject courseSubject = new CourseSubject();
                    courseSubject.setBoardID(DoQuestionInfo.getDoQuestionInfo().getBoardID());
                    courseSubject.setCourseEduID(String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                    courseSubject.setEduSubjectID(String.valueOf(functionListBeans.get(position).getEduSubjectID()));
                    Intent intent = new Intent(context, AuditionCourseActivity.class);
                    intent.putExtra("subject", courseSubject);
                    intent.putExtra("type", "2");
                    intent.putExtra("isBuy", functionListBeans.get(position).getIsBuy() == 1);
                    context.startActivity(intent);
                    ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
                    return;
                } else if (TextUtils.equals(functionListBeans.get(position).getColumnType(), "")) {
                    SearchMainActivity.launch(context, 0);
                    ZhuGeTracker.trackEventPair("点击-做题页面-服务", "", functionListBeans.get(position).getFunctionName());
                    return;
                } else {
                    // Remaining non-free entries need a logged-in user. jumpToFunction then routes
                    // them and also reports the click.
                    if (ensureLoggedIn(context)) {
                        return;
                    }
                    jumpToFunction(context, functionListBeans, position, null, extra);
                }
            }
            // Reached only by the non-buyer branches that do not return: the toast for an
            // unmatched free entry, and the fall-through to jumpToFunction.
            if (functionListBeans.get(position) != null) {
                reportFunctionClick(functionListBeans.get(position).getFunctionName());
            }
        }
    }

    /**
     * 跳转到购买页面对话框
     */
    public void showBuyTipDialog(Context context, int type, String eduSubjectID, String isBuy, String goBuyTxt, String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        View inflate = View.inflate(context, R.layout.newexam_jurisdiction_go_buy_item, null);
        TextView jurisdiction_tip = (TextView) inflate.findViewById(R.id.jurisdiction_tip);
        TextView jurisdiction_goBuy = (TextView) inflate.findViewById(R.id.jurisdiction_goBuy);
        jurisdiction_tip.setText(tip);
        jurisdiction_goBuy.setText(goBuyTxt);
        TextView jurisdiction_cancle = (TextView) inflate.findViewById(R.id.jurisdiction_cancle);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        jurisdiction_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The action button switches on the type argument. buyType and upgradeType work as case
        // labels here because they are constant fields, and any other value only closes the
        // dialog.
        jurisdiction_goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                switch (type) {
                    case buyType://购买，跳转首页
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("target", "tab_select");
                        context.startActivity(intent);
                        break;
                    case upgradeType://联系客服
                        //打开在线资询页面
                        ChatWebActivity.start7(context);
                        break;
                    default:
                        break;
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * True when no loading dialog has been shown yet or the current one is closed. The checks use
     * it so that a visible spinner is not replaced on repeated taps.
     */
    public boolean isDialogNotShowing() {
        return loadingDialog == null || !loadingDialog.isShowing();
    }
}
