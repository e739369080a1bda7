/*
 * Reads live room credentials from the launching intent and logs into the room through the DWLive
 * singleton, with a loading indicator shown meanwhile. It then picks a player layout from the
 * returned template type and hands off to NewLiveRtcPlayActivity. initData fills the fields that
 * loginToLiveRoom reads, so it must run first. Every login outcome, whether success, unknown
 * template or error, finishes this screen.
 */
package com.obdera.accmobile.newliving.activity.living;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.ToastUtil;

public class LiveLoadingActivity extends BaseModelTranslucentActivity {

    /**
     * userId, roomId and viewerToken come from the room bean's cc block and stay null when the
     * bean or that block is absent.
     */
    private String userId;
    private String roomId;
    private String viewerCustomUA;
    private String viewerToken;
    private String viewerName;
    private NewLiveClassInfo.RoomBean roomBean;
    private String courseCode;
    private String startTime;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_live_loading);
    }

    @Override
    protected void initData() {
        // The title bar is hidden, but initListeners still wires its left button to finish.
        titleBar.hideView();
        Intent intent = getIntent();
        if (intent != null) {
            courseCode = intent.getStringExtra("courseCode");
            roomBean = (NewLiveClassInfo.RoomBean) intent.getSerializableExtra("roomBean");
            if (roomBean != null) {
                if (roomBean.getCc() != null) {
                    userId = roomBean.getCc().getUserID();
                    roomId = roomBean.getCc().getRoomID();
                    viewerCustomUA = roomBean.getCc().getViewerCustomUA();
                    viewerToken = roomBean.getCc().getViewerToken();
                }
                startTime = roomBean.getStartTime();
            }
        }
        // The viewer name is the session user id, not a value from the intent.
        viewerName = UserSession.getUserId();
        // The screen exits only when both values are empty. A course code with no cc block still
        // reaches login with a null room id.
        if (TextUtil.isEmpty(courseCode) && TextUtil.isEmpty(roomId)) {
            ToastUtil.showShort(this, R.string.live_room_id_empty);
            finish();
            return;
        }
        loginToLiveRoom();
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    /**
     * 请求参数设置和请求
     */
    private void loginToLiveRoom() {
        // Both login callbacks dismiss this loading indicator before finishing.
        EbookUtils.showLoading(this);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(userId);
        loginInfo.setViewerName(viewerName);
        loginInfo.setViewerToken(viewerToken);
        // The listener and LoginInfo are registered here, and startLogin at the end begins the
        // attempt, so registration has to come first.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Work is posted to the UI thread because it dismisses the dialog, starts an
                // activity and finishes this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EbookUtils.dismissLoading();
                        String templateId = templateInfo.getType();
                        // Types "1" and "6" open with no chat and no document view, "2" and "3"
                        // with chat only, and "4" and "5" with chat and document view. Any other
                        // type just closes the screen.
                        switch (templateId) {
                            case "1":
                                NewLiveRtcPlayActivity.start(LiveLoadingActivity.this, "noChat", "noDocView", startTime, courseCode, roomId);
                                finish();
                                break;
                            case "2":
                            case "3":
                                NewLiveRtcPlayActivity.start(LiveLoadingActivity.this, "isChat", "noDocView", startTime, courseCode, roomId);
                                finish();
                                break;
                            case "4":
                            case "5":
                                NewLiveRtcPlayActivity.start(LiveLoadingActivity.this, "isChat", "isDocView", startTime, courseCode, roomId);
                                finish();
                                break;
                            case "6":
                                NewLiveRtcPlayActivity.start(LiveLoadingActivity.this, "noChat", "noDocView", startTime, courseCode, roomId);
                                finish();
                                break;
                            default:
                                finish();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onException(final DWLiveException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null exception skips the toast, but the dialog is still dismissed and
                        // the screen closed.
                        if (exception != null) {
                            ToastUtil.showToast(LiveLoadingActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT);
                        }
                        EbookUtils.dismissLoading();
                        finish();
                    }
                });
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
