/*
 * Runs a class sign-in screen: the camera view detects a face, the captured image is uploaded, and
 * the returned URL is posted with the class ID to record the sign-in. initData reads the class
 * from a serializable intent extra, and showSignInSummary draws its header and attendance counts.
 * That method runs again with fresh counts after a successful sign-in. The isFinish flag links the
 * steps: onFaceCaptured sets it and stops detection, and restartDetect or a dialog button clears
 * it and starts detection again. The title bar's right button and the look button both open the
 * attendance list for the same class.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.upload.UploadCallback;
import com.obdera.accmobile.facedetect.upload.FaceUploadUtils;
import com.obdera.accmobile.facedetect.view.FaceView;
import com.obdera.accmobile.school.entity.gson.FaceSiginClassBean;
import com.obdera.accmobile.school.entity.gson.FaceSiginScanBean;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

/**
 * 签到识别页面
 */
public class FaceRecognitionActivity extends BaseModelActivity implements View.OnClickListener {


    private TextView dateView;
    private TextView contentView;
    private TextView subjectView;
    private TextView timeTeacherView;
    private FaceView faceView;
    /**
     * Read from the "SignClassIDListBean" intent extra in initData; loadData, openAttendance and
     * the sign-in request all dereference it, so the starting intent must carry it.
     */
    private FaceSiginClassBean.SignClassIDListBean classBean;
    private Button lookButton;
    /**
     * True from the moment a face is accepted until the result dialog is answered or cancelled, or
     * until the upload or request ends without showing a dialog.
     */
    private boolean isFinish = false;

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(R.string.school_face_title);
        titleBar.getRight_button().setText(R.string.school_face_dialog_sigin);
        dateView = (TextView) findViewById(R.id.tv_sigin_date);
        contentView = (TextView) findViewById(R.id.tv_sigin_content);
        subjectView = (TextView) findViewById(R.id.tv_sigin_subject);
        timeTeacherView = (TextView) findViewById(R.id.tv_sigin_time_teacher);
        faceView = (FaceView) findViewById(R.id.fv_face_detect);
        lookButton = (Button) findViewById(R.id.btn_sigin_look);
        faceView.setCamaraId(0);
        // For user type "1" the right-hand title button is hidden; the look button still opens the
        // same attendance page.
        if ("1".equals(UserSession.getUserType())) {
            titleBar.getRight_button().setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        lookButton.setOnClickListener(this);
        // 检测到人脸后的回调
        faceView.setCallBack(new FaceView.CallBack() {
            @Override
            public void onCaptured(byte[] imgData) {
                // Passes on the raw image bytes from FaceView; all gating happens in
                // onFaceCaptured.
                onFaceCaptured(imgData);
            }
        });
    }

