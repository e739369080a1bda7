/*
 * Keeps the app's saved settings and per-user values in the inherited prefs store, giving each
 * item a typed getter and setter under a fixed string key. Most setters open an Editor, put one
 * value and call commit, so the write is finished when the call returns; the patch id, hotfix time
 * and first-open setters call apply instead. Getters return a per-key default when nothing is
 * stored. Several keys join a uusid or item id onto a fixed prefix or suffix, so each user or item
 * gets its own entry. Another group of methods maps BaseApplication.domain onto site categories, a
 * display name and a default private key, and static accessors reach the store through the lazily
 * created getInstance2 instance.
 */
package com.obdera.accmobile.app.config;

import android.content.SharedPreferences.Editor;

import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;

/**
 * SharedPreferences的xml管理，每个标签的逻辑分组，定义以及方法集合
 *
 */
public class AppPreferences extends com.obdera.framework.dialog.AppPreferences {
    /**
     * Key names for the share values; unlike the instance key fields below, these three are static
     * and not final, and they are read by the share getters and setters near the end of the class.
     */
    private static String SHARE_POSITION_KEY = "share_position";
    private static String SHARE_CHANNEL_KEY = "share_channel";
    private static String SHARE_CONTENT_URL_KEY = "share_content_url";

    /**
     * Holds the one instance handed out by getInstance2; being protected, it is also visible to
     * subclasses.
     */
    protected static AppPreferences instance2;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * callers of getInstance2 and the static accessors at the end share one wrapper.
     */
    public static AppPreferences getInstance2() {
        if (instance2 == null) {
            instance2 = new AppPreferences();
        }
        return instance2;
    }

    /**
     * Each final field is the exact name a value is stored under, so changing the text of one
     * makes the accessors stop finding whatever was saved under the old name on existing installs.
     */
    private final String joinAdKey = "join_ad";
    private final String levelKey = "level";
    private final String isInMyFirstKey = "is_in_my_first";
    private final String isInMyLoginKey = "is_in_my_login";
    private final String isFirstLoginKey = "is_first_login";
    private final String isFirstRequestPermissionKey = "is_first_request_permission";
    private final String isFirstShowSplashLoginKey = "is_first_show_splash_login";
    private final String isAdFirstLoginKey = "is_ad_first_login";
    private final String isFirstAdKey = "is_first_ad";
    private final String isStartLoginKey = "is_start_login";
    private final String isRecordlogKey = "is_recordlog";
    private final String isDebuggableKey = "is_debuggable";
    private final String isLoginKey = "is_login";
    private final String isSchoolTeacherKey = "is_school_teacher";
    private final String teacherIdKey = "teacher_id";
    private final String liveGroupCourseEduIdKey = "live_group_course_eduid";
    private final String userNameKey = "userName";
    private final String userSignKey = "userSign";
    private final String passWordKey = "passWord";
    private final String txtBookProgressKey = "txt_book_progress";
    private final String uusidKey = "uusid";
    private final String sidKey = "sid";
    private final String freeCountKey = "free_count";
    private final String searchLocationNameKey = "search_location_name";
    private final String searchLocationNameIdKey = "search_location_name_id";
    private final String locationCityNameIdKey = "location_city_name_id";
    private final String locationCityNameKey = "location_city_name";
    private final String famousTeacherKey = "famous_teacher";
    private final String handoutDownloadWifiTipKey = "handout_download_wifi_tip";
    private final String homeGetFunctionKey = "HOME_GET_FUNCTION";
    private final String verifyCountKey = "verify_count";
    private final String cityStrKey = "city_str";
    private final String openIdKey = "open_id";
    private final String isShowTutorshipKey = "is_show_tutorship";
    private final String tutorshipCourseEduIdKey = "tutorship_course_edu_id";
    private final String tutorshipCourseFirstCategoryIdKey = "tutorship_course_first_categoryid";
    private final String tutorshipCourseSecCategoryIdKey = "tutorship_course_sec_categoryid";
    private final String tutorshipCourseSecCategoryNameKey = "tutorship_course_sec_categoryname";
    private final String patchIdKey = "patch_id";
    private final String queryHotfixTimeKey = "query_hotfix_time";
    private final String openAppFirstKey = "open_app_first";
    private final String popupNewHandGiftKey = "popup_new_hand_gift";
    private final String isNavigationbarShowKey = "is_navigationbar_show";
    private final String courseJointDialogShowKey = "course_joint_dialog_show";
    private final String screenHighlightOnKey = "screen_highlight_on";
    private final String dateOfDayKey = "date_of_day";
    private final String isTheDayShowUnfinishedCourseKey =
            "is_the_day_show_unfinished_course";
    private final String isTheDayShowFinishedCourseKey =
            "is_the_day_show_finished_course";
    private final String isAgreePrivacyPrivilegesKey = "is_agree_privacy_privileges";

    /*****************************************************
     ***** 网站编号 ********
     *****************************************************/
    public boolean isMainOrSpecialSite() {
        // 会计/建造师
        if (BaseApplication.domain.equals("@site-a.example")
                || BaseApplication.domain.equals("@site-d.example")
                // 职业
                || BaseApplication.domain.equals("@site-i.example")) {
            // True only for site-a, site-d and site-i; any other domain, listed elsewhere or not,
            // reaches the false below. BaseApplication.domain must be non-null, because equals is
            // invoked on it.
            return true;
        }

        return false;
    }

    /**
     * 判断网站是否为核心站点
     *
     */
    public static boolean isOnCoreSite() {
        // 会计

        if (BaseApplication.domain.equals("@site-a.example")) {
            // Checks run in order and the first matching domain decides; only site-a, site-d and
            // site-e return true, and since an unlisted domain also reaches the final false, the
            // explicit false branches do not change the result.
            return true;
        }
        if (BaseApplication.domain.equals("@site-b.example")) {
            return false;
        }
        if (BaseApplication.domain.equals("@site-c.example")) {
            return false;
        }
        // 建造师 医药
        if (BaseApplication.domain.equals("@site-d.example")) {
            return true;
        }
        if (BaseApplication.domain.equals("@site-e.example")) {
            return true;
        }
        // 外语 中小学 考研
        if (BaseApplication.domain.equals("@site-f.example")) {
            return false;
        }
        if (BaseApplication.domain.equals("@site-g.example")) {
            return false;
        }
        if (BaseApplication.domain.equals("@site-h.example")) {
            return false;
        }
        // 职业
        if (BaseApplication.domain.equals("@site-i.example")) {
            return false;
        }

        return false;
    }

