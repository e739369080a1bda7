/*
 * Shows exam subjects as swipeable pages with a scrolling tab strip, plus a full-screen dropdown
 * list for jumping to a subject. The intent's "type" extra chooses where the subjects come from.
 * Type 3 fetches them over the network, and any other type reads the subjects cached for the last
 * home major. Both paths end in setupViewPager. selectedIndex is the shared current page: the tab
 * strip listener and the list's item click both write it, and the list re-reads it each time the
 * popup reopens. The popup and its list adapter are built on first open and reused after that.
 */
package com.obdera.accmobile.home.activities;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.adapter.SubjectTitleAdapter;
import com.obdera.accmobile.course.cache.SubjectUserDao;
import com.obdera.accmobile.course.request.CourseSubjectRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.home.adapter.CourseSubjectPagerAdapter;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener itself so that picks in the popup's subject list reach
 * onItemClick.
 */
public class HomeExamActivity<S> extends BaseModelFragmentActivity implements AdapterView.OnItemClickListener {

    /* 点击外围显示或隐藏 popupWindows */
    private PopupWindow popupWindow;
    /**
     * Inflated popup content; it fills the whole window, and its own click handler closes the
     * popup.
     */
    private View popupView;
    /**
     * Focusable root inside popupView that receives the back-key events.
     */
    private RelativeLayout popupRoot;

    /**
     * Stays null until the first setupViewPager call with data; that call uses it to choose
     * between a first build and a data refresh.
     */
    private CourseSubjectPagerAdapter adapter;
    private ScrollIndicatorView indicator;
    private SViewPager viewPager;
    private ImageView editCateButton;
    private IndicatorViewPager indicatorHelper;
    private LinearLayout indicatorContainer;
    private ListView titleListView;
    private SubjectTitleAdapter titleAdapter;

    private String majorId;
    /**
     * Replaced wholesale by each load and handed to both the pager adapter and the title adapter.
     */
    List<CourseSubject> subjects = new ArrayList<CourseSubject>();
    /**
     * Decides the load path, the title and the adapter's page behaviour; defaults to 0 when the
     * extra is missing.
     */
    private int type;
    /* 显示的pager的下标 */
    private int selectedIndex = 0;

    private View popStart;// 弹窗的位置指示器

    @Override
    protected void initViews() {
        // A missing extra gives 0, which selects the cached-major path and the first title case.
        type = getIntent().getIntExtra("type", 0);
        // Type 3 loads asynchronously, so the pager is built later, from the request callback.
        if (type == 3) {
            loadSubjects();
        } else {
            majorId = AppPreferences.getInstance2().getHomeLastMajorId();
            // With no stored major, subjects stays the initial empty list, and setupViewPager
            // shows the no-data view.
            if (majorId != null) {
                subjects = SubjectUserDao.loadSubjectsByMajor(majorId);
            }
            setupViewPager();
        }
        updateTitle(type);
    }

    /**
     * 更新标题内容
     *
     * @param type 0:试题中心，1:机考模拟，2:全真模拟，3:作业
     */
    private void updateTitle(int type) {
        // Values outside 0 to 3 match no case and leave the title text unchanged.
        switch (type) {
            case 0:
                titleBar.getTitle_text().setText("试题中心");
                break;
            case 1:
                titleBar.getTitle_text().setText("机考模拟");
                break;
            case 2:
                titleBar.getTitle_text().setText("全真模拟");

                break;
            case 3:
                titleBar.getTitle_text().setText("作业");

                break;
        }
    }

    /**
     * Empty; subject loading starts from initViews instead.
     */
    @Override
    protected void loadData() {


    }

