/*
 * Shows a prompt built from the "content" extra, greeting the current user by name and rendering
 * the text as HTML with clickable links. If the content contains "协议", a protocol checkbox row
 * appears and the confirm button acts only after the row is toggled to agreed. The confirm button
 * then closes the prompt only when the user is logged in, online and has course ids. A tap on the
 * dimmed root closes it, and the center layout swallows its own taps so they do not reach the
 * root.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.util.WarningToast;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;

/**
 * 功能:弹窗
 */
public class PromptActivty extends BaseModelActivity {

    private static final String TAG = "PromptActivty";
    private String content;
    private TextView closeButton, contentView;
    private TextView tipView;
    private LinearLayout rootLayout, centerLayout;
    private String orderId;
    private String payType = "";
    private String courseIds = "";
    private ImageView checkBox;
    private RelativeLayout protocolLayout;
    /**
     * Set from content in findViews; when true the confirm button waits for agreed.
     */
    private boolean hasProtocol;
    /**
     * Toggled by taps on the protocol row; starts false.
     */
    private boolean agreed;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.shopping_prompt);
    }

    @Override
    protected void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_all_root);
        centerLayout = (LinearLayout) findViewById(R.id.ll_center_root);
        closeButton = (TextView) findViewById(R.id.i_know);
        contentView = (TextView) findViewById(R.id.content);

        checkBox = (ImageView) findViewById(R.id.iv_check_box);
        // Widens the checkbox's touch area by 20 on each side so it is easier to hit.
        AppStatus.expandTouchArea(checkBox, 20, 20, 20, 20);
        tipView = (TextView) findViewById(R.id.tv_tip);
        protocolLayout = (RelativeLayout) findViewById(R.id.rl_protocol_layout);
        // With no content, hasProtocol stays false and the text and protocol row keep their layout
        // defaults.
        if (content != null) {
            if (content.contains("协议")) {
                hasProtocol = true;
                closeButton.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_disabled);
                protocolLayout.setVisibility(View.VISIBLE);
            } else {
                hasProtocol = false;
                closeButton.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_abled);
                protocolLayout.setVisibility(View.GONE);
            }
            // Heading with the user name between two strings, then the content and two more
            // strings; Html.fromHtml renders it, and LinkMovementMethod makes links in the content
            // tappable.
            StringBuffer sb1 = new StringBuffer();
            sb1.append("<h3>" + getString(R.string.shopping_prompt_content1) + UserSession.getUserName() +
                    getString(R.string.shopping_prompt_content2) + "</h3>");
            sb1.append(content + "<br />");
            sb1.append("</div>");
            sb1.append(getString(R.string.shopping_prompt_content3) + "<br/>");
            sb1.append(getString(R.string.shopping_prompt_content4) + "</p>");
            contentView.setText(Html.fromHtml(sb1.toString()));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(knowListener);
        // Each tap flips agreed, shows or hides the tip and swaps the checkbox and button images;
        // knowListener reads agreed when the button is pressed.
        this.protocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (agreed) {
                    agreed = false;
                    tipView.setVisibility(View.VISIBLE);
                    checkBox.setImageResource(R.drawable.checkbox_unselected);
                    closeButton.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_disabled);
                } else {
                    agreed = true;
                    tipView.setVisibility(View.GONE);
                    checkBox.setImageResource(R.drawable.checkbox_selected);
                    closeButton.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_abled);
                }
            }
        });
        // Its own listener makes the center consume taps so they do not reach rootLayout and close
        // the prompt.
        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initExtra() {
        // findViews builds the text from content, so content must already be set when it runs.
        content = getIntent().getStringExtra("content");
        orderId = getIntent().getStringExtra("orderID");
        // Missing extras become "" so payType and courseIds are never null.
        payType = getIntent().getStringExtra("payType") == null ? "" : getIntent().getStringExtra("payType");
        courseIds = getIntent().getStringExtra("courseids") == null ? "" : getIntent().getStringExtra("courseids");
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            finish();
        }
    };
    private View.OnClickListener knowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            // With a protocol, presses before agreeing are ignored; without one the button always
            // proceeds.
            if(hasProtocol) {
                if(agreed) {
                    onKnowClicked();
                }
            } else {
                onKnowClicked();
            }
        }
    };

    /**
     * Not logged in does nothing; offline shows a network warning; empty course ids show a
     * message; only when all three checks pass does the prompt close.
     */
    private void onKnowClicked() {
        if (!UserSession.isLogin()) {
            return;
        }
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            WarningToast.showWarning(
                    getApplicationContext(),
                    WarningToast.WarningType.NET_WARN);
            return;
        }
        if (courseIds == null || courseIds.length() == 0) {
            WarningToast.showMessage(this.getApplicationContext(),
                    R.string.shopping_pay_null_toast);
            return;
        }
        finish();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 462 is handled: a 759 result is passed on to this activity's caller, and
        // the prompt closes for any result code.
        if (requestCode == 462) {
            if (resultCode == 759) {
                setResult(759);
            }
            finish();
        }
    }
}
