/*
 * Checks network availability, and for startExam also login, before allowing favourite and
 * wrong-question actions, then passes the work to the shared CollectQuestionManager. The boolean
 * results tell the caller whether the action went ahead or was refused, and toasts report
 * refusals. The server outcome is reported separately by CollectQuestionManager's callbacks.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.app.Activity;
import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.newexam.database.FavQuestionDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;

/**
 * 收藏入口工具：网络判定、登录拦截、触发收藏/取消收藏及删除错题。
 */
public class ExamEntryHelper<S> {
    /**
     * This method returns true on every path except an offline cancel, including the login prompt and the offline save.
     */
    public static boolean startExam(Context context, Activity activity, boolean isFavorite, String questionId, String alternateID, String eduSubjectID) {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // Login is checked only when online. With no network the offline branches below run
            // even for a user who is not logged in, and the local save uses whatever
            // UserSession.getUserId() returns.
            if (UserSession.isLoggedIn()) {
                doCollect(context, isFavorite, questionId, alternateID, eduSubjectID);
            } else {
                CourseBuyDialog dialog = new CourseBuyDialog(activity);
                dialog.showLoginDialog(ModelApplication.appContext.getString(R.string.course_not_buy_course_faq_download_exam));
                return true;
            }
        } else if (isFavorite) {
            ToastUtil.showCentered(BaseApplication.appContext, R.string.global_no_internet);
            return false;
        } else {
            // 无网络时先在本地记录收藏
            DateUtil.formatDateTime(new Date());
            // Offline, the method saves a favourite and
            // ignores eduSubjectID.
            FavQuestionDao.saveFavQuestion(alternateID, questionId, UserSession.getUserId(), "0", "1");
            ToastUtil.showCentered(BaseApplication.appContext, R.string.local_fav_need_net);
        }
        return true;
    }

    /**
     * 删除错题
     */
    public static boolean deleteWrongQuestion(Context context, String questionId, String eduSubjectId) {
        // Network is the only check here; login is not checked before the request.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            CollectQuestionManager collectQuestionManager = CollectQuestionManager.getInstance(context);
            collectQuestionManager.removeWrongQuestion(questionId, eduSubjectId);
            return true;
        } else {
            ToastUtil.showCentered(BaseApplication.appContext, R.string.newexam_net_delete_error);
            return false;
        }
    }

    /**
     * 收藏或取消收藏（带网络判定）：
     * 1. 网络不可用 -> 提示
     * 2. 调用 CollectQuestionManager 执行网络+本地DB操作
     */
    public static boolean collectOrCancel(Context context, boolean isFavorite, String questionId, String alternateID, String eduSubjectID) {
        // Unlike startExam, this path skips the login check and offers no offline save.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            doCollect(context, isFavorite, questionId, alternateID, eduSubjectID);
            return true;
        } else {
            ToastUtil.showCentered(BaseApplication.appContext, R.string.global_no_internet);
            return false;
        }
    }

    private static void doCollect(Context context, boolean isfavorite, String questionId, String alternateID, String eduSubjectID) {
        try {
            CollectQuestionManager collectQuestionManager = CollectQuestionManager.getInstance(context);
            // True cancels the favourite and false adds it, so callers pass the question's current
            // state, not the state they want.
            if (isfavorite) {
                collectQuestionManager.cancelCollectQuestion(questionId, alternateID, eduSubjectID);
            } else {
                collectQuestionManager.collectQuestion(questionId, alternateID, eduSubjectID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
