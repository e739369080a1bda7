/*
 * Starts a subject-list request flagged with isRefresh=1, but only when the network is available
 * and a user is logged in; otherwise the call does nothing.
 */
package com.obdera.accmobile.course.util;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.request.CourseSubjectRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

/**
 * 课程util
 */
public class PurchasedCourseUpdater {
    private static final String TAG = "a";

    /**
     * 刷新已购课程（需联网且已登录）
     */
    public static void refreshPurchasedCourses(Context context) {
        if (NetworkUtil.isNetworkAvailable(context) && UserSession.isLogin()) {
            RequestParams params = CourseUrlType.SUBJECT_LIST_LOGIN;
            // The flag is added to the params object taken from CourseUrlType.SUBJECT_LIST_LOGIN.
            params.addParam("isRefresh", "1");
            CourseSubjectRequest request = new CourseSubjectRequest(params, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // Only a non-null, successful result is logged; failures and null results are
                    // ignored, and nothing is reported back to the caller.
                    if (result != null && result.getSuccess()) {
                        Logger.log("accmobile_log", TAG + "buildDataCallBack: 更新已购课程成功");
                    }
                }
            });
            request.start();
        }
    }
}
