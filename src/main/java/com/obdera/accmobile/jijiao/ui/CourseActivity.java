/*
 * Shows the courseware groups of one subject in an expandable list, and opens a video screen when
 * a tapped item's open flag is "1". The subject arrives as an intent extra. Groups are read from
 * the CourseStore cache first and then refreshed through UserStudyCourseRequest, whose callbacks
 * post messages to a Handler that redraws the list or falls back to the cache. A separate
 * stop-list request posts a message on success that opens CourseStopDialog. The fields
 * cwareGroups, stopList and subject are shared between those callbacks and the handler.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.jijiao.adapter.CwareAdapter;
import com.obdera.accmobile.jijiao.entity.CourseStopListBean;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.request.StopCoursePromptRequest;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.request.UserStudyCourseRequest;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.view.CourseStopDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

public class CourseActivity extends BaseModelActivity {

	private EListView listView;
	private CwareAdapter adapter;
	private Handler handler;
	/**
	 * Replaced whole by the cache load or a network success, so it can become null or empty;
	 * showCwareList checks both before drawing.
	 */
	private ArrayList<CwareGroup> cwareGroups = new ArrayList<CwareGroup>();
	/**
	 * Overwritten by the stop-list success callback just before MSG_SHOW_STOPCOURSE is posted, so
	 * the dialog sees the newest list.
	 */
	private ArrayList<CourseStopListBean> stopList = new ArrayList<CourseStopListBean>();
	/**
	 * Replaced in initData by the "subject" intent extra, which is passed to both requests and to
	 * VideoActivity.
	 */
	private Subject subject = new Subject();

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
			Cware cware = (Cware) adapter.getChild(groupPosition, childPosition);
			// Only the exact string "1" counts as open; a null or any other flag shows a toast
			// instead, and the constant-first equals avoids a null dereference.
			if ("1".equals(cware.getIsOpen())) {
				Intent intent = new Intent(context, VideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cware", cware);
				bundle.putSerializable("subject", subject);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			} else {
				ToastUtil.showShort(context, "课程暂未开通,请时常关注");
			}
			// Returning false reports the click as not consumed by this listener.
			return false;
		}
	};

	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
			// Keeps at most one group open: expanding group 2 of 4 collapses groups 0, 1 and 3.
			int count = adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				if (groupPosition != i) {
					listView.collapseGroup(i);
				}
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			finish();
			// A zero enter animation leaves the revealed screen static while this one slides out.
			overridePendingTransition(0, R.anim.ji_anim_right_in);
		}
	};

	private View.OnClickListener historyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			openHistory();
		}
	};

	private void requestStopList() {
		// When offline the stop list is skipped silently and no dialog appears.
		if (NetworkUtil.isConnected(this)) {	
			StopCoursePromptRequest request = new StopCoursePromptRequest(this, subject,
					new SubjectCallback<ArrayList<CourseStopListBean>>() {
						@Override
						public void onFailure() {
							Logger.error(tag, "CourseActivity getStopChangeRequest syncFail");
						}

						@Override
						public void onSuccess(ArrayList<CourseStopListBean> list) {
							stopList = list;
							Logger.info(tag, "CourseActivity getStopChangeRequest syncSuccess");
							if(handler != null){
								handler.sendEmptyMessage(MSG_SHOW_STOPCOURSE);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error(tag, "CourseActivity getStopChangeRequest onErrorResponse");
						}
					});
			// The separate tag lets release cancel this request apart from the course-list
			// request.
			BaseApplication.getInstance().addToRequestQueue(request, tag + "COURSESTOP");
		}
	}
	
	private void showStopDialog(){
		CourseStopDialog dialog = new CourseStopDialog(this, stopList,subject);
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		// The dialog is built with the stopList reference held at this moment.
		dialog.show();
	}

	// Shows cached groups first, then refreshes from the network when connected.
	private void loadCwares() {
		// Four cases: cache hit and online shows the cache then refreshes; cache hit and offline
		// shows the cache only; cache miss and offline shows a toast; cache miss and online
		// requests.
		if (loadCachedCwares()) {
			showCwareList();
			if (!NetworkUtil.isConnected(this)) {
				return;
			}
		} else {
			if (!NetworkUtil.isConnected(this)) {
				ToastUtil.showShort(this, "请连接网络");
				return;
			}
		}
		requestCwareGroups();
	}

	private boolean loadCachedCwares() {
		try {
            if (subject != null) {
                // If the load throws, the assignment never happens, so the field keeps its earlier
                // value while false is returned.
                cwareGroups = CourseStore.loadCourseGroups(
                        PageExtra.getUid(), subject.getStudyId());
                if (cwareGroups != null && cwareGroups.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	private void requestCwareGroups() {
		if (subject != null) {
			// Both handler branches call stopRefresh, so every started request ends the spinner.
			listView.startRefresh();
			UserStudyCourseRequest request = new UserStudyCourseRequest(this,
					subject, new SubjectCallback<ArrayList<CwareGroup>>() {
						@Override
						public void onFailure() {
							handler.sendEmptyMessage(MSG_REQ_COURSE_FAIL);
						}

						@Override
						public void onSuccess(ArrayList<CwareGroup> groups) {
							Logger.info(tag, "CourseActivity CwareRequest syncSuccess");
							// The list may be empty; the success branch of the handler then falls
							// back to the cache.
							cwareGroups = groups;
							handler.sendEmptyMessage(MSG_REQ_COURSE_SUCCESS);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							handler.sendEmptyMessage(MSG_REQ_COURSE_FAIL);
						}
					});
			// Queued under the bare tag, which release cancels.
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		}
	}

	private void showCwareList() {
	    // Network replies can arrive after the context has gone; nothing is drawn onto an invalid
	    // context.
	    if(EbookUtils.isActivityDestroyed(context)){
	        return;
        }
		// The adapter is created once and reused afterwards, with only its groups swapped and a
		// change notification.
		if (cwareGroups != null && cwareGroups.size() > 0) {
			if (adapter != null) {
				adapter.setGroups(cwareGroups);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CwareAdapter(context, cwareGroups, false);
				listView.setAdapter(adapter);
			}
		} else {
			ToastUtil.showShort(context, "获取数据失败");
		}
	}

	private void openHistory() {
		Intent intent = new Intent(context, HistoryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	@Override
	protected void findViews() {
		listView = (EListView) findViewById(R.id.cwareListView);
		titleBar.getTitle_text().setText("课程选择");
		// Load-more is off, which is why onLoadMore is left empty.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(backClickListener);
		listView.setOnGroupExpandListener(groupExpandListener);
		listView.setOnChildClickListener(childClickListener);
		listView.setRefreshListener(new EListView.RefreshListener() {
			@Override
			public void onLoadMore() {
			}

			@Override
			public void onRefresh() {
				if (!NetworkUtil.isConnected(context)) {
					// No request will end the pull spinner when offline, so it is stopped here.
					listView.stopRefresh();
					ToastUtil.showShort(context, "请连接网络");
					return;
				}
				requestCwareGroups();

			}
		}, PageExtra.getUid(), "course");
	}

	@Override
	protected void initData() {
		// Requires a Bundle carrying a Serializable Subject under "subject"; getExtras() is
		// dereferenced directly. The stop list is requested here, before any course list load.
		subject = (Subject) getIntent().getExtras().getSerializable("subject");
		requestStopList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key gives the same exit animation as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final int MSG_REQ_COURSE_SUCCESS = 1001;
	private static final int MSG_REQ_COURSE_FAIL = 1002;
	private static final int MSG_SHOW_STOPCOURSE = 2000;

	@Override
	@SuppressLint("HandlerLeak")
	protected void prepare() {
		// The default Handler constructor binds to the Looper of the thread running prepare, so
		// list updates posted from request callbacks run on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REQ_COURSE_SUCCESS:
					listView.stopRefresh();
					// An empty network reply still shows data when a cache exists. For example, if
					// the server returns 0 groups and the cache holds 3, the 3 cached groups are
					// shown.
					if ((cwareGroups != null && cwareGroups.size() > 0)
							|| loadCachedCwares()) {
						showCwareList();
					} else {
						ToastUtil.showShort(context, "获取课程失败");
					}
					break;
				case MSG_REQ_COURSE_FAIL:
					listView.stopRefresh();
					if (loadCachedCwares()) {
						showCwareList();
					} else {
						ToastUtil.showShort(context, "获取课程失败");
					}
					break;
				// This is the last case, so the missing break has no effect.
				case MSG_SHOW_STOPCOURSE:
					showStopDialog();
				}
			}
		};
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.info(tag, "CourseActivity onWindowFocusChanged hasFocus: " + hasFocus);
		if(hasFocus){
			// Each time the window regains focus, such as on return from VideoActivity, loadCwares
			// runs again and the list is redrawn and refreshed.
			loadCwares();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_course_layout);
	}

	@Override
	protected void release() {
		Logger.info("info", "release " + tag + "'S  request");
		// Requests tagged with the bare tag and the stop-list request, tagged with tag +
		// "COURSESTOP", are both cancelled, and any stop-list message already posted is dropped.
		BaseApplication.getInstance().cancelPendingRequests(tag);
		BaseApplication.getInstance().cancelPendingRequests(tag + "COURSESTOP");
		if (handler != null) {
			handler.removeMessages(MSG_SHOW_STOPCOURSE);
		}
	}

}
