/*
 * Shows a free question-bank screen as tabs, with one QBankHomeFragment per subject returned by a
 * network request. findViews sets the title and starts the request. The observer shows the loading
 * view on subscribe, parses the JSON string in onNext, and then either builds the tabs or shows
 * the error view. The tutorship course id and name stored through AppPreferences.getInstance2 feed
 * both the request and every tab's course bean, and initData records in UserSession that the
 * screen has been shown.
 */
package com.obdera.accmobile.home.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.adapter.CoursePagerAdapter;
import com.obdera.accmobile.home.entity.FeedsTabCourseInfo;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.newexam.base.QBankHomeFragment;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.common.GsonHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class QBankFreeNewActivity extends BaseModelFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_qbank_free_home);
    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.qbank_free_home_tablayout);
        viewPager = (ViewPager) findViewById(R.id.qbank_free_home_viewPager);
        titleBar.getTitle_text().setText(R.string.home_market_tab_question_bank);
        loadFeedsTabs();
    }

    @Override
    protected void initData() {
        UserSession.setQbankFreeShown(true);
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }


    /**
     * Created on each successful response and shared by the ViewPager and the TabLayout.
     */
    private CoursePagerAdapter tabAdapter;

    private void setupTabs(FeedsTabCourseInfo feedsTabLiveInfo) {
        List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> feedsTabInfoItems = feedsTabLiveInfo.getResult();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (feedsTabInfoItems != null && feedsTabInfoItems.size() > 0) {
            try {
                for (int i = 0; i < feedsTabInfoItems.size(); i++) {
                    String courseEduID = AppPreferences.getInstance2().getTutorshipCourseEduId();
                    String courseEduName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
                    // The stored id and name are the same for every item, so if either is empty
                    // every item is skipped. The fragment list then stays empty while the adapter
                    // still receives all items.
                    if (StringUtil2.isEmpty(courseEduID) || StringUtil2.isEmpty(courseEduName)) {
                        continue;
                    }
                    QbCourseClassBean.CoursesMsgBean coursesMsgBean = new QbCourseClassBean.CoursesMsgBean();
                    // The stored id must be numeric. A NumberFormatException is caught outside the
                    // loop, so a bad id such as "abc" stops the loop and keeps only the fragments
                    // built so far.
                    coursesMsgBean.setCourseEduID(Integer.parseInt(courseEduID));
                    coursesMsgBean.setCourseEduName(courseEduName);
                    QBankHomeFragment qBankHomeFragment = QBankHomeFragment.
                            newInstance(String.valueOf(feedsTabInfoItems.get(i).getEduSubjectId()),
                                    feedsTabInfoItems.get(i).getEduSubjectName(),
                                    coursesMsgBean);
                    fragmentList.add(qBankHomeFragment);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The adapter gets both the raw items and the fragment list, so tab titles and pages come
        // from separate lists that may differ in length.
        tabAdapter = new CoursePagerAdapter(this, getSupportFragmentManager(),
                feedsTabInfoItems, fragmentList);
        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager builds the tabs from the adapter, so it must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        loadingView.hideView();
        errorView.hideView();
    }

    /**
     * 加载顶部TAB相关信息，网络接口
     */
    private void loadFeedsTabs() {
        String courseEduID = AppPreferences.getInstance2().getTutorshipCourseEduId();
        HomeClient feedsTabCourseRequest = HomeClient.getInstance();
        // The raw Observer hands onNext an Object, which is cast to String before parsing.
        feedsTabCourseRequest.loadFreeQuestionList("2", courseEduID, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                loadingView.showView();
            }

            @Override
            public void onComplete() {
                loadingView.hideView();
            }

            @Override
            public void onNext(Object o) {
                handleFeedsTabResponse((String) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(QBankFreeNewActivity.class.getSimpleName(), "getFeedsTabLivePostRawRequest error = " + e.getMessage());
                // The exception message is shown as the error view's left text.
                errorView.setLeftText(e.getMessage());
                errorView.showView();
            }

            void handleFeedsTabResponse(String response) {
                Logger.debug(QBankFreeNewActivity.class.getSimpleName(), "getFeedsTabCoursePostRawRequest result = " + response);
                try {
                    FeedsTabCourseInfo feedsTabLiveInfo = GsonHelper.getInstance().fromJson(FeedsTabCourseInfo.class, response);
                    // A null parse result or a missing result list shows the error view and leaves
                    // the pager without an adapter.
                    if (feedsTabLiveInfo == null || feedsTabLiveInfo.getResult() == null) {
                        errorView.showView();
                    } else {
                        setupTabs(feedsTabLiveInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorView.showView();
                }
            }

        });

    }


}
