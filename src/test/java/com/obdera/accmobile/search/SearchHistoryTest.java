/*
 * Tests for the search history: `SearchHistoryManager` stores words by user id and time, and
 * `SearchWordsActivity` shows the current user's words in its list. Each test deletes the relevant
 * users' history first, because stored rows may survive from earlier steps. `shows` walks a view
 * tree to find a TextView with the exact text.
 */
package com.obdera.accmobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.db.SearchHistoryManager;
import com.obdera.accmobile.search.entity.SearchHistoryDbBean;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Search history: one row per user and word, newest first; clearing removes only that user's; the
 * search screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SearchHistoryTest {

    @Test
    public void wordsPerUserNewestFirst() {
        // Start from no rows for either user, so the counts below depend only on this test's
        // saves.
        SearchHistoryManager.deleteHistory("u1");
        SearchHistoryManager.deleteHistory("u2");
        SearchHistoryManager.saveHistory("u1", "tax", "2020-01-01 10:00:00");
        SearchHistoryManager.saveHistory("u1", "audit", "2020-01-01 11:00:00");
        SearchHistoryManager.saveHistory("u2", "law", "2020-01-01 12:00:00");
        // Saving "tax" again for u1 replaces its earlier row rather than adding one, so u1 ends
        // with 2 rows, not 3, and "tax" comes first with the newest time.
        SearchHistoryManager.saveHistory("u1", "tax", "2020-01-02 09:00:00");

        List<SearchHistoryDbBean> history = SearchHistoryManager.queryHistory("u1");
        assertEquals(2, history.size());
        assertEquals("tax", history.get(0).getName());
        assertEquals("audit", history.get(1).getName());

        // Deleting u1's history leaves u2's single "law" row in place.
        SearchHistoryManager.deleteHistory("u1");
        assertTrue(SearchHistoryManager.queryHistory("u1").isEmpty());
        assertEquals(1, SearchHistoryManager.queryHistory("u2").size());
    }

    /**
     * Depth-first search that matches a TextView's whole text; a text that only contains the
     * target does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchScreenListsTheHistory() {
        // Uses the session's current user id, the same id the search screen reads history for.
        SearchHistoryManager.deleteHistory(UserSession.getUserId());
        SearchHistoryManager.saveHistory(UserSession.getUserId(), "税法", "2020-01-01 10:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchWordsActivity.class);
        SearchWordsActivity activity = Robolectric.buildActivity(SearchWordsActivity.class, intent).setup().get();
        // Idling lets any list updates the screen posted to the main looper run before the list is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_search_list);
        assertTrue(shows(list, "税法"));
    }
}
