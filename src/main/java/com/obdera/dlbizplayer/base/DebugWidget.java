/*
 * Debug panel that inflates a small layout with a log text and close, copy and upload buttons. The
 * static debugMode flag is read at construction: only when it is true do the log text and copy
 * button become visible and the log become scrollable. appendLog adds entries to the log text.
 * Upload copies the whole log to the clipboard, then hands it to an UploadListener or, with none
 * set, sends it through LogUploader on an IO thread and reports the result on the main thread. The
 * observer keeps each upload subscription in a CompositeDisposable that disposeObserver releases.
 */
package com.obdera.dlbizplayer.base;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.dlbizplayer.AppResources;
import com.obdera.dlbizplayer.base.DebugWidget.DebugWidgetListener.UploadListener;
import com.obdera.dlbizplayer.util.PlayerConfig;
import com.obdera.analytics.LogUploader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DebugWidget extends LinearLayout {

    /**
     * 是否调试模式
     */
    public static boolean debugMode = false;
    private TextView logView;
    /**
     * Receives onClose; when unset, close only removes this widget's children.
     */
    private DebugWidgetListener listener;
    /**
     * When set, it replaces the built-in upload and receives the result text and the errors
     * instead of toasts.
     */
    private UploadListener uploadListener;
    /**
     * Created lazily on the first subscription; disposeObserver disposes it and resets it to null,
     * so a later upload starts a fresh container.
     */
    private CompositeDisposable disposable;

    public void setDebugWidgetListener(DebugWidgetListener listener) {
        this.listener = listener;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public DebugWidget(Context context) {
        super(context);
        initView();
    }

    public DebugWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DebugWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), AppResources.LayoutRes.debug_layout, this);
        logView = (TextView) findViewById(AppResources.IdRes.tv_info);
        if (debugMode) {
            logView.setVisibility(VISIBLE);
            logView.setMovementMethod(new ScrollingMovementMethod());
            findViewById(AppResources.IdRes.tv_copy).setVisibility(VISIBLE);
        }
        // Close turns the debug widget setting off in PlayerConfig before anything else, so it
        // stays off even when the listener handles the close.
        findViewById(AppResources.IdRes.tv_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerConfig.getInstance().setDebugWidget(false);
                if (listener != null) {
                    listener.onClose();
                } else {
                    removeAllViews();
                }
            }
        });
        findViewById(AppResources.IdRes.tv_copy).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = logView.getText().toString();
                copyToClipboard(text);
            }
        });
        findViewById(AppResources.IdRes.tv_upload).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The log is copied to the clipboard first, whichever upload path is taken after
                // it.
                final String msg = logView.getText().toString();
                copyToClipboard(msg);
                if (uploadListener != null) {
                    uploadListener.onUpload(msg);
                } else {
                    // The upload runs on the IO scheduler and the observer's callbacks run on the
                    // main thread, so the toasts are shown from the UI thread.
                    LogUploader.getInstance()
                            .uploadLog(msg, "DL_PLAYER")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getObserver());
                }
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null label is passed, and the toast shows fixed text rather than the copied log.
            ClipData clipData = ClipData.newPlainText(null, text);
            manager.setPrimaryClip(clipData);
            Toast.makeText(getContext(), "Copy Text: ", Toast.LENGTH_SHORT).show();
        }
    }

    public Observer<String> getObserver() {
        return new Observer<String>() {
            @Override
            public void onNext(String value) {
                showMessage(value);
            }


            @Override
            public void onSubscribe(Disposable d) {
                // A subscription is added only while the container is live; one that arrives after
                // disposal is not tracked.
                if (disposable == null) {
                    disposable = new CompositeDisposable();
                }
                if (!disposable.isDisposed()) {
                    disposable.add(d);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to the listener's onUploadError with the throwable's message, which
                // may be null, or otherwise to a short toast.
                if (uploadListener != null) {
                    uploadListener.onUploadError(e.getMessage());
                } else {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }

            // Values from onNext take the same route as errors: the listener's onUploadError when
            // one is set, otherwise a toast.
            public void showMessage(String message) {
                if (uploadListener != null) {
                    uploadListener.onUploadError(message);
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    /**
     * TextView.getMaxLines needs API 16, hence the JELLY_BEAN target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void appendLog(String info) {
        // Null or empty entries are ignored, and so are calls when the layout gave no log view.
        if (logView == null || TextUtils.isEmpty(info)) {
            return;
        }
        // The scroll uses the line count from before the new entry is added. Example: line height
        // 40, 12 lines and view height 300 give an offset of 480 and a scroll to y = 480 - 300 +
        // 40 = 220.
        if (logView.getLineCount() > logView.getMaxLines()) {
            int offset = logView.getLineHeight() * logView.getLineCount();
            logView.scrollTo(0, offset - logView.getHeight() + logView.getLineHeight());
        }
        String oldText = logView.getText().toString();
        String newText;
        // The first entry is stored alone; each later one follows a newline, a dashed separator
        // line and another newline.
        if (TextUtils.isEmpty(oldText)) {
            newText = info;
        } else {
            newText = oldText + "\n" + "----------------------------------------------------\n" + info;
        }
        logView.setText(newText);
    }


    /**
     * Acts only on a live container; disposing it stops delivery of any upload result still
     * pending, and the field is cleared for reuse.
     */
    public void disposeObserver() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }


    public interface DebugWidgetListener {

        void onClose();

        interface UploadListener {
            void onUpload(String msg);

            void onUploadError(String errorMsg);
        }
    }
}
