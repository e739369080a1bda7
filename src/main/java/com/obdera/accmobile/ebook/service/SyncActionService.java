/*
 * Syncs reading records for the book named in the starting intent. It builds a query from the
 * bookId and bookName extras and the current user's id, then asks the fetcher for the first page
 * of records. The callback applies each record to the bookmark table, deleting on the delete flag
 * and inserting otherwise. It then stops only this start id.
 */
package com.obdera.accmobile.ebook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.sync.ActionNoteFetcher;

import java.util.List;

/**
 * 同步一本书的阅读记录：从服务器取回书签等记录并存入本地书签表（服务器上已删除的从本地删去），完成后停止
 */
public class SyncActionService extends Service {
    /** 每次取回的记录条数 */
    private static final int PAGE_SIZE = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing bookId stops at once without fetching.
        String bookId = intent == null ? null : intent.getStringExtra("bookId");
        if (bookId == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ReadAction query = new ReadAction();
        query.book_id = bookId;
        query.bookName = intent.getStringExtra("bookName");
        query.user_id = UserSession.getUserId();
        // Only page 1 is requested, holding up to PAGE_SIZE records.
        new ActionNoteFetcher(this, new ActionNoteFetcher.ActionListCallback() {
            @Override
            public void onResult(int code, String msg, List<ReadAction> list) {
                if (list != null) {
                    for (ReadAction action : list) {
                        if (action.execFlag == ReadAction.EXECFLAG_DELETE) {
                            BookDao.getInstance().deleteBookmarkByAction(action);
                        } else {
                            BookDao.getInstance().insertBookmarkFromAction(action);
                        }
                    }
                }
                // Stopping by startId keeps the service alive if a newer start arrived meanwhile;
                // this also runs when list is null.
                stopSelf(startId);
            }
        }, query, 1, PAGE_SIZE).fetch();
        // Not restarted if killed, so a lost sync waits for the next start.
        return START_NOT_STICKY;
    }
}