    /**
     * 判断网站是否为辅站
     *
     */
    public static boolean isOnSecondarySite() {
        // 会计 建造师 医药
        if (BaseApplication.domain.equals("@site-a.example")
                || BaseApplication.domain.equals("@site-d.example")
                || BaseApplication.domain.equals("@site-e.example")) {
            // The three core domains are rejected first, so they never reach the secondary list
            // below.
            return false;
        }
        if (BaseApplication.domain.equals("@site-b.example")
                || BaseApplication.domain.equals("@site-c.example")
                || BaseApplication.domain.equals("@site-f.example")
                || BaseApplication.domain.equals("@site-g.example")
                || BaseApplication.domain.equals("@site-h.example")
                || BaseApplication.domain.equals("@site-i.example")) {
            // True for the six domains site-b, site-c, site-f, site-g, site-h and site-i.
            return true;
        }

        // An unrecognised domain is neither core nor secondary: isOnCoreSite and this method both
        // return false for it.
        return false;
    }

    /**
     * Gives the same answers as isOnCoreSite: true for site-a, site-d and site-e, false for the
     * six others; flag keeps its initial false, so an unlisted domain also yields false.
     */
    public boolean isSelectedSiteGroup() {
        boolean flag = false;
        if (BaseApplication.domain.equals("@site-a.example")
                || BaseApplication.domain.equals("@site-d.example")
                || BaseApplication.domain.equals("@site-e.example")) {
            return true;
        }
        if (BaseApplication.domain.equals("@site-b.example")
                || BaseApplication.domain.equals("@site-c.example")
                || BaseApplication.domain.equals("@site-h.example")
                || BaseApplication.domain.equals("@site-f.example")
                || BaseApplication.domain.equals("@site-g.example")
                || BaseApplication.domain.equals("@site-i.example")) {
            return false;
        }
        return flag;
    }

    /**
     * 判断是否为医药站点
     *
     */
    public boolean isMedSite() {
        // isMed starts false and is set to true only on the site-e branch; every other listed
        // domain and any unlisted one return it unchanged, so the result is true for site-e alone.
        boolean isMed = false;
        if (BaseApplication.domain.equals("@site-a.example")
                || BaseApplication.domain.equals("@site-b.example")
                || BaseApplication.domain.equals("@site-c.example")
                || BaseApplication.domain.equals("@site-d.example")) {
            return isMed;
        }
        // 医药
        if (BaseApplication.domain.equals("@site-e.example")) {
            isMed = true;
            return isMed;
        }
        // 外语 中小学 考研
        if (BaseApplication.domain.equals("@site-f.example")
                || BaseApplication.domain.equals("@site-g.example")
                || BaseApplication.domain.equals("@site-h.example")) {
            return isMed;
        }
        // 职业
        if (BaseApplication.domain.equals("@site-i.example")) {
            return isMed;
        }

        return isMed;
    }

    /**
     * 判断网站是否为会计站点
     *
     */
    public static boolean isMainSite() {
        // 会计
        if (BaseApplication.domain.equals("@site-a.example")) {
            // Only site-a returns true; the other eight listed domains and any unlisted domain all
            // return false.
            return true;
        }
        // 法律
        if (BaseApplication.domain.equals("@site-b.example")) {
            return false;
        }
        if (BaseApplication.domain.equals("@site-c.example")) {
            return false;
        }
        // 建造师
        if (BaseApplication.domain.equals("@site-d.example")) {
            return false;
        }
        // 医药
        if (BaseApplication.domain.equals("@site-e.example")) {
            return false;
        }
        // 中小学
        if (BaseApplication.domain.equals("@site-f.example")) {
            return false;
        }
        // 外语
        if (BaseApplication.domain.equals("@site-g.example")) {
            return false;
        }
        // 考研
        if (BaseApplication.domain.equals("@site-h.example")) {
            return false;
        }
        // 职业
        if (BaseApplication.domain.equals("@site-i.example")) {
            return false;
        }
        return false;
    }

    /******************************************************
     ******************* 手机引导页和升级安装页相关 ****************
     ******************************************************/

    // 判断手机是否第一次启动应用
    public boolean isFirstLogin() {
        // Defaults to false when the key was never written, so a fresh install reads false until
        // setFirstLogin stores a value.
        return prefs.getBoolean(isFirstLoginKey, false);
    }

    // 设置手机是否第一次登录
    public void setFirstLogin(boolean flag) {
        // commit writes synchronously on the calling thread, so the value is saved when this
        // returns, but the call can briefly block that thread; the other commit-based setters
        // behave the same way.
        Editor sp = prefs.edit();
        sp.putBoolean(isFirstLoginKey, flag);
        sp.commit();
    }

    public boolean isFirstRequestPermission() {
        // Reads false until setFirstRequestPermission has stored a value.
        return prefs.getBoolean(isFirstRequestPermissionKey, false);
    }

    // 设置是否第一次请求权限
    public void setFirstRequestPermission(boolean flag) {
        Editor sp = prefs.edit();
        sp.putBoolean(isFirstRequestPermissionKey, flag);
        sp.commit();
    }

    /**
     * 判断是否首次登录时显示Splash
     *
     */
    public boolean isFirstShowSplashLogin() {
        return prefs.getBoolean(isFirstShowSplashLoginKey, false);
    }

    /**
     * 设置是否首次登录时显示Splash
     *
     */
    public void setFirstShowSplashLogin(boolean flag) {
        Editor sp = prefs.edit();
        sp.putBoolean(isFirstShowSplashLoginKey, flag);
        sp.commit();
    }

    // 设置暂时的验证码
    public void setPhoneCode(String phoneCode) {
        // Uses a literal key with no field constant; getPhoneCode reads the same "phone_code"
        // text, so the two literals must change together.
        Editor sp = prefs.edit();
        sp.putString("phone_code", phoneCode);
        sp.commit();
    }

    // 获取暂时的验证码
    public String getPhoneCode() {
        // Trims the stored code, so surrounding whitespace never reaches the caller; an absent key
        // gives the empty string.
        return prefs.getString("phone_code", "").trim();
    }

