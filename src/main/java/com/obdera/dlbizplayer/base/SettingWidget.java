/*
 * Builds a vertical settings panel in code: one checkbox per PlayerConfig flag, each starting from
 * the stored value and writing back on every change, plus a button that finds the newest non-empty
 * file in the player log directory and hands its path to the listener. Uploading is left to the
 * listener, which can call uploadFile and subscribe getUploadObserver; that observer reports
 * through the same listener and registers each subscription so disposeUploads can cancel it.
 * Without a listener the button does nothing and upload results are dropped.
 */
package com.obdera.dlbizplayer.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obdera.dlbizplayer.util.PlayerConfig;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dluploadfile.DLUpload;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 播放器设置：PlayerConfig 的各个开关，以及发送播放日志（最新的日志文件交给监听者分享或上传）
 */
public class SettingWidget extends LinearLayout {

    private SettingWidgetListener listener;
    /**
     * Collects every subscription made through getUploadObserver; clear disposes them all but
     * leaves the container usable for later uploads.
     */
    private CompositeDisposable uploads = new CompositeDisposable();

    public SettingWidget(Context context) {
        super(context);
        initView();
    }

    public SettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setSettingWidgetListener(SettingWidgetListener listener) {
        this.listener = listener;
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Checkboxes read the config once here, so changes made elsewhere later are not shown
        // until a new widget is built.
        final PlayerConfig config = PlayerConfig.getInstance();
        addSwitch("调试悬浮窗", config.getDebugWidget(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setDebugWidget(isChecked);
            }
        });
        addSwitch("录音权限检查", config.getAudioPermissionCheck(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setAudioPermissionCheck(isChecked);
            }
        });
        addSwitch("播放地址类型检查", config.getUrlTypeCheck(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setUrlTypeCheck(isChecked);
            }
        });
        addSwitch("HLS地址检查", config.getUrlTypeHlsCheck(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setUrlTypeHlsCheck(isChecked);
            }
        });
        addSwitch("播放失败自动切换", config.getAutoChange(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setAutoChange(isChecked);
            }
        });
        Button sendLog = new Button(getContext());
        sendLog.setText("发送播放日志");
        sendLog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after construction still works.
                if (listener == null) {
                    return;
                }
                File log = latestLogFile();
                if (log == null) {
                    listener.onUploadMessage("没有播放日志");
                } else {
                    listener.onLogFileReady(v, log.getAbsolutePath());
                }
            }
        });
        addView(sendLog, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * setChecked runs before the listener is attached, so the initial value is not written back to
     * the config.
     */
    private void addSwitch(String text, boolean checked, CompoundButton.OnCheckedChangeListener onChange) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(onChange);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The most recently written file in the player's log directory, or null. */
    private static File latestLogFile() {
        String dir = PlayerLog.getLogDir();
        // A null directory path and a missing or unreadable directory both end with no file found.
        File[] files = dir == null ? null : new File(dir).listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // Empty files and subdirectories are skipped; with files modified at 100 and 200
                // ms the second wins, and on equal times the first one listed is kept.
                if (f.isFile() && f.length() > 0 && (latest == null || f.lastModified() > latest.lastModified())) {
                    latest = f;
                }
            }
        }
        return latest;
    }

    /** Uploads the file; emits its address on the main thread. */
    public Observable<String> uploadFile(String path) {
        // Nothing uploads until subscribed; the upload runs on io and the address arrives on the
        // main thread.
        return new DLUpload().uploadResultForUrl(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Reports the upload's outcome through onUploadMessage. */
    public Observer<String> getUploadObserver() {
        // Each call returns a new observer, so several uploads can be tracked at once.
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                uploads.add(d);
            }

            @Override
            public void onNext(String url) {
                // The uploaded address is not passed on; the listener only gets a fixed success
                // text.
                if (listener != null) {
                    listener.onUploadMessage("日志已上传");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onUploadMessage("日志上传失败：" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /** Cancels uploads still running, so their results do not reach a closed screen. */
    public void disposeUploads() {
        // Disposed uploads deliver neither onNext nor onError, so no message follows them.
        uploads.clear();
    }

    /**
     * Implemented by the host screen, which receives the chosen log path and every status text
     * this widget produces.
     */
    public interface SettingWidgetListener {
        /** path: the log file to share or upload; sb: the button that asked for it. */
        void onLogFileReady(View sb, String path);

        /**
         * Receives short status texts: no log found, upload done, or upload failed with the
         * error's message.
         */
        void onUploadMessage(String message);
    }
}
