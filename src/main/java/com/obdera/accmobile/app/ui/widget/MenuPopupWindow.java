/*
 * Full-screen popup menu that drops down from an anchor view. The constructor inflates one row per
 * MenuItem into a vertical container, then waits for the first layout pass to measure every row.
 * That pass widens all rows to the widest one and stores the widest and narrowest widths in static
 * fields. showAtAnchor and later layout passes combine those widths with the anchor's size and its
 * parent's padding to set the container's top and right padding. Tapping the backdrop dismisses
 * the popup, and setOnMenuItemClickListener makes each row dismiss and report its index.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * 顶部弹出菜单
 * a window to menu
 *
 */
public class MenuPopupWindow extends PopupWindow {
    /**
     * This builds a full-screen, transparent popup whose items are all widened to the widest item's
     * measured width once layout completes.
     */
    private Resources resources;
    private ArrayList<MenuItem> menuItems;
    /**
     * Root of the popup content; its children are the rows, in the same order as menuItems, which
     * is the order the click position refers to.
     */
    private LinearLayout contentLayout;

    public MenuPopupWindow(Context context, ArrayList<MenuItem> menuItems) {
        super(context);
        this.menuItems = menuItems;
        setupMenu(context);
    }

    private int maxOf(int[] ints) {
        int max = 0;
        for (int i = 0; i < ints.length; i++) {
            int item = ints[i];
            if (item > max) {
                max = item;
            }
        }
        return max;
    }

    /**
     * These are static, so every instance shares them and whichever popup finishes a layout pass
     * last sets them; both start at 0.
     */
    private static int maxWidth;
    private static int minWidth;
    /**
     * Subtracted from half the width spread in adjustPadding; a spread below 4 pixels makes the
     * gap negative, for example (183 - 180) / 2 - 2 = -1.
     */
    private static int edgeGap = 2;

    private void applyItemWidth() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View childAt = contentLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            layoutParams.width = maxWidth;
        }
    }

    private void setupMenu(Context context) {
        resources = context.getResources();
        contentLayout = (LinearLayout) View.inflate(context, R.layout.menu_pop_layout, null);

        // A null or empty list returns here, before the size, focus, background and content view
        // are set, so the popup is left without content.
        if (ListUtil.isEmpty(menuItems)) {
            Logger.info("MenuPopwindow", "initView: itemTextList is null");
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            String itemTextString = menuItem.text;
            LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.view_menu_text, null);
            TextView itemText = (TextView) itemView.findViewById(R.id.tv_text);
            itemText.setText(itemTextString);
            int iconResId = menuItem.iconResId;
            // -1 is MenuItem's default and means no icon; otherwise the icon view keeps the
            // visibility its layout gives it.
            if (iconResId != -1) {
                ImageView iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(iconResId);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(itemView, lp);
        }
        // 自动计算位置
        positionAfterLayout(null);
        // MATCH_PARENT in both directions makes the popup cover the screen, so the transparent
        // area around the rows is the backdrop that the container's click listener catches.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 使返回键能够生效，同时点击外部会隐藏
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setContentView(contentLayout);
        // Clicks on the container itself, outside any row, dismiss the menu; rows get their own
        // listeners from setOnMenuItemClickListener.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Padding comes from the current shared widths. Before any layout has run, maxWidth = minWidth
     * = 0, so the gap is 0 - 2 = -2 and the padding is deferred to the next layout pass.
     */
    public void showAtAnchor(View anchor) {
        adjustPadding(anchor);
        showAsDropDown(anchor);
    }

    private int minOf(int[] ints) {
        int min = AppStatus.DEFAULT_MIN;
        for (int i = 0; i < ints.length; i++) {
            int item = ints[i];
            if (item < min) {
                min = item;
            }
        }
        return min;
    }

    /**
     * 计算内容区域大小
     */
    private void positionAfterLayout(final View anchor) {
        try {
            final View firstChild = contentLayout.getChildAt(0);
            ViewTreeObserver vto = firstChild.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Inputs are every item's measured width, so maxWidth is the widest item and
                    // minWidth is the narrowest or DEFAULT_MIN, whichever is smaller.
                    int[] inputs = new int[contentLayout.getChildCount()];
                    for (int i = 0; i < inputs.length; i++) {
                        inputs[i] = contentLayout.getChildAt(i).getMeasuredWidth();
                    }
                    maxWidth = maxOf(inputs);
                    minWidth = minOf(inputs);
                    applyItemWidth();
                    if (anchor != null) {
                        adjustPadding(anchor);
                    }
                    // 调整完成则移除监听
                    ViewTreeObserver viewTreeObserver = firstChild.getViewTreeObserver();
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustPadding(View anchor) {
        // The anchor's parent must be a View, or this cast throws ClassCastException.
        View parentView = (View) anchor.getParent();
        int anchorWidth = anchor.getMeasuredWidth();
        // Example: an anchor 80 wide in a parent with a right padding of 10 gives 80 / 4 + 10 =
        // 30.
        int offsetForArrow = anchorWidth / 4 + parentView.getPaddingRight();

        int disOfNormalAndWidthEachOther = (maxWidth - minWidth) / 2;
        int anchorGap = disOfNormalAndWidthEachOther - edgeGap;
        // With max 200 and min 180 the gap is 10 - 2 = 8, so the right padding is 30 - 8 = 22.
        // When max equals min the gap is -2, and the padding waits for another layout listener,
        // which calls back here.
        if (anchorGap < 0) {
            // 若间距小于零，就逐步调整
            positionAfterLayout(anchor);
        } else {
            int paddingTop = 50 + parentView.getPaddingBottom();
            contentLayout.setPadding(0, paddingTop, offsetForArrow - anchorGap, 0);
        }
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        // Only rows that exist at call time get listeners. Each click dismisses the popup first,
        // then reports the container, the row and the row's index.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            final View child = contentLayout.getChildAt(i);
            final int position = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(contentLayout, child, position);
                    }
                }
            });
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    public static class MenuItem {
        String text;
        /**
         * -1 means no icon; the field is package-private and the class has no setter, so only code
         * in this package can set an icon.
         */
        int iconResId = -1;

        public MenuItem(String text) {
            this.text = text;
        }
    }
}
