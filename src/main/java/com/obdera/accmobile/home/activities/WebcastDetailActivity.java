/*
 * Shows a webcast's detail page in a web view, with a bottom action bar whose single visible
 * action (enter live, remind, follow/replay, appointment, buy) follows the course's free flag,
 * play flag and login state. initData builds a WebCastBean from a push payload or from the extras
 * that start() writes. loadData then loads the web page and either fetches the full course detail
 * (push or message entry while logged in) or asks the server for the current play flag.
 * updatePlayState turns those fields into one of the state constants and may start a follow, buy
 * or detail query, and refreshViews redraws the bar from the shared fields state and webCast.
 * Button clicks first require login, then change follow/remind on the server, open a replay, pick
 * a live room or add the course to the cart.
 */
package com.obdera.accmobile.home.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.ResultChecker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.common.widget.CustomDialog;
import com.obdera.accmobile.home.entity.LiveState;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.request.LiveStateRequest;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.forum.WebcastUrlFactory;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.newliving.request.LiveCourseApi;
import com.obdera.accmobile.newliving.entity.LivingBaseBean;
import com.obdera.accmobile.newliving.entity.LivingDetailBean;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.newliving.callback.EmptyListener;
import com.obdera.accmobile.newliving.callback.RoomClickListener;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.obdera.web.widget.X5ProgressWebView;

import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 视频直播详情页
 */
public class WebcastDetailActivity<S> extends BaseModelActivity implements View.OnClickListener {
    /**
     * Shows the server-side detail page whose address loadWebUrl builds and keeps in webUrl.
     */
    private X5ProgressWebView webView;
    private TextView replayView, followView, livingView, buyView, makeView, remindView;
    private View dividerLine;
    private LinearLayout replayLayout;// 回看布局
    /**
     * Central model shared by every callback: loadLivingDetail replaces it wholesale, and other
     * responses change its playFlag, isSale, isFollow and remind fields in place before
     * refreshViews reads them.
     */
    private WebCastBean webCast;
    private boolean fromJpush;// 来自极光推送
    private boolean fromMessage;// 来自消息
    private DialogUtils livingHelper;
    /**
     * Last result of refreshPlayFlag; it stays null until that request succeeds, and the replay
     * button refuses to act while it is null because it needs its VID.
     */
    private LiveState liveState;
    /**
     * Current bar mode, one of the state constants below; only refreshViews reads it, so setState
     * alone leaves the screen unchanged until the next redraw.
     */
    private int state;
    private ShoppingRequest cartRequest;
    /**
     * Set as soon as a detail request starts, so the playFlag 2 branch of updatePlayState fetches
     * the detail at most once and does not loop back into loadLivingDetail.
     */
    private boolean detailLoaded;
    private String webUrl;
    private LoadingDialog loadingDialog;
    /**
     * Bar modes read by refreshViews; stateNone matches no case there, so all five action views
     * stay hidden.
     */
    private final int stateNone = -1;
    private final int stateLiving = 1;
    private final int stateReplay = 2;
    private final int stateFollow = 3;
    private final int stateMake = 4;
    private final int stateBuy = 5;
    private final int stateRemind = 6;

