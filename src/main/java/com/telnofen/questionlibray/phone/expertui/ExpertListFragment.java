/*
 * Shows a paged, keyword-searched expert list with pull-to-refresh and load-more, and opens an
 * expert's personal page on tap. Every load goes through loadExperts, which checks the network and
 * requests one page. Its callback runs resetLoadState, checkResponseError and handleResponse in
 * that order, ending in showExperts or the error view. loadMode and offset are shared by these
 * steps, so loadMode must be set before loadExperts is called. EventBus events reload the list
 * after a search or a question and patch one row after a follow change.
 */
package com.telnofen.questionlibray.phone.expertui;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.expert.adapter.ExpertListAdapter;
import com.telnofen.questionlibray.expert.model.ExpertApi;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.telnofen.questionlibray.mine.adapter2.OnItemClickListener;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 专家列表
 */
public class ExpertListFragment extends BaseModelFragment {
    private LRecyclerView listView;
    private ExpertListAdapter adapter;
    /**
     * Offset of the next page to request; a refresh resets it to 0 and each non-empty page adds
     * 10.
     */
    private int offset = 0;
    private List<ExpertListEntity.ExpertListBean> expertList = new ArrayList<>();
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * 2 means refresh (offset back to 0, rows replaced) and 1 means load more (rows appended); it
     * also decides how empty or failed results are shown.
     */
    private int loadMode = 2;
    private String keyword;//按照这个关键字来搜索
    /**
     * -1 means no row is waiting for a follow update.
     */
    private int clickedPosition = -1; //跳转个人主页点击的位置

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.expert_fragment_home_page);
        // Registering before the first load lets the subscriber methods receive events while the
        // fragment lives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        loadingView.showView();
        loadExperts();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    //刷新列表(因为有可能在个人主页点击了关注按钮,回到列表时刷新一下,只刷新这个点击的item)
    @Subscriber(tag = "TAG_REFRESH_EXPERT_LIST_ITEM")
    private void refreshItem(int isAttention) {
        // Only the row last opened changes. The size check skips a position that no longer exists,
        // and resetting to -1 stops a later event from changing the same row.
        if (expertList != null && clickedPosition != -1 && expertList.size() > clickedPosition) {
            expertList.get(clickedPosition).setIsAttention(isAttention);
            adapter.notifyItemChanged(clickedPosition);
            clickedPosition = -1;
        }
    }

    private void initViews() {

        adapter = new ExpertListAdapter(getContext(), expertList);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        listView = (LRecyclerView) findView(R.id.lrv_temp);
        listView.setAdapter(wrapperAdapter);
        listView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(
                R.color.text_color_555555,
                R.color.text_color_555555,
                R.color.text_line_color
        );

        //设置下拉刷新和加载更多的监听
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                //刷新时将加载模式设为刷新
                loadMode = 2;
                loadExperts();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载时将加载模式设为加载更多
                loadMode = 1;
                loadExperts();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Kept so refreshItem can update this row when the personal page posts this tag
                // back with the new follow state.
                clickedPosition = position;
                if (expertList != null && expertList.get(position) != null) {
                    String nickName = expertList.get(position).getNickName();
                    String introduce = expertList.get(position).getSimpleIntroduce();
                    reportExpertClick(nickName == null ? "" : nickName.trim(), introduce == null ? "" : introduce.trim());
                }
                PersonalActivity.goToMineActivityWithTag(getContext(), "TAG_REFRESH_EXPERT_LIST_ITEM", 2, expertList.get(position).getUserID());
            }
        });

        //展示正在加载弹窗
        loadingView.showView();
    }

    private void loadExperts() {
        // checkNetwork returns true when the network is unavailable; the list indicator is then
        // stopped and no request is sent.
        if (checkNetwork()) {
            listView.refreshComplete(10);
            return;
        }
        // resetLoadState runs first, so the spinner and footer are reset whatever the outcome.
        BuildCallback callBack = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                //重置加载状态
                resetLoadState();
                if (checkResponseError(result)) {
                    return;
                }
                //处理正确响应数据
                handleResponse(result);
            }
        };
        // Load-more keeps the current offset, so after one full page the request is sent with
        // offset 10.
        if (loadMode == 2) {
            //如果是刷新让offset为0
            offset = 0;
        }
        //条用专家列表接口
        ExpertApi.requestExpertList(offset + "", keyword, callBack);
    }

    /**
     * 重置加载状态
     */
    private void resetLoadState() {
        //隐藏对话框
        loadingView.hideView();
        //重置状态为正常状态
        listView.refreshComplete(10);
        //设置有更多
        listView.setNoMore(false);
    }

    /**
     * 处理正确响应数据
     */
    private void handleResponse(BuildResult result) {
        //取出实体类
        ExpertListEntity entity = (ExpertListEntity) result.getData()
                .get(0);
        // A code of 1 marks success. Any other code, or a null entity, shows the entity's message
        // or a default text with the network-error flag set.
        if (entity != null && entity.getCode() == 1) {
            //获取专家列表
            List<ExpertListEntity.ExpertListBean> newExperts = entity.getExpertList();
            //检验数据是否有问题
            if (checkEmptyList(newExperts)) return;
            //显示数据
            showExperts(newExperts);
        } else {
            errorView.setLeftText(entity != null ? entity.getMsg() : "获取专家数据失败");
            //显示错误页面
            showErrorView(true);
        }
    }

    /**
     * 显示数据
     *
     * @param newExperts 新专家列表
     */
    private void showExperts(List<ExpertListEntity.ExpertListBean> newExperts) {
        errorView.setLeftEnabled(false);
        // A page shorter than 10 rows is taken as the last one. For example, offset 0 returns 10
        // rows, so more may follow and offset becomes 10. The next load at offset 10 returns 4
        // rows, so setNoMore(true) is called and offset becomes 20. Offset grows by 10 whatever
        // the row count.
        if (newExperts.size() < 10) {
            listView.setNoMore(true);
        }else{
            listView.setNoMore(false);
        }
        offset += 10;
        if (loadMode == 1) {
            adapter.addItems(newExperts);
        } else {
            adapter.setItems(newExperts);

        }

    }

    /**
     * 检验数据是否有问题
     */
    private boolean checkEmptyList(
            List<ExpertListEntity.ExpertListBean> newExperts) {
        // An empty page on refresh clears the rows and shows the empty message. On load-more it
        // only marks the end of the list and keeps the rows already shown.
        if (newExperts == null || newExperts.size() <= 0) {
            if (loadMode == 2) {
                adapter.clearItems();
                //显示数据为空页面
                errorView.setLeftText("暂无专家数据");
                showErrorView(false);
            } else {
                //设置无更多内容可以加载
                listView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 校验响应数据是否正常
     */
    private boolean checkResponseError(BuildResult result) {
        // A failed request shows the network-error state in both modes. Empty data only changes
        // the view on refresh; a load-more just stops, because resetLoadState has already reset
        // its footer.
        if (!result.getSuccess()) {
            showErrorView(true);
            return true;
        }
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setLeftText("获取专家数据失败");
                showErrorView(false);
            }
            return true;
        }
        return false;
    }

    /**
     * 检查网络
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            //隐藏加载对话框
            loadingView.hideView();
            //显示加载错误页面
            errorView.setLeftText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * 显示错误页面
     */
    private void showErrorView(boolean isNetError) {
        errorView.setLeftEnabled(true);
        errorView.setNetError(isNetError);
        // Retry reuses the last loadMode and offset, so a failed load-more retries the same page.
        errorView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadExperts();
            }
        });
    }


    /**
     * 首页刷新数据
     */
    @Subscriber(tag = "TAG_REFRESH_HOME_PAGE_EXPERT_LIST")
    private void refreshUI(String keyWord) {
        // A new keyword starts a fresh search from offset 0.
        this.keyword = keyWord;
        resetView();
        loadMode = 2;
        loadExperts();
    }

    /**
     * 提问成功以后刷新
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUIForLogin(String keyWord) {
        // The argument is ignored, and the list reloads from offset 0 with the current keyword.
        loadMode = 2;
        loadExperts();
    }

    private void reportExpertClick(String expertName,String expertDes) {
        // The event carries the page name 专家 plus the trimmed expert name and introduction, with
        // nulls sent as empty strings.
        Map<String, String> eventProperties = ZhuGeTracker.buildPageTrackingMap("", "专家",
                "", "", "", "");
        eventProperties.put("人物名称", expertName);
        eventProperties.put("人物介绍", expertDes);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-问答", eventProperties);
    }
}
