/*
 * Shows a full-screen, swipeable sequence of guide images chosen by the fromModule extra that
 * start() puts on the intent. initData reads that extra and registers with EventBus. findViews
 * then builds one ImageView per drawable through loadImages and gives them to a PagerAdapter
 * backed by the same list. Tapping a page moves to the next one and tapping the last page leaves;
 * the skip button finishes at any time but is hidden on the last page. When the guide closes and
 * came from the home module, onDestroy records that the tips were dismissed and posts an event for
 * the home screen.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.HomeTipsEvent;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.accmobile.app.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 引导大图页面
 *
 */

public class ImageGuideActivity extends BaseModelActivity {

    private ViewPager viewPager;
    private ImageView skipView;
    //来源
    private String fromModule;
    //首页图片
    private int[] homeTipsImages = {R.drawable.home_tip_one, R.drawable.home_tip_two};
    //我的学习页面
    private int[] myStudyImages = {R.drawable.tips_my_study1};
    /**
     * Images for fromModule "4"; homeTipsImages serves "0" and myStudyImages serves "2".
     */
    private int[] guideMeImages = {R.drawable.guide_me1, R.drawable.guide_me2};
    //图片
    private List<ImageView> pageViews = new ArrayList<ImageView>();
    /**
     * Drawable IDs for the chosen module, in page order. Its size is the page count used by the
     * last-page checks and the offscreen limit, and pageViews holds one view per entry at the same
     * index.
     */
    private List<Integer> imageResIds = new ArrayList<>();

    /**
     * 打开引导页面
     *
     * @param context
     */
    public static void start(Context context, String fromModule) {
        Intent localIntent = new Intent(context, ImageGuideActivity.class);
        localIntent.putExtra("fromModule", fromModule);
        context.startActivity(localIntent);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.app_activity_gold_store_guide_layout);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // Registered here and unregistered at the end of onDestroy, so the two calls stay paired
        // for the activity's lifetime.
        EventBus.getDefault().register(this);
        fromModule = getIntent().getStringExtra("fromModule");
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // fromModule must be non-null here, since a switch on a null String throws
        // NullPointerException; a value matching no case adds nothing, which leaves zero pages.
        switch (fromModule) {
            case "0":
                for (int index : homeTipsImages) {
                    imageResIds.add(index);
                }
                break;
            case "2":
                for (int index : myStudyImages) {
                    imageResIds.add(index);
                }
                break;
            case "4":
                for (int index : guideMeImages) {
                    imageResIds.add(index);
                }
                break;
        }
        // Builds one view per ID in order, so pageViews index i shows imageResIds index i; FIT_XY
        // stretches each image to fill its page.
        for (int index = 0; index < imageResIds.size(); index++) {
            ImageView iv = new ImageView(getApplicationContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imageResIds.get(index));
            pageViews.add(iv);
        }
        // Example: "0" gives two images, so skip starts visible; "2" gives one, so skip stays
        // hidden because the only page is already the last.
        if (imageResIds.size() > 1) {
            skipView.setVisibility(View.VISIBLE);
        } else {
            skipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        skipView = (ImageView) findViewById(R.id.iv_skip);
        skipView.setClickable(true);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        // loadImages must run after skipView is found, because it sets the skip button's
        // visibility, and before the offscreen limit and the adapter read the lists.
        loadImages();
        // An offscreen limit equal to the image count keeps every page attached, so the views are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(imageResIds.size());
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view; the ImageView stays in pageViews and is re-added if the
                // page is instantiated again.
                container.removeView(pageViews.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The listener is set again on each instantiation, and it reads the pager's
                // current item at tap time rather than the captured position.
                pageViews.get(position).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                int currentPage = viewPager.getCurrentItem();
                                // Example with two images: a tap on page 0 moves to page 1, and a
                                // tap on page 1, the last, calls onBackPressed.
                                if (currentPage == imageResIds.size() - 1) {
                                    //如果是最后一张，再次点击，退出
                                    ImageGuideActivity.this.onBackPressed();
                                } else {
                                    //点击切换到下一张
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                }
                            }
                        });
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

        };
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        // 页面监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors loadImages: skip is hidden on the last page, where a tap already closes
                // the guide, and shown again after swiping back.
                if (position == imageResIds.size() - 1) {
                    skipView.setVisibility(View.GONE);
                } else {
                    skipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations removes the transition when the guide leaves the
        // foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果来自首页，给首页发送广播
        if ("0".equals(fromModule)) {
            //首页Tips点击了
            AppPreferences.getInstance2().saveBoolean("IS_SHOW_HOME_DISMISS", true);
            // The saved flag and an event tagged "1" with tipsDestroy "1" tell the home screen
            // that the tips were closed.
            HomeTipsEvent homeTipsEvent = new HomeTipsEvent();
            homeTipsEvent.setTipsDestroy("1");
            EventBus.getDefault().post(homeTipsEvent, "1");
        }
        EventBus.getDefault().unregister(this);
    }
}
