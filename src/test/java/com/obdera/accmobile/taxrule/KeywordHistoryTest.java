/*
 * Checks the keyword screen of the tax-rule search. searched() writes history rows straight into
 * LawSearchDao with a chosen search time. open() starts InputKeywordActivity and idles the main
 * looper briefly so the history can load. The tests then read the history list's adapter and the
 * result intent the screen sets when a keyword is picked or typed.
 */
package com.obdera.accmobile.taxrule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.activity.InputKeywordActivity;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.entity.SearchHistoryEntity;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Tax-rule search: keywords searched before are offered newest first, once each; picking one or
 * typing a new one hands it back to the search screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class KeywordHistoryTest {

    /**
     * Only the keyword and search time vary; the other filters are fixed or empty.
     */
    private static void searched(String keyword, long when) {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.setArea("全国");
        entity.setKeyword(keyword);
        entity.setWenhao("");
        entity.setCateId("");
        entity.setOrgnization("");
        entity.setOrgId("");
        entity.setStartDate("");
        entity.setEndDate("");
        entity.setSearchType("0");
        // The search time controls the order in which history is offered.
        entity.setSearchDate(when);
        LawSearchDao.getInstance().insertSearchHistory(entity);
    }

    private static InputKeywordActivity open() throws Exception {
        InputKeywordActivity activity = Robolectric.buildActivity(InputKeywordActivity.class).setup().get();
        // About 20 rounds of 20 ms sleep and idle, enough for the history list to be filled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void historyIsOfferedNewestFirstAndAPickIsHandedBack() throws Exception {
        searched("增值税", 1000L);
        Thread.sleep(5);
        searched("个人所得税", 2000L);
        Thread.sleep(5);
        // The same keyword again with a time after now: duplicates collapse to one entry, and its
        // latest time ranks it first.
        searched("增值税", System.currentTimeMillis() + 1000);
        InputKeywordActivity activity = open();
        ListView history = (ListView) activity.findViewById(R.id.lv_search_history);
        // Three rows but only two distinct keywords, so two entries.
        assertEquals(2, history.getAdapter().getCount());
        // Newest first: this keyword's latest time (now + 1 s) beats 2000 for the other one.
        assertEquals("增值税", history.getAdapter().getItem(0));

        // Position 1 is the older keyword, which shows that a pick is returned by position in the
        // list.
        shadowOf(history).performItemClick(1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("个人所得税", shadow.getResultIntent().getStringExtra("keyWords"));
    }

    @Test
    public void typedKeywordIsHandedBackTrimmed() throws Exception {
        InputKeywordActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_input_words)).setText("  印花税 ");
        activity.findViewById(R.id.tv_btn).performClick();
        // Leading and trailing spaces are removed before the keyword is returned under "keyWords".
        assertEquals("印花税", shadowOf(activity).getResultIntent().getStringExtra("keyWords"));
    }
}
