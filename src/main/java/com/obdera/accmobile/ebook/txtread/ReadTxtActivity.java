/*
 * Shows a downloaded TXT ebook one page at a time with a page-turn widget, and downloads the file
 * first when it is not already on disk. prepare() sizes two full-screen bitmaps with their
 * canvases and builds the PageWidget and TxtPageLoader. It then builds the views, reads the intent
 * (which either opens the file or asks for storage permission and starts a download) and installs
 * the touch handler. Download progress arrives as EventBus DownloadItem events, is forwarded as
 * handler messages to dispatchMessage, and ends in openBook or the error bar. The reading offset
 * readBegin is static and is saved in the "config" preferences under bookPath + "begin".
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.book.DownloadManager;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.txtread.db.MarkHelper;
import com.obdera.accmobile.ebook.txtread.view.ReadHeaderBar;
import com.obdera.accmobile.ebook.txtread.view.ReadSettingPopup;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 阅读TXT页面
 */
public class ReadTxtActivity<S> extends BaseModelActivity implements View.OnClickListener {
    /**
     * Either passed in the intent or built in loadFromUrl; download events for a different bookId
     * are ignored.
     */
    private Book book;
    private String bookName;
    private String bookUrl;
    /**
     * Fallback title, also restored in parseIntent when the intent carries an empty name.
     */
    private String productName = "书名";
    private String productId;
    private String bookPath;
    /**
     * Set once the file is open; onDestroy deletes the file when this is still false, treating it
     * as a partial download.
     */
    private boolean downloadDone = false;
    private RelativeLayout readLayout;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    int screenWidth;
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    /**
     * Static, so shared by every instance: frontCanvas paints into currentBitmap and backCanvas
     * into nextBitmap, and pageLoader.draw targets one or the other.
     */
    public static Canvas frontCanvas;
    public static Canvas backCanvas;
    private PageWidget pageWidget;
    private TxtPageLoader pageLoader;
    /**
     * Start position of the visible page as reported by pageLoader.getBegin(); it is the key for
     * bookmarks and for the saved progress.
     */
    private static int readBegin;
    /**
     * Text of the visible page, stored with a bookmark in addBookmark.
     */
    private static String pageText = "";

    protected long readCount = 1;

    int screenHeight;
    /**
     * Default for the "size" preference read in loadSize.
     */
    int defaultTextSize = 55;

    // 设置相关
    private Boolean menuShown = false; // 菜单显示
    /**
     * Pixel size given to pageLoader; refreshSize recomputes it from ReadSettings times screen
     * density.
     */
    private int textSize = 30;

    private RelativeLayout readTxtGroup;
    private ReadSettingPopup menuPopup;

    /**
     * Registered in prepare for ACTION_BATTERY_CHANGED and unregistered in onDestroy.
     */
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    private IntentFilter batteryFilter = new IntentFilter();

    private ReadHeaderBar menuView;

    private TextView popTrigger;

    /**
     * Stays false until openBook runs, so refreshPageState does nothing while the file is still
     * missing.
     */
    private boolean pageInited = false;

    private SafeHandler handler;

    /**
     * Actions of the header bar, which only receives touches while menuShown is true.
     */
    private ReadHeaderBar.HeaderBarListener menuListener = new ReadHeaderBar.HeaderBarListener() {

        @Override
        public void onSettingClick(View view) {
            // 点击了设置,显示隐藏精简模式菜单
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                // Offset equals screen height minus the first header child's height, for example
                // 1920 - 150 = 1770, and is passed as a negative y so the popup rises from below
                // readTxtGroup by that amount.
                int y = ExamUtils.getScreenSize(context)[1] - menuView.getHeaderView()
                        .getChildAt(0).getHeight();
                menuPopup.showAsDropDown(readTxtGroup, 0, -y);
            }
        }

