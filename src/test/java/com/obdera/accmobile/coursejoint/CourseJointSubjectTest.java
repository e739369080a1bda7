/*
 * Drives the joint-enrolment subject screen against a gateway stub on the local server, with one
 * answer for the course list and one for opening a course. The test stores a user id, starts the
 * stub, opens the screen through its start helper and waits for the list to fill. It then checks
 * that confirming with nothing picked only shows a toast. Finally it checks that picking a course,
 * confirming and accepting the dialog leads to the success screen.
 */
package com.obdera.accmobile.coursejoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.coursejoint.activity.CourseJointSubjectAct;
import com.obdera.accmobile.coursejoint.activity.CourseJointSuccessAct;
import com.obdera.accmobile.coursenew.GatewayServer;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 联报选课: the joint courses come from the gateway on 127.0.0.1 in restriction groups; a picked course is opened and the success page follows. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CourseJointSubjectTest {

    @After
    public void tearDown() {
        // There is no setUp here; the server is started inside the test together with its answers.
        LocalServer.stop();
    }

    @Test
    public void pickedJointCourseIsOpened() throws Exception {
        AppPreferences.getInstance2().setUusid("u1");
        Map<String, String> answers = new HashMap<>();
        // One group with two subjects: s1 has state 0 and canOpenNum 0, and s2 has state 1 and
        // canOpenNum 2.
        answers.put("+/course/getMyLianbaoCourse", "{\"success\":true,\"result\":{\"type\":\"2\",\"lb\":{\"showPost\":\"0\","
                + "\"lianbaoCourseList\":[{\"subjectList\":[{\"courseSubId\":\"s1\",\"subname\":\"Tax\",\"state\":\"0\",\"canOpenNum\":0},"
                + "{\"courseSubId\":\"s2\",\"subname\":\"Audit\",\"state\":\"1\",\"canOpenNum\":2}]}]}}}");
        answers.put("+/course/openLianBaoCourse", "{\"success\":true,\"result\":{\"code\":\"1\"}}");
        GatewayServer.start(answers);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CourseJointSubjectAct.start(home, 5, "c1", false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        CourseJointSubjectAct screen = Robolectric.buildActivity(CourseJointSubjectAct.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_course_joint_subject);
        // two group titles, two courses, then the list's footers (tips, load-more)
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 6));

        // Pressing confirm before any course is picked must only show the
        // course_joint_subject_empty toast.
        screen.findViewById(R.id.btn_course_joint_subject_confirm).performClick();
        assertEquals(screen.getString(R.string.course_joint_subject_empty), ShadowToast.getTextOfLatestToast());

        // The RecyclerView is measured and laid out by hand, so that its holders exist; without a
        // layout, findViewHolderForAdapterPosition finds none and returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 follows the group title at position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.btn_course_joint_subject_confirm).performClick();
        // Runs the pending main-thread work, so the confirmation dialog fragment is committed
        // before it is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mDialogTag");
        confirm.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Accepting the dialog sends the open request. peek waits without consuming the intent, so
        // the get that follows still returns it.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(CourseJointSuccessAct.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
