/*
 * Fills the chapter view's pager and tab strip, and keeps the chapter tab's title and expand icon
 * in step with a chapter-type popup. The constructor copies references out of a
 * CourseWareChapterView. It adds fragments chosen by the controller's video index, attaches the
 * tab strip, installs expand buttons on the tabs, and creates a CourseWarePopWindow with itself as
 * listener. The popup reports a chosen type through onChapterTypeChanged, which renames the tab at
 * currentIndex and swaps its icon. Moving to any page other than the first resets the icon to
 * collapsed.
 */
package com.obdera.accmobile.newplayer.video;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.adapter.TabFragmentAdapter;
import com.obdera.accmobile.hlsplayer.chapter.ChapterListFragment;
import com.obdera.accmobile.hlsplayer.chapter.PointListFragment;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.framework.util.AppStatus;

public class CourseWareHelper implements ViewPager.OnPageChangeListener, CourseWarePopListener {
    private final String logTag = "CourseWareHelper";
    private ViewPager viewPager;
    private TabLayout.Tab currentTab;
    private TabLayout tabLayout;
    private ImageView expandButton;
    public PartLoadingView loadingView;
    public CourseWarePopWindow popup;
    private Context context;
    public FragmentManager fragmentManager;
    private TabFragmentAdapter chapterAdapter;
    /**
     * Always 0 in this code, so the chapter tab is the first page.
     */
    private int currentIndex = 0;
    private String selectedTitle;
    /**
     * Index 0 is used for members outside download mode, 1 for non-members, and 2 for members in
     * download mode.
     */
    private String[] chapterTitles = new String[]{"全部章节", "试听章节", "离线章节"};

    public CourseWareHelper(CourseWareChapterView chapterView) {
        // bindView must run first because setupPager and setupTabs use the copied fields. The
        // popup is created last, once context is set.
        bindView(chapterView);
        setupPager();
        setupTabs();
        // Inflated with a null parent and attachToRoot false, so the popup view has no parent
        // layout params.
        View popupView = LayoutInflater.from(context).inflate(R.layout.course_chapter_change_popwindow, null, false);
        popup = new CourseWarePopWindow(popupView, context, this);
    }

    private void setupPager() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        //设置 ViewPager 适配器
        if (fragmentManager != null && context != null) {
            // The adapter is rebuilt only when both fragmentManager and context were copied from
            // the chapter view.
            chapterAdapter = new TabFragmentAdapter(fragmentManager, context);
        }
        // Nested ternary: a member with isDownload true gets chapterTitles[2], a member without it
        // gets [0], and a non-member gets [1] whatever isDownload holds.
        selectedTitle = chapterTitles[UserSession.isMember() ? CoursePlayController.getInstance().isDownload ? 2 : 0 : 1];
        // Index 0 adds three pages with the chapter list first. Index 4 adds only the paper page.
        // Any other index adds no pages.
        switch (CoursePlayController.getInstance().getVideoIndex()) {
            case 0:
                chapterAdapter.addFragment(ChapterListFragment.newInstance("test"), selectedTitle);
                chapterAdapter.addFragment(new VideoPaperFragment(), "讲义");
                chapterAdapter.addFragment(new PointListFragment(), "知识点");
                currentIndex = 0;
                break;
            case 4:
                chapterAdapter.addFragment(new VideoPaperFragment(), "讲义");
                break;
            default:
                break;
        }
        viewPager.setAdapter(chapterAdapter);
        // setupWithViewPager builds tabs from the adapter's titles, so it must follow the
        // fragments. setupTabs later replaces those tabs' views.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    private void setupTab(int tabIndex, TabLayout.Tab tab) {
        // The adapter builds the tab view from this tab's index and the currently selected index.
        tab.setCustomView(chapterAdapter.createTabView(tabIndex, currentIndex));
        if (tab.getCustomView() != null) {
            View expand = tab.getCustomView().findViewById(R.id.iv_expand);//展开章节
            // Enlarges the expand icon's touch area by 80 on each side.
            AppStatus.expandTouchArea(expand, 80, 80, 80, 80);
            expand.setTag(tabIndex);

            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (viewPager == null || popup == null) {
                        return;
                    }
                    // Returns to the chapter page, colours the popup's tabs by whether the
                    // all-chapters title is selected, then shows or hides the popup anchored to
                    // the tab strip.
                    viewPager.setCurrentItem(currentIndex);
                    boolean isAll = selectedTitle.equals(chapterTitles[0]);
                    popup.updateTabColors(isAll);
                    popup.togglePopup(tabLayout);
                }
            });
        }
    }

    private void bindView(CourseWareChapterView chapterView) {
        context = chapterView.context;
        viewPager = chapterView.viewPager;
        // Any adapter copied here is replaced in setupPager when fragmentManager and context are
        // both present.
        chapterAdapter = chapterView.chapterAdapter;
        fragmentManager = chapterView.fragmentManager;
        tabLayout = chapterView.tabLayout;
        loadingView = chapterView.loadingView;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaving page 0 collapses the icon. Has no effect until onChapterTypeChanged has found an
        // expand button.
        if (position != 0) {
            updateExpandIcon(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换章节类型
     */
    @Override
    public void onChapterTypeChanged(String selectedTitle, boolean isExpand) {
        // An empty title keeps the previous one, but the icon is still updated below.
        if (!TextUtils.isEmpty(selectedTitle)) {
            this.selectedTitle = selectedTitle;
        }
        if (this.tabLayout == null) {
            PlayerLog.logWarn(logTag, "mChapterTab is null");
            return;
        }
        // Members keep the default tabs from setupWithViewPager, so no custom view exists and this
        // returns early.
        this.currentTab = tabLayout.getTabAt(this.currentIndex);
        if (this.currentTab == null || this.currentTab.getCustomView() == null) {
            return;
        }
        this.expandButton = this.currentTab.getCustomView().findViewById(R.id.iv_expand);//展开章节
        TextView tabName = this.currentTab.getCustomView().findViewById(R.id.tv_tab_name);
        updateExpandIcon(isExpand);
        tabName.setText(this.selectedTitle);
    }

    private void updateExpandIcon(boolean isExpand) {
        if (expandButton == null) {
            return;
        }
        expandButton.setImageResource(isExpand ? R.drawable.vd_btn_st_sq_s : R.drawable.course_open_selector);
    }

    private void setupTabs() {
        // Custom tab views and expand buttons are installed only for non-members.
        if (!UserSession.isMember() && tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    setupTab(i, tab);
                }
            }
        }
    }
}