        @Override
        public void onAddMarkClick(View view) {
            MessageToast.showToast(context, "添加标签");
            // Toggles the mark at the current offset; after an insert or delete the database is
            // read again so the checkbox matches what was actually stored, even when the insert
            // failed.
            boolean exist = new MarkHelper().hasMark(bookPath, readBegin);
            if (!exist) {
                addBookmark();
            } else {
                new MarkHelper().deleteMark(bookPath, readBegin);
                MessageToast.showToast(context, "去除书签");
            }
            boolean has = new MarkHelper().hasMark(bookPath, readBegin);
            menuView.setAddMarkChecked(has);
        }

        @Override
        public void onBackClick(View view) {
            finish();
        }

        @Override
        public void onCatalogueClick(View view) {
            Intent intent = new Intent(ReadTxtActivity.this,
                    TxtMarkActivity.class);
            intent.putExtra("bookpath", bookPath);
            intent.putExtra("bookId", productId);
            intent.putExtra("begin",readBegin);
            // Request code 201 is matched in onActivityResult, which jumps to the "begin" offset
            // returned by TxtMarkActivity.
            startActivityForResult(intent, 201);
        }

        @Override
        public void onHeaderTouch(View view) {
            // 隐藏头部bar
            if (menuShown) {
                menuView.hide();
                menuShown = false;
            }

        }

        @Override
        public void onBuyClick(View view) {
            MessageToast.showToast(context, "跳转购买类");
        }

