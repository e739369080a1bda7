/*
 * Turns FaceRequestManager responses into navigation. A remaining-attempts answer leads either to
 * the check or to the introduce screen, and a check answer ends in an update with success, a proxy
 * check, or nothing. A per-location PageExtra flag couples the two branches: launchProxy sets it,
 * and a status 2 confirmed through the dialog clears it. While the flag is set, status 2 goes
 * through the dialog instead of succeeding at once. One FaceRequestManager is shared by every call
 * on a flow instance, and a null callback is allowed throughout.
 */
package com.obdera.accmobile.jijiao.face.flow;

import android.app.Activity;
import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.FaceLeftTimesBean;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.face.FaceNavigator;
import com.obdera.accmobile.jijiao.face.FaceVerifyCallback;
import com.obdera.accmobile.jijiao.ui.ProxyActivity;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.app.AppContext;
import com.obdera.framework.util.ToastUtil;

/**
 * 人脸流【流程】
 * verify(位置，结果回调) 流程：
 * 1.查询人脸上传状态
 * 2.状态为2且未弹过通过提示时，更新人脸记录并回调成功
 * 3.否则弹窗提示，根据状态转Proxy或更新人脸记录
 * <p>
 * queryLeftTimes(位置，回调) 流程：
 * 1.查询剩余次数
 * 2.返回status为2时，走verify流程
 * 3.否则记录剩余次数，进入人脸识别介绍页
 */
public class FaceVerifyFlow {
    private Activity activity;
    /**
     * Created once per flow; because its callbacks live in fields, overlapping calls on one flow
     * share them.
     */
    private FaceRequestManager requestManager;
    private Context context;
    private Region region;
    private String fromTag;

    public FaceVerifyFlow(Activity activity, Context context) {
        // Defaults: no region and fromTag "0".
        this(activity, context, null);
    }

    public FaceVerifyFlow(Activity activity, Context context, Region region) {
        this(activity, context, region, "0");
    }

    public FaceVerifyFlow(Activity activity, Context context, Region region, String fromTag) {
        this.activity = activity;
        this.context = context;
        requestManager = new FaceRequestManager();
        this.region = region;
        this.fromTag = fromTag;
    }

    /**
     * Opens the proxy check with the stored agent and area ids, this location, an empty fourth
     * argument and this flow's fromTag. The callback is not told.
     */
    private void launchProxy(String location) {
        //转Proxy检验
        ProxyActivity.startFaceDiscernFailed(activity, PageExtra.getAgentID(), PageExtra.getAreaId(), location, "", fromTag);
        // Marks the location, so the next status 2 for it shows the dialog instead of succeeding
        // silently.
        if (!PageExtra.getRecordPassDialogShow(location)) {
            PageExtra.setRecordPassDialogShow(location, true);
        }

    }

    private void handleLeftTimes(String location, FaceLeftTimesBean times, FaceVerifyCallback callback) {
        // A null answer or a code other than "1" counts as a failure: it toasts the server's msg
        // when present, otherwise a generic error, then calls onFail.
        if (times == null || !"1".equals(times.getCode())) {
            //fail-剩余次数接口响应失败or返回结果为null
            if (times != null && !TextUtil.isEmpty(times.getMsg())) {
                ToastUtil.showShort(AppContext.getContext(), (CharSequence) times.getMsg());
            } else {
                ToastUtil.showShort(AppContext.getContext(), R.string.jxjy_face_left_times_error);
            }
            if (callback != null) {
                callback.onFail();
            }
        } else {
            // Status 2 skips the introduce screen and goes straight to the upload check for the
            // same location.
            if (2 == times.getStatus()) {
                //进入人脸检测
                verify(location, callback);
            } else {
                //记录剩余次数，进入人脸识别介绍页
                int limitCount = 5;
                // The limit defaults to 5 and is replaced by the stored maximum only when that
                // value parses as an int; a parse failure keeps 5.
                if (!TextUtil.isEmpty(PageExtra.getJijiaoFaceMaxCount())) {
                    try {
                        limitCount = Integer.parseInt(PageExtra.getJijiaoFaceMaxCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Remaining attempts are limit minus used, clamped to between 0 and the limit.
                // With a limit of 5, num 2 gives 3, num 7 gives 0, and num -1 gives 5.
                int left = Math.max(0, Math.min(limitCount, (limitCount - times.getNum())));
                PageExtra.setFaceVerfyNum(left);
                // The introduce screen opens with an empty exam id, and the callback is not
                // invoked on this path.
                startFaceActivity(location);
            }
        }
    }

    private void finishVerify(String location, String id, FaceVerifyCallback callback, boolean shouldUpdate) {
        // The update request is fired without waiting for it, and success is reported immediately,
        // whatever the update's response.
        if (shouldUpdate) {
            requestManager.updateFace(location, id);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void startFaceActivity(String location) {
        // Without an activity nothing is launched, and the caller hears nothing.
        if (activity == null) {
            return;
        }
        FaceNavigator.startIntroduce(activity, fromTag, "", location);
    }

    /**
     * 查询剩余次数
     */
    public void queryLeftTimes(String location, FaceVerifyCallback callback) {
        // Both outcomes are routed to handleLeftTimes, because the manager signals a null answer
        // through onSuccess and a real item through onFailure.
        requestManager.fetchLeftTimes(location, new FaceCallback<FaceLeftTimesBean>() {
            @Override
            public void onSuccess(FaceLeftTimesBean times) {
                handleLeftTimes(location, times, callback);
            }

            @Override
            public void onFailure(FaceLeftTimesBean times) {
                handleLeftTimes(location, times, callback);
            }
        });
    }

    /**
     * 开始人脸检测
     * <p>
     * 弹窗结果状态：
     * 0、3：转Proxy检验
     * 1：不处理
     * 2：更新人脸记录
     */
    public void verify(String location, FaceVerifyCallback callback) {
        requestManager.checkFace(activity, context, location, new FaceCheckCallback() {
            @Override
            public void onError(String error) {
                // A check error only produces a toast; the callback is never notified.
                ToastUtil.showShort(AppContext.getContext(), (CharSequence) error);
            }

            @Override
            public void onCheckResult(String status, String download) {
                // Status "2" at a location whose flag is clear finishes with an update and success
                // and shows no prompt.
                if ("2".equals(status) && !PageExtra.getRecordPassDialogShow(location)) {
                    finishVerify(location, download, callback, true);
                } else {
                    // Every other case goes through the status prompt; status "0" comes back at
                    // once without a dialog.
                    requestManager.showStatusDialog(activity, status, download, new FaceStatusCallback() {
                        @Override
                        public void onStatusResult(String status, String download) {
                            int statusInt;
                            switch (status) {
                                case "0":
                                    statusInt = 0;
                                    break;
                                case "1":
                                    statusInt = 1;
                                    break;
                                case "2":
                                    statusInt = 2;
                                    break;
                                case "3":
                                    statusInt = 3;
                                    break;
                                default:
                                    statusInt = -1;
                                    break;
                            }
                            // Statuses 0 and 3 start the proxy check, 1 does nothing, 2 updates
                            // and reports success, and any other value does nothing.
                            switch (statusInt) {
                                case 0:
                                case 3:
                                    //start proxy
                                    launchProxy(location);
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    finishVerify(location, download, callback, true);
                                    // Clearing the flag after a confirmed status 2 means the next
                                    // status 2 at this location succeeds without a prompt.
                                    PageExtra.setRecordPassDialogShow(location, false);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }
}