    // 设置验证码时间
    public void setPhoneCodeTime(String CodeTime) {
        // Two separate values exist: this string under phone_code_time, and the long written by
        // setPhoneCodeTimestamp under get_phone_code_time, each with its own getter.
        Editor sp = prefs.edit();
        sp.putString("phone_code_time", CodeTime);
        sp.commit();
    }

    // 设置获取验证码的时间戳
    public void setPhoneCodeTimestamp(long CodeTime) {
        Editor sp = prefs.edit();
        sp.putLong("get_phone_code_time", CodeTime);
        sp.commit();
    }

    // 获取验证码时间
    public String getPhoneCodeTime() {
        return prefs.getString("phone_code_time", "").trim();
    }

    // 获取获取验证码的时间戳
    public long getPhoneCodeTimestamp() {
        // Returns 0 when no timestamp has been stored.
        return prefs.getLong("get_phone_code_time", 0L);
    }

    // 判断广告页是否第一次显示

    public boolean isFirstAd() {
        // Reads false until setFirstAd stores a value.
        return prefs.getBoolean(isFirstAdKey, false);
    }

    // 设置广告页是否第一次显示
    public void setFirstAd(boolean isFirstAd) {
        Editor sp = prefs.edit();
        sp.putBoolean(isFirstAdKey, isFirstAd);
        sp.commit();
    }

    // 获取设备Id imei
    public String getDeviceIdImei() {
        // Returns the empty string until setDeviceIdImei has stored an id.
        return prefs.getString("device_id_imei", "");
    }

    // 保存设备Id imei
    public void setDeviceIdImei(String deviceid) {
        Editor sp = prefs.edit();
        sp.putString("device_id_imei", deviceid);
        sp.commit();
    }


    // 判断是否已经加入过广告
    public boolean isJoinAd() {
        // Reads the literal "join_ad", which is the same text as joinAdKey used by setJoinAd, so
        // getter and setter meet on one key.
        return prefs.getBoolean("join_ad", false);
    }

    // 设置加入广告
    public void setJoinAd(boolean b) {
        Editor sp = prefs.edit();
        sp.putBoolean(joinAdKey, b);
        sp.commit();
    }

    // 设置广告跳转链接
    public void setAdDetailsUrl(String adDetailsUrl) {
        Editor sp = prefs.edit();
        sp.putString("ad_details_url", adDetailsUrl);
        sp.commit();
    }

    // 获得跳转链接
    public String getAdDetailsUrl() {
        return prefs.getString("ad_details_url", "");
    }

    /**
     * 设置直播班eduId
     *
     */
    public void setLiveGroupCourseEduId(String liveGroupCourseEduId) {
        Editor sp = prefs.edit();
        sp.putString(liveGroupCourseEduIdKey, liveGroupCourseEduId);
        sp.commit();
    }

    /**
     * 获得直播班eduId
     *
     */
    public String getLiveGroupCourseEduId() {
        // Returns the empty string until setLiveGroupCourseEduId has run.
        return prefs.getString(liveGroupCourseEduIdKey, "");
    }

    /******************************************************
     ******************* Level缓存相关方法(全站) ****************
     ******************************************************/
    /**
     * 设置level
     *
     */
    public void setLevel(String level) {
        Editor sp = prefs.edit();
        sp.putString(levelKey, level);
        sp.commit();
    }

    /**
     * 获取level
     *
     */
    public String getLevel() {
        // Returns the empty string until setLevel has run; this key is shared by the whole app,
        // unlike the per-user level written by setUserLevel.
        return prefs.getString(levelKey, "");
    }

    /******************************************************
     ******************* 个人信息相关方法 ****************
     ******************************************************/

    /**
     * 设置userName
     *
     */
    public void setUserName(String userName) {
        Editor sp = prefs.edit();
        sp.putString(userNameKey, userName);
        sp.commit();
    }

    /**
     * 设置uusid
     *
     */
    public void setUusid(String uusid) {
        Editor sp = prefs.edit();
        sp.putString(uusidKey, uusid);
        sp.commit();
    }

    /**
     * 获取uusid
     *
     */
    public String getUusid() {
        // The uusid saved here is the string other code joins onto per-user keys, such as the
        // full-name and image-url entries below.
        return prefs.getString(uusidKey, "");
    }

    /**
     * 设置sid
     *
     */
    public void setSid(String sid) {
        Editor sp = prefs.edit();
        sp.putString(sidKey, sid);
        sp.commit();
    }

    /**
     * 获取sid
     *
     */
    public String getSid() {
        return prefs.getString(sidKey, "");
    }

    /**
     * 设置passWord
     *
     */
    public void setPassWord(String passWord) {
        Editor sp = prefs.edit();
        sp.putString(passWordKey, passWord);
        sp.commit();
    }

    /**
     * 设置城市
     *
     */
    public void setCityStr(String buyLx) {
        // Writes under the literal "city_str", the same text as cityStrKey; getCityStr reads that
        // literal too.
        Editor sp = prefs.edit();
        sp.putString("city_str", buyLx);
        sp.commit();
    }

    /**
     * 获取城市
     *
     */
    public String getCityStr() {
        return prefs.getString("city_str", "");
    }

    /**
     * 获取openId
     *
     */
    public String getOpenId() {
        return prefs.getString(openIdKey, "");
    }

    /**
     * 设置openId
     *
     */
    public void setOpenId(String openId) {
        Editor sp = prefs.edit();
        sp.putString(openIdKey, openId);
        sp.commit();
    }

    /**
     * 获取UserSign
     *
     */
    public String getUserSign() {
        return prefs.getString(userSignKey, "");
    }

    /**
     * 设置userSign
     *
     */
    public void setUserSign(String userSign) {
        Editor sp = prefs.edit();
        sp.putString(userSignKey, userSign);
        sp.commit();
    }

    /**
     * 获取userName
     *
     */
    public String getUserName() {
        return prefs.getString(userNameKey, "");
    }

    /**
     * 获取PassWord
     *
     */
    public String getPassWord() {
        // Returns the password exactly as setPassWord stored it, or the empty string when none was
        // stored.
        return prefs.getString(passWordKey, "");
    }

    /**
     * 获取where 进入登录
     *
     */
    public boolean isStartLogin() {
        // Defaults to false when setStartLogin has never run.
        return prefs.getBoolean(isStartLoginKey, false);
    }

    /**
     * 设置who进入登录
     *
     */
    public void setStartLogin(boolean isStartLogin) {
        Editor sp = prefs.edit();
        sp.putBoolean(isStartLoginKey, isStartLogin);
        sp.commit();
    }

