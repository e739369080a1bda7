/*
 * Shows one class's sign-in session and lets the user sign students in or out by hand. refreshData
 * requests the session for the classId taken from the launching intent. showSignInfo fills the
 * header, counts and progress bars, then hands a status-sorted student list to a three-column
 * grid. Typing in the search box filters that list into filteredList and writes orange font tags
 * into the matching student beans themselves, so stripHighlight must remove the tags before the
 * full list is shown again. refreshData relies on classId from initData and the views bound in
 * findViews, so both must run before loadData; tapping a student opens a confirm dialog, and a
 * confirmed change is posted by submitSign, which reloads the session on success.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.school.adapter.FaceAttendanceAdapter;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.url.SchoolUrlFactory;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.accmobile.school.util.InputTypeUtils;
import com.obdera.accmobile.school.util.PinyinUtils;
import com.obdera.accmobile.school.util.RegexUtils;
import com.obdera.accmobile.school.entity.gson.FaceSiginBean;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：人脸识别考勤界面
 */
public class FaceAttendanceActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private TextView dateView;
    private TextView classView;
    private TextView personNumView;
    private TextView signedView;
    private TextView unsignedView;
    private TextView dateClassView;
    private ProgressBar signedProgress;
    private ProgressBar unsignedProgress;
    private LRecyclerView recyclerView;
    /**
     * Created once, on the first non-empty load or search result; after that, new data only goes
     * in through setStudents.
     */
    private FaceAttendanceAdapter adapter;
    private SchoolRequest signResultRequest;
    /**
     * Sent as the classID param of every refreshData request.
     */
    private String classId;

    /**
     * Each count keeps its value from the previous load when the server sends an empty string for
     * it.
     */
    private int allCount; //所有人数
    private int signedCount; //已签到人数
    private int unsignedCount; //未签到人数
    /**
     * When true, the next refreshData skips the full loading view; refreshData resets it on every
     * call, so it affects one load only.
     */
    private boolean refreshFlag = false;
    /**
     * Full list from the last successful load, sorted by status; each showSignInfo replaces it
     * rather than merging into it.
     */
    private List<FaceSiginBean.StudentListBean> studentList = new ArrayList<>();
    private EditText searchInput;
    private ImageView clearIcon;
    private FrameLayout searchContainer;
    private LoadStateHelper listStateHelper;
    /**
     * Search results hold the same bean objects as studentList, so highlighting a match here also
     * changes the bean in studentList.
     */
    List<FaceSiginBean.StudentListBean> filteredList = new ArrayList<>();
    private ExitDialog exitDialog;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_attendance_activity);
    }

    @Override
    protected void initData() {
        // Null when the launching intent has no "classID" extra; refreshData needs this value, so
        // initData must run before loadData.
        classId = getIntent().getStringExtra("classID");
    }

    @Override
    protected void loadData() {
        // refreshFlag is still false on the first load, so the full loading view is shown.
        refreshData();
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(R.string.school_sigin_attendance_title);
        dateView = (TextView) findViewById(R.id.tv_date);
        classView = (TextView) findViewById(R.id.tv_class);
        personNumView = (TextView) findViewById(R.id.tv_person_num);
        signedView = (TextView) findViewById(R.id.tv_sigin);
        unsignedView = (TextView) findViewById(R.id.tv_no_sigin);
        dateClassView = (TextView) findViewById(R.id.tv_date_name_class);
        signedProgress = (ProgressBar) findViewById(R.id.pb_sigin);
        unsignedProgress = (ProgressBar) findViewById(R.id.pb_no_sigin);
        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        // The pull gesture is off, so reloads come from the bottom bar retry and from submitSign.
        recyclerView.setPullRefreshEnabled(false);
        // Three students per row.
        recyclerView.setLayoutManager(new DLGridLayoutManager(this, 3));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint(getString(R.string.school_recycler_view_loading), getString(R.string.school_recycler_view_show),
                getString(R.string.school_recycler_view_no_net));
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        searchContainer = (FrameLayout) findViewById(R.id.search_sign_container);
        listStateHelper = new LoadStateHelper(this);
        // Both state views get full width and height inside the search container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchContainer.addView(listStateHelper.getLoadingView().get_view(), layoutParams);
        searchContainer.addView(listStateHelper.getErrorView().get_view(), layoutParams);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        clearIcon = (ImageView) findViewById(R.id.iv_cancle_icon);

        // Enter only hides the keyboard and warns on empty input; the filtering itself runs in the
        // text watcher on every edit.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //先隐藏键盘
                    String text = searchInput.getText().toString().trim();
                    hideKeyboard();
                    if (StringUtils.isEmpty(text)) {
                        MessageToast.showToast(FaceAttendanceActivity.this,
                                FaceAttendanceActivity.this.getString(R.string.no_search_content_tip));
                    }
                }
                // Returning false lets the key event continue to default handling, so the EditText
                // still receives Enter.
                return false;
            }
        });

        //输入框点击事件(光标放在最后)
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录用户点击了视图
                ViewClickTracker.onClick(v);
                // Puts the cursor after the last character; an empty field uses offset 0.
                int offset = TextUtils.isEmpty(searchInput.getText().toString()) ?
                        0 : searchInput.getText().length();

                searchInput.setSelection(offset);
            }
        });
        // The window pans instead of resizing when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        // Sets refreshFlag first so this reload keeps the grid visible instead of the full loading
        // view.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFlag = true;
                refreshData();
            }
        });
        //搜索框文本变更时的监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke rebuilds filteredList from studentList.
                String searchWord = s.toString();
                // Any non-empty text, even only spaces, starts a search, while the Enter handler
                // trims before checking.
                if (searchWord.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                    listStateHelper.hideErrorView();
                    searchStudents(searchWord);
                } else {
                    // A cleared box strips highlight tags from the shared beans before showing the
                    // full list again; with no adapter or an empty list, nothing is re-bound.
                    clearIcon.setVisibility(View.GONE);
                    listStateHelper.hideErrorView();
                    stripHighlight(studentList);
                    if (adapter != null && studentList.size() > 0) {
                        adapter.setStudents(studentList);
                    }
                }
            }
        });
    }

    /**
     * Loads the session for classId, and without a connection only shows the retry bar. The
     * callback reads just the first element of the result data as the FaceSiginBean. A failed
     * result shows the no-network tip, and empty data or a null first element shows the no-data
     * tip, each with a retry bar.
     */
    public void refreshData() {
        if (!NetworkUtil.isNetworkConnected(FaceAttendanceActivity.this)) {
            showEmptyMessage(getString(R.string.no_net), true);
            return;
        }
        if (!refreshFlag) {
            showLoading();
        }
        // Reset here so the next call shows the loading view unless its caller sets the flag
        // again.
        refreshFlag = false;
        // Ends any refresh state on the list before the new request is sent.
        recyclerView.refreshComplete(0);
        signResultRequest = new SchoolRequest(SchoolApi.GET_SIGN_RESULT,
                new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        // The loading view and retry bar are hidden before the result is checked;
                        // the failure branches show the bar again.
                        hideLoading();
                        bottomBar.hideView();
                        if (!result.getSuccess()) {
                            showEmptyMessage(getString(R.string.no_net), true);
                            return;
                        }
                        List data = result.getData();
                        FaceSiginBean faceSiginBean = null;
                        if (data != null && data.size() > 0) {
                            faceSiginBean = (FaceSiginBean) data.get(0);
                            if (faceSiginBean != null) {
                                showSignInfo(faceSiginBean);
                            } else {
                                showEmptyMessage(getString(R.string.no_data), true);
                            }
                        } else {
                            showEmptyMessage(getString(R.string.no_data), true);
                        }

                    }
                });
        // Clears whatever the request map already holds so classID is the only param added here.
        signResultRequest.getRequest().getMap().clear();
        signResultRequest.getRequest().addParam("classID", classId);
        signResultRequest.start();
    }

    /**
     * 加载失败（错误，网络，空）
     */
    private void showEmptyMessage(String tip, boolean clickRefresh) {
        // clickRefresh sets whether the bar's right side is enabled; every call in this class
        // passes true.
        bottomBar.showView();
        bottomBar.setRightEnabled(clickRefresh);
        bottomBar.setLeftText(tip);
        // Each call sets a new listener, and its reload sets refreshFlag so a retry keeps the
        // current grid instead of the loading view.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录用户点击了视图
                ViewClickTracker.onClick(v);
                refreshFlag = true;
                refreshData();
            }
        });
    }

    /**
     * 展示签到信息
     *
     * @param faceSiginBean
     */
    public void showSignInfo(FaceSiginBean faceSiginBean) {
        String date = DateUtil.formatDate(faceSiginBean.getBeginTime()) +
                " " + faceSiginBean.getWeekName();
        String className = faceSiginBean.getClassName();
        // Counts arrive as strings: the raw strings go into the header text, and parsed copies
        // drive the progress bars.
        String allCount = faceSiginBean.getAllCount();
        String signedInCount = faceSiginBean.getSignedInCount();
        String notSignedInCount = faceSiginBean.getNotSignedInCount();

        // An empty string leaves the value from the previous load in place.
        if (!StringUtils.isEmpty(allCount)) {
            this.allCount = Integer.parseInt(allCount);
        }
        if (!StringUtils.isEmpty(signedInCount)) {
            this.signedCount = Integer.parseInt(signedInCount);
        }
        if (!StringUtils.isEmpty(notSignedInCount)) {
            this.unsignedCount = Integer.parseInt(notSignedInCount);
        }

        // Second header line: begin and end time joined by a dash, then teacher name and class
        // name.
        String dateClass = DateUtil.formatTime(faceSiginBean.getBeginTime()) +
                "-" + DateUtil.formatTime(faceSiginBean.getEndTime())
                + " " + faceSiginBean.getTeacherName() + " " + faceSiginBean.getClassName();

        dateView.setText(date);
        // Html.fromHtml renders the total in orange; the class name and count are inserted into
        // the markup as they are.
        classView.setText(Html.fromHtml(className +
                " " + getString(R.string.school_sigin_all) +
                "<font color='#ff9a49'>" + allCount + "</font>" +
                getString(R.string.school_sigin_person)));
        signedView.setText(Html.fromHtml(getString(R.string.school_sigin_yes)
                + "<font color='#ff9a49'>" + signedInCount +
                "</font>" + getString(R.string.school_sigin_person)));
        unsignedView.setText(Html.fromHtml(getString(R.string.school_sigin_no)
                + "<font color='#ff9a49'>" + notSignedInCount
                + "</font>" + getString(R.string.school_sigin_person)));
        dateClassView.setText(dateClass);
        // Both bars use allCount as max; for example, counts 30, 12 and 18 give a signed bar at
        // 12/30 and an unsigned bar at 18/30.
        signedProgress.setMax(this.allCount);
        unsignedProgress.setMax(this.allCount);
        signedProgress.setProgress(this.signedCount);
        unsignedProgress.setProgress(this.unsignedCount);

        // Replaces the list reference; with an empty search box, filteredList keeps the previous
        // load's beans, but toggleSignIn then reads studentList.
        this.studentList = faceSiginBean.getStudentList();
        // Sorting comes before either branch, so the full grid and any search result both start
        // from status order.
        sortByStatus(this.studentList);
        String searchText = searchInput.getText().toString();

        // A search still in the box is applied again to the fresh data, so the filtered view
        // survives a reload or a sign change.
        if (!StringUtils.isEmpty(searchText)) {
            searchStudents(searchText);
        } else {
            if (studentList == null || studentList.size() <= 0) {
                showEmptyMessage(getString(R.string.no_data), true);
            } else {
                // The first non-empty load builds the adapter and its click hook; later loads only
                // swap the list.
                if (adapter == null) {
                    adapter = new FaceAttendanceAdapter(this, studentList);
                    LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                    // The LRecyclerView gets the wrapper, while data keeps going into the inner
                    // adapter.
                    recyclerView.setAdapter(lRecyclerViewAdapter);
                    adapter.setClickListener(new FaceAttendanceAdapter.SignClickListener() {
                        @Override
                        public void onSignClick(int position) {
                            // The position is relative to whichever list the adapter shows;
                            // toggleSignIn picks the matching list.
                            toggleSignIn(position);
                        }
                    });
                } else {
                    adapter.setStudents(studentList);
                }
            }
        }

    }

    /**
     * 签到/取消签到
     *
     * @param position
     */
    private void toggleSignIn(int position) {
        FaceSiginBean.StudentListBean student;
        // The search box decides which list the position indexes: non-empty means filteredList,
        // which searchStudents last bound, and empty means studentList.
        String searchContent = searchInput.getText().toString();
        if (!StringUtils.isEmpty(searchContent)) {
            student = filteredList.get(position);
        } else {
            student
                    = studentList.get(position);
        }
        String signInStatus = student.getSignInStatus();
        String name = student.getName();
        String content = "";
        // The name may still carry highlight tags from a search, so they are removed before
        // building the prompt.
        String replace = name.replace("<font color='#ff9a49'>", "").replace("</font>", "");
        // Status "1" asks to cancel and sends type "2", and status "2" asks to sign in and sends
        // type "1". Any other status leaves content empty, and showSignConfirm then shows no
        // dialog.
        String type = "1";
        if ("1".equals(signInStatus)) {
            // Prompt text is the plain name, a quote mark and the action string.
            content = content + replace + "\"" + getString(R.string.school_sigin_attendance_cancle_sigin);
            type = "2";
        } else if ("2".equals(signInStatus)) {
            content = content + replace + "\"" + getString(R.string.school_sigin_attendance_sigin);
        }
        showSignConfirm(this, content, student, type);
    }

    private void showSignConfirm(final Activity activity, String content,
                                 final FaceSiginBean.StudentListBean student, final String type) {
        // No dialog for a missing, finishing or destroyed activity; isDestroyed exists only from
        // API 17, hence the version check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//版本
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (!TextUtils.isEmpty(content)) {
            View dialogView = View.inflate(activity, R.layout.face_dialog_layout, null);
            final AlertDialog dialog = new AlertDialog
                    .Builder(activity, R.style.FullHeightDialog).setView(dialogView).create();
            // tvExit and tvRetry are null-checked but tvTitle is not, so the layout must contain
            // tv_face_title.
            TextView tvExit = dialogView.findViewById(R.id.tv_face_exit);
            TextView tvRetry = dialogView.findViewById(R.id.tv_face_retry);
            TextView tvTitle = dialogView.findViewById(R.id.tv_face_title);
            tvTitle.setText(content);

            if (tvExit != null) {
                tvExit.setVisibility(View.VISIBLE);
                tvExit.setText(R.string.school_sigin_dialog_cancle);
                tvExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //记录用户点击了视图
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                    }
                });
            }
            if (tvRetry != null) {
                tvRetry.setText(R.string.school_sigin_dialog_ok);
                tvRetry.setTextColor(getResources().getColor(R.color.color_249ff6));
                tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //记录用户点击了视图
                        ViewClickTracker.onClick(v);
                        // With a connection, the change is submitted using the user name stripped
                        // of highlight tags; without one, the login page opens instead. The dialog
                        // closes in both cases.
                        if (NetworkUtil.isNetworkConnected(FaceAttendanceActivity.this)) {
                            submitSign(student.getUserName().replace("<font color='#ff9a49'>", "").replace("</font>", ""),
                                    student.getClassID(), type, student.getUserID());
                        } else {
                            LoginHelper.openLoginPage(FaceAttendanceActivity.this);
                        }
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * Posts the manual sign change, with type "1" to sign in or "2" to cancel as chosen in
     * toggleSignIn. On code "1" the server message is toasted and the session reloads without the
     * full loading view. Any other code only toasts msg, and JSON that fails to parse is printed
     * and otherwise ignored.
     */
    public void submitSign(String username, String classId, String type, String userId) {
        RequestParams params = SchoolApi.REPLY_SIGN_TEACHER;
        params.addParam("classID", classId);
        params.addParam("userName", username);
        params.addParam("type", type);
        params.addParam("userID", userId);

        NetProvider provider = new NetProvider(1, SchoolUrlFactory.getInstance().buildBaseUrl(params),
                SchoolUrlFactory.getInstance().buildParams(params)) {
            @Override
            public void handleSuccess(String result) {
                if (null != exitDialog && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // optString returns an empty string for a missing key, so a reply without a
                    // code falls into the else branch.
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    if ("1".equals(code)) {
                        MessageToast.showToast(FaceAttendanceActivity.this, msg);
                        refreshFlag = true;
                        refreshData();
                    } else {
                        MessageToast.showToast(FaceAttendanceActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(String result) {

            }
        };
        provider.send();
    }

    /**
     * 搜索学生（汉字按名字，其他按用户名）
     *
     * @param searchWord
     */
    private void searchStudents(String searchWord) {
        // Rebuilds filteredList from studentList: Chinese input matches against name, and anything
        // else against userName. Matches are sorted by status, then by match position, and each
        // occurrence of the word is wrapped in an orange font tag inside the bean itself. With no
        // match, the error view shows the no-result tip with its right button disabled.
        if (filteredList != null && filteredList.size() != 0) {
            // Old highlights live in the shared beans, so they are stripped from studentList
            // before the previous result is cleared.
            stripHighlight(studentList);
            filteredList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        //根据输入词筛选学生
        if (InputTypeUtils.isChineseInput(searchWord)) {
            //汉字搜索
            for (int i = 0; i < studentList.size(); i++) {
                if (RegexUtils.matches(searchWord, studentList.get(i).getName())) {
                    FaceSiginBean.StudentListBean industry = studentList.get(i);
                    // sortIndex is where the word first occurs in the name; indexOf gives -1 when
                    // it does not occur literally.
                    int index = industry.getName().indexOf(searchWord);
                    industry.setSortIndex(index);
                    filteredList.add(industry);
                }
            }
            //按状态和索引排序
            Collections.sort(filteredList, new Comparator<FaceSiginBean.StudentListBean>() {
                @Override
                public int compare(FaceSiginBean.StudentListBean s1, FaceSiginBean.StudentListBean s2) {
                    // The key is status plus sort index compared as text, with the operands
                    // crossed so status runs descending and index ascending. For example, s1 with
                    // status "2" and index 0 against s2 with status "1" and index 3 compares "10"
                    // with "23", which is negative, so s1 comes first.
                    return (s2.getSignInStatus() + s1.getSortIndex()).compareTo(s1.getSignInStatus() + s2.getSortIndex());
                }
            });
            //替换关键词
            for (int i = 0; i < filteredList.size(); i++) {
                // Every occurrence is wrapped in the tag, and the changed name stays on the bean
                // until stripHighlight runs.
                String replace = filteredList.get(i).getName().replace(searchWord, "<font color='#ff9a49'>" + searchWord + "</font>");
                filteredList.get(i).setName(replace);
            }
        } else {
            //按用户名搜索
            for (int i = 0; i < studentList.size(); i++) {
                // Same steps as the name branch, applied to userName.
                if (RegexUtils.matches(searchWord, studentList.get(i).getUserName())) {
                    FaceSiginBean.StudentListBean industry = studentList.get(i);
                    int index = industry.getUserName().indexOf(searchWord);
                    industry.setSortIndex(index);
                    filteredList.add(industry);
                }
            }
            //按状态和索引排序
            Collections.sort(filteredList, new Comparator<FaceSiginBean.StudentListBean>() {
                @Override
                public int compare(FaceSiginBean.StudentListBean s1, FaceSiginBean.StudentListBean s2) {
                    return (s2.getSignInStatus() + s1.getSortIndex()).compareTo(s1.getSignInStatus() + s2.getSortIndex());
                }
            });
            //替换关键词
            for (int i = 0; i < filteredList.size(); i++) {
                String replace = filteredList.get(i).getUserName().replace(searchWord, "<font color='#ff9a49'>" + searchWord + "</font>");
                filteredList.get(i).setUserName(replace);
            }
        }
        // An empty result leaves the adapter's data unchanged and shows the error view instead.
        if (filteredList != null && filteredList.size() > 0) {
            if (adapter == null) {
                // If a search runs before any load has built the adapter, the adapter is created
                // on the search result.
                adapter = new FaceAttendanceAdapter(this, filteredList);
                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(lRecyclerViewAdapter);
                adapter.setClickListener(new FaceAttendanceAdapter.SignClickListener() {
                    @Override
                    public void onSignClick(int position) {
                        toggleSignIn(position);
                    }
                });
            } else {
                adapter.setStudents(filteredList);
            }
        } else {
            listStateHelper.showError(FaceAttendanceActivity.this.getString(R.string.search_no_tip));
            listStateHelper.getErrorView().setRightEnabled(false);
        }
    }

    /**
     * 去掉字符串中的Html标签
     *
     * @param list
     */
    private void stripHighlight(List<FaceSiginBean.StudentListBean> list) {
        // Removes the opening and closing tags separately from both userName and name, so a tag
        // left alone is also cleaned; the beans are changed in place.
        for (int i = 0; i < list.size(); i++) {
            String replace1 = list.get(i).getUserName().replace("<font color='#ff9a49'>", "");
            list.get(i).setUserName(replace1);
            String replace2 = list.get(i).getUserName().replace("</font>", "");
            list.get(i).setUserName(replace2);
            String replace3 = list.get(i).getName().replace("<font color='#ff9a49'>", "");
            list.get(i).setName(replace3);
            String replace4 = list.get(i).getName().replace("</font>", "");
            list.get(i).setName(replace4);
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // 输入法已激活且有焦点时隐藏
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 按状态排序
     *
     * @param studentsList
     */
    public void sortByStatus(List<FaceSiginBean.StudentListBean> studentsList) {
        // The key is status plus the pinyin initials of the name, with the operands crossed so
        // status runs descending and initials ascending. For example, o1 with "1" and "ZS" against
        // o2 with "2" and "LS" compares "2ZS" with "1LS", which is positive, so o2 comes first.
        Collections.sort(studentsList, new Comparator<FaceSiginBean.StudentListBean>() {
            @Override
            public int compare(FaceSiginBean.StudentListBean o1, FaceSiginBean.StudentListBean o2) {
                return (o2.getSignInStatus() + PinyinUtils.toPinyinInitials(o1.getName()))
                        .compareTo(o1.getSignInStatus() + PinyinUtils.toPinyinInitials(o2.getName()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        //记录用户点击了视图
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.iv_cancle_icon:
                // Clearing the text also fires afterTextChanged with an empty string, which
                // performs the same reset as the steps below.
                searchInput.setText("");
                listStateHelper.hideErrorView();
                stripHighlight(studentList);
                if (adapter != null && studentList.size() > 0) {
                    adapter.setStudents(studentList);
                }
                break;
        }
    }
}
