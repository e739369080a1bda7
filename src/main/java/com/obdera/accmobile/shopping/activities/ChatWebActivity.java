/*
 * Hosts an online customer-service chat page in a WebView and gives that page native voice
 * recording, photo capture and image viewing through a JavaScript object named "app". The WebView
 * is set up only after the phone-state permission is granted in loadData. The page URL then
 * carries the session id, device id, avatar URL and the from/frompage extras read in initData.
 * ChatMsgDataController uploads recordings and photos on background threads, and its replies
 * arrive on messageHandler and are pushed back into the page through appSendMsg. Record timing and
 * failures are reported to the page through startRecordTiming, always switched onto the UI thread
 * first.
 */
package com.obdera.accmobile.shopping.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.webcast.utils.CallUtils;
import com.obdera.accmobile.shopping.conants.ChatMsgDataController;
import com.obdera.accmobile.shopping.conants.InternalStorageContentProvider;
import com.obdera.accmobile.shopping.conants.ShopUrlHolder;

import com.obdera.accmobile.shopping.util.RecordingChecker;
import com.obdera.accmobile.shopping.view.GenderPickerDialog;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.media.permission.util.AudioPermissionUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ChatWebActivity extends BaseModelActivity {
    public static void start(Context context) {
        start7(context);
    }

    /**
     * From an Activity the screen is opened with request code 101, so the caller's
     * onActivityResult is notified when it closes. Any other Context can only use startActivity.
     */
    public static void start7(Context context) {
        Intent intent = new Intent(context, ChatWebActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Messages from the upload threads land here, and handleMessage2 forwards their payload to the
     * page. Returning false leaves the message unconsumed by this callback.
     */
    private SafeHandler messageHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handleMessage2(msg);
            return false;
        }
    });
    /**
     * Owns the recording state and the record and upload helpers. It is nulled in onDestroy, and
     * sendMessageToWeb checks for that.
     */
    private ChatMsgDataController chatDataController;
    protected WebView webView;
    private String sessionId;
    private String fromPage;
    private String fromPageTag;
    protected ProgressBar progressBar;
    /**
     * The camera writes to this file, which initData chooses. Its path is also passed as the
     * upload path for both camera and gallery images.
     */
    private File tempPhotoFile;
    public static String tempPhotoFileName = "temp_photo_chat.jpg";
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSize = 0;

    /**
     * Requested both before recording starts and again before a finished recording is uploaded.
     */
    private static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LinearLayout errorLayout;
    private TextView errorMessageView;
    private TextView retryButton;
    private TitleBarView titleBar;
    /**
     * Appended to the package name to form the FileProvider authority used in openCamera.
     */
    private final String fileProviderSuffix = ".fileprovider";

    /**
     * Goes back in web history when there is history and the tap is not a rapid repeat. A rapid
     * repeat tap, or a page with no history, closes the screen instead.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);

            if (!ClickUtil.isFastClick() && webView.canGoBack()) {
                webView.goBack();

            } else {
                finish();
            }

        }
    };
    /**
     * Name of the most recent recording, captured in stopRecord and then used either as the upload
     * path or as the file to delete.
     */
    private String recordPath = "";

    /**
     * Expects the bundle to carry the page JSON under "json" and the name of the local file to
     * delete under "name". A null name skips the deletion.
     */
    private void handleMessage2(Message msg) {
        Bundle bundle = msg.getData();
        String ret = bundle.getString("json");
        String watchTag = bundle.getString("name");
        sendMessageToWeb(ret, watchTag);
    }

    /**
     * Runs on the UI thread because WebView calls must be made there, while its callers include
     * the record listener and permission callbacks. It passes true when the page timer should
     * start and false on failure, producing startRecordTiming(false).
     */
    private void notifyRecordTiming(final boolean begin) {

        if (webView != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:startRecordTiming(" + begin + ")";
                    webView.loadUrl(url);
                    Logger.log(tag, url);
                }
            });
    }

    /**
     * The upload URL is the shop base URL plus the WEB_CHAT_AMR asset property. The file sent is
     * the controller's current record path, and uploadPath (the recording name) is handed along so
     * the reply can name the file to remove. The network work runs on a new thread and the result
     * comes back through messageHandler.
     */
    private void uploadAudio(final String duration, final String uploadPath) {
        final String url = ShopUrlHolder.getBaseUrl() + AssetConfig.getInstance().getProperties().getProperty("WEB_CHAT_AMR");
        final String recordFilePath = chatDataController.getRecordPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("duration", duration);
                ChatMsgDataController.uploadVoice(url, param, recordFilePath, messageHandler, uploadPath);
            }
        }).start();
    }


    /**
     * Follows the same pattern as uploadAudio, using the WEB_CHAT_PIC property and an img=jpg
     * parameter. imagePath is the file that gets uploaded.
     */
    private void uploadImage(final String imagePath, final String uploadPath) {
        final String url = ShopUrlHolder.getBaseUrl() + AssetConfig.getInstance().getProperties().getProperty("WEB_CHAT_PIC");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("img", "jpg");
                ChatMsgDataController.uploadImage(url, param, imagePath, messageHandler, uploadPath);
            }
        }).start();
    }


    /**
     * Must run on the UI thread after findViews has set webView. It is called from the phone-state
     * permission grant in loadData.
     */
    private void initWebView() {

        ChatJsInterface jsInterface = new ChatJsInterface();
        // Exposes ChatJsInterface to the page as window.app, so the page calls app.startRecord(),
        // app.stopRecord(duration), app.bigImg(src) and app.openImg().
        webView.addJavascriptInterface(jsInterface, "app");

        // 屏蔽长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 添加Js交互支持
        webSettings.setJavaScriptEnabled(true);
        // 禁止保存表单数据
        webSettings.setSaveFormData(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        //禁止缓存
        webSettings.setAppCacheEnabled(false);
        // 取消滚动条白边效果
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Together with the app cache being off, this makes every load fetch fresh content from
        // the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        loadWebUrl();
    }

    /**
     * 加载web Url
     */
    private void loadWebUrl() {
        // Without a network the error layout is shown instead, and its retry button runs this
        // check again.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            String deviceId = PhoneUtil.getUniqueDeviceId(this);
            // The three URL forms differ only in utype. "personal" with a non-null frompage tag
            // adds utype=5, "form_coursefree" adds utype=1, and anything else omits utype. String
            // concatenation writes a null sessionId or fromPageTag as the text null.
            if (fromPage != null && fromPage.equals("personal") && fromPageTag != null) {
                webView.loadUrl(ShopUrlHolder.getBaseUrl() + "?utype=5&from=ydkt&sid=" + sessionId
                        + "&deviceID=" + deviceId + "&iconUrl="
                        + AppPreferences.getInstance2().getImageUrl(UserSession.getUid())
                        + "&frompage=" + fromPageTag
                        + "&appversion=" + PhoneUtil.getVersionName(this)
                        + "&app=" + AppConfigUtil.getAppName(this));
            } else if (fromPage != null && fromPage.equals("form_coursefree")) {
                webView.loadUrl(ShopUrlHolder.getBaseUrl() + "?utype=1&from=ydkt&sid=" + sessionId
                        + "&deviceID=" + deviceId + "&iconUrl="
                        + AppPreferences.getInstance2().getImageUrl(UserSession.getUid())
                        + "&frompage=" + fromPageTag
                        + "&appversion=" + PhoneUtil.getVersionName(this)
                        + "&app=" + AppConfigUtil.getAppName(this));

            } else {
                webView.loadUrl(ShopUrlHolder.getBaseUrl() + "?from=ydkt&sid=" + sessionId
                        + "&deviceID=" + deviceId + "&iconUrl="
                        + AppPreferences.getInstance2().getImageUrl(UserSession.getUid())
                        + "&frompage=" + fromPageTag
                        + "&appversion=" + PhoneUtil.getVersionName(this)
                        + "&app=" + AppConfigUtil.getAppName(this));
            }
        } else {
            showWebError();
        }
    }

    /**
     * Hides the WebView and progress bar and shows the error layout. Each call installs a fresh
     * retry listener.
     */
    private void showWebError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                loadWebUrl();
            }
        });
    }

    /**
     * Tells the page to stop its record timer, then shows the failure toast by posting it through
     * messageHandler.
     */
    private void showRecordFailure() {
        //通知录音失败
        notifyRecordTiming(false);
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(ChatWebActivity.this, R.string.live_audio_right_set_fail);
            }
        });

    }


    /**
     * Wraps json in single quotes inside the JavaScript call appSendMsg('...'), so the page
     * receives it as a string literal. After delivery the local file named by name is deleted.
     * Nothing happens if the WebView is already gone.
     */
    public void sendMessageToWeb(final String json, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:appSendMsg(" + "'" + json + "')");
                    if (name != null && chatDataController != null) {
                        chatDataController.removeFile(name);
                    }
                }
            }
        });

    }


    /**
     * Uses titleBar, so createTitleBar must already have run. It also reads the session id and
     * creates the chat controller, whose timing callbacks are forwarded to the page.
     */
    @Override
    protected void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMessageView = (TextView) findViewById(R.id.web_error_msg);
        retryButton = (TextView) findViewById(R.id.web_error_retry);

        webView = (WebView) findViewById(R.id.base_web_wenView);

        sessionId = UserSession.getSid();
        chatDataController = new ChatMsgDataController(this);
        chatDataController.setRecordListener(new ChatMsgDataController.RecordListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onRecordTiming(boolean isSuccess) {
                notifyRecordTiming(isSuccess);
            }
        });
        webView.setVisibility(View.VISIBLE);

        titleBar.getTitle_text().setText(R.string.online_service);
        titleBar.getRight_button().setText("");
        Drawable right_button_img = context.getResources().getDrawable(R.drawable.navigationbar_phone_selector);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to the
        // drawable's minimum width and height.
        right_button_img.setBounds(0, 0, right_button_img.getMinimumWidth(), right_button_img.getMinimumHeight());
        titleBar.getRight_button().setCompoundDrawables(null, null, right_button_img, null);

    }

    /**
     * Asks the page to show its own "sending image" tip before an upload starts.
     */
    public void showImageSendingTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:showTip('图片发送中')");
                }
            }
        });
    }


    /**
     * When external storage is mounted the photo goes into tempPhotoFile through a FileProvider;
     * otherwise it goes to InternalStorageContentProvider's URI. initData used the same mounted
     * test to place tempPhotoFile. The result comes back to onActivityResult with code 9528. If no
     * camera app can be started, the exception is logged and nothing else happens.
     */
    public void openCamera() {
        String state = Environment.getExternalStorageState();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + fileProviderSuffix, tempPhotoFile));
            } else {
                // 自定义ContentProvider
                intent.putExtra(MediaStore.EXTRA_OUTPUT, InternalStorageContentProvider.CONTENT_URI);
            }
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 9528);
        } catch (Exception e) {
            Log.d(tag, "cannot take picture", e);
        }
    }


    /**
     * Clears the static sConfigCallback of the platform BrowserFrame class by reflection after the
     * WebView is destroyed. Below API 16 the field is reached through the declared types of
     * WebView.mWebViewCore and its mBrowserFrame; from API 16 the class is loaded by name. Missing
     * classes or fields are ignored, and the trace is printed only in debug builds.
     */
    @SuppressWarnings("rawtypes")
    public void clearWebViewCallback() {
        if (Build.VERSION.SDK_INT < 16) {
            //通过反射将BrowserFrame中的sConfigCallback置为null
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                Field field2 = field.getType().getDeclaredField("mBrowserFrame");
                Field field3 = field2.getType().getDeclaredField("sConfigCallback");
                field3.setAccessible(true);
                // The field is static, so null is passed as the target object.
                field3.set(null, null);
            } catch (NoSuchFieldException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Class clazz = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = clazz.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void setListeners() {
        // The left button uses backClickListener, and the right button dials customer_phone_num2
        // through CallUtils.
        titleBar.getLeft_button().setOnClickListener(backClickListener);
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CallUtils.callPhone(ChatWebActivity.this, getResources().getString(R.string.customer_phone_num2));
            }
        });
    }


    @Override
    protected void initData() {
        // These extras select the URL variant in loadWebUrl. tempPhotoFile goes in the external
        // storage root when it is mounted, otherwise in the app's private files directory.
        fromPage = getIntent().getStringExtra("from");
        fromPageTag = getIntent().getStringExtra("frompage");
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            File sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
            tempPhotoFile = new File(sdDir, tempPhotoFileName);
        } else {
            tempPhotoFile = new File(getFilesDir(), tempPhotoFileName);
        }
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used. Code 28 resolves a picked image's content URI to a file
        // path, and code 9528 reads the camera output from tempPhotoFile. Any other code, or an
        // empty path, stops here. Any exception, such as a null data intent for code 28, ends the
        // method without sending anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            String path = "";
            switch (requestCode) {
                case 28:
                    path = ChatMsgDataController.getImagePath(this, data.getData());
                    break;
                case 9528:
                    path = tempPhotoFile.getAbsolutePath();
                    break;
                default:
                    break;
            }
            if (path == null || path.length() == 0) {
                return;
            }
            showImageSendingTip();
            // The upload path is always tempPhotoFile's path, even for a gallery image.
            uploadImage(path, tempPhotoFile.getAbsolutePath());
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class sees false during its own onCreate.
        statusBarEnabled = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Hides, empties and destroys the WebView before clearing the reflective callback. Nulling
        // chatDataController afterwards makes later sendMessageToWeb calls skip file removal.
        if (webView != null) {
            try {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();

                clearWebViewCallback();
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }

            }
        }
        chatDataController = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This branch acts only when the page has history. A normal press goes back and consumes
        // the key, while a rapid repeat press finishes the screen and still passes the key to
        // super. With no history the key goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (!ClickUtil.isFastClick() && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_chat_layout);
    }

    /**
     * tel: links open the dialer. Links prefixed outurl: have every occurrence of that text
     * removed by replace and open in an outside app. All other links load in this WebView. True is
     * returned in every case, including when starting an outside activity throws.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("outurl:")) {
                    url = url.replace("outurl:", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };
    /**
     * Needed because loadData reads the device id before the page is loaded.
     */
    private final String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void loadData() {

        // The page is loaded only once READ_PHONE_STATE is granted, and the device id is stored in
        // preferences first. Denial shows a toast and closes the screen.
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                AppPreferences.getInstance2().setDeviceIdImei(DeviceIdUtil.getDeviceId2(context));
                initWebView();
            }

            @Override
            public void onDenied() {
                ToastUtil.showCentered(context, getString(R.string.chat_imei_fail));
                finish();
            }
        }, getString(R.string.read_phone_state_title), getString(R.string.read_phone_state_chat), phoneStatePermissions);

    }

    public class ChatJsInterface {

        ChatJsInterface() {
        }

        @JavascriptInterface
        public void bigImg(String imgsrc) {
            // 用Intent放图片imgsrc路径

            Intent intent = new Intent(
                    ChatWebActivity.this,
                    ChatWebImgActivity.class);
            // Passes the image address as the "imgsrc" extra, which ChatWebImgActivity loads as
            // its URL.
            intent.putExtra("imgsrc", imgsrc);
            startActivity(intent);

        }

        @JavascriptInterface
        public void openImg() {
            GenderPickerDialog dialog = new GenderPickerDialog(ChatWebActivity.this);
            dialog.show();
        }

        @JavascriptInterface
        public void startRecord() {
            Logger.log(tag, "startRecord");
            // Permission comes first. Once it is granted, a recording already in progress is left
            // alone, and the recorder starts only if AudioPermissionUtil or, as a fallback,
            // RecordingChecker reports that recording is possible. Otherwise, or on denial, the
            // page is told that recording failed.
            PermissionDialogs.requestPermissions(ChatWebActivity.this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    //正在录音则不再开始
                    if (chatDataController.isRecording()) {
                        return;
                    }
                    //判断是否有权限录音
                    boolean hasAudioRecord = AudioPermissionUtil.isRecordAllowed();
                    if (!hasAudioRecord) {
                        hasAudioRecord = RecordingChecker.canRecord();
                    }
                    if (hasAudioRecord) {
                        chatDataController.startRecord();
                        Logger.log(tag, "startRecord chatMsgWebDataController.startRecord");
                    } else {
                        showRecordFailure();
                    }
                }

                @Override
                public void onDenied() {
                    Logger.log(tag, "startRecord requestPermissionFail");
                    showRecordFailure();
                }
            }, getString(R.string.request_request_audio_hint), getString(R.string.request_audio_hint), audioPermissions);
        }

        @JavascriptInterface
        public void stopRecord(final String duration) {
            Logger.log(tag, "stopRecord");
            // The name is read before stopping, so the same name is used for the upload or the
            // deletion.
            recordPath = chatDataController.getRecordName();


            // Only a running recording longer than 1 is uploaded: "3" uploads, while "1" or "0"
            // stops and deletes the file. parseInt runs only while recording, and it throws
            // NumberFormatException on a non-numeric duration.
            if (chatDataController.isRecording() && Integer.parseInt(duration) > 1) {
                chatDataController.stopRecord();
                try {
                    // The upload waits for the audio permissions again. On denial the stopped
                    // recording is kept but not sent.
                    PermissionDialogs.requestPermissions(ChatWebActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Logger.log(tag, "stopRecord upLoadFile");
                            uploadAudio(duration, recordPath);
                        }

                        @Override
                        public void onDenied() {
                            //有录音权限，才会上传录音
                        }
                    }, getString(R.string.request_request_audio_hint), getString(R.string.request_audio_hint), audioPermissions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                chatDataController.stopRecord();
                chatDataController.removeFile(recordPath);
            }
        }
    }
}