    /**
     * 设置是否首次进入我的页面
     *
     */
    public void setInMyFirst(boolean isStartLogin) {
        // Stores its argument under isInMyFirstKey; despite the parameter name, isStartLoginKey is
        // not touched.
        Editor sp = prefs.edit();
        sp.putBoolean(isInMyFirstKey, isStartLogin);
        sp.commit();
    }

    /******************************************************
     ******************* 搜索相关方法 ****************
     ******************************************************/

    /**
     * 设置搜索学校名称
     *
     */
    public void setSearchLocationName(String name) {
        Editor sp = prefs.edit();
        sp.putString(searchLocationNameKey, name);
        sp.commit();
    }

    /**
     * 设置搜索学校Id
     *
     */
    public void setSearchLocationNameId(String key) {
        Editor sp = prefs.edit();
        sp.putString(searchLocationNameIdKey, key);
        sp.commit();
    }

    /** 搜索用的地区（setSearchLocationNameId 存的），未存时为空 */
    public String getAreaId() {
        return prefs.getString(searchLocationNameIdKey, "");
    }

    public String getAreaName() {
        // Reads searchLocationNameKey, the value written by setSearchLocationName, so getAreaName
        // and getAreaId return the name and id pair stored by the two search setters.
        return prefs.getString(searchLocationNameKey, "");
    }

    /**
     * 设置定位省的Id
     *
     */
    public void setLocationCityNameId(String key) {
        // When StringUtil2.isNotEmpty rejects the argument, "0" is stored instead, which is also
        // the default of getLocationCityNameId, so an empty id and an id that was never set read
        // back the same.
        if (!StringUtil2.isNotEmpty(key)) {
            key = "0";
        }
        Editor sp = prefs.edit();
        sp.putString(locationCityNameIdKey, key);
        sp.commit();
    }

    /**
     * 设置定位省的name
     *
     */
    public void setLocationCityName(String key) {
        // Same fallback as the id setter: a rejected name becomes "全国", matching the default of
        // getLocationCityName; for example setLocationCityName("") followed by
        // getLocationCityName() returns "全国".
        if (!StringUtil2.isNotEmpty(key)) {
            key = "全国";
        }
        Editor sp = prefs.edit();
        sp.putString(locationCityNameKey, key);
        sp.commit();
    }

    /**
     * 获取定位城市名称
     *
     */
    public String getLocationCityName() {
        return prefs.getString(locationCityNameKey, "全国");
    }

    /**
     * 获取定位城市ID
     *
     */
    public String getLocationCityNameId() {
        return prefs.getString(locationCityNameIdKey, "0");
    }

    /******************************************************
     ******************* 首页相关缓存标识 ****************
     ******************************************************/

    /**
     * 是否记录日志
     *
     */
    public boolean isRecordlog() {
        // Defaults to false, so logging stays off until setRecordlog(true) is committed.
        return prefs.getBoolean(isRecordlogKey, false);
    }

    /**
     * 设置是否记录日志
     *
     */
    public void setRecordlog(boolean isRecordlog) {
        Editor sp = prefs.edit();
        sp.putBoolean(isRecordlogKey, isRecordlog);
        sp.commit();
    }

    /**
     * 是否打开调试
     *
     */
    public boolean isDebuggable() {
        // Defaults to false, like the logging flag.
        return prefs.getBoolean(isDebuggableKey, false);
    }

    /**
     * 设置调试
     *
     */
    public void setDebuggable(boolean isDebuggable) {
        Editor sp = prefs.edit();
        sp.putBoolean(isDebuggableKey, isDebuggable);
        sp.commit();
    }

    public boolean isLogin() {
        // Defaults to false, so a fresh install reads as logged out until setLogin(true) runs.
        return prefs.getBoolean(isLoginKey, false);
    }

    public void setLogin(boolean isLogin) {
        Editor sp = prefs.edit();
        sp.putBoolean(isLoginKey, isLogin);
        sp.commit();
    }

    /**
     * 是否是老师身份
     *
     */
    public boolean isSchoolTeacher() {
        // Defaults to false when the teacher flag was never stored.
        return prefs.getBoolean(isSchoolTeacherKey, false);
    }

    /**
     * 设置是否是老师身份
     *
     */
    public void setSchoolTeacher(boolean isSchoolTeacher) {
        Editor sp = prefs.edit();
        sp.putBoolean(isSchoolTeacherKey, isSchoolTeacher);
        sp.commit();
    }

    /******************************************************
     ******************* 首页获得分类相关方法(全站) ****************
     ******************************************************/
    /**
     * 获取Home 上次选择Major
     *
     */
    public String getHomeLastMajorId() {
        // 获取上次做选择的majorId
        return prefs.getString("HomeLastMajorId", "").trim();
    }

    /**
     * 获取用户上次选择Major
     *
     */
    public String getLastMajorId() {
        // 获取上次做选择的majorId
        return prefs.getString("LastMajorId", "").trim();
    }

    /**
     * 设置用户上次选择Major
     *
     */
    public void setLastMajorId(String major) {
        // Writes "LastMajorId", the key getLastMajorId reads and trims; a major stored with spaces
        // around it comes back without them.
        Editor sp = prefs.edit();
        sp.putString("LastMajorId", major);
        sp.commit();
    }

    /**
     * 设置选择的类型
     *
     */
    public void setChooseMajorId(String majorId) {
        Editor sp = prefs.edit();
        sp.putString("choose_major_id", majorId);
        sp.commit();
    }

    /**
     * 获取选择的类型
     *
     */
    public String getChooseMajorId() {
        // Returns the empty string until setChooseMajorId has run; the matching name lives under a
        // separate key.
        return prefs.getString("choose_major_id", "");
    }

    /**
     * 设置选择的名字类型
     *
     */
    public void setChooseMajorName(String majorName) {
        Editor sp = prefs.edit();
        sp.putString("choose_major_name", majorName);
        sp.commit();
    }

    /**
     * 获取chooseMajorName
     *
     */
    public String getChooseMajorName() {
        return prefs.getString("choose_major_name", "");
    }

    /********************************************************/

    /******************* 电教电页相关方法 *******************/
    public void setSelectIds(String selectIds) {
        Editor sp = prefs.edit();
        sp.putString("selectids", selectIds);
        sp.commit();
    }

    public String getSelectIds() {
        // Returns the empty string until setSelectIds has stored a value.
        return prefs.getString("selectids", "");
    }

