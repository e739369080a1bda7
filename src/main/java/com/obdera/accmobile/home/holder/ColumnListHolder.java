/*
 * Binds one home-page column as a titled vertical list of news items, with a "more" link that
 * opens the column's full list. bindData shows the column's cached list if it has one. Otherwise,
 * with network, loadByViewType picks one of three requests by viewType; without network,
 * loadLocalFallback parses the home cache with the matching parser. Request callbacks ignore
 * results for a column the holder no longer shows, store non-empty results on the column and bind
 * clicks to that same list, and fall back to the cache on failure or empty data. An empty cache
 * shows a retry view that reruns loadByViewType.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.NewsListAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.tabfactory.FreeQuestionTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S is used only as the callback type of the news-content request.
 */
public class ColumnListHolder<S> extends ColumnViewHolder implements
		View.OnClickListener {

	private NewsListAdapter adapter;

	private TextView nameText;

	private TextView moreText;

	private RecyclerView recyclerView;

	private ColunmBean column;

	private FrameLayout rootLayout;

	private StateViewHolder loadingHelper;

	protected CourseTabFactory specMessageRequest;

	protected CourseTabFactory disMessageRequest;

	private FreeQuestionTabFactory<S> newsContentRequest;

	private CourseTabFactory recordGlanceRequest;

	private Context context;

	/**
	 * Selects both the request and the cache parser. Only 3, 1418 and 10 are handled; any other
	 * value leaves the list without data.
	 */
	private int viewType;

	/**
	 * Set on the no-network bind and reused for later empty views; null until then.
	 */
	private String errorMessage;

	/**
	 * Compared with "day_recomment" and "netschool_choice" to choose tracking events; any other
	 * tag tracks nothing on item clicks.
	 */
	private String pageTag;

	public ColumnListHolder(View itemView, int viewType, Context context,
			String pageTag) {
		super(itemView);
		this.context = context;
		this.viewType = viewType;
		this.pageTag = pageTag;
		recyclerView = (RecyclerView) itemView
				.findViewById(R.id.news_recycler_view);
		recyclerView.setNestedScrollingEnabled(false);
		rootLayout = (FrameLayout) itemView
				.findViewById(R.id.recyclerview_root_layout);
		loadingHelper = new StateViewHolder(context);
		int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		rootLayout.addView(loadingHelper.getLoadingView().get_view(),
				layoutParams);
		rootLayout.addView(loadingHelper.getEmptyView().get_view(),
				layoutParams);
		LinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		nameText = (TextView) itemView.findViewById(R.id.tv_disitem_name);
		moreText = (TextView) itemView.findViewById(R.id.tv_more);
		adapter = new NewsListAdapter();
		recyclerView.setAdapter(adapter);
		// The loading view is shown up front only when connected; bindData or a callback hides it
		// once data is known.
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingHelper.showLoading();
		}
	}

	private void loadByViewType(ColunmBean column) {
		// Made visible again because showRetry may have hidden it for an earlier failed load.
		recyclerView.setVisibility(View.VISIBLE);
		switch (viewType) {
		case 3:
			loadDisMessageList(column);
			break;
		case 1418:
			requestNewsContent(column);
			break;
		case 10:
			loadSpecNews(column);
			break;
		}
	}


	/**
	 * Cache fallback per viewType: 3 calls parseNewsList with false, 1418 with true, and 10 uses
	 * the spec-message parser.
	 */
	private void loadLocalFallback() {
		recyclerView.setVisibility(View.VISIBLE);
		switch (viewType) {
		case 3:
			loadLocalNewsFiltered(false);
			break;
		case 1418:
			loadLocalNewsFiltered(true);
			break;
		case 10:
			loadLocalNews();
			break;
		}
	}

	/**
	 * Marks the item read three ways: the title colour, the stored read flag in preferences, and
	 * the entity flag. Logged-in users also send a glance record with newsID and flag, and its
	 * result is ignored.
	 */
	private void openNewsItem(InforBean inforBean, TextView newsTitle) {
		if (inforBean != null) {
			newsTitle.setTextColor(context.getResources().getColor(R.color.text_black3_color));
			String newsId = inforBean.getNewsID();
			AppPreferences.getInstance2().markNewsRead(newsId);
			if (UserSession.isLoggedIn()) {
				// The glance request is built once per holder and reused; each click adds newsID
				// and flag to the same request before starting it.
				if (recordGlanceRequest == null) {
					recordGlanceRequest = new CourseTabFactory<>(HomeUrlType.INSERT_RECORD_GLANCE, new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult buildResult) {
						}
					}, 1);
				}
				recordGlanceRequest.getRequest()
						.addParam("newsID", inforBean.getNewsID());
				recordGlanceRequest.getRequest()
						.addParam("flag", inforBean.getFlag());
				recordGlanceRequest.start();
			}
			inforBean.setIsRead(true);
			String columnType=inforBean.getColumnType();
			// For detail_goldShop, the product id is the text after "dbredirect=". For example,
			// "...?dbredirect=123" splits into two parts and opens the store for "123". If the
			// marker appears twice the split has three parts and nothing opens, and a path without
			// the marker opens nothing either.
			if(!TextUtils.isEmpty(columnType)&&"detail_goldShop".equals(columnType)){
				String newsFilepath=inforBean.getNewsFilepath();
				if(!TextUtils.isEmpty(newsFilepath)&&newsFilepath.contains("dbredirect=")){
					String[] newsfilepaths=newsFilepath.split("dbredirect=");
					if(newsfilepaths!=null&&newsfilepaths.length==2){
						String productId=newsfilepaths[1];
						if(!TextUtils.isEmpty(productId))
						StoreActivity.start(context, productId);
					}

				}

			}else {
				// All other types open the H5 detail screen with the whole entity as an extra.
				Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
				intent.putExtra("inforBean", inforBean);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shared by viewTypes 3 and 10. When factory is null it builds a request for urlType, then
	 * always adds disID and starts it. Without network it shows "无网络" in the empty view and sets
	 * no retry listener.
	 */
	private void requestColumnNews(CourseTabFactory factory,
			HomeUrlType urlType, final ColunmBean column) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (factory == null) {
				factory = new CourseTabFactory<>(urlType, new BuildCallback() {
					public void buildDataCallBack(BuildResult buildResult) {
						// Reference check: a holder rebound to another column drops this response.
						if (column != ColumnListHolder.this.column) {
							return;
						}
						// Both indicator views are hidden before the result is checked, so the
						// fallback starts from a cleared state.
						loadingHelper.hideLoading();
						loadingHelper.hideEmptyView();
						if (buildResult.getSuccess()) {
							List<InforBean> lists = (List<InforBean>) buildResult.getData();
							if (lists != null && lists.size() > 0) {
								// The listener and the adapter get the same list, so click
								// positions match the rows shown.
								bindNewsItems(lists);
								column.setCacheData(lists);
								adapter.setData(lists);
								adapter.notifyDataSetChanged();
								return;
							}
						}
							loadLocalFallback();
					}
				});
				// Page range 1 to 5 is set only when the request is newly built here.
				factory.getRequest().addParam("pageNumEnd", "5");
				factory.getRequest().addParam("pageNumStart", "1");
			}
			factory.getRequest().addParam("disID", column.getDisID());
			factory.start();
		} else {
			loadingHelper.getEmptyView().setLeftText("无网络");
			loadingHelper.showEmptyView();
		}
	}

	private void bindNewsItems(final List<InforBean> inforBeans) {
		adapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, TextView newsTitle) {
				// position indexes the list bound with this listener. The day_recomment branch
				// logs a per-viewType event with the position shown 1-based (position 0 logs
				// "位置1"), then a generic news-click event.
				if ("day_recomment".equals(pageTag)) {
					Map<String, String> params = new HashMap<>();
					switch (viewType) {
						case 3:
							params.put("位置", "位置" + (position + 1));
							params.put("内容标题", inforBeans.get(position).getNewsTitle());
							params.put("URL", (inforBeans.get(position).getNewsFilepath()));
							params.put("消息时间", (inforBeans.get(position).getNewsUptime()));
							ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-头条阅读", params);
							break;
						case 10:
							params.put("辅导名称", column.getDisItemName());
							params.put("位置", "位置" + (position + 1));
							params.put("内容标题", inforBeans.get(position).getNewsTitle());
							params.put("URL", (inforBeans.get(position).getNewsFilepath()));
							params.put("日期", (inforBeans.get(position).getNewsUptime()));
							ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-辅导资讯", params);
							break;
						default:
							break;
					}

					Map<String, String> eventWithDevice = ZhuGeTracker.buildPageMap(
							"首页", "每日推荐", "", column.getDisItemName(), "", "");
					eventWithDevice.put("资讯标题", inforBeans.get(position).getNewsTitle());
					eventWithDevice.put("资讯发布者", inforBeans.get(position).getNewsUser());
					eventWithDevice.put("资讯发布时间", inforBeans.get(position).getNewsUptime());
					eventWithDevice.put("阅读数", "");

					eventWithDevice.put("资讯标签", inforBeans.get(position).getFlag());
					ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", eventWithDevice);
				} else if ("netschool_choice".equals(pageTag)) {
					Map<String, String> eventWithDevice = ZhuGeTracker.buildPageMap(
							"首页", "网校精选", "", column.getDisItemName(), "", "");
					eventWithDevice.put("资讯标题", inforBeans.get(position).getNewsTitle());
					eventWithDevice.put("资讯发布者", inforBeans.get(position).getNewsUser());
					eventWithDevice.put("资讯发布时间", inforBeans.get(position).getNewsUptime());
					eventWithDevice.put("阅读数", "");
					// In netschool_choice the tag field carries the viewType number rather than
					// the item flag.
					eventWithDevice.put("资讯标签", Integer.toString(viewType));
					ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", eventWithDevice);
				}
				// The item opens for every pageTag, after any tracking.
				openNewsItem(inforBeans.get(position), newsTitle);
			}
		});
	}

	private void loadLocalNewsFiltered(boolean isReq) {
		// isReq is passed unchanged to parseNewsList. A null or empty result from the column's
		// cached data shows the retry view.
		List<InforBean> lists = new MessageParser<InforBean>().parseNewsList(HomeCacheDao.getHomeCache(column.getDisID()), isReq);
		if (null == lists || lists.size() == 0) {
			showRetry(column);
		} else {
			loadingHelper.hideEmptyView();
			loadingHelper.hideLoading();
			column.setCacheData(lists);
			adapter.setData(lists);
			adapter.notifyDataSetChanged();
			bindNewsItems(lists);
		}
	}

	private void loadLocalNews() {
		// Uses the spec-message parser for viewType 10. Otherwise it matches
		// loadLocalNewsFiltered, including the retry on an empty result.
		List<InforBean> lists = new MessageParser<InforBean>().parseSpecMessageList(HomeCacheDao.getHomeCache(column.getDisID()));
		if (null == lists || lists.size() == 0) {
			showRetry(column);
		} else {
			loadingHelper.hideEmptyView();
			loadingHelper.hideLoading();
			column.setCacheData(lists);
			adapter.setData(lists);
			adapter.notifyDataSetChanged();
			bindNewsItems(lists);
		}
	}

	private void loadSpecNews(ColunmBean column) {
		requestColumnNews(specMessageRequest,
				HomeUrlType.GET_SPEC_MESSAGE, column);
	}


	private void loadDisMessageList(ColunmBean column) {
		requestColumnNews(disMessageRequest,
				HomeUrlType.GET_DIS_MESSAGE_LIST, column);
	}

	/**
	 * Hides the list and shows the stored errorMessage. Retry reruns loadByViewType for the same
	 * column, and offline that ends in the "无网络" empty view.
	 */
	private void showRetry(final ColunmBean column) {
		recyclerView.setVisibility(View.GONE);
		loadingHelper.showEmpty(errorMessage);
		loadingHelper.getEmptyView().setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				loadByViewType(column);
			}
		});
	}

	private void requestNewsContent(final ColunmBean column) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// A new request is built on every call with courseEduID, disID and index range 1 to 5.
			newsContentRequest = new FreeQuestionTabFactory<>(
					HomeUrlType.GET_NEWSCONTENT,
					new BuildCallback<S>() {
						public void buildDataCallBack(BuildResult buildResult) {
							if (column != ColumnListHolder.this.column) {
								return;
							}
							loadingHelper.hideLoading();
							loadingHelper.hideEmptyView();
							if (buildResult.getSuccess()) {
								List<InforBean> lists = (List<InforBean>) buildResult
										.getData();
								if (lists != null && lists.size() > 0) {
									bindNewsItems(lists);
									column.setCacheData(lists);
									adapter.setData(lists);
									adapter.notifyDataSetChanged();
									return;
								}
							}
							loadLocalFallback();
						}
					}
			);
			newsContentRequest.getRequest().addParam("courseEduID",
					column.getCourseEduID());
			newsContentRequest.getRequest().addParam("disID",
					column.getDisID());
			newsContentRequest.getRequest().addParam("startIndex", "1");
			newsContentRequest.getRequest().addParam("endIndex", "5");
			newsContentRequest.start();
		} else {
			loadingHelper.getEmptyView().setLeftText("无网络");
			loadingHelper.showEmptyView();
		}

	}

	@Override
	public void bindData(int postion, ColunmBean column) {
		// Set first so callbacks started below compare against this column.
		this.column = column;
		nameText.setText(column.getDisItemName());
		moreText.setOnClickListener(this);
		List<InforBean> lists = (List<InforBean>) column.getCacheData();
		// Hidden on every bind so a retry view left from a previous column does not carry over.
		loadingHelper.hideEmptyView(); 
		if (null != lists && lists.size() > 0) {
			bindNewsItems(lists);
			recyclerView.setVisibility(View.VISIBLE);
			loadingHelper.hideLoading();
			adapter.setData(lists);
			adapter.notifyDataSetChanged();
		} else {
			// Connected binds go to the network, and failures still reach the cache through the
			// callbacks.
			if (NetworkUtil.isNetworkAvailable(context)) {
				loadByViewType(column);
			} else {
				errorMessage = context.getResources().getString(
						R.string.net_error_tip);
				loadLocalFallback();
			}
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		int i = v.getId();
		// Only tv_more is handled. The event names depend on pageTag, then the column and viewType
		// are passed to the full-list screen.
		if (i == R.id.tv_more) {
			if ("day_recomment".equals(pageTag)) {
				ZhuGeTracker.trackEventPair("点击-首页-更多", "每日推荐",
						this.column.getDisItemName());
				if (column != null) {
					ZhuGeTracker.trackEventWithDevice("APP-点击-更多",
							ZhuGeTracker.buildPageMap("首页", "每日推荐", "", column.getDisItemName(), "", ""));
				}
			} else if ("netschool_choice".equals(pageTag)) {
				ZhuGeTracker.trackEventPair("点击-首页-更多", "网校精选",
						this.column.getDisItemName());
				if (column != null) {
					ZhuGeTracker.trackEventWithDevice("APP-点击-更多",
							ZhuGeTracker.buildPageMap("首页", "网校精选", "", column.getDisItemName(), "", ""));
				}
			}
			Intent intent = new Intent(context, InforProtogenesisActivity.class);
			intent.putExtra("columnBean", column);
			intent.putExtra("viewType", viewType);
			context.startActivity(intent);
		}
	}


}
