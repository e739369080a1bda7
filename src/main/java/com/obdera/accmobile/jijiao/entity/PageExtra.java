/*
 * Keeps the learner's identity plus a set of exam, face-check and memo settings as static values,
 * backed by the preferences store from JijiaoPreferences.getInstance3(). Every setter writes
 * through to that store. The identity and exam-count setters also copy the value into a static
 * field, which the matching getter passes as its default. Getters always read the store first, so
 * a value saved in an earlier run wins over the in-memory field. The subject entry is keyed by the
 * stored uid, so setUid should run before subject reads and writes for a user.
 */
package com.obdera.accmobile.jijiao.entity;

import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;

public class PageExtra {

    /**
     * 用户id
     */
    private static String uid = "";
    /**
     * In-memory copies that a getter returns only when the store has no entry for its key. They
     * start empty and change only through the matching setter, so in a fresh process with nothing
     * saved these getters return empty strings.
     */
    private static String name = "";
    private static String subjectID = "";
    private static String agentID = "";
    private static String areaId = "";

    /**
     * Preference key names. Each getter and setter pair must use the same key, and renaming a
     * string here leaves values already saved under the old name unread.
     */
    private static String JIJIAO_EXAMMEMO = "jijiao_ExamMemo";

    private static String JIJIAO_SUCCESSMEMO = "jijiao_SuccessMemo";

    private static String JIJIAO_ERRORMEMO = "jijiao_ErrorMemo";

    private static String JIJIAO_LOGINMEMO = "jijiao_LoginMemo";

    private static String JIJIAO_OUT_LINE = "jijiao_OutLine";

    private static String JIJIAO_TIME_MILLIS = "jijiao_time_millis";

    private static String JIJIAO_FACESTATUS = "jijiao_FaceStatus";

    private static String JIJIAO_FACE_MAX_COUNT = "jijiao_FaceMaxCount";

    private static String JIJIAO_FACE_MAX_SECOND = "jijiao_FaceMaxSecond";

    private static String JIJIAO_BINDING_PHONE = "jijiao_BindingPhone";

    private static String JIJIAO_EXAM_NUM_MIN = "jijiao_ExamNumMin";

    private static String JIJIAO_EXAM_NUM_MAX = "jijiao_ExamNumMax";

    private static String JIJIAO_EXAMSHOWINTERVAL = "jijiao_ExamShowInterval";

    private static String JIJIAO_FACELOCATION = "jijiao_FaceLocation";

    private static String JIJIAO_FACELOGINSTATUS = "jijiao_FaceLoginStatus";

    /**
     * Unlike most keys here, this entry is stored as an int through saveInt and getInt.
     */
    private static String FACE_VERFY_NUM = "jijiao_face_verfy_num";

    private static String JIJIAO_TIME_OUT_MEMO = "jijiao_TimeoutMemo";

    private static String JIJIAO_EXAM_FLOAT_FACE = "jijiao_ExamFloatFace";


    /**
     * Prefix for a per-course flag with the class id appended: classId "42" gives the key
     * "jijiao_record_dialog_show_42", so each course keeps its own setting.
     */
    private static String JIJIAO_RECORD_PASS_DIALOG_SHOW = "jijiao_record_dialog_show_";

    /**
     * 是否显示提醒弹窗
     *
     * @param classId 课程id
     */
    public static boolean getRecordPassDialogShow(String classId) {
        // Defaults to true, so the reminder shows for a course until false has been saved for it.
        // A null classId is concatenated as the text "null", so all null ids share one key.
        return JijiaoPreferences.getInstance3().getBoolean(JIJIAO_RECORD_PASS_DIALOG_SHOW + classId, true);
    }

    /**
     * 是否显示提醒弹窗
     *
     * @param classId 课程id
     */
    public static void setRecordPassDialogShow(String classId, boolean on) {
        JijiaoPreferences.getInstance3().saveBoolean(JIJIAO_RECORD_PASS_DIALOG_SHOW + classId, on);
    }

    /**
     * Fallbacks for the two exam counters, 0 until a setter runs in this process.
     */
    private static int userExamNum;
    private static int examMaxNum;

    public static int getUserExamNum() {
        // Returns the stored count; with nothing stored, it gives the last value passed to
        // setUserExamNum in this process, or 0.
        return JijiaoPreferences.getInstance3().getInt("jijiao_userExamNum", userExamNum);
    }

    public static void setUserExamNum(int userExamNum1) {
        userExamNum = userExamNum1;
        JijiaoPreferences.getInstance3().saveInt("jijiao_userExamNum", userExamNum1);
    }

    public static int getExamMaxNum() {
        return JijiaoPreferences.getInstance3().getInt("jijiao_examMaxNum", examMaxNum);
    }

    public static void setExamMaxNum(int examMaxNum1) {
        examMaxNum = examMaxNum1;
        JijiaoPreferences.getInstance3().saveInt("jijiao_examMaxNum", examMaxNum1);
    }

    /**
     * When the current uid has no stored subject, the fallback is the last subject set in this
     * process, whichever uid was current at that time.
     */
    public static String getSubjectID() {
        // The key includes the stored uid, so values saved for a user are still found after a
        // restart.
        return JijiaoPreferences.getInstance3().getString("jijiao_subjectID" + getUid(),
                subjectID);
    }

    public static void setSubjectID(String subjectId) {
        PageExtra.subjectID = subjectId;
        // Saves under the key built from the stored uid, the same per-user key that reads use.
        JijiaoPreferences.getInstance3().saveString("jijiao_subjectID" + getUid(), subjectId);
    }

