/*
 * Asks the exam API whether a board and optional knowledge point accept questions, posting a
 * signed form and reporting back through a LoadResponseListener. The endpoint URL is fixed at
 * construction from the examapi base and an endpoint key in AssetConfig; load() then builds the
 * request, fills its parameters and queues it on the application's Volley queue. Results arrive as
 * a Message: what 0 with the server's code string in obj, or what -2 for unparsable JSON or a
 * network error.
 */
package com.obdera.accmobile.scan.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断该题目或知识点是否支持提问
 *
 */
public class BoardFaqLoader {

    private Context context;
    private LoadResponseListener listener;
    private String url;
    private String boardId;
    private String pointId;

    public BoardFaqLoader(Context context, String boardId, String pointId, LoadResponseListener listener) {
        this.boardId = boardId;
        this.pointId = pointId;
        this.context = context;
        this.listener = listener;
        // Base and path are joined with no separator added, so any slash must already be present
        // in one of the two config values.
        this.url = AssetConfig.getInstance().getProperties().
                getProperty("examapi") + AssetConfig.getInstance().getProperties().
                getProperty("SCAN_CHECK_IS_SUPPORT_ASK");
    }

    public void load() {
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log(">>>>CheckIsSupportAskRequest", " 判断该题目或知识点是否支持提问 response = " + response);
                // With no listener the response is only logged and otherwise dropped.
                if (listener != null) {
                    Message msg = Message.obtain();
                    JSONObject obj;
                    try {
                        LogUtil.debug(">>>>" + response);
                        obj = new JSONObject(response);
                        String code = obj.optString("code");
                        String msgMessage = obj.optString("msg");
                        // 没有知识点时，由服务端返回所属板块ID
                        if ("0".equals(boardId)) {
                            if (obj.has("boardID")) {
                                String boardID = obj.optString("boardID");
                                try {
                                    msg.arg1 = Integer.parseInt(boardID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        msg.what = 0;
                        // code is passed as the raw string, so the listener compares strings, not
                        // integers.
                        msg.obj = code;
                    } catch (JSONException e) {
                        // Malformed JSON reports the same what -2 as a network error.
                        msg.what = -2;
                        e.printStackTrace();
                    }
                    listener.onLoadResponse(msg);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    Message msg = Message.obtain();
                    msg.what = -2;
                    listener.onLoadResponse(msg);
                }
            }
        });
        try {
            Map<String, String> params = request.getParams();
            String time = DateUtil.formatDateTime(new Date());
            String uid = UserSession.getUid();
            // pkey is the MD5 hex of uid, boardId, time and the PERSONAL_KEY3 config value joined
            // without separators; the same uid, boardId and time are sent as fields, so these
            // values must change together.
            String pkey = Md5Util.md5Utf8Hex(uid + boardId + time
                    + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("uid", uid);
            params.put("boardID", boardId);
            // pointID is sent only when non-empty, while boardID is always sent.
            if (!StringUtil2.isEmpty(pointId)) {
                params.put("pointID", pointId);
            }
            params.put("platformSource", "1");
            params.put("version", PhoneUtil.getVersionName(context));
            Logger.log("CheckIsSupportAskRequest", StringUtil2.buildUrl(url, params));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Queued only after every parameter is in place, since the queue may dispatch the request
        // as soon as it is added.
        BaseApplication.getInstance().getRequestQueue().add(request);
    }
}
