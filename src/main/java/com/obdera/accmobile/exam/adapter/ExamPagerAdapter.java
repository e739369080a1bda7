/*
 * Supplies a pager with pre-built fragments and their titles, taken in the order `addPage` was
 * called. Each page is held as a `PageInfo`.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamPagerAdapter extends FragmentPagerAdapter {

	Context context;

	public ExamPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns the `Fragment` instance stored in the `PageInfo` rather than creating a new one,
		// so every page's fragment exists before the pager asks for it.
		return pages.get(arg0).getFragment();
	}

	/**
	 * Pages should be added before the adapter is attached; later additions only show after the
	 * pager is told the data changed.
	 */
	List<PageInfo> pages = new ArrayList<PageInfo>();

	public void addPage(PageInfo info) {
		pages.add(info);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}

	/**
	 * Pairs a page title with its fragment; the arguments bundle is kept alongside them.
	 */
	public static class PageInfo {
		private String title;
		private Fragment fragment;
		private Bundle arguments;

		public PageInfo(String title, Fragment fragment, Bundle args) {
			this.title = title;
			this.fragment = fragment;
			this.arguments = args;
		}

		public String getTitle() {
			return title;
		}

		public Fragment getFragment() {
			return fragment;
		}

	}
}
