/*
 * Shows the knowledge-point mastery page: it reads a subject id from the launching Intent,
 * requests mastery data, and on a valid response fills a three-tab pager of not mastered,
 * basically mastered and skilled points. Loading starts from initViews and runs again from the
 * empty view's retry button, and both share one lazily built request object. Every failure ends in
 * showError. The search icon passes the last loaded bean on to GraspSeekActivity.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.newexam.adapter.GraspPagerAdapter;
import com.obdera.accmobile.newexam.base.GraspBasicFragment;
import com.obdera.accmobile.newexam.base.GraspNotMasterFragment;
import com.obdera.accmobile.newexam.base.GraspSkillFragment;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点掌握度进阶页面
 *
 */
public class GraspAdvanceActivity<S> extends BaseModelFragmentActivity {

    /**
     * Built on the first load and then kept, so retries reuse the same request and callback.
     */
    private QuestionRequestFactory<S> graspRequest;
    /**
     * Sent with every request; it is null if the launching Intent lacks the "eduSubjectID" extra.
     */
    private String eduSubjectId;

    /**
     * Set in createTitleBar; initViews and initListeners dereference it, so createTitleBar must
     * run before both.
     */
    private EbookWidget titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The order must match the fragments added in the callback: index 0 not mastered, 1 basic, 2
     * skilled.
     */
    private String[] tabTitles = new String[]{"未掌握", "基本掌握", "熟练掌握"};
    /**
     * The last successful response; it stays null until a load succeeds.
     */
    private GraspAdvanceBean graspBean;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_grasp_advance);
    }

    @Override
    protected void initData() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    public TitleBarView createTitleBar() {
        // The instance is kept in titleBar so later setup can reach its title, cart and left
        // images.
        titleBar = new EbookWidget<>(this);
        return titleBar;
    }

    @Override
    protected void release() {
    }

    @Override
    protected void initViews() {
        titleBar.getTitleText().setText("掌握度进阶");
        // The cart image shows a search icon and acts as the search button through its click
        // handler in initListeners.
        titleBar.getCartImage().setVisibility(View.VISIBLE);
        titleBar.getCartImage().setImageResource(R.drawable.nav_btn_search);

        tabLayout = (TabLayout) findViewById(R.id.newexam_grasp_advance_tablayout);
        viewPager = (ViewPager) findViewById(R.id.newexam_grasp_advance_viewPager);
        // 加载数据
        loadGraspData();
    }

    @Override
    protected void initListeners() {
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
               finish();
            }
        });

        titleBar.getCartImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(GraspAdvanceActivity.this, GraspSeekActivity.class);
                // The bean is passed as a Serializable extra; before any successful load it is
                // null, and the search pages then find no results.
                intent.putExtra("GraspAdvanceBean", graspBean);
                startActivity(intent);
            }
        });

        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadGraspData();
            }
        });
    }

   // 加载掌握度进阶数据
    private void loadGraspData() {
        // With no network the request is not sent, and the page goes straight to the error state
        // with the no-network text.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingView.showView();
            if (graspRequest == null) {
                graspRequest = new QuestionRequestFactory<>(RequestType.GET_GRASP_ADVANCE, new BuildCallback<S>() {

                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        // The checks run in order: request failure, empty list, null first
                        // element, then the server code. For example, a response with code 0 and
                        // message m shows m with a retry button.
                        if (!result.getSuccess()) {
                            showError(getResources().getString(R.string.requestDefeat));
                            return;
                        }

                        List<S> data = result.getData();
                        if (data == null||data.size()==0) {
                            showError(getResources().getString(R.string.no_question));
                            return;
                        }
                        // Only the first element is used, and S is cast to GraspAdvanceBean, so
                        // this request type must yield that class.
                        graspBean = (GraspAdvanceBean) data.get(0);
                        if (graspBean == null) {
                            showError(getResources().getString(R.string.no_question));
                            return;
                        }
                        if (graspBean.getCode() != 1) {
                            showError(graspBean.getMsg());
                            return;
                        }
                        // Both overlays are hidden only on full success; every failure path goes
                        // through showError instead.
                        loadingView.hideView();
                        emptyView.hideView();

                        // 初始化适配器
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        // The list getters must return ArrayList instances for these casts to
                        // hold; each fragment also receives the course id.
                        fragments.add(GraspNotMasterFragment.newInstance((ArrayList<GraspAdvanceBean.NotMaterListBean>) graspBean.getNotMaterList(), graspBean.getCourseID()));
                        fragments.add(GraspBasicFragment.newInstance((ArrayList<GraspAdvanceBean.BasicMaterListBean>) graspBean.getBasicMaterList(), graspBean.getCourseID()));
                        fragments.add(GraspSkillFragment.newInstance((ArrayList<GraspAdvanceBean.SkillMaterListBean>) graspBean.getSkillMaterList(), graspBean.getCourseID()));
                        // Each success builds a new fragment list and adapter, replacing the
                        // pager's previous ones.
                        GraspPagerAdapter pagerAdapter = new GraspPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
            }
            // The parameters are added again before every start, retries included.
            graspRequest.getRequest().addParam("bizCode", "A10005");
            graspRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            graspRequest.getRequest().addParam("typeID", "1");
            graspRequest.start();
        } else {
            showError(getResources().getString(R.string.no_net));
        }
    }

    /**
     * The shared failure path swaps the loading view for the empty view, with a visible retry
     * button and the given message.
     */
    public void showError(String msg) {
        loadingView.hideView();
        emptyView.showView();
        emptyView.setRetryVisible(true);
        emptyView.setErrorText(msg);
    }
}