    /**
     * 加载考试中心的科目
     */
    private void loadSubjects() {

        // SUBJECT_LIST selects the subject-list endpoint; the callback replaces subjects only on
        // success with non-null data.
        CourseUrlType formatType = CourseUrlType.SUBJECT_LIST;
        // start() sends the request, and the pager is built only inside this callback.
        new CourseSubjectRequest(formatType, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A failed or empty response keeps the empty list, so setupViewPager hides the
                // loading view and shows the no-data view.
                if (result != null && result.getSuccess() && result.getData() != null) {
                    subjects = result.getData();
                }
                setupViewPager();
            }
        }).start();

    }

    /**
     * 科目加载成功后切换viewpager
     */
    private void setupViewPager() {
        // Hides the loading view on every call, including the no-data case.
        loadingView.hideView();
        // Null or empty subjects show the no-data message with its right action disabled, and the
        // method returns before the adapter is touched.
        if (subjects == null || subjects.size() == 0) {
            errorView.showView();
            errorView.setLeftText("暂无数据");
            errorView.setRightEnabled(false);
            return;
        } else {
            errorView.hideView();
        }
        // The first call with data wires the indicator, helper and adapter; later calls only swap
        // in the new list.
        if (adapter == null) {
            indicator.setOnTransitionListener(
                    new OnTransitionTextListener().setColor(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));
            indicatorHelper = new IndicatorViewPager(indicator, viewPager);
            viewPager.setCanScroll(true);
            indicator.setSplitAuto(false);
            // The limit comes from the subject count at first build only; later refreshes through
            // setSubjects leave it unchanged.
            viewPager.setOffscreenPageLimit(subjects.size());
            adapter = new CourseSubjectPagerAdapter(getSupportFragmentManager(), subjects, this, type);
            // A new adapter starts at page 0, so the shared index is reset to match it.
            selectedIndex = 0;
            indicatorHelper.setAdapter(adapter);
            indicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, int selectItemPosition, int preSelectItemPosition) {
                    // Storing the tab position lets the popup highlight the same subject the next
                    // time it opens.
                    selectedIndex = selectItemPosition;
                    indicatorHelper.setCurrentItem(selectedIndex, true);
                }
            });

        } else {
            // Refresh path: the existing adapter gets the new list and redraws in place.
            adapter.setSubjects(subjects);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void findViews() {
        // Anchor that the popup is shown below.
        popStart = findViewById(R.id.pop_start);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_home_exam_indicator);
        editCateButton = (ImageView) findViewById(R.id.iv_edit_cate);
        indicator = (ScrollIndicatorView) findViewById(R.id.fi_exam_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_exam_viewPager);
        // Widens the small edit button's touch target by 100 on each side.
        AppStatus.expandTouchArea(editCateButton, 100, 100, 100, 100);
        // Tapping opens the subject popup, or closes it if it is already showing.
        editCateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showTitleDialog();
            }
        });

    }

    @Override
    protected void initListeners() {
        // The title bar's left button closes this screen.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_home_exam);
    }

    /**
     * 显示对话框，展示科目列表
     */
    private void showTitleDialog() {
        // With no subjects the edit button does nothing, so an empty popup is never built.
        if (subjects == null || subjects.isEmpty()) {
            return;
        }

        // The first open builds the popup and the list; later opens reuse them.
        if (popupWindow == null) {
            popupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            popupRoot = (RelativeLayout) popupView.findViewById(R.id.root_layout);
            // The root must be focusable in touch mode to receive the back-key events handled
            // below.
            popupRoot.setFocusable(true);
            popupRoot.setFocusableInTouchMode(true);
            titleListView = (ListView) popupView.findViewById(R.id.gv_title_container);
            // setOverScrollMode exists only from API 9, the level after FROYO, so older platforms
            // skip it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // android:overScrollMode="never"
                titleListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Seeded with the current subjects and selectedIndex so the open page is highlighted.
            titleAdapter = new SubjectTitleAdapter(subjects, context, selectedIndex);
            titleListView.setAdapter(titleAdapter);
            titleListView.setOnItemClickListener(this);
            // Full-screen and focusable (the last argument), so the popup takes key focus and taps
            // outside the list land on popupView.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置窗口外部可点击
            popupWindow.setOutsideTouchable(true);

            // 设置背景颜色
            popupView.setBackgroundColor(0xa0b2b2b2);
            // 点击窗口外部，关闭窗口
            popupView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismissPopup();
                }
            });
            // 按返回键时关闭弹窗
            popupRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Dismisses only on a back-key press while the popup is showing; returning
                    // false still lets the event pass on.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissPopup();
                        }
                    }
                    return false;
                }
            });

        } else {
            // A second tap on the edit button while the popup is open closes it without reshowing.
            if (popupWindow.isShowing()) {
                dismissPopup();
                return;
            } else {
                // Re-syncs the highlight, since tab taps may have changed selectedIndex while the
                // popup was closed.
                titleAdapter.setSelectedIndex(selectedIndex);
                titleAdapter.notifyDataSetChanged();
            }
        }

        // 设置窗口位置
        popupWindow.showAsDropDown(popStart);
    }

    /* 关闭弹窗 */
    private void dismissPopup() {
        // Every caller runs after showTitleDialog has built popupWindow.
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the click before it is handled.
        ViewClickTracker.onItemClick(this, parent, view, position, id);
        // Closes the popup first, then moves the pager only for a position inside the current
        // subjects list.
        dismissPopup();
        if (subjects != null && position < subjects.size()) {
            selectedIndex = position;
            // indicatorHelper is null until setupViewPager has built the pager.
            if (indicatorHelper != null) {
                indicatorHelper.setCurrentItem(selectedIndex, true);
            }
        }
    }
}
