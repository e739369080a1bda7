/*
 * Fragment-activity counterpart of the skin base activity. It builds the library's skin event
 * handler in onCreate from the overridable flags and background colour, then forwards each
 * lifecycle callback to it and logs each step under the tag "--->". Its onCreate differs in that
 * handler setup failures are caught, so the activity is still created. A NullPointerException from
 * the handler also re-runs the app-wide skin setup through SkinConfig.
 */
package com.obdera.accmobile.widget.skinloader.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;

import org.qcode.qskinloader.IActivitySkinEventHandler;
import org.qcode.qskinloader.ISkinActivity;
import org.qcode.qskinloader.SkinManager;

public abstract class SkinBaseFragmentActivity extends BaseModelFragmentActivity implements ISkinActivity {
    private IActivitySkinEventHandler skinLoader;
    /**
     * Set to false after the first onResume, so the handler's onViewCreated is sent once per
     * activity instance.
     */
    private boolean firstResume = true;

    public void handleSkinChange() {
    }

    public boolean isSupportSkinChange() {
        return false;
    }

    public boolean isSwitchSkinImmediately() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // The flags and background are read once here, before super.onCreate, so overrides must
        // not depend on state set during super.onCreate.
        skinLoader = SkinManager.newActivitySkinEventHandler().setSwitchSkinImmediately(this.isSwitchSkinImmediately())
                .setSupportSkinChange(isSupportSkinChange())
                .setWindowBackgroundResource(getDefaultBackgroundColor())
                .setNeedDelegateViewCreate(true);
        try {
            // skinLoader is assigned before this call, so the later lifecycle forwards have a
            // handler even if onCreate throws here.
            skinLoader.onCreate(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Re-initialises the skin manager and re-applies the skin for the current day/night
            // mode, with no listener.
            SkinConfig.getInstance().restoreDefaultSkin();
        } catch (Exception e) {
            // Any other failure is only printed; creation continues without a retry.
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        Log.d("--->", "onCreate");
    }

    protected void onDestroy() {
        super.onDestroy();
        skinLoader.onDestroy();
        Log.d("--->", "onDestroy");
    }

    protected void onPause() {
        super.onPause();
        skinLoader.onPause();
        Log.d("--->", "onPause");
    }

    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the view hierarchy from onCreate exists when the handler
        // is told views are ready.
        if (firstResume) {
            skinLoader.onViewCreated();
            firstResume = false;
        }
        skinLoader.onResume();
        Log.d("--->", "onResume");
    }

    protected void onStart() {
        super.onStart();
        skinLoader.onStart();
        Log.d("--->", "onStart");
    }

    protected void onStop() {
        super.onStop();
        skinLoader.onStop();
        Log.d("--->", "onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        skinLoader.onWindowFocusChanged(hasFocus);
    }

    /**
     * 返回默认背景颜色资源。
     */
    protected int getDefaultBackgroundColor() {
        return R.color.common_page_bg_color;
    }
}
