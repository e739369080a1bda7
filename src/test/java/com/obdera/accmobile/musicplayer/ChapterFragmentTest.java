/*
 * Robolectric test of the chapter sheet in the audio player. It seeds the `chapter_free` and
 * `video_free` tables directly and points `CoursePlayController` at course "cw1". It then opens
 * `MusicBottomTabActivity` with type 0 and reads the names of the drawn rows. A bundle posted on
 * the event bus under "notify_chapter" must expand the named chapter to show its lessons.
 */
package com.obdera.accmobile.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.cache.CourseDbHelper;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.musicplayer.activity.MusicBottomTabActivity;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

/**
 * The audio player's chapter sheet: a guest sees the free chapters of the course as collapsed
 * groups, and the chapter of the playing audio opens when the player names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ChapterFragmentTest {

    /**
     * A `RecyclerView` attaches no child views until it is measured and laid out, so this forces a
     * 480x800 layout first. Chapter rows carry `chapter_name` and lesson rows `videoNameTextView`.
     * The names are joined with "|", so "第一章|第一讲|第二讲" means one chapter header followed by two
     * lessons.
     */
    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.chapter_name);
            if (text == null) {
                text = (TextView) row.findViewById(R.id.videoNameTextView);
            }
            out.append(out.length() == 0 ? "" : "|").append(text.getText());
        }
        return out.toString();
    }

    @Test
    public void freeChaptersOpenOnTheChapterPlaying() {
        SQLiteDatabase db = CourseDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Chapter p2 has type "0" and no lessons, and it does not appear in the drawn list; only
        // p1 does.
        db.execSQL("INSERT INTO chapter_free (cwID, chapterorder, chapterid, chaptertname, chapterType) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"cw1", 1, "p1", "第一章", "1"});
        db.execSQL("INSERT INTO chapter_free (cwID, chapterorder, chapterid, chaptertname, chapterType) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"cw1", 2, "p2", "第二章", "0"});
        db.execSQL("INSERT INTO video_free (cwID, chapterid, videoID, videoname, videoOrder, freeType) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"cw1", "p1", "v1", "第一讲", 1, "1"});
        db.execSQL("INSERT INTO video_free (cwID, chapterid, videoID, videoname, videoOrder, freeType) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"cw1", "p1", "v2", "第二讲", 2, "1"});
        Cware cware = new Cware();
        cware.setCwID("cw1");
        // The controller is given the course id "cw1", matching the `cwID` of the seeded rows.
        CoursePlayController.getInstance().initFromIntent(new Intent().putExtra("cware", cware),
                RuntimeEnvironment.getApplication(), 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicBottomTabActivity.class).putExtra("type", 0);
        MusicBottomTabActivity activity = Robolectric.buildActivity(MusicBottomTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.player_list_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Before any event, only the chapter header is drawn, so the group starts collapsed.
        assertEquals("第一章", rows(list));

        Bundle playing = new Bundle();
        playing.putInt("position", 0);
        playing.putString("videoID", "v2");
        // Position 0 with lesson "v2" names chapter p1. After the looper runs, that group is
        // expanded and both of its lessons are drawn in `videoOrder`.
        EventBus.getDefault().post(playing, "notify_chapter");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一章|第一讲|第二讲", rows(list));
    }
}
