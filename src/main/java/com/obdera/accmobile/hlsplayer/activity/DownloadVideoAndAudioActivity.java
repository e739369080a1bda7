/*
 * Hosts a two-tab pager of download caches: page 0 holds a DownloadCacheFragment created with 0,
 * and page 1 one created with 1. initViews finds the TabLayout and ViewPager; initContent then
 * spaces the tabs and builds the pager. Listeners link the tabs and the pager so swiping and
 * tapping stay in step. The title bar's right button opens ActivationActivity for the current
 * page's media type when the user is logged in and the zip check passes; logged-out users get a
 * login prompt.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.hlsplayer.chapter.DownloadCacheFragment;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.dldownload.download.zip.ZipActivateUtil;
import com.obdera.startup.core.DialogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideoAndAudioActivity extends BaseModelFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private DownloadCacheFragment videoFragment;
    private DownloadCacheFragment audioFragment;


    /**
     * 设置TabLayout标签的左右间距
     *
     * @param tabs TabLayout
     * @param left 左间距
     * @param right 右间距
     */
    public static void setTabIndicatorPadding(final TabLayout tabs, final int left, final int right) {
        // Reads the TabLayout's private "mTabStrip" field by reflection. getDeclaredField looks
        // only at the runtime class of tabs, so if that class does not declare the field, the
        // NoSuchFieldException path runs and the tabs are left unchanged.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tabs = null;
            try {
                ll_tabs = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            int leftDip = left;
            int rightDip = right;
            // Converts the dip arguments to pixels using the system display metrics; for example,
            // 60 dip at density 2.0 gives 120 px.
            int leftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int rightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < ll_tabs.getChildCount(); i++) {
                View child = ll_tabs.getChildAt(i);
                // Each tab loses its own padding and gets width 0 with weight 1, so the tabs split
                // the strip's width equally, each with the given left and right margins.
                child.setPadding(0,0,0,0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = leftPx;
                params.rightMargin = rightPx;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.download_video_and_audio_activity);
    }

    @Override
    protected void initContent() {
        // tabLayout is assigned in initViews, so initViews must have run before this call.
        setTabIndicatorPadding(tabLayout, 60, 60);
        initTabs();
    }

    private void initTabs() {
        // Fragments are created only if not already set, so a second call reuses them.
        if (videoFragment == null) {
            videoFragment = DownloadCacheFragment.newInstance(0);
        }
        if (audioFragment == null) {
            audioFragment = DownloadCacheFragment.newInstance(1);
        }
        fragments.add(videoFragment);
        fragments.add(audioFragment);
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps both pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        titleBar.getTitle_text().setText("我的下载");
        titleBar.getRight_button().setText("导入");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(UserSession.isLoggedIn()) {
                    // checkZipAvailable must return true before the activation screen opens. The
                    // media type sent is 0 on page 0 and 1 on page 1, matching the fragment
                    // arguments.
                    if(ZipActivateUtil.checkZipAvailable(DownloadVideoAndAudioActivity.this, true)) {
                        Intent intent = new Intent(DownloadVideoAndAudioActivity.this, ActivationActivity.class);
                        intent.putExtra("mediaType", viewPager.getCurrentItem() == 0 ? 0 : 1);
                        startActivity(intent);
                    }
                } else {
                    // Logged-out users see the trial notice, and confirming it opens the login
                    // page.
                    DialogHelper.showTrialNotice(DownloadVideoAndAudioActivity.this, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            LoginHelper.openLoginPage(activityContext);
                        }
                    });
                }
            }
        });
    }

    public class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 return the fragments built in initTabs; because getCount is fixed
            // at 2, no other position is requested.
            if (position == 0) {
                return videoFragment;
            } else if (position == 1) {
                return audioFragment;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
