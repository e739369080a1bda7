/*
 * Binds one home-page column as a horizontal strip of entries shown by DoubleAppAdapter. bindData
 * picks the data source in this order: the list already cached on the column, then a network
 * request, then the local home cache. requestSpecMessage falls back to loadLocalMessages when the
 * request fails or returns nothing. Each successful load stores the list back on the column with
 * setCacheData, so a later bind skips the request. Each load also rebinds the click listener to
 * that same list, so click positions match what is shown. Clicks route on each entry's column type
 * to a target screen.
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
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.activities.datafree.DataFreeActivity;
import com.obdera.accmobile.home.activities.datafree.HomeCommonWebActivity;
import com.obdera.accmobile.home.activities.shake.ShakeActivity;
import com.obdera.accmobile.home.adapter.DoubleAppAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * The holder is rebound to different columns, so the column field always refers to the one from
 * the latest bindData call.
 */
public class ColumnHorizontalHolder extends ColumnViewHolder {

	private DoubleAppAdapter adapter;

	private RecyclerView recyclerView;

	private FrameLayout rootLayout;

	private Context context;

	/**
	 * This is the column currently bound. Async callbacks compare against it and drop results for
	 * a column the holder no longer shows.
	 */
	private ColunmBean column;

	private StateViewHolder loadingHelper;

	/**
	 * Set only on the no-network path in bindData and kept afterwards, so later empty views reuse
	 * it; null until then.
	 */
	private String errorMessage;

	/**
	 * Column type supplied by the creator. Only "netschool_choice" changes behaviour, adding an
	 * extra tracking event on each click.
	 */
	private String columnType;

