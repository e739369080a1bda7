/*
 * Builds the request URLs for the personal-area calls that a PersonalApi value selects. getUrl
 * picks a base prefix (courseapi or mobileapi) and a path property for each value, then, for every
 * value except BINDING_NICK, appends the query map from buildParams. buildParams adds three common
 * fields and then the fields for the value, with a pkey that is the MD5 hex of a fixed
 * concatenation. getPostUrl returns only the base URL for three upload calls. All three methods
 * read properties4, which getInstance or getPostUrl must load before getUrl or buildParams run.
 */
package com.obdera.accmobile.personal.config;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.config.SaltProvider;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class PersonalUrlProvider extends BaseConfig {
    /**
     * Set both by the public constructor and by getInstance, so the last constructed object is the
     * one getInstance returns.
     */
    private static PersonalUrlProvider instance;
    /**
     * Loaded only when getInstance creates the instance and on every getPostUrl call; getUrl and
     * buildParams read it without loading it, so they need one of those calls to have run first.
     */
    private static Properties properties4;

    /**
     * Storing this as instance means a later getInstance finds it non-null and skips loading
     * properties4.
     */
    public PersonalUrlProvider() {
        instance = this;
    }

    /**
     * 返回唯一实例对象
     */
    public synchronized static PersonalUrlProvider getInstance() {
        // The method is synchronized, so two first calls through it cannot both create an instance
        // and load properties4.
        if (instance == null) {
            instance = new PersonalUrlProvider();
            properties4 = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }

    @Override
    public String getUrl(RequestParams request) {
        // Callers must pass a PersonalApi value; any other RequestParams throws
        // ClassCastException.
        PersonalApi api = (PersonalApi) request;

        // A value with no case below, such as Modify_UserData, leaves url empty, and buildParams
        // is still appended to the empty string.
        String url = "";
        // A missing key makes getProperty return null, and string concatenation then puts "null"
        // at the front of the URL.
        String courseapi = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        String mobileapi = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
        switch (api) {
            case YZM_URL: // 获取验证码
                url = courseapi + properties4.getProperty("USER_GET_VERTIFYCODE");
                break;
            case UserData: // 查询我的信息
                url = courseapi + properties4.getProperty("USER_DATA");
                break;
            case User_Account:
                url = courseapi + properties4.getProperty("USER_ACCOUNT");
                break;
            case MUNBERCLUB:
                url = courseapi + properties4.getProperty("USER_MUNBERCLUB");
                break;
            case MUNBERGRADE:
                url = courseapi + properties4.getProperty("USER_SIDE");
                break;
            case NUMBERDETAIL:
                url = courseapi + properties4.getProperty("USER_GRADE_DETAIL");
                break;
            case BINDING_NICK:
                url = courseapi + properties4.getProperty("BINDING_NICK");
                break;
            case Get_AreaInfo:  // 获取省份数据
                url = courseapi + properties4.getProperty("GET_AREAINFO");
                break;
            case MYINFO_URL:
                // Reads the same mobileapi property already held in the mobileapi local, so the
                // result is the same prefix.
                String serverTest = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
                url = serverTest + properties4.getProperty("MY_HOME_URL");
                break;
            case MYSTATE_URL:
                serverTest = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
                url = serverTest + properties4.getProperty("NEW_STATE_URL");
                break;
            case GET_DAY_TASK: // 每日任务
            case GET_EXPER_VALUE: //获取经验值
            case GET_RECOMMON_TASK: // 推荐任务
                // The property key is the constant's own name, so renaming one of these three
                // constants changes which key is looked up.
                url = mobileapi + properties4.getProperty(api.name());
                break;
            case GET_INVITE: // 活动邀请

                url = courseapi + properties4.getProperty("GET_ACTIVITY_LIST");
                break;
            case GET_TASKS_NOT_FINISH: // 获取未完成任务
                serverTest = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
                url = serverTest + properties4.getProperty("GET_TASKS_NOT_FINISH");
                break;
            case MY_DOUBLE_11: // 双十一
                url = courseapi + properties4.getProperty("MY_DOUBLE_11");
                break;
            case DEPOSIT_REMAIN_ORDER: // 定金尾款
                url = courseapi + properties4.getProperty("DEPOSIT_REMAIN_ORDER");
                break;
        }
        // BINDING_NICK gets the bare URL; every other value gets buildParams(api) appended through
        // StringUtil2.appendParams.
        if (!PersonalApi.BINDING_NICK.equals(api)) {
            url = StringUtil2.appendParams(url, buildParams(api));
        }
        return url;
    }

        /**
         * Reloads properties4 before using it and, unlike getUrl, appends no parameters. Values
         * other than the three cases return an empty string.
         */
        public String getPostUrl(RequestParams request) {
        String url = "";
        PersonalApi api = (PersonalApi) request;
        properties4 = AssetConfig.getInstance().getProperties();
         String courseapi = properties4.getProperty("courseapi");
        switch (api){
            case Modify_UserData: // 修改用户资料
                url=courseapi+properties4.getProperty("MODIFY_USER_DATA");
                break;
            case Modify_UserData_ICON: // 修改用户资料icon
                url=courseapi+properties4.getProperty("USER_UPLOAD_INFO_ICON");
                LogUtil.debug(">>>>>>>>>>>>>>>>>>>post url="+url);
                break;
            case SAVE_DO_TASK_DATA: // 保存完成任务个数
                // SAVE_DO_TASK_DATA uses the mobileapi prefix while the other two post calls use
                // courseapi.
                url=properties4.getProperty("mobileapi") + properties4.getProperty("SAVE_DO_TASK_DATA");
                LogUtil.debug(">>>>>>>>>>>>>>>>>>>post url="+url);
                break;
        }
        return url;
    }
        /**
         * Returns a new HashMap on each call: random, appFlag and appkey always, then the fields
         * for the value. Each pkey is the MD5 hex of that value's own concatenation, so reordering
         * its parts or changing a literal "1" gives a different digest. A value without a case
         * gets only the three common fields.
         */
        public Map<String, String> buildParams(RequestParams request) {
        Map<String, String> params = new HashMap<String, String>();
        String personalKey3 = properties4.getProperty("PERSONAL_KEY3");
        String personalKey = properties4.getProperty("PERSONAL_KEY");
        String domain = properties4.getProperty("domain");
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        // ltime holds the token, not the long time. The digests below mix in this token, while the
        // "ltime" parameters they send carry getLongtime(), so the token itself never appears in
        // the map.
        String ltime = AppPreferences.getInstance2().getToken();
        String longtime = AppPreferences.getInstance2().getLongtime();
        String uid = UserSession.getUserId();
        String siteId = SourceIdResolver.getSourceId();
        // time is formatted once, so each digest and the "time" parameter it is sent with hold the
        // same string.
        String time = DateUtil.formatDateTime(new Date());
        String appkey = PhoneUtil.getAppKey(ModelApplication.context);
        PersonalApi api = (PersonalApi) request;
        String pkey="";
        // A fresh random long on each call makes two otherwise equal requests produce different
        // URLs.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "1");
        params.put("appkey", appkey);
        switch (api) {
            case SAVE_DO_TASK_DATA: // 保存完成任务个数
                String count = api.getMap().get("count");
                String isFree = api.getMap().get("isFree");
                String taskType = api.getMap().get("taskType");
                // The digest input is taskType, count, isFree, session uid, siteId, "1", version,
                // time, token and PERSONAL_KEY3 in that order. A key missing from the map enters
                // as the text "null".
                pkey = Md5Util.md5Utf8Hex(taskType+count+isFree+uid +siteId+ "1" + version + time + ltime + personalKey3);
                params.put("count",count);
                params.put("isFree", isFree);
                params.put("count", count);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("siteID", siteId);
                params.put("taskType", taskType);
                params.put("time", time);
                params.put("userID", uid);
                params.put("version", version);
                break;
            case YZM_URL: // 获取验证码
                String phone = api.getMap().get("phone");
                // Unlike the other cases, this digest uses SaltProvider's salt and the token but
                // no user id or personal key.
                pkey = Md5Util.md5Utf8Hex("1" + version + time + SaltProvider.getSalt() + AppPreferences.getInstance2().getToken());
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("phone", phone);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("type", "1");
                params.put("version", version);
                break;
            case UserData: // 用户信息
                // The user id here comes from the request's map, not from UserSession.
                String uid1 = api.getMap().get("uid");
                pkey = Md5Util.md5Utf8Hex(uid1 + "1" + version + personalKey3 + AppPreferences.getInstance2().getToken() + time);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid1);
                params.put("version", version);
                break;
            case Modify_UserData:
                String uid4 = uid;
                String type = api.getMap().get("type");
                String value = api.getMap().get("value");
                // city is added only when type is "province" and value is non-empty; city is
                // whatever value1 holds, possibly null.
                if ("province".equals(type)) {
                    String city = api.getMap().get("value1");
                    if (StringUtil2.isNotEmpty(value)) {
                        params.put("city", city);
                    }
                }
                pkey = Md5Util.md5Utf8Hex(uid4 + "1" + version + time + personalKey3 + AppPreferences.getInstance2().getToken());
                params.put("appFlag", "1");
                params.put("pkey", pkey);
                params.put("userID", uid4);
                params.put("version", version);
                params.put("time", time);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                // type becomes the key, so a type equal to an existing key such as "time"
                // overwrites that field. Neither type nor value is part of the digest.
                params.put(type, value);
                break;
            case Modify_UserData_ICON: //修改用户信息icon
                String uid5 = uid;
                String iconUrl = api.getMap().get("value");
                String substringICon = Md5Util.md5Utf8Hex(uid5 + "1" + version + time + personalKey3 + AppPreferences.getInstance2().getToken());
                // This digest also covers iconUrl, placed right after the user id, and the user
                // goes out under "uid" instead of "userID".
                pkey = Md5Util.md5Utf8Hex(uid5 + iconUrl + "1" + version + personalKey3 + AppPreferences.getInstance2().getToken() + time);
                params.put("appFlag", "1");
                params.put("pkey", pkey);
                params.put("uid",uid5);
                params.put("version", version);
                params.put("time", time);
                params.put("imgurl", iconUrl);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                break;
            case Get_AreaInfo: // 获取省份数据
                // Area data carries no user id, token or ltime; the digest covers only "1",
                // version, time and PERSONAL_KEY3.
                pkey = Md5Util.md5Utf8Hex("1" + version + time + personalKey3);
                params.put("pkey", pkey);
                params.put("time", time);
                params.put("version", version);
                params.put("platformSource", "1");
                break;
            case User_Account:
                String sid1 = UserSession.getSid();
                // User_Account signs with the session sid and the preference private key instead
                // of PERSONAL_KEY3.
                pkey = Md5Util.md5Utf8Hex(sid1 + "1" + version  + AppPreferences.getInstance2().getPreferencePrivateKey() + time);
                params.put("pkey", pkey);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("sid", sid1);
                params.put("uid", UserSession.getUserId());
                params.put("time",time);
                params.put("platformSource","1");
                params.put("duiba","1");
                params.put("version",version);
                break;
            case MUNBERCLUB:
                String uid2 = api.getMap().get("uid");
                pkey = Md5Util.md5Utf8Hex(uid2 + "1" + version + time + personalKey3);
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid2);
                params.put("version", version);
                break;
            case MUNBERGRADE:
                String uid3 = api.getMap().get("uid");
                // siteId comes before uid3 in this digest, and NUMBERDETAIL below drops the uid
                // altogether.
                pkey = Md5Util.md5Utf8Hex(siteId + uid3 + "1" + version + time + ltime + personalKey3);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid3);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case NUMBERDETAIL:
                pkey = Md5Util.md5Utf8Hex(siteId + "1" + version + time + ltime + personalKey3);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case BINDING_NICK: // 修改用户信息
                String uid6 = api.getMap().get("uid");
                String alias = api.getMap().get("alias");
                String sex = api.getMap().get("sex");
                // This digest uses domain and no version or time. getUrl never appends params for
                // BINDING_NICK, so these fields are used only when a caller invokes buildParams
                // directly.
                pkey = Md5Util.md5Utf8Hex(uid6+alias + sex  + domain + personalKey3 + ltime);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("alias", alias);
                params.put("sex", sex);
                params.put("time", time);
                params.put("userID", uid6);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case MYINFO_URL:
                String infoUid = api.getMap().get("uid");
                // PERSONAL_KEY is read from properties here, not from properties4, and the source
                // id is fetched again for both the digest and siteID.
                pkey = Md5Util.md5Utf8Hex(infoUid + SourceIdResolver.getSourceId() + "1" + version + time + ltime + properties.getProperty("PERSONAL_KEY"));
                params.put("ltime",longtime);
                params.put("platformSource", "1");
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("userID", infoUid);
                break;
            case MYSTATE_URL:
                String uid7 = api.getMap().get("uid");
                // A missing or non-numeric "start" throws NumberFormatException. Example: start
                // "20" gives end 30, pageNumStart "20", pageNumEnd "30", and the digest gets
                // "2030" because both ints are appended to a string.
                int start = Integer.valueOf(api.getMap().get("start"));
                int end = start + 10;
                pkey = Md5Util.md5Utf8Hex(SourceIdResolver.getSourceId() + uid7 + start + end + "1" + version + time + ltime + properties.getProperty("PERSONAL_KEY"));
                params.put("ltime",longtime);
                params.put("pageNumEnd", String.valueOf(end));
                params.put("pageNumStart", String.valueOf(start));
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("userID", uid7);
                break;
            case GET_RECOMMON_TASK:
            case GET_DAY_TASK:
                // siteID here is the request map's value, not SourceIdResolver's, and it comes
                // before uid in the digest.
                String siteId2=api.getMap().get("siteID");
                pkey = Md5Util.md5Utf8Hex(siteId2+uid+ "1" + version  + time+ltime+properties.getProperty("PERSONAL_KEY"));
                params.put("pkey", pkey);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("userID",uid);
                params.put("time",time);
                params.put("siteID",api.getMap().get("siteID"));
                params.put("platformSource","1");
                params.put("version",version);
                break;
            case GET_EXPER_VALUE:
                String activityNumber=api.getMap().get("activityNumber");
                // The digest reads the map's siteID and useID around the session uid.
                // activityNumber is sent but not signed.
                pkey = Md5Util.md5Utf8Hex(api.getMap().get("siteID")+uid+api.getMap().get("useID")+"1" + version  + time+ltime+properties.getProperty("PERSONAL_KEY"));
                params.put("pkey", pkey);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("time",time);
                params.put("platformSource","1");
                params.put("version",version);
                params.put("userID",uid);
                params.put("siteID",api.getMap().get("siteID"));
                params.put("useID",api.getMap().get("useID"));
                params.put("activityNumber",api.getMap().get("activityNumber"));
                break;
            case GET_INVITE: // 活动邀请
                pkey = Md5Util.md5Utf8Hex("1" + version + time + ltime + "YOUR_INVITE_KEY");
                params.put("pkey", pkey);
                params.put("time", time);
                params.put("version", version);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences.getInstance2().getLongtime());
                // uid is only sent for a logged-in user
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getUserId())) {
                    params.put("uid", UserSession.getUserId());
                }
                break;
            case GET_TASKS_NOT_FINISH: // 获取未完成任务列表
                String siteId1 =api.getMap().get("siteID");
                // Here uid comes before siteId, the reverse of the order in the daily and
                // recommended task cases.
                pkey=Md5Util.md5Utf8Hex(uid+siteId1+"1" + version  + time+ltime+properties.getProperty("PERSONAL_KEY"));
                params.put("pkey", pkey);
                params.put("ltime",AppPreferences.getInstance2().getLongtime());
                params.put("userID",uid);
                params.put("time",time);
                params.put("siteID",siteId1);
                params.put("platformSource","1");
                params.put("version",version);
                break;
            case MY_DOUBLE_11: // 双十一
                // PERSONAL_KEY comes before token and time here, unlike the PERSONAL_KEY3 cases,
                // where it sits near the end.
                pkey = Md5Util.md5Utf8Hex(uid + "1" + version + personalKey + ltime + time);
                params.put("ltime",longtime);
                params.put("platformSource", "1");
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("userID",uid);
                break;
            case DEPOSIT_REMAIN_ORDER: // 定金尾款
                String orderid=api.getMap().get("orderID");
                // This digest starts with version, then "1", time, token, orderID, uid and
                // PERSONAL_KEY.
                pkey = Md5Util.md5Utf8Hex(version +"1" + time + ltime+orderid+uid+personalKey);
                params.put("ltime",longtime);
                params.put("platformSource", "1");
                params.put("siteID", SourceIdResolver.getSourceId());
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("userID",uid);
                params.put("orderID",orderid);
                break;

        }
        return params;
    }

}
