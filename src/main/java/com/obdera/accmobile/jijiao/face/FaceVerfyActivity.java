/*
 * Screen shown before the liveness check. While initializing it reads the extras, resets the
 * shared liveness action list, asks for the camera permission and initializes the face SDK. The
 * start button writes detection thresholds into the SDK config, opens the liveness screen through
 * FaceNavigator and finishes this one. The title-bar back button and the hardware back key both
 * open a confirmation that cannot be cancelled. Its exit button posts a FaceEvent on EventBus and
 * closes the screen, and its retry button only closes the dialog. configureFaceSdk depends on
 * initData having filled ModelApplication.livenessTypes first.
 */
package com.obdera.accmobile.jijiao.face;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.baseui.activity.views.TitleBarView;

import org.simple.eventbus.EventBus;

public class FaceVerfyActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Filled from the intent in initData and null when an extra is absent; forwarded unchanged to
     * the liveness screen and to the exit FaceEvent.
     */
    private String fromTag, location, examId;
    private TextView titleView;
    private RelativeLayout backView;
    private Button startButton;

    /**
     * Returns without showing anything when the activity is null, finishing or destroyed; the
     * destroyed check runs only on API 17+, where isDestroyed exists.
     */
    private void showCloseDialog(Activity activity, String hint) {
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        View dialogView = View.inflate(activity, R.layout.face_jijiao_close_layout, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog)
                .setView(dialogView)
                .create();

        // The view bound to tv_face_exit becomes the exit button and the one bound to
        // tv_face_retry only closes the dialog.
        TextView cancelText = dialogView.findViewById(R.id.tv_face_exit);
        TextView submitText = dialogView.findViewById(R.id.tv_face_retry);
        TextView msg = dialogView.findViewById(R.id.tv_face_msg);

        // With both flags off, the buttons are the only way to close the dialog, so leaving always
        // goes through the exit handler that posts the event.
        dialog.setCanceledOnTouchOutside(false); //点击外部不让dialog消失
        dialog.setCancelable(false);
        msg.setText(hint);

        if (cancelText != null) {
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    // The event carries state "face_event_error" and tag "face_event_tag", so
                    // subscribers to that tag learn the check was abandoned for this exam and
                    // caller.
                    FaceEvent faceEvent = new FaceEvent();
                    faceEvent.setExamId(examId);
                    faceEvent.setFromTag(fromTag);
                    faceEvent.setState("face_event_error");
                    EventBus.getDefault().post(faceEvent, "face_event_tag");
                    // An exception from dismiss is swallowed so that finish() below still runs.
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            });
        }

        if (submitText != null) {
            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // An exception from show is swallowed, so the dialog may simply not appear and the screen
        // stays as it is.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * sdk 初始化
     */
    private void initFaceSdk() {
        // Uses the application context so the SDK does not hold this activity.
        FaceSDKManager.getInstance().initialize(getApplication().getApplicationContext(), FaceSdkConfig.appId,
                FaceSdkConfig.licenseName);
    }

    /**
     * Reads the SDK's current config, overwrites its fields and sets it back. The action list
     * comes from the shared ModelApplication.livenessTypes, and ModelApplication.debugFlag decides
     * whether the actions run in random order. The remaining thresholds are passed to the SDK as
     * they stand.
     */
    private void configureFaceSdk() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ModelApplication.livenessTypes);
        config.setLivenessRandom(ModelApplication.debugFlag);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 权限请求
     */
    public void requestPermission(int code, String permission) {
        // Does nothing for a null or empty permission, below Android M, or when the permission is
        // already granted; any exception is printed and swallowed.
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{permission},code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns no base title bar; this layout supplies its own title and back views, which
     * findViews looks up.
     */
    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Left empty; no post-init work is needed here.
     */
    protected void onPostInit() {

    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.titlebar_title);
        backView = findViewById(R.id.titlebar_back);
        startButton = findViewById(R.id.bt_start_verify);
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromTag = intent.getStringExtra("from");
            examId = intent.getStringExtra("examID");
            location = intent.getStringExtra("location");
        }

        // The list is a shared static, so it is cleared first; otherwise each visit would append
        // another HeadLeftOrRight and Eye pair. The actions run in the order they are added.
        ModelApplication.livenessTypes.clear();
        ModelApplication.livenessTypes.add(LivenessTypeEnum.HeadLeftOrRight);
        ModelApplication.livenessTypes.add(LivenessTypeEnum.Eye);

        // Request code 99 also drives the re-request in onRequestPermissionsResult. The SDK is
        // initialized right away without waiting for the answer.
        requestPermission(99, Manifest.permission.CAMERA);
        initFaceSdk();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back:
                // The hint depends on fromTag: "0" or "1" give the login tip, "3" the exam tip,
                // "2" the start-exam tip, and any other value, null included, the video tip. For
                // example, fromTag "2" shows jxjy_rlyz_start_exam_close_tip.
                String rule = "0".equals(fromTag) || "1".equals(fromTag) ? getString(R.string.jxjy_rlyz_login_close_tip) :
                        "3".equals(fromTag) ? getString(R.string.jxjy_rlyz_exam_close_tip) :
                                "2".equals(fromTag) ? getString(R.string.jxjy_rlyz_start_exam_close_tip) :
                                        getString(R.string.jxjy_rlyz_video_close_tip);
                showCloseDialog(FaceVerfyActivity.this, rule);
                break;
            case R.id.bt_start_verify:
                // The config must be set before the liveness screen starts so that it uses these
                // values. Finishing here means backing out of liveness does not return to this
                // screen.
                configureFaceSdk();
                FaceNavigator.startLiveness(FaceVerfyActivity.this, fromTag, examId, location);
                finish();
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_jijiao_face_verfy);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the confirmation and consumes the key; leaving goes through the dialog's exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same fromTag-to-hint mapping as the title-bar back button; returning true consumes
            // the key so the activity is not closed directly.
            String rule = "0".equals(fromTag) || "1".equals(fromTag) ? getString(R.string.jxjy_rlyz_login_close_tip) :
                    "3".equals(fromTag) ? getString(R.string.jxjy_rlyz_exam_close_tip) :
                            "2".equals(fromTag) ? getString(R.string.jxjy_rlyz_start_exam_close_tip) :
                                    getString(R.string.jxjy_rlyz_video_close_tip);
            showCloseDialog(FaceVerfyActivity.this, rule);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // t becomes true if any requested permission was granted. When none was, for example the
        // camera was denied, the camera is requested again with code 99. The request code itself
        // is not checked.
        boolean t = false;

        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                t = true;
            }
        }

        if (!t) requestPermission(99, Manifest.permission.CAMERA);
    }
}
