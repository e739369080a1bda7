/*
 * Reads QR codes from the camera preview and routes by their content. onResume opens the camera
 * once the preview surface exists, either at once or later from surfaceCreated. initCamera starts
 * the preview and asks CameraManager to post a frame to the handler as DECODE and a focus event as
 * AUTO_FOCUS. A frame with no code requests the next one, so scanning goes on until a code is
 * read. Text carrying scanCode leads to login confirmation or to the login page. Any other text
 * stores guid and pageid and sends ScanResultRequest, whose answer opens ScanResultActivity.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.request.ScanResultRequest;
import com.obdera.basemodule.scan.camera.CameraManager;
import com.obdera.framework.util.ToastUtil;

import java.io.IOException;

/**
 * 扫一扫：相机预览上叠取景框，逐帧用 ZXing 识别。
 * 电脑登录码（参数 scanCode）去登录确认页，未登录先记下扫码和登录方式 pcBrowser 再去登录；
 * 其它码按参数 guid、pageid 查询书页，结果交给 ScanResultActivity。
 */
public class ScanMainActivity extends BaseModelActivity implements SurfaceHolder.Callback {

    private static final int DECODE = 1;
    private static final int AUTO_FOCUS = 2;

    private SurfaceView previewView;
    /**
     * Becomes true once the preview surface exists, so the camera is never opened without a holder
     * to draw on. surfaceDestroyed clears it.
     */
    private boolean hasSurface;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Created with no looper argument, so messages run on the thread that builds the activity,
     * which is where decode and the camera calls happen.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DECODE) {
                // obj carries the raw preview bytes, and arg1 and arg2 carry the frame width and
                // height.
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            } else if (msg.what == AUTO_FOCUS) {
                // This handler is passed back with AUTO_FOCUS, so each focus message requests the
                // next one and focusing repeats while scanning.
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        }
    };

    @Override
    protected void setContentLayout() {
        // Must run before any CameraManager.get() call in onResume or initCamera.
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_scan_main);
    }

    @Override
    protected void findViews() {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        titleBar.getTitle_text().setText("扫一扫");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // After a pause the surface may still exist, so the camera reopens at once. On first start
        // the code waits for surfaceCreated instead.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Queued DECODE and AUTO_FOCUS messages are dropped first, so none of them reaches the
        // camera after it is closed.
        handler.removeCallbacksAndMessages(null);
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            ToastUtil.showShort(this, "相机打开失败");
            finish();
            return;
        }
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(handler, DECODE);
        CameraManager.get().requestAutoFocus(handler, AUTO_FOCUS);
    }

    private void decode(byte[] data, int width, int height) {
        String text;
        try {
            // The luminance source covers the whole frame with no crop and no horizontal flip, and
            // reads brightness from the leading Y plane of the YUV data.
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException e) {
            // 这一帧没有码，接着看下一帧
            CameraManager.get().requestPreviewFrame(handler, DECODE);
            return;
        } finally {
            // The reset in finally clears the reader's state whether or not a code was found.
            reader.reset();
        }
        // For example, the text "p?guid=g1&pageid=7" yields guid "g1", pageid "7" and an empty
        // scanCode.
        Uri uri = Uri.parse(text);
        String scanCode = param(uri, "scanCode");
        // scanCode takes priority: when it is present, guid and pageid are ignored.
        if (!TextUtils.isEmpty(scanCode)) {
            UserSession.setScanCode(scanCode);
            if (UserSession.isLogin()) {
                startActivity(new Intent(this, ScanLoginConfirmActivity.class));
            } else {
                // The code and the login type pcBrowser are both put in UserSession before the
                // login page opens.
                UserSession.setLoginType("pcBrowser");
                LoginHelper.openLoginPage(this);
            }
            // The scanner closes in both branches.
            finish();
            return;
        }
        // Missing parameters are stored as empty strings, never null, because param returns "".
        UserSession.setGuid(param(uri, "guid"));
        UserSession.setPageId(param(uri, "pageid"));
        new ScanResultRequest(new LoadResponseListener() {
            @Override
            public void onLoadResponse(Message message) {
                // -2 means the network failed: a toast is shown and scanning resumes. Any other
                // code opens the result page, with hasData true only for 0.
                if (message.what == -2) {
                    ToastUtil.showShort(ScanMainActivity.this, "请求网络异常！");
                    CameraManager.get().requestPreviewFrame(handler, DECODE);
                    return;
                }
                Intent intent = new Intent(ScanMainActivity.this, ScanResultActivity.class);
                intent.putExtra("hasData", message.what == 0);
                intent.putExtra("scanResult", (ScanResult) message.obj);
                startActivity(intent);
                finish();
            }
        }).send();
    }

    /**
     * Returns "" for opaque URIs such as "mailto:x" and for absent parameters, so callers never
     * get null.
     */
    private static String param(Uri uri, String name) {
        String value = uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        return value == null ? "" : value;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This guard keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
