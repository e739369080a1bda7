/*
 * Stores and reads the e-book module's local SQLite data through BookDatabase. It keeps four kinds
 * of rows: a JSON cache keyed by signID, per-user zero-price product rows that expire after one
 * day, bookmark rows, and book metadata. It also reads page-width and user-action JSON. Bookmark
 * deletion is two-step: rows still flagged NO_SYNCS are removed outright, and other rows are kept
 * with EXECFLAG_DELETE, which the bookmark read queries filter out. Most methods catch and print
 * exceptions and hand back a default (empty, null, false) instead of throwing, so callers must
 * treat those defaults as possible failure.
 */
package com.obdera.accmobile.ebook.bookmark;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.parser.EBookListParser;
import com.obdera.accmobile.shopping.bean.SelectCourse;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDao {

	/**
	 * Shared instance used by the instance methods; the static methods work without it.
	 */
	private static BookDao instance = null;

	private BookDao() {
	}

	/**
	 * Creates the instance on the first call while the field is still null and returns that same
	 * object on later calls.
	 */
	public static BookDao getInstance() {
		if (instance == null) {
			synchronized (BookDao.class) {
				instance = new BookDao();
			}
		}
		return instance;
	}

	/**
	 * Returns the json column of the first row whose signID equals key, or "" when there is no
	 * such row or the query throws, so callers test for emptiness rather than null.
	 */
	public static String getBookCache(String key) {
		String json = "";
		Cursor cursor = null;
		try {
			String sql = "select json from book_cache where signID =? ";
			cursor = BookDatabase.getInstance().query(sql, new String[] { key });
			if (cursor.moveToNext()) {
				json = cursor.getString(0);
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
		return json;
	}

	/**
	 * Upsert keyed on signID: it updates first and inserts only when no row changed. For example,
	 * the first save of "sc" updates 0 rows and inserts, and a second save updates 1 row and
	 * stops.
	 */
	public static void saveBookCache(String key, String json) {
		ContentValues values = new ContentValues();
		String where = "signID = ? ";
		String[] whereValues = { key };
		values.put("signID", key);
		values.put("json", json);
		try {
			int count = BookDatabase.getInstance().update("book_cache", values, where, whereValues);
			if (count <= 0) {
				BookDatabase.getInstance().insert("book_cache", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the current user's zero-price rows and drops any older than one day, deleting them
	 * from the table as it goes. Returns maps holding "productID" and "num", with num turned into
	 * a string. Returns null rather than an empty list when no row survives or the query fails.
	 */
	public static List<Map<String, String>> getZeroProductMaps() {
		List<SelectCourse> selectCourses = null;
		Cursor cursor = null;
		String sql = "SELECT productID,num,updateTime from zero_product where userID = ?";
		String[] selectionArgs = { UserSession.getUserId() };
		try {
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			selectCourses = new ArrayList<>();
			while (cursor.moveToNext()) {
				SelectCourse selectCourse = new SelectCourse();
				selectCourse.setProductID(cursor.getString(0));
				selectCourse.setProductNum(cursor.getInt(1));
				selectCourse.setUpdateTime(cursor.getString(2));
				Date date = new Date();
				// updateTime must be in a form DateUtil.parseDateTime accepts, since the age check
				// below depends on the parsed value.
				Date timeDate = DateUtil.parseDateTime(selectCourse.getUpdateTime());
				//最大存在一天
				if (date.getTime() - timeDate.getTime() > 24 * 60 * 60 * 1000) {
					// 24 * 60 * 60 * 1000 is 86,400,000 ms. A row saved 25 hours ago differs by
					// 90,000,000 ms, so it is deleted here and left out of the result. A row
					// exactly 24 hours old is kept because the test is strictly greater.
					deleteZeroProduct(selectCourse.getProductID());
				} else {
					selectCourses.add(selectCourse);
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

		// Stays null when nothing survived, so callers of this method must check for null before
		// iterating.
		List<Map<String, String>> buyProductList = null;
		if (selectCourses != null && selectCourses.size() > 0) {
			buyProductList = new ArrayList<>();
			for (SelectCourse selectCourse : selectCourses) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productID", selectCourse.getProductID());
				map.put("num", selectCourse.getProductNum() + "");
				buyProductList.add(map);
			}
		}
		return buyProductList;
	}

	/**
	 * 查询添加0元购课的数据
	 */
	public static int countZeroProducts() {
		List<SelectCourse> selectCourses = null;
		Cursor cursor = null;
		String sql = "SELECT productID,num,updateTime from zero_product where userID = ?";
		String[] selectionArgs = { UserSession.getUserId() };
		try {
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			selectCourses = new ArrayList<>();
			while (cursor.moveToNext()) {
				SelectCourse selectCourse = new SelectCourse();
				selectCourse.setProductID(cursor.getString(0));
				selectCourse.setProductNum(cursor.getInt(1));
				selectCourse.setUpdateTime(cursor.getString(2));
				Date date = new Date();
				Date timeDate = DateUtil.parseDateTime(selectCourse.getUpdateTime());
				//最大存在一天
				if (date.getTime() - timeDate.getTime() > 24 * 60 * 60 * 1000) {
					deleteZeroProduct(selectCourse.getProductID());
				} else {
					selectCourses.add(selectCourse);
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

		int productNumber = 0;
		if (!com.obdera.framework.util.ListUtil.isEmpty(selectCourses)) {
			List<Map<String, String>> buyProductList = new ArrayList<>();
			for (SelectCourse selectCourse : selectCourses) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productID", selectCourse.getProductID());
				map.put("num", selectCourse.getProductNum() + "");
				buyProductList.add(map);
			}
			// The count equals the number of surviving rows, because one map is added per
			// SelectCourse.
			productNumber = buyProductList.size();
		}
		return productNumber;
	}

	/**
	 * 添加0元购课的数据
	 */
	public static void saveZeroProduct(String productID, String num, String updateTime) {
		ContentValues values = new ContentValues();
		String where = "productID = ? and userID = ?";
		String[] whereValues = { productID, UserSession.getUserId() };
		values.put("productID", productID);
		values.put("num", num);
		values.put("updateTime", updateTime);
		values.put("userID", UserSession.getUserId());
		try {
			int count = BookDatabase.getInstance().update("zero_product", values, where, whereValues);
			if (count <= 0) {
				BookDatabase.getInstance().insert("zero_product", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除添加过的0元购课信息
	 */
	public static void deleteZeroProduct(String productID) {
		try {
			String sql = "delete from zero_product where productID = ? and userID = ?";
			String[] whereValues = { productID, UserSession.getUserId() };
			BookDatabase.getInstance().execSql(sql, (Object[]) whereValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns pid values for one section, newest date first. Rows with a negative html_index or
	 * with execflag set to EXECFLAG_DELETE are excluded, so soft-deleted bookmarks do not show.
	 * The result is an empty list when nothing matches or the query throws.
	 */
	public List<String> getBookmarkPids(String uid, String bookID,
			int sectionIndex) {
		List<String> markPids = new ArrayList<>();
		Cursor cursor = null;
		try {
			String[] selectionArgs = new String[] { uid, bookID,
					sectionIndex + "" };
			String sql = "select pid from bookmark where uid = ? and book_id = ? and html_index = ? and html_index >= 0 and execflag <> "
					+ ReadAction.EXECFLAG_DELETE + " order by date desc";
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						markPids.add(cursor.getString(0));
					} while (cursor.moveToNext());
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
		return markPids;
	}

	public void insertBook(Book book) {
		try {
			// The 21 values must stay in the same order as the column list in the SQL below. The
			// download path goes through nullToEmpty so that column gets "" instead of null.
			Object[] selectionArgs = new Object[] { book.getBookId(),
					book.getBookMajorId(), book.getBookTopicId(),
					book.getBookMajorName(), book.getBookName(),
					book.getBookUrl(), book.getBookAuthor(),
					book.getBookIntroAuthor(), book.getBookPublisher(),
					book.getBookPublishDate(), book.getBookPage(),
					book.getBookContent(), book.getBookInitPrice(),
					book.getBookPrice(), book.getBookRecommend(),
					book.getBookCanUseCard(), book.getBookOos(),
					book.getBookIsbn(), book.getGoodRepPer(),
					book.getGoodRepValue(), StringUtil2.nullToEmpty(book.getDownloadPath()) };
			String sql = "insert into book(bookid,bookmajorid,booktopicid,bookmajorname,bookname,bookurl,bookauthor,bookintroauthor,bookpublisher,bookpublishdate,bookpage,bookcontent,bookinitprice,bookprice,bookrecommend,bookcanusecard,bookoos,bookisbn, good_rep_per, good_rep_value,dowloadPath) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			BookDatabase.getInstance().execSql(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a bookmark unless a row with the same uid, book_id, pid and html_index already
	 * exists. The check does not look at execflag, so a soft-deleted row with the same key also
	 * makes this return without inserting. The bookmark's own isSyncs and execFlag values are
	 * written as they are.
	 */
	public void insertBookmark(Bookmark bookmark) {
		Cursor cursor = null;
		try {
			String sql = "select * from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
			String[] selectionArgs = new String[] { bookmark.getUid(),
					bookmark.getBookId(), bookmark.getPidAndOffset(),
					bookmark.getSectionIndex() + "" };
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {// 判断这个书签是否已经添加了
				return;
			} else {
				// The 15 values line up with the 15 columns of insertSql; markId goes into mark_id
				// and getPidAndOffset into pid.
				Object[] insertArgs = new Object[] { bookmark.markId, bookmark.getBookId(), bookmark.getSectionIndex(), bookmark.getPidAndOffset(), bookmark.getContent(),
						bookmark.getDate(), bookmark.getUid(), bookmark.getProgressStr(), bookmark.piece_id,
						bookmark.chapter_id, bookmark.section_id, bookmark.actionId, bookmark.isSyncs, bookmark.execFlag, bookmark.ebookInnerId };
				String insertSql = "insert into bookmark (mark_id,book_id,html_index,pid,content,date,uid,progress,piece_id,chapter_id,section_id,action_id,issyncs ,execflag ,ebookinner_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				BookDatabase.getInstance().execSql(insertSql, insertArgs);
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
	}

	public void deleteBookmarkByAction(ReadAction action) {
		try {
			// Matches on the action_id column that the insert statements write.
			String sql = "delete from bookmark where uid = ? and book_id = ? and action_id = ?";
			BookDatabase.getInstance().execSql(sql,
					new Object[] { UserSession.getUserId(), action.book_id, action.actionId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 执行删除这一个区域所有的书签
	public boolean deleteBookmarksBySection(String userID, String bookID,
			int htmlIndex, String pids) {
		Cursor cursor = null;
		try {
			String sql;
			String selectSql;
			String[] pidArray = pids.split(";");
			for (int i = 0; i < pidArray.length; i++) {
				String pid = pidArray[i];
				String[] selectionArgs = new String[] { userID, bookID, pid, htmlIndex + "" };
				// Only rows not yet synced match this query, so a match means the row can be
				// removed outright.
				selectSql = "select * from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ? and issyncs = " + ReadAction.NO_SYNCS + ";";
				cursor = BookDatabase.getInstance().query(selectSql, selectionArgs);
				if (cursor.getCount() > 0) {
					sql = "DELETE FROM bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
				} else {
					sql = "UPDATE bookmark SET execflag = " + ReadAction.EXECFLAG_DELETE + ",issyncs = "
							+ ReadAction.NO_SYNCS + " where uid = ? and book_id = ? and pid = ? and html_index =  ?";
				}
				// Both the DELETE and the UPDATE take the same four arguments in the order uid,
				// book_id, pid, html_index, so selectionArgs can be reused.
				BookDatabase.getInstance().execSql(sql, (Object[]) selectionArgs);
			}
			return true;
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
		return false;
	}

	/**
	 * Returns the user's visible bookmarks for a book, ordered by section ascending and then by
	 * date newest first. Only the fields read below are filled in; piece, chapter, section, action
	 * and sync fields keep the Bookmark defaults. The result is an empty list on no rows or on
	 * failure.
	 */
	public List<Bookmark> getBookmarks(String userID, String bookID) {
		Cursor cursor = null;
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		try {
			String sql = "select * from bookmark where uid = ? and book_id = ? and html_index >= 0 and execflag <> "
					+ ReadAction.EXECFLAG_DELETE + " order by html_index , date desc";
			String[] selectionArgs = new String[] { userID, bookID };
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Bookmark bookmark = new Bookmark();
						bookmark.setBookId(cursor.getString(cursor
								.getColumnIndex("book_id")));
						bookmark.setSectionIndex(cursor.getInt(cursor
								.getColumnIndex("html_index")));
						bookmark.setPidAndOffset(cursor.getString(cursor
								.getColumnIndex("pid")));
						bookmark.setContent(cursor.getString(cursor
								.getColumnIndex("content")));
						bookmark.setDate(cursor.getString(cursor
								.getColumnIndex("date")));
						bookmark.setUid(cursor.getString(cursor
								.getColumnIndex("uid")));
						bookmark.setProgressStr(cursor.getString(cursor
								.getColumnIndex("progress")));
						// Columns are looked up by name, so this does not depend on the column
						// order of select *.
						bookmark.markId = cursor.getString(cursor.getColumnIndex("mark_id"));
						bookmarks.add(bookmark);
					} while (cursor.moveToNext());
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
		return bookmarks;
	}

	/**
	 * Overwrites the metadata columns of the row matching bookid, with getBookId as the last of
	 * the 20 values to fill the where placeholder. The download path column is not touched here,
	 * so a value stored by insertBook survives updates.
	 */
	public void updateBook(Book book) {
		try {
			Object[] selectionArgs = new Object[] { book.getBookMajorId(),
					book.getBookTopicId(), book.getBookMajorName(),
					book.getBookName(), book.getBookUrl(), book.getBookAuthor(),
					book.getBookIntroAuthor(), book.getBookPublisher(),
					book.getBookPublishDate(), book.getBookPage(),
					book.getBookContent(), book.getBookInitPrice(),
					book.getBookPrice(), book.getBookRecommend(),
					book.getBookCanUseCard(), book.getBookOos(),
					book.getBookIsbn(), book.getGoodRepPer(),
					book.getGoodRepValue(), book.getBookId() };
			String sql = "update book set bookmajorid=?,booktopicid=?,bookmajorname=?,bookname=?,bookurl=?,bookauthor=?,bookintroauthor=?,bookpublisher=?,bookpublishdate=?,bookpage=?,bookcontent=?,bookinitprice=?,bookprice=?,bookrecommend=?,bookcanusecard=?,bookoos=?,bookisbn=?,good_rep_per=?, good_rep_value=? where bookid=?";
			BookDatabase.getInstance().execSql(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no markId it falls back to deleteBookmark, a hard delete by uid, book, pid and section.
	 * Otherwise it applies the same rule as deleteBookmarksBySection, keyed on mark_id: unsynced
	 * rows are deleted and other rows get EXECFLAG_DELETE with NO_SYNCS. A null bookmark is
	 * ignored.
	 */
	public void markBookmarkDeleted(Bookmark bookmark) {
		if (bookmark == null) {
			return;
		}
		Cursor cursor = null;
		try {
			String sql;
			String selectSql;
			if (StringUtil2.isEmpty(bookmark.markId)) {
				this.deleteBookmark(bookmark);
				return;
			}
			String[] selectionArgs = new String[] { bookmark.markId };
			selectSql = "select * from bookmark where mark_id = ?  and issyncs = " + ReadAction.NO_SYNCS + ";";
			cursor = BookDatabase.getInstance().query(selectSql, selectionArgs);
			if (cursor.getCount() > 0) {
				sql = "DELETE FROM bookmark where mark_id = ?";
			} else {
				sql = "UPDATE bookmark SET execflag = " + ReadAction.EXECFLAG_DELETE + ",issyncs = " + ReadAction.NO_SYNCS + " where mark_id = ?";
			}
			BookDatabase.getInstance().execSql(sql, (Object[]) selectionArgs);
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
	}

	/**
	 * 
	 * @param action
	 *            将ReadAction插入到本地的笔记或书签表
	 */
	public void insertBookmarkFromAction(ReadAction action) {
		Cursor cursor = null;
		try {
			if (action.htmlIndex < 0) {
				return;
			}
			String sql = "select * from bookmark where uid = ? and book_id = ? and pid = ? and piece_id = ?and chapter_id = ?and section_id = ?";
			String[] selectionArgs = new String[] { action.user_id,
					action.book_id, action.startLabel + ":" + action.startOffSet, "" + action.piece_id, "" + action.chapter_id, "" + action.section_id };
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {// 判断这个书签是否已经添加了
				return;
			} else {
				if (StringUtil2.isEmpty(action.date)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// Writes the current time back into action.date, so the caller's object also
					// carries the filled-in date after this call.
					action.date = sdf.format(new Date());
				}
				Object[] insertArgs = new Object[] { action.oid, action.book_id,
						action.htmlIndex,
						action.startLabel + ":" + action.startOffSet,
						action.noteContent, action.date, action.user_id,
						action.progressStr, action.piece_id, action.chapter_id,
						action.section_id, action.actionId,
						ReadAction.YES_SYNCS, action.execFlag,
						action.ebookInnerId };
				String insertSql = "insert into bookmark (mark_id,book_id,html_index,pid,content,date,uid,progress,piece_id,chapter_id,section_id,action_id,issyncs ,execflag ,ebookinner_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				BookDatabase.getInstance().execSql(insertSql, insertArgs);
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
	}

	// 从数据库中获得该篇章的具体信息
	public Map<String, Integer> getPageWidths(String bookID, String textSize) {
		Map<String, Integer> pageWidth = new HashMap<String, Integer>();
		String json = null; // pid对应的json数据
		Cursor cursor = null;
		try {
			if (StringUtil2.isNotEmpty(bookID) && StringUtil2.isNotEmpty(textSize)) {
				String sql = "select widths from book_pageInfo where book_id = ? and text_size = ?";
				String[] selectionArgs = new String[] { bookID, textSize };
				cursor = BookDatabase.getInstance().query(sql, selectionArgs);
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						json = cursor.getString(0);
					}
				}
			}
			// 从数据库中读取json数据，把它转化成一个map
			try {
				if (json != null) {
					JSONArray array = new JSONArray(json);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						pageWidth.put(((JSONObject) array.get(i))
								.getString("id"),
								((JSONObject) array.get(i)).getInt("width"));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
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
		return pageWidth;
	}

	/**
	 * Hard delete matched on uid, book_id, pid and html_index. Unlike markBookmarkDeleted, it
	 * leaves no flagged row behind for syncing.
	 */
	public void deleteBookmark(Bookmark bookmark) {
		try {
			String sql = "delete from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
			String[] selectionArgs = new String[] { bookmark.getUid(), bookmark.getBookId(), bookmark.getPidAndOffset(), bookmark.getSectionIndex() + "" };
			BookDatabase.getInstance().execSql(sql, (Object[]) selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one book row has this bookid; false when none does or the query throws.
	 */
	public boolean hasBook(String bookId) {
		Cursor cursor = null;
		boolean isHas = false;
		try {
			String sql = "select * from book where bookid=?";
			String[] selectionArgs = new String[] { bookId };
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				isHas = true;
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
		return isHas;
	}

	/**
	 * Parses the cache entry stored under key "sc" as categories; returns null when that entry is
	 * empty or missing.
	 */
	public static List<BookCategory> getScCategories() {
		String categoriesJson = BookDao.getBookCache("sc");
		if (!StringUtil2.isEmpty(categoriesJson)) {
			return EBookListParser.parseCategories(categoriesJson);
		} else {
			return null;
		}
	}

	/**
	 * Reads cache key "sh" but parses it with parseHomeList, so that entry must hold the home-list
	 * JSON layout.
	 */
	public static List<BookCategory> getShCategories() {
		String categoriesJson = BookDao.getBookCache("sh");
		if (!StringUtil2.isEmpty(categoriesJson)) {
			return EBookListParser.parseHomeList(categoriesJson);
		} else {
			return null;
		}
	}

	/**
	 * Parses the cache entry under the given key as a book list; returns null when the entry is
	 * empty or missing.
	 */
	public static List<SubjectBooks.BookListInfoBean> getBookListInfo(String key) {
		String booksListJson = BookDao.getBookCache(key);
		if (!StringUtil2.isEmpty(booksListJson)) {
			return EBookListParser.parseBookList(booksListJson);
		} else {
			return null;
		}
	}

	/**
	 * Returns null for an empty oid and "" when no row that is not flagged EXECFLAG_DELETE
	 * matches. If the query throws, it falls through to the final return of null.
	 */
	public String getUserActionJson(String oid) {
		String sql = "select json_text from user_action_record where oid = ? and execflag <> "
				+ ReadAction.EXECFLAG_DELETE;
		// The check comes after building sql but before any database access, so an empty oid never
		// reaches the query.
		if (!StringUtil2.isNotEmpty(oid)) {
			return null;
		}
		Cursor cursor = null;
		String json = "";
		try {
			String[] selectionArgs = new String[] { oid };
			cursor = BookDatabase.getInstance().query(sql, selectionArgs);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				json = cursor.getString(0);
			}
			return json;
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
		return null;
	}
}
