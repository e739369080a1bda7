/*
 * Shows an H5 page in the X5 web activity, set up either from a parsed push message or from launch
 * extras, and lets the page call back into the app through a JavaScript bridge. createTitleBar
 * reads url, title and the share flags that webUrl, setTitle and onSetView use later, so it has to
 * run before them. Sharing is a round trip: the share button injects SHARE_DESC_SCRIPT, the page
 * hands its meta text back to getContent, and that opens the share popup. Camera or gallery picks
 * return through onActivityResult, are uploaded, and the uploaded image address is passed to the
 * page's appImageData function.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.database.PushQuestionDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.shopping.view.GenderPickerDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.picture.file.PictureFileHelper;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description: 公共展示详情
 */
public class PubH5DetailAcitivty extends X5JSWebActivity {
    private String title;
    /**
     * Set only by createCameraFile, and stays null while external storage is not mounted.
     */
    private File cameraFile;//拍照之后默认的图片文件
    private String TAG = PubH5DetailAcitivty.class.getSimpleName();

    /**
     * Controls both whether the right title button is visible and whether clicking it starts
     * sharing; it is forced to false for the keep-sign-in page.
     */
    private boolean hasShare;
    private String thumbnail;
    /**
     * Filled in createTitleBar; webUrl may reassign it with a signed query appended, so later
     * sharing uses the extended address.
     */
    private String url;

    /**
     * Matched with contains, so any address holding this path hides the share button and reloads
     * in onRestart.
     */
    public final String KEEP_SIGN_IN_URL = "OtherItem/apph5/keepSignIn7.8.8/index.shtml";

    /**
     * 根据URI获取本地资源路径
     */
    @SuppressWarnings("deprecation")
    private String getImagePath(final Intent data) {
        // 从外部选取path
        String imgPath = "";
        // Every failure path returns an empty string rather than null, so the caller's single
        // TextUtils.isEmpty check covers them all.
        if (data == null) {
            return "";
        }
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // here.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            return "";
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        // A negative index means the provider has no DATA column, and moveToFirst fails on an
        // empty result; both yield an empty path.
        if (column_index < 0 || !cursor.moveToFirst()) {
            return "";
        }
        imgPath = cursor.getString(column_index);

        return imgPath;
    }

    /**
     * Set in createTitleBar and read in finish to decide whether the splash screen follows.
     */
    private boolean fromPush;

