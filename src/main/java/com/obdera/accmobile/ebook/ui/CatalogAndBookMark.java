/*
 * Shows a book's table of contents and the user's bookmarks in two tabs, and sends the chosen
 * reading position back to the caller with setResult before closing. onCreate calls
 * loadCatalogForBook, which checks purchase state and picks the full-book or trial directory.
 * loadCatalog then either parses a local catalog file on a worker thread or asks the server for
 * one and, on success, re-runs the whole lookup. Parsed volumes, chapters and sections are
 * flattened into the parallel lists catalogItems and childItems, and handler message 0 redraws the
 * current tab on the main thread. Chapter, section and bookmark clicks turn the list position into
 * a page index for the reader, and onRestart re-checks purchase state and night mode.
 */
package com.obdera.accmobile.ebook.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.adapter.CatalogAdapter2;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.CatalogItemTwo;
import com.obdera.accmobile.ebook.entity.Chapter;
import com.obdera.accmobile.ebook.entity.Section;
import com.obdera.accmobile.ebook.entity.Volume;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.date.ApiEndpoints;
import com.obdera.accmobile.ebook.sync.DirectoryWriteRequest;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 目录 书签
 */
public class CatalogAndBookMark extends BaseActivity {

    private RelativeLayout mainLayout; // 主布局

    private ExpandableListView catalogList; // 目录
    private CatalogAdapter2 catalogAdapter; // 目录适配器
    private List<CatalogItemTwo> catalogItems; // 目录数据
    /**
     * Runs parallel to catalogItems: entry i holds the children of group i. Volume entries and
     * chapters without named sections get an empty list.
     */
    private List<List<CatalogItemTwo>> childItems;

    private RelativeLayout catalogTabLayout; // 目录tab布局
    private RelativeLayout bookMarkTabLayout; // 书签布局
    private RelativeLayout titleBar;
    private TextView catalogTab; // 目录
    private TextView bookMarkTab; // 书签
    private View catalogIndicator; // 目录指针
    private View bookMarkIndicator; // 书签指针
    private ImageView backButton; // 返回按钮

    private RelativeLayout emptyView; // 书签 目录为空时
    private ListView bookMarkList; // 书签列表
    private BookmarkAdapter bookMarkAdapter; // 书签适配器
    private List<Bookmark> bookmarks; // 书签

    private BookCatalog bookCatalog; // 目录
    private String bookId; // 书籍id
    private boolean bought; // 是否已购买
    private final int initialTab = 0; // 初始展示页面

    /**
     * Read theme taken from ReadSettings in onCreate; together with nightMode, the values 1 and 3
     * select the first set of tab colors in setTabState.
     */
    int displayMode; // 书籍显示模式
    boolean nightMode; // 是否为夜间模式

    private double bookPrice; // 书籍价格

    /**
     * Created anew for each buy dialog and set back to null when that dialog is dismissed.
     */
    private EbookUtils buyManager; // 购买管理
    private int purchaseIndex; // 购买代码

    /**
     * External storage root with a trailing separator, rebuilt on every call to
     * loadCatalogForBook.
     */
    String basePath;
    /**
     * Starts with a separator, so basePath + configured path + bookDir gives root/<configured
     * path>/<bookId>.
     */
    String bookDir;
    /**
     * 0 is the catalog tab and 1 is the bookmark tab; handler message 0 reads it to redraw
     * whichever tab was last picked, and the default 0 shows the catalog first.
     */
    private int tabIndex; // tab 索引

    /**
     * Set in onRestart when purchase state or night mode changed, so the next showCatalog builds a
     * fresh CatalogAdapter2 instead of reusing the old one.
     */
    boolean adapterStale = false;
    /**
     * True when night mode differs from the value last seen; showCatalog clears it only on its
     * adapter-reuse path, after calling refreshTheme.
     */
    boolean dataChanged = false;


    /**
     * EventBus handler for the tagged event: it reports the book id as an integer only when a book
     * id is present and bookPrice is zero, which is also its value when the starting intent
     * carried no price.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int price) {
        if (bookId != null && bookPrice == 0) {
            EbookUtils.reportId(Integer.parseInt(bookId));
        }
    }

    /**
     * 书签列表item单击
     */
    AdapterView.OnItemClickListener bookMarkClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ViewClickTracker.onItemClick(this, parent, view, position, id);

