/*
 * Runs a two-page screen with a shop fragment and a bookshelf fragment in a ViewPager, and keeps
 * the header tabs and their underline indicators in step with the current page. findViews needs
 * initData to have run first, because it fills the tab and indicator lists that initFragments
 * creates and builds the adapter over the fragment list. initListeners needs findViews first,
 * because it attaches handlers to the views found there. A "fromType" extra of 1 opens the
 * bookshelf page first. The cart badge is refreshed on resume and on each "updateCount" event
 * delivered over EventBus while the activity is registered.
 */
package com.obdera.accmobile.ebook.ui;

import com.obdera.accmobile.ebook.utils.EbookUtils;
import android.content.Intent;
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
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookShelfFragment;
import com.obdera.accmobile.ebook.details.EbookShopFragment;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 图书馆-图书城-界面
 *
 */
public class BookCityActivity<S> extends BaseModelFragmentActivity {


    private ImageView backButton;
    private TextView selectNumView;
    private FrameLayout shoppingCarLayout;
    private TextView cityTab, selfTab;
    private View cityIndicator, selfIndicator;
    /**
     * tabs and indicators are parallel lists, so index i in each belongs to page i of the pager
     * and must line up with fragments.
     */
    private ArrayList<TextView> tabs;
    private ArrayList<View> indicators;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;


    /**
     * Default page index and default for the "fromType" extra; it is also passed to the bookshelf
     * fragment.
     */
    private final int initialType = 0;
    private int fromType = 0;

    /**
     * 记录用户行为
     */
    private void trackClick(String name) {
        // The event stays the back click when name is empty; any other name is stored under "按钮名称"
        // and logged as a navigation button click.
        Map<String, String> params = ZhuGeTracker.buildPageMap("书城", "书城", "", "头部", "", "");
        String event = "APP-点击-返回";
        if (StringUtil2.isNotEmpty(name)) {
            params.put("按钮名称", name);
            event = "APP-点击-功能导航按钮";
        }
        ZhuGeTracker.trackEventWithMap(event, params);
    }


    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new EbookShopFragment());
        // Insertion order fixes page positions: index 0 is the shop and index 1 is the bookshelf,
        // matching the tab order added in findViews.
        fragments.add(BookShelfFragment.newInstance(initialType));
        tabs = new ArrayList<>();
        indicators = new ArrayList<>();

    }

    @Override
    protected void initData() {
        initFragments();
        Intent intent = getIntent();
        // A missing extra falls back to 0, which keeps the shop page; only the value 1 switches
        // pages in findViews.
        fromType = intent.getIntExtra("fromType", initialType);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 注册一个监听,
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int hisCount) {
        // The count carried by the event is ignored and the badge is refreshed through
        // ActivityNavigator instead. The null check covers an event that arrives before findViews
        // has run.
        if (selectNumView != null) {
            ActivityNavigator.updateBadge(selectNumView);
        }

    }


    @Override
    protected void findViews() {
        titleBar.hideView();
        backButton = (ImageView) findViewById(R.id.book_city_iv_back);
        cityTab = (TextView) findViewById(R.id.tv_book_city);
        selfTab = (TextView) findViewById(R.id.tv_book_self);
        cityIndicator = findViewById(R.id.tv_book_city_buttomView);
        selfIndicator = findViewById(R.id.tv_book_self_buttomView);
        tabs.add(cityTab);
        tabs.add(selfTab);
        indicators.add(cityIndicator);
        indicators.add(selfIndicator);
        shoppingCarLayout = (FrameLayout) findViewById(R.id.book_city_shopping_car);
        selectNumView = (TextView) findViewById(R.id.select_num);
        viewPager = (ViewPager) findViewById(R.id.main_viewPager);
        // The adapter reads the fragments list, so initFragments must already have filled it.
        viewPager.setAdapter(new BookCityPagerAdapter(getSupportFragmentManager()));
        // The first page is highlighted by hand, because ViewPager does not call onPageSelected
        // for its starting page.
        tabs.get(0).setSelected(true);
        indicators.get(0).setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Every tab is cleared first so that only one stays highlighted. For example,
                // moving to page 1 unsets tab 0 and hides its indicator, then sets tab 1.
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(false);
                    indicators.get(i).setVisibility(View.GONE);
                }
                tabs.get(arg0).setSelected(true);
                indicators.get(arg0).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // This runs after the listener is attached, so the jump to page 1 also moves the
        // highlight.
        if (1 == fromType) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // An empty name makes trackClick log a back click.
                trackClick("");
                BookCityActivity.this.finish();
                EbookUtils.slideInFromLeft(BookCityActivity.this);
            }
        });
        shoppingCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                // Users who are not logged in are sent to login, and no tracking event is
                // recorded.
                if (UserSession.isLogin()) {
                    trackClick("购物车");
                    EbookUtils.openShoppingCart(BookCityActivity.this);
                } else {
                    EbookUtils.launchLogin(BookCityActivity.this);
                }
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                viewPager.setCurrentItem(0);
            }
        });
        selfTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_book_city);

    }


    public void clearCache() {
        // Only builds a type-0 bookshelf fragment and drops it, so any effect comes from inside
        // newInstance.
        BookShelfFragment.newInstance(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide transition as the header back button, so both ways of leaving look
        // alike.
        EbookUtils.slideInFromLeft(BookCityActivity.this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pairs with unregister in onDestroy, so getMsg only receives events between the two
        // calls.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a count that changed while another screen was in front.
        if (selectNumView != null) {
            ActivityNavigator.updateBadge(selectNumView);
        }
    }



    class BookCityPagerAdapter extends FragmentPagerAdapter {

        public BookCityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances, with position mapping directly into fragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, which holds two pages.
            return fragments.size();
        }

    }


}
