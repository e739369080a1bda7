/*
 * Serves as the entry screen for face detection and reads an "option" extra that start() supplies.
 * On the start button, an option of "DETECT" opens CdelFaceDetectActivity directly. Any other
 * option first fetches the bound phone from the server: a bound 11-character number leads to
 * GetBindPhoneCodeActivity carrying the same option, and an unbound user leads to
 * FaceRecognitionPhoneActivity. EventBus registration happens in setContentLayout and is undone in
 * release. "FACE_REGISTER" shows a tips dialog whose button finishes the screen through onClick,
 * and "EXIT_FACE_DETECT" finishes it directly.
 */
package com.obdera.accmobile.facedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.net.builder.FaceDetectRequest;
import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.accmobile.facedetect.bean.BindPhoneBean;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StartFaceActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * Stays null when the activity is launched without the extra; the comparison in onClick
     * tolerates that.
     */
    private String option;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            option = intent.getStringExtra("option");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_start_face);
        // Registration here rather than in initData must stay paired with the unregister in
        // release.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("刷脸");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
    }

    /**
     * The extra key "option" must match the key read back in initData.
     */
    public static void start(Activity activity,String option) {
        Intent intent = new Intent(activity, StartFaceActivity.class);
        intent.putExtra("option",option);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_start_start) {

            // Unlike the refresh screen, no loading view or button disabling is used, so only this
            // connectivity check runs before the request.
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                ToastUtil.showShort(getApplicationContext(), (CharSequence) "请连接网络");
                return;
            }
            // The isEmpty test guards against a null option before equals; every value other than
            // "DETECT", null included, takes the server path.
            if (!TextUtils.isEmpty(option)&&option.equals("DETECT")){
                CdelFaceDetectActivity.start(this,"DETECT");
            }else {
                new FaceDetectRequest<BindPhoneBean>(FaceDetectType.GetUserBindPhone,
                        new BuildCallback<BindPhoneBean>() {
                            @Override
                            public void buildDataCallBack(BuildResult<BindPhoneBean> result) {
                                if (result == null || !result.getSuccess()) {
                                    return;
                                }
                                List<BindPhoneBean> bindPhoneBeans = result.getData();
                                if (bindPhoneBeans == null || bindPhoneBeans.size() <= 0) {
                                    return;
                                }

                                BindPhoneBean bindPhoneBean = bindPhoneBeans.get(0);

                                // A code other than "1" stops here without any message.
                                if (bindPhoneBean == null || !"1".equals(bindPhoneBean.getCode())) {
                                    return;
                                }

                                // The bind flag picks the route: "1" goes to the code screen, and
                                // any other value, including null, goes to
                                // FaceRecognitionPhoneActivity.
                                if ("1".equals(bindPhoneBean.getBindFlag())) {

                                    String phone = bindPhoneBean.getMobilePhone();

                                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                                        return;
                                    }
                                    // The option is forwarded unchanged, so it may be null here.
                                    GetBindPhoneCodeActivity.start(StartFaceActivity.this, phone,option);

                                } else {
                                    FaceRecognitionPhoneActivity.start(StartFaceActivity.this);
                                }

                            }
                        }, 0).start();
            }

        } else if (id == R.id.bar_left_btn) {
            finish();
        } else if (id == R.id.tv_face_dialog_know) {
            // Reached from the button of the dialog built in onFaceRegisterSuccess, which uses
            // this activity as its click listener.
            finish();
        }

    }

    /**
     * Unlike the refresh dialog, no tip text is set, so the layout's own text is shown.
     */
    @Subscriber(tag = "FACE_REGISTER")
    private void onFaceRegisterSuccess(String tag) {
        // 弹框
        View dialogView = View.inflate(this, R.layout.face_dialog_tips_layout, null);
        AlertDialog tipDialog = new AlertDialog.Builder(this,
                R.style.FullHeightDialog)
                .setView(dialogView).create();
        TextView ivClose = (TextView) dialogView.findViewById(R.id.tv_face_dialog_know);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
        tipDialog.show();
    }

    @Subscriber(tag = "EXIT_FACE_DETECT")
    private void exitFaceDetect(String tag) {
        finish();
    }

    @Override
    protected void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }
}
