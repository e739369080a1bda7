/*
 * Sends a message to a teacher on a background Thread. The text, the teacher name and, optionally,
 * an uploaded image URL are wrapped into a JSON string that replaces askInfo's content, which is
 * then POSTed with a signed parameter set. run picks the path: with image paths it uploads first
 * and continues in uploadCallback, otherwise it builds the JSON directly. Results reach the
 * Handler through sendResult with the status in arg1, and the response listener also shows a
 * toast.
 */
package com.obdera.accmobile.notice.submit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.notice.net.url.MessageRequestType;
import com.obdera.accmobile.notice.net.url.NoticeUrlBuilder;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class TeacherMessageSender extends Thread {

    private Context context;
    // 发帖结果回调
    private Handler handler;

    private FaqAskInfo askInfo;

    public TeacherMessageSender(FaqAskInfo askInfo, Handler handler, Context context) {
        this.askInfo = askInfo;
        this.context = context;
        this.handler = handler;
    }

    /**
     * @Desc 上传图片
     */
    private ImageUploadRequest imageUploader;
    /**
     * Continues after the image upload: on failure it reports -108, and on success it builds the
     * JSON with the image URL and sends it.
     */
    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {

        @Override
        public void onFailure() {
            sendResult(-108, "");
        }

        @Override
        public void onSuccess(String url) {
            String imgUrl = "";
            if (StringUtil2.isNotEmpty(url) && url.contains("img")) {
                imgUrl = url.substring(url.indexOf("http"), url.indexOf("/>") - 1);
            }
            try {
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("imageUrl", imgUrl);
                jsonobj.put("messageContent", askInfo.getContent());
                jsonobj.put("teacherName", askInfo.getUserName());
                // Content is replaced by this JSON, so messageContext below carries the JSON
                // rather than the plain text.
                askInfo.setContent(jsonobj.toString());
                sendToTeacher(askInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void uploadImages() {
        imageUploader = new ImageUploadRequest(askInfo.getImagePath(), handler, context);
        imageUploader.setCallback(uploadCallback);
        imageUploader.startUpload();
    }

    /**
     * 将结果返回
     *
     * @param status
     * @param statusStr
     */
    private void sendResult(int status, String statusStr) {
        // what is always 1234; the outcome is in arg1 and any text is in obj.
        Message msg = new Message();
        msg.obj = statusStr;
        msg.arg1 = status;
        msg.what = 1234;
        handler.sendMessage(msg);
    }

    /**
     * 发布到老师服务器
     *
     * @param askInfo
     */
    private void sendToTeacher(final FaqAskInfo askInfo) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = NoticeUrlBuilder.getInstance().getPostUrl(MessageRequestType.INSERT_MESSAGETEACHER);
            StringRequestWithBody stringRequestWithBody =
                    new StringRequestWithBody(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String xml) {
                            // Only code "1" counts as success, and its msg is both toasted and
                            // sent as the result text. An empty body, or JSON that fails to parse,
                            // sends no message to the handler.
                            if (!TextUtils.isEmpty(xml)) {
                                JSONObject parseRoot;
                                try {
                                    parseRoot = new JSONObject(xml);
                                    if (parseRoot.has("code") && "1".equals(parseRoot.getString("code"))) {
                                        ToastUtil.showCentered(context, parseRoot.optString("msg"));
                                        sendResult(1, parseRoot.optString("msg"));
                                    } else {
                                        ToastUtil.showCentered(context, "");
                                        sendResult(-108, "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            sendResult(-108, "");
                        }
                    });

            try {
                // Params go into the map returned by getParams before the request is queued.
                Map<String, String> map = stringRequestWithBody.getParams();
                // get user information
                String loginTimeStamp = AppPreferences.getInstance2().getLongtime();

                // sign support
                String version = PhoneUtil.getVersionName(context);
                String time = DateUtil.formatDateTime(new Date());
                String token = AppPreferences.getInstance2().getToken();
                UserSession.getUserKey();
                String userId = UserSession.getUserUid();
                Properties property = AssetConfig.getInstance().getProperties();
                String key = property.getProperty("PERSONAL_KEY3");
                // The signature input concatenates version, the literal 1 (matching
                // platformSource), time, token, user uid, course id and PERSONAL_KEY3. For
                // example, version V, time T, token X, uid U, course C and key K give
                // md5Hex("V1TXUCK").
                key = version + "1" + time + token + userId + askInfo.getTopicID() + key;
                String pKey = Md5Util.md5Utf8Hex(key);

                // put params
                map.put("courseID", askInfo.getTopicID());
                // teacherID is filled with the logged-in user's uid, the same value used in the
                // signature.
                map.put("teacherID", userId);
                map.put("messageContext", askInfo.getContent());
                map.put("ltime", loginTimeStamp);
                map.put("platformSource", "1");
                map.put("version", version);
                // The time sent here is the same value that was signed into pkey.
                map.put("time", time);
                map.put("pkey", pKey);
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            BaseApplication.getInstance().addToRequestQueue(stringRequestWithBody);
        } else {
            sendResult(-108, "");
        }
    }

    @Override
    public void run() {
        super.run();
        // With attached images, sending continues asynchronously in uploadCallback; without them,
        // the JSON has no imageUrl field.
        List<String> imageList = askInfo.getImagePath();
        if (imageList != null && imageList.size() > 0) {
            uploadImages();
        } else {
            try {
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("messageContent", askInfo.getContent());
                jsonobj.put("teacherName", askInfo.getUserName());
                askInfo.setContent(jsonobj.toString());
                sendToTeacher(askInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
