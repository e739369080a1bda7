/*
 * Drives the settings screen: it binds the push, daily-recommendation, feedback, about, rating,
 * more-settings and logout controls, and keeps two switches in step with stored preferences. On
 * load, requestPushState asks the course API for the server's recommendation state, and
 * recommendStateCallback overwrites both the checkbox and the stored flag. Tapping the
 * recommendation switch calls updateBlackList, which picks an endpoint and one of two callbacks
 * from the new checked state; success stores the flag, while failure or a non-"1" code flips the
 * box back. Every request carries the signed map from buildRequestParams. The general push switch
 * acts only locally through PushManager.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.doquestion.action.JsonRequestHelper;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.QuesRecommendBean;
import com.obdera.accmobile.newexam.parser.NewExamResponseParser;
import com.obdera.accmobile.personal.view.SettingDownloadView;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.jpush.service.PushManager;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * Serves as the click listener for the plain setting rows, dispatching on view id in onClick.
 */
public class SettingMainActivity<S> extends BaseModelActivity implements View.OnClickListener {


    /**
     * Row that opens the feedback chat page, only when a network is available.
     */
    private View chatView;
    /**
     * 关于
     */
    private View aboutusView;
    /**
     * 给我们评分
     */
    private View praiseView;
    /**
     * 注销
     */
    private TextView logoutText;
    /**
     * Row that opens SettingMoreActivity.
     */
    private View moreView;

