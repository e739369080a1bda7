/*
 * Static helpers that start course screens with Intents. openRecord and openCourseDetail each
 * launch one fixed activity with extras. openCourseDetail also writes the subject ID and buy flag
 * into UserSession before starting it. openChooseClass picks its destination from login state, the
 * current site and which IDs are non-empty.
 */
package com.obdera.accmobile.coursenew.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursenew.activity.CourseDetailActivity;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;

public class CourseNavigator {


    public static void openRecord(Context context, String subjectId) {
        // A null subject ID is replaced with an empty string, so the eduSubjectID extra holds ""
        // instead of null.
        if (subjectId == null) {
            subjectId = "";
        }
        Intent intent = new Intent(context, CourseRecordActivity.class);
        intent.putExtra("eduSubjectID", subjectId);

        context.startActivity(intent);
    }

    public static void openChooseClass(Context context, String subjectId, String eduSubjectId, String courseEduID, String CourseEduName) {
        // Logged-out users are sent to the login page instead of any class-choosing screen.
        if (UserSession.isLogin()) {
            if (AppPreferences.isOnSecondarySite()) {
                ChooseClassWebActivity.start(context, "1", subjectId,
                        subjectId, courseEduID);
            } else {
                // On the main site the destination depends on which fields are present. All four
                // non-empty opens ChooseClassBuyActivity. Only CourseEduName and eduSubjectId
                // non-empty opens CourseFreeSubjectActivity's main tab. Anything else opens
                // CourseFreeMainActivity. Example: with courseEduID empty but the name and
                // eduSubjectId set, the subject tab opens.
                if (!TextUtils.isEmpty(courseEduID) && !TextUtils.isEmpty(eduSubjectId) &&
                        !TextUtils.isEmpty(CourseEduName) && !TextUtils.isEmpty(subjectId)) {
                    ChooseClassBuyActivity.start(context, eduSubjectId, subjectId,
                            courseEduID, CourseEduName);
                } else if (!TextUtils.isEmpty(CourseEduName) && !TextUtils.isEmpty(eduSubjectId)) {
                    CourseFreeSubjectActivity.startMainTab(context, eduSubjectId, CourseEduName);
                } else {
                    CourseFreeMainActivity.launch(context);
                }
            }
        } else {
            LoginHelper.openLoginPage(context);
        }
    }


    public static void openCourseDetail(Context context, String eduSubjectId, String eduSubjectName, String boardID,
                                        String courseID, String courseEduID, String isQuestions,
                                        boolean isBuy, String subjectID, String courseEduName) {
        // Packs the separate arguments into one CourseSubject that travels as the "subject" extra,
        // while subjectID and isBuy go as their own extras.
        CourseSubject courseSubject = new CourseSubject();
        courseSubject.setIsQuestions(isQuestions);
        courseSubject.setEduSubjectName(eduSubjectName);
        courseSubject.setBoardID(boardID);
        courseSubject.setEduSubjectID(eduSubjectId);
        courseSubject.setCourseID(courseID);
        courseSubject.setCourseEduID(courseEduID);
        courseSubject.setCourseEduName(courseEduName);
        Intent intent = new Intent(context, CourseDetailActivity.class);
        // UserSession is updated before startActivity, so the detail screen can read the subject
        // ID and buy flag from the session as well as from the extras.
        UserSession.setEduSubjectId(eduSubjectId);
        intent.putExtra("subjectID", subjectID);
        intent.putExtra("subject", courseSubject);
        intent.putExtra("isBuy", isBuy);
        UserSession.setBuy(isBuy);
        context.startActivity(intent);
    }


}
