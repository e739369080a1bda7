/*
 * Keeps a tab strip and a ViewPager in step. Each adapter type wraps one set of abstract callbacks
 * into two inner adapters, one for the pages and an Indicator.IndicatorAdapter for the tabs, so
 * both sides report the same count. Tapping a tab moves the pager without animation. A page
 * selection, from a swipe or from code, moves the strip and reports the previous and new page to
 * the optional listener. Call setAdapter after construction; it also copies the pager's current
 * page into the strip.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;

/**
 * 把标签栏与 ViewPager 连在一起：点标签翻到对应页，翻页时标签跟着选中
 */
public class IndicatorViewPager {

	/** 页面切换的回调 */
	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	/** 同时给出标签视图与页面碎片的适配器 */
	public abstract static class IndicatorFragmentPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;
		/**
		 * Both inner adapters read getCount from the outer class, so tabs and pages cannot
		 * disagree on the number of items.
		 */
		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorFragmentPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			// Built in the constructor because FragmentPagerAdapter needs the FragmentManager;
			// getItem is asked only when the pager holds no fragment yet for that position.
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public int getItemPosition(Object object) {
					return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		/**
		 * POSITION_UNCHANGED keeps existing fragments in place on notifyDataSetChanged; override
		 * to return POSITION_NONE for pages whose content must be rebuilt.
		 */
		public int getItemPosition(Object object) {
			return FragmentPagerAdapter.POSITION_UNCHANGED;
		}

		/**
		 * Both sides must be notified, or the strip and the pager could show different counts.
		 */
		public void notifyDataSetChanged() {
			indicatorAdapter.notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
		}

		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}

		public FragmentPagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/** 同时给出标签视图与页面视图的适配器 */
	public abstract static class IndicatorViewPagerAdapter {
		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own view, which instantiateItem returns as the page
				// object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// convertView is always null here, so getViewForPage must build or hand back a
				// view on every call.
				View view = getViewForPage(position, null, container);
				// A view handed back from an earlier call may still sit in a parent, and addView
				// would throw IllegalStateException unless it is detached first.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);
	}

	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener pageChangeListener;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		// This takes over the strip's select listener, so a listener set on the indicator later
		// replaces this link.
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// Skipped when the pager already shows this page, for example when the selection
				// came from onPageSelected itself.
				if (viewPager.getCurrentItem() != select) {
					viewPager.setCurrentItem(select, false);
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// pre starts at the page shown when the listener is added and is updated after each
			// callback, so jumping from page 0 to page 2 reports (0, 2).
			private int pre = viewPager.getCurrentItem();

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The strip follows the pager here for swipes as well as for page changes made
				// from code.
				indicator.setCurrentItem(position);
				if (pageChangeListener != null) {
					pageChangeListener.onIndicatorPageChange(pre, position);
				}
				pre = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicator.setAdapter(adapter.getIndicatorAdapter());
		// A new adapter keeps the pager's current page, so the strip is told which tab to mark.
		indicator.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setAdapter(IndicatorViewPagerAdapter adapter) {
		viewPager.setAdapter(adapter.pagerAdapter);
		indicator.setAdapter(adapter.indicatorAdapter);
		indicator.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		// The strip is set directly too, so it is marked even when the pager fires no
		// onPageSelected, such as when item is already current.
		viewPager.setCurrentItem(item, smoothScroll);
		indicator.setCurrentItem(item);
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public Indicator getIndicator() {
		return indicator;
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/** 选中项下方的滑块 */
	public void setSlideBar(ColorBar bar) {
		indicator.setScrollBar(bar);
	}
}
