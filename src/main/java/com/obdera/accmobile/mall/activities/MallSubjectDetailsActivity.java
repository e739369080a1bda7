/*
 * Shows one mall subject as a row of tabs over swipeable pages, with one page for each product
 * kind returned for the subject. start packs courseEduId, eduSubjectId and typeDescription into
 * the Intent, and prepare reads them back. findViews builds the header and adds the loading and
 * error overlays, and initListeners wires up back, retry and tab tracking. loadData asks MallApi
 * for the kinds and hands a non-empty result to setupTabs, which creates one
 * MallSubjectDetailFragment per kind. The resultBeans field is shared between the load callback
 * and the page listener.
 */
package com.obdera.accmobile.mall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.mall.adapter.MallPagerAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallSujectTitleBean;
import com.obdera.accmobile.mall.fragment.MallSubjectDetailFragment;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.report.sdk.util.TextUtil;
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

/**
 * Lists the tab kinds of one subject as ViewPager pages. The header bar is built in the layout,
 * since createTitleBar returns null. A failed load or an empty result is shown in the overlays,
 * and the retry button there calls loadData().
 */
public class MallSubjectDetailsActivity extends BaseModelFragmentActivity {
    private RelativeLayout titleLayout;
    private TextView barTitle;
    private Button barLeftButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout containerLayout;
    /**
     * Owns the loading and error overlays; it is created in findViews, so initListeners and
     * loadData, which both use it, must run after findViews.
     */
    private LoadingStateController statusView;
    /**
     * Set from the launching Intent in prepare; eduSubjectId and courseEduId pick the subject in
     * the request and are copied into every page's Bundle.
     */
    private String eduSubjectId;
    private String courseEduId;
    private MallPagerAdapter pagerAdapter;
    /**
     * Titles the header and names the subject when a tab change is tracked; it also comes from the
     * Intent.
     */
    private String typeDescription;
    /**
     * Kinds from the last response, where index i matches tab and page i; it is assigned before
     * the empty check, so it can hold an empty list.
     */
    private List<MallSujectTitleBean.ResultBean> resultBeans;

    /**
     * Each value travels under its MallExtraKeys key, so the three keys here must match the ones
     * prepare reads.
     */
    public static void start(Context context, String courseEduId, String eduSubjectId, String typeDescription) {
        Intent intent = new Intent(context, MallSubjectDetailsActivity.class);
        intent.putExtra(MallExtraKeys.courseEduIdKey, courseEduId);
        intent.putExtra(MallExtraKeys.eduSubjectIdKey, eduSubjectId);
        intent.putExtra(MallExtraKeys.typeDescriptionKey, typeDescription);
        context.startActivity(intent);
    }

