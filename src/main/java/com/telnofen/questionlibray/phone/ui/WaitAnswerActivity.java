/*
 * Screen that loads the topic list and builds one tab per topic, each backed by a
 * WaitAnswerFragment that gets its topic's ID as an argument. An extra "all" tab is added first.
 * initData sets the title, starts the load and sets up errorView so its retry calls loadTopics
 * again. The TopicLoader is built once and reused. Its callback hides the loading view, then
 * either builds the fragments, adapter and tabs or shows errorView when no topics came back.
 */
package com.telnofen.questionlibray.phone.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.phone.adapter.TopicFragmentAdapter;
import com.telnofen.questionlibray.phone.expertui.WaitAnswerFragment;
import com.telnofen.questionlibray.topic.api.TopicApi;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.loader.TopicLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 待回答
 */

public class WaitAnswerActivity extends BaseModelActivity {

    /**
     * Created on the first loadTopics call and started again on each retry.
     */
    private TopicLoader<TopicLibBean> topicRequest;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.activity_wait_answer);
    }

    /**
     * 初始化标题
     */
    private void setUpTitle() {
        // titleBar is inherited from the base class; its left button acts as back.
        titleBar.getTitle_text().setText("待回答");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initData() {
        setUpTitle();
        // 加载顶部分类列表数据
        loadTopics();
        // 加载无网络页面
        initNoNetView();

    }

    /**
     * 加载无网络页面
     */
    private void initNoNetView(){
        // Configured once in the no-network style; errorView stays hidden until an empty or failed
        // load shows it.
        errorView.setNetError(true);
        errorView.setLeftText(getString(ResourceIds.StringRes.noNetWork));
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics();
            }
        });

    }

    /**
     * 加载顶部分类列表数据
     */
    private void loadTopics() {
        if (topicRequest == null) {
            topicRequest = new TopicLoader<>(TopicApi.GetTopicList, new BuildCallback<TopicLibBean>() {
                @Override
                public void buildDataCallBack(BuildResult<TopicLibBean> result) {
                    loadingView.hideView();
                    List<TopicLibBean> topicLibBeen = result.getData();
                    // A null or empty topic list shows errorView rather than an empty tab bar.
                    if (topicLibBeen != null && topicLibBeen.size() > 0) {
                        List<Fragment> fragmentList = new ArrayList<>();
                        // Synthetic "all" entry at index 0; only its name is set, so its fragment
                        // gets whatever topic ID a new TopicLibBean holds.
                        TopicLibBean topicLibBean = new TopicLibBean();
                        topicLibBean.setTopicName("全部");
                        topicLibBeen.add(0,topicLibBean);
                        for (int i = 0; i < topicLibBeen.size(); i++) {
                            WaitAnswerFragment fragment = new WaitAnswerFragment();
                            Bundle bundle = new Bundle();
                            // Fragment i is built from topic i, so fragments and topic names line
                            // up in the same order.
                            bundle.putString("topicId",topicLibBeen.get(i).getTopicID());
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        }
                        errorView.hideView();
                        pagerAdapter = new TopicFragmentAdapter(topicLibBeen,getSupportFragmentManager(),fragmentList);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        // Example: 3 topics plus "all" makes 4 tabs, which are fixed; 4 topics
                        // plus "all" makes 5, which scroll.
                        if (fragmentList.size() > 4) {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }
                    }else{
                        errorView.showView();
                    }
                }
            }, 0);
        }
        // The loading view is shown after the start call, and the callback hides it.
        topicRequest.start();
        loadingView.showView();
    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(ResourceIds.Id.tb_wait_title);
        viewPager = (ViewPager) findViewById(ResourceIds.Id.vp_wait_content);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void initParams() {

    }
}
