/*
 * Opens the question-library screens and keeps the shared user session in step with them. Each
 * open method first hands the user ID to refreshUserData, either always or only when its tab or
 * page index is 1. It then starts its screen, either through that activity's own static launcher
 * or with an explicit Intent. refreshUserData writes the ID into the static UserSession and, when
 * the network is up, requests the user dictionary and posts a refresh event. clearUserData clears
 * the session ID and logs out, and restartApp relaunches the app's launcher activity.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.message.ui.QuestionMessageListActivity;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.MyAskedListActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;

import org.simple.eventbus.EventBus;

public class Navigator {


    /**
     * 打开 个人页面
     *
     * @param context  Context
     * @param tabIndex 为1时先刷新用户数据
     * @param userId   用户ID
     */
    public static void openPersonalPage(Context context, int tabIndex, String userId) {
        // Only index 1 triggers a refresh; any other index, including 0, opens the page with the
        // session left as it is.
        if (tabIndex == 1) {
            refreshUserData(userId);
        }
        PersonalActivity.goToMineActivity(context, tabIndex, userId);
    }

    /**
     * 打开 题库
     *
     * @param context Context
     * @param userId  用户ID
     */
    public static void openQuestionMain(Context context, String userId) {
        refreshUserData(userId);
        Intent intent = new Intent(context, QuestionMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开 题库 指定到某个tab
     *
     * @param context Context
     * @param userId  用户ID
     */
    public static void openQuestionMainAtTab(Context context, String userId, int index) {
        refreshUserData(userId);
        Intent intent = new Intent(context, QuestionMainActivity.class);
        // The tab to show travels as the int extra "index"; openQuestionMain sends no such extra.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 打开 已回答列表页面
     *
     * @param context Context
     * @param userId  用户ID
     */
    public static void openAnsweredList(Context context, int type, String userId) {
        if (type == 1) {
            refreshUserData(userId);
        }
        AnsweredListActivity.launch(context, type, userId);
    }

    /**
     * 打开 关注者列表页面
     *
     * @param context Context
     * @param userId  用户ID
     */
    public static void openAttentionPeopleList(Context context, int type, String userId) {
        if (type == 1) {
            refreshUserData(userId);
        }
        AttentionPeopleListActivity.startFollowerList(context, type, userId);
    }

    /**
     * 打开 问答详情页面
     *
     * @param context Context
     * @param questionId 问答ID
     * @param userId     用户ID
     */
    public static void openFaqDetail(Context context, String questionId, String userId) {
        refreshUserData(userId);
        Intent intent = new Intent(context, FaqDetailActivity.class);
        // NEW_TASK lets this start from a Context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // String.valueOf turns a null ID into the text "null" rather than leaving the extra out.
        intent.putExtra("questionId", String.valueOf(questionId));
        context.startActivity(intent);
    }

    /**
     * 打开 我的提问列表
     *
     * @param context        Context
     * @param currentPageIdx 为1时先刷新用户数据
     * @param userId         用户ID
     */
    public static void openMyAskedList(Context context, int currentPageIdx, String userId) {
        if (currentPageIdx == 1) {
            refreshUserData(userId);
        }
        MyAskedListActivity.start(context, currentPageIdx, userId);
    }


    /**
     * 我的已回答列表
     */
    public static void openAnsweredListWithFlag(Context context, int tabIndex, String userId) {
        if (tabIndex == 1) {
            refreshUserData(userId);
        }
        AnsweredListActivity.launchFromPush(context, tabIndex, userId);
    }

    /**
     * 关注的人列表
     */
    public static void openAttentionPeopleListWithFlag(Context context, int tabIndex, String userId) {
        if (tabIndex == 1) {
            refreshUserData(userId);
        }
        AttentionPeopleListActivity.startFromJpush(context, tabIndex, userId);
    }

    /**
     * 我的提问列表，总是先刷新用户数据
     */
    public static void openMyAskedListWithLogin(Context context, int currentPageIdx, String userId) {
        // Unlike openMyAskedList, the refresh here does not depend on the page index.
        refreshUserData(userId);
        MyAskedListActivity.startFromJpush(context, currentPageIdx, userId);
    }

    public static void openQuestionMessageList(Context context, String userId) {
        refreshUserData(userId);
        Intent intent = new Intent(context, QuestionMessageListActivity.class);
        context.startActivity(intent);
    }

    public static void refreshUserData(String userId) {
        // Returns at once unless the configured domain equals this fixed value, so under any other
        // domain the session is never touched.
        if (!BaseApplication.domain.equals("@company.example")) {
            return;
        }
        // A null or empty ID returns early and leaves any earlier UserSession.userId in place.
        if(TextUtils.isEmpty(userId )){
         return;
        }
        // The ID is stored before the network check, so even offline the session switches to the
        // new user; only the request and the event are skipped.
        UserSession.userId = userId;

        // 判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            MessageToast.showToast(BaseVolleyApplication.appContext, ResourceIds.StringRes.netWorkEnable);
            return;
        }

        // The dictionary request and the bus event happen only online; the event uses the same
        // string as payload and tag, so subscribers must listen on that tag.
        PersonalRequests.requestUserDictionary();

        EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");

    }

    /**
     * 清空用户相关数据
     */
    public static void clearUserData() {
        // The ID is cleared before logout, so no user ID is left in the session by the time logout
        // runs.
        UserSession.userId = null;
        UserSession.logout();
    }

    /**
     * 重启应用
     */
    public static void restartApp(Context context) {

        if(context!=null){
            try {
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                Intent intent=new Intent();
                // Any exception here, such as from a null launch intent, is printed and swallowed;
                // a null context skips the restart entirely.
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                context.startActivity(launchIntentForPackage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
