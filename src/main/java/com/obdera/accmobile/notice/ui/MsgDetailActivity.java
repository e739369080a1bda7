/*
 * Shows one notice in detail: prepare() works out the message id and whether the screen came from
 * a push, and findViews() binds the views and starts loadMessageDetail(). That method sends a
 * Volley GET and flattens the JSON reply into a Bundle. The Bundle is posted as what 1 to the
 * Handler built in initData(), which fills the name, date, text and head image on the main thread.
 * A failed request shows LoadErrLayout, whose retry button runs the load again once the network
 * check passes. Head images load through Universal Image Loader, using the options and fade-in
 * listener from initImageOptions().
 */
package com.obdera.accmobile.notice.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.notice.net.url.MessageRequestType;
import com.obdera.accmobile.notice.net.url.NoticeUrlBuilder;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MsgDetailActivity extends BaseModelActivity {

    private TextView usernameView;
    private TextView dateView;
    private TextView contentView;
    private ImageView headImage;
    /**
     * Sent as the "id" request parameter. prepare() sets it; it is -1 when a push payload's id
     * can't be parsed and 0 when a plain intent has no "id" extra.
     */
    private int messageId;
    /**
     * True when the screen was opened from a push; finish() hands it to JpushActionHelper.
     */
    private boolean fromPush = false;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ImageLoadingListener imageFadeListener;

    private LoadingLayout loadingLayout;
    private LoadErrLayout loadErrLayout;
    /**
     * Created in initData(). The response callback in loadMessageDetail() posts to it, so it has
     * to exist before the first reply arrives.
     */
    private Handler handler;

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("公告详情");
        headImage = (ImageView) findViewById(R.id.iv_head);
        usernameView = (TextView) findViewById(R.id.tv_username);
        dateView = (TextView) findViewById(R.id.tv_date);
        contentView = (TextView) findViewById(R.id.tv_conent);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErr);
        loadErrLayout.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // 检测网络连接
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                loadMessageDetail();
            }
        });

        // The first load starts as soon as the views are bound; it reads messageId, so prepare()
        // has to have set it by then.
        loadMessageDetail();
    }

    /**
     * 加载消息详情
     */
    private void loadMessageDetail() {
        // The spinner is shown and any earlier error layout is hidden, so a retry starts from the
        // loading state.
        loadingLayout.show();
        loadErrLayout.setVisibility(View.GONE);
        // 发送请求，并解析
        RequestParams requestParam = MessageRequestType.GET_MESSAGEDETAIL;
        // The id is sent as text, e.g. messageId 42 becomes "42"; "type" is always the fixed value
        // "2".
        requestParam.addParam("id", messageId + "");
        requestParam.addParam("type", "2");

        String url = NoticeUrlBuilder.getInstance().buildUrl(requestParam);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Every successful response hides the spinner before its body is checked.
                        loadingLayout.hide();
                        Log.v(tag, json);
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only a reply whose "code" is the string "1" updates the screen.
                                // An empty body, any other code or a JSON error posts nothing, and
                                // the views keep what the layout gives them.
                                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                                    Bundle bundle = new Bundle();
                                    JSONObject messageObj = jsonObject.getJSONObject("message");
                                    bundle.putString("createTime", messageObj.optString("createTime"));
                                    // "context" holds a second JSON document stored as a string,
                                    // so it is parsed again to reach imageUrl, teacherName and
                                    // messageContent. When it is empty, only createTime goes into
                                    // the Bundle.
                                    String bodyString = messageObj.optString("context");
                                    if (StringUtil2.isNotEmpty(bodyString)) {
                                        JSONObject bodyJson = new JSONObject(bodyString);
                                        bundle.putString("imageUrl", bodyJson.optString("imageUrl"));
                                        bundle.putString("teacherName", bodyJson.optString("teacherName"));
                                        bundle.putString("messageContent", bodyJson.optString("messageContent"));
                                    }
                                    // Parsing happens in the Volley callback, and the values are
                                    // passed to the Handler, which does all view updates.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(tag, error.toString());
                // A network error ends the spinner and shows the retry layout.
                loadingLayout.hide();
                loadErrLayout.setVisibility(View.VISIBLE);
            }
        });
        // The request runs on the application-wide queue held by BaseApplication.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so JpushActionHelper can decide what to open next when the screen
        // was reached from a push.
        JpushActionHelper.startSplashIfIdle(this, fromPush);
    }

    @Override
    protected void setListeners() {
        // 返回按钮
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void prepare() {
        // 跳转传递过来的值
        if (getIntent() != null) {
            PushMessage pushInfo = PushHelper.parsePushIntent(getIntent());
            // For a push intent, the id comes from the JSON in the push extras, e.g. extras
            // {"id":"17"} give messageId 17. Otherwise it comes from the intent's int extra "id".
            if (pushInfo.isRead()) {
                try {
                    messageId = Integer.parseInt(new JSONObject(pushInfo.getExtras()).optString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing or non-numeric id in the push extras lands here, and the id is set
                    // to -1 instead of the screen failing.
                    messageId = -1;
                }
                fromPush = true;
            } else {
                fromPush = JpushActionHelper.isFromJpush(getIntent());
                messageId = getIntent().getIntExtra("id", 0);
            }
        }
        // The image options are built here, before any response can reach the Handler that uses
        // them.
        initImageOptions();
    }


    private void initImageOptions() {
        imageLoader = ImageLoader.getInstance();
        // One placeholder drawable is shown while loading, for an empty URL and on failure; images
        // are cached in memory and on disk and scaled EXACTLY.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon).showImageOnFail(R.drawable.main_class_icon).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
        imageFadeListener = new AnimateFirstDisplayListener();
    }

    /**
     * Fades an image in over 1000 ms the first time its URL finishes loading; later loads of the
     * same URL appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of URLs already shown is shared by every instance of this listener
         * for the life of the process; the synchronized wrapper guards each call on it.
         */
        static final List<String> loadedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URL is added only after its first animation, so the next load of the same URI
                // skips the fade.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    @SuppressLint({"HandlerLeak"})
    @Override
    protected void initData() {
        // Handles only what 1 from loadMessageDetail(); any other code goes straight to the
        // default handling.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    String username = data.getString("teacherName");
                    // Each field is written only when it is non-empty, so a missing value leaves
                    // that view's layout text in place.
                    if (StringUtil2.isNotEmpty(username)) {
                        usernameView.setText(username);
                    }
                    String dateCreate = data.getString("createTime");
                    if (StringUtil2.isNotEmpty(dateCreate)) {
                        dateView.setText(dateCreate);
                    }
                    String messageContent = data.getString("messageContent");
                    if (StringUtil2.isNotEmpty(messageContent)) {
                        contentView.setText(messageContent);
                    }
                    String imageUrl = data.getString("imageUrl");
                    if (StringUtil2.isNotEmpty(imageUrl)) {
                        try {
                            // The head image is made visible only when a URL arrives. The display
                            // call is wrapped, so a loader exception is printed instead of thrown.
                            headImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imageUrl, headImage, displayOptions,
                                    imageFadeListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                super.handleMessage(msg);
            }

        };
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_msgdetail_layout);
    }

}
