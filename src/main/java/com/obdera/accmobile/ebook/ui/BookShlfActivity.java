/*
 * Hosts a two-page ViewPager, with the ebook shop at index 0 and the user's bookshelf at index 1,
 * and keeps one tab and one indicator bar per page in step with the pager. initData builds the
 * fragment list and the empty view lists. findViews fills the view lists in the same index order
 * and opens on page 1. After that, the page listener and the tab clicks move the selection either
 * way. A cart badge is refreshed on resume and on each "updateCount" event, and the activity stays
 * registered with the EventBus default instance from onCreate to onDestroy.
 */
package com.obdera.accmobile.ebook.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookShelfFragment;
import com.obdera.accmobile.ebook.details.EbookShopFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.personal.util.ActivityNavigator;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 
 * @description 书城首页activity
 *
 */
public class BookShlfActivity extends BaseModelFragmentActivity {
	private TextView selfTab;
	private View selfIndicator;
	private TextView cityTab;
	private View cityIndicator;
	private ImageView backButton;
	private ArrayList<TextView> tabViews;
	private ArrayList<View> indicatorViews;
	private ArrayList<Fragment> fragments;
	private FrameLayout shoppingCarLayout;
	private TextView selectNumText;

    private ViewPager viewPager;

	/**
	 * Index shared by fragments, tabViews and indicatorViews: 1 picks BookShelfFragment, selfTab
	 * and selfIndicator, so the screen opens on the shelf.
	 */
	private final int defaultPage = 1;
	
	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		// The order here fixes the page indexes: the shop is page 0 and the shelf is page 1,
		// matching the tab order added in findViews and the hard-coded indexes in the tab click
		// listeners.
		fragments = new ArrayList<Fragment>();
		fragments.add(new EbookShopFragment());
		fragments.add(BookShelfFragment.newInstance(defaultPage));
		// These lists are only created here and filled in findViews, so initData must run first or
		// the add calls there hit null.
		tabViews = new ArrayList<TextView>();
		indicatorViews = new ArrayList<View>();
	}

	@Override
	protected void initData() {
		initFragments();
	}

	@Override
	protected void release() {
	}

	/**
	 * Receives "updateCount" events posted through the EventBus default instance; the badge is
	 * recomputed by ActivityNavigator.updateBadge rather than set from count, and the null check
	 * skips events that arrive before findViews has found the badge view.
	 */
	@Subscriber(tag = "updateCount")
	public void getMsg(int count) {
		//设置购物车数量
		if(selectNumText != null)
			ActivityNavigator.updateBadge(selectNumText);
	}

	@Override
	protected void findViews() {
		titleBar.hideView(); //隐藏默认标题头，用自含的
		//返回键
		backButton = (ImageView) findViewById(R.id.book_city_iv_back);
		//书城tab
		cityTab = (TextView) findViewById(R.id.tv_book_city);
		//我的书架tab
		selfTab = (TextView) findViewById(R.id.tv_book_self);
		//书城tab下方展示条
		cityIndicator = findViewById(R.id.tv_book_city_buttomView);
		//我的书架tab下方展示条
		selfIndicator = findViewById(R.id.tv_book_self_buttomView);
		
		// City goes in first and shelf second in both lists, so index i in tabViews and
		// indicatorViews names the same page i of the pager.
		tabViews.add(cityTab);
		tabViews.add(selfTab);
		indicatorViews.add(cityIndicator);
		indicatorViews.add(selfIndicator);
		shoppingCarLayout=(FrameLayout)findViewById(R.id.book_city_shopping_car);
		selectNumText=(TextView)findViewById(R.id.select_num);

		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		viewPager.setAdapter(new BookShlfPagerAdapter(getSupportFragmentManager()));
		// The page listener is attached only below, so this setCurrentItem fires no
		// onPageSelected; that is why the tab and indicator for defaultPage are set by hand on the
		// next two lines.
		viewPager.setCurrentItem(defaultPage);
		tabViews.get(defaultPage).setSelected(true);
		indicatorViews.get(defaultPage).setVisibility(View.VISIBLE);

        //翻页时同步tab选中状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every tab is cleared and every indicator hidden before page i is marked, so
                // exactly one pair shows; for example, swiping to i = 0 deselects selfTab, hides
                // selfIndicator and then selects cityTab with its indicator.
                for (int j = 0; j < tabViews.size(); j++) {
                    tabViews.get(j).setSelected(false);
                    indicatorViews.get(j).setVisibility(View.GONE);
                }
                tabViews.get(i).setSelected(true);
                indicatorViews.get(i).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
	}

	@Override
	protected void initListeners() {
		//退出界面
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				// Leaves the same way as onBackPressed: finish first, then
				// EbookUtils.slideInFromLeft.
				finish();
				EbookUtils.slideInFromLeft(BookShlfActivity.this);
			}
		});
		//购物车界面
		shoppingCarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				//判断是否登录
				boolean hasLogin = UserSession.isLogin();
				// Without a login the tap goes to the login screen instead of the cart.
				if(hasLogin == true){
					
					EbookUtils.openShoppingCart(BookShlfActivity.this);
				}else{
					EbookUtils.launchLogin(BookShlfActivity.this);
				}
			}
		});
		//书城切换
		cityTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				// Only moves the pager; when the page changes, onPageSelected updates the tab
				// highlight and indicator, so no tab state is set here.
				viewPager.setCurrentItem(0);
			}
		});
		//我的书架切换
		selfTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				viewPager.setCurrentItem(1);
			}
		});
		
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_book_city);
	}
	/**
	 * 重置书架状态
	 */
	public void resetBookState()
	{
		BookShelfFragment.newInstance(defaultPage);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EbookUtils.slideInFromLeft(BookShlfActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDestroy so "updateCount" events reach getMsg only while
		// the activity exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		resetBookState();
	}

	@Override
	protected void onResume() {
		// Refreshes the badge each time the screen comes back to the front, so cart changes made
		// elsewhere show up.
		super.onResume();

		//设置购物车数量
		if(selectNumText != null)
			ActivityNavigator.updateBadge(selectNumText);
	}

	class BookShlfPagerAdapter extends FragmentPagerAdapter {

		public BookShlfPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Hands out the fragments prebuilt in initFragments by position, so the pager shows
			// exactly the two instances created there.
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
