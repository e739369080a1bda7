/*
 * Fills the play-record database for user u7 and opens the recent-study screen for a subject. It
 * checks that records are grouped per viewing day and that a subject with no records shows the
 * empty view. play() writes one record through RecordDBManager, and open() builds the screen with
 * the subject id as its only extra. Login and the user id are set before any screen opens, so the
 * screen reads that user's records.
 */
package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 最近学习: the play records of a subject, one group per day they were watched; a subject without records shows the empty view. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CourseRecordScreenTest {

    /**
     * Every record belongs to user u7 and subject e1; only the ids and the time vary, and the
     * titles and path are built from the ids.
     */
    private static void play(String cwareId, String videoId, String time) {
        RecordDBManager.getInstance().insertOrUpdatePlayRecord(new PlayRecordKeyItem("u7", videoId, cwareId, time, "30",
                "/cw/" + cwareId, "0", "e1", "Lesson " + videoId, "Course " + cwareId, "cw" + cwareId));
    }

    private static CourseRecordActivity open(String subject) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseRecordActivity.class)
                .putExtra("eduSubjectID", subject);
        return Robolectric.buildActivity(CourseRecordActivity.class, intent).setup().get();
    }

    @Test
    public void recordsOfTheSubjectAreGroupedByDay() throws Exception {
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u7");
        // Two records share one day and the third falls on another day, which gives two groups.
        play("a", "v1", "2026-12-12 20:00:00");
        play("b", "v2", "2026-12-12 09:00:00");
        play("c", "v3", "2026-12-10 08:00:00");

        RecyclerView list = (RecyclerView) open("e1").findViewById(R.id.rlv_course_record);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // emptyView is a private field declared on BaseActivity, so it is read through reflection.
        java.lang.reflect.Field field = com.obdera.baseui.activity.BaseActivity.class.getDeclaredField("emptyView");
        field.setAccessible(true);
        // e2 has no records, so the screen opened for it must show the empty view.
        assertEquals(View.VISIBLE, ((BottomBarView) field.get(open("e2"))).get_view().getVisibility());
    }
}
