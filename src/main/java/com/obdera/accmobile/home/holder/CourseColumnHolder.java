/*
 * Fills a horizontal course list for one home-page column, preferring data already cached on the
 * column bean. When that cache is empty, bindData requests the column's items over the network if
 * connected, or reads the local HomeCacheDao copy if offline. A successful request stores its list
 * back on the column, so the next bind of the same column takes the cache path. A failed or empty
 * request falls back to the local copy. When that copy is empty too, the empty view offers a retry
 * that requests again. The loading and empty views from StateViewHolder sit in the same
 * FrameLayout as the list.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.adapter.AdAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.factory.HomeDataFactory;
import com.obdera.accmobile.home.net.parser.SpecMessageParser;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class CourseColumnHolder extends ColumnViewHolder {

  private RecyclerView recyclerView;
  private AdAdapter adapter;
  private StateViewHolder stateHelper; // 加载状态、错误展示的工具类
  private FrameLayout rootLayout;
  /**
   * Replaced on each bindData; the request callback compares against it to drop replies meant for
   * an earlier column.
   */
  private ColunmBean column; // 当前栏目的数据
  /**
   * Assigned only on the offline branch of bindData; loadLocalCourses hands whatever it holds to
   * the empty view.
   */
  private String errorTip;
  private Context context;
  private String pageTag;

  public CourseColumnHolder(View view, String pageTag) {
    super(view);
    context = view.getContext();
    this.pageTag = pageTag;

    recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
    // Turned off so this horizontal list does not take part in nested scrolling with the page that
    // contains it.
    recyclerView.setNestedScrollingEnabled(false);
    DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL,
        false);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new AdAdapter(pageTag);
    recyclerView.setAdapter(adapter);
    // 初始化加载状态、错误提示的功能
    rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
    stateHelper = new StateViewHolder(context);
    // Both state views get full width and the fixed hp_loading_heigh height, stacked in the frame
    // together with the list.
    int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, height);
    rootLayout.addView(stateHelper.getLoadingView().get_view(), lp);
    rootLayout.addView(stateHelper.getEmptyView().get_view(), lp);
  }

  @Override
  public void bindData(int position, final ColunmBean column) {
    this.column = column;
    adapter.setAdType(column.getDisItemName());
    // The cache slot holds whatever setCacheData last stored; within this class only lists of
    // InforBean are stored there, from the network reply or the local copy.
    List<InforBean> cacheData = (List<InforBean>) column.getCacheData();
    if (cacheData != null && cacheData.size() > 0) {
      // 如果缓存已经有数据
      stateHelper.hideEmptyView();
      adapter.setItems(cacheData);
      adapter.notifyDataSetChanged();
    } else {
      // 如果缓存没有数据，判断是否能联网
      if (NetworkUtil.isConnected(context)) {
        // 如果有网络
        requestSpecMessage();
      } else {
        errorTip = context.getResources().getString(R.string.net_error_tip);
        loadLocalCourses();
      }
    }
  }

  private void requestSpecMessage() {
    RequestParams params = HomeApi.GET_SPEC_MESSAGE;
    // Captured by reference so the callback can tell, by identity, whether the holder was rebound
    // to another column before the reply arrived.
    final ColunmBean requestColumn = column;
    HomeDataFactory<InforBean> factory = new HomeDataFactory<InforBean>(
        params, new BuildCallback<InforBean>() {
      public void buildDataCallBack(BuildResult<InforBean> result) {
        if (requestColumn != column) {
          // The holder now shows another column; this response is not for it.
          return;
        }
        stateHelper.hideLoading();
        stateHelper.hideEmptyView();
        if (result.getSuccess()) {
          List<InforBean> list = result.getData();
          // Only a non-empty list replaces the display; a successful reply with no items falls
          // through to the local copy like a failure.
          if (list != null && list.size() > 0) {
            column.setCacheData(list);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            stateHelper.hideEmptyView();
            return;
          }
        }
        // 取网络数据失败了，取本地缓存
        loadLocalCourses();
      }
    });
    // Parameters are added after the callback is built but before execute sends the request:
    // pageNumStart 0, pageNumEnd 10 and this column's disID.
    params.addParam("pageNumEnd", "10");
    params.addParam("pageNumStart", "0");
    params.addParam("disID", column.getDisID());
    factory.execute();
  }

  private void loadLocalCourses() {
    SpecMessageParser<List<InforBean>> parser = new SpecMessageParser<>();
    // Reads the saved reply text stored under this column's disID and parses it into items.
    List<InforBean> bean = parser.parse(HomeCacheDao.getHomeCache(column.getDisID()));
    if (bean != null && bean.size() != 0) {
      // 有缓存数据
      stateHelper.hideEmptyView();
      column.setCacheData(bean);
      adapter.setItems(bean);
      adapter.notifyDataSetChanged();
    } else {
      // 没有缓存数据，显示暂无内容
      stateHelper.showEmpty(errorTip);
      // The retry re-runs the network request. If that fails, control comes back here, so the
      // empty view can reappear with a fresh retry.
      stateHelper.getEmptyView().setLeftClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ViewClickTracker.onClick(v);
          requestSpecMessage();
        }
      });
    }
  }
}
