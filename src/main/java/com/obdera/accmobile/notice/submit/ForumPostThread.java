/*
 * Posts a forum topic or reply from a background Thread by chaining asynchronous Volley requests.
 * run fetches the forum uid; on success it either posts directly or, for domains other than the
 * two listed values, first fetches a forum token. When askInfo carries image paths, the images are
 * uploaded first and the uploader's returned text is appended to the content before posting. The
 * uid and the token are saved to AppPreferences and read back by postTopic, so they must be stored
 * before it runs. Outcomes reach the caller only through sendResult, as a Handler message with the
 * status in arg1.
 */
package com.obdera.accmobile.notice.submit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.home.forum.ForumUrlFactory;
import com.obdera.accmobile.home.forum.ForumUrlType;
import com.obdera.accmobile.notice.parser.NoticeXmlParser;
import com.obdera.accmobile.notice.ui.BindingPhoneWebActivity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A Thread can only be started once, so each post needs a new instance; askInfo's content is also
 * rewritten during the upload step.
 */
public class ForumPostThread extends Thread {

    private final static String logTag = "";
    private Context context;
    private FaqAskInfo askInfo;
    /**
     * Target of every sendResult message, and also passed on to ImageUploadRequest.
     */
    private Handler handler;

    public ForumPostThread(FaqAskInfo askInfo, Handler handler, Context context) {
        this.askInfo = askInfo;
        this.context = context;
        this.handler = handler;
    }

    /**
     * @Desc 上传图片
     */
    private ImageUploadRequest imageUploader;
    /**
     * Continues the chain after uploadImages: on success the uploader's text is appended to the
     * shared askInfo content and the post is sent; on failure the caller gets -108.
     */
    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {

        @Override
        public void onFailure() {
            Logger.log("wangxiao", logTag + "failCallback: 上传图片失败");
            sendResult(-108, "");
        }

        @Override
        public void onSuccess(String url) {
            String topicContent = askInfo.getContent() + url;
            askInfo.setContent(topicContent);
            postTopic(askInfo);
        }
    };

    /**
     * 将结果返回
     *
     * @param status
     * @param statusStr
     */
    private void sendResult(int status, String statusStr) {
        // Status goes in arg1 and optional text in obj; what is always 1234, so receivers read
        // arg1 for the outcome.
        Message msg = new Message();
        msg.obj = statusStr;
        msg.arg1 = status;
        msg.what = 1234;
        handler.sendMessage(msg);
    }

