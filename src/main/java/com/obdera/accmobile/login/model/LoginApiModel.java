/*
 * Sends the app's login-related POST requests. Each public method fills a parameter map, wraps it
 * in an ApiRequest with a path under "+/appLogin/", and passes it to the inherited postRaw. It
 * then subscribes the caller's Observer, so the raw String response goes straight back to the
 * caller. Only userLogin, phoneLogin and checkAuthCode start from buildCommonParams, which adds
 * client and device fields; the other methods build their maps field by field. The class is a
 * lazily created singleton, and every request goes through getInstance().
 */
package com.obdera.accmobile.login.model;

import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.startup.core.AppPreferences;
import com.tencent.qalsdk.service.QalService;

import io.reactivex.Observer;

import java.util.WeakHashMap;

public class LoginApiModel extends BaseApi{

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private LoginApiModel() {
    }

    public static LoginApiModel getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance() call; JVM
     * class initialization guarantees this happens once even with concurrent callers.
     */
    private static class SingletonHolder{
        private static final LoginApiModel INSTANCE=new LoginApiModel();
    }
    /**
     * 构建登录接口的公共参数
     * @return 构建参数
     */
    private WeakHashMap buildCommonParams() {
        // A fresh map is built on every call, so callers can add their own keys without affecting
        // other requests.
        WeakHashMap weakHashMap= new WeakHashMap();
        weakHashMap.put("memberlevel","android");
        weakHashMap.put("memberkey","MEMBER_KEY_PLACEHOLDER");
        // In debug builds "mid" is sent as an empty string instead of the device id from
        // PhoneUtil.
        if (AppConfig.debug) {
            weakHashMap.put("mid", "");
        } else {
            weakHashMap.put("mid", PhoneUtil.getUniqueDeviceId(QalService.context));
        }
        weakHashMap.put("mname", PhoneUtil.getDeviceModel(ModelApplication.appContext));
        weakHashMap.put("appname", BaseApplication.appName);
        weakHashMap.put("midtype", AppPreferences.getInstance().getMidType());
        // Always sent empty; none of the callers in this class overwrite it.
        weakHashMap.put("isNeedReplaceMid", "");
        return weakHashMap;
    }

    public void sendMessage(String mobilePhone,int smsType, Observer<String> subscriber){
        WeakHashMap weakHashMap=new WeakHashMap();
        weakHashMap.put("mobilePhone",mobilePhone);
        // smsType goes into the map as a boxed Integer, unlike the String values used elsewhere.
        weakHashMap.put("smsType",smsType);
        getInstance().postRaw(new ApiRequest<String>(2, "", "+/appLogin/sendMessage", weakHashMap))
            .subscribe(subscriber);
    }

    /**
     * Sends the username with the app and member identification fields, but with no device id or
     * model.
     */
    public void bindEquipment(String username, Observer<String> subscriber){
        WeakHashMap weakHashMap=new WeakHashMap();
        weakHashMap.put("username",username);
        weakHashMap.put("appname",BaseApplication.appName);
        weakHashMap.put("memberlevel","android");
        weakHashMap.put("memberkey","MEMBER_KEY_PLACEHOLDER");
        getInstance().postRaw(new ApiRequest<String>(5, "", "+/appLogin/bindEquipment", weakHashMap))
            .subscribe(subscriber);
    }

    /**
     * Common params plus the credentials; the password is sent exactly as given, with no trimming
     * or encoding in this method.
     */
    public void userLogin(String username, String psw,Observer<String> subscriber){
        WeakHashMap weakHashMap=buildCommonParams();
        weakHashMap.put("username",username);
        weakHashMap.put("passwd",psw);
        getInstance().postRaw(new ApiRequest<String>(1, "", "+/appLogin/userLogin", weakHashMap))
            .subscribe(subscriber);
    }

    public void findPassword(String mobile, String authCode, String psw,Observer<String> subscriber){
        WeakHashMap weakHashMap=new WeakHashMap();
        weakHashMap.put("mobilePhone",mobile);
        weakHashMap.put("messageAuthCode",authCode);
        weakHashMap.put("passwd",psw);
        getInstance().postRaw(new ApiRequest<String>(4, "", "+/appLogin/findPassWord", weakHashMap))
            .subscribe(subscriber);
    }

    /**
     * Sends two device identities: mid and mname carry the bound device passed in by the caller,
     * while userMid and userMUname describe this device, read through PhoneUtil.
     */
    public void equipmentOut(String currentBid,String currentBindMName,String username,String bindSSouId,Observer<String> subscriber){
        WeakHashMap weakHashMap=new WeakHashMap();
        weakHashMap.put("mid",currentBid);
        weakHashMap.put("mname",currentBindMName);
        weakHashMap.put("appname", BaseApplication.appName);
        weakHashMap.put("memberlevel","android");
        weakHashMap.put("memberkey","MEMBER_KEY_PLACEHOLDER");
        weakHashMap.put("ssouid",bindSSouId);
        weakHashMap.put("username",username);
        String uMUname = PhoneUtil.getDeviceModel(ModelApplication.appContext);
        String uMid = PhoneUtil.getUniqueDeviceId(BaseApplication.appContext);
        weakHashMap.put("userMid", uMid);
        weakHashMap.put("userMUname", uMUname);
        getInstance().postRaw(new ApiRequest<String>(6, "", "+/appLogin/equipmentOut", weakHashMap))
            .subscribe(subscriber);

    }

    /**
     * Adds phone, code, and a "level" value from PhoneUtil.getUnionIdValue on top of the common
     * params.
     */
    public void phoneLogin(String mobilePhone, String authCode,Observer<String> subscriber){
        WeakHashMap parames=buildCommonParams();
        parames.put("mobilePhone", mobilePhone);
        parames.put("messageAuthCode", authCode);
        String level = PhoneUtil.getUnionIdValue(ModelApplication.appContext);
        parames.put("level", level);
        getInstance().postRaw(new ApiRequest<String>(3, "", "+/appLogin/phoneLogin", parames))
            .subscribe(subscriber);

    }

    /**
     * Arguments map in order to mobilePhone, messageAuthCode and ssouid; no common params are
     * added.
     */
    public void userAccountBind(String currentActivityUserName, String loginPsw, String currentSsoUId,Observer<String> subscriber){
        WeakHashMap weakHashMap=new WeakHashMap();
        weakHashMap.put("mobilePhone",currentActivityUserName);
        weakHashMap.put("messageAuthCode",loginPsw);
        weakHashMap.put("ssouid", currentSsoUId);
        getInstance().postRaw(new ApiRequest<String>(8, "", "+/appLogin/userAccountBind", weakHashMap))
            .subscribe(subscriber);
    }

    /**
     * Uses the same phone and code keys as phoneLogin, but without "level", and posts to
     * checkAuthCode.
     */
    public void checkAuthCode(String username,String loginPsw,Observer<String> subscriber){
        WeakHashMap weakHashMap=buildCommonParams();
        weakHashMap.put("mobilePhone", username);
        weakHashMap.put("messageAuthCode", loginPsw);
        getInstance().postRaw(new ApiRequest<String>(7, "", "+/appLogin/checkAuthCode", weakHashMap))
            .subscribe(subscriber);
    }

}
