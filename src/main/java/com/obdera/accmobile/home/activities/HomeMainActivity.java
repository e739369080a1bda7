/*
 * Shows the third-level columns under the second-level column passed as "secondLevelBean", with
 * one tab and one page per column. loadThirdColumns fetches the columns through a
 * TeacherTabFactory that is reused across calls. An empty or failed response falls back to the
 * local LevelDao copy. showTabs builds the pager only when at least one column is found; otherwise
 * the error view offers a retry that repeats the load. TabPagerAdapter picks a fragment class from
 * each column's flag and type and passes it the major, source and column ids as arguments.
 * showLoading hides the error view and showError hides the loading view.
 */
package com.obdera.accmobile.home.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.cache.LevelDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.ui.fragments.AllCourseFragment;
import com.obdera.accmobile.course.ui.fragments.SubjectCourseFragment;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.fragment.ExamMainFragment;
import com.obdera.accmobile.home.fragment.FamousTeacherFragment;
import com.obdera.accmobile.home.fragment.ForumFragment;
import com.obdera.accmobile.home.fragment.HomeNewsFragment;
import com.obdera.accmobile.home.tabfactory.TeacherTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class HomeMainActivity<S> extends BaseModelFragmentActivity {

    /**
     * Null when the extra is missing; then no title is set and no load runs.
     */
    private LevelBean secondLevelBean;
    private ScrollIndicatorView indicator;
    private MViewPager viewPager;
    private IndicatorViewPager indicatorHelper;
    /**
     * Created on the first load and reused; each load adds secondColumnID to its request again
     * before starting.
     */
    private TeacherTabFactory<S> columnRequest;
    /**
     * Filled by the response callback and read by TabPagerAdapter for counts, tabs and pages.
     */
    private List<LevelBean> thirdColumns = new ArrayList<>();

    @Override
    protected void initData() {
        secondLevelBean = (LevelBean) this.getIntent().getSerializableExtra("secondLevelBean");
    }

    @Override
    protected void loadData() {
        if (secondLevelBean != null) {
            loadThirdColumns(secondLevelBean.getLevelID());
        }
    }

    @Override
    protected void findViews() {
        if (secondLevelBean != null) {
            titleBar.getTitle_text().setText(secondLevelBean.getColumnName());
        }

        indicator = (ScrollIndicatorView) findViewById(R.id.home_main_indicator);
        viewPager = (MViewPager) findViewById(R.id.home_main_viewPager);

    }

    @Override
    protected void initListeners() {
        //返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        //网络连接错误
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry hides the error view and reruns the same load, including the network
                // check.
                hideError();
                if (secondLevelBean != null) {
                    loadThirdColumns(secondLevelBean.getLevelID());
                }

            }
        });

    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_home_layout);

    }

    /**
     * 加载第三级栏目
     */
    @SuppressWarnings("unchecked")
    private void loadThirdColumns(final String columnId) {

        // Without a network, no request is made and the error view asks the user to connect.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            if (columnRequest == null) {
                columnRequest = new TeacherTabFactory<>(HomeUrlType.GET_THIRD_COLUMN, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        // Cleared first so a retry does not append a second set of tabs.
                        thirdColumns.clear();
                        hideLoading();
                        if (result.getSuccess()) {
                            List<S> data = result.getData();
                            if (data != null && data.size() > 0) {
                                // Unchecked cast: the factory's results are treated as LevelBean
                                // items.
                                thirdColumns.addAll((List<LevelBean>) data);
                            } else {
                                //获取不到就取本地库里面的
                                thirdColumns.addAll(LevelDao.loadLevelsByParent(columnId, "s"));
                            }

                        } else {
                            thirdColumns.addAll(LevelDao.loadLevelsByParent(columnId, "s"));
                        }

                        // Server data or the local fallback both lead to tabs; only an empty
                        // result from both shows the load-failed error.
                        if (thirdColumns.size() > 0) {
                            showTabs();
                        } else {
                            errorView.setLeftText("数据加载失败");
                            showError();
                        }

                    }
                });

            }
            // secondColumnID must be set before start() so the request targets this column.
            columnRequest.getRequest().addParam("secondColumnID", columnId);
            columnRequest.start();


        } else {
            errorView.setLeftText("请连接网络");
            showError();
        }
    }

    /**
     * 显示栏目tabs
     */
    private void showTabs() {
        // Each call creates a new IndicatorViewPager and adapter, so every successful load
        // rebuilds the tabs from scratch.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(this.getResources().getColor(R.color
                .main_color), this.getResources().getColor(R.color.text_black1_color)));
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        viewPager.setCanScroll(true);
        indicatorHelper.getIndicator().setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int selectItemPosition, int preSelectItemPosition) {
                // false jumps straight to the tapped page without a smooth scroll.
                viewPager.setCurrentItem(selectItemPosition, false);
            }
        });
        // Sized to the column count so the pager's offscreen limit covers every column.
        viewPager.setOffscreenPageLimit(thirdColumns.size());
        indicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));


    }

    /**
     * 适配三级栏目Tab的适配器
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public int getCount() {
            // Reads the shared list on each call, so the page count follows the latest response.
            return thirdColumns.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            Fragment fragment = null;

            // An empty list returns a null fragment.
            if (thirdColumns.size() > 0) {
                int type = 0;
                // Maps the flag to a page kind: "1" gives 1 (column), "2" gives 0 (notice), "3"
                // gives 2 (exam). Any other flag keeps 0, so flag "7" ends up as a
                // SubjectCourseFragment.
                switch (thirdColumns.get(position).getColumnFlag()) {
                    case "1"://栏目,1表示栏目，2表示公告

                        type = 1;
                        break;
                    case "2"://公告，1表示栏目，2表示公告

                        type = 0;
                        break;
                    case "3"://考试,1表示栏目，2表示公告,3表示考试

                        type = 2;
                        break;
                }
                switch (type) {
                    case 0://课程公告
                        fragment = new SubjectCourseFragment();
                        break;
                    case 2://考试中心列表:

                        fragment = new ExamMainFragment();
                        break;

                    case 1://栏目：columnType分栏目类型：news表示新闻，freeCourse表示免费课程，bbs表示论坛，teacher表示名师；
                        // For columns the type decides the fragment, and unknown types also fall
                        // back to SubjectCourseFragment.
                        switch (thirdColumns.get(position).getColumnType()) {
                            case "news":  //新闻列表：

                                fragment = new HomeNewsFragment();
                                break;

                            case "freeCourse":  //免费课程:

                                fragment = new AllCourseFragment();
                                break;

                            case "bbs": //论坛:

                                fragment = new ForumFragment();
                                break;

                            case "teacher": //名师
                                fragment = new FamousTeacherFragment();
                                break;

                            default:
                                fragment = new SubjectCourseFragment();
                                break;
                        }
                        break;
                }

                Bundle bundle = new Bundle();
                if (secondLevelBean != null) {
                    // The parent column becomes the fragment's "currentMajor": courseEduID as id
                    // and column name as name.
                    Major major = new Major();
                    major.setId(secondLevelBean.getCourseEduID());
                    major.setName(secondLevelBean.getColumnName());
                    bundle.putSerializable("currentMajor", major);
                }

                // "from" is set only for columns with a type, and "source" only for freeCourse
                // columns.
                if (!StringUtil2.isEmpty(thirdColumns.get(position).getColumnType())) {
                    bundle.putString("from", "HomeMainFragment");
                    if ("freeCourse".equals(thirdColumns.get(position).getColumnType())) {
                        bundle.putString("source", thirdColumns.get(position).getColumnType());
                    }
                }

                if (thirdColumns.size() > 0 && thirdColumns.get(position) != null) {
                    // Each page gets its own column id and URL from the matching list entry.
                    bundle.putString("thirdColumnID", thirdColumns.get(position).getLevelID());
                    bundle.putString("columnUrl", thirdColumns.get(position).getColumnUrl());
                }

                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // Reuses convertView when the indicator passes one in, and inflates a new tab
            // otherwise.
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(HomeMainActivity.this).inflate(R.layout
                        .home_tab_main_text, container, false);
            }

            textView.setText(thirdColumns.get(position).getColumnName());

            // Width is the text width times 1.1 plus dp2px(8). For example, 100 px of text with
            // dp2px(8) equal to 16 gives 110 + 16 = 126 px.
            textView.setWidth((int) (measureTextWidth(textView) * 1.1f) + AppStatus.dp2px(8));

            return textView;
        }

        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            } else {
                Rect r = new Rect();
                String t = textView.getText().toString();
                textView.getPaint().getTextBounds(t, 0, t.length(), r);
                // left plus width equals the bounds' right edge, so any leading offset of the
                // glyphs is counted.
                return r.left + r.width();
            }
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE tells the pager that no page keeps its position, so a data change
            // recreates pages instead of reusing them.
            return PagerAdapter.POSITION_NONE;
        }


    }

    /**
     * Null checks cover the base class's loading and error views; showing loading also hides any
     * error.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();

        }

        if (errorView != null) {
            errorView.hideView();
        }

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideView();
        }

    }

    /**
     * Hides loading before showing the error, so the two are never visible together through these
     * helpers.
     */
    public void showError() {
        if (loadingView != null) {
            loadingView.hideView();
        }

        if (errorView != null) {
            errorView.showView();

        }

    }

    public void hideError() {

        if (errorView != null) {
            errorView.hideView();
        }

    }


}
