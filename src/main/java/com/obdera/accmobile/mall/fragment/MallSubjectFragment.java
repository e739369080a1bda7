/*
 * Shows a subject as tabs, one for each sale-product kind, with a MallSubjectDetailFragment as
 * each tab's page. loadData reads the stored course edu id and, if it is present, loadTitles
 * fetches the kinds. handleTitles parses them into titleList, and setupTabs builds the pages and
 * the tab views. A LoadingStateController overlay covers the tabs while loading or on error, and
 * both the error view and its left button retry loadData. titleList is also used by the
 * page-change tracking and by the main_refresh handler, which reloads only when no titles are
 * loaded.
 */
package com.obdera.accmobile.mall.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.mall.adapter.MallPagerAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallSujectTitleBean;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.mall.view.NoScrollViewPager;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MallSubjectFragment extends DisposableBaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * The kinds from the last parsed response. Tabs and pages are built in the same order, so a
     * page position indexes this list directly.
     */
    private List<MallSujectTitleBean.ResultBean> titleList;
    private MallPagerAdapter pagerAdapter;
    private String subjectId;
    private String sourceTag;
    private RelativeLayout container;
    private LoadingStateController stateView;
    /**
     * Mirrors setUserVisibleHint and is checked by the main_refresh handler.
     */
    private boolean visible = false;

    /**
     * Every request shows the loading overlay in onSubscribe. With no connection it posts
     * refresh_end and shows the no-network error without making a request.
     */
    private void loadTitles(String userId) {
        if (NetworkUtil.isNetConnected(getActivity())) {
            MallApi.getInstance().getAllKinds(userId, subjectId, new Observer<String>() {
                @Override
                public void onNext(String result) {
                    handleTitles(result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    stateView.showLoading();
                    stateView.hideError();
                }

                @Override
                public void onError(Throwable e) {
                    // Shows the throwable's message, then calls onComplete by hand, because RxJava
                    // skips onComplete after an error. That hides the loading view and posts
                    // refresh_end.
                    if (e != null) {
                        stateView.showError();
                        stateView.getErrorView().setLeftText(e.getMessage());
                    }
                    onComplete();
                }

                @Override
                public void onComplete() {
                    stateView.hideLoading();
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }

                public void handleTitles(String result) {
                    Logger.info("MallSubjectFragment", "" + result);
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            MallSujectTitleBean mallSujectTitleBean = GsonHelper.getInstance().fromJson(MallSujectTitleBean.class, result);
                            // A null bean, a null or empty result and an empty body all show the
                            // no-data error. Parse exceptions are caught and only printed.
                            if (mallSujectTitleBean == null) {
                                stateView.showError();
                                stateView.getErrorView().setLeftText(MallSubjectFragment.this.getActivity().getString(R.string.mall_no_data_msg));
                                return;
                            }
                            titleList = mallSujectTitleBean.getResult();
                            if (null == titleList || titleList.size() == 0) {
                                stateView.showError();
                                stateView.getErrorView().setLeftText(MallSubjectFragment.this.getActivity().getString(R.string.mall_no_data_msg));
                                return;
                            }
                            setupTabs(titleList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        stateView.showError();
                        stateView.getErrorView().setLeftText(MallSubjectFragment.this.getActivity().getString(R.string.mall_no_data_msg));
                    }
                }
            });

        } else {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            stateView.showError();
            stateView.getErrorView().setLeftText(getString(R.string.no_net));
        }
    }

    private void setupTabs(List<MallSujectTitleBean.ResultBean> titleList) {
        // The response can arrive after the fragment has been detached. Building the pages needs
        // the activity and the child fragment manager, so nothing is built then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        int count = titleList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Each page gets its own bundle. It holds the subject id and source tag, which are
                // the same for all pages, and the stored course edu id, which the page reads as
                // its userId. It also holds this kind's description and sale-product kind.
                Bundle bundle = new Bundle();
                bundle.putString(MallExtraKeys.eduSubjectIdKey, subjectId);
                bundle.putString(MallExtraKeys.tabNameKey, sourceTag);
                bundle.putString(MallExtraKeys.courseEduIdKey, AppPreferences.getInstance2().getTutorshipCourseEduId());
                bundle.putString(MallExtraKeys.typeDescriptionKey, titleList.get(i).getTypeDescription());
                bundle.putString(MallExtraKeys.saleProductKindKey, titleList.get(i).getSaleProductKind());
                MallSubjectDetailFragment fragment = MallSubjectDetailFragment.newInstance(bundle);
                fragmentList.add(fragment);
            }
            pagerAdapter = new MallPagerAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so every page stays created and keeps its
            // loaded list when tabs switch.
            viewPager.setOffscreenPageLimit(count);
            tabLayout.setupWithViewPager(viewPager);
            // The tabs exist only after setupWithViewPager, one per adapter page. Each gets the
            // custom layout and its title text, and the first tab's text view is marked selected
            // here so it starts highlighted.
            for (int j = 0; j < count; j++) {
                TabLayout.Tab tab = tabLayout.getTabAt(j);
                tab.setCustomView(R.layout.mall_tab_tablayout_item);
                if (j == 0) {
                    View firstTabView = tab.getCustomView();
                    ((TextView) firstTabView.findViewById(R.id.choose_icon_tab_tv)).setSelected(true);
                }
                View tabView = tab.getCustomView();
                TextView textView = (TextView) tabView.findViewById(R.id.choose_icon_tab_tv);
                textView.setText(titleList.get(j).getTypeDescription());

            }
        }
    }

    public static MallSubjectFragment newInstance(Bundle args) {
        MallSubjectFragment fragment = new MallSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        tabLayout = (TabLayout) findView(R.id.subject_tablayout);
        viewPager = (NoScrollViewPager) findView(R.id.subject_viewPager);
        container = (RelativeLayout) findView(R.id.rl_container);
        stateView = new LoadingStateController(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(stateView.getLoadingView().get_view(), params);
        container.addView(stateView.getErrorView().get_view(), params);
        // A tap anywhere on the error view retries, as does its left button, which is bound in
        // bindListeners.
        stateView.getErrorView().get_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    private void bindListeners() {
        stateView.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the description of the selected kind to navigation tracking.
                if (titleList == null || titleList.size() < position)
                    return;
                MallSujectTitleBean.ResultBean bean = titleList.get(position);
                if (bean == null) {
                    return;
                }
                MallEventTracker.trackNavButtonClick("", sourceTag, bean.getTypeDescription(), "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The course edu id is read from AppPreferences on each call rather than from the arguments.
     * When it is empty, the no-data error is shown instead of making a request.
     */
    private void loadData() {
        if (TextUtils.isEmpty(AppPreferences.getInstance2().getTutorshipCourseEduId())) {
            stateView.showError();
            stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
        } else {
            loadTitles(AppPreferences.getInstance2().getTutorshipCourseEduId());
        }
    }


    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.mall_fragment_subject_layout);
            // Paired with the unregister in onDestroyView, so events are received only while the
            // view exists.
            EventBus.getDefault().register(this);
        initViews();
        bindListeners();

        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the subject id and source tag come from the arguments, and setupTabs passes both on
        // to every page.
        if (getArguments() != null) {
            subjectId = getArguments().getString(MallExtraKeys.eduSubjectIdKey);
            sourceTag = getArguments().getString(MallExtraKeys.tabNameKey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
            EventBus.getDefault().unregister(this);
    }
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder valueHolder) {
        // On tab_select, a visible page returns at once. Otherwise the titles are loaded again
        // only if none are loaded yet, for example after a failed first attempt.
        if ("tab_select".equals(valueHolder.getValue())) {
            if (visible) {
                return;
            }
            if (titleList == null || titleList.size() == 0) {
                loadData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;

    }
}