    @Override
    protected void prepare() {
        // Without an Intent the fields stay null, and loadData then sends null ids to getAllKinds.
        if (getIntent() != null) {
            courseEduId = getIntent().getStringExtra(MallExtraKeys.courseEduIdKey);
            eduSubjectId = getIntent().getStringExtra(MallExtraKeys.eduSubjectIdKey);
            typeDescription = getIntent().getStringExtra(MallExtraKeys.typeDescriptionKey);
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }


    @Override
    protected void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        barTitle = (TextView) findViewById(R.id.bar_title);
        barLeftButton = (Button) findViewById(R.id.bar_left_btn);
        // Depends on prepare having filled typeDescription first; for an empty description the
        // layout's own title text stays.
        if (!TextUtil.isEmpty(typeDescription)) {
            barTitle.setText(typeDescription);
        }
        tabLayout = (TabLayout) findViewById(R.id.subject_tablayout);
        viewPager = (ViewPager) findViewById(R.id.subject_viewPager);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        statusView = new LoadingStateController(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both overlays are added at full size on top of the container, so while shown they cover
        // the tabs and pager.
        containerLayout.addView(statusView.getLoadingView().get_view(), params);
        containerLayout.addView(statusView.getErrorView().get_view(), params);

    }

    @Override
    protected void initListeners() {
        // Each listener here reports the click to ViewClickTracker before acting on it.
        barLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MallSubjectDetailsActivity.this.finish();
            }
        });
        // Retry reruns the whole load, and onSubscribe then shows loading and clears the old
        // error.
        statusView.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Fires for swipes and tab taps alike, since setupTabs links the tabs to the
                // pager; it records the subject title together with the chosen kind's
                // typeDescription, and a null entry records nothing.
                if (resultBeans != null && resultBeans.size() >= i) {
                    MallSujectTitleBean.ResultBean resultBean = resultBeans.get(i);
                    if (resultBean == null) {
                        return;
                    }
                    //埋点统计Tab点击
                    MallEventTracker.trackNavButtonClickByName(typeDescription, resultBean.getTypeDescription());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.mall_fragment_subject_layout);
    }


    @Override
    protected void loadData() {
        // Reuses the courseEduId field from the Intent, so every retry asks for the same subject.
        loadData(courseEduId);
    }

    /**
     * The parameter is always the courseEduId field, since loadData() is its only caller. The
     * offline branch, onError and onComplete post "refresh_end", so listeners get exactly one end
     * signal per attempt.
     */
    private void loadData(String courseEduId) {
        // Offline, no request is made: the end signal is posted at once and the error overlay
        // shows the no_net text.
        if (NetworkUtil.isConnected(MallSubjectDetailsActivity.this)) {
            //借口访问
            MallApi.getInstance().getAllKinds(courseEduId, eduSubjectId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Every attempt, a retry included, starts with the loading overlay shown and
                    // no error.
                    statusView.showLoading();
                    statusView.hideError();
                }

                @Override
                public void onNext(final String s) {
                    Logger.log("MallSubjectDetailsActivity", "onNext:s=" + s);
                    if (!StringUtils.isEmpty(s)) {
                        //请求成功
                        try {
                            // Parsing sits inside the try, so malformed JSON or a failure in
                            // setupTabs is only printed and the overlays stay as they were.
                            MallSujectTitleBean title = GsonHelper.getInstance().fromJson(MallSujectTitleBean.class, s);
                            if (title == null) {
                                //请求失败
                                statusView.showError();
                                statusView.getErrorView().setLeftText(getString(R.string.no_data));
                                return;
                            }
                            // Stored before the emptiness check, so onPageSelected always reads
                            // the latest response.
                            resultBeans = title.getResult();
                            if (resultBeans == null || resultBeans.size() == 0) {
                                //请求失败
                                statusView.showError();
                                statusView.getErrorView().setLeftText(getString(R.string.no_data));
                                return;
                            }
                            setupTabs(resultBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //请求失败
                        statusView.showError();
                        statusView.getErrorView().setLeftText(getString(R.string.no_data));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A null throwable shows no error overlay, but the end signal is still posted
                    // below.
                    if (throwable != null) {
                        statusView.showError();
                        // The throwable's own message becomes the error text, not a fixed string.
                        statusView.getErrorView().setLeftText(throwable.getMessage());
                    }
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }

                @Override
                public void onComplete() {
                    // Loading is hidden only here, once onNext has run, whether it built the tabs
                    // or showed the no_data error.
                    statusView.hideLoading();
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }
            });
        } else {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            statusView.showError();
            statusView.getErrorView().setLeftText(getString(R.string.no_net));
        }

    }

    private void setupTabs(List<MallSujectTitleBean.ResultBean> resultBeans) {
        // Each page's Bundle carries the shared eduSubjectId and courseEduId plus that kind's own
        // typeDescription and saleProductKind.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        int size = resultBeans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bundle bundle = new Bundle();
                bundle.putString(MallExtraKeys.eduSubjectIdKey, eduSubjectId);
                bundle.putString(MallExtraKeys.courseEduIdKey, courseEduId);
                bundle.putString(MallExtraKeys.typeDescriptionKey, resultBeans.get(i).getTypeDescription());
                bundle.putString(MallExtraKeys.saleProductKindKey, resultBeans.get(i).getSaleProductKind());
                fragmentList.add(MallSubjectDetailFragment.newInstance(bundle));
            }
            pagerAdapter = new MallPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to size keeps every page alive; with three kinds the limit is 3, so no
            // fragment is destroyed while swiping.
            viewPager.setOffscreenPageLimit(size);
            // Creates the tabs from the adapter's pages; the loop below expects a tab at each
            // index below size.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Each tab gets the mall_tab_tablayout_item layout in place of the default, and
                // the kind's name is written into its text view.
                tab.setCustomView(R.layout.mall_tab_tablayout_item);
                // Only the first tab's text view is marked selected, so page 0 starts out
                // highlighted.
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.choose_icon_tab_tv).setSelected(true);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.choose_icon_tab_tv)).setText(resultBeans.get(i).getTypeDescription());
            }
        }
    }
}
