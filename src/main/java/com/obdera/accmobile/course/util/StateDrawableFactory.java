/*
 * Builds StateListDrawables from images for the normal and pressed states, and in one overload
 * also the selected state. A StateListDrawable uses the first added state set that the view's
 * current state satisfies, so the order of the addState calls decides which image wins.
 */
package com.obdera.accmobile.course.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 生成stateListDrawable
 */

public class StateDrawableFactory {
    /**
     * 快捷创建 StateListDrawable 的方法
     *
     * @param normal   默认的 Bitmap
     * @param pressed  被按下的 Bitmap
     * @param selected 选中的 Bitmap
     * @return 创建好的 StateListDrawable
     */
    public static StateListDrawable createStateDrawable(Bitmap normal,
                                                        Bitmap pressed, Bitmap selected) {
        StateListDrawable sd = new StateListDrawable();
        BitmapDrawable normalDrawable = (normal == null) ? null
                : new BitmapDrawable(normal);
        BitmapDrawable pressedDrawable = (pressed == null) ? null
                : new BitmapDrawable(pressed);
        BitmapDrawable selectedDrawable = (selected == null) ? null
                : new BitmapDrawable(selected);
        // Selected is added before pressed, so an enabled view that is both selected and pressed
        // shows the selected bitmap; null bitmaps are passed on as null drawables.
        sd.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_selected}, selectedDrawable);
        sd
                .addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressedDrawable);
        sd.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        sd.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // The empty state set matches any state, so it must stay last as the fallback to the
        // normal image.
        sd.addState(new int[]{}, normalDrawable);
        return sd;
    }

    public static StateListDrawable createStateDrawable(Drawable normal,
                                                        Drawable pressed) {
        StateListDrawable sd = new StateListDrawable();
        sd
                .addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
        // A disabled view matches neither pressed-and-enabled nor enabled and falls through to the
        // empty set, so it also shows the normal image.
        sd.addState(new int[]{android.R.attr.state_enabled}, normal);
        sd.addState(new int[]{}, normal);
        return sd;
    }


}
