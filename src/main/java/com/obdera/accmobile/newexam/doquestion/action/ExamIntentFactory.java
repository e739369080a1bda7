/*
 * Starts NewExamDoQuestionActivity for the many ways into the question screen, each method packing
 * a different set of extras into an explicit Intent. Every method puts the command code under
 * "cmd" (launchSelfExam fixes it at 1), and most put the subject under "eduSubjectID". The keys
 * differ per entry, so any extra a method does not set reaches the activity absent, and its getter
 * returns the default. Every method except launchSelfExam adds FLAG_ACTIVITY_NEW_TASK, which lets
 * startActivity run from a non-Activity context such as the application.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.entity.SelfExamBean;

/**
 * Intent 构建工厂：集中管理不同入口所需的 Extra 组装并启动做题页。
 */
public class ExamIntentFactory {

    /**
     * 基础入口：仅需选择考试类型与课程
     */
    public static void launchExam(Context context, String courseID, int cmd) {
        // The courseID argument is stored under "eduSubjectID", not "courseID", so the activity
        // receives it as the subject ID.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", courseID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带耗时、bizID、serialID 的考试入口。
     */
    public static void launchExamWithScreenShot(Context context, String courseID, int cmd, String bizID, String serialID, String spendTime) {
        // spendTime is a String extra, so the activity must read it with getStringExtra. A reader
        // expecting an int would find no int under that key and return its default.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("spendTime", spendTime);
        intent.putExtra("eduSubjectID", courseID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("serialID", serialID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带是否继续、bizCode、标题的考试入口。
     */
    public static void launchDayAndSimExam(Context context, String courseID, int cmd, boolean isGoing, String bizCode, String bizID, String paperViewId, String title) {
        // The paperViewId parameter is stored under the key "paperViewID", matching the spelling
        // used by the other entries.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", courseID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("bizID", bizID);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("title", title);
        intent.putExtra("paperViewID", paperViewId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 自测考试入口（携带 SelfExamBean）。
     */
    public static void launchSelfExam(Context context, String eduSubjectID, SelfExamBean selfExamBean) {
        // The target class is set with setClass rather than through the constructor, with the same
        // effect. The SelfExamBean extra compiles only because the bean is Serializable or
        // Parcelable. cmd is always 1 here, and no new-task flag is added, so the screen opens in
        // the caller's task.
        Intent examIntent = new Intent();
        examIntent.setClass(context, NewExamDoQuestionActivity.class);
        examIntent.putExtra("eduSubjectID", eduSubjectID);
        examIntent.putExtra("self", selfExamBean);
        examIntent.putExtra("cmd", 1);
        context.startActivity(examIntent);
    }

    /**
     * 携带 pushID 的考试入口。
     */
    public static void launchPushOrBigDataExam(Context context, String courseID, String pushID, int cmd) {
        // Only courseID and pushID accompany cmd. No "eduSubjectID" is set, so the activity's
        // string getter for that key returns null.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("courseID", courseID);
        intent.putExtra("pushID", pushID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 paperViewID 的考试入口。
     */
    public static void launchSimExamByPaperView(Context context, String courseID, String eduSubjectID, String paperViewID, int cmd) {
        // courseID and eduSubjectID are each passed under their own key, unlike launchExam, which
        // stores courseID as "eduSubjectID".
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带位置 index 的考试入口。
     */
    public static void launchStageExam(Context context, String eduSubjectID, String courseID, int index, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        // index is stored as an int extra, so the activity reads it with getIntExtra and needs a
        // default for when it is absent.
        intent.putExtra("index", index);
        intent.putExtra("courseID", courseID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 chapterID / bizCode 的考试入口。
     */
    public static void launchCompetitionExam(Context context, String courseID, String eduSubjectID, String chapterID, String bizCode, int cmd) {
        // The argument order here (courseID, eduSubjectID) is the reverse of launchStageExam's
        // (eduSubjectID, courseID). Both are Strings, so swapping them in a call still compiles.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("bizCode", bizCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 离线继续做题入口（携带耗时、来源类型）。
     */
    public static void launchOfflineExam(Context context, String eduSubjectID, String bizID, String bizCode, String paperViewID, int cmd, String spendTime, int typeFrom) {
        // The "typefrom" key is spelled with a lower-case f. isOffLine and isGoing are set to true
        // whatever the caller passes.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("typefrom", typeFrom);
        intent.putExtra("spendTime", spendTime);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isOffLine", true);
        intent.putExtra("isGoing", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 centerID / paperViewID 的考试入口。
     */
    public static void launchCenterExam(Context context, String eduSubjectID, String centerID, String courseID, String paperViewID, int cmd, boolean isGoing) {
        // isGoing is passed through from the caller here, rather than fixed as in
        // launchOfflineExam.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isGoing", isGoing);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进行中 + title 的考试入口。
     */
    public static void launchFreeOrGoingExamWithTitle(Context context, String title, String eduSubjectID, String courseID, String chapterID, String pointID, int cmd, boolean isGoing) {
        // Carries the same chapter, point, title and isGoing keys as launchFreeExamWithTitle but
        // no "isFree" extra, so the activity falls back to that getter's default.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isGoing", isGoing);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 bizID / centerID 及是否显示未答题的考试入口。
     */
    public static void launchCenterExamWithBizID(Context context, String bizID, String eduSubjectID, String centerID, String courseID, String paperViewID, int cmd, boolean isGoing, boolean isShowNoAnswer) {
        // Sets the same extras as launchCenterExam, plus bizID and the isShowNoAnswer flag.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("bizID", bizID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("isShowNoAnswer", isShowNoAnswer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带记录标题 / 副标题的考试入口。
     */
    public static void launchRecordExam(Context context, String courseID, String eduSubjectID, String paperViewID, String bizID, String bizCode, String recordTitle, String recordSubTitle, int cmd, boolean isGoing) {
        // Unlike launchCenterRecordExam, this sets no centerID, paperViewName or isShowNoAnswer.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("courseID", courseID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("recordTitle", recordTitle);
        intent.putExtra("recordSubTitle", recordSubTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 centerID、试卷名称、记录标题及是否显示未答题的考试入口。
     */
    public static void launchCenterRecordExam(Context context, String eduSubjectID, String centerID, String courseID, String paperViewID, String paperViewName, String bizID, String bizCode,
                                              String recordTitle, String recordSubTitle, int cmd, boolean isGoing, boolean isShowNoAnswer) {
        // This is the largest set of extras. Every key here except paperViewName also appears in
        // other entries, so renaming a key means changing several methods.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("paperViewName", paperViewName);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("recordTitle", recordTitle);
        intent.putExtra("recordSubTitle", recordSubTitle);
        intent.putExtra("isShowNoAnswer", isShowNoAnswer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 isErrorOrStorePoint 标记的知识点考试入口。
     */
    public static void launchErrorCheckOrNoDoneExam(Context context, String eduSubjectID, String courseID, String chapterID,
                                                    String pointID, boolean isErrorOrStorePoint, int cmd) {
        // isErrorOrStorePoint is a boolean extra; this entry sets no isGoing or title.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isErrorOrStorePoint", isErrorOrStorePoint);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 携带 bizCode 的考试入口。
     */
    public static void launchExamWithBizCode(Context context, String courseID, String eduSubjectID, String bizCode, int cmd) {
        // Only bizCode is added to the course and subject IDs; unlike launchDayAndSimExam, there
        // is no bizID or title.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("bizCode", bizCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 免费考试（带标题 + isFree）入口。
     */
    public static void launchFreeExamWithTitle(Context context, String title, String eduSubjectID, String courseID, String chapterID, String pointID, int cmd, boolean isGoing, boolean isFree) {
        // Same extras as launchFreeOrGoingExamWithTitle, with the "isFree" boolean added last.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("isFree", isFree);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 简洁的按 pointId 进入考试入口。
     */
    public static void launchExamByPointIdDefault(Context context, String courseID, String eduSubjectID, String pointID, int cmd) {
        // The minimal point entry: with no chapterID, title or isGoing set, the activity sees
        // those keys as absent.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("courseID", courseID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("pointID", pointID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
