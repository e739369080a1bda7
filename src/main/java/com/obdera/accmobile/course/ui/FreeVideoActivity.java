/*
 * Lists free course videos in a pull-to-refresh, load-more LRecyclerView and lets the user narrow
 * them by teacher and by year through two drop-down popups. loadData fetches the filter options
 * and the first page at the same time; the options are only stored, and the popups read them when
 * the user opens one. Every reload goes through loadVideoList, which writes the current page
 * window and filters into the request and starts one reused FreeVideoRequest. Its callback
 * replaces or extends videoList according to isRefresh, and showVideoList then switches between
 * the list and the empty/error layout. Tapping an item sends a tracking event and opens
 * FreePlayerActivity.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.course.adapter.TeacherTitleAdapter;
import com.obdera.accmobile.course.adapter.TitleIndicatorAdapter;
import com.obdera.accmobile.course.request.FreeVideoRequest;
import com.obdera.accmobile.course.request.VideoConditionRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.accmobile.course.entity.VideoCondition;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.adapter.FreeVideoListAdapter;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 免费公开课视频
 * 
 */
public class FreeVideoActivity extends BaseModelActivity implements View.OnClickListener {

	private ListView teacherListView;
	private ListView yearListView;
	private TeacherTitleAdapter teacherAdapter;
	private TitleIndicatorAdapter yearAdapter;
	/**
	 * Holds only the page from the latest response; videoList collects every loaded page and is
	 * what the adapter shows.
	 */
	private List<FreeVideo> videos;
	private FreeVideoListAdapter videoAdapter;
	private RelativeLayout teacherFilterLayout;
	private RelativeLayout yearFilterLayout;
	private TextView teacherText;
	private TextView yearText;
	private PopupWindow teacherPopup;
	private View yearPopupView;
	private PopupWindow yearPopup;
	private RelativeLayout teacherPopupRoot;
	private RelativeLayout yearPopupRoot;
	private View anchorView;
	private View freeVideoView;

	/**
	 * Created in initData; the list callback and the filter selections use it without a null
	 * check.
	 */
	private List<FreeVideo> videoList;// 免费公开课视频
	private LoadErrLayout loadErrLayout;

	// 筛选过的条件
	private List<Teacher> teacherList;
	private List<String> yearList;
	/**
	 * Empty means no filter; loadVideoList also sends a selected "不限" entry as an empty value.
	 */
	private String teacherId = "";
	private String year = "";
	private RequestParams videoListRequest;
	private FreeVideoRequest videoListTask;// 获取免费公开课列表
	/**
	 * Page window sent to the server, starting at 1..pageSize. Load-more shifts both ends by
	 * pageSize, so 1..10 becomes 11..20, and a failed load-more shifts them back.
	 */
	private int startIndex = 1;
	private int endIndex = 10;
	private int pageSize = 10;
	/**
	 * Tells the list callback whether to replace videoList (first load, refresh, retry, filter
	 * change) or append to it (load-more); it is read when the response arrives, not when the
	 * request is sent.
	 */
	private boolean isRefresh = true;
	private RequestParams conditionRequest;
	/**
	 * Index into teacherList or yearList, counting the "不限" entry at 0; it is applied to the popup
	 * adapter again each time the popup reopens.
	 */
	private int selectedTeacherPos = 0;
	private int selectedYearPos = 0;
	/**
	 * Set from the isShowTop intent extra; when true, initViews hides the ll_free_video container.
	 */
	private boolean showTop = false;

	private LRecyclerView recyclerView;
	private LRecyclerViewAdapter wrapperAdapter;

