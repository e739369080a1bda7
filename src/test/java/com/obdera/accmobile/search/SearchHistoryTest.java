package com.obdera.accmobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.search.db.SearchHistoryManager;
import com.obdera.accmobile.search.entity.SearchHistoryDbBean;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Search history: one row per user and word, newest first; clearing removes only that user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class SearchHistoryTest {

    @Test
    public void wordsPerUserNewestFirst() {
        SearchHistoryManager.deleteHistory("u1");
        SearchHistoryManager.deleteHistory("u2");
        SearchHistoryManager.saveHistory("u1", "tax", "2020-01-01 10:00:00");
        SearchHistoryManager.saveHistory("u1", "audit", "2020-01-01 11:00:00");
        SearchHistoryManager.saveHistory("u2", "law", "2020-01-01 12:00:00");
        SearchHistoryManager.saveHistory("u1", "tax", "2020-01-02 09:00:00");

        List<SearchHistoryDbBean> history = SearchHistoryManager.queryHistory("u1");
        assertEquals(2, history.size());
        assertEquals("tax", history.get(0).getName());
        assertEquals("audit", history.get(1).getName());

        SearchHistoryManager.deleteHistory("u1");
        assertTrue(SearchHistoryManager.queryHistory("u1").isEmpty());
        assertEquals(1, SearchHistoryManager.queryHistory("u2").size());
    }
}
