/*
 * Handles the face "refresh" screen: its start button checks connectivity, asks the server for the
 * user's bound phone through a FaceDetectRequest, and opens GetBindPhoneCodeActivity with the
 * option "REFRESH" only when the first result reports a bound 11-character number. The activity is
 * registered with the default EventBus in initData and unregistered in release, so its two
 * subscribers only fire in between. A "FACE_REFRESH" event shows a tips dialog whose button is
 * routed back into onClick and finishes the screen. "EXIT_FACE_DETECT" finishes it directly. The
 * title bar's back button shares the same onClick dispatch.
 */
package com.obdera.accmobile.facedetect.activity;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class RecognitionActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * Assigned in findViews and null-checked wherever it is touched, because the layout lookup can
     * return null.
     */
    private Button startButton;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_recognition);
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("刷脸");
        // The back button is handled by the bar_left_btn branch of onClick rather than a separate
        // listener.
        titleBar.getLeft_button().setOnClickListener(this);
    }


    @Override
    protected void findViews() {
        startButton = (Button) findViewById(R.id.bt_recognition_start);
        if (titleBar != null) {
            titleBar.get_view().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData() {
        // Must stay paired with the unregister in release; without it the @Subscriber methods
        // below receive nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the tracker first, before the id decides which branch runs.
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_recognition_start) {
            if (startButton != null) {
                // Disabling the button and showing the loading view stops repeated taps from
                // starting parallel requests; the callback restores both.
                startButton.setEnabled(false);
            }
            showLoading();
            // This early return undoes both itself, because the request callback never runs here.
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                ToastUtil.showShort(getApplicationContext(), (CharSequence) "请连接网络");
                hideLoading();
                if (startButton != null) {
                    startButton.setEnabled(true);
                }
                return;
            }
            // The request is built for GetUserBindPhone with this callback and 0, and is started
            // immediately.
            new FaceDetectRequest<BindPhoneBean>(FaceDetectType.GetUserBindPhone,
                    new BuildCallback<BindPhoneBean>() {
                        @Override
                        public void buildDataCallBack(BuildResult<BindPhoneBean> result) {
                            // Restored before any early return, so every completed request
                            // re-enables the button, whether or not it succeeds.
                            hideLoading();
                            if (startButton != null) {
                                startButton.setEnabled(true);
                            }
                            // A failed or null result, an empty list, a code or bind flag other
                            // than "1", or a bad phone all end silently, with no message to the
                            // user.
                            if (result == null || !result.getSuccess()) {
                                return;
                            }
                            List<BindPhoneBean> bindPhoneBeans = result.getData();
                            if (bindPhoneBeans == null || bindPhoneBeans.size() <= 0) {
                                return;
                            }

                            // Only the first entry is consulted; any further entries are ignored.
                            BindPhoneBean bindPhoneBean = bindPhoneBeans.get(0);

                            if (bindPhoneBean == null || !"1".equals(bindPhoneBean.getCode()) ||
                                    !"1".equals(bindPhoneBean.getBindFlag())) {
                                return;
                            }

                            String phone = bindPhoneBean.getMobilePhone();

                            // Only a number of exactly 11 characters passes; a 10- or 12-character
                            // value returns here.
                            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                                return;
                            }
                            GetBindPhoneCodeActivity.start(RecognitionActivity.this, phone,
                                    "REFRESH");

                        }
                    }, 0).start();
        } else if (id == R.id.bar_left_btn) {
            finish();
        } else if (id == R.id.tv_face_dialog_know) {
            finish();
        }

    }

    /**
     * EventBus calls this for String events posted with this tag; the tag argument itself is not
     * used.
     */
    @Subscriber(tag = "FACE_REFRESH")
    private void onRefreshSuccess(String tag) {
        // 弹框
        View dialogView = View.inflate(this, R.layout.face_dialog_tips_layout, null);
        AlertDialog tipDialog = new AlertDialog.Builder(this,
                R.style.FullHeightDialog)
                .setView(dialogView).create();
        View ivClose = dialogView.findViewById(R.id.tv_face_dialog_know);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_face_dialog_tips);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
        if (tvTip != null) {
            tvTip.setText("刷脸成功\n已刷新注册的人脸信息");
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
        // Unregistering after the base release stops later "FACE_REFRESH" events from reaching a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
