/*
 * Shows the subject's study-time sync history as an expandable list grouped by sync time, fetched
 * page by page through a signed server query. prepare sets the paging window to 0–20 and loads
 * with fromRefresh true; pull-to-refresh repeats that, and load-more moves the window forward and
 * appends. Each response updates the invalid-time prompt, then parses TimeList into TimeHistory
 * groups of TimeHistoryItem children, added to the shared histories list that the adapter wraps.
 * expandAllGroups binds or refreshes the adapter and opens every group, and group clicks are
 * consumed so groups stay open. The fromIndex, toIndex and hasMore fields carry the paging state
 * between requests.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.TimeHistoryAdapter;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.TimeHistory;
import com.obdera.accmobile.jijiao.entity.TimeHistoryItem;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseModelActivity {
    /**
     * Public static texts kept on the class, so they can be read without an instance.
     */
    public static String syncSuccessMessage = "课程记录已同步", syncFailMessage = "课程记录同步失败", offlineSyncMessage = "断网状态无法同步学习时间，请连接网络！";
    private TextView promptView;
    private EListView listView;
    private TimeHistoryAdapter adapter;
    /**
     * The adapter holds this same list object, so the list is cleared and appended in place rather
     * than reassigned, and notifyDataSetChanged is enough to refresh the view.
     */
    private ArrayList<TimeHistory> histories = new ArrayList<TimeHistory>();
    /**
     * Paging window sent as the from and to query parameters.
     */
    private int fromIndex, toIndex;
    private Subject subject;
    private int invalidTimeTotal, validTimeTotal;
    /**
     * Set to false when a page comes back with no TimeList entries, and set to true again on every
     * refresh.
     */
    private boolean hasMore = true;

    /**
     * 根据时间从服务器接口中获取记录
     */
    private void loadHistory(final boolean fromRefresh) {
        // fromRefresh true replaces the list with the response and false appends to it. Offline,
        // the list's loading state is still ended, so the refresh or load-more indicator does not
        // keep spinning.
        if (NetworkUtil.isConnected(context)) {
            Map<String, String> params = new HashMap<String, String>();
            // The same timestamp goes into both Pkey and Ptime, so the server can recompute the
            // MD5 of the fixed prefix string, agent id, uid and time.
            String time = DateUtil.formatDateTime(new Date());
            params.put("Pkey",
                    Md5Util.md5Hex("YOUR_PKEY_SALT" + PageExtra.getAgentID() + PageExtra.getUid() + time));
            params.put("Ptime", time);
            params.put("agentID", PageExtra.getAgentID());
            params.put("uid", PageExtra.getUid());
            params.put("sid", subject.getStudyId());
            params.put("from", fromIndex + "");
            params.put("to", toIndex + "");
            String url = "http://api.example/MobileApi/JxjyStudyTime/GetHistoryStatistics";
            url = StringUtil2.buildUrl(url, params);
            // Method 0 is Volley's GET value, and all parameters travel in the query string built
            // above.
            StringRequestWithBody request = new StringRequestWithBody(0, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("Code");
                        invalidTimeTotal = object.optInt("InvalidTimeAll");
                        validTimeTotal = object.optInt("ValidTimeAll"); //没用上
                        // Values of zero or below, including a missing field that optInt reads as
                        // 0, are shown as a zero duration.
                        if (invalidTimeTotal > 0) {
                            promptView.setText("无效听课时长：" + TimeUtil.formatDuration(invalidTimeTotal));
                        } else {
                            promptView.setText("无效听课时长：" + TimeUtil.formatDuration(0));
                        }

                        if (code == 1) {
                            JSONArray array = object.optJSONArray("TimeList");
                            TimeHistory history;
                            // A missing TimeList or CourseList array makes length() throw, and the
                            // catch below turns that into the failure toast.
                            int size = array.length();
                            // An empty page ends paging: after it, load-more only shows the
                            // no-more-data toast until a refresh sets hasMore again.
                            if (size < 1)
                                hasMore = false;
                            // Clearing happens only after code 1 and a readable TimeList, so a
                            // failed request or any other code keeps the previous list on screen.
                            if (histories != null && fromRefresh) {
                                histories.clear();
                            }
                            for (int i = 0; i < size; i++) {
                                history = new TimeHistory();
                                JSONObject itemJson = array.getJSONObject(i);
                                history.setUpdateTime(itemJson.optString("Time"));
                                JSONArray items = itemJson.optJSONArray("CourseList");
                                int count = items.length();
                                TimeHistoryItem historyItem;
                                ArrayList<TimeHistoryItem> itemList = new ArrayList<TimeHistoryItem>();
                                for (int j = 0; j < count; j++) {
                                    historyItem = new TimeHistoryItem();
                                    JSONObject json = items.getJSONObject(j);
                                    historyItem.setValidTime(json.optInt("ValidTime"));
                                    historyItem.setInvalidTime(json.optInt("InvalidTime"));
                                    historyItem.setCwareName(json.optString("CwareName"));
                                    historyItem.setTime(json.optString("Time"));
                                    itemList.add(historyItem);
                                }
                                history.setTimeHistoryItems(itemList);
                                histories.add(history);
                            }
                            // expandAllGroups does nothing while the list is empty, so an empty
                            // first page leaves no adapter attached.
                            listView.onLoadComplete();
                            expandAllGroups();
                        } else {
                            listView.onLoadComplete();
                            ToastUtil.showShort(context, "获取记录数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onLoadComplete();
                        ToastUtil.showShort(context, "获取记录数据失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    listView.onLoadComplete();
                    ToastUtil.showShort(context, "获取记录数据失败");
                }
            });
            Logger.log(tag, "url = " + url);
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            listView.onLoadComplete();
            ToastUtil.showShort(context, "请连接网络");
        }
    }

    /**
     * Creates the adapter on first use and otherwise notifies it. It then expands every group by
     * index, because newly added groups start collapsed.
     */
    private void expandAllGroups() {
        if (histories != null && histories.size() > 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();

            } else {
                adapter = new TimeHistoryAdapter(this, histories);
                listView.setAdapter(adapter);
            }
            int size = adapter.getGroupCount();
            for (int i = 0; i < size; i++) {
                listView.expandGroup(i);
            }
        }

    }

    @Override
    protected void findViews() {
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        promptView = (TextView) this.findViewById(R.id.promptTextView);
        // listView is assigned in prepare, so this relies on prepare having run before findViews.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                HistoryRecordActivity.this.finish();
                HistoryRecordActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(
                        HistoryRecordActivity.this, CourseProcessActivity.class);
                startActivity(intent);
            }
        });
        listView.setRefreshListener(new EListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh resets the window to 0–20 and sets hasMore again, then replaces the
                // list.
                hasMore = true;
                fromIndex = 0;
                toIndex = 20;
                loadHistory(true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Moves the window past the previous end: after 0–20 the next request asks for
                    // 21–40, then 41–60.
                    fromIndex = toIndex + 1;
                    toIndex += 20;
                    loadHistory(false);
                } else {
                    ToastUtil.showShort(context, "没有更多数据了");
                }

            }
        }, new String[]{"historyTime"});
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true marks the click as handled, so ExpandableListView neither
                // collapses nor expands the group.
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {
        Logger.log("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void prepare() {
        listView = (EListView) this.findViewById(R.id.upDataListView);
        // The subject must be loaded here, because the title and the sid parameter of every
        // request both read it.
        subject = CourseStore.loadSubject(PageExtra.getUid(), PageExtra.getSubjectID());
        titleBar.getTitle_text().setText(subject.getStudyName() + "同步历史");
        titleBar.getRight_button().setText("过程考核");
        // Resets the paging state and loads the first page with fromRefresh true, so any old list
        // is replaced.
        if (histories != null) {
            histories.clear();
        }
        hasMore = true;
        fromIndex = 0;
        toIndex = 20;
        loadHistory(true);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_history_record_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the title's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