	@Override
	protected void initListeners() {
		teacherFilterLayout.setOnClickListener(this);
		yearFilterLayout.setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(this);
		videoAdapter.setOnItemClickListener(new FreeVideoListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Taps are ignored while no videos are loaded.
				if (videoList == null || videoList.size() == 0 || videoList.size() < position) {
					return;
				} else {
					// Fields a free video has no value for are sent as empty strings.
					Map<String, String> page = ZhuGeTracker.buildPageMap("免费视频", "", "", "", "", "");
					page.put("直播名称", videoList.get(position).getTitle());
					page.put("直播时间", videoList.get(position).getCreateTime());
					page.put("主讲人", "");
					page.put("直播状态", "");
					page.put("报名人数", "");
					page.put("浏览次数", videoList.get(position).getPageview());
					page.put("是否付费", "");
					page.put("直播标签", "");
					ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", page);
					FreeVideo freeVideo = videoList.get(position);
					// The player gets the video's title, url, brief and summary as extras and is
					// opened in FreePlayerActivity.sDefaultMode.
					Intent intent = new Intent(FreeVideoActivity.this, FreePlayerActivity.class);
					intent.putExtra("title", freeVideo.getTitle());
					intent.putExtra("url", freeVideo.getUrl());
					intent.putExtra("brief", freeVideo.getBrief());
					intent.putExtra("summary", freeVideo.getSummary());
					intent.putExtra("from", FreePlayerActivity.sDefaultMode);
					startActivity(intent);
				}
			}
		});
		/**
		 * 设置下拉刷新
		 */
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a network no request is made; refreshComplete(0) only stops the
				// pull-to-refresh indicator.
				if (NetworkUtil.isNetworkAvailable(context)) {
					isRefresh = true;
					// Restarts the window at 1..pageSize and sets isRefresh so the callback
					// replaces the list instead of appending.
					startIndex = 1;
					endIndex = pageSize;
					loadVideoList();
				} else {
					recyclerView.refreshComplete(0);
				}
			}
		});
		/**
		 * 设置加载更多
		 */
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances the window before the request, e.g. 11..20 becomes 21..30; the callback
				// undoes this on failure so the next attempt asks for the same page.
				startIndex += pageSize;
				endIndex += pageSize;
				isRefresh = false;
				loadVideoList();
			}
		});
		loadErrLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				// Retry from the error layout reloads the first page like a pull-to-refresh, but
				// with no network check.
				isRefresh = true;
				startIndex = 1;
				endIndex = pageSize;
				loadVideoList();
			}
		});

	}

	/**
	 * 请求筛选条件
	 */
	private void loadVideoCondition() {
		// Only stores the filter options; nothing is redrawn here, so a popup opened before this
		// response arrives shows its toast instead.
		conditionRequest = CourseUrlType.GET_VIDEO_CONDITION;
		new VideoConditionRequest(conditionRequest, new BuildCallback<VideoCondition>() {
			@Override
			public void buildDataCallBack(BuildResult<VideoCondition> result) {
				if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
					// Only the first VideoCondition in the response is used.
					VideoCondition videoCondition = result.getData().get(0);
					if (videoCondition != null) {
						teacherList = videoCondition.getVideoTeacherList();
						if (teacherList != null && teacherList.size() > 0) {
							// A "不限" entry goes in front of each non-empty list, so row 0 in
							// either popup clears that filter; null or empty lists stay as they
							// are and their popup refuses to open.
							Teacher teacher0 = new Teacher("不限", "");
							teacherList.add(0, teacher0);
						}
						yearList = videoCondition.getYearList();

						if (yearList != null && yearList.size() > 0) {
							yearList.add(0, "不限");
						}

					}
				}
			}
		}).start();

	}

	/**
	 * 请求免费视频列表
	 */
	private void loadVideoList() {
		// Parameters are written on every call, before start(), because the task below is created
		// only once and sends whatever window and filters the fields hold at that moment.
		videoListRequest = CourseUrlType.FREE_VIDEO_LIST;
		videoListRequest.addParam("startIndex", "" + this.startIndex);
		videoListRequest.addParam("endIndex", "" + this.endIndex);
		videoListRequest.addParam("courseID", "");
		// "不限" becomes an empty parameter, the same value sent when no filter was chosen.
		videoListRequest.addParam("teacherID", "不限".equals(this.teacherId) ? "" : this.teacherId);
		videoListRequest.addParam("year", "不限".equals(this.year) ? "" : this.year);

		// The request and its callback are built on the first call only and restarted afterwards;
		// the callback reads isRefresh, pageSize and videoList when the response arrives.
		if (videoListTask == null) {
			videoListTask = new FreeVideoRequest(videoListRequest, new BuildCallback<FreeVideo>() {

				@Override
				public void buildDataCallBack(BuildResult<FreeVideo> result) {
					// Ends the loading indicator started in loadData; every later load also passes
					// through here.
					hideLoading();
					if (result.getSuccess() && result.getData() != null) {
						videos = result.getData();
						if (videos != null && videos.size() != 0) {
							// A page shorter than pageSize is taken as the last one, so 7 items
							// with pageSize 10 puts the load-more footer into its "all shown"
							// state.
							if (videos.size() < pageSize) {
								recyclerView.setNoMore(true);
							} else {
								recyclerView.setNoMore(false);
							}
							// Filter changes clear videoList before loading, but a pull-to-refresh
							// or retry clears it only here, so a failed refresh keeps the old
							// items on screen.
							if (isRefresh) {
								videoList.clear();
							}
							for (int i = 0; i < videos.size(); i++) {
								videoList.add(videos.get(i));
							}
						}
					} else if (!isRefresh) {
						// Undoes the shift made in onLoadMore; a failed refresh leaves the window
						// at its starting values.
						startIndex -= pageSize;
						endIndex -= pageSize;
					}
					// This runs on success and on failure; a failed load with no videos shows the
					// "暂无课程" state with retry visible.
					showVideoList();
					// Must follow showVideoList, whose empty branch hides the retry button.
					if (!result.getSuccess() && videoList.isEmpty()) {
						loadErrLayout.setRetryVisible(true);
					}
				}
			});
		}
		videoListTask.start();
	}

	/**
	 * 显示免费视频课程列表
	 */
	private void showVideoList() {
		if (videoList != null && videoList.size() > 0) {
			// Both branches call refreshComplete so the header or footer indicator stops,
			// whichever load led here.
			recyclerView.refreshComplete(videoList.size());
			loadErrLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// initViews creates videoAdapter inside the LRecyclerViewAdapter wrapper; when it
			// exists, the collected list is handed to it and redrawn.
			if (videoAdapter == null) {
				videoAdapter = new FreeVideoListAdapter();
				videoAdapter.setItems(videoList);
				recyclerView.setAdapter(videoAdapter);
			} else {
				videoAdapter.setItems(videoList);
				videoAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty list shows "暂无课程" with retry hidden; the list callback turns retry back on
			// when the empty result came from a failed request.
			recyclerView.refreshComplete(0);
			loadErrLayout.setRetryVisible(false);
			loadErrLayout.setErrText("暂无课程");
			loadErrLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens or closes the teacher filter below anchorView. The popup and its adapter are built on
	 * first use; later calls dismiss it if it is showing, so the button toggles, or else move the
	 * highlighted row to selectedTeacherPos before showing it.
	 */
	private void showTeacherPopup() {
		if (teacherList == null || teacherList.isEmpty()) {
			ToastUtil.showToast(context, "没有找到老师信息", Toast.LENGTH_SHORT);
			return;
		}

		if (teacherPopup == null) {
			View teacherPopupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
			teacherPopupRoot = (RelativeLayout) teacherPopupView.findViewById(R.id.root_layout);
			teacherPopupRoot.setFocusable(true);
			teacherPopupRoot.setFocusableInTouchMode(true);

			teacherListView = (ListView) teacherPopupView.findViewById(R.id.gv_title_container);
			// setOverScrollMode exists only from API level 9.
			if (Build.VERSION.SDK_INT > 8) {
				teacherListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			}
			teacherAdapter = new TeacherTitleAdapter(teacherList, context, selectedTeacherPos);
			teacherListView.setAdapter(teacherAdapter);

			teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					ViewClickTracker.onItemClick(this, adapterView, view, position, l);
					try {
						// Stores the picked row's id and position, shows "名师" on the button for
						// the "不限" entry, clears the list and reloads page 1; the year filter
						// stays as it is, so both filters combine.
						teacherId = teacherList.get(position).getId();
						String name = teacherList.get(position).getName();
						teacherText.setText("不限".equals(name) ? "名师" : name);
						selectedTeacherPos = position;
						videoList.clear();
						isRefresh = true;
						startIndex = 1;
						endIndex = 10;
						loadVideoList();
					} catch (Exception e) {
						// On any exception the id falls back to empty, meaning no teacher filter,
						// and the popup still closes.
						teacherId = "";
					}

					dismissTeacherPopup();
				}
			});

			// A full-screen focusable popup; a tap on its background view or a back-key press
			// closes it.
			teacherPopup = new PopupWindow(teacherPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			teacherPopup.setOutsideTouchable(true);
			teacherPopupView.setBackgroundColor(0xa0b2b2b2);
			teacherPopupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					dismissTeacherPopup();
				}
			});

			// 关闭popupWindow的监听
			teacherPopupRoot.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (teacherPopup != null) {
						if (teacherPopup.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							dismissTeacherPopup();
						}
					}
					// Returning false leaves the back event unconsumed.
					return false;
				}
			});
		} else {
			if (teacherPopup.isShowing()) {
				dismissTeacherPopup();
				return;
			} else {
				teacherAdapter.setSelectedIndex(selectedTeacherPos);
				teacherAdapter.notifyDataSetChanged();
			}
		}
		teacherPopup.showAsDropDown(anchorView);
	}

	/**
	 * Built and toggled the same way as showTeacherPopup, using yearList, selectedYearPos and the
	 * year field; the button shows "年份" when "不限" is picked.
	 */
	private void showYearPopup() {
		if (yearList == null || yearList.isEmpty()) {
			ToastUtil.showToast(context, "数据获取失败了", Toast.LENGTH_SHORT);
			return;
		}
		if (yearPopup == null) {
			yearPopupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
			yearPopupRoot = (RelativeLayout) yearPopupView.findViewById(R.id.root_layout);
			yearPopupRoot.setFocusable(true);
			yearPopupRoot.setFocusableInTouchMode(true);

			yearListView = (ListView) yearPopupView.findViewById(R.id.gv_title_container);
			if (Build.VERSION.SDK_INT > 8) {
				yearListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

			}
			yearAdapter = new TitleIndicatorAdapter(yearList, context, selectedYearPos);
			yearListView.setAdapter(yearAdapter);

			yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					ViewClickTracker.onItemClick(this, adapterView, view, position, l);
					try {
						year = yearList.get(position);
						yearText.setText("不限".equals(year) ? "年份" : year);
						selectedYearPos = position;
						videoList.clear();
						isRefresh = true;
						startIndex = 1;
						endIndex = 10;
						loadVideoList();
					} catch (Exception e) {
						year = "";
					}

					dismissYearPopup();
				}
			});

			yearPopup = new PopupWindow(yearPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			yearPopup.setOutsideTouchable(true);
			yearPopupView.setBackgroundColor(0xa0b2b2b2);
			yearPopupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					dismissYearPopup();
				}
			});

			// 关闭popupWindow的监听
			yearPopupRoot.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (yearPopup != null) {
						if (yearPopup.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							dismissYearPopup();
						}
					}
					return false;
				}
			});
		} else {
			if (yearPopup.isShowing()) {
				dismissYearPopup();
				return;
			} else {
				yearAdapter.setSelectedIndex(selectedYearPos);
				yearAdapter.notifyDataSetChanged();
			}
		}
		yearPopup.showAsDropDown(anchorView);
	}

	private void dismissTeacherPopup() {
		// Called only from listeners and branches that run after the popup has been built.
		teacherPopup.dismiss();
	}

	private void dismissYearPopup() {
		yearPopup.dismiss();
	}

	@Override
	protected void initViews() {
		teacherFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_teacher);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.le_error);
		yearFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_year);
		recyclerView = (LRecyclerView) findViewById(R.id.lrlv_free_video);
		freeVideoView = findViewById(R.id.xlv_free_video);
		// Both popups drop down below this view.
		anchorView = findViewById(R.id.vvv);
		teacherText = (TextView) findViewById(R.id.tv_video_teacher);
		yearText = (TextView) findViewById(R.id.tv_video_year);

		recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
		recyclerView.setRefreshProgressStyle(23);
		recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		recyclerView.setLoadingMoreProgressStyle(22);
		// Footer texts for loading, everything loaded and a network error, in that order.
		recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
		recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

		// Setting the Adapter
		videoAdapter = new FreeVideoListAdapter();
		// The wrapper lets LRecyclerView add its refresh header and load-more footer;
		// showVideoList updates videoAdapter, not the wrapper.
		wrapperAdapter = new LRecyclerViewAdapter(videoAdapter);
		recyclerView.setAdapter(wrapperAdapter);
		LinearLayout ll_free_video = (LinearLayout) findViewById(R.id.ll_free_video);
		if (showTop) {
			ll_free_video.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		videoList = new ArrayList<FreeVideo>();
		titleBar.getTitle_text().setText("免费视频");
		showTop = getIntent().getBooleanExtra("isShowTop", false);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.course_free_video_layout);
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		// Each filter button first sends a navigation-button tracking event with its label and
		// then toggles its popup; the left title-bar button sends a back event and finishes.
		switch (v.getId()) {
		case R.id.rl_free_teacher:
			Map<String, String> page_teacher = ZhuGeTracker.buildPageMap("免费视频", "", "", "", "", "");
			page_teacher.put("按钮名称", "名师");
			ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", page_teacher);
			showTeacherPopup();
			break;
		case R.id.rl_free_year:
			Map<String, String> page_year = ZhuGeTracker.buildPageMap("免费视频", "", "", "", "", "");
			page_year.put("按钮名称", "年份");
			ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", page_year);
			showYearPopup();
			break;
		case R.id.bar_left_btn:
			Map<String, String> page = ZhuGeTracker.buildPageMap("免费视频", "", "", "", "", "");
			ZhuGeTracker.trackEventWithDevice("APP-点击-返回", page);
			finish();
			break;
		}
	}

	@Override
	protected void loadData() {
		this.showLoading();
		// The filter-option request and the first page request run at the same time; only the list
		// callback calls hideLoading.
		loadVideoCondition();
		isRefresh = true;
		loadVideoList();

	}

}
