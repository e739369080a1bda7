/*
 * Shows a class name, a student id and a group QR code passed in as intent extras, and lets the
 * user save the QR code to shared storage, copy the id to the clipboard, or toggle a description
 * image. Tapping the save button fetches the bitmap on a background thread and then checks the
 * storage permission. With the permission it writes a PNG and asks the media scanner to index it;
 * without it, it requests the permission and finishes the save in onRequestPermissionsResult.
 * Results reach the UI thread through a Handler: message 5 after a successful scan, message 6
 * after a failed fetch.
 */
package com.obdera.accmobile.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能注释： 使用微信扫描二维码加入班级群 展示二维码
 */
public class ClassGroupingScanActivity extends BaseModelActivity implements View.OnClickListener {
    TextView classNameView;
    TextView studentIdView;
    ImageView qrCodeView;
    TextView qrCodeButton;
    TextView descButton;
    TextView copyButton;
    ImageView descContentView;
    /**
     * Filled from intent extras in findViews; each is null when its extra is absent.
     */
    private String scanCodeUrl;
    private String studentId;
    private String className;
    private String descUrl;

    /**
     * Kept as a field so that onRequestPermissionsResult can still save the fetched bitmap after
     * the permission dialog returns.
     */
    private Bitmap qrBitmap;

    // 动态权限请求码
    public int requestCode = 1;
    /**
     * Tracks whether descContentView is shown; each tap on descButton flips it and swaps the
     * button background to match.
     */
    private boolean descExpanded = false;

    /**
     * Static so the scanner client callbacks can reach the connection through this field; each
     * save replaces it with a new connection.
     */
    private static MediaScannerConnection scanner;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_class_grouping_scan_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        qrCodeButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        className = intent.getStringExtra("live_group_class_name");
        studentId = intent.getStringExtra("live_group_student_id");
        scanCodeUrl = intent.getStringExtra("live_group_scan_code_url");
        descUrl = intent.getStringExtra("live_group_desc_url");
        classNameView = (TextView) findViewById(R.id.tv_class_grouping_scan_name);
        studentIdView = (TextView) findViewById(R.id.tv_class_grouping_scan_student_id);
        qrCodeView = (ImageView) findViewById(R.id.iv_class_grouping_scan_code);
        qrCodeButton = (TextView) findViewById(R.id.tv_class_grouping_scan_code);
        descButton = (TextView) findViewById(R.id.tv_class_grouping_scan_desc);
        copyButton = (TextView) findViewById(R.id.tv_class_grouping_scan_copy);
        descContentView = (ImageView) findViewById(R.id.iv_class_grouping_scan_desc_content);
        titleBar.getTitle_text().setText("使用微信扫描二维码加入班级群");
        // Reads the view fields and extras assigned above, so it has to stay after the
        // findViewById calls.
        refreshViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.tv_class_grouping_scan_code:
                // A missing network or a null or empty URL fails before showing the loading view,
                // so no handler message is needed to hide it.
                if (!NetworkUtil.isNetworkAvailable(context) || TextUtils.isEmpty(scanCodeUrl)) {
                    ToastUtils.showToast("二维码获取失败");
                    return;
                }
                showLoading();
                titleText.getTextView().setText("二维码加载中");
                // The synchronous Glide load blocks, so it runs off the UI thread, and its outcome
                // goes back through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            qrBitmap = GlideImageUtil.loadBitmapSync(context, scanCodeUrl);
                            if (qrBitmap != null) {
                                // Called from the worker thread; when permission is missing the
                                // request is made from here, and the loading view stays up until
                                // the save posts message 5 or the permission is denied.
                                checkPermissionAndSave();
                            } else {
                                Activity activity = ClassGroupingScanActivity.this;
                                // isDestroyed exists only from API 17, so older devices check
                                // isFinishing alone before posting failure message 6.
                                if (Build.VERSION.SDK_INT >= 17) {
                                    if (activity == null || (!activity.isFinishing() && !activity.isDestroyed())) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 6;
                                        handler.sendMessage(msg);
                                    }
                                } else if (!activity.isFinishing()) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 6;
                                    handler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();

