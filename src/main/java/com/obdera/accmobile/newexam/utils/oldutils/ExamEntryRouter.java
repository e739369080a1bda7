/*
 * Opens the exam feature that matches an eduId code, optionally reporting the click to
 * ZhuGeTracker first. Three codes (A10001, A10006, A10010) open their screens without checking
 * login. Every other code needs a logged-in session and otherwise launches the login flow instead.
 * A10003 and A10004 hand off to ExamIntentFactory.launchExam, A10005 builds an intent that is
 * started at the end, and any other code does nothing once logged in. A null courseBean only skips
 * the tracking, never the navigation.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.ui.chapaterexam.ChapterExpandListActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.GraspAdvanceActivity;
import com.obdera.accmobile.newexam.ui.fullexam.OverYearPaperActivity;
import com.obdera.accmobile.newexam.ui.paperless_practical.PaperLessAndPracticalActivity;

import java.util.Map;

public class ExamEntryRouter {
    public static void navigate(Context context, String eduId, String eduSubjectId,
                                String eduClassId, QbCourseClassBean.CoursesMsgBean courseBean) {

        if (TextUtils.equals(eduId, "A10001")) {
            if (courseBean != null) reportClick(courseBean, eduClassId, "知识点练习");
            Intent i = new Intent(context, ChapterExpandListActivity.class);
            i.putExtra("title", "知识点练习");
            i.putExtra("eduSubjectID", eduSubjectId);
            context.startActivity(i);
            return;
        }

        if (TextUtils.equals(eduId, "A10006")) {
            if (courseBean != null) reportClick(courseBean, eduClassId, "全真模拟");
            Intent i = new Intent(context, PaperLessAndPracticalActivity.class);
            i.putExtra("from", "A10006");
            i.putExtra("eduSubjectID", eduSubjectId);
            context.startActivity(i);
            return;
        }

        if (TextUtils.equals(eduId, "A10010")) {
            if (courseBean != null) reportClick(courseBean, eduClassId, "历年真题");
            OverYearPaperActivity.start(context, eduSubjectId);
            return;
        }

        // The login gate applies only to the codes below, since the three earlier branches return
        // before reaching it.
        if (!UserSession.isLogin()) {
            EbookUtils.launchLogin(context);
            return;
        }

        Intent intent = null;
        // This is reached only when logged in, and eduId must be non-null here, because switching
        // on a null String throws NullPointerException.
        switch (eduId) {
            case "A10003":
                if (courseBean != null) reportClick(courseBean, eduClassId, "一对一出题");
                ExamIntentFactory.launchExam(context, eduSubjectId, 6);
                break;
            case "A10004":
                if (courseBean != null) reportClick(courseBean, eduClassId, "智能模考");
                ExamIntentFactory.launchExam(context, eduSubjectId, 4);
                break;
            case "A10005":
                if (courseBean != null) reportClick(courseBean, eduClassId, "掌握度进阶");
                intent = new Intent(context, GraspAdvanceActivity.class);
                intent.putExtra("eduSubjectID", eduSubjectId);
                break;
        }

        // intent stays null for A10003, A10004 and unknown codes, so only A10005 starts an
        // activity here.
        if (intent != null) context.startActivity(intent);
    }

    /**
     * Sends the "APP-点击-功能导航按钮" event. The title parameter receives eduClassId from navigate, and
     * eventLabel is stored under the "按钮名称" key added to the page map.
     */
    private static void reportClick(QbCourseClassBean.CoursesMsgBean bean,
                                    String title, String eventLabel) {
        // The course name fills both the first and last slots, the course id is converted to text,
        // and the third slot is left empty.
        Map<String, String> properties = ZhuGeTracker.buildPageMap(
                bean.getCourseEduName(),
                title,
                "",
                "智能做题",
                Integer.toString(bean.getCourseEduID()),
                bean.getCourseEduName());
        properties.put("按钮名称", eventLabel);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", properties);
    }
}