    @Override
    protected void initData() {
        classBean = (FaceSiginClassBean.SignClassIDListBean) getIntent().getSerializableExtra(
                "SignClassIDListBean");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.bar_right_btn:
            case R.id.btn_sigin_look:
                openAttendance();
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_recognition_activity);
    }

    @Override
    protected void loadData() {
        // The first summary uses the counts carried in the intent's class bean; later refreshes
        // use the counts from the sign-in response.
        showSignInSummary(classBean.getAllCount(), classBean.getSignedInCount(),
                classBean.getNotSignedInCount());
    }

    /**
     * 看一看点击事件
     */
    private void openAttendance() {
        Intent intent = new Intent(FaceRecognitionActivity.this, FaceAttendanceActivity.class);
        // The attendance page receives only the class ID, under the "classID" key.
        intent.putExtra("classID", classBean.getID());
        startActivity(intent);
    }


    /**
     * 签到弹框
     *
     * @param code 成功与否的状态值
     * @param msg  备注
     */
    private void showResultDialog(Activity context, final String code, String msg) {
        // Returns without a dialog when the activity is null or finishing, or the message is
        // empty; isFinish then stays set and detection stays stopped.
        if (context == null || context.isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so the destroyed check is skipped on older
        // devices.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed()) {
                return;
            }
        }
        View inflate = View.inflate(context, R.layout.face_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.FullHeightDialog).setView(inflate)
                .create();
        // Cancelling the dialog goes through restartDetect, so detection resumes just as it does
        // after the buttons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                restartDetect();
            }
        });
        TextView exitTv = (TextView) inflate.findViewById(R.id.tv_face_exit);
        TextView retryTv = (TextView) inflate.findViewById(R.id.tv_face_retry);
        TextView titleTv = (TextView) inflate.findViewById(R.id.tv_face_title);
        titleTv.setText(msg);
        // Three layouts: code "1" gets a single OK button, user type "1" gets only a retry button,
        // and everyone else also gets the exit slot turned into a link to the attendance list.
        if ("1".equals(code)) {
            if (exitTv != null) {
                exitTv.setVisibility(View.GONE);
            }
            if (retryTv != null) {
                retryTv.setText(R.string.school_face_dialog_ok);
                retryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Clearing the flag before startDetect lets the next captured face through
                        // the check in onFaceCaptured.
                        isFinish = false;
                        dialog.dismiss();
                        if (faceView != null) {
                            faceView.startDetect();
                        }
                    }
                });
            }
        } else if ("1".equals(UserSession.getUserType())) {
            if (exitTv != null) {
                exitTv.setVisibility(View.GONE);
            }
            if (retryTv != null) {
                retryTv.setText(R.string.school_face_dialog_again);
                retryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        isFinish = false;
                        dialog.dismiss();
                        if (faceView != null) {
                            faceView.startDetect();
                        }
                    }
                });
            }
        } else {
            // The exit slot becomes a blue sign-in-list link to this class's attendance page;
            // clicking it neither dismisses the dialog nor restarts detection.
            if (exitTv != null) {
                exitTv.setVisibility(View.VISIBLE);
                exitTv.setText(R.string.school_face_dialog_sigin);
                exitTv.setTextColor(getResources().getColor(R.color.color_249ff6));
                exitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        Intent intent = new Intent(FaceRecognitionActivity.this, FaceAttendanceActivity.class);
                        intent.putExtra("classID", classBean.getID());
                        startActivity(intent);
                    }
                });
            }
            if (retryTv != null) {
                retryTv.setText(R.string.school_face_dialog_again);
                retryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        isFinish = false;
                        dialog.dismiss();
                        if (faceView != null) {
                            faceView.startDetect();
                        }
                    }
                });
            }
        }
        dialog.show();
    }

    /**
     * 展示签到信息
     */
    private void showSignInSummary(String allCount, String signedInCount, String notSignedInCount) {
        // Date, course, time span, teacher, type name in brackets and class name all come from
        // classBean; only the three counts are parameters, so the header always describes the
        // intent's class.
        dateView.setText(DateUtil.formatClassDate(classBean.getClassDate()));
        subjectView.setText(classBean.getCourseName());
        timeTeacherView.setText(DateUtil.formatTime(classBean.getBeginTime())
                + "-" + DateUtil.formatTime(classBean.getEndTime())
                + " " + classBean.getTeacherName() + " [" + classBean.getTypeName() + "] "
                + classBean.getClassName());
        // Built as HTML so each count sits in a font tag coloured #ff9a49. For counts 40, 35 and 5
        // the text reads: total label, 40, person label, signed label, 35, person label, unsigned
        // label, 5, person label, with the three numbers coloured.
        String suject = getString(R.string.school_face_sigin_all)
                + "<font color='#ff9a49'>" + allCount + "</font>" + getString(R.string.school_face_sigin_person) + " "
                + getString(R.string.school_face_sigin) + "<font color='#ff9a49'>" + signedInCount + "</font>"
                + getString(R.string.school_face_sigin_person) + " "
                + getString(R.string.school_face_nosigin) + "<font color='#ff9a49'>" + notSignedInCount + "</font>"
                + getString(R.string.school_face_sigin_person);
        contentView.setText(Html.fromHtml(suject));
    }


    /**
     * 提交到服务器
     */
    public void submitFace(byte[] bytes) {
        // The image is uploaded first; only the URL it returns goes into the sign-in request, not
        // the raw bytes.
        FaceUploadUtils.uploadImage(bytes, getApplicationContext(), new UploadCallback<String>() {
            @Override
            public void onSuccess(String faceUrl) {
                SchoolApi schoolApi = SchoolApi.INSERT_STUDENT_SIGIN;
                // The shared API object's parameter map is cleared first so that only the three
                // values below are sent.
                schoolApi.getMap().clear();
                schoolApi.addParam("faceImgUrl", faceUrl);
                schoolApi.addParam("classID", classBean.getID());
                // The teacherID parameter is filled with the current session's user name.
                schoolApi.addParam("teacherID", UserSession.getUserName());
                new SchoolRequest<String>(schoolApi, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        // On a failed or empty result no dialog appears, so detection is restarted
                        // for the next face.
                        if (buildResult != null && buildResult.getSuccess()) {
                            List data = buildResult.getData();
                            if (null != data && data.size() > 0) {
                                FaceSiginScanBean faceSiginScanBean = (FaceSiginScanBean) data.get(0);
                                String code = faceSiginScanBean.getCode();
                                String msg = faceSiginScanBean.getMsg();
                                // Only code "1" refreshes the counts on screen; any non-empty
                                // message, whatever its code, then goes to the dialog, which
                                // restarts detection when answered.
                                if ("1".equals(code)) {
                                    showSignInSummary(faceSiginScanBean.getAllCount(), faceSiginScanBean.getSignedInCount(),
                                            faceSiginScanBean.getNotSignedInCount());
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    showResultDialog(FaceRecognitionActivity.this, code, msg);
                                    return;
                                }
                            }
                        }
                        restartDetect();
                    }
                }, 1).start();

            }

            @Override
            public void onError() {
                // On upload failure the flag is cleared and detection restarted so the next face
                // can be submitted.
                restartDetect();
            }
        });

    }

    /**
     * 处理返回的图片数据
     *
     * @param bytes 图片byte数组
     */
    private void onFaceCaptured(byte[] bytes) {
        // Detection can fire repeatedly; isFinish lets only the first captured face through until
        // the dialog is closed or the submission fails.
        if (isFinish) {
            return;
        }
        // The flag is set before the camera is stopped, so a second onCaptured arriving during
        // shutdown returns at the check above.
        isFinish = true;
        // If faceView is null the flag stays set and nothing is submitted.
        if (faceView != null) {
            faceView.stopDetect();
            // Both detection and preview are stopped before the upload starts.
            faceView.stopPreview();
            submitFace(bytes);
        }
    }

    /**
     * Shared by dialog cancel, upload failure and requests that end without a dialog; it clears
     * isFinish before calling startDetect.
     */
    private void restartDetect() {
        isFinish = false;
        if (faceView != null) {
            faceView.startDetect();
        }
    }


}
