/*
 * Sends note insert and delete POST requests through the app-wide Volley queue and reports the
 * outcome through a RequestCallback. Both methods follow one path: check the network, call
 * onStart, build a StringRequestWithBody for the given url, copy in the form parameters
 * PlayerUrlFactory builds for the matching UrlType, and enqueue it. Without a network only
 * onFailure is called and nothing is sent.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;

/**
 * 播放使用的笔记请求
 */
public class NoteRequests {

    /**
     * Callback order is onStart, then either onSuccess with the body or onFailure with the error
     * text. Only onStart is guarded against null, so the callback must be non-null for the other
     * paths.
     */
    public static void insertNote(Context context, String url, final RequestCallback<String> callback) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onStart();
            }
            // 对于POST请求，还需要加上所有的请求参数
            StringRequestWithBody stringRequestWithBody = new StringRequestWithBody(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // A response whose body is empty is dropped, and neither onSuccess nor
                    // onFailure runs for it.
                    if (StringUtil2.isNotEmpty(response)) {
                        callback.onSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The failure text is the VolleyError's toString, not a parsed server message.
                    callback.onFailure(volleyError.toString());
                }
            });
            try {
                // Parameters built for UrlType.INSERT_NOTE are copied into the map returned by
                // getParams. If that throws AuthFailureError, the trace is printed and the request
                // is still queued.
                stringRequestWithBody.getParams().putAll((HashMap) new PlayerUrlFactory().buildParams(UrlType.INSERT_NOTE));
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }

            // Enqueuing makes the call asynchronous: the method returns at once and the callbacks
            // run later from Volley's listeners.
            BaseApplication.getInstance().addToRequestQueue(stringRequestWithBody);

        } else {
            // Offline, onFailure gets a fixed message and onStart is never called in this branch.
            callback.onFailure("请连接网络");
        }
    }

    /**
     * Same flow as insertNote. The only difference is the parameters, which are the ones built for
     * UrlType.DELETE_NOTE.
     */
    public static void deleteNote(Context context, String url, final RequestCallback<String> callback) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onStart();
            }
            // 对于POST请求，还需要加上所有的请求参数
            StringRequestWithBody stringRequestWithBody = new StringRequestWithBody(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    if (StringUtil2.isNotEmpty(response)) {
                        callback.onSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callback.onFailure(volleyError.toString());
                }
            });
            try {
                stringRequestWithBody.getParams().putAll((HashMap) new PlayerUrlFactory().buildParams(UrlType.DELETE_NOTE));
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }

            BaseApplication.getInstance().addToRequestQueue(stringRequestWithBody);

        } else {
            callback.onFailure("请连接网络");
        }
    }

}
