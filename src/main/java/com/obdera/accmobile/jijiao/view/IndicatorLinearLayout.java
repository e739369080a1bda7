/*
 * Lays out its inflated children as tabs over a ViewPager and paints a sliding indicator line in a
 * strip it adds below them. onFinishInflate counts the tabs and selects the first one. onMeasure
 * grows the height by the strip and fixes the tab width. Page scroll events move the line through
 * updateIndicator and onDraw, while page selection and tab clicks restyle the tabs through
 * setCurrentState. setViewPager makes this layout the pager's page change listener, so any other
 * listener must go through setOnPageChangeListener to still get the forwarded events. Each tab
 * must be a LinearLayout whose first child is a TextView.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.util.AppStatus;

/**
 * 带指示线的Tab布局
 */
public class IndicatorLinearLayout extends LinearLayout implements OnPageChangeListener {

    private Paint indicatorPaint;
    private Paint dividerPaint;
    private int indicatorHeight = 2;
    private int indicatorColor;
    private int tabCount;
    private int indicatorOffset = 0;

    /**
     * Top of the indicator strip, equal to the children's measured height before onMeasure adds
     * indicatorHeight.
     */
    private int barTop;
    private int tabWidth;
    private int indicatorX;
    /**
     * Starts at -1 so that the first setCurrentState call, even for index 0, always applies the
     * styles.
     */
    private int currentIndex = -1;
    private ViewPager viewPager;

    /**
     * Indexed by tab position, so there can be at most three tabs; a fourth would run past this
     * array and the one below.
     */
    private int[] selectedIcons = {R.drawable.ji_mian_tap_subject, R.drawable.ji_mian_tap_record,
            R.drawable.ji_mian_tap_download};

    private int[] unselectedIcons = {R.drawable.ji_mian_tap_subject_unselect,
            R.drawable.ji_mian_tap_record_unselect, R.drawable.ji_mian_tap_download_unselect};

    /**
     * Receives the pager events this layout forwards, because the pager's own listener slot holds
     * this layout.
     */
    private OnPageChangeListener pageChangeListener;

    public interface OnTabSwitchListener {
        /**
         * Tab切换监听
         *
         * @param index 点击的Tab索引
         */
        void onTabSelected(int index);
    }

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLinearLayout, 0,
                0);
        indicatorColor = a.getColor(0, Color.parseColor("#008ee8"));
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#ebebeb"));
    }

    /**
     * 重置Tab样式
     */
    private void resetTabStyles() {
        // Puts every tab back to grey text, unselected icon and default background before
        // setCurrentState highlights one tab.
        for (int i = 0; i < tabCount; i++) {
            LinearLayout tabView = (LinearLayout) getChildAt(i);
            TextView textView = (TextView) tabView.getChildAt(0);
            textView.setTextColor(Color.parseColor("#4a4a4a"));
            Drawable drawable = getResources().getDrawable(unselectedIcons[i]);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // 恢复默认背景
            getChildAt(i).setBackgroundResource(R.drawable.ji_tab_default_bg);
        }
    }

    private void setCurrentState(int position) {
        // Skips repeat calls, for example when a tab click moves the pager, onPageSelected styles
        // the tab, and the switch listener then asks for the same index again.
        if (this.currentIndex == position) {
            return;
        }
        this.currentIndex = position;
        resetTabStyles();
        LinearLayout tabView = (LinearLayout) getChildAt(position);
        TextView textView = (TextView) tabView.getChildAt(0);
        textView.setTextColor(Color.parseColor("#008ee8"));
        Drawable drawable = getResources().getDrawable(selectedIcons[position]);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // 设置按下Tab状态
        getChildAt(position).setBackgroundResource(R.drawable.ji_tab_pressed_bg);
    }

    public void updateIndicator(int position, float positionOffset) {
        // Turns a pager position and fraction into a pixel offset: page 1 scrolled halfway with
        // 360 px tabs gives (1 + 0.5) * 360 = 540.
        indicatorX = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }

    /**
     * Draws into the strip below the children: the line spans one tab minus indicatorOffset on
     * each side, then a grey divider is painted one pixel lower across the measured width.
     */
    protected void onDraw(Canvas canvas) {
        // draw indicator line
        Rect indicatorRect = new Rect(indicatorX + indicatorOffset, barTop, indicatorX + tabWidth
                - indicatorOffset, barTop + indicatorHeight);
        canvas.drawRect(indicatorRect, indicatorPaint);

        // draw a divider
        Rect dividerRect = new Rect(0, barTop + 1, getMeasuredWidth(), barTop + indicatorHeight + 1);
        canvas.drawRect(dividerRect, dividerPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // tabCount must be above zero here, because it divides the screen width below and the
        // measured width in onMeasure.
        tabCount = getChildCount();
        // Inset so the line is about 50dp wide on each tab, e.g. three tabs on a 1080px screen at
        // density 3 give (360-150)/2 = 105px per side; this assumes the tabs span the screen.
        indicatorOffset = (getResources().getDisplayMetrics().widthPixels / tabCount - AppStatus.dp2px(50)) / 2;
        setCurrentState(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Remembers the children's height as the strip top, then adds indicatorHeight so the line
        // has room below the tabs.
        barTop = getMeasuredHeight();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight() + indicatorHeight;
        // Integer division, so 1080 px over three tabs gives 360 px; any remainder is dropped.
        tabWidth = w / tabCount;
        setMeasuredDimension(w, h);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
        // The line follows the scroll continuously, while the tab highlight changes only on
        // onPageSelected or a click.
        updateIndicator(arg0, arg1);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Restyles first, then forwards the event to the outside listener.
        setCurrentState(arg0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Loops over tabCount, so a call made before inflation finishes leaves every tab without a
     * click handler.
     */
    public void setOnSwitchListener(final OnTabSwitchListener listener) {
        for (int i = 0; i < tabCount; i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // With a pager, a click on a different tab moves the pager and then tells the
                    // listener, and a click on the current tab does nothing; without a pager the
                    // listener is told on every click.
                    if (viewPager != null) {
                        if (viewPager.getCurrentItem() != index) {
                            viewPager.setCurrentItem(index);
                        } else {
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
        }
    }

    public void setViewPager(ViewPager pager) {
        if (this.viewPager == pager) {
            return;
        }
        // The old pager is detached before the adapter check, so if the new pager has no adapter
        // the exception leaves viewPager pointing at a pager that no longer reports to this
        // layout.
        if (viewPager != null) {
            //clear previous listener
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        // Tab captions are copied from page titles only for a FragmentPagerAdapter; other adapters
        // keep the texts from the layout.
        if (adapter instanceof FragmentPagerAdapter) {
            for (int i = 0; i < tabCount; i++) {
                LinearLayout tabView = (LinearLayout) getChildAt(i);
                TextView textView = (TextView) tabView.getChildAt(0);
                textView.setText(adapter.getPageTitle(i));
            }
        }
        pager.setOnPageChangeListener(this);
        // Replaces any switch listener set earlier, because each tab keeps only one click
        // listener.
        setOnSwitchListener(new OnTabSwitchListener() {

            @Override
            public void onTabSelected(int index) {
                setCurrentState(index);
            }
        });
    }
}
