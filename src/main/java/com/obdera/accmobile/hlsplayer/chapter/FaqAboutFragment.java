/*
 * Hosts two FaqQuestionFragment pages for the current courseware in a ViewPager, with two text
 * tabs and a close button. Tab taps and page swipes both set selectedTab and call updateTabs,
 * which recolours the tabs and moves the pager, so the two stay in step. cwId is read from
 * CoursePlayController in onAttach, which runs before onCreateContent builds the pages with it.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.faq.ui.FaqQuestionFragment;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.baseui.activity.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FaqAboutFragment extends DisposableBaseFragment implements View.OnClickListener {

	private TextView myFaqTab, aboutFaqTab;
	private ImageView closeButton;

	private ViewPager pager;

	private FaqQuestionFragment myFaqFragment, aboutFaqFragment;
	/**
	 * The order of this list gives the page indexes: my questions is 0 and the related questions
	 * are 1.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	/**
	 * Holds 0 or 1, matching the page index.
	 */
	private int selectedTab = 0;  //"我的提问"选项卡

	private String cwId;

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_faq_about_layout);

		pager = (ViewPager) findView(R.id.faq_about_svp);
		closeButton = (ImageView) findView(R.id.faq_close_btn);
		myFaqTab = (TextView) findView(R.id.my_faq_tv);
		aboutFaqTab = (TextView) findView(R.id.about_faq_tv);

		// The two pages use the same courseware and type and differ only in the second argument, 0
		// or 1.
		myFaqFragment = FaqQuestionFragment.newInstance(cwId, 0, FaqQuestionFragment.TYPE_LECTURE);
		aboutFaqFragment = FaqQuestionFragment.newInstance(cwId, 1, FaqQuestionFragment.TYPE_LECTURE);

		fragments.add(myFaqFragment);
		fragments.add(aboutFaqFragment);
		// The cast holds because the field is created as an ArrayList. The child manager nests the
		// pages inside this fragment.
		pager.setAdapter(new FaqPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fragments));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PageChangeListener());
		bindClickListeners();
	}
	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		int id = v.getId();
		switch (id){
			case R.id.faq_close_btn :
				// Closing finishes the whole host activity, not just this fragment.
				getActivity().finish();
				break;
			case R.id.my_faq_tv:
				selectedTab = 0;
				updateTabs();
				break;
			case R.id.about_faq_tv:
				selectedTab = 1;
				updateTabs();
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires the controller to already have a courseware, since getCware() is used without a
		// null check.
		cwId = CoursePlayController.getInstance().getCware().getCwID();
	}

	public class FaqPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fragments;

		public FaqPagerAdapter(FragmentManager fm, ArrayList<Fragment> fs) {
			super(fm);
			this.fragments = fs;

		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	// 页卡切换监听
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
		                           int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {
			// For a swipe, the pager already shows this page, so this call and the one in
			// updateTabs keep it in place.
			pager.setCurrentItem(position);
			selectedTab = position;
			updateTabs();
		}
	}

	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		myFaqTab.setOnClickListener(this);
		aboutFaqTab.setOnClickListener(this);
	}
	// 页卡切换时切换选项卡
	private void updateTabs() {
		switch (selectedTab) { // 选择选项卡

			case 0: // "我的提问"选项卡
				myFaqTab.setTextColor(getResources().getColor(R.color.main_color));
				aboutFaqTab.setTextColor(getResources().getColor(R.color.black));
				pager.setCurrentItem(0);
				break;
			case 1: // "关于我的"选项卡
				aboutFaqTab.setTextColor(getResources().getColor(R.color.main_color));
				myFaqTab.setTextColor(getResources().getColor(R.color.black));
				pager.setCurrentItem(1);
				break;
		}
	}
}
