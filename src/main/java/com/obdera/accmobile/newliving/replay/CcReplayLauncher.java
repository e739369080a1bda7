/*
 * Logs in to a CC replay room through the DWLiveReplay singleton and opens NewLiveRePlayActivity
 * only once login succeeds. If login fails, a short toast is shown instead. Both login callbacks
 * hop to the given activity's UI thread before they touch it.
 */
package com.obdera.accmobile.newliving.replay;

import android.app.Activity;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.activity.replay.NewLiveRePlayActivity;

/**
 * Logs in to the CC replay room and, once logged in, opens the replay screen.
 */
public class CcReplayLauncher {

    public static void launch(final Activity activity, String userId, String roomId, String liveId, String recordId,
                              String viewerName, String viewerToken, final String traceResult) {
        ReplayLoginInfo loginInfo = new ReplayLoginInfo();
        loginInfo.setUserId(userId);
        loginInfo.setRoomId(roomId);
        loginInfo.setLiveId(liveId);
        loginInfo.setRecordId(recordId);
        loginInfo.setViewerName(viewerName);
        loginInfo.setViewerToken(viewerToken);
        // The listener and login info are set on the shared DWLiveReplay instance, so a later
        // launch replaces them. Both are set before startLogin is called.
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onException(final DWLiveException exception) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the exception is not shown or logged, and the user stays on
                        // the current screen.
                        EbookUtils.showShortToast(activity, "回放登录失败");
                    }
                });
            }

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // traceResult is passed on unchanged; checkReplay always passes null.
                        NewLiveRePlayActivity.launch(activity, traceResult);
                    }
                });
            }
        }, loginInfo);
        DWLiveReplay.getInstance().startLogin();
    }
}
