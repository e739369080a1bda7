/*
 * Shows a tabbed pager of law lists whose tabs depend on the "from" extra. tab_main gives three
 * regulation tabs and a search button that opens SearchMainActivity with source 1; any other value
 * gives two tabs under a favourites title with the right button hidden. The activity registers
 * with EventBus in initData and unregisters in onDestroy. While registered, it records analytics
 * for tax_law_search_success events, and loadData starts CollectUtils.loadFavourites.
 */
package com.obdera.accmobile.taxrule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.taxrule.adapter.LawPagerAdapter;
import com.obdera.accmobile.taxrule.utils.CollectUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaxClumeActivity extends BaseModelFragmentActivity {
    private IndicatorViewPager indicatorHelper;
    private ScrollIndicatorView indicatorView;
    private MViewPager viewPager;
    private List<String> titles;
    private LawPagerAdapter pagerAdapter;

    @Override
    protected void initData() {
        titles = new ArrayList<String>();
        // This registration is undone in onDestroy; between the two, onEventMainThread receives
        // tagged events.
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBarView createTitleBar() {

        TitleBarView titleBarView = new IconTitleBar(this);
        // The right button is made visible here; findViews hides it again for the favourites
        // source.
        titleBarView.getRight_button().setBackgroundResource(R.drawable.tax_serach_selector);
        titleBarView.getRight_button().setVisibility(View.VISIBLE);
        return titleBarView;
    }

    @Override
    protected void loadData() {
        CollectUtils.loadFavourites();

    }

    @Override
    protected void findViews() {
        String from = getIntent().getStringExtra("from");
        // The "from" extra must be present, since a missing one leaves from null and equals
        // throws.
        if (from.equals("tab_main")) {
            titles.add("最新法规");
            titles.add("中央法规");
            titles.add("地方法规");
            actionBarHelper.getTitle_text().setText("最新法规");
            actionBarHelper.getRight_button().setVisibility(View.VISIBLE);
            actionBarHelper.getRight_button().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Source 1 makes SearchMainActivity use its search title, 财税法规搜索.
                    SearchMainActivity.launch(TaxClumeActivity.this, 1);
                }
            });
        } else {
            titles.add("财税法规");
            titles.add("政策解读");
            actionBarHelper.getTitle_text().setText("收藏的法规");
            actionBarHelper.getRight_button().setVisibility(View.INVISIBLE);
        }
        indicatorView = (ScrollIndicatorView) findViewById(R.id.tax_clume_indicator);
        viewPager = (MViewPager) findViewById(R.id.tax_clume_scroll);
        final int selectColor = getResources().getColor(R.color.main_color);
        final int unSelectColor = getResources().getColor(R.color.text_black1_color);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        viewPager.setCanScroll(true);
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new LawPagerAdapter(getSupportFragmentManager(), context);
        // titles is filled by the branches above before it is given to the adapter.
        pagerAdapter.setTitles(titles);
        ColorBar mSlideBar = new ColorBar(context, getResources().getColor(R.color.acc_main_color), 2);
        mSlideBar.setWidth(180);
        indicatorView.setScrollBar(mSlideBar);
        indicatorHelper.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void setListeners() {
        actionBarHelper.getLeft_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackEventWithMap(
                        "APP-点击-返回",
                        ZhuGeTracker.buildPageMap("最新法规", "", "", "", "", ""));

                // The back button tracks a return event under the 最新法规 page name for both sources,
                // then calls onBackPressed rather than finish.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.tax_clume_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "tax_law_search_success")
    public void onEventMainThread(Bundle bundle) {
        // A null bundle is ignored; otherwise key_word and result_num are added to the page map
        // and sent as a search event.
        if (bundle == null) {
            return;
        }
        String key_word = bundle.getString("key_word");
        String num = bundle.getString("result_num");
        Map<String, String> map = ZhuGeTracker.buildPageMap("最新法规", "", "", "", "", "");
        map.put("搜索关键词", key_word);
        map.put("返回结果数", num);
        ZhuGeTracker.trackEventWithMap("APP-点击-搜索", map);
    }
}