    /**
     * Mirrors the stored receive-message flag and starts or stops the push service when toggled.
     */
    private CheckBox messageCheck;
    /**
     * Daily recommendation reminder switch, shown only to logged-in users; its stored flag is
     * written only by the request callbacks below, never by the click itself.
     */
    private CheckBox recommendCheck;
    /**
     * Looked up in findViews and refreshed on every onResume.
     */
    private SettingDownloadView downloadView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main_setting);
    }


    /**
     * 打开其他activity
     *
     * @param c
     */
    private void openActivity(Class<?> c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    /**
     * 注册版本标签
     */
    private void registerVersionTag() {
        Set<String> tags = new HashSet<String>();

        // With a version code of 42, for example, the tag becomes "VersionCode_42".
        String tagVersion = String.format("VersionCode_%d",
                PhoneUtil.getVersionCode(context));
        tags.add(tagVersion);

        // The current user id is sent as the alias, so the tag set is tied to whoever is logged in
        // at the time of the call.
        PushManager.getInstance().setAliasAndTags(context,
                UserSession.getUserId(),
                tags);
    }


    private void openAboutActivity() {
        AboutActivity.start(this);
    }


    /**
     * Handles the reply to turning the reminder off. Calling setChecked on rollback does not fire
     * the checkbox's OnClickListener, so restoring the box does not send another request.
     */
    JsonRequestHelper.ResultCallback disableRecommendCallback = new JsonRequestHelper.ResultCallback() {
        @Override
        public void onSuccess(String s) {
            NewExamResponseParser<CommonBean> parser = new NewExamResponseParser<CommonBean>();
            List<CommonBean> data = parser.parseCommon(s);
            // A null or empty parse result changes nothing: the checkbox keeps the user's new
            // state and the stored flag is not updated.
            if (data != null && data.size() > 0) {
                // Only code "1" counts as success; any other code restores the box to checked and
                // shows the failure toast.
                if ("1".equals(data.get(0).getCode())) {
                    // 存储设置状态
                    AppPreferences.getInstance2().setReceiveRecommendMsg(false);
                } else {
                    recommendCheck.setChecked(true);
                    ToastUtil.showCentered(ModelApplication.instance.getApplicationContext(), "取消每日推题提醒失败");
                }
            }
        }

        @Override
        public void onFailure(String error) {
            recommendCheck.setChecked(true);
            ToastUtil.showCentered(ModelApplication.instance.getApplicationContext(), "取消每日推题提醒失败");
        }
    };
    /**
     * Mirror of disableRecommendCallback for turning the reminder on: success stores true, and any
     * other outcome unchecks the box again.
     */
    JsonRequestHelper.ResultCallback enableRecommendCallback = new JsonRequestHelper.ResultCallback() {
        @Override
        public void onSuccess(String s) {
            NewExamResponseParser<CommonBean> parser = new NewExamResponseParser<CommonBean>();
            List<CommonBean> data = parser.parseCommon(s);
            if (data != null && data.size() > 0) {
                if ("1".equals(data.get(0).getCode())) {
                    // 存储设置状态
                    AppPreferences.getInstance2().setReceiveRecommendMsg(true);
                } else {
                    recommendCheck.setChecked(false);
                    ToastUtil.showCentered(ModelApplication.instance.getApplicationContext(), "开启每日推题提醒失败");
                }
            }
        }

        @Override
        public void onFailure(String error) {
            recommendCheck.setChecked(false);
            ToastUtil.showCentered(ModelApplication.instance.getApplicationContext(), "开启每日推题提醒失败");
        }
    };

    /**
     * Receives the checkbox state after the click has toggled it, so true means the user just
     * switched the reminder on. The two branches differ only in the endpoint property appended to
     * the courseapi base URL and in which callback handles the reply.
     */
    public void updateBlackList(boolean isCancelCancelPush) {
        String url = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        JsonRequestHelper.ResultCallback callback;
        HashMap<String, String> params;
        // Example: the box was unchecked and is tapped, so isChecked() is true; the
        // CANCEL_BLACK_LIST endpoint is used and enableRecommendCallback stores true on success.
        if (isCancelCancelPush) {
            // 如果当前处于已经取消了推送，则要打开推送
            url += AssetConfig.getInstance().getProperties().getProperty("CANCEL_BLACK_LIST");
            callback = enableRecommendCallback;
            params = buildRequestParams();
        } else {
            // 如果当前处于没有取消推送，则要取消推送
            url += AssetConfig.getInstance().getProperties().getProperty("ADD_BLACK_LIST");
            callback = disableRecommendCallback;
            params = buildRequestParams();
        }
        JsonRequestHelper.sendJsonRequest(1, url, params, callback);
    }


    /**
     * 初始化界面
     */
    @Override
    protected void findViews() {
        messageCheck = (CheckBox) findViewById(R.id.message_check);
        recommendCheck = (CheckBox) findViewById(R.id.message_recommend_check);
        RelativeLayout recommendCheckLayout = (RelativeLayout) findViewById(R.id.rl_recommend_check);
        chatView = findViewById(R.id.chat_setting);
        aboutusView = findViewById(R.id.aboutus_setting);
        praiseView = findViewById(R.id.praise_setting);
        moreView = findViewById(R.id.more_setting);
        logoutText = (TextView) findViewById(R.id.tv_loginout);
        // The logout text and the recommendation row are only meaningful with a user session, so
        // both are hidden when no one is logged in.
        if (UserSession.isLogin()) {
            logoutText.setVisibility(View.VISIBLE);
            recommendCheckLayout.setVisibility(View.VISIBLE);
        } else {
            logoutText.setVisibility(View.GONE);
            recommendCheckLayout.setVisibility(View.GONE);
        }
        // titleBar comes from the base activity; the right button is hidden because this screen
        // has no action for it.
        titleBar.getTitle_text().setText("设置");
        titleBar.getRight_button().setVisibility(View.GONE);
        // Initial switch states come from local preferences; the recommendation switch may be
        // corrected later by the server reply to requestPushState.
        if (AppPreferences.getInstance2().isReceiveMsg()) {
            messageCheck.setChecked(true);
        } else {
            messageCheck.setChecked(false);
        }
        if (AppPreferences.getInstance2().isReceiveRecommendMsg()) {
            recommendCheck.setChecked(true);
        } else {
            recommendCheck.setChecked(false);
        }

        downloadView = (SettingDownloadView) findViewById(R.id.setting_download_layout);
    }

    /**
     * Builds the common parameters for both recommendation requests; the same map is rebuilt on
     * each call, so the time field is current.
     */
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> map = new HashMap<>();
        String reTime = DateUtil.formatDateTime(new Date());
        String reVersion = PhoneUtil.getVersionName(BaseApplication.instance);
        String reUserId = UserSession.getUserId();
        String longTime = AppPreferences.getInstance2().getLongtime();
        // The pkey signature is the MD5 of userId, versionName, the literal "1", the formatted
        // time, the stored token and the PERSONAL_KEY3 property, concatenated in that order. It
        // reuses the same reTime and "1" that are sent as time and platformSource, so those values
        // must stay in step. ltime is sent but not signed.
        String reSign = Md5Util.md5Utf8Hex(reUserId + reVersion + "1" + reTime + AppPreferences.getInstance2().getToken() + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
        map.put("version", reVersion);
        map.put("userID", reUserId);
        map.put("time", reTime);
        map.put("ltime", longTime);
        map.put("platformSource", "1");
        map.put("pkey", reSign);
        return map;
    }

    /**
     * Applies the server's reminder state on load: enablePush "0" means the reminder is on, and
     * any other value means it is off; both the checkbox and the stored flag are overwritten.
     */
    JsonRequestHelper.ResultCallback recommendStateCallback = new JsonRequestHelper.ResultCallback() {
        @Override
        public void onSuccess(String s) {
            NewExamResponseParser<QuesRecommendBean> parser = new NewExamResponseParser<QuesRecommendBean>();
            List<QuesRecommendBean> data = parser.parseQuesRecommend(s);
            if (data != null && data.size() > 0) {
                if ("0".equals(data.get(0).getEnablePush())) {
                    recommendCheck.setChecked(true);
                    // 存储设置状态
                    AppPreferences.getInstance2().setReceiveRecommendMsg(true);
                } else {
                    recommendCheck.setChecked(false);
                    // 存储设置状态
                    AppPreferences.getInstance2().setReceiveRecommendMsg(false);
                }
            }
        }

        // A failed state request leaves the checkbox as loaded from preferences in findViews.
        @Override
        public void onFailure(String error) {

        }
    };

    public void requestPushState() {
        String url = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        url += AssetConfig.getInstance().getProperties().getProperty("OBTAIN_STATE");
        JsonRequestHelper.sendJsonRequest(1, url,
                buildRequestParams(), recommendStateCallback);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        chatView.setOnClickListener(this);
        aboutusView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // Uses a checked-change listener, so it reacts to every change of the box, including ones
        // made in code, not only to user taps.
        messageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // 存储设置状态
                    AppPreferences.getInstance2().setReceiveMsg(true);
                    // Enabling re-initialises the push service and then re-registers the version
                    // tag for the current user.
                    PushManager.getInstance().init(context);
                    // 注册版本标签
                    registerVersionTag();
                } else {
                    AppPreferences.getInstance2().setReceiveMsg(false);
                    PushManager.getInstance().stopPush(context);
                }
            }

        });
        // A click listener rather than a checked-change listener, so only user taps send a
        // request; the box has already toggled when this runs.
        recommendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(SettingMainActivity.this)) {
                    // 异步请求
                    updateBlackList(recommendCheck.isChecked());
                } else {
                    // Without a network no request is sent, yet the box keeps its toggled state
                    // and the stored flag is not changed.
                    ToastUtil.showCentered(ModelApplication.instance.getApplicationContext(), R.string.no_net);
                }
            }
        });

    }


    @Override
    protected void initData() {
        // Sets context before the listeners and helpers that use it run.
        context = this;
        // 注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // 意见反馈
            case R.id.chat_setting:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(context, ChatWebActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK makes the chat page start in a new task rather than
                    // on top of this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // 请连接网络
                    ToastUtil.showShort(context, "请链接网络");
                }
                break;
            // 关于
            case R.id.aboutus_setting:
                openAboutActivity();
                break;
            // 给我们好评
            case R.id.praise_setting:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.error(tag, "onClick: 请先安装应用市场（如：google player、豌豆荚、360手机助手等）" + e.getMessage());
                }
                break;
            // 更多设置
            case R.id.more_setting:
                openActivity(SettingMoreActivity.class);
                break;
            // 注销
            case R.id.tv_loginout:
                // Logging out clears the stored user id, runs LoginHelper.logout and closes the
                // screen.
                logoutText.setVisibility(View.GONE);
                ToastUtil.showCentered(this, context.getResources().getString(R.string.setting_logout));
                UserSession.setUserId("");
                LoginHelper.logout();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, then this activity is removed from EventBus.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each return to the screen so the download section shows current data.
        downloadView.refresh();
    }

    @Override
    protected void loadData() {
        // Runs the base load steps first, then requestData fetches the server-side reminder state.
        beforeLoadData();
        super.loadData();
        requestData();
    }

    /**
     * Overridable hook; here it only requests the reminder state.
     */
    protected void requestData() {
        requestPushState();
    }
}