        @Override
        public void onDayModeClick(View view) {
            applyTheme();
            refreshPageState();
        }

    };

    private ReadSettingPopup.SettingsChangeListener popupListener = new ReadSettingPopup.SettingsChangeListener() {
        @Override
        public void onSettingsChanged(boolean themeChanged, boolean textSizeChanged) {
            // A size change re-paginates through refreshSize; a theme change resets background and
            // colors, then redraws the page.
            if (textSizeChanged) {
                refreshSize();
            }

            if (themeChanged) {
                applyTheme();
                // Runs after applyTheme, so the hint color chosen here replaces the text color
                // applyTheme just gave the loader.
                applyTextColor();
                refreshPageState();
            }
        }
    };

    @Override
    protected void findViews() {

    }

    /**
     * 打开电子书
     */
    public void openBook() {
        readLayout.setVisibility(View.VISIBLE);// 显示阅读区域
        hideLoading();
        downloadDone = true;// 标识为已下载

        StringBuilder sb = new StringBuilder();
        // Same path that loadFromUrl derives with new File(downloadPath, bookName).
        sb.append(book.getDownloadPath()).append(File.separator).append(bookName);
        bookPath = sb.toString();

        // pageLoader is nulled in onDestroy; the guard stops a late download event from touching a
        // released loader.
        if (pageLoader != null) {
            loadBook();
        }
        // Set before refreshPageState so that call really repaginates from readBegin.
        pageInited = true;
        refreshPageState();
        new TaskLoader<>("dzsyd", null);
    }
    /**
     * 初始化控件
     */
    private void initScreenViews() {
        // Runs from prepare after pageWidget and pageLoader exist, because it adds the widget to
        // the layout and applyTheme and refreshSize call into the loader.
        titleText.hideView();// 隐藏加载view

        readLayout = (RelativeLayout) findViewById(R.id.readlayout);
        readTxtGroup = (RelativeLayout) findViewById(R.id.rl_read_txt_grop);
        readLayout.addView(pageWidget);

        menuView = new ReadHeaderBar(this);
        menuView.setListener(menuListener);
        menuView.hide();
        menuView.setBuyButtonVisible(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;

        // The header overlays the reading area inside readLayout and starts hidden; onClick on
        // tv_show_pop toggles it.
        readLayout.addView(menuView.getHeaderView(), params);

        menuPopup = new ReadSettingPopup(context);
        menuPopup.setCallback(popupListener);
        popTrigger = (TextView) findViewById(R.id.tv_show_pop);
        popTrigger.setOnClickListener(this);

        applyTheme();

        // refreshSize opens prefsEditor through applySize, which the touch handler later uses to
        // save progress.
        refreshSize();
    }

    /**
     * 加载电子书
     */
    private void loadBook() {

        // The same "config" file holds "size" and, per book, bookPath + "count" and bookPath +
        // "begin".
        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        loadSize();

        readCount = prefs.getLong(bookPath + "count", 1);
        // Defaults to 0, so a book never read before opens at its start.
        readBegin = prefs.getInt(bookPath + "begin", 0);
        menuView.refreshDayModeIcon();
        applyTheme();
        refreshSize();
        try {
            pageLoader.setBookTitle(productName);
            // Opens at the saved offset; the size and clock are set before the first draw paints
            // currentBitmap through frontCanvas.
            pageLoader.openBook(bookPath, readBegin);
            pageLoader.setTextSize(textSize);
            updateTime();
            pageLoader.draw(frontCanvas);
        } catch (IOException e) {
            // On an I/O failure only a toast is shown; readLayout stays visible with whatever was
            // last drawn.
            ToastUtil.showToast(this, "打开电子书失败", Toast.LENGTH_SHORT);
        }
    }

    private void setupTouch() {
        // Both slots start with the same bitmap until the first turn gives the widget a distinct
        // next page.
        pageWidget.setBitmaps(currentBitmap, currentBitmap);
        pageWidget.setScreen(screenWidth, screenHeight);
        pageWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page closes the settings popup first.
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                if (v == pageWidget) {
                    if (!menuShown) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // 向左还是向右
                                pageWidget.setTouchPoint(event.getX(), event.getY());
                                pageLoader.draw(frontCanvas);
                                pageLoader.draw(backCanvas);
                                // The widget decides the direction from the touch point recorded
                                // just above; dragging right goes back one page.
                                if (pageWidget.dragToRight()) { // 上一页
                                    try {
                                        pageLoader.prePage();
                                        readBegin = pageLoader.getBegin();
                                        pageText = pageLoader.getPageText();
                                        boolean exists = new MarkHelper().hasMark(bookPath, readBegin);
                                        menuView.setAddMarkChecked(exists);
                                    } catch (IOException e) {
                                        Log.e("ReadTxtActivity", "onTouch->prePage error", e);
                                    }
                                    // At either end of the book a toast is shown and false is
                                    // returned, which skips the progress save and the redraw.
                                    if (pageLoader.isFirstPage()) {
                                        ToastUtil.showToast(context, "已经是第一页", Toast.LENGTH_SHORT);
                                        return false;
                                    }

                                } else { // 下一页
                                    try {
                                        pageLoader.nextPage();
                                        readBegin = pageLoader.getBegin();
                                        pageText = pageLoader.getPageText();
                                        boolean exists = new MarkHelper().hasMark(bookPath, readBegin);
                                        menuView.setAddMarkChecked(exists);
                                    } catch (IOException e) {
                                        Log.e("ReadTxtActivity", "onTouch->nextPage error", e);
                                    }
                                    if (pageLoader.isLastPage()) {
                                        ToastUtil.showToast(context, "已经是最后一页", Toast.LENGTH_SHORT);
                                        return false;
                                    }
                                }

                                // The new page is painted onto nextBitmap and the widget animates
                                // from currentBitmap to it.
                                pageWidget.abortAnimation();
                                pageLoader.draw(backCanvas);
                                pageWidget.setBitmaps(currentBitmap, nextBitmap);

                                break;
                            default:
                                break;
                        }

                        // 保存现在的进度
                        prefsEditor.putInt(bookPath + "begin", readBegin)
                                .commit();

                        String text = pageLoader.getPageSummary();
                        // 写入sharedpreferences
                        AppPreferences.getInstance().saveString(productId, text);

                        pageWidget.postInvalidate();
                        // Returning true keeps the move and up events of the same gesture coming
                        // to this listener.
                        return true;
                    } else { // 如果功能菜单是打开的，隐藏功能菜单
                        // With the menu open, a touch on the page only closes it and the page does
                        // not turn.
                        menuView.hide();
                        menuShown = false;
                    }
                }
                return false;
            }
        });
    }

    private void loadSize() {
        textSize = prefs.getInt("size", defaultTextSize);
    }

    private void applySize() {
        try {
            // Reopens the preferences because this can run from initScreenViews before loadBook
            // has set them.
            prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
            if (null != prefs) {
                prefsEditor = prefs.edit();
                prefsEditor.putInt("size", textSize);
                prefsEditor.commit();
            }
            pageLoader.setTextSize(textSize);
            // Begin and end are both set to readBegin so the loader lays the page out again from
            // its first character in the new size.
            pageLoader.setBegin(readBegin);
            pageLoader.setEnd(readBegin);
            redrawPage();
        } catch (Exception e) {
            Log.e("ReadTxtActivity", "setSize-> Exception error",e);
        }
    }
    private void refreshSize() {
        ReadSettings readSettings = ReadSettings.getInstance();
        // ReadSettings holds a density-independent size; for example 18 × 2.75 = 49.5 is truncated
        // to 49 pixels by the int cast.
        textSize = (int) (readSettings.getReadTextSize() * Settings.density);
        applySize();
        applyTextColor();
        refreshPageState();
    }
    private void applyTextColor(){
        // Night mode uses one fixed hint color; otherwise the read theme indexes
        // ThemeAdapter.themeHintColors, so it must stay within that array, and the string must
        // parse as a color.
        String hintColor = ReadSettings.getInstance().isNightModel() ? "#bcbfbe" : ThemeAdapter.themeHintColors[ReadSettings.getInstance().getReadTheme()];
        pageLoader.setTextColor(Color.parseColor(hintColor));
    }
    /**
     * 添加书签
     */
    private void addBookmark() {
        String msg = "添加书签失败";
        String text = pageLoader.getPageSummary();
        try {
            // Stores the offset, page text and summary with the book identity, so the catalogue
            // can jump back to it.
            new MarkHelper().insertMark(bookPath, readBegin,
                    pageText, text, productId, bookName, productName);
            ToastUtil.showToast(this, "书签添加成功", Toast.LENGTH_SHORT);
            // Returning here skips the failure toast below.
            return;
        } catch (SQLException e) {
            // An SQLException is reported as a duplicate mark; any other exception keeps the
            // generic failure text.
            msg = "该书签已存在";
        } catch (Exception e) {

        }
        ToastUtil.showToast(this, msg,
                Toast.LENGTH_SHORT);
    }

    private void updateTime() {
        SimpleDateFormat simpleDateFormat = null;
        if (DateFormat.is24HourFormat(this)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            pageLoader.setTime(simpleDateFormat.format(new Date()));
        } else {
            // The 12-hour pattern has no AM/PM marker, so 14:05 is drawn as 02:05.
            simpleDateFormat = new SimpleDateFormat("hh:mm");
            pageLoader.setTime(simpleDateFormat.format(new Date()));
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Refreshes the clock and reposts itself after 30 000 ms, so once sent it keeps
            // repeating every thirty seconds.
            case 428:
                updateTime();
                handler.sendEmptyMessageDelayed(428, 30 * 1000);
                break;
            case 8:
                onDownloadDone();
                break;
            // -1 and 4 both end in the download error bar; message values other than those handled
            // here are ignored.
            case -1:
            case 4:
                showDownloadError();
                break;
        }
    }

    private void loadFromUrl(String bookUrl) {
        // An empty or null URL shows the error view with the retry button disabled and starts
        // nothing.
        if (!StringUtil2.isNotEmpty(bookUrl)) {
            bottomBar.setRightEnabled(false);
            bottomBar.setLeftText("TXT地址为空，加载失败！");
            showErrorView();
            return;
        }

        hideErrorView();
        // Without a Book from the intent, a minimal one is built from the intent fields so the
        // download layer and bookmarks have an id and names.
        if (book == null) {
            book = new Book();
            book.setBookId(productId);
            book.setIsBuy(2);
            book.setBookName(productName);
        }
        // Names and URL are overwritten even on a Book passed in the intent, so the download uses
        // the decoded URL.
        book.setDisplayName(productName);
        book.setFileName(bookName);
        book.setDownloadUrl(bookUrl);
        // When no download directory is configured, a toast is shown and the activity stays on its
        // loading state.
        if (TextUtil.isEmpty(DownloadPathChecker.getDownloadPath())) {
            ToastUtil.showShort(this, R.string.download_download_path_error_tip_str);
            return;
        }
        //生成下载路径
        DownloadManager.ensureDownloadPath(book);
        Logger.info("ReadTxtActivity", "Book: " + book.toString());
        File file = new File(book.getDownloadPath(), bookName);
        bookPath = file.getPath();
        // A non-empty file on disk is opened straight away; a missing or zero-length file goes
        // through permission and download.
        if (file.exists() && file.length() > 0) {
            openBook();
        } else {
            checkStoragePermission();
        }
    }

    private void deleteBookFile(String path) {
        try {
            // Failures are logged, not thrown, so onDestroy still unregisters the receiver and the
            // event bus.
            FileUtil.deleteRecursive(path);
        } catch (Exception e) {
            Logger.error("ReadTxtActivity", e.getMessage());
        }
    }

    private void showDownloadError() {
        // Cleared so onDestroy removes the failed partial file.
        downloadDone = false;
        bottomBar.setRightEnabled(true);
        bottomBar.setLeftText("下载失败，请退出重试");
        // The left button retries through the same permission check that leads to startDownload.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                checkStoragePermission();
            }
        });
        showErrorView();
    }

    private void onDownloadDone() {
        downloadDone = true;
        openBook();
    }

    /**
     * 根据传过来的url获取book
     */
    private void parseIntent() {
        // 获取传输过的变量
        Intent intent = getIntent();
        bookName = intent.getStringExtra("bookName");
        productName = intent.getStringExtra("productName");
        if (!StringUtil2.isNotEmpty(productName)) {
            productName = "书名";
        }
        productId = intent.getStringExtra("productID");
        bookUrl = intent.getStringExtra("bookUrl");
        try {
            // Any Book passed as a Serializable extra is kept; a wrong type or a read failure
            // leaves book null, and loadFromUrl builds one instead.
            Serializable serObj = intent.getSerializableExtra("book");
            if (serObj != null && serObj instanceof Book) {
                book = (Book) serObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解密
        bookUrl =    RequestCodec.decodeRequestData(bookUrl);
        loadFromUrl(bookUrl);
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        // Storage is checked again after the dialog is granted, because its state can change while
        // the dialog is showing.
        if (!DownloadCenter.getInstance().checkStorageAvailable()) {
            return;
        }
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.getInstance().checkStorageAvailable()) {
                    return;
                }
                ReadTxtActivity.this.startDownload();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        showLoading();
        // The reading area is hidden until openBook shows it again; progress comes back through
        // onEventMainThread(DownloadItem).
        readLayout.setVisibility(View.GONE);
        DownloadManager.startBook(book);
    }

    private void onDownloadFinished() {
        // Reached for a progress value of 0; the download is paused and message 4 routes it to the
        // error bar.
        DownloadManager.pauseBook(book);
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * 上传阅读次数
     */
    public void uploadReadCount() {
        RequestQueue queue = BaseVolleyApplication.getInstance().getRequestQueue();
        // Endpoint is the "mobileapi" base plus the "UPDATEREADNUM" path from the asset
        // properties; the call is fire-and-forget from release().
        String UpdateURL = AssetConfig.getInstance().getProperties().getProperty("mobileapi")
                + AssetConfig.getInstance().getProperties().getProperty("UPDATEREADNUM");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UpdateURL,
                new com.android.volley.Response.Listener<String>() {
                    public void handleResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Code and message are read but not acted on; network errors are
                            // ignored as well.
                            jsonObject.optString("code");
                            jsonObject.optString("msg");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        handleResult(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String time = DateUtil.formatDateTime(new Date());
                String version = PhoneUtil.getVersionName(BaseApplication.appContext);
                UserSession.getUid();
                UserSession.getUserName();
                String ltime = AppPreferences.getInstance().getLongtime();
                String validatecode = AppPreferences.getInstance().getToken();
                String key3 = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                // Signature input is the app version with the digit 1 appended directly after it
                // (String plus int concatenation), then time, token, productId and key3; pkey is
                // the MD5 hex of that UTF-8 string.
                String sb = version + 1 + time + validatecode + productId + key3;
                String pkey = Md5Util.md5Utf8Hex(sb);

                // The same time string goes into both the signature and the "time" field, so the
                // server can rebuild pkey from the posted fields.
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("productID", String.valueOf(productId));
                map.put("time", time);
                map.put("version", version);
                return map;
            }

        };
        queue.add(stringRequest);
    }

    public void applyTheme() {
        // Night mode uses fixed night resources; day mode indexes the ThemeAdapter arrays by
        // getReadTheme(). A new background bitmap is decoded on every call.
        if (ReadSettings.getInstance().isNightModel()) {//夜间模式
            menuView.getTitleBarView().setBackgroundColor(getResources().getColor(R.color.color_ebook_title_night));
            pageLoader.setTextColor(getResources().getColor(R.color.bg_txt_normal_color));
            pageLoader.setBgBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_black));
        } else {
            menuView.getTitleBarView().setBackgroundColor(getResources().getColor(R.color.color_ebook_title_day));
            pageLoader.setTextColor(getResources().getColor(ThemeAdapter.themeTextColorRes[ReadSettings.getInstance().getReadTheme()]));
            pageLoader.setBgBitmap(BitmapFactory.decodeResource(getResources(), ThemeAdapter.themeBackgrounds[ReadSettings.getInstance().getReadTheme()]));
        }
    }

    public void redrawPage() {

        // Returns silently once onDestroy has nulled the loader or widget.
        if ((pageWidget == null) || (pageLoader == null) || (frontCanvas == null) || (backCanvas == null)) {
            return;
        }

        pageWidget.abortAnimation();

        pageLoader.draw(frontCanvas);

        try {
            pageLoader.currentPage();
            // readBegin and pageText are taken right after currentPage, before the loader is
            // stepped forward and back, so they describe the page on screen.
            readBegin = pageLoader.getBegin();
            pageText = pageLoader.getPageText();
            pageLoader.nextPage();
            pageLoader.prePage();
        } catch (IOException e) {
            Log.e("ReadTxtActivity", "postInvalidateUI->IOException error",e);
        }
        pageLoader.draw(backCanvas);

        // Handing the widget both bitmaps with no animation running shows the redrawn page at
        // once.
        pageWidget.setBitmaps(currentBitmap, nextBitmap);

        pageWidget.postInvalidate();
    }

    /**
     * setting后刷新结果
     */
    public void refreshPageState() {

        // Both the flag and the loader are required: the first blocks redraws before the file is
        // open, the second blocks them after onDestroy.
        if (pageInited && (pageLoader != null)) {
            pageLoader.setBegin(readBegin);
            pageLoader.setEnd(readBegin);
            redrawPage();
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pageWidget != null
                    && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The level extra defaults to 0 when absent; the loader receives 100 minus it, so
                // 80 becomes 20 and a missing level becomes 100.
                int level = intent.getIntExtra("level", 0);
                pageLoader.setBattery(100 - level);
                // 刷新结果
                refreshPageState();
                Logger.error("ReadTxtActivity", "电量变化" + level);
            }
        }
    }

    @Override
    protected void prepare() {
        statusBarEnabled = false;
        try {
            // Screen size and density go into static Settings fields, which refreshSize reads
            // through Settings.density.
            int[] metrics = ExamUtils.getScreenSize(getApplicationContext());
            Settings.deviceWidth = metrics[0];
            Settings.deviceHeigh = metrics[1];
            Settings.density = getApplicationContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
        context = this;
        screenWidth = Settings.deviceWidth;
        screenHeight = Settings.deviceHeigh;
        if (ImmersionBar.hasNotchScreen(this) &&
                !ImmersionBar.hasNavigationBar(this)) {
            screenHeight += ImmersionBar.getStatusBarHeight(this);//刘海屏且无导航栏时加上状态栏高度
        }
        // RGB_565 uses two bytes per pixel; there is one bitmap for the current page and one for
        // the turn target.
        currentBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        frontCanvas = new Canvas(currentBitmap);
        backCanvas = new Canvas(nextBitmap);
        pageWidget = new PageWidget(this, screenWidth, screenHeight);
        pageLoader = new TxtPageLoader(this, screenWidth, screenHeight);
        pageLoader.setBgColor(getResources().getColor(R.color.bg_color));

        // Order matters: views must exist before parseIntent, which may call openBook at once, and
        // setupTouch uses the widget, loader and menu built earlier.
        initScreenViews();
        parseIntent();
        setupTouch();

        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
            // right after registering.
            registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatchMessage(msg);
                // Returning false leaves the message to SafeHandler's own handling as well.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a jump result from the catalogue opened in onCatalogueClick is handled; a missing
        // "begin" extra jumps to offset 0.
        if (201 == requestCode && TxtMarkActivity.RESULT_JUMP == resultCode) {
            readBegin = data.getIntExtra("begin", 0);
            pageLoader.setBegin(readBegin);
            pageLoader.setEnd(readBegin);
            redrawPage();
            refreshPageState();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (v.getId() == R.id.tv_show_pop) {
            if (menuShown) {// 隐藏menu
                // Closing the header also clears FLAG_FORCE_NOT_FULLSCREEN and dismisses any open
                // settings popup.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                menuShown = false;
                menuView.hide();
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
            } else {
                menuShown = true;
                menuView.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is added before the base onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these makes redrawPage, refreshPageState, openBook and the battery receiver skip
        // work if a callback arrives after destruction.
        pageLoader = null;
        pageWidget = null;
        // 删除未下载完的文件
        if (!downloadDone && book != null) {
            deleteBookFile(book.getDownloadPath() + "/" + book.getFileName());
        }
        try {
            // Wrapped because registration in prepare may have failed and left the receiver
            // unregistered.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Logger.error("ReadTxtActivity", "Receiver not registered");
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives download events posted with tag "2"; item.progress carries the command code and is
     * re-sent unchanged as the handler message.
     */
    @Subscriber(tag = "2")
    public void onEventMainThread(DownloadItem item) {
        if (item == null) {
            return;
        }
        Book baseFile = null;
        // Non-zero codes must carry a Book with this activity's bookId; a code of 0 skips these
        // checks, so baseFile stays null in the log line.
        if (item.progress != 0) {
            if (item.download == null || item.download.getDownloadIndex()==null) {
                return;
            }
            if(item.download instanceof Book ){
                baseFile = (Book) item.download;
            }
            if (baseFile == null) {
                return;
            }
            // Events before loadFromUrl has set book, or for another book, are ignored.
            if (book == null || !(book.getBookId().equals(baseFile.getBookId()))) {
                return;
            }
        }
        Object toPrint = baseFile != null ? baseFile.toString() : baseFile;
        Logger.info("ReadTxtActivity", "DownloadReceiver cmd:" + item.progress + " baseFile: " + toPrint);
        switch (item.progress) {
            case 0:
                onDownloadFinished();
                return;
            case 4://下载失败
                Logger.info("ReadTxtActivity", "DownloadBroadcastCMDConstants::下载失败");
                book.setDownloadStatus(4);
                break;
            case 8://下载完成
                Logger.info("ReadTxtActivity", "DownloadBroadcastCMDConstants::下载完成");
                // The completed download is recorded through DownloadManager before message 8
                // makes dispatchMessage open the book.
                DownloadManager.updateProgress(book, item.download, 1);
                break;
            case -1://下载失败
                Logger.info("ReadTxtActivity", "DownloadBroadcastCMDConstants::下载失败");
                book.setDownloadStatus(4);
                break;
            // Codes not listed above return here without sending a message.
            default:
                return;
        }
        handler.sendEmptyMessage(item.progress);
    }

    @Subscriber
    public void onEventMainThread(PersonalStub stub) {
        // When DownloadConfig's download check is off, the permission check and download are
        // started again.
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            checkStoragePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bookmark checkbox for the current offset, since a mark may have been
        // removed in TxtMarkActivity.
        boolean exists = new MarkHelper().hasMark(bookPath, readBegin);
        menuView.setAddMarkChecked(exists);
    }

    @Override
    protected void release() {
        // release() is the point where the read count is reported to the server.
        uploadReadCount();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.read_txt_view);
    }
}
