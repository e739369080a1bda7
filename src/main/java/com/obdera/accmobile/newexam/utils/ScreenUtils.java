/*
 * Static display helpers: converting dp to pixels from the default display's density, and
 * switching between two status views.
 */
package com.obdera.accmobile.newexam.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public class ScreenUtils {

    /**
     * 根据手机分辨率dp转px
     *
     * @param context 上下文
     * @param dpValue dp的值
     * @return px的值
     */
    public static float dpToPx(Context context, float dpValue) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // densityDpi over the 160 baseline gives the scale, e.g. 10 dp at 320 dpi becomes 10 * 320
        // / 160 = 20 px.
        return dpValue * dm.densityDpi / 160.0f;

    }


    /**
     * 切换loading视图
     * @param emptyView     空视图
     * @param loadingView   加载视图
     * @param size          提示文字资源
     * @param commitEnabled 是否显示按钮
     */
    public static void switchLoadingView(TitleTextView emptyView, BottomBarView loadingView, int size, boolean commitEnabled) {
        // Hides the first view before showing the second, then sets the second view's text from
        // the resource id passed as size and shows or hides its button.
        emptyView.hideView();
        loadingView.showView();
        loadingView.setRightTextRes(size);
        loadingView.setRetryVisible(commitEnabled);
    }

}
