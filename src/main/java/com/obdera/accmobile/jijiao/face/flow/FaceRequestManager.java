/*
 * Wraps four server requests that each send a "location" parameter: the face-upload check, the
 * remaining-attempts query, the face-record update and the timeout report. Each ApiRequest is
 * built on first use and then reused, and its parameter map is cleared before every start so that
 * only the current values go out. The listener and callback fields are replaced on each call, so a
 * response arriving later is delivered to whichever listener was set last. showStatusDialog sits
 * between the check and the caller's decision, turning a status into a prompt whose confirm button
 * reports back.
 */
package com.obdera.accmobile.jijiao.face.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.entity.CheckFaceUploadBean;
import com.obdera.accmobile.jijiao.entity.FaceLeftTimesBean;
import com.obdera.accmobile.jijiao.entity.UpdataFaceUploadBean;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.app.AppContext;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ListUtil;

import java.util.List;

public class FaceRequestManager<S> {
    /**
     * Built lazily on the first call of the matching method and reused afterwards; the
     * BuildCallback bound then stays fixed.
     */
    private ApiRequest<S> updateRequest, checkRequest, leftTimesRequest, timeoutRequest;
    /**
     * Kept so that a second showStatusDialog call made while one is showing is ignored.
     */
    private AlertDialog statusDialog;
    private FaceStatusCallback callback;
    private FaceCallback leftTimesCallback;
    private Activity activity;
    private Context context;
    private FaceCheckCallback listener;

