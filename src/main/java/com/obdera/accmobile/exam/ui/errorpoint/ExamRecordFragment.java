/*
 * Lists exam score records with 20-row paging and pull-to-refresh, in one of two modes chosen
 * through setLocalOnly before the activity is created. When localOnly is true, onActivityCreated
 * starts a request for the current row window. When it is false, scores come from the local
 * database, pulling is disabled, and an updatePaperList event reloads them. Responses arrive in
 * buildDataCallBack, which merges new records into the shared scores list and then rebuilds or
 * refreshes the adapter. The loadingMore and refreshing flags carry state between the paging
 * calls, the request callback and the merge step.
 */
package com.obdera.accmobile.exam.ui.errorpoint;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.adapter.ExamRecordAdapter;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 考试记录
 * 
 * 
 * @param <S>
 * 
 */
public class ExamRecordFragment<S> extends Fragment implements
		BuildCallback<S> {

	/**
	 * Built in onCreate with the subject ID parameter; the fromRow and toRow parameters are added
	 * again before each start.
	 */
	private BaseBuilder<S> request;
	private ExamApiBuilder helper;

	private XListView listView;
	private LinearLayout emptyView;
	private ExamRecordAdapter adapter;

	private ArrayList<ScoreInfo> scores = new ArrayList<ScoreInfo>();

	/**
	 * Set by loadMore and refresh and read by the callback and merge; refreshing is cleared only
	 * once a non-null page is merged.
	 */
	private boolean loadingMore;
	private boolean refreshing;
	private boolean localOnly;

	/**
	 * The current window is 20 rows wide: refresh resets it to 0–20, and each loadMore shifts it,
	 * to 20–40 and then to 40–60.
	 */
	private int fromRow = 0;
	private int toRow = fromRow + 20;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The mode must be set before this runs; setting it later does not change which initial
		// load happened.
		if (localOnly) {
			loadData();
		} else {
			loadLocalScores();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
		}
		setupListListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = new ExamRequestFactory<S>(ExamApiAction.GET_USER_PAPER_SCORE, this);
		request.getRequest().addParam("eduSubjectID", UserSession.getEduSubjectId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy so the updatePaperList subscriber stops
		// receiving events.
		EventBus.getDefault().register(this);
		helper = new ExamApiBuilder(getActivity());
		View view = inflater.inflate(R.layout.exam_record_fragment, null);
		listView = (XListView) view.findViewById(R.id.xlv_lists);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_static);
		listView.setPullLoadEnable(false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks the listener, if one was set, to reload.
		if (listener != null) {
			listener.reload();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Subscriber(tag = "updatePaperList")
	public void updateUnCompleteData(Bundle bundle) {
		// The event is ignored when localOnly is true.
		if (!localOnly) {
			loadLocalScores();
		}
	}

	public interface ExamRecordListener {
		public void reload();
	}

	private ExamRecordListener listener;

	public void reloadFromListener() {
		refresh();
	}

	public void setListener(ExamRecordListener listener) {
		this.listener = listener;
	}

	public void setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
	}

	@Override
	public void buildDataCallBack(BuildResult<S> result) {
		Integer code = result.getCode();
		// Code 0 without success retries with order {1} unless a load-more is running, and returns
		// without merging; code 0 with success stops the indicators first. A non-zero code merges
		// when successful and shows the empty view otherwise.
		if (code == 0) {
			if (!result.getSuccess()) {
				if (!loadingMore) {
					request.setOrder(new int[]{1});
					request.start();
				}
				return;
			} else {
				if (!refreshing && !loadingMore) {
					listView.stopRefresh();
				}
				stopLoading();
			}

		} else if (!result.getSuccess()) {
			setListVisible(false);
			return;
		}
		ArrayList<ScoreInfo> list = (ArrayList<ScoreInfo>) result.getData();
		onScoresLoaded(list);
	}

	private void onScoresLoaded(ArrayList<ScoreInfo> list) {
		mergeScores(scores, list);
		updateAdapter(scores);
	}

	private void setupListListener() {
		listView.setListRefreshListener(new XListView.ListRefreshListener() {

			@Override
			public void onLoadMore() {
				loadMore();
			}

			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	/**
	 * 合并成绩数据
	 */
	private void mergeScores(ArrayList<ScoreInfo> oldList, ArrayList<ScoreInfo> newList) {
		// Refresh clears the old records only when a page actually arrived; duplicates are dropped
		// through contains, so ScoreInfo equality decides what counts as the same record.
		if (oldList != null && newList != null) {
			if (refreshing) {
				refreshing = false;
				oldList.clear();
			}
			for (ScoreInfo item : newList) {
				if (!oldList.contains(item)) {
					oldList.add(item);
				}
			}
		} else {
			// A null list during load-more ends paging with a footer message; otherwise the empty
			// view is shown.
			if (loadingMore) {
				setListVisible(true);
				listView.setPullLoadEnable(false);
				listView.setFootText("没有更多记录了");
			} else {
				setListVisible(false);
			}
		}
	}

	/**
	 * 更新适配器
	 * 
	 * @param list
	 */
	private void updateAdapter(ArrayList<ScoreInfo> list) {
		// 如果获取的数据的个数不少于20，加载更多可用。
		if (list.size() >= 20) {
			// Load-more is only turned on here, once at least 20 records are held, and mergeScores
			// turns it off when a load-more gets a null page.
			listView.setPullLoadEnable(true);
		}
		// When localOnly is true an existing adapter is reused; otherwise, and on the first fill,
		// a new adapter is built each time.
		if (localOnly && adapter != null) {
			adapter.setScoreInfos(list);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ExamRecordAdapter(list, getActivity(), localOnly);
			listView.setAdapter(adapter);
		}
	}

	private void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void loadMore() {
		loadingMore = true;
		fromRow = toRow;
		toRow = fromRow + 20;
		// When offline, requestPage still starts the request for the new window, with order {1}.
		if (NetworkUtil.isConnected(getActivity())) {
			loadData();
		} else {
			requestPage();
		}
	}

	private void refresh() {
		refreshing = true;
		loadingMore = false;
		fromRow = 0;
		toRow = fromRow + 20;
		if (NetworkUtil.isConnected(getActivity())) {
			loadData();
		} else {
			requestPage();
		}
	}

	private void loadData() {
		if (NetworkUtil.isConnected(getActivity())) {
			// The refresh indicator is started only for a load that no pull gesture began.
			if (!refreshing && !loadingMore) {
				listView.startRefresh();
			}
			request.getRequest().addParam("fromRow", fromRow + "");
			request.getRequest().addParam("toRow", toRow + "");
			request.start();
		} else {
			// When offline, any running indicators are stopped, the request falls back to
			// requestPage, and the user is told to connect.
			if (loadingMore) {
				listView.stopLoadMore();
			}

			if (refreshing) {
				listView.stopRefresh();
			}
			stopLoading();
			requestPage();
			ToastUtil.showLong(getActivity(), "请连接网络");
		}

	}

	private void loadLocalScores() {
		boolean visible;
		// Replaces the shared scores list with the local one, so later merges add to it.
		scores = ExamDbQuery.getLocalScores(UserSession.getEduSubjectId());
		if (scores != null && scores.size() > 0) {
			visible = true;
			updateAdapter(scores);
		} else {
			visible = false;
		}
		setListVisible(visible);
	}

	private void stopLoading() {
		if (refreshing) {
			listView.stopRefresh();
		}
		if (loadingMore) {
			listView.stopLoadMore();
		}
	}

	private void requestPage() {
		request.getRequest().addParam("fromRow", fromRow + "");
		request.getRequest().addParam("toRow", toRow + "");
		request.setOrder(new int[]{1});
		request.start();
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1336 shows the empty view, 1337 and 1339 merge the list in msg.obj, and 1338
			// requests the current window.
			switch (msg.what) {
			case 1336: {
				setListVisible(false);
				break;
			}
			case 1337:
			case 1339: {
				ArrayList<ScoreInfo> exams = (ArrayList<ScoreInfo>) msg.obj;
				onScoresLoaded(exams);
				break;
			}
			case 1338: {
				requestPage();
				break;
			}
			}
		}
	};
}