                break;
            case R.id.tv_class_grouping_scan_desc:
                if (descExpanded) {
                    descContentView.setVisibility(View.GONE);
                    descButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_close_bg));
                    descExpanded = false;
                } else {
                    descContentView.setVisibility(View.VISIBLE);
                    descButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_open_bg));
                    descExpanded = true;
                }

                break;
            case R.id.tv_class_grouping_scan_copy:
                try {
                    // Copies the text currently shown in studentIdView; that is the studentId
                    // extra only when refreshViews set it, which needs a non-null class name.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(studentIdView.getText().toString());
                    ToastUtils.showToast("已复制");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes the bitmap to a ClassGroup folder under the external storage root, named after
     * System.currentTimeMillis plus .png, and then has it scanned. It runs on the worker thread
     * when the permission is already held, and on the UI thread when called from
     * onRequestPermissionsResult.
     */
    private void saveQrCode(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/ClassGroup/";
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only this last folder and its result is not checked; a failure
            // surfaces only as an exception logged when compressBitmapToFile opens the stream.
            dir.mkdir();
        }
        long timeMillis = System.currentTimeMillis();
        path += timeMillis + ".png";
        File file = new File(path);
        if (!file.exists()) {
            try {
                // An IOException here is only logged, and the write below is still attempted.
                file.createNewFile();
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            }
        }
        compressBitmapToFile(bitmap, path);
        // Success is reported only when the scan completes and posts message 5; this is the one
        // path that hides the loading view after a save.
        scanMediaFile(ClassGroupingScanActivity.this, path);
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. Open
     * and write errors are logged and swallowed, so the caller cannot tell whether the file was
     * written. The stream is closed in finally whenever it was opened.
     */
    public static void compressBitmapToFile(Bitmap bmp, String filePath) {
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(filePath);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                Log.d("test", e.getMessage());
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.d("test", e.getMessage());
                }
            }
        }
    }

    /**
     * The student id is set only together with a non-null class name. Glide loads the displayed QR
     * image asynchronously, shows a fallback drawable on error, and works apart from the bitmap
     * fetched for saving.
     */
    private void refreshViews() {
        if (className != null) {
            classNameView.setText(className);
            studentIdView.setText(studentId);
        }

        if (scanCodeUrl != null) {
            Glide.with(this).load(scanCodeUrl).error(R.drawable.p_mrt_bg1).into(qrCodeView);
        }
    }

    /**
     * When permission is granted, it saves on the calling thread. Otherwise it requests write and
     * read access together under requestCode, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndSave() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveQrCode(qrBitmap);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is examined, and the write permission is requested first. A denial
        // hides the loading view and shows the failure toast, with no handler message.
        if (requestCode == this.requestCode) {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrCode(qrBitmap);
                } else {
                    hideLoading();
                    ToastUtils.showToast("二维码保存失败");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the
     * main thread's looper; that is why messages sent from the worker thread and from scan
     * callbacks run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    hideLoading();
                    ToastUtils.showToast("二维码保存成功");
                    break;
                case 6:
                    ToastUtils.showToast("二维码获取失败");
                    hideLoading();
                    break;

                default:
                    break;
            }
        }
    };

    public void scanMediaFile(Context context, final String filePath) {

        // connect is asynchronous. scanFile is issued only once onMediaScannerConnected fires, and
        // onScanCompleted disconnects before posting message 5, using the same lifecycle check as
        // the failure path.
        scanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.d("test", "scannerConnected, scan local path:" + filePath);
                scanner.scanFile(filePath, "image/*");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("test", "scan complete");
                scanner.disconnect();

                Activity activity = ClassGroupingScanActivity.this;
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity == null || (!activity.isFinishing() && !activity.isDestroyed())) {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (!activity.isFinishing()) {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                }

            }
        });

        scanner.connect();
    }
}
