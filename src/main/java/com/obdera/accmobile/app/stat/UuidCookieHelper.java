/*
 * Makes sure the stored user cookie string carries a bdp_uuid entry. fetchUuid clears the cookies
 * once, tracked by a preference flag. If the entry is then absent, it uses the uuid saved in
 * AppPreferences, or requests one by uid when a network is available. saveUuid writes the uuid to
 * three stores and appends it to the cookie string.
 */
package com.obdera.accmobile.app.stat;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.FramePreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.telnofen.questionlibray.user.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UuidCookieHelper {

    public static String getCookie() {
        return FramePreferences.getInstance().getUserCookies();
    }

    private static void saveUuid(String uuid) {
        // Checked again here because the network reply can arrive after another path has already
        // added the entry.
        if (hasUuidCookie()) {
            return;
        }
        String cookie = getCookie();
        StringBuffer buffer = new StringBuffer();
        buffer.append(cookie);
        // An empty uuid, such as one left by a failed parse, leaves every store untouched.
        if (!StringUtils.isEmpty(uuid)) {
            AppPreferences.getInstance2().setBdpUuid(uuid);
            UserInfo.getInstance().setNickname(uuid);
            SessionPrefs.getInstance().setBdpUuid(uuid);
            // A separator is added only after a non-empty cookie, so a=1 becomes a=1;bdp_uuid=X;
            // and an empty cookie becomes bdp_uuid=X;.
            if (!StringUtils.isEmpty(cookie)) {
                buffer.append(";");
            }
            buffer.append("bdp_uuid").append("=").append(uuid).append(";");
            cookie = buffer.toString();

            FramePreferences.getInstance().setUserCookies(cookie);
        }
    }


    public static boolean hasUuidCookie() {
        String cookie = getCookie();
        // A substring test, so bdp_uuid appearing anywhere in the string counts.
        return cookie.contains("bdp_uuid");
    }

    public static void fetchUuid() {
        // Runs before the presence check, so the one-time clear also drops any earlier bdp_uuid
        // entry.
        if (!AppPreferences.getInstance2().isRemoveBdpUuid()) {
            clearCookie();
            AppPreferences.getInstance2().setRemoveBdpUuid(true);
        }
        if (hasUuidCookie()) {
            return;
        }
        //尝试从AppPrefernce里面取值，没有再取接口
        String bdpUuid = AppPreferences.getInstance2().getBdpUuid();
        if (!StringUtils.isEmpty(bdpUuid)) {
            saveUuid(bdpUuid);
        } else if (NetworkUtil.isNetworkAvailable(ModelApplication.getAppContext())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", UserSession.getUid());
            new NetProvider(0, "http://data.service.example/bdp/get/uuid?", params) {
                @Override
                public void handleError(String s) {
                    Logger.error("HttpCookiseUtils", "===failCallBack+s=>" + s);
                }

                @Override
                public void handleSuccess(String s) {
                    // Every parenthesis is removed before the JSON parse, including any inside
                    // values.
                    String uuid = "";
                    //先去掉左右括号
                    s = s.replace("(","");
                    s = s.replace(")","");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        uuid = jsonObject.optString("uuid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A parse error leaves uuid empty, which saveUuid ignores.
                    saveUuid(uuid);
                }
            }.send();
        }

    }

    public static void clearCookie() {
        FramePreferences.getInstance().setUserCookies("");
    }

}
