/*
 * Checks the bookmark and shelf tables through the BookDao and BookShelfDao singletons, backed by
 * the Robolectric app's database. Each test inserts the rows it checks and reads them back two
 * ways: through the DAO's own queries, and with raw SQL on the bookmark and book_shelf tables,
 * which exposes rows the DAO hides. One test instead feeds server-style JSON to
 * ActionNoteFetcher.parseActions. It checks that mark types written in server form with
 * nativeToServiceformatType come back as their native codes.
 */
package com.obdera.accmobile.ebook;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookDatabase;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.sync.ActionNoteFetcher;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Bookmarks while reading: one per place, listed by section; removing a synced one hides it until
 * the delete is synced, a local one is gone at once; marks read back from the server keep their
 * kind. Shelf rows: each user's row of a book is their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class BookmarkStoreTest {

    /**
     * Stores a bookmark for user u1 and book b1 as an insert action and returns it. The action id
     * is "a-" plus the mark id, so m4 gets a-m4, which the server-delete test matches on. The
     * section number also fills the hour of the date.
     */
    private static Bookmark mark(String markId, int section, String pid, int synced) {
        Bookmark bookmark = new Bookmark();
        bookmark.markId = markId;
        bookmark.actionId = "a-" + markId;
        bookmark.setUid("u1");
        bookmark.setBookId("b1");
        bookmark.setSectionIndex(section);
        bookmark.setPidAndOffset(pid);
        bookmark.setContent("text " + markId);
        bookmark.setDate("2026-12-13 0" + section + ":00:00");
        bookmark.isSyncs = synced;
        bookmark.execFlag = ReadAction.EXECFLAG_INSERT;
        BookDao.getInstance().insertBookmark(bookmark);
        return bookmark;
    }

    @Test
    public void bookmarksAreKeptOncePerPlaceAndRemovedBySyncState() {
        Bookmark synced = mark("m1", 2, "p4:10", ReadAction.YES_SYNCS);
        Bookmark local = mark("m2", 1, "p1:0", ReadAction.NO_SYNCS);
        // m3 repeats m2's section and place p1:0, so the listing below must still hold only two
        // marks: one per place.
        mark("m3", 1, "p1:0", ReadAction.NO_SYNCS);
        List<Bookmark> marks = BookDao.getInstance().getBookmarks("u1", "b1");
        assertEquals(2, marks.size());
        // Marks list by section, so m2 in section 1 comes before m1 in section 2 even though m1
        // was stored first.
        assertEquals("p1:0", marks.get(0).getPidAndOffset());

        // The synced m1 is only flagged: it stays as a delete action marked unsynced, ready to be
        // sent. The local m2 was never on the server and is removed at once, so the raw query
        // finds a single row.
        BookDao.getInstance().markBookmarkDeleted(synced);
        BookDao.getInstance().markBookmarkDeleted(local);
        assertEquals(0, BookDao.getInstance().getBookmarks("u1", "b1").size());
        Cursor rows = BookDatabase.getInstance().query("select mark_id, execflag, issyncs from bookmark", new String[0]);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("m1", rows.getString(0));
        assertEquals(ReadAction.EXECFLAG_DELETE, rows.getInt(1));
        assertEquals(ReadAction.NO_SYNCS, rows.getInt(2));
        rows.close();
    }

    @Test
    public void aBookmarkRemovedOnTheServerIsDeletedByItsAction() {
        // The action built below carries no uid, so the session is set to u1, the stored mark's
        // user.
        UserSession.setUid("u1");
        mark("m4", 3, "p9:0", ReadAction.YES_SYNCS);
        ReadAction removed = new ReadAction();
        removed.book_id = "b1";
        removed.actionId = "a-m4";
        // Only the book id and action id a-m4 are set, which match mark m4 through the helper's
        // "a-" prefix.
        BookDao.getInstance().deleteBookmarkByAction(removed);
        assertEquals(0, BookDao.getInstance().getBookmarks("u1", "b1").size());
    }

    @Test
    public void aWaveAndAnImportantMarkReadBackFromTheServerKeepTheirKinds() {
        // Only parseActions is used, so the fetcher's other arguments are not exercised.
        ActionNoteFetcher fetcher = new ActionNoteFetcher(RuntimeEnvironment.getApplication(), null, new ReadAction(), 1, 20);
        String action = "{\"actionID\":\"a9\",\"chapterID\":\"c1\",\"chapterName\":\"第一章\",\"content\":\"\",\"ebookInnerID\":\"1\","
                + "\"endPosition\":5,\"endPtag\":\"p1\",\"isVal\":1,\"pieceID\":\"v1\",\"pieceName\":\"总论\",\"productID\":\"b1\","
                + "\"productName\":\"税法\",\"quoteContent\":\"税\",\"sectionID\":\"s1\",\"sectionName\":\"第一节\",\"startPosition\":0,"
                + "\"startPtag\":\"p1\",\"userID\":\"u1\",\"phoneKeyID\":\"k1\",\"actionType\":";
        // the kinds as the app sends them
        List<ReadAction> read = fetcher.parseActions("[" + action + ReadAction.nativeToServiceformatType(ReadAction.CODE_OF_WAVE) + "},"
                + action + ReadAction.nativeToServiceformatType(ReadAction.CODE_OF_IMPORTANT) + "}]");
        // The array keeps the order of its elements, so the first parsed action is the wave and
        // the second the important mark.
        assertEquals(ReadAction.CODE_OF_WAVE, read.get(0).type);
        assertEquals(ReadAction.CODE_OF_IMPORTANT, read.get(1).type);
    }

    @Test
    public void aShelfUpdateForOneUserKeepsAnotherUsersRow() {
        BookShelfDao shelf = BookShelfDao.getInstance();
        // Both users get a row for the same book b3; u1's row is bought (1) and shown ("1").
        shelf.insertBookRecordFull(1, "1", "u1", "b3", "2026-12-13 01:00:00", "2099-12-31 00:00:00");
        shelf.insertBookRecordFull(0, "1", "u2", "b3", "2026-12-13 02:00:00", "");
        // u2 removes the book from the shelf
        shelf.updateShelfEntry("0", 0, "u2", "b3", "");
        // Rows are ordered by uid so u1 comes first. A count of two shows u2's row was updated,
        // not dropped, and u1's unchanged values show the update touched only u2.
        Cursor rows = BookDatabase.getInstance().query("select uid, isbuy, isshow from book_shelf where bookid = ? order by uid", new String[]{"b3"});
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("u1", rows.getString(0));
        assertEquals(1, rows.getInt(1));
        assertEquals("1", rows.getString(2));
        rows.close();
    }
}
