/*
 * Prepares and launches a live-broadcast session. It takes the broadcast code, user id, name and
 * session id from one of three sources: a serialized WebCastBean plus the logged-in session,
 * intent extras flagged "gotoLivePlayer", or a deep-link URI. It then loads a login page in a web
 * view and keeps the session cookie that a navigation to the login host returns. Two seconds after
 * each page finishes, a handler either copies the values into Global and opens Welcome for a
 * result, or opens LivingCourseActivity when no cookie arrived. Any result from Welcome closes
 * this screen.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.widget.X5WebView;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

public class LivingLoadActivity extends BaseModelActivity {


    /**
     * Set only when the caller passed a serialized bean under "webCastBean"; its presence selects
     * the logged-in-session path in initData.
     */
    private WebCastBean webCastBean;

    private ProgressBar progressBar;
    private X5WebView webView;
    /**
     * Set by startWelcome and cleared in setContentLayout; the handler checks it so later
     * page-finish messages cannot launch Welcome a second time.
     */
    private boolean welcomeStarted = false;

    /**
     * 直播的id
     */
    private String zbCode;
    /**
     * 用户的id
     */
    private String userId;
    /**
     * 用户的名称
     */
    private String userName;
    /**
     * 用户登录的SID
     */
    private String sid;

    /**
     * True when parameters came from intent extras or a deep-link URI instead of the bean;
     * startWelcome reads and clears it to choose the name stored as Global.userNick.
     */
    private boolean fromJumpScheme = false;

    @Override
    protected void findViews() {

        webView = (X5WebView) findViewById(R.id.xw_living_load);
        progressBar = (ProgressBar) findViewById(R.id.living_loading_progressBar);
        // With a maximum of 100, web percentages map directly; the chrome client stops at 90, and
        // only the handler sets 100 once a session cookie exists.
        progressBar.setMax(100);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        webCastBean = (WebCastBean) getIntent().getSerializableExtra("webCastBean");
        String jumpFlag = getIntent().getStringExtra("jsJumpFlag");
        if (this.webCastBean != null) {
            this.zbCode = this.webCastBean.getZbCode();
            this.userId = UserSession.getUserId();
            // The display name is preferred, and the account user name is the fallback when the
            // display name is null or empty.
            this.userName = TextUtils.isEmpty(UserSession.getDisplayName()) ? UserSession.getUserName() : UserSession.getDisplayName();
            this.sid = UserSession.getSid();
            Logger.debug("LivingLoadActivity--->", "正常进入直播，接收到的参数：jumpZbCode：" + this.zbCode + ","
                    + "jumpUserID:" + this.userId + "," + "jumpUserName:" + this.userName
                    + "" + this.sid);
        } else {
            // The flag must equal "gotoLivePlayer" exactly; any other value, including null, falls
            // through to parsing the intent's data URI.
            if (!TextUtils.isEmpty(jumpFlag) && TextUtils.equals(jumpFlag, "gotoLivePlayer")) {
                fromJumpScheme = true;
                this.zbCode = getIntent().getStringExtra("zbCode");
                this.userId = getIntent().getStringExtra("userID");
                this.userName = getIntent().getStringExtra("userName");
                this.sid = getIntent().getStringExtra("");
                Logger.debug("LivingLoadActivity--->", "App内部H5，接收到的参数：jumpZbCode：" + this.zbCode + ","
                        + "jumpUserID:" + this.userId + "," + "jumpUserName:" + this.userName
                        + "" + this.sid);
            }else{
                parseJumpParams();
            }
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Created by the field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Message 1002 is queued two seconds after every finished page.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1002) {
                if (!welcomeStarted) {
                    // The cookie saved by shouldOverrideUrlLoading decides the route. With no
                    // cookie, LivingCourseActivity opens and welcomeStarted stays false, so a
                    // later page finish can still start the session.
                    if (!TextUtils.isEmpty(Global.JSESSIONID)) {
                        progressBar.setProgress(100);
                        startLiving();
                    } else {
                        Intent intent = new Intent(LivingLoadActivity.this, LivingCourseActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Welcome is started with request code 1, so this activity ends with result code 1 and no
        // data, whatever Welcome returned.
        setResult(requestCode,null);
        finish();
    }

    @Override
    protected void loadData() {
        int time = (int) (System.currentTimeMillis() / 1000);
        String key = Md5Util.md5Utf8Hex(time +""+ sid);
        String appCookieLogin = "http://m.live-login.example/api/login/doLoginDispose.shtm" + "?sid=" + sid + "&" + "time=" + time + "&" + "key=" + key;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);
                if (url.indexOf("m.live-login.example") != -1) {
                    Global.JSESSIONID = cookie;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Redirect chains finish several pages, so several 1002 messages may queue;
                // welcomeStarted lets only the first one with a cookie launch Welcome.
                loadHandler.sendEmptyMessageDelayed(1002, 2000);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is capped at 90 so a full bar means the session check passed, not
                // merely that the page loaded; for example, 95 shows as 90.
                if (newProgress < 90) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(90);
                }
            }
        });
        String loginUserName = this.userName;
        String loginSid = this.sid;
        // The domain comes from the "livedomain" asset property, and "livesite" is used when that
        // property is missing or empty.
        String liveDomain = AssetConfig.getInstance().getProperties().getProperty("livedomain");
        if (StringUtil2.isEmpty(liveDomain)) {
            liveDomain = "livesite";
        }
        long loginTime = new Date().getTime();
        // The 16-character digest covers the name, sid, domain and millisecond time in that order,
        // the same values that go into webURL; changing either the order or the time unit changes
        // the key.
        String loginKey = Md5Util.md5Sized(loginUserName + loginSid + liveDomain + "" + loginTime, 16);
        String webURL = "http://m.live-login.example/api/loginDispose.shtm?gotoURL=" + UrlDefine.gotoURL + "&userName=" + loginUserName
                + "" + loginTime + "&domain=" + liveDomain + "" + loginSid + "&key=" + loginKey;
        Logger.info("web", webURL);
        Logger.debug("---webURL==", webURL);
        webView.loadUrl(webURL);

    }


    private void startLiving() {
        startWelcome(userName, userId, zbCode, sid);
    }

    /**
     * welcomeStarted is set before anything else so that queued handler messages are ignored. The
     * method then starts the socket service, fills Global, and opens Welcome with request code 1.
     */
    private void startWelcome(String username, String user_id, String course_code, String sid) {
        welcomeStarted = true;
        startWebSocketService();
        Global.userName = username;
        String nickUserName = UserSession.getNickName();
        if (TextUtils.isEmpty(nickUserName)) {
            nickUserName = username;
        }
        // For jump sources, the passed name is kept as the nickname and the flag is cleared.
        // Otherwise the session nickname is used, or the passed name when the nickname is empty.
        if (fromJumpScheme) {
            fromJumpScheme = false;
        } else {
            username = nickUserName;
        }
        Global.userNick = username;
        Global.userId = user_id;
        Global.course_code = course_code;
        Global.sid = sid;
        // Milliseconds since the epoch, passed to Welcome as a decimal string.
        long loginTime = new Date().getTime();
        Intent intent = new Intent(LivingLoadActivity.this, Welcome.class);
        ZhuGeTracker.trackEvent("");
        intent.putExtra("loginTime", loginTime + "");
        intent.putExtra("",sid);
        LivingLoadActivity.this.startActivityForResult(intent, 1);
    }

    private void startWebSocketService() {
        Intent intent = new Intent();
        intent.setAction("com.app.websocketServer");
        // The package is set so the implicit service intent resolves only within this app; recent
        // Android versions reject implicit intents for services.
        intent.setPackage(this.getPackageName());
        startService(intent);
    }

    @Override
    protected void setContentLayout() {
        new TaskLoader<Object>("", null);
        // Cleared again when the layout is set, so a freshly created instance can launch Welcome.
        welcomeStarted = false;

        setContentView(R.layout.activity_living_load);
    }

    /**
     * 根据外部网页跳转过来取得参数
     */
    private void parseJumpParams() {
        String jumpDataString = getIntent().getDataString();
        Logger.debug("LivingLoadActivity--->", "从手机网页跳转到直播界面参数数据：" + jumpDataString);
        if (!TextUtils.isEmpty(jumpDataString) && jumpDataString.contains("accmobile://gotoLivePlayer")) {
            // The flag is set before validation, so a malformed link still counts as a jump
            // source.
            fromJumpScheme = true;
            try {
                String[] dataStringArray = jumpDataString.split("\\?");//使用？分割整体参数
                // Each failed check shows a toast and returns early, leaving all four fields null.
                if (dataStringArray.length < 2) {
                    EbookUtils.showShortToast(this, "");
                    Logger.debug("","截取？时数组长度小于2，没有参数");
                    return;
                }
                String paramString = dataStringArray[1];//获取？后面的参数

                if (TextUtils.isEmpty(paramString)) {
                    EbookUtils.showShortToast(this, "");
                    Logger.debug("","参数整体为空或者null");
                    return;
                }
                // Parameters beyond the fourth are ignored. A value that itself contains '=' keeps
                // only the part before the next '='.
                String[] paramArray = paramString.split("&");
                if (paramArray.length < 4) {
                    EbookUtils.showShortToast(this, "");
                    Logger.debug("","用&截取具体参数时，数组长度小于4，参数不够或没有参数");
                    return;
                } else {
                    String[] spZbCode = paramArray[0].split("=");//直播的ID
                    String[] spUserName = paramArray[1].split("=");//用户名称
                    String[] spUserID = paramArray[2].split("=");//用户id
                    String[] spSID = paramArray[3].split("=");//用户sid
                    if (spZbCode.length < 2) {
                        EbookUtils.showShortToast(this, "");
                        Logger.debug("","用=分别截取参数时，spZbCode参数不够或者没有参数");
                        return;
                    } else {
                        if (spUserID.length < 2) {
                            EbookUtils.showShortToast(this, "");
                            Logger.debug("","用=分别截取参数时，spUserID参数不够或者没有参数");
                            return;
                        } else {
                            if (spUserName.length < 2) {
                                EbookUtils.showShortToast(this, "");
                                Logger.debug("","用=分别截取参数时，spUserName参数不够或者没有参数");
                                return;
                            } else {
                                if (spSID.length < 2) {
                                    EbookUtils.showShortToast(this, "");
                                    Logger.debug("","");
                                    return;
                                } else {
                                    // Fields are assigned only after all four pairs pass, so
                                    // partial data is never applied.
                                    zbCode = spZbCode[1];
                                    userName = spUserName[1];
                                    userId = spUserID[1];
                                    sid = spSID[1];
                                    Logger.debug("LivingLoadActivity--->", "网页跳转App接收到的参数：jumpZbCode：" + zbCode + ","
                                            + "jumpUserID:" + userId + "," + "jumpUserName:" + userName
                                            + "" + sid);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing exception is printed, and the fields keep whatever they held.
                e.printStackTrace();
            }
        } else {
            // Reached when the data string is empty or lacks the gotoLivePlayer scheme;
            // fromJumpScheme stays false and nothing is parsed.
            EbookUtils.showShortToast(this, "");
            Logger.debug("","跳转到LivingLoadActivity界面没有任何参数和数据接收到，dataString为空或者null");
        }
    }
}
