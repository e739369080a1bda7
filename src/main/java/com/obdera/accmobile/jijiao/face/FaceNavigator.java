/*
 * Static entry points that open the three face screens, each passing the caller's "from" tag, exam
 * id and location as intent extras under the keys "from", "examID" and "location". The introduce
 * and liveness launchers ignore a call that follows too closely on a previous tap. The verify
 * launcher has no tap guard, but it catches and logs any failure to start.
 */
package com.obdera.accmobile.jijiao.face;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.jijiao.ui.FaceVerificationIntroduceActivity;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.log.Logger;

public class FaceNavigator {

    /**
     * 入口方法 -- 人脸识别介绍页
     *
     * @param context   原界面上下文
     * @param fromTag   原界面标识
     * @param examId    考试id
     * @param location  位置标识
     */
    public static void startIntroduce( Context context, String fromTag, String examId, String location) {
        // Drops rapid repeat taps, so a double tap cannot stack two copies of the screen.
        if (ClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, FaceVerificationIntroduceActivity.class);
        intent.putExtra("from", fromTag);
        intent.putExtra("location", location);
        intent.putExtra("examID", examId);
        // Only the introduce screen gets this extra, which lets it tell it was opened from the
        // face flow.
        intent.putExtra("fromFace", true);
        context.startActivity(intent);
    }

    /**
     * 入口方法 -- 人脸识别活体检测页
     *
     * @param context   原界面上下文
     * @param fromTag   原界面标识
     * @param examId    考试id
     * @param location  位置标识
     */
    public static void startLiveness(Context context, String fromTag, String examId, String location) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, FaceLivenessActivity.class);
        intent.putExtra("from", fromTag);
        intent.putExtra("examID", examId);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    /**
     * 启动人脸认证页
     */
    public static void startVerifyActivity(Context context, String fromTag, String examID, String location) {
        // A failed start is only printed and logged, and the caller is never told the screen did
        // not open.
        try {
            Intent intent = new Intent(context, FaceVerfyActivity.class);
            intent.putExtra("from", fromTag);
            intent.putExtra("examID", examID);
            intent.putExtra("location", location);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("FaceController", "startFaceVerifyActivity: " + e.toString());
        }
    }
}