	public ColumnHorizontalHolder(View itemView, String columnType) {
		super(itemView);
		this.context = itemView.getContext();
		this.columnType = columnType;
		recyclerView = (RecyclerView) itemView
				.findViewById(R.id.hp_recycler_view);
		// Turned off so the strip takes no part in nested scrolling with its scrolling parent.
		recyclerView.setNestedScrollingEnabled(false);
		DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new DoubleAppAdapter();
		recyclerView.setAdapter(adapter);

		rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
		// The loading and empty views are added to the root frame at the fixed hp_loading_heigh
		// height, and StateViewHolder toggles them over the recycler.
		loadingHelper = new StateViewHolder(context);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.hp_loading_heigh);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		rootLayout.addView(loadingHelper.getLoadingView().get_view(),
				layoutParams);
		rootLayout.addView(loadingHelper.getEmptyView().get_view(),
				layoutParams);
	}

	private void requestSpecMessage() {
		RequestParams params = HomeUrlType.GET_SPEC_MESSAGE;
		// Captured so the callback can tell whether the holder was rebound before the response
		// arrived. The check compares references, so a different column instance counts as stale
		// even if its content is equal.
		final ColunmBean requestColumn = column;
		CourseTabFactory courseTabFactory = new CourseTabFactory(params, new BuildCallback() {
			public void buildDataCallBack(BuildResult buildResult) {
				// A recycled holder may now show another column; applying this result would put
				// the old column's entries into it.
				if (requestColumn != column) {
					return;
				}
				loadingHelper.hideLoading();
				if (buildResult.getSuccess()) {
					List<InforBean> lists = (List<InforBean>) buildResult.getData();
					// Only a non-empty list counts as success. A failed result and an empty list
					// both fall through to the local cache below.
					if (lists != null && lists.size() > 0) {
						// Storing the list on the column lets a later bindData show it without
						// another request.
						column.setCacheData(lists);
						adapter.setItems(lists);
						adapter.notifyDataSetChanged();
						// The listener gets this exact list, so a click position indexes the same
						// entries the adapter shows.
						bindItemClicks(lists);
						loadingHelper.hideEmptyView();

						if (lists.size() > 5) {
							int pos = Integer.MAX_VALUE / 2;
							for (int i = 0; i <= lists.size(); i++) {
								if (pos % lists.size() != 0) {
									pos -= i;
								} else {
									recyclerView.scrollToPosition(pos);
								}
							}
						}
						return;
					}
				}
				loadLocalMessages();
			}
		});
		// Page range 0 to 100 and the column's disID are added before start sends the request.
		params.addParam("pageNumEnd", "100");
		params.addParam("pageNumStart", "0");
		params.addParam("disID", column.getDisID());
		courseTabFactory.start();
	}

	private void bindItemClicks(final List<InforBean> inforBeans) {
		adapter.setOnItemClickListener(new DoubleAppAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// A position outside the list bound at click time, or a null entry, does nothing.
				if (inforBeans != null && inforBeans.size() > position && inforBeans.get(position) != null) {
					InforBean inforBean = inforBeans.get(position);
					if (inforBean != null) {
						// Every valid click logs the function-navigation event with the entry
						// title. A netschool_choice holder also logs a recommendation event.
						Map<String, String> eventWithDevice = ZhuGeTracker
								.buildPageMap("首页", "网校精选", "", "功能导航", "", "");
						eventWithDevice.put("按钮名称", inforBean.getNewsTitle());
						ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", eventWithDevice);
						if ("netschool_choice".equals(columnType)) {
							ZhuGeTracker.trackEventPair("点击-首页-网校精选-推荐", "推荐名称", inforBean.getNewsTitle());
						}

						Intent intent = null;
						inforBean.getColumnType();
						// Each branch compares the entry's column type, and a null type skips
						// every named branch and reaches the default detail screen. For example,
						// "goldShop" opens StoreActivity with no extras.
						if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("selCourse")) {
							// The selCourse target depends on the site preference: on the
							// secondary site the course chooser web page opens; otherwise the
							// free-course screen opens with the entry title.
							if (AppPreferences.isOnSecondarySite()) {
								ChooseClassWebActivity.start(context, "0", "", "", "");
							} else {
								intent = new Intent(context, CourseFreeMainActivity.class);
								intent.putExtra("title", inforBean.getNewsTitle());
								context.startActivity(intent);
							}
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("goldShop")) {
							intent = new Intent(context, StoreActivity.class);
							context.startActivity(intent);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("weixinType")) {
							// weixinType needs a logged-in user. Without one, only the login page
							// opens.
							if (!UserSession.isLoggedIn()) {
								LoginHelper.openLoginPage(context);
								return;
							}
							intent = new Intent(context, WebViewPostActivity.class);
							intent.putExtra("type", "first_page");
							intent.putExtra("title", inforBean.getNewsTitle());
							context.startActivity(intent);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("jixujiaoyu")) {
							//继续教育
							intent = new Intent(context, ContinueEduHomeActivity.class);
							// The transition override that follows casts context to Activity, so
							// this branch needs the item view to live in an Activity; any other
							// Context throws ClassCastException.
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("bookshop")) {
							//书城
							intent = new Intent(context, BookCityActivity.class);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("freedatum")) {
							//免费资料
							intent = new Intent(context, DataFreeActivity.class);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("shake")) {
							//摇一摇
							ShakeActivity.start(context);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("taxclume")) {
							intent = new Intent(context, TaxClumeActivity.class);
							intent.putExtra("from","tab_main");
							context.startActivity(intent);
						} else if (inforBean.getColumnType() != null && inforBean.getColumnType().equals("jiangxuejin")) {

							// The scholarship page takes its URL from the entry's file path.
							intent = new Intent(context, HomeCommonWebActivity.class);
							intent.putExtra("commwebview_title", "奖学金");
							intent.putExtra("commwebview_url", inforBean.getNewsFilepath());
							intent.putExtra("is_visible", true);
							context.startActivity(intent);

						} else {
							// Every other type, including null, opens the shared H5 detail screen
							// with sharing on, using the entry's URL, title and thumbnail.
							intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
							intent.putExtra("url", inforBean.getNewsFilepath());
							intent.putExtra("title", inforBean.getNewsTitle());
							intent.putExtra("hasShare", true);
							intent.putExtra("thumbnail", inforBean.getThumbnail());
							context.startActivity(intent);
						}
					}
				}
			}
		});
	}

	private void loadLocalMessages() {
		// Parses the home cache stored under this column's disID. A null or empty result shows the
		// empty view with a retry action.
		List<InforBean> lists = new MessageParser<InforBean>().parseSpecMessageList(HomeCacheDao.getHomeCache(column.getDisID()));
		if (null == lists || lists.size() == 0) {
			// errorMessage is null here when the network was available but the request failed,
			// unless an earlier offline bind set it.
			loadingHelper.showEmpty(errorMessage);
			loadingHelper.getEmptyView().setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// Retry calls requestSpecMessage directly without rechecking the network.
					requestSpecMessage();
				}
			});
		} else {
			loadingHelper.hideEmptyView();
			// Follows the same steps as a successful network load, so cached and fetched lists
			// behave alike on rebind and click.
			column.setCacheData(lists);
			adapter.setItems(lists);
			adapter.notifyDataSetChanged();
			bindItemClicks(lists);

			if (lists.size() > 5) {
				int pos = Integer.MAX_VALUE / 2;
				for (int i = 0; i <= lists.size(); i++) {
					if (pos % lists.size() != 0) {
						pos -= i;
					} else {
						recyclerView.scrollToPosition(pos);
					}
				}
			}
		}
	}

	@Override
	public void bindData(int position, ColunmBean column) {
		// Set first so callbacks started below compare against this column.
		this.column = column;
		List<InforBean> lists = (List<InforBean>) column.getCacheData();
		// A cached list wins: no request is made and the loading view is not touched.
		if (null != lists && lists.size() > 0) {
			loadingHelper.hideEmptyView();
			adapter.setItems(lists);
			adapter.notifyDataSetChanged();
			bindItemClicks(lists);
		} else {
			// The network is checked only at bind time. When connected, a failed request still
			// reaches the local cache through the callback.
			if (NetworkUtil.isNetworkAvailable(context)) {
				requestSpecMessage();
			} else {
				errorMessage = context.getResources().getString(R.string.net_error_tip);
				loadLocalMessages();
			}
		}
	}

}