    /**
     * Both launchers refuse an empty url with a toast before any activity starts. A caller of this
     * variant gets result code 20 when the page calls appAddInfoCallback.
     */
    public static void launchForResult(Activity activity, String url, String title, boolean hasShare, int requestCode) {
        if (!StringUtil2.isNotEmpty(url)) {
            ToastUtil.showToast(activity, "跳转页面失败，地址为空", 0);
            return;
        }
        Intent intent = new Intent(activity, PubH5DetailAcitivty.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasShare", hasShare);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, String url, String title, boolean hasShare) {
        if (!StringUtil2.isNotEmpty(url)) {
            ToastUtil.showToast(context, "跳转页面失败，地址为空", 0);
            return;
        }
        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasShare", hasShare);
        context.startActivity(intent);
    }

    /**
     * The content comes from the page's meta text through getContent, and the title is the web
     * view's current title. A thumbnail that is empty or the literal string "null" is left off the
     * message.
     */
    private void shareWeb(String content) {
        if (webView == null) return;
        ShareMessage shareMsg = new ShareMessage();
        shareMsg.setContent(content);
        shareMsg.setTitle(webView.getTitle());
        if (StringUtil2.isEmpty(thumbnail) || "null".equals(thumbnail)) {
        } else {
            shareMsg.setThumbUrl(thumbnail);
        }
        shareMsg.setUrl(url);
        ShareUtils.showSharePopup(this, shareMsg, "share_web");
        // 分享状态
        if (webView != null) {
            webView.setShareFlag(true);
        }
    }

    /**
     * 图片上传
     */
    private void uploadImage(String imagePath) {
        // The single path is wrapped in a list for the request. The loading dialog is shown before
        // the upload starts and is hidden in onSuccess.
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                DialogHelper.showLoading(this, "正在上传图片...");
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(imagePath);
                ImageUploadRequest request = new ImageUploadRequest(imagePaths, null, this);
                request.setCallback(new ResultCallback<String>() {
                    @Override
                    public void onFailure() {
                        Log.d(TAG, "failCallback: ");
                    }

                    @Override
                    public void onSuccess(String response) {
                        DialogHelper.hideLoading(PubH5DetailAcitivty.this);
                        ArrayList<String> strings = ContentUtils.extractImageSources(response);
                        // The page is notified only when exactly one image source is parsed from
                        // the response; zero or several results push nothing.
                        if (strings != null && strings.size() == 1) {
                            Log.d(TAG, "successCallback: response == " + strings.get(0));
                            if (webView != null) {
                                // The address goes inside single quotes as the argument of the
                                // page's appImageData function.
                                webView.loadUrl("javascript:appImageData('" + strings.get(0) +
                                        "')");
                            }
                        }

                    }
                });
                request.startUpload();
            } else {
                // Without a network no request is made, and only a long toast is shown.
                ToastUtil.showToast(getApplicationContext(), R.string.global_no_internet, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * The script scans meta tags for a case-insensitive name of description, and the last match
     * wins because the loop never breaks. If that text is empty it repeats the scan for keywords.
     * The result, possibly empty, is passed to getContent through the bridge name that jsFunction
     * returns.
     */
    private final String SHARE_DESC_SCRIPT = "javascript:(function(){" +
            "var meta = document.getElementsByTagName(\"meta\");" +
            "var share_desc = '';" +
            "for(i in meta){" +
            " if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){ " +
            " share_desc = meta[i].content; " +
            "}" +
            "}" +
            "if (share_desc == null || share_desc == undefined || share_desc == '') { " +
            "var meta = document.getElementsByTagName(\"meta\");" +
            "for(i in meta){" +
            " if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"keywords\"){ " +
            " share_desc = meta[i].content; " +
            "}" +
            "}" +
            "} " +
            "window.JavaScriptInterface.getContent(share_desc);" +
            "})()";

    @Override
    public TitleBarView createTitleBar() {
        Intent intent = getIntent();
        if (intent != null) {
            // A push message marked read takes priority: the title comes from the message and url
            // from the "url" key of its extras JSON. hasShare and thumbnail then keep their
            // defaults, so no share button appears.
            PushMessage pushMessage = PushHelper.parsePushIntent(getIntent());
            if (pushMessage.isRead()) {
                title = pushMessage.getTitle();
                try {
                    url = new JSONObject(pushMessage.getExtras()).optString("url");
                    fromPush = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                title = getIntent().getStringExtra("title");
                hasShare = getIntent().getBooleanExtra("hasShare", false);
                thumbnail = getIntent().getStringExtra("thumbnail");
                url = getIntent().getStringExtra("url");
                // For a normal launch, fromPush depends on whether JpushActionHelper recognises
                // the intent.
                fromPush = JpushActionHelper.isFromJpush(intent);
            }
        }
        // An empty address leaves nothing to load, so the page is closed.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        WebTitleBar bar = new WebTitleBar(this);
        // 该h5页面不展示右上角分享按钮
        if (url.contains(KEEP_SIGN_IN_URL)) {
            hasShare = false;
        }
        if (hasShare) {
            bar.getRight_button().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so the title does not shift between the
            // two cases.
            bar.getRight_button().setVisibility(View.INVISIBLE);
        }
        // Close always ends the page, while the left button first walks back through the web
        // history.
        bar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });

        bar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The flag is checked again at click time, so it decides the button's behaviour as
                // well as its visibility.
                if (hasShare) {
                    // 首先获得网页描述信息
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadShareDescription();
                        }
                    });
                }
            }
        });

        bar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                goBackOrFinish();
            }
        });

        return bar;
    }

    @Override
    protected String webUrl() {
        // 判断来自h5拼接参数
        String webUrl = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        // Only the doubleDan activity page under the configured courseapi host gets the signed
        // parameters. For example, "<courseapi>/mobilewap/wap/school/doubleDan/activity.shtm"
        // becomes that address followed by
        // "?ltime=…&pkey=…&platformSource=1&time=…&userID=…&version=…".
        if (url != null && url.contains(webUrl + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
            url = url + buildQueryString();
        }
        return url;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String jsFunction() {
        // The bridge is exposed under this name, and SHARE_DESC_SCRIPT calls
        // window.JavaScriptInterface, so the two must match.
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        setupJsInterface();
    }

    /**
     * 加载h5网页描述信息
     */
    private void loadShareDescription() {
        // With no address there is no page to read, so no script is injected.
        if (url == null || url.length() == 0) {
            return;
        }
        if (webView != null) {
            // Loading a javascript: URL runs the script inside the current page instead of
            // navigating away.
            webView.loadUrl(SHARE_DESC_SCRIPT);
        }
    }

    private void setupJsInterface() {
        // Methods marked @JavascriptInterface are callable from page script and run off the UI
        // thread, which is why getContent and startWXPay post their work with runOnUiThread.
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void appAddInfoCallback() {
                // Returns result code 20 to a launchForResult caller and then closes the page.
                setResult(20);
                finish();
            }

            @JavascriptInterface
            public void callAppNativeImagePicker() {
                GenderPickerDialog imageSelectDialog = new GenderPickerDialog(PubH5DetailAcitivty.this);
                imageSelectDialog.show();
            }

            @JavascriptInterface
            public void jumpMyTask() {
                startActivityIfLoggedIn(MyTaskActivity.class);
            }

            @JavascriptInterface
            public void jxjySelectCourseSuccess() {
                goBackOrFinish();
            }

            @JavascriptInterface
            public void getContent(String html) {
                // A null description from the page becomes an empty share text.
                final String content = html == null ? "" : html;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareWeb(content);
                    }
                });
            }

            @JavascriptInterface
            public void OpenGoldShop(String OpenGoldShop) {
                if (!TextUtils.isEmpty(OpenGoldShop)) {
                    // The text after "dbredirect=" becomes the store redirect; for example
                    // "a?dbredirect=b" opens the store with "b". When the marker occurs more than
                    // once, or nothing follows it, the method returns without opening the store or
                    // closing the page. Every other input opens the store with an empty redirect
                    // and then closes the page.
                    if (OpenGoldShop.contains("dbredirect=")) {
                        String[] split = OpenGoldShop.split("dbredirect=");
                        if (split == null || split.length != 2) {
                            return;
                        }
                        OpenGoldShop = split[1];
                        if (TextUtils.isEmpty(OpenGoldShop)) {
                            return;
                        }
                        StoreActivity.start(PubH5DetailAcitivty.this, OpenGoldShop);
                    } else {
                        StoreActivity.start(PubH5DetailAcitivty.this, "");
                    }
                } else {
                    StoreActivity.start(PubH5DetailAcitivty.this, "");
                }
                finish();
            }

            @JavascriptInterface
            public void startWXPay(final String payInfo) {
                //验证点击间隔
                if (!ClickUtil.isFastClick(3000)
                        && !TextUtils.isEmpty(payInfo)) {
                    // Calls that arrive within 3000 ms of the previous click, or that carry empty
                    // payInfo, are dropped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startWXPay(payInfo);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void startPractice(String uId, String moduleId, String pointIds) {
                // Runs only when a user is logged in and the page's uId equals that user's id. It
                // then records a push question for the module, starts the exam and closes the
                // page.
                String userId = UserSession.getUserId();
                if (userId == null) {
                    return;
                }
                if (!userId.equals(uId)) {
                    return;
                }
                ZhuGeTracker.trackEvent("点击-智能推荐（临时）");
                PushQuestionDao.savePushQuestion(UserSession.getUserId(), moduleId, "1", "1");
                ExamIntentFactory.launchPushOrBigDataExam(PubH5DetailAcitivty.this, "", moduleId, 23);
                finish();


            }


        };
    }

    /**
     * Walks back one step in the web history when possible, so only the first page's back press
     * closes the activity.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onSetView() {
        // An empty configured title falls back to the web view's current page title.
        titleBar.getTitle_text().setText(title);
        if (StringUtil2.isEmpty(title)) {
            if (webView != null) {
                titleBar.getTitle_text().setText(webView.getTitle());
            }
        }
    }

    /**
     * 创建拍照保存的图片文件
     */
    private File createCameraFile() {
        // When storage is not mounted the existing cameraFile is returned unchanged, which is null
        // on the first call.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        } else {
            cameraFile = new File(PictureFileHelper.getInstance().createPictureFile(UserSession.getUserId(), this).toString());
        }
        return cameraFile;

    }

    /**
     * 拍照，结果在onActivityResult中返回
     */
    public void takePhoto() {
        String state = Environment.getExternalStorageState();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // When storage is not mounted nothing happens and no message is shown.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = createCameraFile();//创建相机保存的图片文件
                if (file == null) {
                    ToastUtils.showToast(BaseApplication.context, "请安装内存卡");
                    return;
                }
                Uri uri;
                //针对android7.0，需要通过FileProvider封装过的路径，提供给外部调用
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(PubH5DetailAcitivty.this,
                            getPackageName() + FILE_PROVIDER_SUFFIX, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                openCameraIntent.putExtra("return-data", true);
                // Request code 9528 is matched in onActivityResult to upload the photo.
                startActivityForResult(openCameraIntent, 9528); // 启动照相
            }
        } catch (Exception e1) {
            Log.d(TAG, "cannot take picture", e1);
        }
    }

    private final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * 获取拼接在活动地址后的参数
     */
    public String buildQueryString() {
        String userId = UserSession.getUserId();
        if (StringUtils.isEmpty(userId)) {
            // A missing user id is sent as "-1", and that same value also goes into the signed
            // key.
            userId = "-1";
        }
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance().getLongtime();
        PhoneUtil.getAppKey(BaseApplication.context);
        String appVersion = PhoneUtil.getVersionName(BaseApplication.context);
        String personalKey = AssetConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // pkey is the MD5 hex of userId, source id, "1", app version, time, token and
        // PERSONAL_KEY3 joined in this exact order. The "1" matches platformSource in the query,
        // and changing the order changes the digest.
        String key = userId + SourceIdResolver.getSourceId() + "1" + appVersion
                + time + AppPreferences.getInstance().getToken() + personalKey;
        String pkey = Md5Util.md5Utf8Hex(key);
        StringBuilder sb = new StringBuilder();
        // The string starts with "?", so it assumes the address has no query yet.
        sb.append("?ltime=").append(ltime);
        sb.append("&pkey=").append(pkey);
        sb.append("&platformSource=1");
        sb.append("&time=").append(time);
        sb.append("&userID=").append(userId);
        sb.append("&version=").append(appVersion);
        return sb.toString();
    }


    @SuppressWarnings("rawtypes")
    private void startActivityIfLoggedIn(Class activityClass) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.openLoginPage(this);
        }
        finish();
    }

    /**
     * 处理onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and photos are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 28://相册
                // Gallery picks are resolved to a file path, and an unresolved path skips the
                // upload.
                String imagePath = getImagePath(data);
                if (!TextUtils.isEmpty(imagePath)) {
                    uploadImage(imagePath);
                }
                break;
            case 9528://拍照
                // The photo path is requested again from PictureFileHelper for the current user
                // instead of being read from cameraFile.
                String picturePath = PictureFileHelper.getInstance().createPictureFile(UserSession.getUserId(), this).toString();
                uploadImage(picturePath);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) this.getApplication()).getActivityManager()
                .pushActivity(this);
        // Registers the "refresh" subscriber; onDestroy unregisters it before the activity is torn
        // down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The web view is hidden before the base class destroys the activity.
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
        ((BaseApplication) this.getApplication()).getActivityManager()
                .finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the bridge methods, passes through here, so the splash check
        // runs whenever the page ends.
        JpushActionHelper.startSplashIfIdle(this, fromPush);
    }

    /**
     * Any "refresh" event on the default EventBus reloads the current page.
     */
    @Subscriber(tag = "refresh")
    public void onRefreshEvent(Bundle payInfoBundle) {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The keep-sign-in page reloads whenever the user returns to this activity, so its state
        // reflects changes made elsewhere.
        if (url.contains(KEEP_SIGN_IN_URL)) {
            if (webView != null) {
                webView.reload();
            }
        }
    }
}
