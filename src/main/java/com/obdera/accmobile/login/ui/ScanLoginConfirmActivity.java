/*
 * Confirmation screen for logging in by a scanned QR code. It starts in scan state, where the main
 * button either fetches a session id with stored credentials through LoginController or, when no
 * one is signed in, opens the login page. Events tagged CHANGEUI on the EventBus either switch it
 * to an expired state through showRefreshPrompt or close it. In the expired state the same button
 * opens ScanMainActivity to scan again. The bus registration made in setContentLayout is released
 * in onDestroy.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.utils.MessageUtil;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.scan.entity.ScanLoginEvent;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 二维码登录确认
 */
public class ScanLoginConfirmActivity extends BaseModelFragmentActivity implements View.OnClickListener {

    private TextView topContentText;
    private TextView blowContentText;
    private ImageView statusIcon;
    private Button scanLoginButton;
    private TextView cancelText;
    /**
     * True until showRefreshPrompt runs; decides whether the main button confirms the login or
     * restarts scanning. Nothing in this class sets it back to true.
     */
    private boolean isScanState = true;


    @Override
    protected void prepare() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void findViews() {
        topContentText = (TextView) findViewById(R.id.tv_top_content);
        blowContentText = (TextView) findViewById(R.id.tv_blow_content);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        statusIcon = (ImageView) findViewById(R.id.iv_icon_center);
        scanLoginButton = (Button) findViewById(R.id.scan_login_bt);
        scanLoginButton = (Button) findViewById(R.id.scan_login_bt);
        titleBar.getTitle_text().setText("");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        scanLoginButton.setOnClickListener(this);
        // Back from the title bar clears the stored scan code before closing the screen.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                UserSession.setScanCode("");
                finish();
            }
        });

        cancelText.setOnClickListener(this);
        cancelText.setClickable(true);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_scan_login_confirm_layout);
        // Registration happens together with layout creation; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 过期展示
     */
    public void showRefreshPrompt() {
        // Switches to the expired state. The cancel link is hidden but keeps its layout space
        // (INVISIBLE, not GONE), and the main button's next tap starts a new scan instead of
        // confirming.
        isScanState = false;
        topContentText.setText("");
        blowContentText.setText("\u8bf7\u5728\u7535\u8111\u4e0a\u5237\u65b0\u4e8c\u7ef4\u7801\uff0c\u91cd\u65b0\u626b\u63cf");
        statusIcon.setBackgroundResource(R.drawable.smdl_icon_ts);
        scanLoginButton.setText("");
        cancelText.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.scan_login_bt) {

            if (isScanState) {
                // Confirming needs a logged-in user and a network connection.
                if (UserSession.isLogin()) {
                    if (NetworkUtil.isNetworkAvailable(ModelApplication.getInstance())) {
                        // Credentials come from the saved preferences, not from anything typed on
                        // this screen.
                        String userName = AppPreferences.getInstance2().getUserName();
                        String PassWord = AppPreferences.getInstance2().getPassWord();
                        new LoginController(this, null, true).fetchSid(userName, PassWord);
                    } else {
                        MessageUtil.show(ModelApplication.getInstance(), "");
                    }
                } else {
                    // When no one is logged in, the login page opens with the flag set; this
                    // screen is not finished and stays underneath.
                    LoginHelper.openLoginPageWithFlag(this, true);
                }
            } else {
                Intent intent = new Intent(this, ScanMainActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.tv_cancel) {
            // Cancel dismisses any message shown through MessageUtil before closing.
            MessageUtil.dismiss();
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        //注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the messages "changeUI" and "finish" act; any other message on this tag is ignored.
     */
    @Subscriber(tag = "CHANGEUI")
    public void onEventMainThread(ScanLoginEvent event) {
        if ("changeUI".equals(event.getMsg())) {
            showRefreshPrompt();
        } else if ("finish".equals(event.getMsg())) {
            finish();
        }
    }
}
