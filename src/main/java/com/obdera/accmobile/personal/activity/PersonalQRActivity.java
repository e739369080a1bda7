/*
 * Shows one of two QR codes, chosen by the launching intent. With a uid it draws a personal card
 * code locally from a small JSON object. With a courseID it requests a sign-in code from the
 * server, draws a URL built from the reply, and shows a title-bar button that opens the class's
 * sign-in results. With neither, or when the request fails, showEmptyState shows the error view
 * with a message that depends on connectivity. The reply and its class detail are kept in fields
 * for the refresh and results buttons.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.scan.entity.ScanUserInfo;
import com.obdera.accmobile.scan.util.QrCodeUtil;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心二维码界面
 */

public class PersonalQRActivity<S> extends BaseModelActivity {

    private ImageView qrImageView;
    private TextView qrTextView;
    private String uid;
    private String courseId;
    private String courseName;
    /**
     * Set from the first data item before its code is checked, so it can hold a reply whose code
     * is not "1".
     */
    private QRData qrData;
    /**
     * Class details of the last sign-in code shown; while null, the results button stays hidden
     * and startSignResultActivity does nothing.
     */
    private QRData.DetailEntity detail;

    @Override
    protected void initData() {
        //决定初始状态，uid有值时为个人二维码名片状态。
        uid = getIntent().getStringExtra("uid");
        courseId = getIntent().getStringExtra("courseID");
        courseName = getIntent().getStringExtra("courseName");
    }

    @Override
    protected void findViews() {
        qrImageView = (ImageView) findViewById(R.id.iv_personal_qr);
        qrTextView = (TextView) findViewById(R.id.tv_qr);
        titleBar.getRight_button().setVisibility(View.GONE);
        // The right button gets its icon here but stays hidden until showQrCode finds class
        // details.
        titleBar.getRight_button().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.msb_nav_btn_ck));
    }

    @Override
    protected void loadData() {
        // uid wins: when both uid and courseID are present, only the personal card is shown.
        if (!StringUtil2.isEmpty(uid)) {//展示名片二维码
            hideErrorView();
            ScanUserInfo info = new ScanUserInfo();
            info.setScanType("1");
            info.setUserID(uid);
            qrTextView.setText("我的二维码名片");
            titleBar.getTitle_text().setText("二维码名片");
            qrImageView.setImageBitmap(QrCodeUtil.createQrCode(buildScanJson(info)));
        } else if (null != courseId && courseId.length() != 0) {//签到二维码
            hideErrorView();
            qrTextView.setText("请学员扫描此二维码，完成签到");
            titleBar.getTitle_text().setText("二维码签到");
            showLoading();
            requestQrCode();//请求二维码
        } else {
            showEmptyState();
            bottomBar.setRightEnabled(false);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_personal_qr);
    }

    @Override
    public TitleBarView createTitleBar() {
        return new IconTitleBar(this);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonalQRActivity.this.finish();
            }
        });

        // The retry applies only to sign-in codes, so a null courseId makes the tap do nothing.
        // The loading dialog is not shown for this retry, although the callback still hides it.
        bottomBar.setLeftClickListener(new View.OnClickListener() {//点击屏幕刷新
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (courseId != null) {
                    requestQrCode();
                }
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {//查看签到结果
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startSignResultActivity();
            }
        });
    }


    /**
     * Encodes scanType and userID as JSON, e.g. {"scanType":"1","userID":"42"}; on a JSONException
     * it returns an empty string, which is then encoded instead.
     */
    private String buildScanJson(ScanUserInfo userInfo) {
        try {
            JSONObject object = new JSONObject();
            object.put("scanType", userInfo.getScanType());
            object.put("userID", userInfo.getUserID());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends courseID to GET_CODE_PRESERVE; the callback hides the loading dialog first on every
     * outcome.
     */
    private void requestQrCode() {
        final SchoolRequest mQRCodeRequest = new
                SchoolRequest<>(SchoolApi.GET_CODE_PRESERVE, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        hideLoading();//关闭加载对话框
                        // A null success is tested before unboxing and is treated as a failure.
                        // Only code "1" from the first data item counts as a valid code.
                        if (result.getSuccess() != null && result.getSuccess()) {
                            qrData = (QRData) result.getData().get(0);
                            if (qrData.getCode().equals("1")) {
                                showQrCode();
                                return;
                            }
                        }
                        showEmptyState();
                    }
                });
        mQRCodeRequest.getRequest().addParam("courseID", courseId);
        mQRCodeRequest.start();
    }

    private void showQrCode() {
        if (qrData != null && qrData.getQrcodeDateMap() != null) {
            hideErrorView();
            // The encoded text is the mobileapi base from AssetConfig, then the fixed
            // getCodePreserve path, then the reply map's values; e.g. courseID 7 and dl X end the
            // URL with ?&courseID=7&dl=X.
            String base = AssetConfig.getInstance().getProperty2("mobileapi");
            String url = base + "/school/auth/mianshou/getCodePreserve?" +
                    "&courseID=" + qrData.getQrcodeDateMap().getCourseID() +
                    "&dl=" + qrData.getQrcodeDateMap().getDl();
            qrImageView.setImageBitmap(QrCodeUtil.createQrCode(url));
            this.detail = qrData.getDetail();
            titleBar.getRight_button().setVisibility(this.detail != null ? View.VISIBLE : View.GONE);
        } else {
            showEmptyState();
        }
    }

    /**
     * Passes classID, classDate, the begin and end times joined by a dash (such as 09:00-10:30),
     * and the courseName from the launching intent.
     */
    private void startSignResultActivity() {
        if (detail != null) {
            Intent intent = new Intent(context, SchoolSignResultActivity.class);
            intent.putExtra("classID", detail.getClassID());
            intent.putExtra("classDate", detail.getClassDate());
            intent.putExtra("classTime", detail.getBeginTime() + "-" + detail.getEndTime());
            intent.putExtra("className", courseName);
            context.startActivity(intent);
        }

    }

    /**
     * Without a network the bottom bar is hidden and labelled 无网络 ("no network"); with one it is
     * shown labelled 暂无二维码 ("no QR code yet"), so its left action can retry.
     */
    private void showEmptyState() {
        showErrorView();
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            bottomBar.onHide();
            bottomBar.setLeftText("无网络");
        } else {
            bottomBar.onShow();
            bottomBar.setLeftText("暂无二维码");
        }
    }
}
