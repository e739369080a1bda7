/*
 * Sends analytics events to the Zhuge SDK. initialize must run first to store the application
 * context that the SDK call and the device lookups use. trackEventWithCommonProps adds a fixed set
 * of common properties to the caller's map, copies every entry into a JSONObject and passes it to
 * trackEventObject, which checks the name and object before handing them to the SDK.
 * buildPageTrackingMap produces a page-properties map that can serve as that map.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入诸葛IO工具类
 */
public class ZhuGeTracker {
    /**
     * Holds the application context rather than an Activity, so keeping it static does not keep a
     * screen alive; it is null until initialize runs.
     */
    private static Context appContext;

    public static void initialize(Context context) {
        try {
            // Any exception, such as from a null context, is printed and leaves appContext
            // unchanged.
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 诸葛IO事件统计，带有 eventName，eventObject
     *
     * @param eventName   事件名称（必填）
     * @param eventObject JSONObject的属性
     */
    private static void trackEventObject(String eventName, JSONObject eventObject) {
        // Every exception, including one thrown inside the SDK, is caught here, so tracking
        // failures do not reach the caller.
        try {
            Logger.info(">>>>QuestionLibraryZhuGeSDKUtil", " trackEvent eventName = " + eventName);
            if (StringUtil2.isEmpty(eventName)) {
                Logger.info(">>>>QuestionLibraryZhuGeSDKUtil", " eventName不可为空");
                return;
            }

            if (eventObject == null) {
                Logger.info(">>>>QuestionLibraryZhuGeSDKUtil", " eventObject不可为空");
                return;
            }
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().track(appContext, eventName, eventObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 诸葛IO事件统计，带有 eventName，eventObject
     *
     * @param eventName 事件名称（必填）
     * @param map       需要传递的参数
     */
    public static void trackEventWithCommonProps(String eventName, Map<String, String> map) {
        //关于通用属性，每个埋点事件里面，都有这些属性
        map.put("系统类型", "Android");
        // The common properties are written into the caller's map, so it must be mutable and
        // non-null, and any same-named keys the caller set are overwritten.
        map.put("UID", UserSession.userId);
        map.put("bdpuid", UserInfo.getInstance().getNickname());
        map.put("设备号", PhoneUtil.getDeviceId3(appContext));
        map.put("微信openID", UserInfo.getInstance().getPhone());
        map.put("用户地区", UserInfo.getInstance().getAvatarUrl());
        map.put("版本号", PhoneUtil.getVersionName(appContext));

        // The name check comes after the puts, so a rejected event still leaves the common
        // properties in the map.
        if (StringUtil2.isEmpty(eventName)) {
            Logger.info(">>>>QuestionLibraryZhuGeSDKUtil", " eventName不可为空");
            return;
        }

        if (map.size() == 0) {
            Logger.info(">>>>QuestionLibraryZhuGeSDKUtil", " map不可为空");
            return;
        }
        try {
            JSONObject eventObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Values pass through as-is; for a null value, such as an unset
                // UserSession.userId, JSONObject.put removes the key instead of storing it.
                eventObject.put(entry.getKey(), entry.getValue());
                Logger.debug(">>>>QuestionLibraryZhuGeSDKUtil", " Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            trackEventObject(eventName, eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //**************************诸葛IO一些共用的事件***********************************//

    /**
     * 构建页面相关的埋点属性
     *
     * @param pageName      页面名称
     * @param tabName       tab名称
     * @param subTabName    二级页tab名称
     * @param moduleName    模块名称
     * @param guideGrade    辅导ID
     * @param guideName     辅导名称
     */
    public static Map<String, String> buildPageTrackingMap(String pageName, String tabName, String subTabName,
                                                     String moduleName, String guideGrade, String guideName) {
        // Every key is present in the returned mutable HashMap even when its argument is null, so
        // the map can go straight to trackEventWithCommonProps.
        Map<String, String> map = new HashMap<>();
        map.put("所在页面", pageName);
        map.put("所在tab页", tabName);
        map.put("所在二级tab页", subTabName);
        map.put("所在模块", moduleName);
        map.put("辅导ID", guideGrade);
        map.put("辅导名称", guideName);
        return map;
    }

}
