/*
 * Decides at startup whether the two vendor push channels are available on this device, and turns
 * the intent that opens the app from a push into a PushMessage. init sets the static
 * huaweiSupported and oppoSupported flags. parsePushIntent reads a payload only when at least one
 * of those flags is true, so init must run first. A parsed payload is also saved to the push
 * message store, marked as read.
 */
package com.telnofen.questionlibray.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.util.StringUtil2;
import com.obdera.push.db.PushMessageDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class PushHelper {

    public static int pushMode = 1;

    public static boolean huaweiSupported;

    public static boolean oppoSupported;

    public static void init(Context context) {
        checkHuaweiSupport(context);
        checkOppoSupport(context);
    }

    private static void checkOppoSupport(Context context) {
        oppoSupported = com.coloros.mcssdk.PushManager.isSupportPush(context);
    }

    private static void checkHuaweiSupport(Context context) {
        int emui_api_level;
        try {
            // SystemProperties is not a public API, so it is reached by reflection. Any failure,
            // including an empty or non-numeric value, leaves huaweiSupported false.
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            //EMUI的版本号的键值对
            String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
            Method method = SystemPropertiesClass.getDeclaredMethod("get", String.class);
            //EMUI版本号
            String emuiStr = (String) method.invoke(SystemPropertiesClass, KEY_EMUI_API_LEVEL);
            if (StringUtil2.isEmpty(emuiStr)) {
                return;
            }
            emui_api_level = Integer.parseInt(emuiStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        int api_level = 0;
        try {
            // If the package is not installed, the lookup throws and the flag stays false.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                api_level = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Both thresholds must hold: a property of 10 with versionCode 20401300 sets the flag,
        // while a property of 9 or any lower versionCode leaves it unchanged. The flag is only
        // ever set to true here.
        if (emui_api_level >= 10 && api_level >= 20401300) {
            huaweiSupported = true;
        }
    }

    public static String getUusid() {
        return AppPreferences.getInstance().prefs.getString("uusid", "");
    }

    public static PushMessage parsePushIntent(Intent passBackIntent) {
        PushMessage pushMessage = new PushMessage();
        // A null intent or an unsupported device yields an empty PushMessage, with null fields and
        // isRead false.
        if (passBackIntent == null) {
            return pushMessage;
        }
        if (huaweiSupported || oppoSupported) {
            String message = null;
            // The payload is taken from the intent's data URI first, and from the JMessageExtra
            // extra only when the URI gives nothing.
            if (passBackIntent.getData() != null) {
                message = passBackIntent.getData().toString();
            }
            if (TextUtils.isEmpty(message) && passBackIntent.getExtras() != null) {
                message = passBackIntent.getExtras().getString("JMessageExtra");
            }

            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    // Without msg_id, the message is returned empty and nothing is stored.
                    if (TextUtils.isEmpty(json.optString("msg_id"))) {
                        return pushMessage;
                    }
                    pushMessage.setMsgId(json.optString("msg_id"));
                    pushMessage.setTitle(json.optString("n_title"));
                    pushMessage.setContent(json.optString("n_content"));
                    String nextras = json.optString("n_extras");
                    // A missing n_extras reads as an empty string, which JSONObject rejects. The
                    // catch then marks the message unread, keeping the id, title and content
                    // already set.
                    JSONObject njson = new JSONObject(nextras);
                    String data = njson.optString("data");
                    pushMessage.setExtras(data);
                    if (!TextUtils.isEmpty(pushMessage.getExtras())) {
                        pushMessage.setRead(true);
                    }
                    pushMessage.setAction(njson.optString("action"));

                    // Because data is parsed again here, an empty data string also ends in the
                    // catch before anything is saved. With valid data, the store copy is saved
                    // with isRead set to 1.
                    JSONObject datajson = new JSONObject(data);
                    com.obdera.push.model.PushMessage pushBean = new com.obdera.push.model.PushMessage();
                    pushBean.setPushContent(json.optString("n_content"));
                    pushBean.setAction(njson.optString("action"));
                    pushBean.setPushTitle(datajson.optString("pushTitle"));
                    pushBean.setPushID(datajson.optString("pushID"));
                    pushBean.setPushDate(datajson.optString("pushDate"));
                    pushBean.setMsg(datajson.optString("msg"));
                    pushBean.setPushCategory(datajson.optString("pushCategory"));
                    pushBean.setCategoryName(datajson.optString("pushCategoryName"));
                    pushBean.setPushStyle(datajson.optString("pushStyle"));
                    pushBean.setPublisher(datajson.optString("publisher"));
                    pushBean.setIsRead(1);
                    PushMessageDao.save(pushBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pushMessage.setRead(false);
                }
            }
        }
        return pushMessage;
    }

}
