/*
 * Camera screen that captures a face and then does one of three things, depending on the option
 * extra: verifies it against a user, registers it, or refreshes it on the server. Callers go
 * through start or startForResult, which ask for camera and storage permissions and launch the
 * screen only after they are granted. FaceView reports each captured image to onFaceCaptured. That
 * method sets the shared processing flag, stops detection and preview, uploads the bytes, and
 * sends the returned URL in a FaceDetectRequest. Success finishes the screen with an EventBus
 * event or RESULT_OK; failure opens a dialog whose retry button clears processing and restarts
 * detection.
 */
package com.obdera.accmobile.facedetect.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.facedetect.bean.FaceBaseBean;
import com.obdera.accmobile.facedetect.net.builder.FaceDetectRequest;
import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.accmobile.facedetect.upload.FaceUploadUtils;
import com.obdera.accmobile.facedetect.upload.UploadCallback;
import com.obdera.accmobile.facedetect.view.FaceView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 人脸识别界面，包含识别，注册，刷脸
 */

public class CdelFaceDetectActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * 人脸检测的类型
     */
    private String option;
    private FaceView faceView;
    private String userId;
    /**
     * Set when a capture is accepted, so later FaceView captures are dropped. It is cleared on
     * upload failure, after every request callback, and by the dialog's retry button. It is the
     * only thing that keeps two uploads from running at once.
     */
    private boolean processing = false;
    /**
     * The permission set passed to PermissionDialogs by requestCameraPermission before either
     * launcher opens this screen.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shows the permission request with a title and message from string resources. The screen is
     * launched only from onGranted, so a denial ends with a toast and no navigation.
     */
    private static void requestCameraPermission(final Activity activity, final PermissionAction action) {
        String message = ModelApplication.getAppContext().getString(R.string.request_camera_msg);
        String title = ModelApplication.getAppContext().getString(R.string.request_camera_title);
        PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                // If the activity or the action is null, the grant does nothing.
                if (activity != null && action != null) {
                    action.run();
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.open_camera_fail);
            }
        }, title, message, permissions);
    }

    /**
     * Launch that expects no result. No userID extra is set, so userId stays null here, and option
     * is expected to be DETECT, REGISTER or REFRESH.
     */
    public static void start(final Activity activity, final String option) {
        if (activity == null) {
            Logger.error("CdelFaceDetectActivity", "start activity is null ");
            return;
        }
        requestCameraPermission(activity, new PermissionAction() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CdelFaceDetectActivity.class);
                intent.putExtra("option", option);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Variant for callers that need a result. The userID extra is sent with the recognition
     * request, and RESULT_OK comes back only when recognition returns code "1" for the request
     * code given here.
     */
    public static void startForResult(final Activity activity, final String option, final int requestCode, final String userId) {
        if (activity == null) {
            Logger.error("CdelFaceDetectActivity", "start activity is null ");
            return;
        }
        requestCameraPermission(activity, new PermissionAction() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CdelFaceDetectActivity.class);
                intent.putExtra("option", option);
                intent.putExtra("userID", userId);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void findViews() {
        faceView = findViewById(R.id.fv_face_detect);
    }

    @Override
    protected void setListeners() {
        // Every image FaceView reports as a captured face is routed here; repeats are filtered in
        // onFaceCaptured.
        faceView.setCallBack(new FaceView.CallBack() {
            @Override
            public void onCaptured(byte[] image) {
                onFaceCaptured(image);
            }
        });
    }

    @Override
    protected void prepare() {
        // Reads the extras set by the two launchers. A missing intent leaves option null, which
        // makes onFaceCaptured ignore every capture.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userID");
            option = intent.getStringExtra("option");
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        int vId = view.getId();
        // The title bar's left button is wired to this listener in initData.
        if (vId == R.id.bar_left_btn) {
            finish();
        }
    }

    @Override
    protected void release() {
        super.release();
        // Removes temp.jpg from the cache directory if it exists. Any exception is swallowed so
        // teardown is never interrupted.
        try {
            String path = null;
            if (!Environment.isExternalStorageEmulated()) {
                path = getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
            } else {
                path = getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
            }
            if (path != null) {
                File file = new File(path);
                if (file.exists())
                    file.delete();                 //删除图片
            }
        } catch (Exception e) {
        }
    }

    private void onFaceCaptured(byte[] image) {
        // With no option there is nothing to dispatch, so captures are ignored and detection keeps
        // running.
        if (TextUtils.isEmpty(option)) {
            return;
        }
        // A request is already in flight; dropping this frame prevents a second upload for the
        // same face.
        if (processing) {
            return;
        }
        processing = true;
        if (faceView != null) {
            // Detection and preview are halted before the upload so no new captures arrive. Retry
            // resumes them through restartDetect, and resetView runs after a request completes.
            faceView.stopDetect();
            faceView.stopPreview();
            // DETECT verifies the face against userId and returns a result. REGISTER and REFRESH
            // upload the image under the matching request type and announce success over EventBus.
            switch (option) {
                case "DETECT":
                    recognizeFace(image);
                    break;
                case "REGISTER":
                    uploadFace(image, FaceDetectType.RegisterFace);
                    break;
                case "REFRESH":
                    uploadFace(image, FaceDetectType.FaceRefresh);
                    break;
            }
        }
    }

    /**
     * Two-step flow: upload the raw bytes to get an image URL, then send that URL as faceImgUrl in
     * a request of the given type. Code "1" posts FACE_REFRESH or FACE_REGISTER, which
     * GetBindPhoneCodeActivity listens for to close itself, and then this screen finishes.
     */
    private void uploadFace(byte[] image, final FaceDetectType type) {
        FaceUploadUtils.uploadImage(image, getApplicationContext(), new UploadCallback<String>() {
            @Override
            public void onError() {
                showErrorDialog(CdelFaceDetectActivity.this, "图片传输失败");
                processing = false;
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // The URL is put on the type passed in before the request is built from it.
                    type.addParam("faceImgUrl", url);
                    new FaceDetectRequest<FaceBaseBean>(type, new BuildCallback<FaceBaseBean>() {
                        @Override
                        public void buildDataCallBack(BuildResult<FaceBaseBean> buildResult) {
                            // A failed or null result shows a network message. A successful result
                            // with an empty list or a null first item shows nothing, but still
                            // resets the view and clears processing.
                            if (buildResult != null && buildResult.getSuccess()) {
                                List<FaceBaseBean> list = buildResult.getData();
                                if (list != null && list.size() > 0) {
                                    FaceBaseBean faceBaseBean = list.get(0);
                                    if (faceBaseBean != null) {
                                        // "1" is the only success code; any other code shows the
                                        // server's msg in the retry dialog.
                                        if ("1".equals(faceBaseBean.getCode())) {
                                            if (FaceDetectType.FaceRefresh.equals(type)) {
                                                EventBus.getDefault().post("更新人脸成功", "FACE_REFRESH");
                                            } else if (FaceDetectType.RegisterFace.equals(type)) {
                                                EventBus.getDefault().post("注册人脸成功", "FACE_REGISTER");
                                            }
                                            // After finish(), restoreFaceView below sees
                                            // isFinishing() and skips the reset.
                                            finish();
                                        } else {
                                            showErrorDialog(CdelFaceDetectActivity.this, faceBaseBean.getMsg());          //弹出错误信息
                                        }
                                    }

                                }
                            } else {
                                showErrorDialog(CdelFaceDetectActivity.this, "网络不给力，稍后再试试吧");
                            }
                            // Runs for every outcome, so the face view is reset and the next
                            // capture can be processed.
                            restoreFaceView();
                            processing = false;
                        }
                    }, 1).start();
                } else {
                    // onSuccess runs on the upload thread, so the dialog is shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(CdelFaceDetectActivity.this, "图片传输失败");
                            processing = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Retry/exit dialog. It returns silently when the activity is null or finishing, or the
     * message is empty, so no window is attached to a closing activity.
     */
    private void showErrorDialog(final Activity activity, String msg) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        // isDestroyed() exists only from API 17, so older devices rely on the isFinishing() check
        // above.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        View view = View.inflate(activity, R.layout.face_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog).setView(view).create();
        TextView tvExit = (TextView) view.findViewById(R.id.tv_face_exit);
        TextView tvRetry = (TextView) view.findViewById(R.id.tv_face_retry);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_face_title);
        // The server's or the local message is shown under a fixed failure heading.
        tvTitle.setText("人脸识别失败\n" + msg);

        if (tvExit != null) {
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Exit closes this screen and broadcasts EXIT_FACE_DETECT, so
                    // GetBindPhoneCodeActivity closes too.
                    if (activity != null) {
                        activity.finish();
                        EventBus.getDefault().post("退出人脸识别", "EXIT_FACE_DETECT");
                    }
                }
            });
        }

        if (tvRetry != null) {
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Retry undoes the stop done in onFaceCaptured: the flag is cleared and
                    // detection restarts, so the next captured face starts a new upload.
                    processing = false;
                    dialog.dismiss();
                    if (faceView != null) {
                        faceView.restartDetect();
                    }
                }
            });
        }
        dialog.show();
    }

    private void restoreFaceView() {
        // Below API 17 the view is never reset, because isDestroyed() cannot be called there.
        if (Build.VERSION.SDK_INT >= 17 && !isDestroyed() && !isFinishing()) {
            if (faceView != null) {
                faceView.resetView();
            }
        }
    }

    /**
     * Recognition variant: sends the uploaded URL together with userId. Code "1" sets RESULT_OK
     * for the startForResult caller and finishes; other codes show the retry dialog.
     */
    public void recognizeFace(byte[] image) {
        FaceUploadUtils.uploadImage(image, getApplicationContext(), new UploadCallback<String>() {
            @Override
            public void onError() {
                processing = false;
                showErrorDialog(CdelFaceDetectActivity.this, "图片传输失败");
            }

            @Override
            public void onSuccess(String url) {
                final FaceDetectType faceDetectType = FaceDetectType.FaceRecognition;
                faceDetectType.addParam("faceImgUrl", url);
                // userId is null when the screen came from start(); only startForResult supplies
                // it.
                faceDetectType.addParam("userID", userId);
                new FaceDetectRequest<FaceBaseBean>(faceDetectType, new BuildCallback<FaceBaseBean>() {
                    @Override
                    public void buildDataCallBack(BuildResult<FaceBaseBean> buildResult) {
                        if (buildResult != null && buildResult.getSuccess()) {
                            List<FaceBaseBean> list = buildResult.getData();
                            if (list != null && list.size() > 0) {
                                FaceBaseBean faceBaseBean = list.get(0);
                                if (faceBaseBean != null) {
                                    if ("1".equals(faceBaseBean.getCode())) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showErrorDialog(CdelFaceDetectActivity.this, faceBaseBean.getMsg());          //弹出错误信息
                                    }
                                }
                            }
                        } else {
                            showErrorDialog(CdelFaceDetectActivity.this, "网络不给力，稍后再试试吧");
                        }
                        restoreFaceView();
                        processing = false;
                    }
                }, 1).start();
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.getTitle_text().setText("刷脸");
        titleBar.getLeft_button().setOnClickListener(this);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cdel_face_detect);
    }

    /**
     * Deferred launch step, run by requestCameraPermission only after the permissions are granted.
     */
    interface PermissionAction {
        void run();
    }
}
