/*
 * Shows the result of a WeChat Pay request and reports it to the rest of the app through a local
 * broadcast. onCreate builds the result screen, creates and registers the IWXAPI with the
 * "wxappid" config value, and passes the launching intent to it. onNewIntent does the same for
 * later intents, and the SDK then calls back onReq or onResp. onResp acts only on pay responses:
 * it sets paySuccess and a message, finishes the activity, then broadcasts
 * "<package>.action.WXPayResult" with the extras "WXPayResult" and "WXPayResultMsg". The
 * BaseModelActivity lifecycle hooks are left empty.
 */
package com.obdera.accmobile.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 
 */
public class BaseWXPayEntryActivity extends BaseModelActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * The tvWXPayResult view of the pay_result layout, written by onResp.
     */
    private TextView resultText;


    private TitleBarView titleBar;


    // 微信支付结果
    private boolean paySuccess;

    private Context context;

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void release() {

    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        // titleBar is assigned only here, and onCreate dereferences it after super.onCreate, so
        // this method must have run by then.
        context = this;
        titleBar = new TitleBarView(context);
        return titleBar;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        resultText = (TextView) findViewById(R.id.tvWXPayResult);
        titleBar.getTitle_text().setText(R.string.wx_pay_result);
        // Each tap on the left button is passed to ViewClickTracker before the normal back
        // handling runs.
        titleBar.getLeft_button().setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
        if (wxApi == null) {
            String WXAppID = AssetConfig.getInstance().getProperties().getProperty("wxappid");
            wxApi = WXAPIFactory.createWXAPI(this, WXAppID, false);
            wxApi.registerApp(WXAppID);
            Logger.debug("WXPayEntryActivity", "wxappid: " + WXAppID);
        }
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // As in onCreate, the new intent is stored so that getIntent returns it, then handed to
        // the SDK for callbacks.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.debug("WXPayEntryActivity", String.format("openId=%s,transaction=%s.", baseReq.openId,
                baseReq.transaction));
    }

    @Override
    public void onResp(BaseResp resp) {
        String resultMsg = "";
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // errCode -2 (user cancel) sets paySuccess false and resultMsg to the cancel text, but
            // leaves resultText unchanged; -1 and unknown codes show a message with the code and
            // errStr, with a null errStr shown as empty. On success resultMsg stays "", so the
            // broadcast carries an empty message.
            if (resp.errCode == 0) {// 支付成功
                resultText.setText(R.string.wx_pay_success);
                paySuccess = true;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { // 支付取消
                paySuccess = false;
                resultMsg = getString(R.string.wx_pay_cancel);
            } else if (resp.errCode == -1) {
                paySuccess = false;
                resultMsg = getString(R.string.wx_pay_info_error, String.valueOf(resp.errCode), StringUtil2.nullToEmpty(resp.errStr));
                resultText.setText(resultMsg);
            } else { // 未知错误
                resultMsg = getString(R.string.wx_pay_error, String.valueOf(resp.errCode), StringUtil2.nullToEmpty(resp.errStr));
                resultText.setText(resultMsg);
                paySuccess = false;
            }
            // finish only schedules closing, so the broadcast below is still sent in this same
            // call.
            finish();
            // 本地广播通知微信支付结果
            Intent intent = new Intent(getPackageName() + ".action.WXPayResult");
            intent.putExtra("WXPayResult", paySuccess);
            intent.putExtra("WXPayResultMsg", resultMsg);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        // Logged for every response, including non-pay types, where resultMsg stays empty.
        Logger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + " resultMsg:" + resultMsg);
    }
}