    public int getMediaCheck() {
        // Defaults to 0 when nothing has been stored.
        return prefs.getInt("mediacheck", 0);
    }

    public void setMediaCheck(int mediacheck) {
        Editor sp = prefs.edit();
        sp.putInt("mediacheck", mediacheck);
        sp.commit();
    }

    public void setMyLv(int myLv) {
        Editor sp = prefs.edit();
        sp.putInt("My_LV", myLv);
        sp.commit();
    }

    public int getMyLv() {
        // Defaults to -1 rather than 0, so a stored level of 0 can be told apart from no level
        // stored.
        return prefs.getInt("My_LV", -1);
    }

    public boolean isPlanne() {
        // Defaults to false when setPlanne has never run.
        return prefs.getBoolean("is_planne", false);
    }

    public void setPlanne(boolean planne) {
        Editor sp = prefs.edit();
        sp.putBoolean("is_planne", planne);
        sp.commit();
    }

    public String getRoleId() {
        // Returns the empty string until setRoleId has stored a role.
        return prefs.getString("role_id", "");
    }

    public void setRoleId(String role_id) {
        Editor sp = prefs.edit();
        sp.putString("role_id", role_id);
        sp.commit();
    }

    public String getImportPath(String FileSavePath) {
        // The caller supplies the fallback: FileSavePath is returned only when no importpath has
        // been stored, so until setImportPath runs the result depends on what each caller passes.
        return prefs.getString("importpath", FileSavePath);
    }

    public void setImportPath(String importpath) {
        Editor sp = prefs.edit();
        sp.putString("importpath", importpath);
        sp.commit();
    }

    public String getFullName(String uusid) {
        // Keys are per user: the trimmed uusid goes in front of "full_name", so uusid " 42 " gives
        // key "42full_name". A stored literal "null" is returned as "", and a null uusid throws
        // because trim is called on it.
        String fullName = prefs.getString(uusid.trim() + "full_name", "");
        return "null".equals(fullName) ? "" : fullName;
    }

    public void setFullName(String uusid, String fullName) {
        Editor sp = prefs.edit();
        // Uses the same trimmed prefix as the getter, so " 42 " and "42" address one entry; the
        // value is stored as given, and a literal "null" stored here reads back as "".
        sp.putString(uusid.trim() + "full_name", fullName);
        sp.commit();
    }

    public String getImageUrl(String uusid) {
        // Same per-user key shape with the suffix "image_url", and the same mapping of a stored
        // "null" to "".
        String imageUrl = prefs.getString(uusid.trim() + "image_url", "");
        return "null".equals(imageUrl) ? "" : imageUrl;
    }

    public void setImageUrl(String uusid, String imageUrl) {
        // Returns without writing when StringUtil2.isNotEmpty rejects the URL or the URL is the
        // text "null", so an earlier stored URL is kept instead of being overwritten.
        if (!StringUtil2.isNotEmpty(imageUrl) || "null".equals(imageUrl)) {
            return;
        }
        Editor sp = prefs.edit();
        sp.putString(uusid.trim() + "image_url", imageUrl);
        sp.commit();
    }

    public void setPreferencePrivateKey(String key) {
        Editor sp = prefs.edit();
        sp.putString("preference_private_key", key);
        sp.commit();
    }

    public String getPreferencePrivateKey() {
        // Lookup order: a value saved by setPreferencePrivateKey wins; otherwise the PERSONAL_KEY3
        // property from AssetConfig; otherwise the per-domain default. getDefaultPrivateKey runs
        // on every call, even when a stored value exists, because it is evaluated as an argument
        // first.
        final String defaultKey = AssetConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3", getDefaultPrivateKey());
        return prefs.getString("preference_private_key", defaultKey);
    }

