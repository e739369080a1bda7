package com.obdera.accmobile.widget.skinloader.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;

import org.qcode.qskinloader.a_2;
import org.qcode.qskinloader.e_2;
import org.qcode.qskinloader.m;

/**
 * Same lifecycle forwarding as SkinBaseActivity, plus recovery when attaching the loader fails and
 * debug logging.
 */
public abstract class SkinBaseFragmentActivity extends BaseModelFragmentActivity implements e_2 {
    private a_2 skinLoader;
    private boolean firstResume = true;

    public void n_() {
    }

    public boolean isSkinAutoApplied() {
        return false;
    }

    public boolean isSkinCacheEnabled() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        skinLoader = m.c().b(this.isSkinCacheEnabled())
                .c(isSkinAutoApplied())
                .a(getDefaultBackgroundColor())
                .d(true);
        // skinLoader is assigned before this try, so the later lifecycle calls still have an
        // instance even if attaching fails.
        try {
            skinLoader.a(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
            SkinConfig.getInstance().restoreDefaultSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        Log.d("--->", "onCreate");
    }

    protected void onDestroy() {
        super.onDestroy();
        skinLoader.f();
        Log.d("--->", "onDestroy");
    }

    protected void onPause() {
        super.onPause();
        skinLoader.d();
        Log.d("--->", "onPause");
    }

    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // Runs once per activity instance; firstResume is never reset.
            skinLoader.a();
            firstResume = false;
        }
        skinLoader.c();
        Log.d("--->", "onResume");
    }

    protected void onStart() {
        super.onStart();
        skinLoader.b();
        Log.d("--->", "onStart");
    }

    protected void onStop() {
        super.onStop();
        skinLoader.e();
        Log.d("--->", "onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        skinLoader.a(hasFocus);
    }

    /**
     * 返回默认背景颜色资源。
     */
    protected int getDefaultBackgroundColor() {
        return R.color.common_page_bg_color;
    }
}