    /**
     * 进入直播详情界面
     */
    public static void start(Context activity, String courseId, boolean fromJpush, boolean fromMessage) {
        // NEW_TASK lets callers pass an application or service Context rather than an Activity.
        Intent intent = new Intent(activity, WebcastDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Placeholder bean holding only the id, marked free with playFlag 2; the real course
        // fields arrive later from loadLivingDetail.
        WebCastBean webCast = new WebCastBean();
        webCast.setIsFree(1);
        webCast.setPlayFlag(2);
        try {
            // A null or non-numeric courseId such as "abc" makes parseInt throw, the catch logs
            // it, and the activity is never started.
            webCast.setId(Integer.parseInt(courseId));
            intent.putExtra("webCastBean", webCast);
            intent.putExtra("jpush", fromJpush);
            intent.putExtra("isMessage", fromMessage);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.detail);
        // The title bar's right button is relabelled as refresh; setListeners wires it to
        // refreshPlayFlag.
        titleBar.getTitle_text().setText(R.string.webcast_title);
        titleBar.getRight_button().setText(R.string.refresh);
        replayView = (TextView) findViewById(R.id.tv_living_replay);
        followView = (TextView) findViewById(R.id.rightView);
        dividerLine = findViewById(R.id.divider_line);
        buyView = (TextView) findViewById(R.id.tv_webcast_buy);
        livingView = (TextView) findViewById(R.id.tv_webcast_living);
        makeView = (TextView) findViewById(R.id.tv_webcast_make);
        remindView = (TextView) findViewById(R.id.tv_webcast_remind);
        replayLayout = (LinearLayout) findViewById(R.id.ll_webast_replay);
    }

    /**
     * 隐藏加载动画
     */
    public void dismissLoading() {
        // Dismissal is wrapped in try/catch because a dialog whose window is already gone can
        // throw on dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The superclass finish runs first, then fromJpush is passed to
        // JpushActionHelper.startSplashIfIdle.
        JpushActionHelper.startSplashIfIdle(this, fromJpush);
    }

    @Override
    protected void setListeners() {
        replayView.setOnClickListener(this);
        followView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        livingView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        // The refresh button skips the fast-click and login checks in onClick and goes straight to
        // a play-flag query.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                refreshPlayFlag();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 极光推送 获取课程Id
            PushMessage pushMessage = PushHelper.parsePushIntent(getIntent());
            if (pushMessage.isRead()) {
                String extras = pushMessage.getExtras();
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                    String zbId = jsonObject1.getString("zbId");
                    webCast = new WebCastBean();
                    webCast.setIsFree(1);
                    webCast.setPlayFlag(2);
                    webCast.setId(Integer.parseInt(zbId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Push entry is recorded even when parsing failed; loadData uses it to choose the
                // detail request.
                fromJpush = true;
            } else {
                fromJpush = JpushActionHelper.isFromJpush(intent);
                // Normal entry reads the bean and message flag under the same extra keys that
                // start() writes.
                webCast = (WebCastBean) getIntent().getSerializableExtra("webCastBean");
                fromMessage = getIntent().getBooleanExtra("isMessage", false);
            }

        }

        // Nothing can be shown without a bean, so the activity finishes before registering with
        // EventBus.
        if (webCast == null) {
            finish();
            return;
        }
        // 注册EventBus
        EventBus.getDefault().register(this);

        // Shared helper used for the replay check, live room selection and opening the webcast.
        livingHelper = new DialogUtils<>();

    }

    /**
     * 回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the LoginActivity launched from showLoginDialog. Result 1 shows a
        // payment toast only when playFlag is 2, result 3 is silent, and both redraw from the new
        // login state; any other result returns without redrawing.
        if (requestCode == 0) {
            switch (resultCode) {
                case 1:
                    if (webCast != null && webCast.getPlayFlag() == 2) {
                        ToastUtil.showShort(WebcastDetailActivity.this, "支付成功");
                    }
                    break;
                case 3:
                    break;
                default:
                    return;
            }

            updatePlayState();// 显示对应的布局

        } else if (requestCode == 1) {
            String msg = null;
            switch (resultCode) {

                // 被请出了该教室
                case 2:
                    msg = "你被请出了该教室!!!";
                    break;
                // 别的地方登录了该账号
                case 3:
                    msg = "你的帐户在其他地方登录!!!";
                    break;
                // 请求异常
                case 4:
                    msg = "请求异常!!!";
                    break;
                // 长连接连接异常
                case 5:
                    msg = "长连接连接异常!!!";
                    break;
                default:
                    return;
            }
            ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onClick(View view) {
        // Tracking runs before the fast-click check, so ignored double taps are still tracked.
        ViewClickTracker.onClick(view);
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.rightView:// 关注
                // checkLogin returns true when the user is not logged in and has already shown the
                // login dialog, so the action stops here.
                if (checkLogin()) {
                    break;
                }
                if (null == webCast) {
                    return;
                }
                // The follow button flips isFollow only; the remind button below flips the same
                // field and then also adds or cancels the reminder.
                toggleFollow(false);
                break;
            case R.id.tv_webcast_remind:// 提醒
                if (checkLogin()) {
                    break;
                }
                toggleFollow(true);
                break;
            case R.id.tv_living_replay:
                if (checkLogin()) {
                    break;
                }
                new TaskLoader<>("zb", null);
                if (liveState == null) {
                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_replay_state_error);
                    break;
                }
                // The replay is checked by the VID from the last play-flag response, and onReset
                // opens the free player with the course name, mobile video URL and the detail page
                // URL.
                livingHelper.checkReplay(this, liveState.getVID(), new EmptyListener() {
                    @Override
                    public void onReset() {
                        Intent intent = new Intent(WebcastDetailActivity.this, FreePlayerActivity.class);
                        intent.putExtra("title", webCast.getCourseName());
                        intent.putExtra("url", webCast.getMobileVideoUrl());
                        intent.putExtra("webUrl", webUrl);
                        intent.putExtra("from", FreePlayerActivity.sPlayMode);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_webcast_buy:
                if (checkLogin()) {
                    break;
                }
                submitCartOrder();
                break;
            case R.id.tv_webcast_living:// 进入直播
                if (checkLogin()) {
                    break;
                }
                if (webCast != null) {
                    // Uses PageTracker.currentActivity rather than this. Closing the room picker
                    // opens the webcast directly, while picking a room enters that room.
                    livingHelper.checkRoom(PageTracker.currentActivity, webCast.getZbCode(), webCast.getRoomNum(),
                            DialogUtils.DEFAULT_VALUE, new RoomClickListener() {

                                @Override
                                public void onClose() {
                                    super.onClose();
                                    livingHelper.openWebCast(PageTracker.currentActivity, webCast);
                                }

                                @Override
                                public void onRoomSelected(String s, NewLiveClassInfo.RoomBean roomBean) {
                                    super.onRoomSelected(s, roomBean);
                                    livingHelper.enterRoom(s, roomBean, PageTracker.currentActivity);
                                }
                            });
                } else {
                    ToastUtil.showShort(this, R.string.living_state_error);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Runs before the null and network checks, and loadWebUrl does its own null check, so the
        // page load is attempted even when offline.
        loadWebUrl();
        if (webCast == null) {
            return;
        }
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.showShort(this, R.string.global_no_internet);
            return;
        }
        // Push or message entry while logged in needs the full course detail, such as zbCode,
        // remind and price, and loadLivingDetail then sets the state itself. Every other entry
        // only asks for the play flag.
        if ((fromJpush || fromMessage) && UserSession.isLogin()) {
            loadLivingDetail(UserSession.getUserId(), webCast.getId());
            return;
        }
        refreshPlayFlag();
    }

    /**
     * 加载直播详情
     */
    private void loadLivingDetail(String uid, int zbId) {
        // Set before the request is sent, so a failed request still counts as loaded.
        detailLoaded = true;
        LiveCourseApi.getInstance().getLiveCourseDetail(uid, zbId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Handing the subscription to the base activity lets it be disposed with the
                // screen.
                addDisposable(disposable);
            }

            @Override
            public void onNext(String response) {
                Logger.log(tag, "getLivingDetail onNext:" + response);
                try {
                    LivingDetailBean bean = GsonHelper.getInstance().fromJson(LivingDetailBean.class, response);
                    if (bean != null && bean.getResult() != null && bean.getResult().getInfo() != null) {
                        // The server bean replaces the placeholder, so every later read of zbCode,
                        // isFollow, remind or price uses server data.
                        webCast = bean.getResult().getInfo();

                        // Maps playFlag 1 to live, 2 to remind, 3 to replay and 4 to appointment.
                        // Unlike updatePlayState, playFlag 3 always shows replay here even when
                        // logged in, and any other value leaves the bar unchanged.
                        if (1 == webCast.getPlayFlag()) {
                            switchState(stateLiving);
                        } else if (2 == webCast.getPlayFlag()) {
                            switchState(stateRemind);
                            // Push entry double-checks the live flag. The resulting
                            // updatePlayState sees detailLoaded already true, so it shows remind
                            // without fetching the detail again.
                            if (fromJpush) {
                                refreshPlayFlag();
                            }
                        } else if (3 == webCast.getPlayFlag()) {
                            switchState(stateReplay);
                        } else if (4 == webCast.getPlayFlag()) {
                            switchState(stateMake);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure hides every action button.
                    switchState(stateNone);
                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.error_data);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.error_data);
                switchState(stateNone);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置加载直播状态
     */
    private void switchState(int state) {
        // Keeps the stored mode and the visible bar in step; use this instead of setState whenever
        // the screen must change now.
        setState(state);
        refreshViews();
    }

    /**
     * 查询课程是否已购买
     *
     * @param courseId 课程ID
     */
    private void queryBuyStatus(String courseId, String zbId) {
        if (NetworkUtil.isConnected(this)) {
            // Reuses the shared request template, adds the course and webcast ids, and turns it
            // into a URL.
            RequestParams params = LiveRequest.GET_ISBUYZBCOURSE;
            params.addParam("selcourseId", courseId);
            params.addParam("zbID", zbId);
            String url = WebcastUrlFactory.getInstance().getUrl(params);
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.v(tag, response);
                    // Starts from isSale 2 and overwrites it only when the response passes
                    // ResultChecker. optInt gives 0 when isBuy is missing, so a successful reply
                    // without that key sets isSale to 0.
                    webCast.setIsSale(2);
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            if (ResultChecker.isSuccess(response)) {
                                JSONObject object = new JSONObject(response);
                                int isBuy = object.optInt("isBuy");
                                webCast.setIsSale(isBuy);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Redraws whether or not parsing succeeded; the error listener below does the
                    // same after resetting isSale to 2.
                    refreshViews();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v(tag, error.toString());
                    webCast.setIsSale(2);
                    refreshViews();
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            ToastUtil.showShort(this, R.string.global_no_internet);
        }
    }

    /**
     * Property name under which AssetConfig holds the key appended to the follow signature.
     */
    private static final String PKEY = "PERSONAL_KEY3";

    /**
     * 填充直播关注参数
     * <p>pkey=sign(userid+id+isFollow+platformSource+version+time+tokey+pkey)</p>
     */
    private void fillSignParams(Map<String, String> params, String id, String isFollow) {
        // The signature is the MD5 hex of the UTF-8 concatenation
        // uid+id+isFollow+platformSource+version+time+token+key, in that order. For uid U, id 7,
        // isFollow 2, version V, time T, token K and key P, the hashed string is "U721VTKP". The
        // token and key are only hashed, ltime is sent but not hashed, and the server needs the
        // same time string that was hashed.
        String ltime = AppPreferences.getInstance2().getLongtime();
        String platformSource = "1";
        String version = PhoneUtil.getVersionName(WebcastDetailActivity.this);
        String time = DateUtil.formatDateTime(new Date());
        String tokey = AppPreferences.getInstance2().getToken();
        String uid = UserSession.getUserId();
        String pkey = AssetConfig.getInstance().getProperties().getProperty(PKEY);
        String sign = uid + id + isFollow + platformSource + version + time + tokey + pkey;
        String pkey_str = Md5Util.md5Utf8Hex(sign);
        params.put("id", id);
        params.put("isFollow", isFollow);
        params.put("userid", uid);
        params.put("ltime", ltime);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", time);
        params.put("pkey", pkey_str);
    }

    /**
     * 关注、提醒
     *
     * @param remind true:提醒
     */
    private void toggleFollow(final boolean remind) {
        if (NetworkUtil.isConnected(this)) {
            String url = WebcastUrlFactory.getInstance().getFollowUrl(LiveRequest.GET_FOLLOWANDCANCELZBCOURSE);
            // isFollow "1" means followed and "2" means not followed. The opposite is sent, so "1"
            // gives "2", while "2", null or any other value gives "1".
            String isFollow = webCast.getIsFollow();

            // 如果isFollow参数为1则表示是关注（点击后取消关注）为2则是取消关注(点击后是关注)
            boolean follow = "1".equals(isFollow);
            isFollow = follow ? "2" : "1";
            StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.v(tag, response);
                    // The local flag is flipped from its current value rather than from the value
                    // sent; the two agree because both come from the same field.
                    if (ResultChecker.isSuccess(response)) {
                        if ("1".equals(webCast.getIsFollow())) {
                            webCast.setIsFollow("2");
                            // For the remind button a successful unfollow chains into cancelRemind
                            // and a successful follow into addRemind, and those calls show their
                            // own toasts.
                            if (remind) {
                                cancelRemind(UserSession.getUserId(), webCast.getId());
                            } else {
                                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_fllow_cancel_success);
                            }
                        } else {
                            webCast.setIsFollow("1");
                            if (remind) {
                                addRemind(UserSession.getUserId(), webCast.getId());
                            } else {
                                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_fllow_add_success);
                            }
                        }
                        refreshViews();
                    } else {
                        showFollowError();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v(tag, error.toString());
                    showFollowError();
                }
            });
            try {
                // getParams is declared to throw AuthFailureError. fillSignParams writes the
                // signed fields into the map it returns.
                Map<String, String> params = request.getParams();
                fillSignParams(params, String.valueOf(webCast.getId()), isFollow);
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            ToastUtil.showCentered(ModelApplication.getAppContext(), R.string.global_no_internet);
        }

    }

    public void showLoading(String msg) {
        // The dialog is created once and reused, and any showing copy is dismissed before it is
        // shown again with the new message.
        if (WebcastDetailActivity.this != null && !WebcastDetailActivity.this.isFinishing() && loadingDialog == null) {
            loadingDialog = new LoadingDialog(WebcastDetailActivity.this);
        }
        dismissLoading();
        loadingDialog.setMessage(msg).setHorizontalLayout(false)
                .show();
    }

    /**
     * 提醒直播
     */
    private void addRemind(String uid, int zbId) {
        // Sets the mode without redrawing; the bar changes only in the success branch below
        // through refreshViews.
        setState(stateRemind);
        LiveCourseApi.getInstance().applyLiveCourse(uid, zbId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(String response) {
                Logger.log(tag, "getLivingRemindAdd onNext:" + response);
                try {
                    LivingBaseBean bean = GsonHelper.getInstance().fromJson(LivingBaseBean.class, response);
                    if (bean != null && bean.getResult() != null) {
                        LivingBaseBean.Bean result = bean.getResult();
                        // Status "1" sets remind to 1, so refreshViews labels the button with the
                        // cancel text. Any other status shows the server message, or the generic
                        // failure text when msg is null.
                        if ("1".equals(result.getStatus())) {
                            ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_add_sucess);
                            // 设置直播状态
                            webCast.setRemind(1);
                            refreshViews();
                        } else {
                            if (result.getMsg() != null) {
                                ToastUtil.showShort(ModelApplication.getAppContext(), result.getMsg());
                            } else {
                                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_add_fail);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_add_fail);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_add_fail);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 取消提醒直播
     */
    private void cancelRemind(String uid, int zbId) {
        // Same flow as addRemind, but success stores remind 2 so the button switches back to the
        // add text.
        setState(stateRemind);
        LiveCourseApi.getInstance().cancelLiveCourse(uid, zbId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(String response) {
                Logger.log(tag, "getLivingRemindCancel onNext:" + response);
                try {
                    LivingBaseBean bean = GsonHelper.getInstance().fromJson(LivingBaseBean.class, response);
                    if (bean != null && bean.getResult() != null) {
                        LivingBaseBean.Bean result = bean.getResult();
                        if ("1".equals(result.getStatus())) {
                            ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_cancel_sucess);
                            // 设置直播状态
                            webCast.setRemind(2);
                            refreshViews();
                        } else {
                            if (result.getMsg() != null) {
                                ToastUtil.showShort(ModelApplication.getAppContext(), result.getMsg());
                            } else {
                                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_cancel_fail);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_cancel_fail);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_remind_cancel_fail);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 刷新直播属性
     */
    private void refreshPlayFlag() {
        // Without a bean there is nothing to query, and no loading dialog is shown.
        if (null == webCast) {
            return;
        }
        // The loading dialog is dismissed in updatePlayState, which both listener paths call.
        showLoading(getString(R.string.refresh_living_content));
        RequestParams params = LiveRequest.GET_ZB_PLAYFLAG;
        params.addParam("zbID", Integer.toString(webCast.getId()));
        String url = new WebcastUrlFactory().getUrl(params);

        LiveStateRequest liveStateRequest = new LiveStateRequest(url, new LiveStateRequest.LiveStateListener() {
            @Override
            public void onLiveState(LiveState liveState) {
                // The response is kept for the replay button. A non-empty flag is parsed into
                // webCast.playFlag and the changed bean is posted on EventBus under the tag
                // "refrse_zbplay" so other screens can refresh.
                WebcastDetailActivity.this.liveState = liveState;
                if (!TextUtils.isEmpty(WebcastDetailActivity.this.liveState.getPlagFlag())) {
                    int playFlag = Integer.parseInt(WebcastDetailActivity.this.liveState.getPlagFlag());
                    WebcastDetailActivity.this.webCast.setPlayFlag(playFlag);
                    // 通知其它页面刷新
                    EventBus.getDefault().post(WebcastDetailActivity.this.webCast, "refrse_zbplay");
                }
                updatePlayState();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the bar is still rebuilt from the playFlag already in webCast.
                ToastUtil.showCentered(WebcastDetailActivity.this, msg);
                updatePlayState();
            }
        });

        liveStateRequest.send();

    }

    /**
     * 加载web显示直播信息
     */
    private void loadWebUrl() {
        if (null == webCast) {
            return;
        }
        // Builds the detail page URL from the webcast id; this URL is also handed to the replay
        // player.
        RequestParams params = LiveRequest.GET_LIVEDETAIL;
        params.addParam("id", webCast.getId() + "");
        webUrl = WebcastUrlFactory.getInstance().getUrl(params);
        Logger.log(tag, "WebcastTypeUrl url: " + webUrl);
        webView.webView.loadUrl(webUrl);
    }

    /**
     * 设置状态--内容控制
     */
    private void updatePlayState() {
        // Decision table: a free course with playFlag 1 shows live, 2 shows remind when logged in,
        // 3 shows follow when logged in or replay otherwise, and 4 shows appointment. A paid
        // course shows buy when logged in. iState starts at 1, which equals stateLiving, so a free
        // playFlag 2 course viewed logged out, or a paid course viewed logged out, reaches
        // switchState(1) and shows the live button.
        dismissLoading();
        if (webCast != null) {
            int iState = 1;
            if (1 == webCast.getIsFree()) {// 直播类型 1：免费
                int playFlag = webCast.getPlayFlag();
                if (1 == playFlag) {// 直播中
                    switchState(stateLiving);
                    // Beans built by start() or from a push have no zbCode, which the live-room
                    // picker needs, so the full detail is fetched.
                    if (TextUtils.isEmpty(webCast.getZbCode())) {
                        loadLivingDetail(UserSession.getUserId(), webCast.getId());
                    }
                    return;
                } else if (2 == playFlag) {
                    if (UserSession.isLogin()) {
                        switchState(stateRemind);
                        if (!detailLoaded) {
                            loadLivingDetail(UserSession.getUserId(), webCast.getId());
                        }
                        return;
                    }
                } else if (3 == playFlag) {
                    if (UserSession.isLogin()) {
                        switchState(stateFollow);
                        // The follow state is only queried when unknown; queryFollowStatus fills
                        // it and redraws.
                        if (TextUtils.isEmpty(webCast.getIsFollow())) {
                            queryFollowStatus();
                        }
                        return;
                    }
                    iState = stateReplay;
                } else if (4 == playFlag) {
                    iState = stateMake;
                } else {
                    // An unknown free playFlag leaves the bar as it was, with the loading dialog
                    // already dismissed.
                    return;
                }
            } else if (UserSession.isLogin()) {// 收费直播
                // The buy button is shown right away with the price, and the buy-status query
                // redraws again when it answers.
                switchState(stateBuy);
                queryBuyStatus(webCast.getSelcourseId(), Integer.toString(webCast.getId()));
                return;
            }
            switchState(iState);
        }
    }

    // 设置状态
    public void setState(int state) {
        // Stores the mode only; refreshViews must run for the bar to change.
        this.state = state;
    }

    /**
     * 刷新内容控制
     */
    private void refreshViews() {
        // All five action views are hidden first, so at most one block shows per mode. followView
        // and dividerLine change only in the replay and follow modes, so in every other mode they
        // keep whatever visibility they had.
        livingView.setVisibility(View.GONE);
        buyView.setVisibility(View.GONE);
        makeView.setVisibility(View.GONE);
        remindView.setVisibility(View.GONE);
        replayLayout.setVisibility(View.GONE);
        switch (state) {
            case stateLiving:
                livingView.setVisibility(View.VISIBLE);
                break;
            case stateReplay:// 回看视频
                replayLayout.setVisibility(View.VISIBLE);
                // Replay shows the replay row without the follow button or its divider.
                followView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                break;
            case stateFollow:// 关注
                // isFollow "1" offers to unfollow; "2", empty or null offers to follow.
                if ("1".equals(webCast.getIsFollow())) {// 1是关注，2是未关注
                    followView.setText(R.string.living_fllow_cancel);
                } else {
                    followView.setText(R.string.living_fllow_add);
                }
                replayLayout.setVisibility(View.VISIBLE);
                followView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                break;
            case stateMake:
                makeView.setVisibility(View.VISIBLE);
                break;
            case stateBuy:
                buyView.setVisibility(View.VISIBLE);
                // The price is formatted into the buy label's string resource.
                buyView.setText(getString(R.string.living_buy, webCast.getPrice()));
                break;
            case stateRemind:
                // remind 1 offers cancellation; any other value offers to set a reminder.
                if (webCast.getRemind() == 1) {
                    remindView.setText(R.string.living_remind_cancel);
                } else {
                    remindView.setText(R.string.living_remind_add);
                }
                remindView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_webcast_detail_layout);

    }

    /**
     * 检查是否登录
     *
     * @return true:未登录
     */
    private boolean checkLogin() {
        // The return is inverted: true means the user is NOT logged in and the login dialog is now
        // showing.
        if (!UserSession.isLogin()) {
            showLoginDialog();
            return true;
        }
        return false;
    }

    /**
     * 提示操作失败
     */
    private void showFollowError() {
        // Runs only when the request failed, so isFollow still holds the old value. "1" means an
        // unfollow attempt failed and anything else means a follow attempt failed.
        if ("1".equals(webCast.getIsFollow())) {// 1是关注，2是未关注
            ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_fllow_cancel_fail);
        } else {
            ToastUtil.showShort(ModelApplication.getAppContext(), R.string.living_fllow_add_fail);
        }
    }

    /**
     * 查询课程是否关注
     */
    private void queryFollowStatus() {
        // Asks the server whether the current user follows this webcast and stores the answer in
        // webCast.isFollow.
        RequestParams params = LiveRequest.GET_ISFOLLOW;
        params.addParam("id", Integer.toString(webCast.getId()));
        String url = WebcastUrlFactory.getInstance().getUrl(params);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v(tag, response);
                try {
                    boolean success = ResultChecker.isSuccess(response);
                    // Defaults to "2". On success optString returns "" when isFollow is missing,
                    // which leaves the flag empty so the next updatePlayState in the follow mode
                    // queries again.
                    String isFollow = "2";// 未关注
                    if (success) {
                        JSONObject object = new JSONObject(response);
                        isFollow = object.optString("isFollow");

                    }
                    webCast.setIsFollow(isFollow);
                } catch (Exception e) {
                    e.printStackTrace();
                    webCast.setIsFollow("2");
                }
                refreshViews();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(tag, error.toString());
                // A network error is treated as not followed, so the button offers to follow.
                webCast.setIsFollow("2");
                refreshViews();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 显示登录的Dialog
     */
    private void showLoginDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        // The dialog is shown before its texts and listeners are set.
        dialog.show();
        dialog.setMessage("您需要登录后才能使用");
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(this.getResources().getColor(R.color.text_black1_color));
        dialog.setBuyText("立即登录");
        dialog.setBuyTextColor(this.getResources().getColor(R.color.main_color));
        // 点击去登录
        dialog.setBuyListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(WebcastDetailActivity.this, LoginActivity.class);
                // Request code 0 brings the login result back to onActivityResult, which redraws
                // the bar for the logged-in user.
                startActivityForResult(intent, 0);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the two buttons close the dialog; touching outside does not.
        dialog.setCanceledOnTouchOutside(false);
    }

    /****************************
     * 购买
     ********************************/

    /**
     * 购买-加入购物车
     */
    private void submitCartOrder() {
        // The loading indicator is hidden at the start of the callback. When the result is not
        // successful nothing else happens and no toast is shown.
        DialogHelper.showLoading(this, getString(R.string.generate_order_ing));
        // The cart request and its callback are built once and reused; each call sets its
        // parameters again and starts it.
        if (cartRequest == null) {
            cartRequest = new ShoppingRequest<MobileCartBean>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART,
                    new BuildCallback() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void buildDataCallBack(BuildResult result) {
                            DialogHelper.hideLoading(WebcastDetailActivity.this);
                            if (result.getSuccess()) {
                                List<MobileCartBean> result_list = result.getData();
                                // Only the first returned cart entry is used. An empty or null
                                // list, or a null first entry, gives the generic data-error toast.
                                if (result_list != null && result_list.size() > 0) {
                                    MobileCartBean mobileCartBean = result_list.get(0);
                                    if (mobileCartBean == null) {
                                        ToastUtil.showShort(WebcastDetailActivity.this, R.string.error_data);
                                        return;
                                    }
                                    String status = mobileCartBean.getCode();
                                    // Code "1" opens the shopping cart; any other code shows the
                                    // server's message.
                                    if ("1".equals(status)) {// 请求成功
                                        Intent intent = new Intent(WebcastDetailActivity.this,
                                                ShoppingCartActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showShort(ModelApplication.getAppContext(), mobileCartBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.error_data);
                                }
                            }
                        }
                    });
        }
        // Sends the course's selcourseId as selectCourse with an empty productids and isCart and
        // isProductNum set to "0".
        cartRequest.getRequest().addParam("productids", "");
        cartRequest.getRequest().addParam("selectCourse", webCast.getSelcourseId());
        cartRequest.getRequest().addParam("isCart", "0");
        cartRequest.getRequest().addParam("isProductNum", "0");

        cartRequest.start();
    }
}
