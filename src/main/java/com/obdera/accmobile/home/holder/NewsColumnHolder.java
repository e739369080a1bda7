/*
 * Fills a horizontal icon list for one home-page column and opens a destination for each tapped
 * item. Data is tried in order: items cached on the column bean, then a network request when
 * connected, then the HomeCacheDao copy. If all are empty, an empty view offers a retry that
 * requests again. Every path that shows items also calls setItemClicks with that same list, so a
 * tap indexes into the list being displayed. After a network or local load of more than five
 * items, the list is scrolled far from its start. setItemClicks routes each tap by the item's
 * column type to a course, store, web, continuing-education, book or H5 screen.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.AppGridAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.factory.HomeDataFactory;
import com.obdera.accmobile.home.net.parser.SpecMessageParser;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;
import java.util.Map;

public class NewsColumnHolder extends ColumnViewHolder {

  private RecyclerView recyclerView;
  private AppGridAdapter adapter;
  private StateViewHolder stateHelper;
  private FrameLayout rootLayout;
  private ColunmBean column; // 当前栏目的数据
  /**
   * Assigned only on the offline branch of bindData; loadLocalNews hands whatever it holds to the
   * empty view.
   */
  private String errorTip;
  private Context context;
  private String pageTag;

  public NewsColumnHolder(View view, String pageTag) {
    super(view);
    context = view.getContext();
    this.pageTag = pageTag;
    recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL,
      false);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new AppGridAdapter();
    recyclerView.setAdapter(adapter);
    // 初始化加载状态、错误提示的功能
    rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
    stateHelper = new StateViewHolder(context);
    int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, height);
    rootLayout.addView(stateHelper.getLoadingView().get_view(), lp);
    rootLayout.addView(stateHelper.getEmptyView().get_view(), lp);
  }

  @Override
  public void bindData(int position, ColunmBean column) {
    this.column = column;
    // Items taken from the column cache are shown without the scroll step that follows a network
    // or local load.
    List<InforBean> cacheData = (List<InforBean>) column.getCacheData();
    if (cacheData != null && cacheData.size() > 0) {
      // 如果有缓存数据
      stateHelper.hideEmptyView();
      adapter.setItems(cacheData);
      adapter.notifyDataSetChanged();
      setItemClicks(cacheData);
    } else {
      // 如果缓存没有数据，判断是否能联网
      if (NetworkUtil.isConnected(context)) {
        // 如果有网络
        requestSpecMessage();
      } else {
        errorTip = context.getResources().getString(R.string.net_error_tip);
        loadLocalNews();
      }
    }

  }

  private void requestSpecMessage() {
    // pageNumStart 0, pageNumEnd 10 and this column's disID are added after the callback is built
    // and before execute sends the request.
    RequestParams params = HomeApi.GET_SPEC_MESSAGE;
    HomeDataFactory<InforBean> factory = new HomeDataFactory<InforBean>(
        params, new BuildCallback<InforBean>() {
      public void buildDataCallBack(BuildResult<InforBean> result) {
        stateHelper.hideLoading();
        if (result.getSuccess()) {
          List<InforBean> list = result.getData();
          // A successful reply with no items is handled like a failure and falls back to
          // loadLocalNews.
          if (list != null && list.size() > 0) {
            column.setCacheData(list);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            setItemClicks(list);
            stateHelper.hideEmptyView();
            // 滚动到靠近中间、且为列表长度整数倍的位置
            if (list.size() > 5) {
              // Worked example for 6 items: Integer.MAX_VALUE / 2 is 1073741823, which leaves 3
              // mod 6. Pass 0 subtracts 0. Pass 1 subtracts 1, giving 1073741822 (remainder 2).
              // Pass 2 subtracts 2, giving 1073741820 (remainder 0). Passes 3 to 6 each call
              // scrollToPosition(1073741820).
              int index = Integer.MAX_VALUE / 2;
              for (int i = 0; i <= list.size(); i++) {
                if (index % list.size() != 0) {
                  index -= i;
                  continue;
                }
                recyclerView.scrollToPosition(index);
              }
            }
            return;
          }
        }
        // 取网络数据失败了，取本地缓存
        loadLocalNews();
      }
    });
    params.addParam("pageNumEnd", "10");
    params.addParam("pageNumStart", "0");
    params.addParam("disID", column.getDisID());
    factory.execute();
  }

  private void setItemClicks(final List<InforBean> items) {
    adapter.setOnItemClickListener(new AppGridAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The listener reads the list it was built with, so a position outside that list or a null
        // entry ends the tap with no action.
        if (items == null || items.size() <= position || items.get(position) == null) {
          return;
        }
        InforBean bean = items.get(position);

        // 埋点
        if("netschool_choice".equals(pageTag)) {
          ZhuGeTracker.trackEventPair("点击-首页-网校精选-推荐", "推荐名称", bean.getNewsTitle());

          Map<String, String> map = ZhuGeTracker.buildPageMap(
              "首页", "网校精选", "",
              "功能导航", "", "");
          map.put("按钮名称", bean.getNewsTitle());
          ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
        }

        // Branches that reach the end set one extra as a key and value, which is added just before
        // the activity starts; branches that start their own activity return early.
        String extraKey ;
        String extraValue ;
        Intent intent ;
        if (bean.getColumnType() != null && bean.getColumnType().equals("selCourse")) {
          // On the secondary site, the course choice opens ChooseClassWebActivity with fixed
          // arguments and skips the shared extra; otherwise CourseFreeMainActivity receives the
          // title.
          if (AppPreferences.isOnSecondarySite()) {
            ChooseClassWebActivity.start(context,
                    "0", "", "", "");
            return;
          } else {
            intent = new Intent(context, CourseFreeMainActivity.class);
            extraKey = "title";
            extraValue = bean.getNewsTitle();
          }
        } else if (bean.getColumnType() != null && bean.getColumnType().equals("goldShop")) {
          // 首页-金币商城
          Intent intent1 = new Intent(context, StoreActivity.class);
          context.startActivity(intent1);
          return;
        }else if (bean.getColumnType() != null && bean.getColumnType().equals("weixinType")) {
            // A logged-out user is sent to the login page, and the web page is not opened.
            if (!UserSession.isLoggedIn()) {
              LoginHelper.openLoginPage(context);
              return;
            }

          intent = new Intent(context, WebViewPostActivity.class);
          // "first_page" is passed as the type, and the title is added as the shared extra at the
          // end.
          intent.putExtra("type", "first_page");
          extraKey = "title";
          extraValue = bean.getNewsTitle();
        }else if (bean.getColumnType() != null && bean.getColumnType().equals("jixujiaoyu")){
          Intent intent1 = new Intent(context, ContinueEduHomeActivity.class);
          // context must be an Activity here, because the next line casts it to set the slide
          // transition; any other Context would throw ClassCastException.
          context.startActivity(intent1);
          ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
          return;
        }else if (bean.getColumnType() != null && bean.getColumnType().equals("bookshop")){
          Intent intent1 = new Intent(context, BookCityActivity.class);
          context.startActivity(intent1);
          ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
          return;
        }else {
          // Any other column type, including null, opens the item's file path as an H5 page with
          // title and sharing; the thumbnail is the shared extra.
          intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
          intent.putExtra("url", bean.getNewsFilepath());
          intent.putExtra("title", bean.getNewsTitle());
          intent.putExtra("hasShare", true);
          extraKey = "thumbnail";
          extraValue = bean.getThumbnail();
        }
        intent.putExtra(extraKey,extraValue);
        context.startActivity(intent);
      }
    });
  }

  private void loadLocalNews() {
    // Used offline or after a failed request. The saved reply for this disID is parsed and shown
    // the same way as network data, including the item clicks and the scroll when there are more
    // than five items.
    SpecMessageParser<List<InforBean>> parser = new SpecMessageParser<List<InforBean>>();
    List<InforBean> bean = parser.parse(HomeCacheDao.getHomeCache(column.getDisID()));
    if (bean != null && bean.size() != 0) {
      // 有缓存数据
      stateHelper.hideEmptyView();
      column.setCacheData(bean);
      adapter.setItems(bean);
      adapter.notifyDataSetChanged();
      setItemClicks(bean);
      if (bean.size() > 5) {
        int index = Integer.MAX_VALUE / 2;
        for (int i = 0; i <= bean.size(); i++) {
          if (index % bean.size() != 0) {
            index -= i;
            continue;
          }
          recyclerView.scrollToPosition(index);
        }
      }

    } else {
      // 没有缓存数据，显示暂无内容
      stateHelper.showEmpty(errorTip);
      // The retry re-runs requestSpecMessage; if that fails, control comes back here.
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
