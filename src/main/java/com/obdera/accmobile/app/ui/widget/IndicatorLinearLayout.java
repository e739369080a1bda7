/*
 * Tab strip whose children are TextViews, with a sliding underline driven by a ViewPager.
 * setViewPager registers this layout as the pager's page-change listener, copies page titles for
 * fragment adapters and wires tab clicks to switch pages. Scroll callbacks move the underline by
 * tab widths and page selection recolors the tabs; each callback also reaches an optional outer
 * listener. onMeasure adds room below the children for the underline and the divider that onDraw
 * paints.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.obdera.startup.theme.ThemeColors;

public class IndicatorLinearLayout extends LinearLayout implements OnPageChangeListener {

    private int indicatorColor;
    private Paint indicatorPaint;
    private Paint dividerPaint;

    private int indicatorHeight = 2;//指示器高度
    private int indicatorMargin = 0;

    private int tabWidth;
    private int measuredHeight;

    private ViewPager viewPager;

    private OnPageChangeListener pageChangeListener;

    private int tabCount;
    /**
     * Starts at -1 so the first setCurrentState(0) from onFinishInflate is not skipped by the
     * equality check.
     */
    private int currentIndex = -1;

    private Context context;
    private int scrollOffset;

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.WHITE);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLinearLayout, 0, 0);
        // Styled attribute index 0 supplies the underline color, falling back to the theme's
        // primary color.
        indicatorColor = ta.getColor(0, ThemeColors.primaryColor);

        ta.recycle();
        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#ebebeb"));
    }

    private void resetTextColors() {
        for (int i = 0; i < tabCount; i++) {
            TextView child = (TextView) getChildAt(i);
            child.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setCurrentState(int currentPosition) {
        // A repeat call with the same index returns early, so reaching the page already selected
        // does no recoloring.
        if (currentIndex == currentPosition) {
            return;
        }
        this.currentIndex = currentPosition;
        resetTextColors();
        TextView currentChild = ((TextView) getChildAt(currentPosition));
        currentChild.setTextColor(ThemeColors.primaryColor);
    }

    public void scrollIndicator(int position, float positionOffset) {
        // The offset is page position plus fraction, in tab widths: with tabWidth 240, position 1
        // and offset 0.5, the underline starts at 360 px.
        scrollOffset = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The underline spans one tab, inset by indicatorMargin on each side, in the band just
        // below the children's height; the divider spans the full width one pixel lower.
        canvas.drawRect(new Rect(scrollOffset + indicatorMargin, measuredHeight, scrollOffset + tabWidth - indicatorMargin, measuredHeight + indicatorHeight), indicatorPaint);
        canvas.drawRect(new Rect(0, measuredHeight + 1, getMeasuredWidth(), measuredHeight + indicatorHeight + 1), dividerPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabCount = getChildCount();
        // Screen width per tab minus 50 dp, divided by the tab count. For example, 1080 px, 3 tabs
        // and 50 dp as 150 px gives (360 - 150) / 3 = 70.
        indicatorMargin = (getResources().getDisplayMetrics().widthPixels / tabCount - AppStatus.dp2px(50)) / tabCount;
        setCurrentState(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children's height is recorded before the view grows by indicatorHeight, so onDraw
        // places the underline directly under them.
        measuredHeight = getMeasuredHeight();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight() + indicatorHeight;
        // tabCount is set in onFinishInflate, so the tabs are the children present when inflation
        // finished.
        tabWidth = width / tabCount;
        setMeasuredDimension(width, height);
    }

    /**
     * 滚动状态改变时调用
     */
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
        scrollIndicator(arg0, arg1);
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentState(arg0);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }

    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnSwitchListener(final OnSwitchListener listener) {
        for (int i = 0; i < tabCount; i++) {
            final int position = i;
            getChildAt(position).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (viewPager != null) {
                        // Clicking the current tab does nothing, not even the switch callback.
                        // Otherwise the pager moves and the listener is told; without a pager,
                        // only the listener runs.
                        if (viewPager.getCurrentItem() == position) {
                            return;
                        } else {
                            viewPager.setCurrentItem(position);
                        }
                    }
                    if (listener != null) {
                        listener.onSwitch(position);
                    }
                }
            });

        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // Detaches from the previous pager so it stops driving this strip.
            this.viewPager.setOnPageChangeListener(null);
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        // Titles are copied only for FragmentPagerAdapter instances, each tab getting 8 px of top
        // and bottom padding; other adapters leave the inflated text.
        if (adapter instanceof FragmentPagerAdapter) {
            for (int i = 0; i < tabCount; i++) {
                TextView child = ((TextView) getChildAt(i));
                child.setText(adapter.getPageTitle(i));
                child.setPadding(0, 8, 0, 8);
            }
        }

        viewPager.setOnPageChangeListener(this);
        // This replaces click wiring from any earlier setOnSwitchListener call, so tab clicks now
        // move the pager and then recolor the tabs.
        setOnSwitchListener(new OnSwitchListener() {

            @Override
            public void onSwitch(int index) {
                setCurrentState(index);
            }
        });
    }

    public interface OnSwitchListener {
        public void onSwitch(int index);
    }

}
