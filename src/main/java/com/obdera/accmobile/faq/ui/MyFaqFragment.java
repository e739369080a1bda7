/*
 * Shows the signed-in user's Q&A history as one ViewPager page per subject, with a tab strip and a
 * drop-down list for choosing a subject. onInitView first builds the tabs from the locally stored
 * subject table (headed by an "全部" entry), then requests the subject list from the server and
 * rebuilds the tabs when the result comes back. Swiping pages, tapping a tab and picking from the
 * popup all update selectedIndex and the current subject ID in UserSession, so the three controls
 * stay in step. Child pages report a tapped question as JSON through responseCallback, which opens
 * FaqQuestionInfoActivity. onResume shows or hides the free-question notice.
 */
package com.obdera.accmobile.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.parser.CourseSubjectParser;
import com.obdera.accmobile.course.request.CourseSubjectRequest;
import com.obdera.accmobile.coursenew.database.CourseSubjectDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.faq.adapter.FaqPagerAdapter;
import com.obdera.accmobile.faq.adapter.FaqSubjectListAdapter;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.ask.FaqFreeCountLoader;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：答疑
 */
public class MyFaqFragment extends DisposableBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private IndicatorViewPager indicatorController;
    private ScrollIndicatorView indicatorView;
    private ImageView selectIcon; // 上箭头
    private TextView warningText;
    private View anchorView; // 科目弹窗的锚点
    private LinearLayout indicatorLayout; // 顶部tab布局
    private MViewPager viewPager;// ViewPager,装有各个科目的答疑fragment
    private RelativeLayout popupRootLayout;// 科目列表布局
    private ListView popupListView;// 科目列表
    private PopupWindow popupWindow;
    private FaqSubjectListAdapter popupAdapter;
    private View popupView;
    /**
     * Rebuilt as a new list on each loadSubjects call, with the "全部" entry at index 0; the pager
     * listeners and the popup read this field at call time, so they always see the newest list.
     */
    List<CourseSubject> subjects = new ArrayList<>();
    private FaqPagerAdapter pagerAdapter;
    /**
     * Shared by the pager listener, the tab listener and the popup; it is what the popup adapter
     * highlights when the popup opens.
     */
    private int selectedIndex = 0; // 当前科目的Index
    /**
     * Stored in onAttach and later passed to the adapters and ToastUtil.
     */
    private Context context;

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that adapters built in later callbacks have a context without calling
        // getActivity.
        this.context = context;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Local data is loaded before the network request, so tabs can appear straight away and
        // are refreshed when the response arrives.
        setContentLayout(R.layout.fragment_faq_personal);
        showLoadingView();
        initViews();
        initListeners();
        //加载科目列表
        loadSubjects();
        //请求科目列表
        requestSubjects();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(">>>>>>>>>>>>>>> cancel reload data");
    }

    private void initViews() {
        //科目弹窗的锚点
        anchorView = findView(R.id.action_sheet_select_location);
        //导航栏
        indicatorLayout = (LinearLayout) this
                .findView(R.id.ll_my_faq_indicator);
        //箭头
        selectIcon = (ImageView) this
                .findView(R.id.iv_my_faq_select);
        //导航
        indicatorView = (ScrollIndicatorView) this
                .findView(R.id.siv_my_faq_indicator);
        //ViewPager
        viewPager = (MViewPager) this.findView(R.id.vp_my_faq);
        //提示
        warningText = (TextView) this.findView(R.id.tv_my_faq_wraning);
        AppStatus.expandTouchArea(selectIcon, 100, 100, 100, 100);
    }

    private void initListeners() {
        //小箭头
        selectIcon.setOnClickListener(this);
    }

    /**
     * 从数据库学生科目表获得学生拥有科目，加入到subjects List中
     */
    private void loadSubjects() {
        // When not logged in, no tabs are built; the loading view is hidden and the indicator bar
        // is hidden at the end of the method.
        if (UserSession.isLogin()) {
            List<CourseSubject> list = CourseSubjectDao
                    .getCourseSubjects(UserSession.getUid());
            CourseSubject subject = new CourseSubject();
            subject.setEduSubjectName("全部");
            subject.setBoardID("");
            subject.setCourseEduID("");
            subject.setEduSubjectID("");
            // A fresh list is used rather than clearing the old one, so a list already held by an
            // adapter is not changed underneath it.
            subjects = new ArrayList<>();
            subjects.add(subject);
            if (list != null) {
                subjects.addAll(list);
                // Only sets the flag to true; a later single-subject result does not reset it
                // here.
                if (list.size() > 1) {
                    UserSession.setHasMultipleSubjects(true);
                }
            }
            hideLoadingView();
            //如果多科目，默认选第一个，
            List<CourseSubject> subjectsLocal = subjects;
            if (subjectsLocal == null || subjectsLocal.isEmpty()) {
                ToastUtil.showToast(context, "您还没有提问过，点击提问吧", Toast.LENGTH_SHORT);
            } else {
                showIndicator();
                // The first successful load wires up the indicator and pager, and later loads only
                // hand the new list to the existing adapter; wiring twice would add duplicate
                // listeners.
                if (pagerAdapter == null) {
                    //初始化导航与ViewPager的联动
                    indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources()
                            .getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));
                    indicatorController = new IndicatorViewPager(
                            indicatorView, viewPager);

                    //左右滑动换科目
                    viewPager.setCanScroll(true);
                    //将文字在屏幕均分
                    indicatorView.setSplitAuto(true);

                    // Keeps up to three pages on each side of the current one alive, so switching
                    // between nearby subjects does not recreate their fragments.
                    viewPager.setOffscreenPageLimit(3);
                    // responseCallback is a field initializer, so it is already set when this
                    // adapter is created during onInitView.
                    pagerAdapter = new FaqPagerAdapter(getChildFragmentManager(), responseCallback, subjects, context);
                    indicatorController.setAdapter(pagerAdapter);

                    // On the first load selectedIndex is 0, so the current subject ID starts as
                    // the "全部" entry's empty ID.
                    UserSession.setCurrentEduSubjectId(subjects.get(selectedIndex).getEduSubjectID());

                    // Swiping updates selectedIndex and the current subject ID in UserSession.
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            selectedIndex = i;
                            UserSession.setCurrentEduSubjectId(subjects.get(i).getEduSubjectID());
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                    indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {

                        @Override
                        public void onItemSelected(View selectItemView, int select, int preSelect) {
                            selectedIndex = select;
                            // Moving the pager also triggers onPageSelected, which writes the same
                            // index and subject ID again.
                            indicatorController.setCurrentItem(selectedIndex, true);
                            UserSession.setCurrentEduSubjectId(subjects.get(select).getEduSubjectID());
                        }
                    });
                    // Both successful branches return so that the final setIndicatorHidden(true)
                    // only runs when not logged in or when the list is empty.
                    return;
                } else {
                    //如果subjects内容更新啦的话，那pagerAdapter也要对应更新
                    pagerAdapter.setSubjects(subjects);
                    pagerAdapter.notifyDataChanged();
                    return;
                }
            }
        } else {
            hideLoadingView();
        }
        setIndicatorHidden(true);
    }

    /**
     * 请求服务器保存服务器学生答疑科目表
     */
    private void requestSubjects() {
        // With no network, only a toast is shown; any tabs already built from local data stay in
        // place.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("请连接网络");
            return;
        }
        if (!UserSession.isLogin()) {
            setIndicatorHidden(true);
            return;
        }
        CourseSubjectRequest request = new CourseSubjectRequest(CourseUrlType.SUBJECT_LIST, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A missing or failed result hides the tab bar, even if local tabs were showing.
                if (result == null || !result.getSuccess()) {
                    setIndicatorHidden(true);
                } else {
                    if (result.getData() == null && (subjects == null || subjects.isEmpty())) {
                        // These particular lastErrorCode values get the re-login message, and any
                        // other code gets the generic retry message; both hide the tab bar.
                        if ("-9".equals(CourseSubjectParser.lastErrorCode) || "-3".equals(CourseSubjectParser.lastErrorCode) || "0".equals(CourseSubjectParser.lastErrorCode) || "-1".equals(CourseSubjectParser.lastErrorCode)) {
                            setIndicatorHidden(true);
                            showToast("登录信息失效,请重新登录");
                        } else {
                            setIndicatorHidden(true);
                            showToast("数据加载失败,请稍后重试");
                        }
                    } else {
                        //刷新科目列表
                        loadSubjects();
                    }
                }

            }
        });
        request.start();
    }

    /**
     * 显示导航
     */
    private void showIndicator() {
        indicatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出科目选择列表
     */
    private void showSubjectPopup() {
        List<CourseSubject> subjectsLocal = subjects;
        if (subjectsLocal != null && !subjectsLocal.isEmpty()) {
            // The popup views are built once; after that the same button toggles the popup,
            // closing it if it is open and otherwise reopening it with a new adapter for the
            // current list and selection.
            if (popupWindow == null) {
                popupView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.indicator_title_dialog, null);

                popupRootLayout = (RelativeLayout) popupView
                        .findViewById(R.id.root_layout);
                popupRootLayout.setFocusable(true);
                popupRootLayout.setFocusableInTouchMode(true);
                popupListView = (ListView) popupView
                        .findViewById(R.id.gv_title_container);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    popupListView
                            .setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                popupAdapter = new FaqSubjectListAdapter(
                        subjects, context, selectedIndex);
                popupListView.setAdapter(popupAdapter);
                popupListView.setOnItemClickListener(this);

                // A focusable popup receives key events, which lets the key listener below see the
                // back key.
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                popupWindow.setOutsideTouchable(true);
                popupView.setBackgroundColor(0xA0B2B2B2);

                // Tapping the dimmed area outside the list closes the popup.
                popupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dismissPopup();
                    }
                });
                popupRootLayout.setOnKeyListener(
                        new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v,
                                                 int keyCode, KeyEvent event) {
                                if (popupWindow != null
                                        && popupWindow.isShowing() && keyCode == KeyEvent.KEYCODE_BACK &&
                                        event.getAction() == KeyEvent.ACTION_DOWN) {
                                    dismissPopup();
                                }
                                // Returning false leaves the back event unconsumed after the popup
                                // is dismissed.
                                return false;
                            }
                        });
            } else {
                if (popupWindow.isShowing()) {
                    dismissPopup();
                    return;
                }
                // A new adapter is created so that the popup reflects a subjects list replaced
                // since the last time it was shown.
                popupAdapter = new FaqSubjectListAdapter(
                        subjects, context, selectedIndex);
                popupListView.setAdapter(popupAdapter);
                popupAdapter.setSelectedIndex(selectedIndex);
                popupAdapter.notifyDataSetChanged();
            }
            popupWindow.showAsDropDown(anchorView);
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_my_faq_select) {
            showSubjectPopup();

        }
    }

    /**
     * Only reached from popup callbacks and the toggle in showSubjectPopup, all of which run after
     * popupWindow has been created.
     */
    private void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * 点击科目列表项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ViewClickTracker.onItemClick(this, parent, view, position, id);
        dismissPopup();
        List<CourseSubject> subjectsLocal = subjects;
        // Guards against a stale position if the subject list was replaced while the popup was
        // open. The resulting page change updates UserSession's current subject ID.
        if (subjectsLocal != null && position < subjectsLocal.size()) {
            selectedIndex = position;
            if (indicatorController != null) {
                // indicatorController is null if tabs were never built, in which case only
                // selectedIndex changes.
                indicatorController.setCurrentItem(selectedIndex, true);
            }
        }

    }

    /**
     * 回调 点击答疑那一项，跳转到答疑info页面
     */
    private FaqDetailFragment.DetailListener responseCallback = new FaqDetailFragment.DetailListener() {
        @Override
        public void onJumpDetail(String jsonString) {
            LogUtil.debug(">>>>>>>>>>>> jsonString=" + jsonString);
            // Empty strings are ignored, and a parse failure is caught and printed, so bad JSON
            // opens no detail screen.
            if (StringUtil2.isNotEmpty(jsonString)) {
                try {
                    FaqQuestionDetailsResponse response = GsonUtils
                            .fromJson2(jsonString, FaqQuestionDetailsResponse.class);
                    openQuestionDetail(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 打开答疑详情界面
     */
    private void openQuestionDetail(FaqQuestionDetailsResponse response) {
        // Copies the parsed question's fields into extras; questionFlag is sent under both
        // "questionFlag" and "faq_category_type".
        Intent intent = new Intent(getActivity(), FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", response.getBoardID());
        intent.putExtra("boardName", response.getBoardName());
        intent.putExtra("categoryID", response.getCategoryID());
        intent.putExtra("majorID", response.getMajorID());
        intent.putExtra("title", response.getTitle());
        intent.putExtra("questionID", response.getQuestionID());
        intent.putExtra("source", response.getSource());
        intent.putExtra("questionFlag", response.getQuestionFlag());
        intent.putExtra("faq_category_type", response.getQuestionFlag());
        intent.putExtra("topicID", response.getTopicID());
        intent.putExtra("faqID", response.getFaqID());
        intent.putExtra("isEsse", false);
        // Request code 1; onActivityResult only logs, so returning from the detail screen does not
        // reload the list.
        startActivityForResult(intent, 1);
    }

    /**
     * 设置指示器，是否隐藏
     */
    private void setIndicatorHidden(boolean hidden) {
        if (hidden) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            showIndicator();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paid users never see the notice; for others it is shown at once and its text is set when
        // the free-count load succeeds.
        if (UserSession.isPaidUser()) {
            warningText.setVisibility(View.GONE);
        } else {
            warningText.setVisibility(View.VISIBLE);

            FaqFreeCountLoader.loadFreeCount(new ResultCallback<Integer>() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(Integer data) {
                    // The count shown is read from AppPreferences for the current user, not taken
                    // from the callback's data argument; a value of 0 or less shows the used-up
                    // message.
                    int freeCount = AppPreferences.getInstance2().getFreeCount(UserSession.getUid());
                    if (freeCount > 0) {
                        warningText.setText("您还可以体验" + freeCount + "次免费答疑");
                    } else {
                        warningText.setText("您的免费答疑次数已用完，购买课程之后可继续提问");
                    }
                }
            });
        }
    }
}
