/*
 * Reads and writes download records in the book_download table through the shared BookDatabase,
 * with each row keyed by user id and book id. A book can have two rows under the same book id: its
 * main row, and a companion row of type '2' for its recorded video. saveBooks creates or refreshes
 * rows. The update methods then change status and sizes. queryBook reads the rows back and merges
 * a book with its video row. Every method catches and prints its own exceptions, so a failed call
 * does nothing, or returns false or null, instead of throwing.
 */
package com.obdera.accmobile.ebook.bookmark;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.entity.DownLoadBook;
import com.obdera.accmobile.ebook.prefs.BookTypes;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 图书下载记录dao
 */
public class BookDownloadDao {

	/**
	 * Holds the one shared instance, which getInstance creates on its first call.
	 */
	private static BookDownloadDao instance;

	private BookDownloadDao() {
	}

	/**
	 * The second null check runs inside the lock, so a thread that waited for the lock does not
	 * build another instance after the first thread has made one.
	 */
	public static BookDownloadDao getInstance() {
		if (instance == null) {
			synchronized (BookDownloadDao.class) {
				if (instance == null) {
					instance = new BookDownloadDao();
				}
			}
		}
		return instance;
	}

	/** 恢复下载状态 **/
	public void resetLoadState(String bookId) {
		// Passing 0 makes updateLoadState write isdownload "0" as well. The row goes back to not
		// downloaded for the user of the current app session.
		String loginUid = UserSession.getUserId();;
		updateLoadState(loginUid, bookId, 0);
	}

	/**
	 * Uses the user id from the app config session; the caller supplies only the book and the
	 * state.
	 */
	public void setLoadState(String bookId, int loadState) {
		String loginUid = UserSession.getUserId();;
		updateLoadState(loginUid, bookId, loadState);
	}