            String pid = null, offset = "0";
            try {
                // The stored value is read as "pid:offset" pairs separated by ';', and only the
                // first pair is used. For example "12:340;15:20" gives pid "12" and offset "340".
                // Any parse failure is swallowed here and leaves pid null or offset at "0".
                String[] values = bookmarks.get(position).getPidAndOffset().split(";")[0].split(":");
                pid = values[0];
                offset = values[1];
            } catch (Exception e) {
            }

            // The reader gets pid, the bookmark's section index as pageIndex and the parsed
            // offset; unlike catalog clicks, no "position" extra is sent.
            Intent intent = new Intent();
            intent.putExtra("pid", pid);
            intent.putExtra("pageIndex", bookmarks.get(position).getSectionIndex()); // 点击书签标注的页面
            intent.putExtra("offset", Integer.parseInt(offset)); // 相对书签标注页面的显示偏移
            setResult(RESULT_OK, intent);
            // setResult runs before finish here, so the result is delivered when the activity
            // closes.
            closeWithAnimation();
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            closeWithAnimation();
        }
    };

    /**
     * A group with no children but a link acts as a leaf: it either opens the buy dialog or
     * returns its page index at once. Any other group that has children closes the other open
     * groups.
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {

            int number = 0;
            // Volume entries and chapters without named sections land here, provided they carry a
            // link.
            if (0 == childItems.get(groupPosition).size() && StringUtil2.isNotEmpty(catalogItems.get(groupPosition).getLink())) {

                // ReadActivity.isBought is static state shared with the reader; onRestart
                // refreshes it when the purchase state changes.
                if (!ReadActivity.isBought && !catalogItems.get(groupPosition).isShowFree()) {
                    showBuyDialog();
                    return;
                } else {
                    // 对应的子章节都没有,但是graoupview有url，所以回到这个url 代表的页面
                    // 单击的是第几个groupview 其实代表的就是阅读页的页面值
                    for (int i = 0; i < groupPosition; i++) {
                        if (childItems.get(i).size() == 0 && StringUtil2.isNotEmpty(catalogItems.get(i).getLink())) {
                            number++;
                        } else {
                            number += childItems.get(i).size();
                        }
                    }
                    Intent intent = new Intent();
                    // position is always 0 here; the target page travels in pageIndex.
                    intent.putExtra("position", 0);
                    intent.putExtra("pageIndex", number);
                    setResult(RESULT_OK, intent);
                    closeWithAnimation();
                    return;
                }
            }
            // 展开时收起其他分组
            if (0 < childItems.get(groupPosition).size()) {
                for (int i = 0; i < catalogList.getAdapter().getCount(); i++) {
                    if (i != groupPosition && catalogList.isGroupExpanded(i)) {
                        catalogList.collapseGroup(i);
                    }
                }
            }
        }
    };

    /**
     * Handles a section click: a locked section opens the buy dialog, otherwise its page index is
     * the count of all earlier groups (counted as in the expand listener) plus childPosition. With
     * earlier groups [3 children, leaf], child 2 of group 2 gives 3+1+2 = 6.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
            if (!ReadActivity.isBought && !childItems.get(groupPosition).get(childPosition).isShowFree()) {
                showBuyDialog();
            } else {

                int number = 0;
                for (int i = 0; i < groupPosition; i++) {
                    if (childItems.get(i).size() == 0 && StringUtil2.isNotEmpty(catalogItems.get(i).getLink())) {
                        number++;
                    } else {
                        number += childItems.get(i).size();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("position", 0);
                intent.putExtra("pageIndex", number + childPosition);
                setResult(RESULT_OK, intent);
                closeWithAnimation();
            }

            // Returns false, leaving the click unconsumed; the activity is already closing when a
            // result was set.
            return false;
        }
    };
    /**
     * First visible list position, saved each time scrolling stops and reapplied when showCatalog
     * attaches an adapter.
     */
    private int catalogScrollPosition = 0;
    /**
     * Created during activity construction on the main thread, so messages from the loader thread
     * and from onRestart are handled there and may touch views. Only what == 0 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (tabIndex == 0) {
                        showCatalog();
                    } else {
                        showBookmarks();
                    }
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * 设置tab栏
     */
    private void setTabState(int index) {
        // Night mode or display modes 1 and 3 use the first branch; the two branches swap which
        // color resource the selected and unselected tab text get, while indicator visibility is
        // the same in both.
        if (nightMode || displayMode == 1 || displayMode == 3) {
            switch (index) {
                case 0:
                    // 目录选中
                    catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
                    bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
                    catalogIndicator.setVisibility(View.VISIBLE);
                    bookMarkIndicator.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // 书签选中
                    catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
                    bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
                    catalogIndicator.setVisibility(View.INVISIBLE);
                    bookMarkIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    // 目录选中
                    catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
                    bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
                    catalogIndicator.setVisibility(View.VISIBLE);
                    bookMarkIndicator.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // 书签选中
                    catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
                    bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
                    catalogIndicator.setVisibility(View.INVISIBLE);
                    bookMarkIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 加载目录
     */
    private void loadCatalog(String path, boolean doRefresh) {
        // null when the directory is missing or holds no file with the catalog name at any depth.
        File file = findCatalogFile(path);
        // Asks the server when there is no local catalog or when doRefresh is set.
        if (file == null || !file.exists() || doRefresh) {
            // 本地找不到目录
            // 只能从服务器中获取
            String time = DateUtils2.format(new Date());
            String pkey = Md5Util.md5Utf8Hex(bookId + time + BookConfig.getPersonalKey());
            Map map = new HashMap();
            map.put("pkey", pkey);
            map.put("time", time);
            map.put("ebookid", bookId);
            String catalogRequestUrl = StringUtil2.buildUrl(BookConfig.getMemberApi() + ApiEndpoints.BOOK_DIRECTORY, map);
            // The request receives the book id, login state, purchase state and the signed URL. A
            // true response re-runs loadCatalogForBook, which reads the purchase state and
            // searches for the file again, and false or a Volley error only shows a toast.
            DirectoryWriteRequest directoryWriteRequest = new DirectoryWriteRequest(bookId, UserSession.isLoggedIn(), bought, catalogRequestUrl, new Response.Listener<Boolean>() {
                public void onResponse(Boolean response) {
                    if (response) {
                        loadCatalogForBook();
                    } else {
                        ToastUtil.showCentered(CatalogAndBookMark.this, "获取目录失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showCentered(CatalogAndBookMark.this, "获取目录失败");
                }
            });
            // Sent through the app-wide Volley queue, which delivers the listener callbacks on the
            // main thread.
            BaseApplication.getInstance().getRequestQueue().add(directoryWriteRequest);
        } else {
            // 已找到目录文件
            bookCatalog = BookCatalog.getInstance();
            final String filePath = file.getAbsolutePath();
            // Parsing and list building run off the main thread and replace catalogItems and
            // childItems with new lists; message 0 then draws the current tab.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bookCatalog.setData(filePath, bookId);
                    buildCatalogItems();
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    private void loadCatalogForBook() {
        basePath = Environment.getExternalStorageDirectory().toString() + File.separator;
        // A missing or blank book id stops here with a toast, so no path is built and no request
        // is sent.
        if (bookId == null || bookId.trim().length() == 0) {
            ToastUtil.showCentered(this, "获取目录失败");
            return;
        }

        bookDir = File.separator + bookId;

        // 判断是否已经购买
        bought = BookShelfDao.getInstance().isBookBought(UserSession.getUserId(), bookId);

        // 加载ebook目录
        if (UserSession.isLoggedIn() && bought) {
            loadCatalog(basePath + BookConfig.getBookPath() + bookDir, false);
        } else {
            loadCatalog(basePath + BookConfig.getTryPath() + bookDir, false);
        }

    }


    /**
     * 创建章和小节
     */
    private void buildCatalogItems() {

        // Flattens Volumes, Chapters and Sections. A named volume becomes a type 1 group with no
        // children, a named chapter becomes a type 2 group whose named sections are type 3
        // children, and unnamed entries are skipped.
        catalogItems = new ArrayList<CatalogItemTwo>();
        childItems = new ArrayList<List<CatalogItemTwo>>();

        // 免费预览
        int audition = 0;
        if (StringUtil2.isNotEmpty(bookCatalog.audition)) {
            audition = Integer.parseInt(bookCatalog.audition);
        }
        int volumesSize = (bookCatalog == null || bookCatalog.Volumes == null) ? 0 : bookCatalog.Volumes.size();

        for (int j = 0; j < volumesSize; j++) {

            Volume volume = bookCatalog.Volumes.get(j);
            if (StringUtil2.isNotEmpty(volume.name)) {
                CatalogItemTwo volumeItem = new CatalogItemTwo();

                volumeItem.setType(1);
                volumeItem.setName(volume.name);
                volumeItem.setLink(volume.link);
                // A volume entry is marked locked while preview count remains, and only a
                // chapter-less volume takes from the count.
                if (audition > 0 && !bought) {
                    volumeItem.setShowFree(false);
                }
                // setBuy is only ever called with true, for a bought book.
                if (bought) {
                    volumeItem.setBuy(bought);
                }

                catalogItems.add(volumeItem);
                childItems.add(new ArrayList<CatalogItemTwo>());
            }

            for (Chapter chapter : volume.Chapters) {
                if (StringUtil2.isNotEmpty(chapter.name)) {
                    CatalogItemTwo groupItem = new CatalogItemTwo();

                    groupItem.setType(2);
                    groupItem.setName(chapter.name);
                    groupItem.setLink(chapter.link);
                    groupItem.setexamAble(chapter.flag);
                    groupItem.setChapterID(chapter.id);
                    groupItem.setChapterName(chapter.name);

                    if (audition > 0 && !bought) {
                        groupItem.setShowFree(false);
                    }
                    if (bought) {
                        groupItem.setBuy(bought);
                    }
                    catalogItems.add(groupItem);

                    ArrayList<CatalogItemTwo> children = new ArrayList<CatalogItemTwo>();
                    // A linked chapter is marked free and takes one preview count before its
                    // sections are looked at.
                    if (!StringUtil2.isEmpty(groupItem.getLink()) && (audition > 0) && !bought) {
                        groupItem.setShowFree(true);
                        audition--;
                    }
                    for (Section section : chapter.Sections) {
                        if (StringUtil2.isNotEmpty(section.name)) {
                            CatalogItemTwo childItem = new CatalogItemTwo();

                            childItem.setType(3);
                            childItem.setName(section.name);
                            childItem.setLink(section.link);
                            childItem.setexamAble(section.isHasExam);
                            childItem.setChapterID(chapter.id);
                            childItem.setChapterName(chapter.name);
                            childItem.setSectionId(section.id);

                            // Unlinked sections neither become free nor use up preview count.
                            if ((audition > 0) && !bought && !StringUtil2.isEmpty(childItem.getLink())) {
                                childItem.setShowFree(true);
                                audition--;
                            }
                            if (bought) {
                                childItem.setBuy(bought);
                            }
                            children.add(childItem);
                        }
                    }

                    // Added only for named chapters, which keeps childItems aligned
                    // index-for-index with catalogItems.
                    childItems.add(children);
                }
            }

            // 卷下没有章节
            if ((volume.Chapters == null || volume.Chapters.size() == 0) && StringUtil2.isNotEmpty(volume.link)) {
                audition--;
            }
        }
    }

    private void closeWithAnimation() {
        // overridePendingTransition is called right after finish so the closing transition uses
        // these animations.
        finish();
        overridePendingTransition(R.anim.activity_anim, R.anim.out_to_left);
    }

    /**
     * 展示目录
     */
    private void showCatalog() {
        bookMarkList.setVisibility(View.GONE);
        setTabState(0);
        // Either list being null or empty shows the empty view and leaves the catalog list as it
        // was.
        if (catalogItems == null || catalogItems.size() <= 0 || childItems == null || childItems.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            catalogList.setVisibility(View.VISIBLE);
            // First display creates the adapter; a stale adapter is replaced and reattached, and
            // otherwise the existing one gets new data (and a theme refresh if needed) without
            // reattaching.
            if (catalogAdapter == null) {
                catalogAdapter = new CatalogAdapter2(this, catalogItems, childItems, bookId);
            } else {
                if (adapterStale) {
                    catalogAdapter = new CatalogAdapter2(this, catalogItems, childItems, bookId);
                    adapterStale = false;
                } else {
                    if (dataChanged) {
                        catalogAdapter.refreshTheme();
                        dataChanged = false;
                    }
                    catalogAdapter.setData(catalogItems, childItems);
                    // This early return keeps the list's current scroll instead of jumping to
                    // catalogScrollPosition.
                    return;
                }
            }
            catalogList.setAdapter(catalogAdapter);
            // Restores the saved scroll only after a newly attached adapter.
            catalogList.setSelection(catalogScrollPosition);

        }

    }

    /**
     * 展示书签
     */
    private void showBookmarks() {
        // Each visit reloads bookmarks from the database and builds a new BookmarkAdapter.
        setTabState(1);

        catalogList.setVisibility(View.GONE);
        bookMarkList.setVisibility(View.VISIBLE);
        loadBookmarks();
        if (bookmarks == null || bookmarks.size() == 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Once set as the list's empty view, the ListView itself shows or hides emptyView
        // according to whether the adapter is empty.
        bookMarkList.setEmptyView(emptyView);
        bookMarkAdapter = new BookmarkAdapter(bookmarks);
        bookMarkAdapter.setDeleteListener(new BookmarkAdapter.OnBookmarkDeleteListener() {

            @Override
            public void onDelete(int position) {
                // The bookmark is first marked deleted in the database, then its adapter state and
                // list entry are removed at the same position, and the list is redrawn.
                BookDao.getInstance().markBookmarkDeleted(bookmarks.get(position));
                bookMarkAdapter.removeState(position);
                bookmarks.remove(position);
                bookMarkAdapter.notifyDataSetChanged();
                if (bookmarks == null || bookmarks.size() == 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
        bookMarkList.setAdapter(bookMarkAdapter);

    }

    /**
     * 加载书签记录
     */
    private void loadBookmarks() {
        // Looks bookmarks up by the reader's static bookId and the current user id, not by this
        // activity's bookId field.
        bookmarks = BookDao.getInstance().getBookmarks(UserSession.getUserId(), ReadActivity.bookId);

    }

    /**
     * 查找书籍目录文件
     */
    public File findCatalogFile(String path) {
        // Depth-first search that returns the first file whose lowercased name equals
        // BookConfig.getListFileName(). A subdirectory is searched fully before later entries of
        // the same listing, and listFiles gives null for a path that is not a readable directory,
        // which yields null.
        File dir = new File(path);
        File[] listFile = dir.listFiles();
        File catalogFile = null;
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    catalogFile = findCatalogFile(listFile[i].getAbsolutePath());
                    if (catalogFile != null) {
                        break;
                    }
                } else {
                    String fileName = listFile[i].getName().toLowerCase();
                    if (BookConfig.getListFileName().equals(fileName)) {
                        String catalogPath = listFile[i].getAbsolutePath();
                        catalogFile = new File(catalogPath);

                        break;
                    }
                }
            }
        }
        return catalogFile;
    }

    /**
     * 购买未购买章节的对话框
     */
    public void showBuyDialog() {
        // The buy button checks buyManager for null because the dismiss listener clears it.
        buyManager = new EbookUtils<CatalogAndBookMark>(this);
        TextView cancel, buyBtn;
        AlertDialog.Builder buyAlertDialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.ebook_hint_buy_layout, null);

        cancel = (TextView) view.findViewById(R.id.hint_buy_tv_cancel);
        buyBtn = (TextView) view.findViewById(R.id.hint_buy_tv_buy);
        buyAlertDialog.setView(view);
        final AlertDialog dialog = buyAlertDialog.create();

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });

        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLoggedIn()) {
                    if (buyManager != null) {
                        // The cart entry is built from the reader's static bookId parsed as an
                        // int, and purchaseIndex is passed as a string.
                        HashMap packageInfo = buyManager.buildCartItem(Integer.parseInt(ReadActivity.bookId));
                        buyManager.addToCart(packageInfo, CatalogAndBookMark.this, String.valueOf(purchaseIndex), 1);
                        dialog.dismiss();
                    }
                } else {
                    // A user who is not logged in is sent to login, and the dialog stays open.
                    EbookUtils.launchLogin(CatalogAndBookMark.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                buyManager = null;
            }
        });
        // Zero spacing around the custom view replaces the dialog's default padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_read_catalog_two);
    }

    @Override
    protected void findViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_lay);
        catalogList = (ExpandableListView) findViewById(R.id.catalog_list);
        catalogTabLayout = (RelativeLayout) findViewById(R.id.rl_my_catalog);
        bookMarkTabLayout = (RelativeLayout) findViewById(R.id.rl_all_bookMark);
        titleBar = (RelativeLayout) findViewById(R.id.header_title_bar);
        catalogTab = (TextView) findViewById(R.id.tv_catalog);
        bookMarkTab = (TextView) findViewById(R.id.tv_bookMark);
        catalogIndicator = findViewById(R.id.v_my_catalog);
        bookMarkIndicator = findViewById(R.id.v_all_bookMark);
        emptyView = (RelativeLayout) findViewById(R.id.book_empty_view);

        // Tab labels are set here in code, not taken from the layout.
        catalogTab.setText("目录");
        bookMarkTab.setText("书签");

        backButton = (ImageView) findViewById(R.id.catalog_back);
        backButton.setOnClickListener(backClickListener);

        bookMarkList = (ListView) findViewById(R.id.mark_list);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {
        catalogList.setOnChildClickListener(childClickListener);
        catalogList.setOnGroupExpandListener(groupExpandListener);
        catalogList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saving only at SCROLL_STATE_IDLE records where the list came to rest, not each
                // frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    catalogScrollPosition = catalogList.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Group clicks are toggled by hand, expanding without animation; returning true stops the
        // list's own toggle from running as well. Expanding still fires groupExpandListener.
        catalogList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });

        bookMarkTabLayout.setOnClickListener(tabClickListener);
        catalogTabLayout.setOnClickListener(tabClickListener);

        bookMarkList.setOnItemClickListener(bookMarkClickListener);
        // A long press marks the row checked in the adapter and shows its delete view, and returns
        // false so the press stays unconsumed.
        bookMarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                bookMarkAdapter.markChecked(position);
                View delete = view.findViewById(R.id.delete);
                delete.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }

    /**
     * Records tabIndex before drawing, so later handler redraws keep the tab the user picked.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            switch (v.getId()) {
                // 目录初始化
                case R.id.rl_my_catalog:
                    tabIndex = 0;
                    showCatalog();
                    break;

                // 书签初始化
                case R.id.rl_all_bookMark:
                    tabIndex = 1;
                    showBookmarks();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // bookId may be null, which loadCatalogForBook turns into a toast; bookPrice falls back to
        // 0.0.
        bookId = getIntent().getStringExtra("bookId");
        bookPrice = getIntent().getDoubleExtra("bookPrice", 0.0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns result code 1 makes the catalog load again, purchase
        // check included.
        if (resultCode == 1) {
            loadCatalogForBook();
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loading paths finish asynchronously and post to handler, so displayMode and
        // nightMode below are set before any tab is drawn.
        loadCatalogForBook();
        displayMode = ReadSettings.getInstance().getReadTheme();
        nightMode = ReadSettings.getInstance().isNightModel();
        // Registers the getMsg subscriber, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Compares current night mode with the value stored at onCreate or at the last theme
        // change.
        dataChanged = ReadSettings.getInstance().isNightModel() != nightMode;
        boolean bought_new = BookShelfDao.getInstance().isBookBought(UserSession.getUserId(), bookId);
        // A purchase change updates the shared reader flag, marks the adapter stale and reloads
        // the catalog, so free and bought markings are rebuilt.
        if (bought != bought_new) {
            bought = bought_new;
            ReadActivity.isBought = bought_new;
            adapterStale = true;
            loadCatalogForBook();
        } else {
            // A theme-only change reuses the current lists: nightMode is updated first so
            // setTabState picks the new colors, then message 0 redraws with a fresh adapter.
            if (dataChanged){
                adapterStale = true;
                nightMode = ReadSettings.getInstance().isNightModel();
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
