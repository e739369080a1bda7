/*
 * Builds state-dependent drawables for buttons and puts them as the left icon of a TextView. The
 * two builder methods load a normal and a pressed image, where -1 means no image, and register
 * them on a StateListDrawable. The order of the addState calls matters, because the first entry
 * whose states all match the view's current states wins. The apply methods size the icon to its
 * own minimum dimensions before setting it, because setCompoundDrawables does not size drawables.
 */
package com.obdera.accmobile.message.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.TextView;

import com.obdera.framework.util.PhoneUtil;

public class DrawableHelper {


    /**
     * Loads both images through ResourcesCompat using the context's theme, so themed attributes in
     * the drawables are resolved.
     */
    public static StateListDrawable createStateDrawable(Context context,
                                                        int normalResId, int pressedResID) {
        StateListDrawable drawable = new StateListDrawable();
        //正常状态
        Drawable mNormalDrawable = normalResId == -1 ? null : ResourcesCompat.getDrawable(context.getResources(), normalResId, context.getTheme());
        //按下状态
        Drawable mPressedDrawable = pressedResID == -1 ? null : ResourcesCompat.getDrawable(
                context.getResources(), pressedResID, context.getTheme());

        // The pressed image applies when the view is enabled and either pressed or focused;
        // entries further down only matter for states these miss.
        drawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, mPressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, mPressedDrawable);
        // Any enabled view that is neither pressed nor focused stops here, so the two entries
        // below only apply to disabled views.
        drawable.addState(new int[]{android.R.attr.state_enabled}, mNormalDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, mPressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_window_focused},
                mPressedDrawable);
        // An empty state set matches every view, so this fallback must stay last or it would hide
        // the entries after it.
        drawable.addState(new int[]{}, mNormalDrawable);
        return drawable;

    }


    /**
     * 给TextView的left部分设置图标
     *
     * @param resId   图片资源id
     */
    public static void applyTextViewIcon(Context context, TextView textView, int resId, int dpValue) {
        Drawable icon = ContextCompat.getDrawable(context, resId);
        // Without bounds, a drawable given to setCompoundDrawables is not sized and does not show.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(icon, null, null, null);
        // The gap is given in dp and turned into pixels with PhoneUtil.
        textView.setCompoundDrawablePadding(PhoneUtil.dpToPx(context, dpValue));
    }

    /**
     * 给TextView的left部分设置图标
     *
     * @param normalResId   默认图片资源id
     * @param pressedResID 按下状态图片
     */
    public static void applyTextViewStateIcon(Context context, TextView textView, int normalResId, int pressedResID, int dpValue) {
        // Uses the legacy builder, so this icon only changes while the view is pressed.
        Drawable icon = createStateDrawableLegacy(context, normalResId, pressedResID);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setCompoundDrawablePadding(PhoneUtil.dpToPx(context, dpValue));
    }


    /**
     * Same as createStateDrawable, but loads drawables without a theme and adds only pressed and
     * normal entries, so focus does not change the image.
     */
    public static StateListDrawable createStateDrawableLegacy(Context context,
                                                              int normalResId, int pressedResID) {
        StateListDrawable drawable = new StateListDrawable();
        //正常状态
        Drawable mNormalDrawable = normalResId == -1 ? null : context.getResources().getDrawable(normalResId);
        //按下状态
        Drawable mPressedDrawable = pressedResID == -1 ? null : context.getResources().getDrawable(pressedResID);

        drawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, mPressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, mNormalDrawable);
        drawable.addState(new int[]{}, mNormalDrawable);
        return drawable;

    }

}
