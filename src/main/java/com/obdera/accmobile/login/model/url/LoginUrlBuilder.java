/*
 * Builds the URLs and the parameter maps for every LoginRequestType. getParams reads device and
 * preference values, then fills a map per request type. For most types it adds pkey, an MD5 hex
 * digest over a fixed concatenation of inputs and property keys. getUrl joins a base property and
 * a path property and appends the getParams map as a query string. getLoginUrl returns only the
 * bare URL for the login, offline-time, WeChat, third-party, bind and register types. Callers must
 * add the needed values to the enum constant through addParam before building.
 */
package com.obdera.accmobile.login.model.url;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.util.DeviceIdProvider;
import com.tencent.qalsdk.service.QalService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginUrlBuilder extends BaseConfig {
    private static final String logTag = "b";
    private static LoginUrlBuilder instance;

    /**
     * Lazily creates one shared builder; synchronized so that two concurrent first calls cannot
     * create two instances.
     */
    public synchronized static LoginUrlBuilder getInstance() {
        if (instance == null) {
            instance = new LoginUrlBuilder();
        }
        return instance;
    }

    /**
     * The cast throws ClassCastException for any RequestParams that is not a LoginRequestType.
     * Types not listed here, such as USER_LOGIN, keep url empty, so the result is only the query
     * built from getParams.
     */
    public String getUrl(RequestParams type) {
        String url = "";
        Map<String, String> map = null;
        LoginRequestType requestType = (LoginRequestType) type;

        switch (requestType) {
            case REGISTER_WEB://注册web
                // Most URLs are the courseapi base property followed by a per-request path
                // property; Java string concatenation renders a missing property as the text null.
                url = properties.getProperty("courseapi") + properties.getProperty("USER_REGISTER");
                break;
            case RESET_DEVICE://注销设备
                url = properties.getProperty("courseapi") + properties.getProperty("USER_RESET_DEVICE");
                break;
            case RE_BACK_PSW://找回密码

                url = properties.getProperty("courseapi") + properties.getProperty("USER_FINDPASSWORD_INDEX");
                break;

            case LOGIN_ACCESS_TOKEN:// 微信登录获取access_token
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_ACCESS_TOKEN");
                break;
            case LOGIN_GET_WECHAT_USER_MSG:// 微信登录获取微信用户详细信息
                // This property holds the whole URL, with no base prefix.
                url = properties.getProperty("LOGIN_GET_WECHAT_USER_MSG");
                break;
            case PHONE_NUM_CHECK:// 登陆页面检查手机号码是否已经注册
                // Uses the mobileapi base instead of courseapi.
                url = properties.getProperty("mobileapi") + properties.getProperty("PHONE_NUM_CHECK");
                break;
            case LOGIN_MESSAGE:// 登录注册获取短信验证码
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_MESSAGE");
                break;

            case USERNAME_CHECK:// 检查用户是否存在
                // A fixed literal URL, not read from properties.
                url = "http://account.example/api/index.php";
                break;
            case USER_WEARING://账号检测
                url = properties.getProperty("courseapi") + properties.getProperty("USER_WEARING");
                break;
            default:
                break;
        }
        // Parameters are always appended, even when no case matched and url is still empty.
        map = getParams(type);
        // Only the parameter names are logged, after the logTag prefix, so values such as keys and
        // signatures stay out of the log.
        Logger.log("accmobile_log", logTag + "getUrl: " + url + " " + map.keySet());
        url = StringUtil2.appendParams(url, map);
        return url;

    }

    /**
     * Returns the base URL without any parameters; those come from getParams, which this method
     * does not call. Any type not listed returns an empty string.
     */
    public String getLoginUrl(RequestParams type) {
        String url = "";
        LoginRequestType requestType = (LoginRequestType) type;
        switch (requestType) {
            case USER_LOGIN:// 用户登录
                // When HTTPS is enabled in preferences, the courseapihttps base replaces
                // courseapi; the path property is the same either way.
                if (AppPreferences.getInstance2().getHttpsEnabled())
                    url = properties.getProperty("courseapihttps") + properties.getProperty("USER_LOGIN");
                else
                    url = properties.getProperty("courseapi") + properties.getProperty("USER_LOGIN");
                break;

            case OFFLINE_TIME:// 离线时长
                url = properties.getProperty("mobileapi") + properties.getProperty("OFFLINE_USE_TIME");
                break;
            case AUTOMATIC_WECHAT_LOGIN:// 微信自动登录
                url = properties.getProperty("courseapi") + properties.getProperty("AUTOMATIC_WECHAT_LOGIN");
                break;

            case LOGIN_PLATFORM:// 第三方登录
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_PLATFORM");
                break;
            case LOGIN_PLATFORM_BIND:// 移动第三方登录账号绑定
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_PLATFORM_BIND");
                break;
            case LOGIN_REGISTER:// 注册
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_REGISTER");
                break;
            default:
                break;
        }
        return url;
    }


    /**
     * Every call first reads all shared inputs (private key, ltime, formatted current time, app
     * key, union id value, device id, model, version), even when the chosen case uses few of them.
     * It then builds a new map. appFlag is 1 in every result; in the default case it is the only
     * entry.
     */
    public Map<String, String> getParams(RequestParams type) {
        String uKey = AppPreferences.getInstance2().getPreferencePrivateKey();
        String ltime = AppPreferences.getInstance2().getLongtime();
        String time = DateUtil.formatDateTime(new Date());
        String appKey = PhoneUtil.getAppKey(com.obdera.accmobile.app.ui.ModelApplication.context);
        String unionId = PhoneUtil.getUnionIdValue(com.obdera.accmobile.app.ui.ModelApplication.context);
        String mid = PhoneUtil.getUniqueDeviceId(com.obdera.accmobile.app.ui.ModelApplication.context);
        String mname = PhoneUtil.getDeviceModel(com.obdera.accmobile.app.ui.ModelApplication.context);
        String version = PhoneUtil.getVersionName(com.obdera.accmobile.app.ui.ModelApplication.context);
        String pkey = "";
        String personal = properties.getProperty("PERSONAL_KEY3");
        Map<String, String> map = new HashMap<String, String>();
        map.put("appFlag", "1");
        LoginRequestType requestType = (LoginRequestType) type;
        switch (requestType) {
            case USER_LOGIN:// 用户登录

                // Both userName and userPsw must have been added to the constant, because trim is
                // called directly on the looked-up value.
                String username = requestType.getMap().get("userName").trim();
                String passwdTemp = requestType.getMap().get("userPsw").trim();
                if (username == null) {
                    username = "";
                }
                if (passwdTemp == null) {
                    passwdTemp = "";
                }
                // Signed over username, domain, encoded password, the literal android,
                // PERSONAL_KEY1 and the stored private key, in that order. The passwd parameter
                // carries the same RequestCodec encoding, so both must use one encoding.
                pkey = Md5Util.md5Utf8Hex(username + properties.getProperty("domain")
                        + RequestCodec.encodePassword(passwdTemp) + "android"
                        + properties.getProperty("PERSONAL_KEY1") + uKey);

                map.put("ltime", ltime);
                map.put("appname", BaseApplication.appName);
                map.put("domain", properties.getProperty("domain"));
                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                // AppConfig.hideMid sends an empty device id. Otherwise the id is read through
                // QalService.context rather than the application context used for the shared mid
                // value.
                if (AppConfig.hideMid) {
                    map.put("mid", "");
                } else {
                    map.put("mid", PhoneUtil.getUniqueDeviceId(QalService.context));
                }

                map.put("mname", mname);
                map.put("midtype", AppPreferences.getInstance2().getMidType());
                map.put("newVersion", "1");
                map.put("passwd", RequestCodec.encodePassword(passwdTemp));
                map.put("pkey", pkey);
                map.put("username", username);
                map.put("version", PhoneUtil.getVersionName(QalService.context));
                map.put(" appkey", PhoneUtil.getAppKey(QalService.context));
                map.put("appkey", appKey);
                // Adds a new random long on each call, so two login queries built from identical
                // inputs still differ.
                map.put("random", String.valueOf((new Random()).nextLong()));
                map.put("time", time);

                // 只记录参数名，避免密码写入日志
                Logger.log("login", map.keySet().toString());

                break;

            case USERNAME_CHECK:// 检查用户是否存在
                String userName = requestType.getMap().get("userName").trim();
                // Signed over PERSONAL_KEY3, time, the command name and the username. The cmd
                // parameter carries the same command text as the signature, so the two must change
                // together.
                pkey = Md5Util.md5Utf8Hex(personal + time + "ucChkExist" + userName);
                map.put("cmd", "ucChkExist");
                map.put("username", userName);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("appkey", appKey);
                break;

            case OFFLINE_TIME:// 离线时长
                // This type replaces the formatted time with DateUtil.currentTimestamp before
                // signing, so both pkey and the time parameter use that format. The literal 2 in
                // the signature matches the type parameter sent below.
                time = DateUtil.currentTimestamp();
                String uid = requestType.getMap().get("uid").trim();
                pkey = Md5Util.md5Utf8Hex("2" + time + version + "1YOUR_SALT");
                map.put("time", time);
                map.put("type", "2");
                map.put("platformSource", "1");
                map.put("version", PhoneUtil.getVersionName(BaseApplication.context));
                map.put("appkey", appKey);
                map.put("pkey", pkey);
                map.put("siteID", SourceIdResolver.getSourceId());
                map.put("uid", uid);
                break;
            case AUTOMATIC_WECHAT_LOGIN:// 微信自动登录
                // The refresh token comes from preferences, not from the enum's parameters; with
                // none stored, the default empty string is signed and sent.
                String refreshToken = AppPreferences.getInstance2().getString("REFRESH_TOKEN", "");
                pkey = Md5Util.md5Utf8Hex(refreshToken + properties.getProperty("domain") + personal + uKey);
                map.put("appname", BaseApplication.appName);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("mname", mname);
                map.put("muname", "");
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("refresh_token", refreshToken);
                map.put("time", time);
                map.put("version", version);
                map.put("thirdAppID", ShareUtils.wxAppId);
                map.put("appkey", appKey);
                // 只记录参数名，避免refresh_token写入日志
                Logger.log("login", map.keySet().toString());
                break;

            case LOGIN_PLATFORM:// 第三方登录
                String wxcode = requestType.getMap().get("wxcode");
                String unionID = requestType.getMap().get("unionID");
                String loginType1 = requestType.getMap().get("loginType");
                if (unionID == null) {
                    unionID = "";
                }
                // For loginType webchat1, the WeChat code replaces unionID: it goes into pkey and
                // the unionID parameter is left out. Example: webchat1 with wxcode c signs
                // webchat1 + domain + c + PERSONAL_KEY3 + private key.
                if ("webchat1".equals(loginType1)) {
                    unionID = wxcode;
                }
                // A missing loginType becomes empty and is signed as such. It can run after the
                // webchat1 check because that check is false for null.
                if (loginType1 == null) {
                    loginType1 = "";
                }
                map.put("appname", BaseApplication.appName);
                map.put("loginType", loginType1);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                if (AppConfig.hideMid) {
                    map.put("mid", "");
                } else {
                    map.put("mid", PhoneUtil.getUniqueDeviceId(QalService.context));
                }
                map.put("mname", mname);
                map.put("muname", "");
                map.put("platformSource", "1");
                map.put("time", time);
                if (!"webchat1".equals(loginType1)) {
                    map.put("unionID", unionID);
                }
                map.put("version", version);
                // wxcode and the WeChat app id are sent only when a non-empty code was supplied.
                if (!TextUtils.isEmpty(wxcode)) {
                    map.put("wxcode", wxcode);
                    map.put("thirdAppID", ShareUtils.wxAppId);
                }
                pkey = Md5Util.md5Utf8Hex(loginType1 + properties.getProperty("domain") + unionID
                        + personal + uKey);
                map.put("pkey", pkey);
                map.put("appkey", appKey);
                // 只记录参数名，避免授权码写入日志
                Logger.log("login", map.keySet().toString());
                break;

            case LOGIN_PLATFORM_BIND:// 移动第三方登录账号绑定
                String mobile2 = requestType.getMap().get("mobile");
                String passwd2 = requestType.getMap().get("passwd");
                String refreshToken2 = AppPreferences.getInstance2().getString("REFRESH_TOKEN", "");
                // passwd must have been added, since it is trimmed. Unlike USER_LOGIN, it is sent
                // as typed and not passed through RequestCodec.
                passwd2 = passwd2.trim();
                String loginType2 = requestType.getMap().get("loginType");
                String unionID1 = requestType.getMap().get("unionID");
                // For webchat1, the stored refresh token takes the place of unionID in the
                // signature. It is then sent as refresh_token with the WeChat app id instead of a
                // unionID parameter.
                if ("webchat1".equals(loginType2)) {
                    unionID1 = refreshToken2;
                }
                pkey = Md5Util.md5Utf8Hex(mobile2 + unionID1 + properties.getProperty("domain") + personal + uKey);
                map.put("appkey", appKey);
                // level carries the union id value from PhoneUtil, not the caller's unionID
                // parameter.
                map.put("level", unionId);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("passwd", passwd2);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                // type is copied from the caller's parameters, and bindType is the same loginType
                // that chose the signature input above.
                map.put("type", requestType.getMap().get("type"));
                map.put("bindType", loginType2);
                if (!"webchat1".equals(loginType2)) {
                    map.put("unionID", unionID1);
                } else {
                    map.put("refresh_token", refreshToken2);
                    map.put("thirdAppID", ShareUtils.wxAppId);
                }
                map.put("userBind", mobile2);
                break;
            case LOGIN_GET_WECHAT_USER_MSG:// 微信登录获取微信用户详细信息
                // Sends only the WeChat access token and openid, with no pkey, app key or time;
                // appFlag is still added.
                String access_token = requestType.getMap().get("access_token");
                String openId = requestType.getMap().get("openid");
                map.put("access_token", access_token);
                map.put("openid", openId);
                break;

            case LOGIN_ACCESS_TOKEN:// 微信登录获取access_token
                String retCode = requestType.getMap().get("retCode");
                // Signed over the caller's retCode plus domain, PERSONAL_KEY3 and the private key.
                pkey = Md5Util.md5Utf8Hex(retCode + properties.getProperty("domain") + personal + uKey);
                map.put("ltime", ltime);
                map.put("retCode", retCode);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                map.put("thirdAppID", ShareUtils.wxAppId);
                map.put("appkey", appKey);
                break;
            case PHONE_NUM_CHECK:// 手机登陆页面检查手机号码是否已经注册
                String mobile = requestType.getMap().get("mobilePhone");
                // The signature starts with the literal 1, then version, time, mobile, the private
                // key and a fixed literal; any other order gives a different digest.
                pkey = Md5Util.md5Utf8Hex("1" + version + time + mobile + uKey + "YOUR_PHONE_CHECK_KEY");
                map.put("ltime", ltime);
                map.put("mobilePhone", mobile);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                map.put("appkey", appKey);
                break;
            case LOGIN_REGISTER:// 注册
                String mobile1 = requestType.getMap().get("mobile");
                String passwd1 = requestType.getMap().get("passwd");
                // passwd is required, since it is trimmed, and it is both signed and sent in plain
                // form, without RequestCodec.
                passwd1 = passwd1.trim();
                pkey = Md5Util.md5Utf8Hex(mobile1 + properties.getProperty("domain") + passwd1 + "android" + personal + uKey);
                map.put("appkey", appKey);
                map.put("level", unionId);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("mobile", mobile1);
                map.put("passwd", passwd1);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                break;
            case LOGIN_MESSAGE:// 登录注册获取短信验证码
                String mobile3 = requestType.getMap().get("mobile");
                pkey = Md5Util.md5Utf8Hex(mobile3 + properties.getProperty("domain") + personal + uKey);

                map.put("ltime", ltime);
                // The number added under mobile is sent under the key phone.
                map.put("phone", mobile3);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                map.put("appkey", appKey);
                break;
            case REGISTER_WEB://注册H5
                // Signed without time, so on one device with one app key the digest is identical
                // on every call. The map uses appKey with a capital K here.
                pkey = Md5Util.md5Utf8Hex("11" + "android" + mid + "YOUR_MEMBER_KEY" + unionId + appKey + personal);

                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("level", unionId);
                map.put("appKey", appKey);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("flag", "1");
                map.put("mid", mid);
                map.put("mobileFlag", "7");
                break;
            case RE_BACK_PSW://找回密码H5
                // personal already holds PERSONAL_KEY3, so this reads the same property a second
                // time.
                pkey = Md5Util.md5Utf8Hex("1" + version + time + properties.getProperty("PERSONAL_KEY3"));
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                map.put("appkey", appKey);
                break;

            case RESET_DEVICE://注销设备

                String resetUserName = requestType.getMap().get("userName");
                // The caller's plateType is sent under both plateType and loginType.
                String loginType = requestType.getMap().get("plateType");
                String ignoreVerify = requestType.getMap().get("ignoreVerify");
                pkey = Md5Util.md5Utf8Hex(resetUserName + "1" + version + time + properties.getProperty("PERSONAL_KEY3"));
                map.put("appname", BaseApplication.appName);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", PhoneUtil.getUniqueDeviceId(BaseApplication.context));
                map.put("mname", mname);

                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("username", resetUserName);
                map.put("plateType", loginType);
                map.put("loginType", loginType);
                map.put("version", version);
                map.put("appkey", appKey);
                map.put("ignoreVerify", ignoreVerify);
                // equipmentOutKey is an MD5 of the device model and a fixed literal, so it is the
                // same on every call from one model.
                map.put("equipmentOutKey", Md5Util.md5Utf8Hex(mname + "YOUR_SALT"));
                break;
            case USER_WEARING:
                // Reads through the RequestParams interface rather than the cast; both refer to
                // the same constant's map.
                String uid1 = type.getMap().get("uid");
                String userName1 = type.getMap().get("userName");
                // Signed over uid, the literal 1, version, time and PERSONAL_KEY3; unlike most
                // cases, no app key is sent.
                pkey = Md5Util.md5Utf8Hex(uid1 + "1" + version + time + properties.getProperty("PERSONAL_KEY3"));
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("version", version);
                map.put("platformSource", "1");
                map.put("uid", uid1);
                map.put("userName", userName1);
                break;
            default:
                break;

        }
        return map;
    }
}
