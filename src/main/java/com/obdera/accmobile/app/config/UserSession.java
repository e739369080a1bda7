/*
 * Static access to the logged-in user's session. Values that AppPreferences already stores, such
 * as login state, uid, sid, names, sex, sign, phone, password, city, teacher flag and hotfix and
 * launch data, are read and written there. Other values live as strings or booleans in the private
 * "user_session" file, and the course-education id and name come from SessionPrefs. Many public
 * methods are aliases that read or write the same key, so changing one key's storage affects every
 * alias.
 */
package com.obdera.accmobile.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.accmobile.course.entity.BuyEntity;
import com.obdera.framework.BaseVolleyApplication;

/**
 * 当前登录用户的会话信息，保存在 SharedPreferences 中。
 * Values that AppPreferences already keeps (login state, uid, sid, names, teacher flag ...) are
 * read and written there; several names that the screens use for one value read the same key.
 */
public class UserSession {

    private static final String PREF_NAME = "user_session";

    /**
     * Loaded lazily from BaseVolleyApplication.appContext. That context must exist before the
     * first prefs() call, and refresh sets the field back to null.
     */
    private static SharedPreferences preferences;

    private static BuyEntity buyEntity;

    /**
     * The first call fetches the "user_session" file and later calls reuse it until refresh clears
     * the field.
     */
    private static SharedPreferences prefs() {
        if (preferences == null) {
            preferences = BaseVolleyApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private static AppPreferences ap() {
        return AppPreferences.getInstance2();
    }

    /**
     * Missing string keys read as "", not null. The one exception is getEachPageNum, which
     * supplies its own default.
     */
    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Missing boolean keys read as false, so a flag never set counts as off.
     */
    private static boolean flag(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void flag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Reads the stored values again (another process may have written them). */
    public static void refresh() {
        // Dropping the cached object makes the next prefs() call fetch the SharedPreferences again
        // from the context.
        preferences = null;
    }

    public static void refreshSession() {
        refresh();
    }

    /**
     * Clears the login flag, uid, sid and password in AppPreferences, and the token in
     * user_session. Course, purchase and other flags are left unchanged.
     */
    public static void logout() {
        setLoggedIn(false);
        setUid("");
        setSid("");
        setToken("");
        setPassword("");
    }

    // 登录状态
    public static boolean isLogin() {
        // isLoggedIn, isGuest and isGuestMode all derive from this single AppPreferences flag. A
        // guest is simply a user who is not logged in.
        return ap().isLogin();
    }


    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static void setLoggedIn(boolean login) {
        ap().setLogin(login);
    }


    public static boolean isGuest() {
        return !isLogin();
    }

    public static boolean isGuestMode() {
        return isGuest();
    }

    // 用户标识
    public static String getUid() {
        // Every uid alias below returns this one AppPreferences value. ViewClickTracker also
        // stores it on each click row.
        return ap().getUusid();
    }


    public static String getUserId() {
        return getUid();
    }

    public static String getUserID() {
        return getUid();
    }

    public static String getUserUid() {
        return getUid();
    }

    public static String getAccountUid() {
        return getUid();
    }

    public static String getUusid() {
        return getUid();
    }

    public static String getUserDirName() {
        return getUid();
    }

    public static void setUid(String uid) {
        // Writing through either setUid or setUserId updates the value that every uid getter
        // reads.
        ap().setUusid(uid);
    }


    public static void setUserId(String userId) {
        setUid(userId);
    }

    public static String getUserName() {
        return ap().getUserName();
    }


    public static String getUsername() {
        return getUserName();
    }

    public static void setUserName(String userName) {
        ap().setUserName(userName);
    }


    public static void setProtalUserName(String name) {
        ap().setProtalUserName(name);
    }


    public static String getNickName() {
        return ap().getUserNickName();
    }


    public static String getDisplayName() {
        return getNickName();
    }

    public static void setNickName(String nickName) {
        ap().setUserNickName(nickName);
    }


    public static String getSex() {
        return ap().getUserSex();
    }


    public static String getGender() {
        return getSex();
    }

    public static void setSex(String sex) {
        ap().setUserSex(sex);
    }


    public static String getSign() {
        return ap().getUserSign();
    }


    public static void setSign(String sign) {
        ap().setUserSign(sign);
    }


    public static String getAvatarUrl() {
        // Read from user_session. SessionPrefs.setAvatarUrl writes to the separate session_prefs
        // file, and this method does not see that value.
        return get("avatarUrl");
    }

    public static String getSid() {
        return ap().getSid();
    }


    public static String getSessionId() {
        return getSid();
    }

    public static void setSid(String sid) {
        ap().setSid(sid);
    }


    public static String getToken() {
        // The token is kept under user_session's "token" key, separate from the token SessionPrefs
        // stores in session_prefs. logout clears only this one.
        return get("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static String getPhone() {
        return ap().getLoginPhone();
    }


    public static void setPhone(String phone) {
        ap().setLoginPhone(phone);
    }


    public static void setUserPhone(String phone) {
        setPhone(phone);
    }

    public static String getPassword() {
        return ap().getPassWord();
    }


    public static void setPassword(String password) {
        ap().setPassWord(password);
    }


    public static String getLoginType() {
        return get("loginType");
    }

    public static void setLoginType(String loginType) {
        put("loginType", loginType);
    }

    public static String getLoginInfo() {
        return get("loginInfo");
    }

    public static String getUserType() {
        return get("userType");
    }

    public static String getUserTag() {
        return get("userTag");
    }

    public static String getUserCode() {
        return get("userCode");
    }

    public static String getUserKey() {
        return get("userKey");
    }

    public static String getSsouid() {
        return get("ssouid");
    }

    public static String getGuid() {
        return get("guid");
    }

    public static String getPageId() {
        return get("pageId");
    }

    public static String getEnuuid() {
        return get("enuuid");
    }

    public static String getMemberId() {
        return get("memberId");
    }

    public static String getPlayKey() {
        return get("playKey");
    }

    public static String getPlatformCode() {
        // This is not a stored preference. It returns BaseVolleyApplication's static platformCode
        // as it stands at the time of the call.
        return BaseVolleyApplication.platformCode;
    }

    public static String getSiteId() {
        return get("siteId");
    }

    public static String getSiteCourseId() {
        return get("siteCourseId");
    }

    public static String getDefaultCenterId() {
        return get("defaultCenterId");
    }

    public static String getEachPageNum() {
        // Unlike the other getters, this one defaults to the string "20" when the key is missing.
        return prefs().getString("eachPageNum", "20");
    }

    public static void setUnionId(String unionId) {
        put("unionId", unionId);
    }

    public static void setUserNum(String userNum) {
        put("userNum", userNum);
    }

    public static void setScanCode(String scanCode) {
        put("scanCode", scanCode);
    }

    public static void setGuid(String guid) {
        put("guid", guid);
    }

    public static void setPageId(String pageId) {
        put("pageId", pageId);
    }

    public static void setTrackId(String trackId) {
        put("trackId", trackId);
    }

    public static void setEntryMark(String entryMark) {
        put("entryMark", entryMark);
    }

    public static void setRoleId(String roleId) {
        ap().setRoleId(roleId);
    }


    // 用户地区
    public static String getUserArea() {
        return ap().getCityStr();
    }


    public static void setLocationCity(String city) {
        ap().setCityStr(city);
    }


    // 老师/学生身份
    public static boolean isTeacher() {
        // isTeacherUser, isSchoolMode and isStudentTypeTwo all return this same AppPreferences
        // flag, so they can never differ.
        return ap().isSchoolTeacher();
    }


    public static boolean isTeacherUser() {
        return isTeacher();
    }

    public static boolean isSchoolMode() {
        return isTeacher();
    }

    public static boolean isStudentTypeTwo() {
        return isTeacher();
    }

    public static void setTeacher(boolean teacher) {
        ap().setSchoolTeacher(teacher);
    }


    // 当前课程是否已购买
    public static boolean isBuy() {
        // All of the purchase, member, VIP, full-access and cache getters below return this single
        // "buy" flag, which defaults to false.
        return flag("buy");
    }

    public static boolean isPurchased() {
        return isBuy();
    }

    public static boolean hasPurchased() {
        return isBuy();
    }

    public static boolean isPaidUser() {
        return isBuy();
    }

    public static boolean isBuyer() {
        return isBuy();
    }

    public static boolean isFullAccess() {
        return isBuy();
    }

    public static boolean hasFullAccess() {
        return isBuy();
    }

    public static boolean isMember() {
        return isBuy();
    }

    public static boolean isVipUser() {
        return isBuy();
    }

    public static boolean isCacheEnabled() {
        return isBuy();
    }

    public static void setBuy(boolean buy) {
        // setBuyEnabled, setCoursePurchased and setBuyPlayback all write this same "buy" key. The
        // most recent call from any of them wins.
        flag("buy", buy);
    }

    public static void setBuyEnabled(boolean buy) {
        setBuy(buy);
    }

    public static void setCoursePurchased(boolean buy) {
        setBuy(buy);
    }

    public static void setBuyPlayback(boolean buy) {
        setBuy(buy);
    }

    public static BuyEntity getBuyEntity() {
        return buyEntity;
    }

    // 课程/科目
    public static String getCourseId() {
        return get("courseId");
    }

    public static void setCourseId(String courseId) {
        put("courseId", courseId);
    }

    public static String getSubjectId() {
        return get("subjectId");
    }

    public static void setSubjectId(String subjectId) {
        put("subjectId", subjectId);
    }

    public static String getEduSubjectId() {
        return get("eduSubjectId");
    }

    public static void setEduSubjectId(String eduSubjectId) {
        put("eduSubjectId", eduSubjectId);
    }

    public static void setCurrentEduSubjectId(String eduSubjectId) {
        setEduSubjectId(eduSubjectId);
    }

    public static String getCourseEduId() {
        // The course-education id and name come from SessionPrefs, so getMajorId and getMajorName
        // return SessionPrefs values rather than user_session keys.
        return SessionPrefs.getInstance().getCourseEduId();
    }

    public static String getMajorId() {
        return getCourseEduId();
    }

    public static void setEduSubjectName(String name) {
        put("eduSubjectName", name);
    }

    public static String getCourseEduName() {
        return SessionPrefs.getInstance().getCourseEduName();
    }

    public static String getMajorName() {
        return getCourseEduName();
    }

    public static String getCourseName() {
        // getCourseName and getSubjectName both read the "eduSubjectName" key that
        // setEduSubjectName writes. There is no separate course-name key.
        return get("eduSubjectName");
    }

    public static String getSubjectName() {
        return get("eduSubjectName");
    }

    public static String getDeletedCourseIds() {
        return get("deletedCourseIds");
    }

    public static void setDeletedCourseIds(String ids) {
        put("deletedCourseIds", ids);
    }

    public static String getPendingUrl() {
        return get("pendingUrl");
    }

    public static void setPendingUrl(String url) {
        put("pendingUrl", url);
    }

    public static void setPendingTitle(String title) {
        put("pendingTitle", title);
    }

    // 标记
    public static boolean isFreeOpenVersion() {
        // isSecondGetType and useAltGetType report this same "freeCourse" flag, which
        // setFreeCourse writes.
        return flag("freeCourse");
    }

    public static boolean isSecondGetType() {
        return isFreeOpenVersion();
    }

    public static boolean useAltGetType() {
        return isFreeOpenVersion();
    }

    public static void setFreeCourse(boolean free) {
        flag("freeCourse", free);
    }

    public static boolean getSyncFlag() {
        // shouldSyncHistory and isSyncEnabled read this "syncHistory" key, which only
        // setFromHistory writes.
        return flag("syncHistory");
    }

    public static boolean shouldSyncHistory() {
        return getSyncFlag();
    }

    public static boolean isSyncEnabled() {
        return getSyncFlag();
    }

    public static void setFromHistory(boolean fromHistory) {
        flag("syncHistory", fromHistory);
    }

    public static boolean isShoppingHidden() {
        // isShoppingHidden and isRestricted both read the "activityMode" flag written by
        // setActivityMode.
        return flag("activityMode");
    }

    public static boolean isRestricted() {
        return flag("activityMode");
    }

    public static void setActivityMode(boolean on) {
        flag("activityMode", on);
    }

    public static boolean isCourseJointNoTips() {
        // setCourseJointNoTips and onCourseJointOpened both only mark the dialog as shown in
        // AppPreferences. Neither can clear that mark.
        return ap().isCourseJointDialogShown();
    }


    public static void setCourseJointNoTips() {
        ap().setCourseJointDialogShown();
    }


    public static void onCourseJointOpened() {
        ap().setCourseJointDialogShown();
    }


    public static void markNewHandGiftShown() {
        ap().setPopupNewHandGiftShown();
    }


    public static void setQbankFreeShown(boolean shown) {
        flag("qbankFreeShown", shown);
    }

    public static void setHasMultipleSubjects(boolean multiple) {
        flag("multipleSubjects", multiple);
    }

    public static void setLaunched(boolean launched) {
        flag("launched", launched);
    }

    public static void setLocalReplay(boolean localReplay) {
        flag("localReplay", localReplay);
    }

    public static void setNeedPlayPosition(boolean need) {
        flag("needPlayPosition", need);
    }

    public static void setNeedRefresh(boolean need) {
        flag("needRefresh", need);
    }

    public static void setRefresh(boolean refresh) {
        setNeedRefresh(refresh);
    }

    public static int getPatchId() {
        // The patch id and the hotfix query time are held in AppPreferences, not in user_session.
        return ap().getPatchId();
    }


    public static void setPatchId(int patchId) {
        ap().setPatchId(patchId);
    }


    public static long getHotfixTime() {
        return ap().getQueryHotfixTime();
    }


    public static void setHotfixTime(long time) {
        ap().setQueryHotfixTime(time);
    }


    public static long getFirstLaunchTime() {
        // The first-launch time is read from and written to AppPreferences' open-app-first value.
        return ap().getOpenAppFirst();
    }


    public static void setFirstLaunchTime(long time) {
        ap().setOpenAppFirst(time);
    }


    public static long getOperatorTime() {
        // Stored as a long, and reads 0 when the key was never written.
        return prefs().getLong("operatorTime", 0);
    }
}
