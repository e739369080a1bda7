/*
 * Sends the two location calls of the nearby-people feature through the app's shared Volley queue.
 * loadNearbyUsers fetches a page of users around a point and passes the parsed
 * UserLocationReturnValue to the location callback. updateLocation sends the current user's
 * rounded coordinates and profile fields and passes the raw JSON to the JSON callback. Both build
 * pkey as the MD5 hex of uid, latitude, longitude, a formatted timestamp and the PERSONAL_KEY1
 * property, put it into the query string with the other parameters, and take the base address and
 * path from the given Properties.
 */
package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.entity.UserLocationReturnValue;
import com.obdera.accmobile.home.request2.UserLocationRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 附近的人接口
 */
public class NearbyUserApi {

    private ResultCallback<JSONObject> jsonCallback;
    private ResultCallback<UserLocationReturnValue> locationCallback;
    private AppPreferences userInfo;
    /**
     * Used as the log prefix and as the tag of each queued request.
     */
    private String tag = NearbyUserApi.class.getSimpleName();

    public NearbyUserApi() {
        // Supplies the full name and icon URL that updateLocation sends.
        userInfo = AppPreferences.getInstance2();

    }

    public void setJsonCallback(ResultCallback<JSONObject> jsonCallback) {
        this.jsonCallback = jsonCallback;
    }

    /**
     * 获取附近的人
     */
    public void loadNearbyUsers(String longitude, String latitude, Activity activity, int pagestart, int pageend, Properties p) {
        String serverTime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();
        // The hash puts latitude before longitude, the reverse of the parameter order, and uses
        // the strings as given, unrounded; serverTime must be the same value sent in the time
        // parameter.
        String pkey = Md5Util.md5Utf8Hex(UserSession.getUid()
                + latitude + longitude + serverTime
                + p.getProperty("PERSONAL_KEY1"));
        params.put("pkey", pkey);
        params.put("uid", UserSession.getUid());
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("time", "" + serverTime);
        // Page bounds become decimal strings and are passed through unchanged.
        params.put("pagestart", "" + pagestart);
        params.put("pageend", "" + pageend);
        params.put("appkey", PhoneUtil.getAppKey(activity));

        String url = StringUtil2.buildUrl(p.getProperty("locationapi")
                + p.getProperty("GET_LOCATION"), params);
        Logger.info("Request", tag + " 获取附近的人的url = " + url);
        // UserLocationRequest parses the response into UserLocationReturnValue; the GET is tagged
        // with the class's simple name.
        BaseApplication.getInstance().addToRequestQueue(new UserLocationRequest(Request.Method.GET, url, new Response.Listener<UserLocationReturnValue>() {
            @Override
            public void onResponse(UserLocationReturnValue response) {
                // locationCallback is used without a null check, so setLocationCallback must be
                // called before a response or error arrives.
                locationCallback.onSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                locationCallback.onFailure();
            }
        }), tag);
    }

    /**
     * 更新当前用户在附近的人中的位置和信息
     */
    public void updateLocation(String longtitude, String latitude,
                               Context context, Properties p, String sex) {
        // These defaults are sent, and hashed, when a coordinate does not parse as a float.
        String longitude_str ="0";
        String latitude_str ="0";
        try{
             // Locale.US forces a dot as decimal separator and two places, so "39.90923" becomes
             // "39.91".
             latitude_str = String.format(Locale.US, "%.2f", Float.valueOf(latitude));
        }catch (NumberFormatException e){
        }
        try{
             longitude_str = String.format(Locale.US, "%.2f", Float.valueOf(longtitude));
        }catch (NumberFormatException e){

        }

        String serverTime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();
        // Hashes the rounded strings, the same ones put into the parameters, so pkey matches the
        // values sent.
        String pkey = Md5Util.md5Utf8Hex(UserSession.getUid() + latitude_str + longitude_str + serverTime + p.getProperty("PERSONAL_KEY1"));
        params.put("pkey", pkey);
        params.put("uid", UserSession.getUid());
        params.put("username", UserSession.getUserName());
        params.put("fullname", userInfo.getFullName(UserSession.getUid()));
        params.put("iconUrl", userInfo.getImageUrl(UserSession.getUid()));
        params.put("latitude", latitude_str);
        params.put("longitude", longitude_str);
        params.put("time", "" + serverTime);
        params.put("sex", sex);
        // The enable flag is fixed at "1" on every update.
        params.put("enable", "1");
        params.put("appkey", PhoneUtil.getAppKey(context));
        String url = StringUtil2
                .buildUrl(p.getProperty("locationapi")
                        + p.getProperty("UPDATE_LOCATION"), params);
        Logger.info("Request", tag + " 附近的人更新用户信息接口 url = " + url);
        // With a null JSON body, Volley's JsonObjectRequest issues a GET, so all the data travels
        // in the URL.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Unlike the load path, the JSON callback is optional; without one the result is
                // dropped.
                if (jsonCallback != null) {
                    jsonCallback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (jsonCallback != null) {
                    jsonCallback.onFailure();
                }
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    public void setLocationCallback(ResultCallback<UserLocationReturnValue> locationCallback) {
        this.locationCallback = locationCallback;
    }
}
