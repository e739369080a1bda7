/*
 * Shows the free course groups for each study subject of a region in an expandable list, reading
 * from the network when it can and falling back to what CourseStore has cached. loadData creates
 * the handler and then calls loadSubjectData, which either reads cached subjects when offline or
 * calls requestSubjects. requestSubjects fetches the subject list, replaces the cached copy and
 * passes the first subject to loadCwares. Course results come back to the handler as message 1001
 * on success or 1002 on failure, and the handler shows them or tries the cache. subjectList,
 * currentSubject and cwareGroups are shared by the network callbacks, the title popup and the
 * handler, and region must be set in initData before any load starts.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.jijiao.adapter.CwareAdapter;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.request.AreaStudyCourseRequest;
import com.obdera.accmobile.jijiao.request.ResultCallback;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SubjectChoosePopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFreeActivity extends BaseModelActivity {
    private EListView courseListView;
    private List<Subject> subjectList;
    private LoadingDialog loadingDialog;
    private Handler handler;
    private CwareAdapter adapter;

    /**
     * Read from the "region" extra in initData; its id and areaId key both the requests and every
     * CourseStore lookup.
     */
    private Region region;
    /**
     * The subject whose courses are shown or being loaded; the handler's cache fallback and the
     * video screen both read it.
     */
    private Subject currentSubject;
    private Drawable rightDrawableDown;
    /**
     * Starts empty but is replaced wholesale by each network result or cache read, so it can
     * become null after loadCachedCwares.
     */
    private ArrayList<CwareGroup> cwareGroups = new ArrayList<>();
    /**
     * Created on the first title tap and reused after that.
     */
    private SubjectChoosePopup subjectPopup;

    /**
     * Overwrites cwareGroups even when the cache is empty or null, so a miss also clears the
     * groups read earlier; returns true only for a non-empty list.
     */
    private boolean loadCachedCwares(Subject subject) {
        cwareGroups = CourseStore.loadFreeCourseGroups(region.getAreaId(), subject.getStudyId());
        return cwareGroups != null && cwareGroups.size() > 0;
    }

    /**
     * Sets currentSubject before sending, so a 1002 failure falls back to the cache of this same
     * subject; the request is tagged so release can cancel it.
     */
    private void loadCwares(Subject subject) {
        courseListView.startRefresh();
        this.currentSubject = subject;
        BaseApplication.getInstance().addToRequestQueue(new AreaStudyCourseRequest(this, subject, region,
                new SubjectCallback<ArrayList<CwareGroup>>() {
                    @Override
                    public void onFailure() {
                        // Both kinds of failure send 1002, so the handler treats callback failures
                        // and transport errors the same way.
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onSuccess(ArrayList<CwareGroup> result) {
                        cwareGroups = result;
                        handler.sendEmptyMessage(1001);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(1002);
            }
        }), tag);
    }

    /**
     * Offline with cached subjects, keeps any subject already chosen and otherwise takes the first
     * one, then shows that subject's cached courses; online, it always goes to the network.
     */
    private void loadSubjectData() {
        if (!NetworkUtil.isConnected(this)) {
            if (hasCachedSubjects()) {
                if (currentSubject == null) {
                    currentSubject = subjectList.get(0);
                }
                titleBar.getTitle_text().setText(currentSubject.getStudyName());
                titleBar.getTitle_text().setCompoundDrawables(null, null, rightDrawableDown, null);
                if (loadCachedCwares(currentSubject)) {
                    showCwares();
                } else {
                    courseListView.setVisibility(View.GONE);
                    ToastUtil.showShort(this, "请连接网络");
                }
            } else {
                ToastUtil.showShort(this, "请连接网络");
            }
        } else {
            requestSubjects();
        }
    }

    /**
     * Side effect: replaces subjectList with the cached list for this area, even when that list is
     * empty.
     */
    private boolean hasCachedSubjects() {
        subjectList = CourseStore.loadFreeSubjects(region.getAreaId());
        return subjectList != null && subjectList.size() > 0;
    }

    /**
     * Only courses whose isOpen is "1" open the player, which receives the course, the current
     * subject and isFree=true; any other course only shows a toast.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
            ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
            final Cware cware = (Cware) adapter.getChild(groupPosition, childPosition);
            if ("1".equals(cware.getIsOpen())) {
                Intent intent = new Intent(context, VideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cware", cware);
                bundle.putSerializable("subject", currentSubject);
                bundle.putBoolean("isFree", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            } else {
                ToastUtil.showShort(context, "课程暂未开通,请时常关注");
            }
            // Returning false leaves the click unconsumed, so the list's own handling still runs.
            return false;
        }

    };

    /**
     * Keeps at most one group open: expanding group 2 of 4 collapses groups 0, 1 and 3.
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (groupPosition != i) {
                    courseListView.collapseGroup(i);
                }
            }
        }
    };

    /**
     * Builds a signed GET query. On success with at least one subject, it rebuilds the subject
     * cache, selects the first subject and loads its courses. Any other outcome goes to
     * showLoadError.
     */
    private void requestSubjects() {
        showLoadingDialog();
        Map<String, String> props = new HashMap<>();
        String version = PhoneUtil.getVersionName(this);
        String time = DateUtil.formatDateTime(new Date());
        // pkey is the MD5 hex of a fixed prefix followed by the same agent id, areaId,
        // platformSource "1", version and time values that are sent as plain parameters, so they
        // must stay in step.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + region.getId() + region.getAreaId() + "1" + version + time);
        props.put("agentID", region.getId());
        props.put("areaId", region.getAreaId());
        props.put("pkey", pkey);
        props.put("platformSource", "1");
        props.put("time", time);
        props.put("version", version);
        String url = StringUtil2.buildUrl("http://study-api.example/mobileapi/Area/GetAreaStudy", props);
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                try {
                    JSONObject response = new JSONObject(s);
                    String code = response.optString("code");
                    // Only a code of exactly "1" counts as success. A missing code gives "" and
                    // goes to showLoadError.
                    if (code.equals("1")) {
                        JSONArray jsonArray = response.getJSONArray("subjectList");
                        if (jsonArray.length() > 0) {
                            // The old cache is cleared only once a non-empty list has arrived, so
                            // a failed or empty reply leaves the previous subjects in place for
                            // showLoadError.
                            CourseStore.deleteFreeSubjects(region.getAreaId());
                            subjectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonSubject = jsonArray.getJSONObject(i);
                                Subject subject = new Subject();
                                subject.setShowOder(jsonSubject.optString("showOrder"));
                                subject.setStudyId(jsonSubject.optString("studyId"));
                                subject.setStudyName(jsonSubject.optString("studyName"));
                                subject.setStudyNeed(jsonSubject.optString("studyNeed"));
                                subjectList.add(subject);
                                // Each subject is saved as soon as it is parsed. If a later item
                                // throws, the cache already holds the first items of the new list,
                                // and showLoadError reads those.
                                CourseStore.saveFreeSubject(subject, region.getAreaId());
                            }
                            // Every successful subject load, including a pull refresh, resets the
                            // selection to the first subject.
                            currentSubject = subjectList.get(0);
                            titleBar.getTitle_text().setText(currentSubject.getStudyName());
                            titleBar.getTitle_text().setCompoundDrawables(null, null, rightDrawableDown, null);
                            loadCwares(currentSubject);
                        } else {
                            showLoadError();
                        }
                    } else {
                        showLoadError();
                    }
                } catch (JSONException e) {
                    showLoadError();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showLoadError();
            }
        });
        Logger.info(tag, "url = " + url);
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Used for every subject-list failure (bad code, empty list, JSON error, network error) and
     * behaves like the offline path in loadSubjectData.
     */
    private void showLoadError() {
        if (hasCachedSubjects()) {
            if (currentSubject == null) {
                currentSubject = subjectList.get(0);
            }
            titleBar.getTitle_text().setText(currentSubject.getStudyName());
            titleBar.getTitle_text().setCompoundDrawables(null, null, rightDrawableDown, null);
            if (loadCachedCwares(currentSubject)) {
                showCwares();
            } else {
                courseListView.setVisibility(View.GONE);
                ToastUtil.showShort(context, "获取数据失败");
            }
        } else {
            ToastUtil.showShort(context, "获取数据失败");
        }
    }

    /**
     * Creates a new, non-dismissible dialog on each call and keeps only the newest one, so
     * dismissLoadingDialog closes only the last dialog shown.
     */
    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setDismissible(false);
        loadingDialog.setMessage("正在加载...");
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs when a subject is picked in the popup. Online, it always loads from the network, and
     * the cache is read only through the failure path. Offline, it shows the cache or hides the
     * list.
     */
    private ResultCallback<Subject> subjectSelectListener = new ResultCallback<Subject>() {
        @Override
        public void onResult(Subject result) {
            titleBar.getTitle_text().setText(result.getStudyName());
            titleBar.getTitle_text().setCompoundDrawables(null, null, rightDrawableDown, null);
            currentSubject = result;
            if (NetworkUtil.isConnected(context)) {
                loadCwares(result);
            } else if (loadCachedCwares(result)) {
                showCwares();
            } else {
                courseListView.setVisibility(View.GONE);
                ToastUtil.showShort(context, "请连接网络");
            }
        }
    };

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Taps are ignored until some subject list, from the network or the cache, has been
            // loaded.
            if (subjectList == null || subjectList.isEmpty()) {
                return;
            }
            if (subjectPopup == null) {
                // The first open always marks the first subject as selected, whatever
                // currentSubject is; later opens mark currentSubject.
                subjectPopup = new SubjectChoosePopup(context, subjectList, subjectSelectListener, "user_of_listener");
                subjectPopup.setSubject(subjectList.get(0));
                subjectPopup.showAsDropDown(titleBar.getTitle_text());
            } else {
                // A tap while the popup is showing closes it, so the title toggles the popup.
                if (subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                } else {
                    subjectPopup.setSubject(currentSubject);
                    subjectPopup.showAsDropDown(titleBar.getTitle_text());
                }
            }
        }
    };

    /**
     * Does the same as the back key in onKeyDown: it finishes the activity with the same exit
     * animation.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        }
    };

    /**
     * Callbacks can arrive after the activity is gone, so this returns early then. Otherwise it
     * reuses the existing adapter and gives it the new groups, or creates the adapter on first
     * use.
     */
    private void showCwares() {
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        if (cwareGroups != null && cwareGroups.size() > 0) {
            courseListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setGroups(cwareGroups);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CwareAdapter(context, cwareGroups, true);
                courseListView.setAdapter(adapter);
            }
        } else {
            // An empty or null cwareGroups hides the list rather than showing an empty one.
            courseListView.setVisibility(View.GONE);
            ToastUtil.showShort(context, "获取数据失败");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_course_free_layout);
    }

    @Override
    protected void findViews() {
        courseListView = (EListView) findViewById(R.id.cwareListView);
        titleBar.getRight_button().setVisibility(View.GONE);
        rightDrawableDown = getResources().getDrawable(R.drawable.ji_qiehuannianfen_downward);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set once
        // here from its minimum size.
        rightDrawableDown.setBounds(0, 0, rightDrawableDown.getMinimumWidth(), rightDrawableDown.getMinimumHeight());

        // Only pull-to-refresh is enabled; loading more is turned off, so onLoadMore below is
        // never needed.
        courseListView.setPullRefreshEnable(true);
        //上拉加载
        courseListView.setPullLoadEnable(false);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(backClickListener);
        titleBar.getTitle_text().setOnClickListener(titleClickListener);
        courseListView.setOnGroupExpandListener(groupExpandListener);
        courseListView.setOnChildClickListener(childClickListener);

        // A refresh reloads the subject list and not just the courses, so it also resets the
        // selection to the first subject.
        courseListView.setRefreshListener(new EListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once, because nothing else would stop it.
                if (!NetworkUtil.isConnected(context)) {
                    courseListView.stopRefresh();
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                requestSubjects();
            }

            @Override
            public void onLoadMore() {
            }
        }, PageExtra.getUid(), "courseFree");
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true)
                .statusBarDarkFont(true,0.1f).init();// 浅色背景，黑色字体
        Bundle bundle = getIntent().getExtras();
        // Every load path dereferences region, so the intent must carry a Region under "region".
        region = (Region) bundle.get("region");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes with the same exit animation as the title's back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        ImmersionBar.with(this).destroy();
        // Cancels every request sent with this activity's tag, so their callbacks do not reach the
        // views after release.
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void loadData() {
        // Created here, just before loadSubjectData, because the course callbacks post to it;
        // loadCwares must not run before this point.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A successful reply with no groups is handled like a failure: the handler
                    // tries the cache for currentSubject and, if that is empty too, hides the
                    // list.
                    case 1001:
                        // Both cases stop the refresh spinner that loadCwares started.
                        courseListView.stopRefresh();
                        if (cwareGroups != null && cwareGroups.size() > 0) {
                            showCwares();
                        } else {
                            if (loadCachedCwares(currentSubject)) {
                                showCwares();
                            } else {
                                courseListView.setVisibility(View.GONE);
                                ToastUtil.showShort(context, "获取课程失败");
                            }
                        }
                        break;
                    case 1002:
                        courseListView.stopRefresh();
                        if (loadCachedCwares(currentSubject)) {
                            showCwares();
                        } else {
                            courseListView.setVisibility(View.GONE);
                            ToastUtil.showShort(context, "获取课程失败");
                        }
                        break;
                }
            }
        };
        loadSubjectData();
    }
}
