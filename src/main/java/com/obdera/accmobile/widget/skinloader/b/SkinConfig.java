/*
 * Chooses and loads skins through the skin library and tracks whether day mode is active. The mode
 * starts as day when the stored skin identifier is "default". Toggling flips the mode and calls
 * applySkin, which picks a loader from the mode and skinMode. Every load reports through
 * SkinLoadCallback, which clears the loading flag and stores the loaded skin name on success. It
 * then posts the caller's listener to the main thread. init must run before any load, since it
 * passes the context to the skin manager.
 */
package com.obdera.accmobile.widget.skinloader.b;

import android.content.Context;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.widget.skinloader.a.SkinSettings;
import com.obdera.accmobile.widget.skinloader.c.MainThreadHandler;
import com.obdera.accmobile.widget.skinloader.c.ToastUtils;

import java.io.File;

import org.qcode.qskinloader.ILoadSkinListener;
import org.qcode.qskinloader.resourceloader.impl.ConfigChangeResourceLoader;
import org.qcode.qskinloader.resourceloader.impl.SuffixResourceLoader;
import org.qcode.qskinloader.SkinManager;

public class SkinConfig {

    private static volatile SkinConfig instance = null;
    /**
     * The application context is taken once in the constructor and shared by every loader created
     * here.
     */
    private final Context context;
    private volatile boolean dayMode;
    private volatile boolean loading;
    /**
     * Chooses the loading strategy in applySkin: 1 uses "_night" suffixed resources, 2 an APK skin
     * file, 3 the "day" and "night" configuration-change skins.
     */
    private int skinMode = 1;

    private SkinConfig() {
        dayMode = false;
        loading = false;
        context = ModelApplication.getAppContext();
        // Reads the persisted skin, so day mode survives restarts because onLoadSuccess writes the
        // loaded name back.
        dayMode = SkinUtils.isDefaultSkin();
    }

    public static SkinConfig getInstance() {
        if (instance == null) {
            synchronized (SkinConfig.class) {
                if (instance == null)
                    instance = new SkinConfig();
            }
        }
        return instance;
    }

    private void loadSkin(String skinName, OnSkinChangeListener listener) {
        SkinManager.getInstance().loadSkin(skinName, new ConfigChangeResourceLoader(context), new SkinLoadCallback(listener));
    }

    private void loadSkinFromFile(OnSkinChangeListener listener) {
        SkinFileHelper.prepareSkinFile(context);
        File file = new File(SkinFileHelper.getSkinFilePath(context));
        // When no file is at the path after preparation, a toast is shown and no callback is
        // created, so neither listener method runs.
        if (!file.exists()) {
            ToastUtils.showToast(context, "皮肤初始化失败");
            return;
        }
        SkinManager.getInstance().loadAPKSkin(file.getAbsolutePath(), new SkinLoadCallback(listener));
    }

    private void loadNightSkin(OnSkinChangeListener listener) {
        SkinManager.getInstance().loadSkin("_night", new SuffixResourceLoader(context), new SkinLoadCallback(listener));
    }

    public void init(Context context) {
        SkinManager.getInstance().init(context);
    }

    public void toggleSkin(OnSkinChangeListener listener) {
        // dayMode is flipped before applySkin, so the load targets the opposite mode: from day it
        // loads the night skin, and from night it restores the default.
        loading = true;
        dayMode = !dayMode;
        applySkin(listener);
    }

    public void applySkin(OnSkinChangeListener listener) {
        // An unknown skinMode matches no case, so nothing is loaded and no listener is called.
        if (dayMode) {
            switch (skinMode) {
                case 1:
                case 2:
                    SkinManager.getInstance().restoreDefault("default", new SkinLoadCallback(listener));
                    break;
                case 3:
                    loadSkin("day", listener);
                    break;
            }
        } else {
            switch (skinMode) {
                case 1:
                    loadNightSkin(listener);
                    break;
                case 2:
                    loadSkinFromFile(listener);
                    break;
                case 3:
                    loadSkin("night", listener);
                    break;
            }
        }
    }

    public boolean isDayMode() {
        return dayMode;
    }

    /**
     * 重新初始化并应用当前模式的皮肤
     */
    public void restoreDefaultSkin() {
        // Gets the settings instance first, which creates it if it does not exist yet.
        SkinSettings.getInstance(context);
        SkinConfig.getInstance().init(context);
        // Passes no listener and leaves dayMode unchanged, so the skin for the current mode is
        // reloaded silently.
        SkinConfig.getInstance().applySkin(null);
    }

    public interface OnSkinChangeListener {

        public abstract void onSkinApplied();

        public abstract void onSkinApplyFailed();
    }

    /**
     * Inner rather than static so it can clear the enclosing instance's loading flag.
     */
    private class SkinLoadCallback implements ILoadSkinListener {

        private final OnSkinChangeListener listener;

        public SkinLoadCallback(OnSkinChangeListener listener) {
            this.listener = listener;
        }

        public void onLoadStart(String s) {
        }

        public void onLoadSuccess(String s) {
            loading = false;
            // Persists the loaded skin name. A later isDefaultSkin check reads this to decide the
            // starting mode.
            SkinUtils.setCurrentSkin(s);
            MainThreadHandler.getHandler().post(new Runnable() {

                public void run() {
                    // The listener is captured per load and may be null, as when
                    // restoreDefaultSkin applies a skin.
                    if (listener != null)
                        listener.onSkinApplied();
                }
            });
        }

        public void onLoadFail(String s) {
            loading = false;
            MainThreadHandler.getHandler().post(new Runnable() {

                public void run() {
                    if (listener != null)
                        listener.onSkinApplyFailed();
                }
            });
        }

    }

}