    /**
     * The response handler reads this.listener rather than the parameter, so a later checkFace
     * call redirects the results of a request that is still pending.
     */
    public void checkFace(Activity activity, Context context, String location, final FaceCheckCallback listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        if (checkRequest == null) {
            checkRequest = new ApiRequest<S>(RequestType.FACE_CHECK_FACE_UPLOAD, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // Outcomes: on success, a first item with code "1" goes to
                    // onCheckResult(status, id). A first item with another code goes to onError
                    // with its msg, and a null first item goes to onError with the data-error
                    // string. An empty list or an unsuccessful result goes to onError with the
                    // state-error string. For example, a first item with code "0" and msg "x"
                    // leads to onError("x").
                    if (result.getSuccess()) {
                        List<CheckFaceUploadBean> data = result.getData();
                        if (!ListUtil.isEmpty(data)) {
                            CheckFaceUploadBean checkFaceUploadBean = data.get(0);
                            if (checkFaceUploadBean != null && "1".equals(checkFaceUploadBean.getCode())) {
                                String status = checkFaceUploadBean.getStatus();
                                // The item's id is handed on as "download", and updateFace later
                                // sends it back as the "id" parameter.
                                String download = checkFaceUploadBean.getId();
                                if (FaceRequestManager.this.listener != null) {
                                    FaceRequestManager.this.listener.onCheckResult(status, download);
                                }
                            } else {
                                String msg = checkFaceUploadBean != null ? checkFaceUploadBean.getMsg() : AppContext.getContext().getString(R.string.jxjy_face_state_data_error);
                                if (FaceRequestManager.this.listener != null) {
                                    FaceRequestManager.this.listener.onError(msg);
                                }
                            }
                        } else {
                            if (FaceRequestManager.this.listener == null) return;
                            FaceRequestManager.this.listener.onError(AppContext.getContext().getString(R.string.jxjy_face_state_error));
                        }
                    } else {
                        if (FaceRequestManager.this.listener == null) return;
                        FaceRequestManager.this.listener.onError(AppContext.getContext().getString(R.string.jxjy_face_state_error));
                    }

                }
            });
        }
        // Clearing first keeps a location left over from an earlier call from being sent again.
        checkRequest.getRequest().getMap().clear();
        checkRequest.getRequest().addParam("location", location);
        checkRequest.start();
    }

    /**
     * 根据验证状态弹窗提示，状态为0时直接回调
     */
    public void showStatusDialog(Activity activity, String status, String download, FaceStatusCallback callback) {
        // Status "0" skips the dialog and reports straight back, so callback must not be null.
        this.callback = callback;
        if ("0".equals(status)) {
            this.callback.onStatusResult(status, download);
            return;
        }
        // A null, finishing or destroyed activity skips building the dialog. The show call below
        // still runs on whatever statusDialog holds.
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
            // A dialog already on screen wins, and this call's callback is kept in the field
            // without a prompt of its own.
            if (statusDialog != null && statusDialog.isShowing()) {
                return;
            }
            View dialogView = View.inflate(activity, R.layout.face_jijiao_check_dialog_layout, null);
            statusDialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog)
                    .setView(dialogView)
                    .create();
            // The view bound to tv_face_retry is the confirm button that reports back, and the one
            // bound to tv_face_exit only closes the dialog.
            TextView cancelText = dialogView.findViewById(R.id.tv_face_retry);
            TextView updateButton = dialogView.findViewById(R.id.tv_face_exit);
            TextView statusText = dialogView.findViewById(R.id.tv_face_msg);
            statusDialog.setCanceledOnTouchOutside(false);
            statusDialog.setCancelable(false);

            // Maps the status string to an int for the switch below; any other value stays -1 and
            // leaves the layout's default texts.
            int statusInt = -1;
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
            }
            // Status 1 shows message ONE with a "know" label and hides the second button. Status 2
            // shows message TWO with "know" and leaves the second button as the layout has it.
            // Status 3 shows message THREE, labels the confirm button "update" and makes the
            // second button visible.
            switch (statusInt) {
                case 0:
                    break;
                case 1:
                    statusText.setText(R.string.jxjy_face_update_ONE);
                    cancelText.setText(R.string.jxjy_face_know);
                    updateButton.setVisibility(View.GONE);
                    break;
                case 2:
                    statusText.setText(R.string.jxjy_face_update_TWO);
                    cancelText.setText(R.string.jxjy_face_know);
                    break;
                case 3:
                    statusText.setText(R.string.jxjy_face_update_THREE);
                    cancelText.setText(R.string.jxjy_face_update);
                    updateButton.setVisibility(View.VISIBLE);
                    break;
            }
            // Closes without calling back, so the flow gets no result from this choice.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    statusDialog.dismiss();
                }
            });

            // Reports the original status and download to the current callback field, then closes
            // the dialog.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    FaceRequestManager.this.callback.onStatusResult(status, download);
                    statusDialog.dismiss();
                }
            });
        }

        try {
            statusDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: a toast appears only when the first item's code is not "1" and its msg is
     * non-empty. An unsuccessful or empty response stays silent.
     */
    public void reportTimeout(String location) {
        if (timeoutRequest == null) {
            timeoutRequest = new ApiRequest<S>(RequestType.FACE_VERIFY_TIMEOUT, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List<UpdataFaceUploadBean> data = result.getData();
                        if (ListUtil.isEmpty(data)) return;
                        UpdataFaceUploadBean updataFaceUploadBean = data.get(0);
                        if (updataFaceUploadBean == null) return;
                        String code = updataFaceUploadBean.getCode();
                        if (!"1".equals(code)) {
                            String msg = updataFaceUploadBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }
                }
            });
        }
        timeoutRequest.getRequest().getMap().clear();
        timeoutRequest.getRequest().addParam("location", location);
        timeoutRequest.start();
    }

    /**
     * The callback is stored in a field that the reused request handler reads, so only the latest
     * caller is notified.
     */
    public void fetchLeftTimes(String location, FaceCallback callback) {
        this.leftTimesCallback = callback;
        if (leftTimesRequest == null) {
            leftTimesRequest = new ApiRequest<S>(RequestType.FACE_LEFT_TIMES, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List<FaceLeftTimesBean> data = result.getData();
                        if (!ListUtil.isEmpty(data)) {
                            FaceLeftTimesBean leftTimesBean = data.get(0);
                            if (leftTimesCallback != null) {
                                // The outcome names are inverted: a non-null first item goes to
                                // onFailure with that item, and a null first item goes to
                                // onSuccess(null). Callers must judge the item's content rather
                                // than which method was called.
                                if (leftTimesBean != null) {
                                    leftTimesCallback.onFailure(leftTimesBean);
                                } else {
                                    leftTimesCallback.onSuccess(leftTimesBean);
                                }
                            }
                        } else {
                            // An empty body reports null, which the flow shows as a failure; a
                            // request with no success reports null as well.
                            leftTimesCallback.onSuccess(null);
                        }
                    } else if (leftTimesCallback != null) {
                        leftTimesCallback.onSuccess(null);
                    }
                }
            });
        }
        leftTimesRequest.getRequest().getMap().clear();
        leftTimesRequest.getRequest().addParam("location", location);
        leftTimesRequest.start();
    }

    /**
     * Sends location and the id from the check. Any non-empty msg in the first item is toasted
     * whatever its code, and nothing is reported back.
     */
    public void updateFace(String location, String download) {
        if (updateRequest == null) {
            updateRequest = new ApiRequest<S>(RequestType.FACE_UPDATE_FACE_UPLOAD, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List<UpdataFaceUploadBean> data = result.getData();
                        if (data != null && data.size() > 0) {
                            UpdataFaceUploadBean updataFaceUploadBean = data.get(0);
                            if (updataFaceUploadBean == null) return;
                            String msg = updataFaceUploadBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }
                }
            });
        }
        updateRequest.getRequest().getMap().clear();
        updateRequest.getRequest().addParam("location", location);
        updateRequest.getRequest().addParam("id", download);
        updateRequest.start();
    }
}
