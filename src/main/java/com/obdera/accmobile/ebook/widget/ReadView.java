/*
 * An e-book page view that keeps the current section and page in two static indices and three page
 * slots, PageBitmap 1, 2 and 3, holding the previous, current and next pages. In onTouchEvent, a
 * horizontal drag past the touch slop starts a turn. The turn plays in one of three modes: a slide
 * driven by stepScroll through handler messages, a curl driven by PageCurlAnimator and
 * computeScroll, or an immediate turn on release. A finished turn calls nextPage or previousPage,
 * which update the indices through setHtmlIndex and then setPageIndex; setPageIndex rotates the
 * slots so rendered bitmaps are reused. The view also toggles bookmarks on the visible page, saves
 * the reading position, and opens or downloads tapped images. When an image download finishes,
 * onResult re-renders the slot that shows it.
 */
package com.obdera.accmobile.ebook.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.ebook.anim.PageCurlAnimator;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.ReadPositionDao;
import com.obdera.accmobile.ebook.sync.FileDownloadQueue;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.PageBitmap;
import com.obdera.accmobile.ebook.entity.PageRead;
import com.obdera.accmobile.ebook.entity.PageWordRect;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.entity.ReadActionCruHTML;
import com.obdera.accmobile.ebook.entity.Section;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.layout.ImageElement;
import com.obdera.accmobile.ebook.layout.TextElement;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.exam.newexam.util.ImageZoomAct;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 电子书阅读视图，负责翻页动画与触摸处理
 */
@SuppressLint("NewApi")
public class ReadView extends View implements GestureDetector.OnGestureListener, FileDownloadQueue.ResultCallback {

    /**
     * Receives centre taps and section-edge events; nextPage, previousPage and the paywall
     * branches of onTouchEvent call it without a null check, so setReadViewActionListener has to
     * run before the first page turn.
     */
    PageTurnListener actionListener;
    /**
     * A Handler built without a Looper binds to the thread that constructs the view, so these
     * messages run on that thread; what 1506 does is set by stepScroll, and 1517 and 1518 only
     * show the first-page and last-page toasts.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // stepScroll re-sends 1506 at the end of each step, so one message per step keeps the
            // slide going until the turn is committed.
            if (msg.what == 1506) {
                stepScroll();
                return;
            } else if (msg.what == 1517) {
                // Posted with a 300 ms delay when a backward drag finds no page in slot 1; because
                // the sender removes any pending copy first, repeated moves in one drag give one
                // toast.
                ToastUtil.showToast(getContext(), "已经是第一页", Toast.LENGTH_SHORT);
                return;
            } else if (msg.what == 1518) {
                ToastUtil.showToast(getContext(), "已经是最后一页", Toast.LENGTH_SHORT);
                return;
            } else
                return;
        }
    };
    /**
     * Cache of "pid:offset" bookmark strings for the current section, filled lazily by
     * getBookMarkPids; it is set to null whenever the section changes or a bookmark is added or
     * removed, so updateSelection reloads it from the database.
     */
    public List<String> bookMarkPids;
    /**
     * When set, isReady defers to it; when null the view reports itself ready.
     */
    PageChecker pageChecker;
    @Deprecated
    public static boolean pendingRefresh;
    /**
     * Static so getPageIndex and getHtmlIndex can be read without an instance; setPageIndex is the
     * only writer of pageIndex, and the value is shared by every ReadView in the process.
     */
    private static int pageIndex;
    private static int htmlIndex;
    /**
     * Horizontal drag distance of the turn in progress: positive means dragging right toward the
     * previous page, negative toward the next page, and 0 means no turn, which is what onDraw,
     * stepScroll and onTouchEvent branch on.
     */
    public int scrollOffset = 0;
    /**
     * Semicolon-terminated list such as "tag:12;tag:40;" of the bookmarks that fall on the visible
     * page, built by updateSelection; when non-empty, addBookmark deletes these instead of adding
     * one.
     */
    public String selection = "";
    /**
     * False while the curl scroller is still moving; onDraw draws the resting page bitmap only
     * when this is true and no offset is pending.
     */
    boolean scrollFinished = true;
    private Context context;
    private int downX;
    private int downY;
    /**
     * Measured in dp and multiplied by Settings.density wherever it is compared, so with density 3
     * a finger must move 30 px before a drag starts or a tap is ruled out.
     */
    private int touchSlopDp = 10;
    /**
     * Largest distance from the down point reached in the current gesture, reset on ACTION_DOWN;
     * it separates taps from drags and decides whether a long press counts.
     */
    private int maxMoveX = 0;
    private int maxMoveY = 0;
    /**
     * Set after a move has already turned the page or raised the section-edge callback; the rest
     * of that gesture's MOVE and UP events are then swallowed so the same swipe is not handled
     * twice.
     */
    private boolean ignoreTouch = false;
    /**
     * Overwritten from ReadSettings in init; 1 slides one bitmap over another in drawPage, 2 hands
     * drawing to the curl helper, and any other value turns the page on release with no animation.
     */
    private int animType = 2;
    private Paint paint;
    private PageCurlAnimator animHelper;
    private GestureDetector gestureDetector;
    private boolean longPressed = false;
    /**
     * Slot bitmaps captured when a drag starts; drawPage draws currentBitmap fixed and moves
     * nextBitmap, so a forward drag moves the current page (slot 2) off over slot 3, and a
     * backward drag moves slot 1 in over slot 2.
     */
    private Bitmap nextBitmap;
    private Bitmap currentBitmap;
    /**
     * Offset that last caused a redraw in slide mode, so a MOVE that leaves the offset unchanged
     * does not invalidate again.
     */
    private int lastOffset = 0;

    /**
     * Each constructor stores the context and a Paint before init, because init builds the
     * GestureDetector from the context field.
     */
    public ReadView(Context context) {
        super(context);
        this.context = context;
        this.paint = new Paint();
        init();
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        init();
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.paint = new Paint();
        init();
    }