    private String getDefaultPrivateKey() {
        // 会计
        if (BaseApplication.domain.equals("@site-a.example")) {
            // Each domain branch returns a fixed constant; site-a, site-d and any unlisted domain
            // get the same value, so a domain added without a branch of its own gets the site-a
            // key.
            return "PRIVATE_KEY_PLACEHOLDER_A";
        }
        // 法律
        if (BaseApplication.domain.equals("@site-b.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_B";
        }
        if (BaseApplication.domain.equals("@site-c.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_C";
        }
        // 建造师
        if (BaseApplication.domain.equals("@site-d.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_A";
        }
        // 医药
        if (BaseApplication.domain.equals("@site-e.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_E";
        }
        // 中小学
        if (BaseApplication.domain.equals("@site-f.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_F";
        }
        // 外语
        if (BaseApplication.domain.equals("@site-g.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_G";
        }
        // 考研
        if (BaseApplication.domain.equals("@site-h.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_H";
        }
        // 职业
        if (BaseApplication.domain.equals("@site-i.example")) {
            return "PRIVATE_KEY_PLACEHOLDER_I";
        }
        return "PRIVATE_KEY_PLACEHOLDER_A";
    }

    public String getSiteName() {
        // 会计
        if (BaseApplication.domain.equals("@site-a.example")) {
            // An unmatched domain falls back to the same name as site-a.
            return "示例站点甲";
        }
        // 法律
        if (BaseApplication.domain.equals("@site-b.example")) {
            // Each domain matches at most one branch, so the order of the checks does not change
            // the result; site-c has no branch here and gets the fallback name.
            return "示例站点乙";
        }
        if (BaseApplication.domain.equals("@site-i.example")) {
            return "示例站点丙";
        }
        if (BaseApplication.domain.equals("@site-h.example")) {
            return "示例站点丁";
        }
        if (BaseApplication.domain.equals("@site-e.example")) {
            return "示例站点戊";
        }
        if (BaseApplication.domain.equals("@site-d.example")) {
            return "示例站点己";
        }
        if (BaseApplication.domain.equals("@site-f.example")) {
            return "示例站点庚";
        }
        if (BaseApplication.domain.equals("@site-g.example")) {
            return "示例站点辛";
        }
        return "示例站点甲";
    }

    public void setSharePosition(String sharePosition) {
        Editor sp = prefs.edit();
        sp.putString(SHARE_POSITION_KEY, sharePosition);
        sp.commit();
    }

    public void setShareChannel(String shareChannel) {
        Editor sp = prefs.edit();
        sp.putString(SHARE_CONTENT_URL_KEY, shareChannel);
        sp.commit();
    }

    public String getSharePosition() {
        // Returns the empty string when no share position has been stored.
        return prefs.getString(SHARE_POSITION_KEY, "");
    }

    public String getShareChannel() {
        return prefs.getString(SHARE_CHANNEL_KEY, "");
    }

    public String getShareContentUrl() {
        return prefs.getString(SHARE_CONTENT_URL_KEY, "");
    }

    /**
     * 获取用户字体大小
     *
     */
    public int getUserTextSize() {
        // Defaults to 0 when no size has been stored.
        return prefs.getInt("user_text_size", 0);
    }
    /**
     * 设置用户字体大小
     *
     */
    public void setUserTextSize(int key) {
        Editor sp = prefs.edit();
        sp.putInt("user_text_size", key);
        sp.commit();
    }

    public String getTutorshipCourseEduId() {
        // The tutorship defaults are concrete: edu id "5" and category ids "1", so a user who
        // never chose a course still gets usable ids, while the category name defaults to "".
        return prefs.getString(tutorshipCourseEduIdKey, "5");
    }

    public void setTutorshipCourseEduId(String eduId) {
        Editor sp = prefs.edit();
        sp.putString(tutorshipCourseEduIdKey, eduId);
        sp.commit();
    }

    public String getTutorshipCourseFirstCategoryId() {
        return prefs.getString(tutorshipCourseFirstCategoryIdKey, "1");
    }

    public void setTutorshipCourseFirstCategoryId(String categoryId) {
        Editor sp = prefs.edit();
        sp.putString(tutorshipCourseFirstCategoryIdKey, categoryId);
        sp.commit();
    }

    public String getTutorshipCourseSecCategoryId() {
        return prefs.getString(tutorshipCourseSecCategoryIdKey, "1");
    }

    public void setTutorshipCourseSecCategoryId(String categoryId) {
        Editor sp = prefs.edit();
        sp.putString(tutorshipCourseSecCategoryIdKey, categoryId);
        sp.commit();
    }

    public String getTutorshipCourseSecCategoryName() {
        return prefs.getString(tutorshipCourseSecCategoryNameKey, "");
    }

    public void setTutorshipCourseSecCategoryName(String categoryName) {
        Editor sp = prefs.edit();
        sp.putString(tutorshipCourseSecCategoryNameKey, categoryName);
        sp.commit();
    }

    public boolean isShowTutorship() {
        // Defaults to true, so tutorship is shown until setShowTutorship(false) is committed.
        return prefs.getBoolean(isShowTutorshipKey, true);
    }

    public void setShowTutorship(boolean isShow) {
        Editor sp = prefs.edit();
        sp.putBoolean(isShowTutorshipKey, isShow);
        sp.commit();
    }

    public void setIsShowPersonInfo(String isShow) {
        Editor sp = prefs.edit();
        sp.putString("isShowPersonInfo", isShow);
        sp.commit();
    }

    public String getIsShowPersonInfo() {
        // Stored as a string flag rather than a boolean; the getter trims it and returns "1" when
        // unset.
        return prefs.getString("isShowPersonInfo", "1").trim();
    }

    /**
     * 标识已读新闻
     *
     */
    public void markNewsRead(String newsId) {
        Editor sp = prefs.edit();
        // Marks an item by writing the marker "news_value" under "news_key" plus the id, so id "7"
        // gives key "news_key7"; each item gets its own entry and this class never removes them.
        sp.putString("news_key" + newsId, "news_value");
        sp.commit();
    }

    /**
     * 新闻是否已读
     *
     */
    public boolean isNewsRead(String newsId) {
        String value = prefs.getString("news_key" + newsId, "");
        // True only when the exact marker is found; an absent key reads as "" and gives false. A
        // null id is joined as the text "null", giving key "news_keynull", and does not throw.
        return "news_value".equals(value);
    }

    public void setQuestPointBought(String uusid) {
        Editor sp = prefs.edit();
        // The key is "config_quest_point_is_buy" followed by the untrimmed uusid, and the value
        // written is true whatever was there before.
        sp.putBoolean("config_quest_point_is_buy" + uusid, true);
        sp.commit();
    }

    public void setKuaishouHasActivate(String msg) {
        Editor sp = prefs.edit();
        sp.putString("kuaishou_has_activate", msg);
        sp.commit();
    }

    public String getKuaishouHasActivate() {
        return prefs.getString("kuaishou_has_activate", "");
    }

    public void setLoginPhone(String phone) {
        Editor sp = prefs.edit();
        sp.putString("LoginPhone", phone);
        sp.commit();
    }

    public String getLoginPhone() {
        // Returns the empty string until setLoginPhone has run; the account name is kept
        // separately under LoginAcc.
        return prefs.getString("LoginPhone", "");
    }

    public void setLoginAcc(String acc) {
        Editor sp = prefs.edit();
        sp.putString("LoginAcc", acc);
        sp.commit();
    }

    public String getLoginAcc() {
        return prefs.getString("LoginAcc", "");
    }

    public boolean isAdFirstLogin() {
        // Defaults to false when setAdFirstLogin has never run.
        return prefs.getBoolean(isAdFirstLoginKey, false);
    }

    public void setAdFirstLogin(boolean isFirst) {
        Editor sp = prefs.edit();
        sp.putBoolean(isAdFirstLoginKey, isFirst);
        sp.commit();
    }


    /**
     * 设置手机性别
     *
     */
    public void setUserSex(String sex) {
        Editor sp = prefs.edit();
        sp.putString("user_sex", sex);
        sp.commit();
    }

    /**
     * 获取用户手机性别
     *
     */
    public String getUserSex() {
        return prefs.getString("user_sex", "");
    }

    /**
     * 设置手机年级
     *
     */
    public void setUserLevel(String uusid, String level) {
        Editor sp = prefs.edit();
        // Per-user key: the trimmed uusid followed by "user_level", separate from the app-wide
        // value written by setLevel.
        sp.putString(uusid.trim() + "user_level", level);
        sp.commit();
    }

    /**
     * 设置用户上次点击免费课
     *
     */
    public void setFreeCount(String uusid, int count) {
        Editor sp = prefs.edit();
        // The key is the raw uusid followed by "free_count", with no trim, unlike the full-name
        // and image keys; getFreeCount builds the same untrimmed key, so both must get identical
        // strings, for example "42" gives "42free_count".
        sp.putInt(uusid + "free_count", count);
        sp.commit();
    }

    /**
     * 保存用户昵称
     *
     */
    public void setUserNickName(String nickName) {
        Editor sp = prefs.edit();
        sp.putString("user_nick_name", nickName);
        sp.commit();
    }

    /**
     * 获取用户昵称
     *
     */
    public String getUserNickName() {
        // Returns the empty string until setUserNickName has stored a name.
        return prefs.getString("user_nick_name", "");
    }

    /**
     * 保存证件号
     *
     */
    public void setLoginVerCode(String code) {
        Editor sp = prefs.edit();
        sp.putString("login_ver_code", code);
        sp.commit();
    }

    /**
     * 保存证件号时间
     *
     */
    public void setLoginVerCodeTime(String codeTime) {
        Editor sp = prefs.edit();
        sp.putString("login_ver_code_time", codeTime);
        sp.commit();
    }

    /**
     * 保存实名认证接口手机号
     *
     */
    public void setLoginVerPhone(String phone) {
        Editor sp = prefs.edit();
        sp.putString("login_ver_Phone", phone);
        sp.commit();
    }

    /**
     * 获取证件号
     *
     */
    public String getLoginVerCode() {
        // The three verification getters trim their values and return the empty string for keys
        // never written.
        return prefs.getString("login_ver_code", "").trim();
    }

    /**
     * 获取实名认证接口手机号
     *
     */
    public String getLoginVerPhone() {
        return prefs.getString("login_ver_Phone", "").trim();
    }

    /**
     * 获取证件号时间
     *
     */
    public String getLoginVerCodeTime() {
        return prefs.getString("login_ver_code_time", "").trim();
    }

    /**
     * 设置社区uid参数
     *
     */
    public void setBbsUserId(String userId) {
        Editor sp = prefs.edit();
        sp.putString("bbs_user_id", userId);
        sp.commit();
    }

    /**
     * 获取以uusid为key的购物车课程数量
     *
     */
    public String getCartCount() {
        // The key is the current UserSession uusid followed by "_cart_count", so each signed-in
        // user keeps a separate count; the count is a string and defaults to "".
        return prefs.getString(UserSession.getUusid() + "_cart_count", "");
    }

    /**
     * 设置以uusid为key的购物车课程数量
     *
     */
    public void setCartCount(String count) {
        Editor sp = prefs.edit();
        sp.putString(UserSession.getUusid() + "_cart_count", count);
        sp.commit();
    }

    /**
     * 获取社区userid参数
     *
     */
    public String getBbsUserId() {
        return prefs.getString("bbs_user_id", "");
    }

    /**
     * 设置社区后缀参数
     *
     */
    public void setBbsUserToken(String tokenId) {
        Editor sp = prefs.edit();
        sp.putString("bbs_user_token", tokenId);
        sp.commit();
    }

    /**
     * 获取社区后缀参数
     *
     */
    public String getBbsUserToken() {
        // Returns the empty string until setBbsUserToken has run.
        return prefs.getString("bbs_user_token", "");
    }

    /**
     * 设置讲义下载WIFI提示标志
     *
     */
    public void setHandoutDownloadWifiTip(String s) {
        Editor sp = prefs.edit();
        sp.putString(handoutDownloadWifiTipKey, s);
        sp.commit();
    }


    /**
     * 设置意见反馈处理个数
     *
     */
    public void setVerifyCount(String uusid, int verifyCount) {
        Editor sp = prefs.edit();
        // Here the uusid is a suffix: "verify_count" plus uusid, giving for example
        // "verify_count42", whereas the free-count keys put the uusid first.
        sp.putInt(verifyCountKey + uusid, verifyCount);
        sp.commit();
    }

    /**
     * 获取意见反馈处理个数
     *
     */
    public int getVerifyCount(String uusid) {
        // Returns 0 for a user with no stored count, including right after clearVerifyCount has
        // removed the entry.
        return prefs.getInt(verifyCountKey + uusid, 0);
    }

    /**
     * 清空意见反馈回复未查看个数
     *
     */
    public void clearVerifyCount(String uusid) {
        // Removes the entry instead of writing 0; reads afterwards still give 0 through the getter
        // default.
        removeKey(verifyCountKey + uusid);
    }

    private void removeKey(String key) {
        // The key built by clearVerifyCount always starts with the fixed prefix, so it is never
        // empty; the guard only skips a key that TextUtil.isEmpty reports as empty. Removal is
        // committed like the other writes.
        if (!TextUtil.isEmpty(key)) {
            prefs.edit().remove(key).commit();
        }
    }

    public void setStringValue(String key, String value) {
        // Writes under a caller-chosen key with no prefix, so a caller that passes one of this
        // class's key names replaces that stored value.
        Editor sp = prefs.edit();
        sp.putString(key, value);
        sp.commit();
    }

    public String getStoredValue(String key) {
        // Defaults to "0.0" rather than "", so an unset key reads back as a numeric-looking
        // string.
        return prefs.getString(key, "0.0");
    }

    public void setMallBdpUuid(String bdpUuid) {
        Editor sp = prefs.edit();
        sp.putString("mall_bdp_uuid", bdpUuid);
        sp.commit();
    }

    public String getMallBdpUuid() {
        // Kept under a different key from getBdpUuid, so the two uuids are stored and read on
        // their own.
        return prefs.getString("mall_bdp_uuid", "");
    }

    public void setBdpUuid(String bdpUuid) {
        Editor sp = prefs.edit();
        sp.putString("bdp_uuid", bdpUuid);
        sp.commit();
    }

    public String getBdpUuid() {
        return prefs.getString("bdp_uuid", "");
    }


    public void setProtalUserName(String userName) {
        Editor sp = prefs.edit();
        sp.putString("protal_user_name", userName);
        sp.commit();
    }

    public String getProtalUserName() {
        // Returns the empty string until setProtalUserName has run.
        return prefs.getString("protal_user_name", "");
    }

    public void setScanToLogin(boolean isLogin) {
        Editor sp = prefs.edit();
        sp.putBoolean("scantologin", isLogin);
        sp.commit();
    }

    public Boolean getHttpsEnabled() {
        // Returns the boxed form of a primitive read; setHttpsEnabled unboxes its argument, so
        // passing null throws NullPointerException.
        return prefs.getBoolean("set_https", false);
    }

    public void setHttpsEnabled(Boolean b) {
        Editor sp = prefs.edit();
        sp.putBoolean("set_https", b);
        sp.commit();
    }

    public int getFreeCount(String uusid) {
        // Builds the same untrimmed key as setFreeCount and returns 0 when no count is stored.
        return prefs.getInt(uusid + "free_count", 0);
    }

    public boolean isReadDisturbCheck() {
        // Defaults to false when the key is absent.
        return prefs.getBoolean("readDisturbCheck", false);
    }

    // 是否接收消息
    public boolean isReceiveMsg() {
        // Defaults to true, so messages are received until setReceiveMsg(false) is committed; the
        // recommended-message flag below behaves the same way.
        return prefs.getBoolean("is_receive_msg", true);
    }

    public void setReceiveMsg(boolean isReceive) {
        Editor sp = prefs.edit();
        sp.putBoolean("is_receive_msg", isReceive);
        sp.commit();
    }

    // 是否接收推荐消息
    public boolean isReceiveRecommendMsg() {
        return prefs.getBoolean("is_receive_recommend_msg", true);
    }

    public void setReceiveRecommendMsg(boolean isReceive) {
        Editor sp = prefs.edit();
        sp.putBoolean("is_receive_recommend_msg", isReceive);
        sp.commit();
    }

    public int getScanCourseVideoCount() {
        // Defaults to 0 when no count has been stored.
        return prefs.getInt("scan_course_video_count", 0);
    }

    public void setScanCourseVideoCount(int count) {
        Editor sp = prefs.edit();
        sp.putInt("scan_course_video_count", count);
        sp.commit();
    }

    public int getPatchId() {
        return prefs.getInt(patchIdKey, 0);
    }

    public void setPatchId(int patchId) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not block and a read right after it still sees the new id.
        prefs.edit().putInt(patchIdKey, patchId).apply();
    }

    public long getQueryHotfixTime() {
        // Returns 0 when no query time has been recorded; the setter uses apply like setPatchId.
        return prefs.getLong(queryHotfixTimeKey, 0);
    }

    public void setQueryHotfixTime(long queryHotfixTime) {
        prefs.edit().putLong(queryHotfixTimeKey, queryHotfixTime).apply();
    }

    public long getOpenAppFirst() {
        // Returns 0 until setOpenAppFirst has stored a time, which is written with apply.
        return prefs.getLong(openAppFirstKey, 0);
    }

    public void setOpenAppFirst(long key) {
        prefs.edit().putLong(openAppFirstKey, key).apply();
    }

    // 是否已显示新人礼包领取弹窗
    public boolean isPopupNewHandGiftShown() {
        return prefs.getBoolean(popupNewHandGiftKey, false);
    }

    // 标记已显示新人礼包领取弹窗
    public void setPopupNewHandGiftShown() {
        // Only ever writes true; this class has no method that writes false for this key.
        Editor sp = prefs.edit();
        sp.putBoolean(popupNewHandGiftKey, true);
        sp.commit();
    }

    public boolean isCourseJointDialogShown() {
        return prefs.getBoolean(courseJointDialogShowKey, false);
    }

    // 标记已显示课程活动弹窗
    public void setCourseJointDialogShown() {
        Editor sp = prefs.edit();
        // Like the gift popup flag, this is only set to true, and the getter defaults to false.
        sp.putBoolean(courseJointDialogShowKey, true);
        sp.commit();
    }

    // 是否高亮屏幕
    public boolean isScreenHighlightOn() {
        // Defaults to false, so highlighting is off until setScreenHighlightOn(true) runs.
        return prefs.getBoolean(screenHighlightOnKey, false);
    }

    // 设置是否高亮屏幕
    public void setScreenHighlightOn(boolean isOn) {
        Editor sp = prefs.edit();
        sp.putBoolean(screenHighlightOnKey, isOn);
        sp.commit();
    }
    // 返回的日期是哪一天
    public String getDateOfDay() {
        // Returns the empty string until setDateOfDay has stored a date.
        return prefs.getString(dateOfDayKey, "");
    }

    public void setDateOfDay(String date) {
        Editor sp = prefs.edit();
        sp.putString(dateOfDayKey, date);
        sp.commit();
    }

    public void setTheDayShowUnfinishedCourse(boolean isShow) {
        Editor sp = prefs.edit();
        sp.putBoolean(isTheDayShowUnfinishedCourseKey, isShow);
        sp.commit();
    }

    public void setTheDayShowFinishedCourse(boolean isShow) {
        Editor sp = prefs.edit();
        sp.putBoolean(isTheDayShowFinishedCourseKey, isShow);
        sp.commit();
    }

    // 是否同意隐私权限
    public boolean isAgreePrivacyPrivileges() {
        // Defaults to false, so privacy consent reads as not given until
        // setAgreePrivacyPrivileges(true) is committed.
        return prefs.getBoolean(isAgreePrivacyPrivilegesKey, false);
    }

    // 设置是否同意隐私权限
    public void setAgreePrivacyPrivileges(boolean isAgree) {
        Editor sp = prefs.edit();
        sp.putBoolean(isAgreePrivacyPrivilegesKey, isAgree);
        sp.commit();
    }


    // 是否已移除bdp_uuid
    public boolean isRemoveBdpUuid() {
        // Defaults to false until setRemoveBdpUuid stores a value.
        return prefs.getBoolean("remove_bdp_uuid", false);
    }

    // 设置是否已移除bdp_uuid
    public void setRemoveBdpUuid(boolean isRemoveBdpUuid) {
        Editor sp = prefs.edit();
        sp.putBoolean("remove_bdp_uuid", isRemoveBdpUuid);
        sp.commit();
    }


    public String getClientId() {
        // Like the pay stamp and partner getters below, this has only a getter in this class and
        // returns the empty string when unset.
        return prefs.getString("client_id", "");
    }

    public String getStamp() {
        return prefs.getString("pay_stamp", "");
    }

    public String getPartner() {
        return prefs.getString("pay_partner", "");
    }

    public boolean isVipEnabled() {
        // Defaults to true when the key is absent.
        return prefs.getBoolean("vip_enabled", true);
    }

    public static boolean isFaqEnabled() {
        // Being static, it goes through getInstance2 and so creates the instance if none exists
        // yet; it defaults to true, as does the QQ login check below.
        return getInstance2().prefs.getBoolean("faq_enabled", true);
    }

    public static boolean isQQLoginEnabled() {
        return getInstance2().prefs.getBoolean("qq_login_enabled", true);
    }
}