    public static String getName() {
        return JijiaoPreferences.getInstance3().getString("jijiao_name", name);
    }

    public static void setName(String name) {
        PageExtra.name = name;
        JijiaoPreferences.getInstance3().saveString("jijiao_name", name);
    }

    public static String getUid() {
        // The uid is also part of the subject key, so whatever this returns decides which user's
        // subject getSubjectID reads.
        return JijiaoPreferences.getInstance3().getString("jijiao_uid", uid);
    }

    public static void setUid(String uid) {
        // Changing the uid moves subject reads and writes to a new key, e.g. from
        // "jijiao_subjectIDu1" to "jijiao_subjectIDu2". The subject saved for the old uid stays
        // under the old key.
        PageExtra.uid = uid;
        JijiaoPreferences.getInstance3().saveString("jijiao_uid", uid);
    }

    public static String getAreaId() {
        return JijiaoPreferences.getInstance3().getString("jijiao_areaId", areaId);
    }

    public static void setAreaId(String areaId) {
        PageExtra.areaId = areaId;
        JijiaoPreferences.getInstance3().saveString("jijiao_areaId", areaId);
    }

    public static void setAgentID(String agentID) {
        PageExtra.agentID = agentID;
        JijiaoPreferences.getInstance3().saveString("jijiao_agentID", agentID);
    }


    public static String getAgentID() {
        return JijiaoPreferences.getInstance3().getString("jijiao_agentID", agentID);
    }


    /**
     * This memo getter and the flag getters after it keep no in-memory copy and return an empty
     * string when nothing has been saved under their key.
     */
    public static String readExamMemo() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_EXAMMEMO, "");
    }

    public static void setExamMemo(String memo) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_EXAMMEMO, memo);
    }

    public static String readSuccessMemo() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_SUCCESSMEMO, "");
    }

    public static void setSuccessMemo(String memo) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_SUCCESSMEMO, memo);
    }

    public static String readErrorMemo() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_ERRORMEMO, "");
    }

    public static void setErrorMemo(String memo) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_ERRORMEMO, memo);
    }

    public static String readLoginMemo() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_LOGINMEMO, "");
    }

    public static void setLoginMemo(String memo) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_LOGINMEMO, memo);
    }

    public static String getJijiaoOutLine() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_OUT_LINE, "");
    }

    public static void setJijiaoOutLine(String Line) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_OUT_LINE, Line);
    }

    /**
     * The time is kept as text, so callers that need a number must parse it and handle the empty
     * default.
     */
    public static String getJijiaoTimeMillis() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_TIME_MILLIS, "");
    }

    public static void setJijiaoTimeMillis(String timeMillis) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_TIME_MILLIS, timeMillis);
    }

    public static String readFaceStatus() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_FACESTATUS, "");
    }

    public static void setFaceStatus(String memo) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_FACESTATUS, memo);
    }


    /**
     * Face-check limits are stored as strings too, so an empty string means no value has been
     * saved yet.
     */
    public static String getJijiaoFaceMaxCount() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_FACE_MAX_COUNT, "");
    }

    public static void setJijiaoFaceMaxCount(String faceStatu) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_FACE_MAX_COUNT, faceStatu);
    }

    public static String getJijiaoFaceMaxSecond() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_FACE_MAX_SECOND, "");
    }

    public static void setJijiaoFaceMaxSecond(String facesStatu) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_FACE_MAX_SECOND, facesStatu);
    }

    public static String getJijiaoBindingPhone() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_BINDING_PHONE, "");
    }

    public static void setJijiaoBindingPhone(String PhoneStatu) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_BINDING_PHONE, PhoneStatu);
    }

    public static String getJijiaoExamNumMin() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_EXAM_NUM_MIN, "");
    }

    public static void setJijiaoExamNumMin(String numMin) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_EXAM_NUM_MIN, numMin);
    }

    public static String getJijiaoExamNumMax() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_EXAM_NUM_MAX, "");
    }

    public static void setJijiaoExamNumMax(String numMax) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_EXAM_NUM_MAX, numMax);
    }

    public static String readExamShowInterval() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_EXAMSHOWINTERVAL, "");
    }

    public static void setExamShowInterval(String Interval) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_EXAMSHOWINTERVAL, Interval);
    }

    public static String readFaceLoginStatus() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_FACELOGINSTATUS, "");
    }

    public static void setFaceLoginStatus(String StatusN) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_FACELOGINSTATUS, StatusN);
    }

    public static String readFaceLocation() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_FACELOCATION, "");
    }

    public static void setFaceLocation(String Location) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_FACELOCATION, Location);
    }

    public static int getFaceVerfyNum() {
        // Returns 0 until a count has been saved.
        return JijiaoPreferences.getInstance3().getInt(FACE_VERFY_NUM, 0);
    }

    public static void setFaceVerfyNum(int num) {
        JijiaoPreferences.getInstance3().saveInt(FACE_VERFY_NUM, num);
    }

    public static String getJijiaoTimeoutMemo() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_TIME_OUT_MEMO, "");
    }

    public static void setJijiaoTimeoutMemo(String num) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_TIME_OUT_MEMO, num);
    }

    public static void setJijiaoExamFloatFace(String statu) {
        JijiaoPreferences.getInstance3().saveString(JIJIAO_EXAM_FLOAT_FACE, statu);
    }

    public static String getJijiaoExamFloatFace() {
        return JijiaoPreferences.getInstance3().getString(JIJIAO_EXAM_FLOAT_FACE, "");
    }

}