    /**
     * 请求发帖接口。发帖
     *
     * @param askInfo
     */
    private void postTopic(final FaqAskInfo askInfo) {
        // Without a network the request is never built and -108 is sent at once.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Properties property = AssetConfig.getInstance().getProperties();
            String url = ForumUrlFactory.getInstance().getPostUrl(ForumUrlType.FORUM_ADD_TOPIC_UR);
            // The listener maps the parsed status: 1 reports success, -1 opens the bind-phone
            // dialog instead of sending a result, and any other status or a null stream reports
            // -108.
            InputStreamRequest inputStreamRequest =
                    new InputStreamRequest(Request.Method.POST, url, new Response.Listener<InputStream>() {
                        @Override
                        public void onResponse(InputStream response) {

                            if (response != null) {
                                String status = NoticeXmlParser.parseStatus(response);
                                if ("1".equals(status)) {
                                    sendResult(1, "");
                                } else if ("-1".equals(status)) {
                                    showBindPhoneDialog();
                                } else {
                                    sendResult(-108, "");
                                }
                            } else {
                                Logger.log("wangxiao", logTag + "onResponse: 提交发帖接口，发布失败");
                                sendResult(-108, "");
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            sendResult(-108, "");
                        }
                    });
            try {
                // Parameters are written into the map returned by getParams after the request is
                // built and before it is queued, so they are in place when Volley builds the body.
                Map<String, String> map = inputStreamRequest.getParams();
                // The same timestamp is sent as applytime and mixed into the signature, so both
                // must come from this one value.
                String time = DateUtil.formatDateTime(new Date());
                String userKey = UserSession.getUserKey();
                String token = AppPreferences.getInstance2().getBbsUserToken();
                String uid = AppPreferences.getInstance2().getBbsUserId();
                String ssouid = UserSession.getUserUid() + property.getProperty("domain");
                // The signature is the MD5 hex of forumKey + time + token. For example, forumKey
                // K, time T and token X give key1 = md5Hex("KTX"). The token is whatever
                // AppPreferences holds, which requestForumToken updates when that step runs.
                String key = property.getProperty("forumKey") + time + token;
                String key1 = Md5Util.md5Utf8Hex(key);
                // askType 1 starts a new topic, with getTopicID as the forum, plus a title and a
                // category; any other value replies to the topic named by getTopicID.
                if (askInfo.getAskType() == 1) {
                    map.put("forumid", askInfo.getTopicID());
                    map.put("subject", askInfo.getAskTitle());
                    map.put("act", "createtopic");
                    map.put("ttid", askInfo.getCategoryID());
                } else {
                    map.put("topicid", askInfo.getTopicID());
                    map.put("act", "createpost");
                }
                map.put("platform", "1");
                map.put("key", key1);
                map.put("", userKey);
                map.put("applytime", time);
                map.put("content", askInfo.getContent());
                map.put("ssouid", ssouid);
                // siteid is chosen from BaseApplication.domain: the first listed value gives 146,
                // the second gives 4, and any other gives 270.
                String siteId = BaseApplication.domain.equals("") ? "146" : BaseApplication.domain.equals("@partner.example") ? "4" : "270";
                map.put("siteid", siteId);
                if (!BaseApplication.domain.equals("") || !BaseApplication.domain.equals("@partner.example")) {
                    map.put("token", token);
                }
                map.put("uid", uid);

            } catch (AuthFailureError e) {
                e.printStackTrace();
            }

            // Only queues the request; the outcome arrives later in the listeners above.
            BaseApplication.getInstance().addToRequestQueue(inputStreamRequest);
        } else {
            sendResult(-108, "");
        }
    }

