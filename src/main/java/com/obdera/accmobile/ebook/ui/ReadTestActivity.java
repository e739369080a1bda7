/*
 * Test screen that opens sample EPUB books in FolioActivity, opens a text file in ReadTxtActivity,
 * and downloads a fixed test book through DownloadManager. onCreate registers with EventBus, wires
 * the four buttons, creates messageHandler and builds testBook; onDestroy unregisters. Download
 * progress arrives in onEventMainThread, is filtered to testBook, updates its state and is passed
 * to messageHandler, whose callback handleDownloadMessage shows the result toast. The two EPUB
 * buttons need storage write permission and request it with code 102 when it is missing.
 */
package com.obdera.accmobile.ebook.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.book.DownloadManager;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.epubread.ui.FolioActivity;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReadTestActivity extends AppCompatActivity {

    private static final String TAG = ReadTestActivity.class.getSimpleName();
    /**
     * Passed to requestPermissions with request code 102 by both EPUB buttons.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Carries download result codes from onEventMainThread to handleDownloadMessage as the
     * message's what field.
     */
    private SafeHandler messageHandler;
    private Book testBook;
    private String txtFileName;
    private String txtPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_test_view);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_assest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(ReadTestActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // When permission is missing, the button only requests it and returns;
                // onRequestPermissionsResult does not open the book, so the user must tap again
                // after granting.
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReadTestActivity.this,
                            REQUIRED_PERMISSIONS, 102);
                } else {
                    // An asset source passes the file name and resource id 0, so openEpubReader
                    // stores the name.
                    openEpubReader(FolioActivity.EpubSourceType.ASSESTS, "The Silver Chair.epub", 0);
                }
            }
        });
        findViewById(R.id.btn_raw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(ReadTestActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReadTestActivity.this,
                            REQUIRED_PERMISSIONS, 102);

                } else {
                    // A raw source passes no name together with the resource id, which
                    // openEpubReader stores instead.
                    openEpubReader(FolioActivity.EpubSourceType.RAW, null, R.raw.zhukuai);
                }

            }
        });
        findViewById(R.id.btn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(ReadTestActivity.this, ReadTxtActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("path", txtPath);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_txt_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // testBook is built at the end of onCreate, before any click can reach this
                // handler.
                downloadTxtFile(testBook.getDownloadUrl());
            }
        });

        messageHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleDownloadMessage(msg);
                return false;
            }
        });
        initTestBook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives DownloadItem events posted with tag "2". Progress 0 skips the filter; any other
     * value needs a Book download with a non-null index whose bookId equals testBook's.
     */
    @Subscriber(tag = "2")
    public void onEventMainThread(DownloadItem item) {
        if (item == null) return;
        Book baseFile = null;
        if (item.progress != 0) {

            if (item.download == null || item.download.getDownloadIndex() == null) return;

            if (item.download instanceof Book) {
                baseFile = (Book) item.download;
            }
            if (baseFile == null) return;
            if (!testBook.getBookId().equals(baseFile.getBookId())) return;
        }
        Logger.log(TAG, "DownloadReceiver cmd:" + item.progress + " baseFile: "
                + ((baseFile == null) ? baseFile : baseFile.toString()));
        // Example: progress 8 for book "10" updates testBook's progress, then sends what 8, which
        // shows the success toast. -1 and 4 set download status 4 and are forwarded; 0 goes to
        // onDownloadFinished; other values are dropped.
        switch (item.progress) {
            case -1:
            case 4:
                Logger.log(TAG, "DownloadBroadcastCMDConstants::下载失败");
                testBook.setDownloadStatus(4);
                break;
            case 8:
                Logger.log(TAG, "DownloadBroadcastCMDConstants::下载完成");
                DownloadManager.updateProgress(testBook, item.download, 1);
                break;
            case 0:
                onDownloadFinished();
                return;
            default:
                return;
        }
        messageHandler.sendEmptyMessage(item.progress);

    }

    /**
     * Pauses testBook and sends what 4 to the handler, which handleDownloadMessage treats like -1.
     */
    private void onDownloadFinished() {
        DownloadManager.pauseBook(testBook);
        messageHandler.sendEmptyMessage(4);
    }

    /**
     * The url is only checked for emptiness; the download actually queued is testBook itself. Any
     * exception along the way ends in the generic failure toast.
     */
    private void downloadTxtFile(String url) {
        try {
            if (!StringUtil2.isNotEmpty(url)) {
                ToastUtil.showShort(this, "TXT地址为空，加载失败！");
                return;
            }

            String dirPath = getDownloadDirectory();
            if (TextUtils.isEmpty(dirPath)) {
                ToastUtil.showShort(this, "内存空间不足！");
                return;
            }


            String filePath = dirPath + "/" + txtFileName;
            //先删除原来已下载的文件
            File file = new File(filePath);
            if (file.exists()) file.delete();

            addToDownloadQueue();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "文件加载失败了！");
        }
    }

    private void addToDownloadQueue() {
        DownloadManager.startBook(testBook);
    }

    /**
     * Returns the external storage root plus the "downloadpath" property, or null when external
     * storage is unavailable; the caller treats null as an empty path.
     */
    private String getDownloadDirectory() {
        if (StorageUtils.isExternalStorageAvailable()) {
            String appBaseFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/";
            appBaseFilePath += AssetConfig.getInstance().getProperties().getProperty("downloadpath");
            return appBaseFilePath;
        }
        return null;
    }

    /**
     * Fixed book with id "10"; onEventMainThread matches incoming events by this id. The display
     * name and file name are copied after the names are set, so this order matters.
     */
    private void initTestBook() {
        testBook = new Book();
        testBook.setBookId("10");
        testBook.setBookName("");
        testBook.setBookMajorName("");
        testBook.setBookUrl("http://img.bookstore.example/ADVC/2017/0525/1495673656410-0.png");
        testBook.setDownloadUrl("http://img.bookstore.example/ADVC/2017/0525/1495673652483-0.txt");
        testBook.setDownloadPath("/storage/emulated/0/accmobile/download");
        testBook.setIsBuy(2);
        testBook.setDisplayName(testBook.getBookName());
        testBook.setFileName(testBook.getBookMajorName());

    }

    /**
     * Codes -1 and 4 show the failure toast and 8 the success toast; other codes do nothing.
     */
    private void handleDownloadMessage(Message msg) {
        switch (msg.what) {
            case -1:
            case 4:
                showDownloadFailedToast();
                break;
            case 8:
                showDownloadSuccessToast();
                break;
        }
    }

    /**
     * A nonzero resRawId wins and is stored as an int under the same asset-path key that otherwise
     * holds the file name; the source type tells the reader which one to expect.
     */
    private void openEpubReader(FolioActivity.EpubSourceType type, String zipAssestPath, int resRawId) {
        Intent intent = new Intent(this, FolioActivity.class);
        if (resRawId != 0) {
            intent.putExtra("com.epubreader.epub_asset_path", resRawId);
        } else {
            intent.putExtra("com.epubreader.epub_asset_path", zipAssestPath);
        }
        intent.putExtra("epub_source_type", type);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 102:
                // Only a denial is acted on, with a toast; a grant does nothing further.
                if (grantResults == null || grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    ToastUtil.showToast(this, "Cannot open epub it needs storage access !", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void showDownloadFailedToast() {
        ToastUtil.showShort(this, "下载失败，请退出重试");
    }

    private void showDownloadSuccessToast() {
        ToastUtil.showShort(this, "电子书下载成功");
    }
}
