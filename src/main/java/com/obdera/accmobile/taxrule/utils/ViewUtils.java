/*
 * Static view helpers: two toast shortcuts built on CustomToast, hiding the soft keyboard,
 * enlarging a touch area and moving an EditText cursor to the end.
 */
package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class ViewUtils {


    /**
     * 显示提示框
     *
     * @param resIcon  图标对应的资源
     * @param resMsgId 提示文字对应的字符串资源
     */
    public static void showToast(Context context, int resIcon, int resMsgId) {
        // createToast returns null for a null context or a zero string id, and the check below
        // skips those cases.
        CustomToast toast = CustomToast.createToast(context, resMsgId, Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setIcon(resIcon);
            // Toast's setText(int) resolves the string id and ends in the overridden
            // setText(CharSequence), writing the same message createToast already set.
            toast.setText(resMsgId);
            toast.show();
        }
    }

    /**
     * 显示提示框
     *
     * @param resIcon    图标对应的资源
     * @param strMessage 提示文字
     */
    public static void showToast(Context context, int resIcon, String strMessage) {
        CustomToast toast = CustomToast.createToast(context, strMessage, Toast.LENGTH_SHORT);
        toast.show();
        toast.setIcon(resIcon);
        toast.setText(strMessage);
    }


    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing the EditText's window token targets the window that holds it; flags of 0 add no
        // conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 放大点击区域
     *
     * @param top    向上方向放大
     * @param bottom 向下方向放大
     * @param left   向左方向放大
     * @param right  向右方向放大
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // This runs posted to the parent, after layout, when getHitRect gives real bounds.
                // The rect then grows by the given pixels: for example, a hit-rect top of 100 with
                // top = 20 becomes 80.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds one TouchDelegate, so enlarging a second child of the same parent
                // replaces the first child's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 设置editText的光标位置为文字最后
     */
    public static void moveCursorToEnd(EditText txtContent) {
        Editable etext = txtContent.getText();
        // Selection needs a Spannable; setting both start and end to the length leaves a collapsed
        // cursor after the last character.
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }
    }


}