    /**
     * 请求论坛token
     */
    private void requestForumToken(final String uid) {
        // Fetches a forum token for the given uid. On a non-empty token it stores it, then
        // continues the same way checkProfileStatus does, uploading images first when any are
        // attached.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = ForumUrlFactory.getInstance().getPostUrl(ForumUrlType.FORUM_GETTOKEN_URL);
            InputStreamRequest inputStreamRequest =
                    new InputStreamRequest(Request.Method.POST, url, new Response.Listener<InputStream>() {
                        @Override
                        public void onResponse(InputStream response) {
                            // With a null stream, nothing is sent to the handler.
                            if (response != null) {
                                String message = NoticeXmlParser.parseToken(response);
                                if (StringUtil2.isNotEmpty(message)) {
                                    // Stored before posting, because postTopic reads the token
                                    // back from AppPreferences for its signature and token field.
                                    AppPreferences.getInstance2().setBbsUserToken(message);//论坛的token
                                    List<String> imageList = askInfo.getImagePath();
                                    if (imageList != null && imageList.size() > 0) {
                                        uploadImages();
                                    } else {
                                        postTopic(askInfo);
                                    }
                                } else {
                                    sendResult(-108, "");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            sendResult(-108, "");
                        }
                    }) {
                        // getParams is overridden here rather than filled in up front, so time and
                        // key are computed when Volley asks for the body. siteid is fixed at 270,
                        // and the signature is the MD5 hex of forumKey + time with no token, e.g.
                        // md5Hex("KT") for key K and time T.
                        @Override
                        public Map<String, String> getParams() throws AuthFailureError {
                            HashMap<String, String> map = new HashMap<>();
                            String time = DateUtil.formatDateTime(new Date());
                            Properties property = AssetConfig.getInstance().getProperties();
                            String key = property.getProperty("forumKey") + time;
                            String key1 = Md5Util.md5Utf8Hex(key);
                            map.put("siteid", "270");
                            map.put("applytime", time);
                            map.put("uid", uid);
                            map.put("key", key1);
                            return map;
                        }
                    };
            BaseApplication.getInstance().addToRequestQueue(inputStreamRequest);
        } else {
            sendResult(-108, "");
        }
    }


    /**
     * 上传图片
     */
    private void uploadImages() {
        // A new uploader is made on each call and kept in imageUploader; its result arrives
        // through uploadCallback.
        imageUploader = new ImageUploadRequest(askInfo.getImagePath(), handler, context);
        imageUploader.setCallback(uploadCallback);
        imageUploader.startUpload();
    }

    /**
     * 当发帖返回-1的时候，提示绑定手机
     */
    private void showBindPhoneDialog() {
        // Reached from the post response listener when the status is -1. Each of the dialog's two
        // buttons dismisses it and sends one result, so the caller still hears back.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        final View view = View.inflate(context, R.layout.bind_phone_dialog, null);
        TextView toBind = (TextView) view.findViewById(R.id.bing_phone_dialog_tv_toBind);
        TextView cancle = (TextView) view.findViewById(R.id.bing_phone_dialog_tv_cancle);
        builder.setView(view);
        // show() both builds and displays the dialog; the returned reference is final so the click
        // handlers can dismiss it.
        final AlertDialog dialog = builder.show();
        toBind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Intent intent = new Intent(context, BindingPhoneWebActivity.class);
                context.startActivity(intent);
                // dismiss is guarded, so an exception there still lets the result below be sent.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This path sends its own status, -10086, separate from the -108 of the cancel
                // button.
                sendResult(-10086, "");
            }
        });
        // 取消
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendResult(-108, "");
            }
        });
    }

    /**
     * 获取论坛uid
     */
    private void checkProfileStatus() {

        // Start of the chain; with no network it reports -108 and stops.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            sendResult(-108, "");
            return;
        }
        // Uses getUrl with GET, while the token and post requests use getPostUrl with POST.
        String url = ForumUrlFactory.getInstance().getUrl(ForumUrlType.FORUM_GETPROFILESSTATUS);
        InputStreamRequest inputStreamRequest =
                new InputStreamRequest(Request.Method.GET, url, new Response.Listener<InputStream>() {
                    @Override
                    public void onResponse(InputStream response) {
                        // With a null stream, nothing is sent to the handler.
                        if (response != null) {
                            String message = NoticeXmlParser.parseUid(response);
                            if (StringUtil2.isNotEmpty(message)) {//uid 获取成功
                                // The uid is stored before branching, because postTopic reads it
                                // back from AppPreferences.
                                AppPreferences.getInstance2().setBbsUserId(message);
                                // For the two listed domain values no token request is made and
                                // the token already in AppPreferences is used; any other domain
                                // fetches a fresh token first.
                                if (BaseApplication.domain.equals("") || BaseApplication.domain.equals("@partner.example")) {
                                    List<String> imageList = askInfo.getImagePath();
                                    if (imageList != null && imageList.size() > 0) {
                                        uploadImages();
                                    } else {
                                        postTopic(askInfo);
                                    }
                                } else {
                                    requestForumToken(message);
                                }
                            } else {
                                Logger.log("wangxiao", logTag + "onResponse: 获取uid 失败");
                                sendResult(-108, "");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendResult(-108, "");
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(inputStreamRequest);
    }

    @Override
    public void run() {
        // With no Runnable passed to the constructor, super.run() does nothing. checkProfileStatus
        // only queues a request, so this thread ends before any response arrives.
        super.run();
        checkProfileStatus();
    }
}
