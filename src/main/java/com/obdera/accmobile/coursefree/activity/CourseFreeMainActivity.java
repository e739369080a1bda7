/*
 * Hosts the course-selection list fragment under a shop-style title bar. The launch helpers can
 * pass an optional category id, which initFragment forwards to CourseFreeListFragment.newInstance
 * before adding the fragment to R.id.mfx_main. The title bar's back button finishes the activity.
 * Its cart button opens the cart for a logged-in user, records an analytics event, and otherwise
 * asks the user to log in. onResume refreshes the cart badge.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursefree.fragment.CourseFreeListFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;

import java.util.Map;

/**
 * 选课中心主页面
 */
public class CourseFreeMainActivity extends BaseModelFragmentActivity {

    private ShopTitleBar titleBar;
    private CourseFreeListFragment courseFreeFragment;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CourseFreeMainActivity.class));
    }

    /**
     * 启动选课中心并预选分类
     *
     * @param context    上下文
     * @param categoryId 预选分类ID
     */
    public static void launchWithCategory(Context context, String categoryId) {
        // An empty or null category id is not put into the intent, so initFragment reads null and
        // the fragment opens with no category preselected.
        Intent intent = new Intent(context, CourseFreeMainActivity.class);
        if (StringUtil2.isNotEmpty(categoryId)) {
            intent.putExtra("selectCategoryID", categoryId);
        }
        context.startActivity(intent);
    }

    private void trackButtonClick(String buttonName) {
        // Builds the page map for this page with its other fields blank, adds the tapped button's
        // name, and sends it as the navigation-button click event.
        Map<String, String> map = ZhuGeTracker.buildPageMap("选课中心", "", "", "", "", "");
        map.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
    }

    @Override
    public TitleBarView createTitleBar() {
        // Kept in a field so that setListeners and onResume can reach the buttons and badge; both
        // check for null in case this bar was never created.
        titleBar = new ShopTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initFragment() {
        String selectCategoryID = getIntent().getStringExtra("selectCategoryID");
        courseFreeFragment = CourseFreeListFragment.newInstance(selectCategoryID);
        // The fragment's own right button is hidden, leaving the cart button on this activity's
        // title bar.
        courseFreeFragment.setRightBtnVisible(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.mfx_main, courseFreeFragment);
        ft.commit();
    }

    protected void initEmpty() {
    }

    @Override
    protected void initTitle() {
        // Sets up actionBarHelper's title and back button; setListeners binds the
        // ShopTitleBar created in createTitleBar.
        actionBarHelper.getTitle_text().setText("选课中心");
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setListeners() {
        if (titleBar != null) {
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    finish();
                }
            });

            // Logged-in users open the cart and are recorded as a "购物车" click; the analytics event
            // is sent only on that path, never when login is requested.
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (UserSession.isLogin()) {
                        EbookUtils.openShoppingCart(CourseFreeMainActivity.this);
                        trackButtonClick("购物车");
                    } else {
                        EbookUtils.launchLogin(CourseFreeMainActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.coursefree_mian_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            // Refreshes the cart count each time the page returns to the front, so items added
            // elsewhere show up here.
            TextView shopCartNumTv = titleBar.getSelectNum();
            if (shopCartNumTv != null) {
                ActivityNavigator.updateBadge(shopCartNumTv);
            }
        }
    }
}
