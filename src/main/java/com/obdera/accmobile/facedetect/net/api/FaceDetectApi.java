/*
 * Builds the addresses and signed query parameters for the face-detection and phone-binding
 * requests named by FaceDetectType. Each address joins a base property to a per-request path
 * property. These come from the AssetConfig held in settings, or, for GetBindPhoneCode, from the
 * inherited properties object. buildRequestUrl serves the four query-style requests and appends
 * the output of buildParams to the URL, while buildFaceUrl returns a bare address for the four
 * face-image requests. buildParams adds shared fields to the request's map, plus a pkey that is
 * the MD5 hex digest of fields joined in an order fixed per request type.
 */
package com.obdera.accmobile.facedetect.net.api;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.ApiConfig;

import java.util.Date;
import java.util.Map;

public class FaceDetectApi extends BaseConfig {

    private static final String TAG = "a";
    /**
     * Single shared instance; the public constructor also writes it, so each direct new call
     * replaces the one getInstance returns.
     */
    private static FaceDetectApi instance = null;
    /**
     * Static, so it is shared by all instances and is reloaded from AssetConfig each time an
     * instance is constructed.
     */
    private static AssetConfig settings;

    public FaceDetectApi() {
        super();
        instance = this;
        settings = AssetConfig.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls through this method create at most one instance.
     */
    public static synchronized FaceDetectApi getInstance() {
        if (instance == null) {
            instance = new FaceDetectApi();
        }
        return instance;
    }


    /**
     * Returns the base address for a query-style request with every parameter from buildParams
     * appended. The face-image types match no case, so they yield the parameters appended to an
     * empty string; an argument that is not a FaceDetectType throws ClassCastException at the
     * cast.
     */
    public String buildRequestUrl(RequestParams type) {
        String url = "";
        switch ((FaceDetectType) type) {
            case JudgeRegisteredFace:// 判断是否注册过人脸识别
                url = settings.getProperty2("mobileapi") + settings.getProperty2("JudgeRegisteredFace");
                break;
            case GetSupportFaceDetect:// 获取是否开启人脸识别功能
                url = settings.getProperty2("mobileapi") + settings.getProperty2("GetSupportFaceDetect");
                break;
            case GetUserBindPhone:// 查看用户有没有绑定过手机
                url = settings.getProperty2("mobileapi") + settings.getProperty2("GetUserBindPhone");
                break;
            case GetBindPhoneCode:// 获取用户绑定手机的验证码
                // Unlike the other cases, this reads the courseapi and LOGIN_MESSAGE_FACE keys
                // from the inherited properties object rather than from settings.
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_MESSAGE_FACE");
                break;

        }
        // buildParams runs here, so the time and pkey are recomputed each time a URL is built.
        url = StringUtil2.appendParams(url, buildParams(type));
        Logger.log(TAG, type.name() + " url = " + url);
        return url;
    }

    /**
     * Returns only the address for the face-image requests, with no parameters appended; any other
     * type falls out of the switch and gets null.
     */
    public String buildFaceUrl(RequestParams type) {
        switch ((FaceDetectType) type) {
            case FaceRefresh:// 人脸更新
                return settings.getProperty2("mobileapi") + settings.getProperty2("FaceRefresh");
            case RegisterFace:// 人脸注册
                return settings.getProperty2("mobileapi") + settings.getProperty2("RegisterFace");
            case FaceRecognition:// 人脸验证
                return settings.getProperty2("mobileapi") + settings.getProperty2("FaceRecognition");
            case RegisterDetection:// 人脸检测
                return settings.getProperty2("mobileapi") + settings.getProperty2("RegisterDetection");
        }
        return null;
    }

    /**
     * Fills and returns the request's own parameter map, or a fresh map when the request has none.
     * Every type gets time, ltime, version, typeFlag, siteID and platformSource; each type then
     * gets a pkey, and five of the eight types also get userID.
     */
    public Map<String, String> buildParams(RequestParams request) {
        FaceDetectType type = (FaceDetectType) request;

        Map<String, String> params = request.getMap();
        String platformCode = ApiConfig.platformCode;
        // time is computed once and used both as a sent parameter and inside the hashed key, so
        // the two always agree; ltime is sent but never hashed.
        String time = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongtime();
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String UserId = UserSession.getUserId();
        String sourceId = SourceIdResolver.getSourceId();
        // Appended last in every key except GetBindPhoneCode, where it comes before the token.
        String faceKey = settings.getProperty2("PERSONAL_KEY");//获取人脸的key

        params.put("time", time);
        params.put("ltime", ltime);
        params.put("version", version);
        params.put("typeFlag", platformCode);
        params.put("siteID", sourceId);
        params.put("platformSource", "1");

        switch (type) {
            case FaceRefresh:// 人脸更新
                StringBuilder refreshBuilder = new StringBuilder();
                // Example: user id 42, sourceId 7, version 3.1, time T, token K and faceKey F join
                // to 42713.1TKF before hashing; the literal 1 is the same value sent as
                // platformSource.
                String key3 = refreshBuilder.append(UserId)
                        .append(sourceId)
                        .append("1")
                        .append(version)
                        .append(time)
                        .append(token)
                        .append(faceKey).toString();
                String pkey3 = Md5Util.md5Utf8Hex(key3);
                params.put("pkey", pkey3);
                params.put("userID", UserId);
                break;
            case RegisterFace:// 人脸注册
                StringBuilder registerBuilder = new StringBuilder();
                // Same field order and hash as FaceRefresh, so the two produce equal pkeys for
                // equal inputs.
                String key4 = registerBuilder.append(UserId)
                        .append(sourceId)
                        .append("1")
                        .append(version)
                        .append(time)
                        .append(token)
                        .append(faceKey).toString();
                String pkey4 = Md5Util.md5Utf8Hex(key4);
                params.put("pkey", pkey4);
                params.put("userID", UserId);
                break;
            case FaceRecognition: // 人脸验证
                // userID is not set here but read from parameters the caller added beforehand; if
                // it is absent, Java string concatenation hashes the text null in its place.
                String key5 = params.get("userID")
                        + sourceId
                        + "1"
                        + version
                        + time
                        + token
                        + faceKey;

                String pkey5 = Md5Util.md5Utf8Hex(key5);
                params.put("pkey", pkey5);
                break;
            case RegisterDetection:// 人脸检测
                StringBuilder detectionBuilder = new StringBuilder();
                // The user id is left out of this key, though userID is still sent.
                String key7 = detectionBuilder.append(sourceId)
                        .append("1")
                        .append(version)
                        .append(time)
                        .append(token)
                        .append(faceKey).toString();
                String pkey7 = Md5Util.md5Utf8Hex(key7);
                params.put("pkey", pkey7);
                params.put("userID", UserId);
                break;
            case JudgeRegisteredFace:// 判断是否注册过人脸识别
                // The key order matches FaceRefresh; the user id is simply appended in a separate
                // step before the rest of the chain.
                params.put("userID", UserId);
                StringBuilder judgeBuilder = new StringBuilder();
                judgeBuilder.append(UserId);
                String key9 = judgeBuilder.append(sourceId)
                        .append("1")
                        .append(version)
                        .append(time)
                        .append(token)
                        .append(faceKey).toString();
                String pkey9 = Md5Util.md5Utf8Hex(key9);
                params.put("pkey", pkey9);
                break;
            case GetSupportFaceDetect:// 获取是否开启人脸识别功能
                StringBuilder supportBuilder = new StringBuilder();
                // Neither the user id nor a userID parameter is used for this request.
                String key10 = supportBuilder.append(sourceId)
                        .append("1")
                        .append(version)
                        .append(time)
                        .append(token)
                        .append(faceKey).toString();
                String pkey10 = Md5Util.md5Utf8Hex(key10);
                params.put("pkey", pkey10);
                break;
            case GetUserBindPhone:// 查看用户有没有绑定过手机
                StringBuilder bindPhoneBuilder = new StringBuilder();
                // This key has its own order: 1, version, time, user id, token, faceKey; with the
                // values from the FaceRefresh example it is 13.1T42KF.
                bindPhoneBuilder.append("1");
                bindPhoneBuilder.append(version);
                bindPhoneBuilder.append(time);
                bindPhoneBuilder.append(UserId);
                String key8 = bindPhoneBuilder.append(token).append(faceKey).toString();
                String pkey8 = Md5Util.md5Utf8Hex(key8);
                params.put("pkey", pkey8);
                params.put("userID", UserId);
                break;
            case GetBindPhoneCode:// 获取用户绑定手机的验证码
                // phoneNum must come from the caller's parameters and is sent again under phone;
                // if it is missing, the key hashes the text null and phone is stored as null.
                String mobilePhone = params.get("phoneNum");
                // The key order here is phone, the domain property, faceKey, then token, with no
                // version or time.
                String codeKey = mobilePhone + properties.getProperty("domain") + faceKey + token;
                String codePkey = Md5Util.md5Utf8Hex(codeKey);
                params.put("phone", mobilePhone);
                params.put("pkey", codePkey);
                break;
        }

        return params;
    }
}
