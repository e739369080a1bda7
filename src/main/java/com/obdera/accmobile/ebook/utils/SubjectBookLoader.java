/*
 * Fetches a list of subject books, shows them with all items preselected, and on confirmation
 * saves the chosen ones to the local book table and bookshelf. loadSubjectBooks sends the request;
 * its callback stores the books, builds a parallel list of selection flags, installs
 * RecommendBookAdapter and calls bindListeners. Taps toggle flags by position, and confirm walks
 * the flags to save books.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.adapter2.RecommendBookAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookListRequestFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubjectBookLoader<S> {

    /**
     * Static, so each new loader replaces the context that every instance uses, including for the
     * preferences write on confirm.
     */
    private static Context appContext;
    private List<SubjectBooks.BookListInfoBean> books;
    /**
     * One flag per entry of books, true meaning selected; both lists are indexed by adapter
     * position and must stay the same length.
     */
    private ArrayList<Boolean> selectedFlags;

    private String startIndex = "0";
    private String endIndex = "20";

    /**
     * These stay "0" here; they go out as eduSubjectID and courseEduID and are stored on each
     * saved Book.
     */
    private String topicId = "0";
    private String majorId = "0";

    private String defaultCategoryId = "14";

    public SubjectBookLoader(Context context) {
        appContext = context;
    }

    /**
     * Fills only list fields and leaves the rest empty, then upserts by product ID: updateBook
     * when BookDao has it, insertBook otherwise. A book not on the shelf gets a new row for the
     * current user stamped with the current time; one already there is marked shown.
     */
    private void saveBookInfo(SubjectBooks.BookListInfoBean dataBean) {
        Book book = new Book();
        book.setBookId((dataBean.getProductID() + ""));
        book.setBookMajorId((majorId + ""));
        book.setBookTopicId((topicId + ""));
        book.setBookMajorName("");
        book.setBookName(dataBean.getProductName());
        book.setBookUrl(dataBean.getPicPath());
        book.setBookAuthor(dataBean.getAuthor());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setBookContent("");
        book.setBookInitPrice(dataBean.getInitPrice() + "");
        book.setBookPrice(dataBean.getPrice() + "");
        book.setBookRecommend("");
        book.setBookCanUseCard(0);
        book.setDestine(String.valueOf(dataBean.getDestine()));
        book.setBookOos(dataBean.isOos() ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer(dataBean.getAccountRat() + ""); // 服务评分百分比
        book.setGoodRepValue("");// 课程评分值

        if (BookDao.getInstance().hasBook(dataBean.getProductID() + "")) {
            BookDao.getInstance().updateBook(book);
        } else {
            BookDao.getInstance().insertBook(book);
        }
        if (!BookShelfDao.getInstance().existsOnShelf(dataBean.getProductID() + "")) {
            // isBuy and close time come from the Book built above, which does not set them, so
            // they hold whatever a new Book starts with.
            BookShelfDao.getInstance().saveBookShelf(book.getIsBuy(), UserSession.getUserId(), book.getBookId(),
                    DateUtils2.format(new Date()), book.getCloseTime());
        } else {
            BookShelfDao.getInstance().markShown(book.getBookId());
        }
    }

    /**
     * @param layout        总布局
     */
    public void loadSubjectBooks(final RelativeLayout layout, RecyclerView recyclerView,
                                 TextView mTxIsSelected, TextView confirm) {
        // Reset before the request so flags from an earlier load cannot misalign with the new
        // books list.
        selectedFlags = new ArrayList<>();

        final RecyclerView recommendRecyclerView = recyclerView;
        final TextView selectedText = mTxIsSelected;
        final TextView confirmBtn = confirm;

        //请求科目书籍列表
        BookListRequestFactory<S> requestFactory = new BookListRequestFactory<>(
                EbookApiType.GETSUBJECTBOOKS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // Only the first element is used, cast to SubjectBooks, with code 1 meaning
                // success; any other code, empty list or null data leaves the screen unchanged.
                final ArrayList<S> modeList = (ArrayList<S>) result.getData();
                if (modeList != null && modeList.size() > 0) {
                    SubjectBooks subjectBooks = (SubjectBooks) modeList.get(0);
                    if (subjectBooks != null) {
                        if (subjectBooks.getCode() == 1) {
                            //书籍列表，用于保存书籍到数据库
                            books = subjectBooks.getBookListInfo();
                            if (books != null && books.size() > 0 && recommendRecyclerView != null) {
                                for (int i = 0; i < books.size(); i++) {
                                    selectedFlags.add(true);
                                }
                                final RecommendBookAdapter adapter
                                        = new RecommendBookAdapter(appContext, books, selectedFlags, selectedText);
                                recommendRecyclerView.setAdapter(adapter);
                                selectedText.setText(String.valueOf(selectedFlags.size()));
                                // The confirm handler is attached only here, after a successful
                                // non-empty response.
                                bindListeners(adapter, confirmBtn, layout);
                            }
                        }
                    }
                }
            }
        });

        requestFactory.getRequest().addParam("courseEduID", majorId);
        // categoryID depends on the app domain; a domain matching none of the three sends no
        // categoryID.
        if (BaseApplication.domain.equals("@site-one.example")) {
            requestFactory.getRequest().addParam("categoryID", "14");
        } else if (BaseApplication.domain.equals("@site-two.example")) {
            requestFactory.getRequest().addParam("categoryID", "45");
        } else if (BaseApplication.domain.equals("@site-three.example")) {
            requestFactory.getRequest().addParam("categoryID", "37");
        }
        requestFactory.getRequest().addParam("eduSubjectID", topicId);
        requestFactory.getRequest().addParam("startIndex", startIndex + "");
        requestFactory.getRequest().addParam("endIndex", endIndex + "");

        requestFactory.start();
    }

    /**
     * 绑定监听，可以点击选择书籍，点击加入书架进入书城
     */
    void bindListeners(final RecommendBookAdapter adapter, TextView confirm, final RelativeLayout layout) {
        adapter.setListener(new RecommendBookAdapter.OnBookSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedFlags.set(position, !selectedFlags.get(position));
                adapter.notifyDataSetChanged();
            }

        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int selectedSize = 0;
                // Every selected position is saved in list order; unselected books are skipped.
                for (int i = 0; i < selectedFlags.size(); i++) {
                    if (selectedFlags.get(i)) {
                        selectedSize++;
                        SubjectBooks.BookListInfoBean dataBean = books.get(i);
                        saveBookInfo(dataBean);
                    }
                }
                // With nothing selected the layout stays visible and no preference is written;
                // otherwise the layout is hidden and "first" is committed as true in the
                // "recommend" file.
                if (selectedSize > 0) {
                    //加入书架，并进入书城
                    layout.setVisibility(View.GONE);
                    appContext.getSharedPreferences("recommend", Context.MODE_PRIVATE)
                            .edit().putBoolean("first", true).commit();
                }
            }
        });
    }
}
