/*
 * Shows two FaqQuestionFragment pages for one question, passed in as a Faq in the launching
 * intent, on a two-page pager with matching tab headers, plus a close button and a button that
 * opens the ask screen. initData reads the Faq and its question ID, and findViews needs that ID to
 * build both pages, so initData must run first. Tab clicks and page changes both go through
 * selectTab, which recolours the tab texts, swaps the underline views and moves the pager.
 * askQuestion checks login and the board ID before packing the Faq into a FaqAskInfo for
 * FaqAskActivity.
 */
package com.obdera.accmobile.faq.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.entity.Faq;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqExam;
import com.obdera.accmobile.faq.ui.FaqQuestionFragment;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问--问答界面
 *
 */
public class FaqAboutActivity extends BaseModelFragmentActivity implements View.OnClickListener {

    private SViewPager viewPager; // viewpaper指针
    private TextView closeButton;// 关闭按钮
    private Button askButton; // 提问按钮
    private TextView myFaqTab, aboutFaqTab;
    private RelativeLayout myFaqLayout, aboutFaqLayout;
    private RelativeLayout titleBarLayout;
    private View myFaqIndicator, aboutFaqIndicator;
    private FaqQuestionFragment myFaqFragment, aboutFaqFragment;

    /**
     * Holds the pages in tab order, with myFaqFragment at index 0 and aboutFaqFragment at index 1,
     * matching the positions selectTab handles. It is created as an ArrayList, which the cast in
     * findViews depends on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String questionId;
    private Faq faq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_faq_about_layout);
    }

    @Override
    protected void initData() {
        // The launching intent must carry a Serializable Faq under "faq". Without it, faq is null
        // and the next line throws a NullPointerException.
        faq = (Faq) getIntent().getSerializableExtra("faq");
        questionId = faq.getQuestionID();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        viewPager = (SViewPager)findViewById(R.id.faq_about_svp);
        closeButton = (TextView)findViewById(R.id.faq_close_btn);
        myFaqTab = (TextView)findViewById(R.id.my_faq_tv);
        myFaqTab.setVisibility(View.VISIBLE);
        aboutFaqTab = (TextView)findViewById(R.id.about_faq_tv);
        askButton = (Button)findViewById(R.id.faq_ques_ask_btn);
        myFaqLayout = (RelativeLayout)findViewById(R.id.rl_my_faq);
        aboutFaqLayout = (RelativeLayout)findViewById(R.id.rl_about_faq);
        titleBarLayout = (RelativeLayout)findViewById(R.id.titlebar_layout);
        myFaqIndicator = findViewById(R.id.v_my_faq);
        aboutFaqIndicator = findViewById(R.id.v_all_faq);

        // Both pages use the same questionId and FaqQuestionFragment.TYPE_QUESTION and differ only
        // in the second argument: 1 here and 0 for myFaqFragment. The add order below decides
        // which tab shows which page.
        aboutFaqFragment = FaqQuestionFragment.newInstance(questionId, 1, FaqQuestionFragment.TYPE_QUESTION);
        myFaqFragment = FaqQuestionFragment.newInstance(questionId, 0, FaqQuestionFragment.TYPE_QUESTION);
        fragments.add(myFaqFragment);
        fragments.add(aboutFaqFragment);
        viewPager.setCanScroll(false);
        viewPager.setAdapter(new FaqPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>)fragments));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Sets the header colours, indicators and pager to the first page at start-up, because
        // nothing else does so before the first click.
        selectTab(0);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        myFaqLayout.setOnClickListener(this);
        aboutFaqLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

        switch (v.getId()) {
            case R.id.rl_my_faq:
                selectTab(0);
                break;
            case R.id.rl_about_faq:
                selectTab(1);
                break;
            case R.id.faq_close_btn:
                this.finish();
                break;
            case R.id.faq_ques_ask_btn:
                askQuestion(faq);
                break;
        }
    }

    /**
     * Only positions 0 and 1 are handled, and any other value changes nothing. Position 0 colours
     * myFaqTab blue and shows myFaqIndicator while greying and hiding the other pair. Position 1
     * does the reverse. Both end by moving the pager to the same index.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                myFaqTab.setTextColor(getResources().getColor(R.color.blue_249ff6));
                aboutFaqTab.setTextColor(getResources().getColor(R.color.black_333333));
                myFaqIndicator.setVisibility(View.VISIBLE);
                aboutFaqIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                aboutFaqTab.setTextColor(getResources().getColor(R.color.blue_249ff6));
                myFaqTab.setTextColor(getResources().getColor(R.color.black_333333));
                aboutFaqIndicator.setVisibility(View.VISIBLE);
                myFaqIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A page change calls selectTab again with the same position, so the headers follow
            // the pager whether the change came from a tab click or from the pager itself.
            selectTab(position);
        }

    }

    /**
     * Returns the prebuilt fragments from the shared list instead of creating new ones, so pages 0
     * and 1 are the same instances the activity keeps in its fields. getCount is the list size,
     * which is two here.
     */
    public class FaqPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public FaqPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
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

    /**
     * 跳转到提问页面
     */
    private void askQuestion(Faq faq) {
        if (!UserSession.isLogin()) {
            ToastUtil.showShort(this, R.string.global_please_login);
            return;
        }

        // A null Faq or a board ID of 0 stops here with a toast, before any FaqAskInfo is built.
        if (faq == null || faq.getBoardID() == 0) {
            ToastUtil.showShort(this, R.string.faq_board_id_invalid);
            return;
        }

        FaqAskInfo info = new FaqAskInfo();
        info.setAskType(3);
        info.setCategoryType("1");
        // Concatenating with the empty string turns the numeric board ID into text. The same text
        // also becomes the exam's site course ID below.
        info.setBoardID("" + faq.getBoardID());
        info.setTopicID("");
        FaqExam exam = new FaqExam();
        exam.setQNo(faq.getQuestionID());
        exam.setSiteCourseID("" + faq.getBoardID());
        exam.setChapterNum("");
        info.setFaqExam(exam);
        info.setUserName(UserSession.getUserName());
        // The Faq source is only logged, and the ask title sent on is the fixed string set below.
        LogUtil.debug(">>>>>>>>>>>>askTitle=" + faq.getSource());
        info.setAskTitle("题");
        info.setCategoryID("" + faq.getCategoryID());
        // 跳转到提问页面
        FaqAskActivity.start(this, info);
    }
}