	/** 更新图书下载信息 **/
	public void updateBook(String loginUid, DownLoadBook book) {
		// Stops when no row exists, so this method never creates a record; saveBooks does that.
		// The update matches every row with this uid and bookid, whatever its type.
		try {
			if (!isBookExist(book.getBookId(), loginUid)) {
				return;
			}
			String sql = "update book_download set bookname=?,downloadurl=?,isdownload=?,loadState=?,fileSize=?,downloadsize=?  where uid= ? and bookid=?";
			Object[] obj = new Object[] { book.getBookName(),
					book.getDownloadUrl(), book.getIsDownLoad(),
					book.getDownloadStatus(), book.getFileSize(),
					book.getDownloadSize(), loginUid, book.getBookId() };
			BookDatabase.getInstance().execSql(sql, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 更新下载状态 **/
	public void updateLoadState(String loginUid, String bookId, int loadState) {

		try {
			if (!isBookExist(bookId, loginUid)) {
				return;
			}
			// isdownload follows loadState: only 1 gives "1", and every other value gives "0". For
			// example, loadState 2 stores isdownload "0".
			String isDownLoad = "0";
			if (1 == loadState) {
				isDownLoad = "1";
			}
			String sql = "update book_download set loadState=?,isdownload=? where uid= ? and bookid=?";
			BookDatabase.getInstance().execSql(sql,
					new Object[] { loadState, isDownLoad, loginUid, bookId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新downloadSize 和filesize **/
	public void updateDownloadSize(String loginUid, String bookId,
			long filesize, long downloadSize) {
		// Has no existence check, unlike updateLoadState; if no row matches, the update simply
		// changes nothing.
		try {
			String sql = "update book_download set downloadsize=?, fileSize=?  where uid= ? and bookid=?";
			BookDatabase.getInstance().execSql(sql,
					new Object[] { downloadSize, filesize, loginUid, bookId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存图书下载信息 **/
	public void saveBooks(String loginUid, List<DownLoadBook> books) {
		// Works as an upsert for each book: it tries an update first, and inserts only when no row
		// changed. The where clause leaves out type '2' rows, including rows whose type is null.
		// This way the main book row is refreshed without overwriting its video row.
		for (DownLoadBook book : books) {
			String where = "bookid=? and uid=? and (type<>'2' or type is null)";
			String[] whereArgs = new String[] { book.getBookId(), loginUid };
			ContentValues values = new ContentValues();
			values.put("bookname", book.getBookName());
			values.put("downloadurl", book.getDownloadUrl());
			values.put("type", book.getType());
			int result = BookDatabase.getInstance().update("book_download",
					values, where, whereArgs);
			if (result <= 0) {
				values.put("uid", loginUid);
				values.put("bookid", book.getBookId());
				values.put("type", book.getType());
				try {
					BookDatabase.getInstance().insert("book_download", where,
							values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reuses the same ContentValues, so bookname, downloadurl and type are overwritten
			// with the video's values. Any uid or bookid put by the insert branch above stays in
			// it.
			if (book.getRecordVideoDownLoad() != null) {
				DownLoadBook recordVideoBook = book.getRecordVideoDownLoad();
				where = "bookid=? and uid=? and type= '2'";
				whereArgs = new String[] { recordVideoBook.getBookId(),
						loginUid };
				values.put("bookname", recordVideoBook.getBookName());
				values.put("downloadurl", recordVideoBook.getDownloadUrl());
				values.put("type", recordVideoBook.getType());
				result = BookDatabase.getInstance().update("book_download",
						values, where, whereArgs);
				if (result <= 0) {
					values.put("uid", loginUid);
					values.put("bookid", recordVideoBook.getBookId());
					values.put("type", recordVideoBook.getType());
					try {
						BookDatabase.getInstance().insert("book_download",
								where, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** 判断book在bookDownload是否存在 **/
	public boolean isBookExist(String bookId, String loginUid) {
		// Returns true when any row exists for the pair, whatever its type. A query that throws
		// also gives false, which makes updateBook and updateLoadState skip their writes.
		Cursor cursor = null;
		boolean result = false;
		try {
			String selectSql = "select * from book_download where bookid=? and uid=?";
			String[] selectionArgs = new String[] { bookId, loginUid };
			cursor = BookDatabase.getInstance().query(selectSql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the cursor in finally releases it on both the success path and the exception
			// path.
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Writes the same values as updateLoadState with loadState 1, but has no existence check
	 * first.
	 */
	public void markDownloaded(String loginUid, String bookId) {
		try {
			String sql = "update book_download set loadState=?, isdownload=? where uid= ? and bookid=?";
			BookDatabase.getInstance().execSql(sql,
					new Object[] { 1, "1", loginUid, bookId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询图书下载信息
	 * 
	 * @param bookId
	 * @param loginUid
	 * @return DownLoadBook
	 */
	public DownLoadBook queryBook(String bookId, String loginUid) {
		// Returns null when no row matches or the query throws.
		Cursor cursor = null;
		DownLoadBook book = null;
		DownLoadBook recordVideoBook = null;
		try {
			String sql = "select * from book_download where bookid =? and uid=?";
			cursor = BookDatabase.getInstance().query(sql,
					new String[] { bookId, loginUid });
			// With exactly one row, it is mapped directly, whatever its type, and no video is
			// attached.
			if (cursor.getCount() == 1 && cursor.moveToFirst()) {
				book = new DownLoadBook();
				book.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
				book.setBookName(cursor.getString(cursor
						.getColumnIndex("bookname")));
				book.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("downloadurl")));
				book.setIsDownLoad(cursor.getInt(cursor
						.getColumnIndex("isdownload")));
				book.setDownloadSize(cursor.getInt(cursor
						.getColumnIndex("downloadsize")));
				book.setDownloadStatus(cursor.getInt(cursor
						.getColumnIndex("loadState")));
				book.setFileSize(cursor.getInt(cursor
						.getColumnIndex("fileSize")));
				book.setType(cursor.getString(cursor.getColumnIndex("type")));
			} else if (cursor.getCount() > 1 && cursor.moveToFirst()) {
				do {
					String type = cursor
							.getString(cursor.getColumnIndex("type"));
					if (StringUtil2.isNotEmpty(type)
							&& BookTypes.TYPE_BOOK.equals(type)) {
						book = new DownLoadBook();
						book.setBookId(cursor.getString(cursor
								.getColumnIndex("bookid")));
						book.setBookName(cursor.getString(cursor
								.getColumnIndex("bookname")));
						book.setDownloadUrl(cursor.getString(cursor
								.getColumnIndex("downloadurl")));
						book.setIsDownLoad(cursor.getInt(cursor
								.getColumnIndex("isdownload")));
						book.setDownloadSize(cursor.getInt(cursor
								.getColumnIndex("downloadsize")));
						book.setDownloadStatus(cursor.getInt(cursor
								.getColumnIndex("loadState")));
						book.setFileSize(cursor.getInt(cursor
								.getColumnIndex("fileSize")));
						book.setType(cursor.getString(cursor
								.getColumnIndex("type")));
					} else if (StringUtil2.isNotEmpty(type)
							&& BookTypes.TYPE_RECORD_VIDEO.equals(type)) {
						recordVideoBook = new DownLoadBook();
						recordVideoBook.setBookId(cursor.getString(cursor
								.getColumnIndex("bookid")));
						recordVideoBook.setBookName(cursor.getString(cursor
								.getColumnIndex("bookname")));
						recordVideoBook.setDownloadUrl(cursor.getString(cursor
								.getColumnIndex("downloadurl")));
						recordVideoBook.setIsDownLoad(cursor.getInt(cursor
								.getColumnIndex("isdownload")));
						recordVideoBook.setDownloadSize(cursor.getInt(cursor
								.getColumnIndex("downloadsize")));
						recordVideoBook.setDownloadStatus(cursor.getInt(cursor
								.getColumnIndex("loadState")));
						recordVideoBook.setFileSize(cursor.getInt(cursor
								.getColumnIndex("fileSize")));
						recordVideoBook.setType(cursor.getString(cursor
								.getColumnIndex("type")));
					}
				} while (cursor.moveToNext());

				// Merges only when both rows were found. For example, a book with fileSize 300 and
				// a video with fileSize 700 gives a book fileSize of 1000, and the video is
				// attached.
				if (book != null && recordVideoBook != null) {
					// 总的文件大小等于图书的文件大小加上视频的文件大小
					long fileSize = book.getFileSize()
							+ recordVideoBook.getFileSize();
					book.setFileSize(fileSize);
					book.setRecordVideoDownLoad(recordVideoBook);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return book;
	}

}
