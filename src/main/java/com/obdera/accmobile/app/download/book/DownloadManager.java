/*
 * Provides static helpers that keep Book objects ready for the shared DownloadCenter and mirror
 * their state into the DAOs. ensureDownloadIndex, which also fills in the download path, runs
 * before a book is matched, started or paused, because DownloadCenter and the DAOs identify a book
 * through that index. setDownloadStatus keeps the display flag isDownLoad in step with the raw
 * download status. handleBuyState cleans up shelf and download records according to the purchase
 * value.
 */
package com.obdera.accmobile.app.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.ebook.bookmark.BookDownloadDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.ui.BookShlfActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.app.AppContext;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadInfo;
import com.obdera.resources.download.DownloadItem;

import java.util.ArrayList;

public class DownloadManager {
	public static Book findBook(ArrayList<Book> books, CwareArgs downloadIndex) {
		if (ListUtil.isEmpty(books) || downloadIndex == null) {
			return null;
		}
		// Each book scanned, not only the one matched, gets its index and path filled in as a side
		// effect before the equality check.
		for (Book b : books) {
			ensureDownloadIndex(b);
			if (b.getDownloadIndex().equals(downloadIndex)) {
				return b;
			}
		}
		return null;
	}

	public static void ensureDownloadIndex(Book book) {
		if (book == null) {
			return;
		}
		if (book.getDownloadIndex() == null) {
			// The index is built from the book id, the user id (null becomes an empty string) and
			// the book type, so the same book matches differently per user.
			book.setDownloadIndex(new CwareArgs(book.getBookId(), StringUtil2.nullToEmpty(UserSession.getUid()), book.getType()));
		}
		ensureDownloadPath(book);
	}

	/**
	 * 设置下载状态，同时设置book的isDownLoad状态，供界面展示
	 * 
	 * @param b
	 *            电子书
	 * @param downloadStatus
	 *            电子书下载的状态
	 */
	public static void setDownloadStatus(Book b, int downloadStatus) {
		if (b == null) {
			return;
		}
		b.setDownloadStatus(downloadStatus);
		try {
			int status = 0;
			// Status 1 maps to 1; statuses 2, 3 and 6 map to 2; every other status maps to 0. For
			// example, the paused status 4 set by pauseBook gives 0.
			switch (downloadStatus) {
			case 1:
				status = Integer.parseInt("1");
				break;
			case 2:
			case 3:
			case 6:
				status = Integer.parseInt("2");
				break;
			default:
				status = Integer.parseInt("0");
				break;
			}
			b.setIsDownLoad(status);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新书籍的下载进度
	 * 
	 * @param downloadStatus
	 *            下载状态
	 */
	public static void updateProgress(Book b, DownloadInfo di, int downloadStatus) {
		if (b == null || di == null) {
			return;
		}
		b.setDownloadSize(di.getDownloadSize());
		b.setFileSize(di.getFileSize());
		if (di.getPercent() == 0) {
			b.setPercent(DownloadCenter.getProgress(di));
		}
		b.setPercent(di.getPercent());
		setDownloadStatus(b, downloadStatus);
	}

	/**
	 * 暂停传入书籍的下载
	 */
	public static void pauseBooks(ArrayList<Book> books) {
		if (ListUtil.isEmpty(books)) {
			return;
		}
		for (Book b : books) {
			pauseBook(b);
		}
	}

	/**
	 * 开始下载传入的全部书籍
	 */
	public static void startList(ArrayList<Book> books) {
		if (ListUtil.isEmpty(books)) {
			return;
		}
		for (Book b : books) {
			startBook(b);
		}
	}

	/**
	 * 开始下载电子书
	 */
	public static void startBook(Book book) {
		if (book == null) {
			return;
		}
		Context ctx = AppContext.getContext();
		ensureDownloadIndex(book);
		// Without a usable download path, the book is left untouched and nothing is persisted.
		String downloadPath = DownloadPathChecker.checkDownloadPath(ctx);
		if (TextUtils.isEmpty(downloadPath)) {
			// 没有下载路径，不能下载
			return;
		}
		// Only when DownloadCenter allows the start is the book marked with status 3 (display flag
		// 2) and saved, before the task is started with an intent that opens the shelf screen.
		if (DownloadCenter.defaultInstance.canStart(book)) {
			setDownloadStatus(book, 3);
			book.setNeedQueue(false);
			book.setDisplayName(book.getBookName());
			BookDownloadDao.getInstance().updateBook(UserSession.getUid(), book);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(ctx, BookShlfActivity.class));
			DownloadCenter.defaultInstance.startDownloadTask(book, intent);
		}
	}

	/**
	 * 确保下载路径的正确性
	 */
	public static void ensureDownloadPath(Book b) {
		if (b == null) {
			return;
		}

		String path = b.getDownloadPath();
		// The literal text "null", as well as an empty value, counts as missing and is replaced by
		// the checker's default path.
		if (TextUtils.isEmpty(path) || "null".equals(path)) {
			b.setDownloadPath(DownloadPathChecker.getDownloadPath());
		}
	}

	/**
	 * 下载过程中，暂停某本书的下载
	 * 
	 * @param b
	 *            电子书
	 */
	public static void pauseBook(Book b) {
		if (b == null) {
			return;
		}
		ensureDownloadIndex(b);
		// Books that are not currently downloading are left unchanged; otherwise status 4 is saved
		// before DownloadCenter is asked to pause.
		boolean isDownloading = DownloadCenter.defaultInstance.isDownloading(b);
		if (isDownloading) {
			setDownloadStatus(b, 4);
			BookDownloadDao.getInstance().updateBook(UserSession.getUid(), b);
			DownloadCenter.defaultInstance.pauseDownload(b);
		}
	}

	/**
	 * 根据购买状态处理书籍记录
	 */
	public static void handleBuyState(Book book) {
		if (book == null) {
			return;
		}
		// A value of 1 keeps the shelf row, rewriting it with "0" and the close time, then resets
		// the load state and deletes the cached files. Any other value removes the book from both
		// shelf tables.
		if (book.getIsBuy() == 1) {
			BookShelfDao.getInstance().updateShelfEntry("0", book.getIsBuy(), UserSession.getUid(), book.getBookId(), book.getCloseTime());
            BookDownloadDao.getInstance().resetLoadState(book.getBookId());
			EbookUtils.deleteBookCache(book);
		} else {
			BookShelfDao.getInstance().deleteBook(book.getBookId());
			BookShelfDao.getInstance().deleteShelfBook(book.getBookId());
        }
	}

}