    /**
     * Called from onDraw only while scrollOffset is non-zero; the parameter shadows the field, so
     * the shift below changes only the drawing position.
     */
    private void drawPage(Canvas canvas, int scrollOffset) {
        // A backward drag is drawn from the left edge: with width 1080 and offset 100 the local
        // offset becomes -980, so slot 1 shows its rightmost 100 px, while a forward offset of
        // -100 is used as it is and slides the current page 100 px left.
        if (scrollOffset > 0)
            scrollOffset -= Settings.deviceWidth;
        if (animType == 1) {
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(currentBitmap, 0, 0, new Paint());
            }
            if (nextBitmap != null && !nextBitmap.isRecycled()) {
                canvas.drawBitmap(nextBitmap, scrollOffset, 0, new Paint());
            }
        } else if (animType == 2) {
            // The curl helper draws from the bitmaps given in setBitmaps and from the touchPoint
            // that onTouchEvent and computeScroll keep updating.
            animHelper.drawCurl(canvas);
        }
    }

    /**
     * A null element shows the server-error toast; otherwise the download waits for the network
     * check and the storage permission grant, then queues the file under a tag that onResult later
     * matches against page ranges.
     */
    private void downloadImage(final ImageElement element) {
        if (element == null) {
            ToastUtil.showShort(getContext(), R.string.server_error);
            return;
        }

        if (!DownloadCenter.getInstance().checkNetworkForDownload(getContext())) {
            return;
        }

        // The cast needs the view to be hosted directly by an Activity context.
        PermissionDialogs.requestPermissions((Activity) getContext(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ToastUtil.showShort(getContext(), R.string.download_image_start_downloading);
                        // The tag uses the same "sectionIndex-labelTag" form that onResult builds
                        // for page starts, which is what lets a finished download find its page.
                        String tag = htmlIndex + "-" + element.tag;
                        // For an imagePath like "../images/a.png" the relative part becomes
                        // "images/a.png"; it is appended to the server label for the URL and to
                        // the book folder for the save path.
                        String filePath = element.imagePath.replace("../", "");
                        String savePath = (ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
                                + "/" + ReadActivity.bookId + "/" + filePath;
                        FileDownloadQueue.getInstance().enqueue(tag, element.label + filePath, savePath);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShort(getContext(), R.string.request_storage_fail);
                    }
                }, getContext().getString(R.string.request_storage_title_hint),
                getContext().getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * 点击处有可响应的内容时返回true：点在图片上时，已下载的图片打开查看，未下载的进行下载。没有可响应的内容时返回false
     *
     * @param actionOnClick 点击处的响应内容
     */
    private boolean handleImageClick(SparseArray<Object> actionOnClick, int y) {
        // An empty hit result means nothing actionable was tapped, so the caller falls back to the
        // centre-tap callback.
        if (actionOnClick.size() == 0)
            return false;

        // Key 5 of the hit result holds the tapped image element, if any.
        Object objStuct = actionOnClick.get(5);
        if (objStuct != null && objStuct instanceof ImageElement) {
            // 获取存储的图片路径和图片id
            ImageElement img = (ImageElement) objStuct;
            // An image with a missing or very short path is still reported as handled, which
            // suppresses the centre tap without opening anything.
            if (img == null || !StringUtil2.isNotEmpty(img.imagePath) || img.imagePath.length() <= 3) {
                return true;
            }

            if (img.loaded) {
                // substring(2) keeps the path from its third character, so "../images/a.png"
                // becomes "/images/a.png" after the book id, the same file downloadImage writes to
                // "bookId/images/a.png".
                String url = (ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
                        + "/" + ReadActivity.bookId + img.imagePath.substring(2);
                Intent intent = new Intent(getContext(), ImageZoomAct.class);
                intent.putExtra("path", url);
                context.startActivity(intent);
            } else {
                downloadImage(img);
            }
            return true;
        }
        // Any non-empty hit result counts as handled even without an image, so tapping other
        // actionable content never raises onCenterTap.
        return true;
    }

    /**
     * A negative section index is clamped to 0 and written back, so later readers see the clamped
     * value too.
     */
    public static int getHtmlIndex() {
        if (htmlIndex < 0)
            htmlIndex = 0;
        return htmlIndex;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    private String getUid() {
        return UserSession.getUid();
    }

    /**
     * Forces software rendering on API 11 and later, registers this view for image-download
     * results, and reads the turn mode before the curl helper and gesture detector are created.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        FileDownloadQueue.getInstance().setCallback(this);
        animType = ReadSettings.getInstance().getModelOfTurnPage();
        scrollOffset = 0;
        animHelper = new PageCurlAnimator(getContext());
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Advances one page; setHtmlIndex always runs before setPageIndex because setPageIndex reads
     * htmlIndex to choose the neighbour sections and the slot rotation.
     */
    public void nextPage() {
        if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY) {
            // With 5 pages and pageIndex 4, 5 - 1 > 4 fails, so the turn moves on to the next
            // section rather than to page 5.
            int self_pageCount = BookCatalog.getInstance().getAllSection().get(htmlIndex)
                    .pageReads.size();
            int self_Index = pageIndex;
            if (self_pageCount - 1 > self_Index) {
                selection = "";
                setPageIndex(self_Index + 1);
            } else if ((BookCatalog.getInstance().getAllSection().size() - 1 <= htmlIndex)
                    || (BookCatalog.getInstance().getAllSection().get(htmlIndex).pageReads.size() <= 0)) {
                // On the last section, or a section with no pages, the method returns before
                // notifying the listener, so no turn is reported.
                return;
            } else {
                selection = "";
                bookMarkPids = null;
                setHtmlIndex(htmlIndex + 1);
                setPageIndex(0);
                // On a section change the cached bookmark list and selection are dropped, and the
                // new section's labels are cleared through BookCatalog.
                BookCatalog.getInstance().clearSectionLabels(htmlIndex);
            }
        } else {
            // When slot 3 is not ready, the turn goes straight to the first page of the following
            // section without checking the page count.
            selection = "";
            bookMarkPids = null;
            setHtmlIndex(htmlIndex + 1);
            setPageIndex(0);
            BookCatalog.getInstance().clearSectionLabels(htmlIndex);
        }
        // Every turn that reaches here is reported with false, which the listener receives for a
        // completed turn rather than a blocked one.
        actionListener.onSectionEdge(false);
    }

    /**
     * Download results are moved onto the view's thread with post, because they re-render slots
     * and invalidate the view.
     */
    @Override
    public void onResult(final boolean success, final String tag) {
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    String startTag1 = null;
                    String startTag2 = null;
                    String startTag3 = null;
                    String endTag3 = null;
                    try {
                        // Each slot's first label index comes from its page's BasicLabelsIndex;
                        // slot 3's range ends at the next page's first label, or at the section's
                        // last label when slot 3 shows the last page.
                        int startBasicLabelsIndex1 = BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(1).htmlIndex).pageReads
                                .get(PageBitmap.getInstance(1).pageIndex).BasicLabelsIndex;
                        int startBasicLabelsIndex2 = BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(2).htmlIndex).pageReads
                                .get(PageBitmap.getInstance(2).pageIndex).BasicLabelsIndex;
                        int startBasicLabelsIndex3 = BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).pageReads
                                .get(PageBitmap.getInstance(3).pageIndex).BasicLabelsIndex;
                        int endBasicLabelsIndex3 = BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).pageReads.size() > PageBitmap
                                .getInstance(3).pageIndex + 1 ? BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).pageReads
                                .get(PageBitmap.getInstance(3).pageIndex + 1).BasicLabelsIndex : BookCatalog
                                .getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).cruLabels.size() - 1;
                        // Tags take the form "sectionIndex-labelTag" to match the tag
                        // downloadImage queued, so they compare directly with the downloaded tag.
                        startTag1 = PageBitmap.getInstance(1).htmlIndex
                                + "-"
                                + BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(1).htmlIndex).cruLabels
                                .get(startBasicLabelsIndex1).tag;
                        startTag2 = PageBitmap.getInstance(2).htmlIndex
                                + "-"
                                + BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(2).htmlIndex).cruLabels
                                .get(startBasicLabelsIndex2).tag;
                        startTag3 = PageBitmap.getInstance(3).htmlIndex
                                + "-"
                                + BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).cruLabels
                                .get(startBasicLabelsIndex3).tag;
                        endTag3 = PageBitmap.getInstance(3).htmlIndex
                                + "-"
                                + BookCatalog.getInstance().getAllSection()
                                .get(PageBitmap.getInstance(3).htmlIndex).cruLabels
                                .get(endBasicLabelsIndex3).tag;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (StringUtil2.isNotEmpty(startTag1) && StringUtil2.isNotEmpty(startTag2)
                            && StringUtil2.isNotEmpty(startTag3)) {
                        PageBitmap pageView;
                        // The three slots cover the ranges [start1, start2), [start2, start3) and
                        // [start3, end3), which assumes the slots hold consecutive pages; a tag
                        // outside all three ranges refreshes nothing.
                        if (ReadActionCruHTML.compareTo(tag, startTag1) >= 0
                                && ReadActionCruHTML.compareTo(tag, startTag2) < 0) {
                            pageView = PageBitmap.getInstance(1);
                        } else if (ReadActionCruHTML.compareTo(tag, startTag2) >= 0
                                && ReadActionCruHTML.compareTo(tag, startTag3) < 0) {
                            pageView = PageBitmap.getInstance(2);
                        } else if (ReadActionCruHTML.compareTo(tag, startTag3) >= 0
                                && ReadActionCruHTML.compareTo(tag, endTag3) < 0) {
                            pageView = PageBitmap.getInstance(3);
                        } else {
                            return;
                        }
                        // Only the matching slot is re-rendered, so the downloaded image appears
                        // without rebuilding the neighbour pages.
                        pageView.refreshBitmap(getContext());
                        invalidate();
                    } else {
                        return;
                    }
                } else {
                    // A failed download only shows the "image fetch failed" toast and leaves every
                    // slot as it is.
                    ToastUtil.showToast(getContext(), "图片获取失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Mirror of nextPage: it steps back one page, or to the last page of the previous section, and
     * returns without notifying when already on the first page of the first section.
     */
    public void previousPage() {
        if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY) {
            int self_Index = pageIndex;
            if (self_Index > 0) {
                selection = "";
                setPageIndex(self_Index - 1);
            } else if (htmlIndex > 0) {
                // The check reads the page count of the section being left; the section is changed
                // only when that count is above zero.
                if (BookCatalog.getInstance().getAllSection().get(htmlIndex).pageReads.size() > 0) {
                    selection = "";
                    bookMarkPids = null;
                    setHtmlIndex(htmlIndex - 1);
                    // This runs after setHtmlIndex, so htmlIndex already names the previous
                    // section; if that section has 7 pages, the view opens on page 6, and
                    // getPageReads may lay out the pages if they are not yet known.
                    setPageIndex(BookCatalog.getInstance().getAllSection()
                            .get(htmlIndex).getPageReads(getContext()).size() - 1);
                    BookCatalog.getInstance().clearSectionLabels(htmlIndex);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // When slot 1 is not ready, the view goes to page 0 of the previous section, and
            // setHtmlIndex clamps a result of -1 to 0.
            selection = "";
            bookMarkPids = null;
            setHtmlIndex(htmlIndex - 1);
            setPageIndex(0);
            BookCatalog.getInstance().clearSectionLabels(htmlIndex);
        }
        actionListener.onSectionEdge(false);
    }

    /**
     * The reading position is saved first because it reads the section and page indices, before
     * the bitmaps are recycled and pending downloads are cleared.
     */
    public void release() {
        saveProgress();
        PageBitmap.recyleAll();
        FileDownloadQueue.getInstance().clear();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (animHelper.scroller.computeScrollOffset()) {
            // A forward target stops within the slop of its end, so with finalX -1080 and density
            // 3 the curl stops once currX is at most -1050; a backward target stops within 1 px.
            if ((animHelper.scroller.getFinalX() < 0 && animHelper.scroller.getFinalX()
                    + Settings.density * touchSlopDp >= animHelper.scroller.getCurrX())
                    || (animHelper.scroller.getFinalX() > 0 && animHelper.scroller
                    .getFinalX() - 1 <= animHelper.scroller.getCurrX())) {
                animHelper.scroller.abortAnimation();
                scrollFinished = true;
                // The page changes only when the drag direction and the scroller's final direction
                // agree, so a curl released back toward its start ends with no turn.
                if (scrollOffset > 0 && animHelper.scroller.getFinalX() > 0) {
                    previousPage();
                } else if (scrollOffset < 0 && animHelper.scroller.getFinalX() < 0) {
                    nextPage();
                }
                scrollOffset = lastOffset = 0;
            } else {
                scrollFinished = false;
                float x = animHelper.scroller.getCurrX();
                float y = animHelper.scroller.getCurrY() + 0.01f;
                animHelper.touchPoint.x = x;
                animHelper.touchPoint.y = y;
            }
            // Requesting another frame keeps computeScroll being called until the scroller is
            // done.
            postInvalidate();
        } else if (!scrollFinished) {
            scrollFinished = true;
        }
    }

    public void notifyRefresh() {
        if (ReadView.pendingRefresh) {
        }
    }

    public void onPause() {
    }

    /** 取消当前选择（本页选中的书签） */
    public void cancelSelection() {
        selection = "";
    }

    public void resetRefresh() {
        ReadView.pendingRefresh = false;
    }

    /**
     * Every index and list is bounds-checked first, so a call with a cleared catalogue or
     * out-of-range indices saves nothing instead of throwing.
     */
    public void saveProgress() {
        if ((htmlIndex >= 0)
                && (pageIndex >= 0)
                && (BookCatalog.getInstance().getAllSection() != null)
                && (BookCatalog.getInstance().getAllSection().size() > htmlIndex)
                && (BookCatalog.getInstance().getAllSection().get(htmlIndex).pageReads != null)
                && (BookCatalog.getInstance().getAllSection().get(htmlIndex).pageReads.size() > pageIndex)) {
            String progress = BookCatalog.getInstance().getProgress(getContext(), htmlIndex, pageIndex);
            // The position is stored as the section index plus the page's first label index as
            // text, together with the progress string from BookCatalog.
            ReadPositionDao.getInstance().saveReadPosition(getUid(), ReadActivity.bookId,
                    htmlIndex,
                    "" + BookCatalog.getInstance().getAllSection().get(htmlIndex).pageReads.get(pageIndex).BasicLabelsIndex,
                    progress);
        }
    }

    /**
     * Replaces the cache with the section's "pid:offset" entries, the form that updateSelection
     * splits on ':'.
     */
    public void getBookMarkPids() {
        // 根据用户id，书籍id，htmlIndex；去数据库取出当前章节所有的标签：
        bookMarkPids = BookDao.getInstance()
                .getBookmarkPids(getUid(), ReadActivity.bookId, htmlIndex);
    }

    /**
     * Toggles a bookmark for the visible page: with no selection it stores a new bookmark at the
     * page start, otherwise it deletes the bookmarks listed in the selection; either way the
     * cached list is dropped afterwards.
     */
    public void addBookmark() {
        List<PageRead> pageReads = null;
        List<ElementDrawer> cruLabels = null;
        try {
            pageReads = BookCatalog.getInstance().getAllSection().get(htmlIndex)
                    .getPageReads(getContext());
            cruLabels = BookCatalog.getInstance().getAllSection().get(htmlIndex)
                    .getCruLabels(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Label and page lists are loaded through getPageReads and getCruLabels, so a section not
        // yet laid out is prepared here; a load failure leaves them null and nothing is saved.
        if (pageReads == null || pageReads.size() == 0 || cruLabels == null
                || cruLabels.size() == 0)
            return;
        if (pageIndex < 0 || pageIndex >= pageReads.size()) {
            return;
        }
        if (!StringUtil2.isNotEmpty(selection)) {

            // BasicLabelsIndex is the first label drawn on the page, and textIndex is the
            // character offset inside that label where the page begins.
            int BasicLabelsIndex = BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).pageReads.get(pageIndex).BasicLabelsIndex;
            int textIndex = BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).pageReads.get(pageIndex).textIndex;

            Bookmark bookmark = new Bookmark();
            bookmark.setBookId(ReadActivity.bookId);
            bookmark.setProgressStr(BookCatalog.getInstance().getProgress(getContext(), htmlIndex, pageIndex));
            bookmark.piece_id = BookCatalog.getInstance().getAllSection().get(htmlIndex).getPiece_id();
            bookmark.chapter_id = BookCatalog.getInstance().getAllSection().get(htmlIndex).chapterId;
            bookmark.section_id = BookCatalog.getInstance().getAllSection().get(htmlIndex).id;

            // 从本页起始标签开始找第一个有内容的标签作为书签摘要，书签定位到该标签
            for (; BasicLabelsIndex < BookCatalog.getInstance()
                    .getAllSection().get(htmlIndex).cruLabels.size(); BasicLabelsIndex++) {
                String text = "";
                // count 0 marks a text label, 1 an image and 2 a table; labels that are blank text
                // or of any other kind are skipped.
                if (BookCatalog.getInstance().getAllSection().get(htmlIndex).getCruLabels(getContext())
                        .get(BasicLabelsIndex).count == 0) {
                    String text0 = ((TextElement) BookCatalog.getInstance()
                            .getAllSection().get(htmlIndex).getCruLabels(getContext()).get(BasicLabelsIndex)).text;
                    if (!StringUtil2.isNotEmpty(text0.trim()))
                        continue;

                    int length = text0.length();
                    // The summary is at most 50 characters from textIndex: a 200-character label
                    // with textIndex 30 gives characters 30 to 79, and a 60-character one gives
                    // characters 30 to the end.
                    if (length > (textIndex + 50)) {
                        text = text0.substring(textIndex, textIndex + 50);
                    } else {
                        text = text0.substring(textIndex);
                    }
                } else if (BookCatalog.getInstance().getAllSection().get(htmlIndex)
                        .getCruLabels(getContext()).get(BasicLabelsIndex).count == 1) {
                    text = "图片";
                } else if (BookCatalog.getInstance().getAllSection().get(htmlIndex)
                        .getCruLabels(getContext()).get(BasicLabelsIndex).count == 2) {
                    text = "表格";
                } else {
                    continue;
                }
                bookmark.setContent(text);
                break;
            }
            // The creation time is stored with minute precision.
            bookmark.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            // The position key is "labelTag:textIndex", the same form updateSelection parses, so a
            // new bookmark is found again on this page.
            bookmark.setPidAndOffset(BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).getCruLabels(getContext()).get(BasicLabelsIndex).tag + ":" + textIndex);
            bookmark.setSectionIndex(htmlIndex);
            bookmark.setUid(getUid());
            // Each bookmark gets a random id and starts marked as not yet synced.
            bookmark.markId = UUID.randomUUID().toString();
            bookmark.isSyncs = ReadAction.NO_SYNCS;
            BookDao.getInstance().insertBookmark(bookmark);
        } else {
            // The whole selection string is passed to the DAO and cleared, so the next
            // updateSelection rebuilds it from the database.
            BookDao.getInstance().deleteBookmarksBySection(getUid(), ReadActivity.bookId, htmlIndex, selection);
            selection = "";
        }
        bookMarkPids = null;
    }

    /**
     * 更新选择
     *
     * @return 该页是否存在选择的内容
     */
    public boolean updateSelection() {
        // Returns whether any bookmark falls on the visible page and collects those bookmarks into
        // selection; an existing selection is returned as it is, so repeated calls do not add
        // entries twice.
        List<PageRead> pageReads = null;
        List<ElementDrawer> cruLabels = null;
        try {
            pageReads = BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).getPageReads(getContext());
            cruLabels = BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).getCruLabels(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pageReads == null || pageReads.size() == 0 || cruLabels == null
                || cruLabels.size() == 0)
            return false;
        if (pageIndex < 0 || pageIndex >= pageReads.size()) {
            return false;
        }
        if (StringUtil2.isNotEmpty(selection))
            return true;
        else {
            // The cache is loaded here only if a section change or a bookmark edit has dropped it.
            if (bookMarkPids == null) {
                getBookMarkPids();
            }

            int self_Index = BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).pageReads.get(pageIndex).BasicLabelsIndex;

            // -1 means the page is the last of its section, so bookmarks have no upper limit.
            int nextPage_Index = -1;
            if (BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).pageReads.size() > pageIndex + 1) {
                nextPage_Index = BookCatalog.getInstance().getAllSection()
                        .get(htmlIndex).pageReads.get(pageIndex + 1).BasicLabelsIndex;
            }

            // A bookmark is on the page if it is at or after (start tag, start textIndex) and
            // before (next start tag, next textIndex); for tags ordered A < B < C with the page
            // from A:40 to C:10, A:50, B:0 and C:5 match, while A:20 and C:12 do not.
            for (String pidAndOffset : bookMarkPids) {
                int offset;
                // An entry without ':' or with a non-numeric offset throws inside this try and is
                // skipped, so the other entries are still checked.
                try {
                    String pid = pidAndOffset.split(":")[0];
                    offset = Integer.parseInt(pidAndOffset.split(":")[1]);
                    if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                            .get(htmlIndex).getCruLabels(getContext()).get(self_Index).tag) == 0) {
                        if (offset < BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).pageReads.get(pageIndex).textIndex) {
                            continue;
                        } else if (nextPage_Index == -1) {
                            selection += (pidAndOffset + ";");

                        } else if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).getCruLabels(getContext()).get(nextPage_Index).tag) < 0) {
                            selection += (pidAndOffset + ";");
                        } else if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).getCruLabels(getContext()).get(nextPage_Index).tag) == 0) {
                            if (offset < BookCatalog.getInstance().getAllSection()
                                    .get(htmlIndex).pageReads.get(pageIndex + 1).textIndex) {
                                selection += (pidAndOffset + ";");
                            }
                        }
                    } else if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                            .get(htmlIndex).getCruLabels(getContext()).get(self_Index).tag) > 0) {

                        if (nextPage_Index == -1) {
                            selection += (pidAndOffset + ";");
                        } else if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).getCruLabels(getContext()).get(nextPage_Index).tag) < 0) {
                            selection += (pidAndOffset + ";");
                        } else if (ReadActionCruHTML.compareTo(pid, BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).getCruLabels(getContext()).get(nextPage_Index).tag) == 0) {
                            if (offset < BookCatalog.getInstance().getAllSection()
                                    .get(htmlIndex).pageReads.get(pageIndex + 1).textIndex) {
                                selection += (pidAndOffset + ";");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return StringUtil2.isNotEmpty(selection);
        }
    }

    /**
     * Rebuilds all three slots from nothing for the current indices, recycling bitmaps and
     * clearing word hit-areas, so nothing from earlier pages is reused.
     */
    public void prepareBitmaps() {
        PageBitmap.recyleAll();
        PageWordRect.clearAllData();
        // Slot 1 shares the current section's action data unless the page is the first of a later
        // section; slot 3 shares it unless the page is the last of a section that is not the final
        // one.
        if (ReadView.pageIndex != 0 || getHtmlIndex() <= 0) {
            ReadActionCruHTML.getInstance(1).copy(ReadActionCruHTML.getInstance(2));
        }
        if (ReadView.pageIndex != BookCatalog.getInstance().getAllSection()
                .get(htmlIndex).getPageReads(getContext()).size() - 1 || getHtmlIndex() >= BookCatalog.getInstance().getAllSection().size() - 1) {
            ReadActionCruHTML.getInstance(3).copy(ReadActionCruHTML.getInstance(2));
        }
        // Every slot is given the same current indices and no bitmap to reuse, so each renders
        // from scratch.
        PageBitmap.getInstance(2).setIndex(getContext(), htmlIndex, pageIndex, null, null);
        PageBitmap.getInstance(1).setIndex(getContext(), htmlIndex, pageIndex, null, null);
        PageBitmap.getInstance(3).setIndex(getContext(), htmlIndex, pageIndex, null, null);
    }

    /**
     * One slide-mode step: it moves the offset by an eighth of the width away from centre, snaps
     * to full width once within one step, and commits the turn on the next call; callers only
     * start it with a non-zero offset, since 0 would reach the commit branch and call nextPage.
     */
    public void stepScroll() {
        int step = Settings.deviceWidth / 8;
        // With width 1080 the step is 135, so a release at -300 goes -435, -570, -705, -840, -975,
        // then snaps to -1080, and the next message calls nextPage.
        if (scrollOffset > 0 && scrollOffset < Settings.deviceWidth - step)
            scrollOffset += step;
        else if (scrollOffset < 0 && scrollOffset > step - Settings.deviceWidth)
            scrollOffset -= step;
        else if (scrollOffset >= Settings.deviceWidth - step
                && scrollOffset < Settings.deviceWidth)
            scrollOffset = Settings.deviceWidth;
        else if (scrollOffset <= step - Settings.deviceWidth
                && scrollOffset > -Settings.deviceWidth)
            scrollOffset = -Settings.deviceWidth;
        else {
            messageHandler.removeMessages(1506);
            if (scrollOffset > 0) {
                previousPage();
            } else {
                nextPage();
            }
            // After the commit the offset and captured bitmaps are cleared, so onDraw goes back to
            // drawing slot 2 at rest.
            scrollOffset = lastOffset = 0;
            invalidate();
            nextBitmap = null;
            currentBitmap = null;
            return;
        }
        invalidate();
        // Removing before sending keeps at most one step message queued.
        messageHandler.removeMessages(1506);
        messageHandler.sendEmptyMessage(1506);
    }

    public boolean isReady() {
        if (pageChecker != null)
            return pageChecker.isReady();
        else
            return true;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Falls back to default drawing when BookCatalog reports no page for the current indices; a
     * pending offset draws the turn, and otherwise slot 2 is drawn only when ready and unrecycled,
     * with nothing drawn while it is still loading.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!BookCatalog.SectionHtmlPageexExist(getContext(), htmlIndex, pageIndex)) {
            super.onDraw(canvas);
            return;
        }
        if (scrollOffset != 0) {
            drawPage(canvas, scrollOffset);
        } else {
            if (PageBitmap.getInstance(2).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY && PageBitmap.getInstance(2).bitmap != null) {
                if (scrollFinished && !PageBitmap.getInstance(2).bitmap.isRecycled())
                    canvas.drawBitmap(PageBitmap.getInstance(2).bitmap, 0, 0, paint);
            } else {
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onFling(MotionEvent lastTouchEvent, MotionEvent secondEvent,
                           float velocityX, float velocityY) {
        return false;
    }

    /**
     * A long press counts only if the finger stayed within the slop horizontally; it then makes
     * later MOVE events return early and the next UP skip the tap and turn handling.
     */
    @Override
    public void onLongPress(MotionEvent arg0) {
        if (maxMoveX < touchSlopDp * Settings.density) {
            longPressed = true;
            invalidate();
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Drives every turn: DOWN records the start point, MOVE picks a direction once past the slop
     * and updates the offset, and UP either handles a tap or completes the turn in the active
     * mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves and the lift are swallowed while a turn already made by this gesture is pending; a
        // new DOWN clears the flag and is handled normally.
        if (ignoreTouch) {
            if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                return true;
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                ignoreTouch = false;
                return true;
            } else if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                ignoreTouch = false;
            }
        }

        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            maxMoveX = 0;
            maxMoveY = 0;
        }
        // A new touch during a curl ends the running animation at once and commits its turn if
        // slot 2 is ready or has no file; in other modes, returning false for DOWN makes Android
        // send the rest of that gesture elsewhere.
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && scrollOffset != 0) {
            if (animType != 2) {
                return false;
            }
            if (PageBitmap.getInstance(2).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY || PageBitmap.getInstance(2).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                animHelper.stopAnimation();
                scrollFinished = true;
                if (scrollOffset > 0 && animHelper.scroller.getFinalX() > 0) {
                    previousPage();
                } else if (scrollOffset < 0 && animHelper.scroller.getFinalX() < 0) {
                    nextPage();
                }
                scrollOffset = lastOffset = 0;
            }
        }

        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            if (longPressed) {
                longPressed = false;
                gestureDetector.onTouchEvent(event);
                return false;
            }
            // A lift with no turn and under-slop movement on both axes is a tap: it is hit-tested
            // against the page's word rectangles, and only unhandled taps reach onCenterTap.
            if (scrollOffset == 0) {
                if (maxMoveX < touchSlopDp * Settings.density
                        && maxMoveY < touchSlopDp * Settings.density) {

                    if (!handleImageClick(PageWordRect.getInstance().touchInActionType(getContext(), (int) event.getX(),
                            (int) event.getY()), (int) event.getY())) {
                        if (actionListener != null) {
                            actionListener.onCenterTap();
                        }
                    }
                }
            } else {
                // A lift mid-turn starts the slide steps in mode 1, passes the event to the curl
                // helper in mode 2, and turns at once in any other mode.
                if (animType == 1) {
                    stepScroll();
                } else if (animType == 2) {
                    animHelper.handleTouch(this, event, scrollOffset);
                } else {
                    if (scrollOffset < 0) {
                        // An unbought book on the last page of a section whose next section is not
                        // free raises onSectionEdge(true) and cancels the turn instead of moving
                        // forward.
                        if (!ReadActivity.isBought && BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).pageReads.size() - 1 <= pageIndex
                                && BookCatalog.getInstance().getAllSection()
                                .size() > htmlIndex + 1
                                && !BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex + 1).isFree) {
                            actionListener.onSectionEdge(true);
                            scrollFinished = true;
                            scrollOffset = lastOffset = 0;
                            return false;
                        }
                        nextPage();
                    } else if (scrollOffset > 0) {
                        previousPage();
                    }
                    scrollOffset = lastOffset = 0;
                    invalidate();
                }
            }
        } else if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            if (longPressed) {
                return true;
            }
            // maxMoveX and maxMoveY keep the largest distance seen in the gesture, not the current
            // one, so a finger that wanders and returns still counts as a drag.
            maxMoveX = (int) (maxMoveX > Math.abs(downX - event.getX()) ? maxMoveX
                    : Math.abs(downX - event.getX()));
            maxMoveY = (int) (maxMoveY > Math.abs(downY - event.getY()) ? maxMoveY
                    : Math.abs(downY - event.getY()));
            if (animType == 0) {
                if (scrollOffset == 0) {
                    // The first move past the slop picks the direction from the neighbour slot:
                    // READY or NOFILE allow the drag, NOPAGE queues the edge toast, and any other
                    // state leaves the offset at 0 so later moves check again.
                    if (event.getX() - downX > touchSlopDp
                            * Settings.density) {
                        if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            scrollOffset = (int) (event.getX() - downX);
                        } else if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1517);
                            messageHandler.sendEmptyMessageDelayed(1517, 300);
                            return false;
                        }
                    } else if (event.getX() - downX < -touchSlopDp
                            * Settings.density) {
                        if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            scrollOffset = (int) (event.getX() - downX);
                        } else if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1518);
                            messageHandler.sendEmptyMessageDelayed(1518, 300);
                            return false;
                        }
                    }
                } else if (scrollOffset > 0) {
                    // Once a direction is set the offset follows the finger but keeps its sign:
                    // after a rightward start with downX 500, a finger at 480 gives -20, which is
                    // clamped to 1.
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset <= 0) {
                        scrollOffset = 1;
                    }
                } else if (scrollOffset < 0) {
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset >= 0) {
                        scrollOffset = -1;
                    }
                }
            } else if (animType == 1) {
                if (scrollOffset == 0) {
                    if (event.getX() - downX > touchSlopDp
                            * Settings.density) {
                        if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            nextBitmap = PageBitmap.getInstance(1).bitmap;
                            currentBitmap = PageBitmap.getInstance(2).bitmap;
                            scrollOffset = (int) (event.getX() - downX);
                        } else if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1517);
                            messageHandler.sendEmptyMessageDelayed(1517, 300);
                            return false;
                        }
                    } else if (event.getX() - downX < -touchSlopDp
                            * Settings.density) {
                        // In slide mode the paywall check runs before the slot state check, and
                        // ignoreTouch drops the rest of the swipe after the callback.
                        if (!ReadActivity.isBought && BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex).pageReads.size() - 1 <= pageIndex
                                && BookCatalog.getInstance().getAllSection()
                                .size() > htmlIndex + 1
                                && !BookCatalog.getInstance().getAllSection()
                                .get(htmlIndex + 1).isFree) {
                            actionListener.onSectionEdge(true);
                            scrollFinished = true;
                            scrollOffset = lastOffset = 0;
                            ignoreTouch = true;
                            return false;
                        }
                        if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            nextBitmap = PageBitmap.getInstance(2).bitmap;
                            currentBitmap = PageBitmap.getInstance(3).bitmap;
                            scrollOffset = (int) (event.getX() - downX);
                        } else if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1518);
                            messageHandler.sendEmptyMessageDelayed(1518, 300);
                            return false;
                        }
                    }
                } else if (scrollOffset > 0) {
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset <= 0) {
                        scrollOffset = 1;
                    }
                } else if (scrollOffset < 0) {
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset >= 0) {
                        scrollOffset = -1;
                    }
                }
                if (lastOffset != scrollOffset) {
                    lastOffset = scrollOffset;
                    invalidate();
                }
            } else if (animType == 2) {
                if (scrollOffset == 0) {
                    if (event.getX() - downX > touchSlopDp
                            * Settings.density) {
                        if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            // If the previous slot has no file, the page turns at once without a
                            // curl and the rest of the gesture is ignored.
                            if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                                previousPage();
                                invalidate();
                                ignoreTouch = true;
                                return false;
                            }
                            nextBitmap = PageBitmap.getInstance(1).bitmap;
                            currentBitmap = PageBitmap.getInstance(2).bitmap;

                            scrollOffset = (int) (event.getX() - downX);

                            // The curl gets new bitmaps only when both exist; startTouch and
                            // handleTouch still run, so the curl may use bitmaps from an earlier
                            // turn.
                            if (nextBitmap != null && currentBitmap != null) {
                                animHelper.setBitmaps(nextBitmap, currentBitmap);
                                invalidate();
                            }

                            animHelper.startTouch(event.getX(), event.getY(),
                                    scrollOffset);

                            animHelper.handleTouch(this, event, scrollOffset);
                        } else if (PageBitmap.getInstance(1).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1517);
                            messageHandler.sendEmptyMessageDelayed(1517, 300);
                            return false;
                        }
                    } else if (event.getX() - downX < -touchSlopDp
                            * Settings.density) {
                        if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY
                                || PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                            if (!ReadActivity.isBought && BookCatalog.getInstance().getAllSection()
                                    .get(htmlIndex).pageReads.size() - 1 <= pageIndex
                                    && BookCatalog.getInstance().getAllSection()
                                    .size() > htmlIndex + 1
                                    && !BookCatalog.getInstance().getAllSection()
                                    .get(htmlIndex + 1).isFree) {
                                actionListener.onSectionEdge(true);
                                scrollFinished = true;
                                scrollOffset = lastOffset = 0;
                                ignoreTouch = true;
                                return false;
                            }
                            // Forward mirror of the no-file case: it turns straight to the next
                            // page without animation.
                            if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOFILE) {
                                nextPage();
                                invalidate();
                                ignoreTouch = true;
                                return false;
                            }
                            nextBitmap = PageBitmap.getInstance(2).bitmap;
                            currentBitmap = PageBitmap.getInstance(3).bitmap;

                            scrollOffset = (int) (event.getX() - downX);

                            if (nextBitmap != null && currentBitmap != null) {
                                animHelper.setBitmaps(nextBitmap, currentBitmap);
                                invalidate();
                            }

                            animHelper.startTouch(event.getX(), event.getY(),
                                    scrollOffset);

                            animHelper.handleTouch(this, event, scrollOffset);
                        } else if (PageBitmap.getInstance(3).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_NOPAGE) {
                            messageHandler.removeMessages(1518);
                            messageHandler.sendEmptyMessageDelayed(1518, 300);
                            return false;
                        }
                    }
                } else if (scrollOffset > 0) {
                    // During a curl, each move keeps the offset on its side of zero and passes the
                    // event to the helper to update the curl.
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset <= 0) {
                        scrollOffset = 1;
                    }
                    animHelper.handleTouch(this, event, scrollOffset);
                } else if (scrollOffset < 0) {
                    scrollOffset = (int) (event.getX() - downX);
                    if (scrollOffset >= 0) {
                        scrollOffset = -1;
                    }
                    animHelper.handleTouch(this, event, scrollOffset);
                }
            }
        }

        // Every event that did not return early also reaches the gesture detector, which raises
        // onLongPress; returning true keeps this view receiving the gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    /**
     * The index is written only when it changes, and a negative value becomes 0; it does not touch
     * the slots, so callers follow it with setPageIndex.
     */
    public void setHtmlIndex(int htmlIndex) {
        if (ReadView.htmlIndex != htmlIndex) {
            if (htmlIndex < 0)
                htmlIndex = 0;
            ReadView.htmlIndex = htmlIndex;
        }
    }

    /**
     * The central state change: it stores the page, sets which sections the three action slots
     * track, and rotates or rebuilds the bitmap slots so neighbour pages already rendered are
     * kept.
     */
    public void setPageIndex(int pageIndex) {
        try {
            // The cast needs an Activity context, and nothing is updated once that Activity is
            // finishing.
            if (((Activity) getContext()).isFinishing())
                return;
            if (pageIndex < 0)
                pageIndex = 0;
            ReadView.pageIndex = pageIndex;
            // With a negative section index all three slots are cleared and reset to the stored
            // indices, skipping the section lookups below.
            if (htmlIndex < 0 || ReadView.pageIndex < 0) {
                PageWordRect.clearAllData();
                PageBitmap.getInstance(1).recyle();
                PageBitmap.getInstance(2).recyle();
                PageBitmap.getInstance(3).recyle();
                PageBitmap.getInstance(1).setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                PageBitmap.getInstance(2).setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                PageBitmap.getInstance(3).setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                return;
            }
            ReadActionCruHTML.getInstance(2).setHtmlIndex(getUid(), getHtmlIndex());
            // Slot 1 tracks the previous section only on page 0, and slot 3 the next section only
            // on the last page; otherwise both copy the current section's data.
            if (ReadView.pageIndex == 0) {
                ReadActionCruHTML.getInstance(1).setHtmlIndex(getUid(), getHtmlIndex() - 1);
            } else {
                ReadActionCruHTML.getInstance(1).copy(ReadActionCruHTML.getInstance(2));
            }
            if (ReadView.pageIndex == BookCatalog.getInstance().getAllSection()
                    .get(htmlIndex).getPageReads(getContext()).size() - 1) {
                ReadActionCruHTML.getInstance(3).setHtmlIndex(getUid(), getHtmlIndex() + 1);
            } else {
                ReadActionCruHTML.getInstance(3).copy(ReadActionCruHTML.getInstance(2));
            }

            PageBitmap i_left = PageBitmap.getInstance(1);
            PageBitmap i_mid = PageBitmap.getInstance(2);
            PageBitmap i_right = PageBitmap.getInstance(3);

            // A one-page step back onto the old left slot shifts everything right: old mid moves
            // into right, old left into mid, and left is re-rendered; only READY bitmaps are
            // passed on, and right is assigned before mid is overwritten.
            if (i_left.htmlIndex == htmlIndex && i_left.pageIndex == pageIndex) {
                PageWordRect.setValue(3, PageWordRect.getInstance(2));
                PageWordRect.setValue(2, PageWordRect.getInstance(1));
                PageWordRect.newInstance(1);
                i_right.recyle();
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_mid.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_mid.bitmap : null, i_mid.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_mid.getBitmapContext() : null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_left.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_left.bitmap : null, i_left.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_left.getBitmapContext() : null);
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            } else if (i_mid.htmlIndex == htmlIndex && i_mid.pageIndex == pageIndex) {
                PageWordRect.clearAllData();
                i_left.recyle();
                i_mid.recyle();
                i_right.recyle();
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            } else if (i_right.htmlIndex == htmlIndex && i_right.pageIndex == pageIndex) {
                PageWordRect.setValue(1, PageWordRect.getInstance(2));
                PageWordRect.setValue(2, PageWordRect.getInstance(3));
                PageWordRect.newInstance(3);
                i_left.recyle();
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_mid.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_mid.bitmap : null, i_mid.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_mid.getBitmapContext() : null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_right.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_right.bitmap : null, i_right.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_right.getBitmapContext() : null);
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            } else if (i_right.htmlIndex == htmlIndex && i_right.pageIndex == ReadView.pageIndex - 1 && ReadView.pageIndex >= 1) {
                PageWordRect.setValue(1, PageWordRect.getInstance(3));
                PageWordRect.newInstance(2);
                PageWordRect.newInstance(3);
                i_left.recyle();
                i_mid.recyle();
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_right.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_right.bitmap : null, i_right.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_right.getBitmapContext() : null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            } else if (i_left.htmlIndex == htmlIndex && i_left.pageIndex == ReadView.pageIndex + 1) {
                PageWordRect.setValue(3, PageWordRect.getInstance(1));
                PageWordRect.newInstance(1);
                PageWordRect.newInstance(2);
                i_right.recyle();
                i_mid.recyle();
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, i_left.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_left.bitmap : null, i_left.stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY ? i_left.getBitmapContext() : null);
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            } else {
                PageWordRect.clearAllData();
                i_left.recyle();
                i_mid.recyle();
                i_right.recyle();
                i_left.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_mid.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
                i_right.setIndex(getContext(), htmlIndex, ReadView.pageIndex, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReadViewActionListener(PageTurnListener ba) {
        this.actionListener = ba;
    }

    /**
     * onCenterTap is raised for a tap with nothing actionable under it; onSectionEdge gets false
     * after each completed turn and true when a forward turn into a non-free section of an
     * unbought book is blocked.
     */
    public interface PageTurnListener {
        void onCenterTap();

        void onSectionEdge(boolean isPop);
    }
}
