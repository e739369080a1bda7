// Stand-in for android.support.design.widget.TabLayout (Android design support library): a row of tabs (text or custom views) that can follow a ViewPager.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * It draws no indicator under the selected tab, and has no newTab(), addOnTabSelectedListener or
 * tab icons, which the library offers. Tabs can only be made through setupWithViewPager here.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * This does nothing here, while the library's listener moves the tab scroll position and
         * indicator during a drag.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != tabLayout.getSelectedTabPosition() && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public final class Tab {
        private final FrameLayout view;
        private View customView;
        private TextView textView;
        private int position;

        /**
         * The constructor is package-private here, while the library hands out tabs through the
         * public newTab().
         */
        Tab() {
            view = new FrameLayout(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            this.customView = customView;
            if (customView != null) {
                if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
                view.addView(customView);
            } else if (textView != null) {
                view.addView(textView);
            }
            view.setSelected(this == selected);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId, view, false));
        }

        /**
         * The default view is a plain centred TextView with 12dp side padding, without the
         * library's tab text appearance or all-caps styling.
         */
        public Tab setText(CharSequence text) {
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                textView.setPadding(pad, 0, pad, 0);
                if (customView == null) view.addView(textView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            textView.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return this == selected;
        }
    }

    /** The row that holds one view per tab (the field name is the one callers reach by reflection). */
    private final LinearLayout mTabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private int mode = MODE_FIXED;
    private OnTabSelectedListener selectedListener;
    private OnTabSelectedListener pagerTabListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayoutOnPageChangeListener pageChangeListener;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    /** A new adapter on the pager gives new tabs, as setupWithViewPager's auto-refresh does. */
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (pager == viewPager) setPagerAdapter(newAdapter);
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        super.addView(mTabStrip, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setTabMode(MODE_FIXED);
    }

    /**
     * There is no tab gravity setting here. MODE_FIXED always gives every tab equal weight across
     * the full width.
     */
    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) tab.view.setLayoutParams(tabParams());
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * This is package-private here, while the library's addTab(Tab) is public.
     */
    void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        mTabStrip.addView(tab.view, tabParams());
    }

    void selectTab(Tab tab) {
        Tab previous = selected;
        List<OnTabSelectedListener> listeners = new ArrayList<>();
        if (selectedListener != null) listeners.add(selectedListener);
        // Only the one deprecated listener and the pager's listener are notified. The library
        // keeps a whole list of added listeners.
        if (pagerTabListener != null && pagerTabListener != selectedListener) listeners.add(pagerTabListener);
        if (previous == tab) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        if (tab != null) {
            View v = tab.view;
            smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
        }
        if (previous != null) {
            for (OnTabSelectedListener l : listeners) l.onTabUnselected(previous);
        }
        if (tab != null) {
            for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
        }
    }

    /** One tab per page of the pager's adapter, titled by it; tabs and pager then follow each other. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        if (viewPager != null) viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        viewPager = pager;
        pagerTabListener = null;
        if (pager == null) {
            setPagerAdapter(null);
            return;
        }
        if (pageChangeListener == null) pageChangeListener = new TabLayoutOnPageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        pagerTabListener = new ViewPagerOnTabSelectedListener(pager);
        setPagerAdapter(pager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        pagerAdapter = adapter;
        if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(adapterObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        mTabStrip.removeAllViews();
        tabs.clear();
        selected = null;
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = new Tab();
            tab.setText(pagerAdapter.getPageTitle(i));
            addTab(tab);
        }
        // As in the library, the pager's current page decides which tab starts selected, and the
        // selection is reported to the listeners.
        int current = viewPager.getCurrentItem();
        if (current < tabs.size()) selectTab(tabs.get(current));
    }
}
