/*
 * Sends analytics events to the Zhuge SDK, and on one path also to a Piwik tracker held by the
 * application object. init must run first: it stores the application context in a shared static
 * field that every send uses. trackEvent sends a prefixed name alone; trackEventWithMap and
 * trackEventPair build a JSON object and pass it to trackEventJson, which prefixes "APP-android-"
 * and mirrors the event to Piwik. trackBackClick and trackEventWithDevice add device and user
 * fields and pass them to trackEventObject, which sends to Zhuge only under the name unchanged.
 * Empty names are logged and dropped.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新诸葛统计了帮助类
 */
public class ZhuGeTracker {
    /**
     * Context
     */
    private static Context appContext;

    /**
     * 获取piwik 推送
     *
     * @return
     */
    private static org.piwik.sdk.Tracker getTracker() {
        // Requires init to have stored a context whose application object is a ModelApplication.
        return ((ModelApplication) appContext).getPiwikTracker();
    }

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context) {
        try {
            LogUtil.debug(">>>>ZhuGeSDKUtil ZhuGeIO init success");
            // Keeps the application context, not the one passed in, so an Activity given here is
            // not held by the static field.
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 只带事件名称的根据事件
     * APP-android- +事件启用
     * @param eventName 事件英文名称
     */
    public static void trackEvent(String eventName) {


        try {
            LogUtil.debug(">>>>ZhuGeSDKUtil trackEvent eventName = " + eventName);
            if (StringUtil2.isEmpty(eventName)) {
                LogUtil.debug(">>>>ZhuGeSDKUtil eventName不可为空");
                return;
            }
            // Example: "login" is sent as "APP-android-login" with no properties.
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().track(appContext, "APP-android-" + eventName);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录/注册时调用 用户识别
     *
     * @param userName 用户名
     * @param uid      UID，服务端返回的用户登录后的唯一标示
     * @param env      未使用
     */
    public static void identifyUser(String uid, String userName, String env) {


        try {
            LogUtil.debug(">>>>ZhuGeSDKUtil identify userName = " + userName);
            LogUtil.debug(">>>>ZhuGeSDKUtil identify uid = " + uid);
            // Both uid and userName must be non-empty or nothing is sent; env is never read.
            if (StringUtil2.isEmpty(uid)) {
                LogUtil.debug(">>>>ZhuGeSDKUtil loginUser()中uid不可为空");
                return;
            }
            if (StringUtil2.isEmpty(userName)) {
                LogUtil.debug(">>>>ZhuGeSDKUtil loginUser()中userName不可为空");
                return;
            }

            JSONObject userObject = new JSONObject();
            userObject.put("userName", userName);
            // The user is identified by uid, with userName as the only attached property.
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().identify(appContext, uid, userObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据事件（map）
     * @param eventName 事件英文名称
     * @param pageMap   页面上送信息
     */
    public static void trackEventWithMap(String eventName, Map<String, String> pageMap) {
        //事件属性（map）为空事,不上传
        if (StringUtil2.isEmpty(eventName)) {
            LogUtil.error(">>>>ZhuGeSDKUtil eventName不可为空");
            return;
        }
        // Unlike trackEventWithDevice, no default fields are added here, so an empty map ends the
        // send.
        if (pageMap == null || pageMap.size() == 0) {
            LogUtil.error(">>>>ZhuGeSDKUtil map不可为空");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : pageMap.entrySet()) {
                // Each map entry becomes one property of the JSON object sent with the event.
                object.put(entry.getKey(), entry.getValue());
                LogUtil.debug(">>>>ZhuGeSDKUtil Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            trackEventJson(eventName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void trackEventPair(String eventName, String key,String value) {


        try {
            JSONObject object = new JSONObject();
            // No name check happens before the object is built; trackEventJson drops an empty
            // name.
            object.put(key, value);
            trackEventJson(eventName, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据事件（Json）
     *
     * @param eventName 事件英文名称
     * @param object    页面上送信息
     */
    private static void trackEventJson(String eventName, JSONObject object) {
        //事件属性（json）为空事,不上传

        try {
            LogUtil.debug(">>>>ZhuGeSDKUtil trackEvent eventName = " + eventName);
            if (StringUtil2.isEmpty(eventName)) {
                LogUtil.debug(">>>>ZhuGeSDKUtil eventName不可为空");
                return;
            }

            if (object == null) {
                LogUtil.debug(">>>>ZhuGeSDKUtil eventObject不可为空");
                return;
            }

            //诸葛推送
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().track(appContext, "APP-android-" + eventName, object);


            //piwik推送
            String userPrefix = PhoneUtil.getAppKey(appContext);

            // Piwik fields are filled as follows: category is a query-string fragment such as
            // "&bdp_uuid=u1&appKey=k1" from AppPreferences.getBdpUuid and the app key, action is
            // the full properties JSON, name is the prefixed event name, and value is fixed at
            // 1000.
            String category = "&bdp_uuid=" + AppPreferences.getInstance2().getBdpUuid() + "&appKey=" + userPrefix;
            String action = object.toString();
            String label = "APP-android-" + eventName;
            Logger.info(">>>>ZhuGeSDKUtil", "=category=>" + category);
            Logger.info(">>>>ZhuGeSDKUtil", "=action=>" + action);
            Logger.info(">>>>ZhuGeSDKUtil", "=label=>" + label);
            org.piwik.sdk.extra.TrackHelper.EventBuilder event = org.piwik.sdk.extra.TrackHelper.track().event(category, action).name(label).value(1000F);
            // The Piwik send runs after the Zhuge call, so an exception here is printed but the
            // Zhuge event has already gone out.
            event.with(getTracker());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回按钮点击
     *
     * @param pageName 页面名称
     */
    public static void trackBackClick(String pageName) {
        // Back clicks carry only the page name, with the other five page fields set to empty
        // strings. The event name "APP-点击-返回" is sent without the "APP-android-" prefix.
        Map<String, String> map = buildPageMap(pageName, "", "", "", "", "");
        trackEventWithDevice("APP-点击-返回", map);
    }


    /**
     * 根据pageName 创建Map
     */
    public static Map<String, String> buildPageMap(String pageName, String tabName, String subTabName, String pageModuleName, String courseID, String courseEduName) {
        // Always holds these six keys; null arguments are stored as null values.
        Map<String, String> pageMap = new HashMap<String, String>();
        pageMap.put("所在页面", pageName);
        pageMap.put("所在tab页", tabName);
        pageMap.put("所在二级tab页", subTabName);
        pageMap.put("所在模块", pageModuleName);
        pageMap.put("辅导ID", courseID);
        pageMap.put("辅导名称", courseEduName);


        return pageMap;
    }

    /**
     * 添加默认字段
     */
    public static void trackEventWithDevice(String pageName, Map<String, String> pageMap) {


        //系统类型
        pageMap.put("系统类型", "Android");

        //对登录用户
        pageMap.put("UID", UserSession.getUid());


        //bdpuid
        pageMap.put("bdpuid", AppPreferences.getInstance2().getBdpUuid());

        //设备号
        pageMap.put("设备号", PhoneUtil.getDeviceId3(appContext));

        //微信openID
        pageMap.put("微信openID", AppPreferences.getInstance2().getOpenId());

        //用户地区
        pageMap.put("用户地区", UserSession.getUserArea());


        //设置version实时
        pageMap.put("版本号", PhoneUtil.getVersionName(appContext));


        //事件属性（map）为空事,不上传
        if (StringUtil2.isEmpty(pageName)) {
            // pageMap must be non-null and mutable: the default fields above are written into the
            // caller's map before this check, replacing any same-named keys, even when the event
            // is then dropped.
            LogUtil.error(">>>>ZhuGeSDKUtil eventName不可为空");
            return;
        }
        if (pageMap.size() == 0) {
            LogUtil.error(">>>>ZhuGeSDKUtil map不可为空");
            return;
        }

        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : pageMap.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
                LogUtil.debug(">>>>NewZhuGeSDKUtil Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            // Sent with pageName as the event name, without a prefix.
            trackEventObject(pageName, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    /**
     * 根据json object
     *
     * @param pageName 事件英文名称
     * @param object    页面上送信息
     */
    private static void trackEventObject(String pageName, JSONObject object) {
        //事件属性（json）为空事,不上传

        try {
            LogUtil.debug(">>>>ZhuGeSDKUtil trackEvent eventName = " + pageName);
            if (StringUtil2.isEmpty(pageName)) {
                LogUtil.error(">>>>ZhuGeSDKUtil eventName不可为空");
                return;
            }

            if (object == null) {
                LogUtil.error(">>>>ZhuGeSDKUtil eventObject不可为空");
                return;
            }
            // Zhuge only: unlike trackEventJson, there is no Piwik mirror and no "APP-android-"
            // prefix.
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().track(appContext, pageName, object);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
