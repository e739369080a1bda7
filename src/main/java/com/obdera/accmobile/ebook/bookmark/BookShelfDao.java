/*
 * Reads and writes the book_shelf table, whose rows tie a bookid to a uid with isbuy, isshow,
 * readtimes and time columns, and joins it with the book table to build lists of Book. Every query
 * and statement goes through the BookDatabase singleton, and caught exceptions are printed rather
 * than rethrown, so callers see an empty list, null, false or an unchanged table instead of an
 * error. The shelf and purchase lists also copy download state from BookDownloadDao onto each
 * Book. saveOrUpdateShelf chooses between an insert and two update forms, depending on whether a
 * matching row exists and whether the book already counts as visible.
 */
package com.obdera.accmobile.ebook.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.book.DownloadManager;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownLoadBook;
import com.obdera.app.AppContext;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书架的相关操作
 */

public class BookShelfDao {

    /**
     * Shared instance created by getInstance with AppContext.getContext(); the constructor is
     * public, so separately built instances can exist beside it.
     */
    private static BookShelfDao instance;
    private Context context;

    public BookShelfDao(Context context) {
        this.context = context;
    }

    /**
     * The outer null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each constructing one.
     */
    public static BookShelfDao getInstance() {
        if (instance == null) {
            synchronized (BookShelfDao.class) {
                if (instance == null) {
                    instance = new BookShelfDao(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 和书籍表连接的查询，联表查询
     */
    public List<Book> getShelfBooks(String uId) {
        List<Book> books = new ArrayList<Book>();
        // Returns rows owned by the given uid and rows with an empty or null uid, but only those
        // with isshow '1', newest updatetime first; both tables carry bookid, and the join makes
        // them equal, so either column read gives the same id.
        String sql = "select * from book as a inner join  book_shelf as b on b.bookid = a.bookid where (b.uid =? or b.uid='' or b.uid is null)  and  b.isshow= '1' order by b.updatetime desc";
        Cursor cursor = null;
        try {
            // 添加uid的查询限制
            String[] selectionArgs;
            selectionArgs = new String[]{uId};
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor != null) {
                // With no rows the loop never runs and an empty list is returned; this method
                // never returns null.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Book bookInfo = new Book();
                        bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
                        bookInfo.setBookMajorId(cursor.getString(cursor.getColumnIndex("bookmajorid")));
                        bookInfo.setBookTopicId(cursor.getString(cursor.getColumnIndex("booktopicid")));
                        bookInfo.setBookMajorName(cursor.getString(cursor.getColumnIndex("bookmajorname")));
                        bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
                        bookInfo.setBookUrl(cursor.getString(cursor.getColumnIndex("bookurl")));
                        bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookauthor")));
                        bookInfo.setBookIntroAuthor(cursor.getString(cursor.getColumnIndex("bookintroauthor")));
                        bookInfo.setBookPublisher(cursor.getString(cursor.getColumnIndex("bookpublisher")));
                        bookInfo.setBookPublishDate(cursor.getString(cursor.getColumnIndex("bookpublishdate")));
                        bookInfo.setBookPage(cursor.getString(cursor.getColumnIndex("bookpage")));
                        bookInfo.setBookContent(cursor.getString(cursor.getColumnIndex("bookcontent")));
                        bookInfo.setBookInitPrice(cursor.getString(cursor.getColumnIndex("bookinitprice")));
                        bookInfo.setBookPrice(cursor.getString(cursor.getColumnIndex("bookprice")));
                        bookInfo.setBookRecommend(cursor.getString(cursor.getColumnIndex("bookrecommend")));
                        bookInfo.setBookCanUseCard(cursor.getInt(cursor.getColumnIndex("bookcanusecard")));
                        bookInfo.setBookOos(cursor.getInt(cursor.getColumnIndex("bookoos")));
                        bookInfo.setBookIsbn(cursor.getString(cursor.getColumnIndex("bookisbn")));
                        // isshow and isbuy come from the book_shelf side of the join, so they
                        // describe this shelf row, not the book itself.
                        bookInfo.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));

                        // 添加购买标实
                        bookInfo.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));

                        // 设置下载的信息

                        applyDownloadStatus(bookInfo, uId);
                        // Each Book is added only after applyDownloadStatus has copied its
                        // download fields, looked up with the same uId that filtered the shelf
                        // query.
                        books.add(bookInfo);
                    }
                }
            }
        } catch (Exception e) {
            // A failure part-way through the loop stops reading, and the list is still returned
            // with the books added so far.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception, and an error from
            // close itself is only printed.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return books;
    }

    /**
     * Looks up download state with the current session uid from UserSession; getPurchasedBooks
     * uses this form because its query has no uid to pass along.
     */
    private void applyDownloadStatus(Book book) {
        applyDownloadStatus(book, UserSession.getUid());
    }

    /**
     * When BookDownloadDao has a record for this bookid and uid,
     * DownloadManager.ensureDownloadIndex is called on the book and the record's download fields
     * are then copied onto it; without a record the book's download fields are left as they were.
     */
    private void applyDownloadStatus(Book book, String uid) {
        if (book == null) {
            return;
        }
        DownLoadBook downBook = BookDownloadDao.getInstance().queryBook(
                book.getBookId(), uid);
        if (null != downBook) {
            DownloadManager.ensureDownloadIndex(book);
            book.setIsDownLoad(downBook.getIsDownLoad());
            book.setFileSize(downBook.getFileSize());
            book.setDownloadSize(downBook.getDownloadSize());
            book.setDownloadStatus(downBook.getDownloadStatus());
            book.setPercent(downBook.getPercent());
            book.setType(downBook.getType());
            book.setDownloadUrl(downBook.getDownloadUrl());
        }
    }

    /**
     * 获取isbuy为0或2的书籍
     */
    public List<Book> getPurchasedBooks() {
        List<Book> books = new ArrayList<Book>();
        // Matches isbuy 0 or 2 on rows of every uid, with no isshow filter, unlike getShelfBooks,
        // which filters by uid and shows only isshow '1'.
        String sql = "select * from book as a inner join  book_shelf as b on b.bookid = a.bookid where b.isbuy=? or b.isbuy=? order by b.updatetime desc";
        Cursor cursor = null;
        try {
            String[] selectionArgs;
            selectionArgs = new String[]{"0", "2"};
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Book bookInfo = new Book();
                        bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
                        bookInfo.setBookMajorId(cursor.getString(cursor
                                .getColumnIndex("bookmajorid")));
                        bookInfo.setBookTopicId(cursor.getString(cursor
                                .getColumnIndex("booktopicid")));
                        bookInfo.setBookMajorName(cursor.getString(cursor
                                .getColumnIndex("bookmajorname")));
                        bookInfo.setBookName(cursor.getString(cursor
                                .getColumnIndex("bookname")));
                        bookInfo.setBookUrl(cursor.getString(cursor
                                .getColumnIndex("bookurl")));
                        bookInfo.setBookAuthor(cursor.getString(cursor
                                .getColumnIndex("bookauthor")));
                        bookInfo.setBookIntroAuthor(cursor.getString(cursor
                                .getColumnIndex("bookintroauthor")));
                        bookInfo.setBookPublisher(cursor.getString(cursor
                                .getColumnIndex("bookpublisher")));
                        bookInfo.setBookPublishDate(cursor.getString(cursor
                                .getColumnIndex("bookpublishdate")));
                        bookInfo.setBookPage(cursor.getString(cursor
                                .getColumnIndex("bookpage")));
                        bookInfo.setBookContent(cursor.getString(cursor
                                .getColumnIndex("bookcontent")));
                        bookInfo.setBookInitPrice(cursor.getString(cursor
                                .getColumnIndex("bookinitprice")));
                        bookInfo.setBookPrice(cursor.getString(cursor
                                .getColumnIndex("bookprice")));
                        bookInfo.setBookRecommend(cursor.getString(cursor
                                .getColumnIndex("bookrecommend")));
                        bookInfo.setBookCanUseCard(cursor.getInt(cursor
                                .getColumnIndex("bookcanusecard")));
                        bookInfo.setBookOos(cursor.getInt(cursor
                                .getColumnIndex("bookoos")));
                        bookInfo.setBookIsbn(cursor.getString(cursor
                                .getColumnIndex("bookisbn")));
                        bookInfo.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
                        bookInfo.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));
                        // Download state here uses the session uid, not the uid stored on the
                        // shelf row being read.
                        applyDownloadStatus(bookInfo);
                        books.add(bookInfo);
                    }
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
        return books;
    }

    /**
     * 获取用户已购买（isbuy为1）的书籍，没有数据时返回null
     */
    public List<Book> getUserBoughtBooks(String uid) {
        // Stays null unless the cursor has at least one row, so callers get null, not an empty
        // list, when nothing matches or the query fails before any row is read.
        List<Book> books = null;
        // Only rows whose uid equals the argument exactly are read; rows with an empty or null uid
        // are left out, unlike in getShelfBooks.
        String sql = "select * from book as a inner join book_shelf as b on b.bookid = a.bookid where b.uid =? and b.isbuy='1'  order by b.updatetime desc";
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                books = new ArrayList<Book>();
                while (cursor.moveToNext()) {
                    Book bookInfo = new Book();
                    bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
                    bookInfo.setBookMajorId(cursor.getString(cursor.getColumnIndex("bookmajorid")));
                    bookInfo.setBookTopicId(cursor.getString(cursor.getColumnIndex("booktopicid")));
                    bookInfo.setBookMajorName(cursor.getString(cursor.getColumnIndex("bookmajorname")));
                    bookInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
                    bookInfo.setBookUrl(cursor.getString(cursor.getColumnIndex("bookurl")));
                    bookInfo.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookauthor")));
                    bookInfo.setBookIntroAuthor(cursor.getString(cursor.getColumnIndex("bookintroauthor")));
                    bookInfo.setBookPublisher(cursor.getString(cursor.getColumnIndex("bookpublisher")));
                    bookInfo.setBookPublishDate(cursor.getString(cursor.getColumnIndex("bookpublishdate")));
                    bookInfo.setBookPage(cursor.getString(cursor.getColumnIndex("bookpage")));
                    bookInfo.setBookContent(cursor.getString(cursor.getColumnIndex("bookcontent")));
                    bookInfo.setBookInitPrice(cursor.getString(cursor.getColumnIndex("bookinitprice")));
                    bookInfo.setBookPrice(cursor.getString(cursor.getColumnIndex("bookprice")));
                    bookInfo.setBookRecommend(cursor.getString(cursor.getColumnIndex("bookrecommend")));
                    bookInfo.setBookCanUseCard(cursor.getInt(cursor.getColumnIndex("bookcanusecard")));
                    bookInfo.setBookOos(cursor.getInt(cursor.getColumnIndex("bookoos")));
                    bookInfo.setBookIsbn(cursor.getString(cursor.getColumnIndex("bookisbn")));
                    bookInfo.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));
                    bookInfo.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
                    // Only this list reads closebookTime into the book, and it copies no download
                    // state.
                    bookInfo.setCloseTime(cursor.getString(cursor.getColumnIndex("closebookTime")));
                    books.add(bookInfo);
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
        return books;
    }

    /**
     * 购买书籍需要，添加到书架
     *
     * @param isBuy
     */
    public void saveBookShelf(int isBuy, String uid, String bookID, String orderTime, String closeTime) {
        // 添加uid,过滤数据
        saveOrUpdateShelf(isBuy, "1", uid, bookID, orderTime, closeTime);
    }

    /**
     * 保存或者更新书籍
     */
    public void saveOrUpdateShelf(int isBuy, String isShow, String uid, String bookid,
                                  String updateTime, String closeTime) {
        // The existence check and both updates use the uid argument, and also match rows saved
        // with an empty or null uid. The visibility check matches on bookid alone.
        try {
            // With no matching row, a new row is inserted carrying isShow and updateTime. With a
            // match, if any row for this bookid under any uid has isshow 1 or -1, updateShelfEntry
            // rewrites isshow, isbuy, uid and close time; otherwise updateBuyInfo changes only
            // isbuy, uid and close time.
            if (existsForUser(bookid, uid)) {
                if (isBookVisible(bookid)) {
                    // updateTime is written only on insert; neither update form touches
                    // updatetime, so an existing row keeps its place in lists sorted by that
                    // column.
                    updateShelfEntry(isShow, isBuy, uid, bookid, closeTime);
                } else {
                    // The stored isshow is kept here, so a row with isshow 0 stays hidden from
                    // getShelfBooks after this update.
                    updateBuyInfo(isBuy, uid, bookid, closeTime);
                }
            } else {
                // 添加uid信息
                insertBookRecordFull(isBuy, isShow, uid, bookid, updateTime, closeTime);
            }
        } catch (Exception e) {
            // The called methods catch their own errors, so this catch sees only what escapes
            // them.
            e.printStackTrace();
        }
    }

    /**
     * 更新购买的时间和购买的状态 更新闭卷时间和闭卷的状态
     *
     * @param bookId
     * @param isbuy
     * @param uid
     * @param closebooktime
     */
    public void updateBuyInfo(int isbuy, String uid, String bookId, String closebooktime) {
        // The book_shelf rows with this bookid that belong to the given uid, or have an empty or
        // null uid, are updated, and their uid is set to the given uid.
        String sql = "update book_shelf set closebookTime=?,isbuy=? ,uid=? where bookid=? and (uid=? or uid='' or uid is null)";
        // Placeholders bind in order: closebooktime, isbuy, the new uid, bookId, then uid again
        // for the match. For example, with uid u1, rows for this bookid with uid '' and u1 are
        // both updated and both end with uid u1, while a row owned by u2 is left alone.
        Object[] bindArgs = {closebooktime, isbuy, uid, bookId, uid};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 根据用户的id删除对应书籍
     */
    public void deleteUserBooks(String uId, String isBuys) {
        // Removes only rows whose uid equals uId exactly and whose isbuy equals isBuys; rows with
        // an empty or null uid are kept.
        String sql = "delete from book_shelf where uid =? and isbuy = ?";
        String[] bindArgs = {uId, isBuys};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * 插入一条书籍记录
     */
    public void insertBookRecord(int isbuy, String uid, String bookid, String updateTime, String closeTime) {
        // Inserts without checking for an existing row, so repeated calls leave several rows for
        // the same bookid and uid; isshow is always '0' here.
        String sql = "insert into book_shelf(isshow,isbuy,uid,bookid,updatetime,closebookTime) values (?,?,?,?,?,?)";
        Object[] bindArgs = {"0", isbuy, uid, bookid, updateTime, closeTime};// 0代表对该用户不显示
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 插入一条书籍记录，包括isShow
    public void insertBookRecordFull(int isbuy, String isshow, String uid, String bookid, String updateTime, String closeTime) {
        // Same insert with the caller's isshow; saveOrUpdateShelf calls it only after
        // existsForUser found no row for this book and uid.
        String sql = "insert into book_shelf(isshow,isbuy,uid,bookid,updatetime,closebookTime) values (?,?,?,?,?,?)";
        Object[] bindArgs = {isshow, isbuy, uid, bookid, updateTime, closeTime};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据bookId和uid时间是否存在
     */
    public boolean existsOnShelf(String bookid) {
        boolean exists = false;
        // Counts only rows owned by the session uid from UserSession; unlike existsForUser, rows
        // with an empty or null uid do not count.
        String sql = "select * from book_shelf where bookid=? and uid =?";
        String[] selectionArgs = new String[]{bookid, UserSession.getUid()};
        Cursor cursor = null;
        try {
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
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
        return exists;
    }

    /**
     * Returns true when any row for bookid belongs to uid or has no uid. A null uid is bound as
     * '', so with a null uid only rows with an empty or null uid can match.
     */
    private boolean existsForUser(String bookid, String uid) {
        boolean exists = false;
        String sql = "select * from book_shelf where bookid=? and (uid=? or uid='' or uid is null)";
        String[] selectionArgs = new String[]{bookid, uid == null ? "" : uid};
        Cursor cursor = null;
        try {
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            exists = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * 书架中该书是否有isshow为1的记录
     */
    public boolean isShelfShown(String bookId) {
        boolean shown = false;
        // Reads isshow from every row for this bookid, across all uids, and reports true if any of
        // them holds '1'; no rows, or a failed query, give false.
        String sql = "select isshow from book_shelf where bookid=?";
        String[] selectionArgs = new String[]{bookId};
        Cursor cursor = null;
        try {
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // TextUtils.equals accepts null, so a row whose isshow is null simply does not
                    // match.
                    if (TextUtils.equals("1", cursor.getString(cursor.getColumnIndex("isshow")))) {
                        shown = true;
                    }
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
        return shown;
    }

    /**
     * 更改下载或者阅读之后 改变isshow和时间
     */
    public void updateShelfEntry(String isshow, int isbuy, String uid, String bookId, String closeTime) {
        // Matches this book's rows of the given uid, or with an empty or null uid, which receive
        // the new isshow, isbuy, uid and close time.
        String sql = "update book_shelf set closebookTime=?, isshow=?, isbuy=?, uid=? where bookid=? and (uid=? or uid='' or uid is null)";
        // Bind order is closeTime, isshow, isbuy, the new uid, bookId, then uid for the match;
        // reordering the SQL columns needs this array changed to match.
        Object[] bindArg = {closeTime, isshow, isbuy, uid, bookId, uid};
        try {
            BookDatabase.getInstance().execSql(sql, bindArg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新时间并标记为显示
     */
    public void markShown(String bookid) {
        try {
            // The existence check needs a row owned by the session uid, but the update then sets
            // updatetime and isshow '1' on every row for this bookid, whatever its uid.
            if (existsOnShelf(bookid)) {
                String sqlUpdateFirstTime = "update book_shelf set updatetime=?,isshow=?  where bookid=?";
                // Current time formatted by DateUtils2; getShelfBooks sorts on updatetime in
                // descending order.
                String nowTime = DateUtils2.format(new Date());
                Object[] bindArg = {nowTime, "1", bookid};
                BookDatabase.getInstance().execSql(sqlUpdateFirstTime, bindArg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是可显示的书 包含对该书的操作
     */
    public boolean isBookVisible(String bookId) {
        boolean exist = false;
        // Both isshow '1' and '-1' count here, and rows of any uid are considered;
        // saveOrUpdateShelf uses this to choose between its two update forms.
        String sql = "select * from book_shelf  where bookid=? and (isshow= '1' or isshow='-1') ";
        String[] selectionArgs = new String[]{bookId};
        Cursor cursor = null;
        try {
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            // If query returns null, the getCount call throws, the catch prints it and exist stays
            // false.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                exist = true;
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
        return exist;
    }

    /**
     * 书是否第一次阅读
     */
    public boolean isReadOnce(String bookId) {
        boolean once = false;
        // True when any row for this bookid, under any uid, has readtimes exactly '1'; for example
        // a stored 2, a null value or no row at all gives false.
        String sql = "select readtimes from book_shelf where bookid=?";
        Cursor cursor = null;
        try {
            cursor = BookDatabase.getInstance().query(sql, new String[]{bookId});
            while (cursor.moveToNext()) {
                String isOnce = cursor.getString(cursor.getColumnIndex("readtimes"));
                if (StringUtil2.isNotEmpty(isOnce) && isOnce.equals("1")) {
                    once = true;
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
        return once;
    }

    /**
     * 更新阅读次数
     */
    public void updateReadTimes(String bookId, int readTimes) {
        String sql = "update book_shelf set readtimes=? where bookid=?";
        // The count is bound as decimal text, so 3 becomes "3", the form isReadOnce compares
        // against "1"; every row for bookId is updated, whatever its uid.
        String[] bindArgs = new String[]{readTimes + "", bookId};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除书架上的书籍
     */
    public void deleteShelfBook(String bookid) {
        // Removes this book's shelf rows for every uid; the book table row stays, since deleteBook
        // handles that table separately.
        String sql = "delete from book_shelf where bookid=?";
        String[] bindArgs = {bookid};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only from the book table; shelf rows for the id remain unless deleteShelfBook is
     * called, and the inner joins in the list queries then no longer return them.
     */
    public void deleteBook(String bookid) {
        String sql = "delete from book where bookid=?";
        String[] bindArgs = {bookid};
        try {
            BookDatabase.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when at least one row owned by exactly this uid for bookId has isbuy 1; rows with isbuy
     * 0 or 2, or rows with an empty uid, give false. The loop reads on after a match, but the
     * result cannot turn false again.
     */
    public boolean isBookBought(String uid, String bookId) {
        boolean isBuy = false;
        Cursor cursor = null;
        try {
            String sql = "select isbuy from book_shelf where uid =? and bookid=?";
            String[] selectionArgs = new String[]{uid, bookId};
            cursor = BookDatabase.getInstance().query(sql, selectionArgs);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int isbuy = cursor.getInt(cursor.getColumnIndex("isbuy"));
                    if (1 == isbuy) {
                        isBuy = true;
                    }
                } while (cursor.moveToNext());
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
        return isBuy;
    }

    /**
     * 记录用户点击勘误入口进入勘误的时间
     *
     * @param bookId
     * @param erratumTime
     */
    public void updateErratumTime(String bookId, String erratumTime) {
        // Requires a row owned by the session uid, yet the update then writes erratumtime to every
        // row of this bookid.
        if (existsOnShelf(bookId)) {
            String sql = "update book_shelf set erratumtime = ? where bookid=?";
            Object[] bindArg = {erratumTime, bookId};
            try {
                BookDatabase.getInstance().execSql(sql, bindArg);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }
}
