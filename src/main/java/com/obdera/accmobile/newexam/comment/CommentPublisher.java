/*
 * Sends a new comment on a question, or a reply to a comment, to the server as a signed JSON POST
 * through the application's shared Volley request queue. Both methods follow the same path. They
 * check connectivity and build the URL from two config properties. Volley then calls getBody when
 * the request runs, which reads the stored ltime and token, stamps the current time and app
 * version, signs the fields with an MD5 digest and serializes a data object with Gson. The code
 * field of the response JSON picks between the callback's onSuccess and onFailure, and a Volley
 * error maps to failure code -500.
 */
package com.obdera.accmobile.newexam.comment;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.doquestion.action.QuestionUtils;
import com.obdera.accmobile.newexam.entity.comment.PublishCommentData;
import com.obdera.accmobile.newexam.entity.comment.PublishReplyData;
import com.obdera.accmobile.newexam.listener.ResultCallback;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPublisher {

    /**
     * 发布评论
     */
    public static void publishComment(final Context context, final String content, final String questionID, final ResultCallback callback) {
        // Without a connection no request is queued and the callback is never invoked; only a
        // toast is shown.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The endpoint is the mobileapi base property with the QBANK_PUBLISH_COMMENT path
            // appended, both read from AssetConfig.
            String path = AssetConfig.getInstance().getProperty2("mobileapi") + AssetConfig.getInstance().getProperty2("QBANK_PUBLISH_COMMENT");
            StringRequest request = new StringRequest(Request.Method.POST, path,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only code 1 counts as success. Any other value, including 0 when
                                // the field is absent (the optInt default), goes to onFailure
                                // unchanged.
                                if (object.optInt("code") == 1) {
                                    callback.onSuccess("", 1);
                                } else {
                                    callback.onFailure("", object.optInt("code"));
                                }
                            } catch (JSONException e) {
                                // If the response is not valid JSON the exception is only printed,
                                // and neither callback method runs in that case.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every transport-level error, such as a timeout, no response or a non-2xx
                    // HTTP status, becomes -500, which keeps it apart from codes sent by the
                    // server.
                    callback.onFailure("", -500);
                }
            }
            ) {
                // Volley calls getBody when it sends the request, so time, ltime and token are
                // read at send time rather than when publishComment was called.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    String ltime = AppPreferences.getInstance2().getLongtime();
                    String time = DateUtil.formatDateTime(new Date());
                    String version = PhoneUtil.getVersionName(BaseApplication.context);
                    String token = AppPreferences.getInstance2().getToken();
                    String source = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                    // The digest joins questionID, content, user ID, the platform source "1",
                    // version, time, token and the PERSONAL_KEY3 config value in exactly this
                    // order with no separators. The first six are also sent in the body below, so
                    // changing any of them or the order changes pkey.
                    String pkey = Md5Util.md5Utf8Hex(questionID + content + UserSession.getUserId() + "1" + version + time + token + source);

                    PublishCommentData data = new PublishCommentData();
                    data.setFromID(UserSession.getUserId());
                    data.setContent(content);
                    data.setLtime(ltime);
                    data.setPkey(pkey);
                    // Must stay equal to the "1" hashed into pkey above.
                    data.setPlatformSource("1");
                    data.setQuestionID(questionID);
                    data.setTime(time);
                    data.setVersion(version);

                    // serializeNulls keeps null fields as JSON keys instead of dropping them; the
                    // resulting string then goes through QuestionUtils.nullsToEmptyStrings.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String json = QuestionUtils.nullsToEmptyStrings(gson.toJson(data, PublishCommentData.class));

                    // The JSON string is the whole raw POST body; no form parameters are sent.
                    return json.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Declares a JSON body in Volley's params encoding, which defaults to UTF-8.
                    return "application/json; charset=" + getParamsEncoding();
                }
            };
            // Listener callbacks are delivered on the main thread, which is Volley's default
            // delivery.
            BaseApplication.getInstance().getRequestQueue().add(request);
        } else {
            EbookUtils.showShortToast(context, "");
        }
    }

    /**
     * 发布评论的回复
     */
    public static void publishReply(final Context context,
                                    final String content,
                                    final String commentID,
                                    final String toID,
                                    final ResultCallback callback) {
        // Same flow as publishComment, aimed at the QBANK_PUBLISH_REPLY path and carrying
        // commentID and toID instead of questionID.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String path = AssetConfig.getInstance().getProperty2("mobileapi") + AssetConfig.getInstance().getProperty2("QBANK_PUBLISH_REPLY");
            StringRequest request = new StringRequest(Request.Method.POST, path,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.log("", "" + response);

                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optInt("code") == 1) {
                                    callback.onSuccess("", 1);
                                } else {
                                    callback.onFailure("", object.optInt("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.log("", "");
                    // As in publishComment, any transport error becomes failure code -500.
                    callback.onFailure("", -500);
                }
            }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    String ltime = AppPreferences.getInstance2().getLongtime();
                    String time = DateUtil.formatDateTime(new Date());
                    String version = PhoneUtil.getVersionName(BaseApplication.context);
                    String token = AppPreferences.getInstance2().getToken();
                    String source = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                    // The order here is commentID, content, user ID, toID, "1", version, time,
                    // token and the PERSONAL_KEY3 value. toID sits between the user ID and the
                    // platform source, so this signature is built differently from the comment
                    // one.
                    String pkey = Md5Util.md5Utf8Hex(commentID + content + UserSession.getUserId() + toID + "1" + version + time + token + source);

                    PublishReplyData data = new PublishReplyData();
                    data.setFromID(UserSession.getUserId());
                    data.setContent(content);
                    data.setLtime(ltime);
                    data.setPkey(pkey);
                    data.setPlatformSource("1");
                    data.setCommentID(commentID);
                    data.setTime(time);
                    data.setVersion(version);
                    data.setToID(toID);

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String json = QuestionUtils.nullsToEmptyStrings(gson.toJson(data, PublishReplyData.class));

                    return json.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=" + getParamsEncoding();
                }
            };
            BaseApplication.getInstance().getRequestQueue().add(request);
        } else {
            EbookUtils.showShortToast(context, "");
        }
    }
}
