/*
 * Loads the subjects of one course, builds one BookCityClassifyFragment per subject inside a
 * ViewPager linked to a TabLayout, and offers a filter popup with three columns: format, kind and
 * state. The selected index of each column is held in a field and also saved per subject ID in its
 * own SharedPreferences file, so reopening the popup on the same tab restores it until onDestroy
 * clears the files. The confirm button turns the three indices into type IDs and asks the fragment
 * of the current page to reload. findViews binds the views and then requests the subjects. The
 * filter button indexes mSubjectList by the selected tab, so it depends on that request having
 * already filled the list.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.PopupTypeAdapter;
import com.obdera.accmobile.ebook.adapter2.ClassifyPagerAdapter;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.ebook.details.BookCityClassifyFragment;
import com.obdera.accmobile.ebook.entity.CityClassifyScreenBean;
import com.obdera.accmobile.ebook.entity.bookshelfbean.TutorShipClassifyBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.ClassifyRequestFactory;
import com.obdera.accmobile.ebook.net.request.ShelfRequestFactory;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 电子书分类 Activity
 */
public class BookCityClassifyActivity<S> extends BaseModelFragmentActivity implements View.OnClickListener {

    // 电子书科目分类数据集合
    private List<TutorShipClassifyBean.CourseEduSubjectListBean> mSubjectList;
    // ViewPager 切换Fragment
    private ArrayList<Fragment> mFragments;

    // 全站导航
    private EbookWidget mBarView;

    /**
     * Tab positions match indices in mSubjectList, so the selected tab position is used directly
     * as a subject index.
     */
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * A new popup is built on every call to showScreenPopup, and the confirm button dismisses it.
     */
    private PopupWindow mPopGrounp;

    // 传来的页面类型 和 ID
    private int position;
    /**
     * Passed to every subject fragment and sent with the subject request.
     */
    private int courseId;
    // 模块名称
    private String mModelName;

    // 分类筛选的文字显示
    private TextView textTv;

    /**
     * Holds a Direction ordinal. The filter button sets it to RIGHT, and the popup is animated and
     * shown only when it equals RIGHT.
     */
    private int screenGravity = Direction.LEFT.ordinal();
    /**
     * Index of the selected entry in getTypes() of screen data entries 0, 1 and 2 respectively;
     * confirm reads these.
     */
    private int formatIndex, kindIndex, stateIndex;
    /**
     * Set by reset so that the next tap in that column clears entry 0, which reset marked, instead
     * of the index stored when the popup opened.
     */
    private boolean formatPendingReset, kindPendingReset, statePendingReset;

    /**
     * Each file maps a subject ID string to the selected index of one column.
     */
    private SharedPreferences formatSharedPreferences, kindSharedPreferences, stateSharedPreferences;

    /**
     * Restores full window opacity, zeroes the three indices and re-enables the filter text view
     * that was disabled on click. Confirm reads the indices before calling dismiss, so the zeroing
     * comes after they are used.
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
            formatIndex = 0;
            kindIndex = 0;
            stateIndex = 0;
            textTv.setEnabled(true);
        }
    }

    /**
     * Only the ordinals are used, compared against screenGravity.
     */
    public enum Direction {
        /**
         * 方向左侧
         */
        LEFT,
        /**
         * 方向右侧
         */
        RIGHT,
        /**
         * 方向顶部
         */
        TOP,
        /**
         * 方向底部
         */
        BOTTOM
    }


    /**
     * The integer payload is ignored; any "updateCount" event refreshes the badge from the title
     * bar's selection count. The subscription lasts from onCreate to onDestroy.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int message) {
        if (mBarView != null) {
            ActivityNavigator.updateBadge(mBarView.getSelectNum());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Reads the saved selection for the current subject, builds a selection list and adapter for
     * each of the three columns, wires reset, confirm and item taps, then shows the popup and dims
     * the window. It expects the screen data to contain at least three entries.
     */
    private void showScreenPopup(CityClassifyScreenBean cityClassifyScreenBean) {
        final List<CityClassifyScreenBean.DataBean> mCityClassifyScreenDataList = cityClassifyScreenBean.getData();

        // 科目对应的 Tab 下标
        int tabPosition = tabLayout.getSelectedTabPosition();
        // 获取科目ID
        final int subjectID = mSubjectList.get(tabPosition).getEduSubjectID();
        // Default 0 selects the first entry when nothing is saved for this subject yet; for
        // subject 12 the key is "12".
        final int formatSpSubjectIndex = formatSharedPreferences.getInt(subjectID + "", 0);
        final int kindSpSubjectIndex = kindSharedPreferences.getInt(subjectID + "", 0);
        final int stateSpSubjectIndex = stateSharedPreferences.getInt(subjectID + "", 0);
        // Copying the saved values into the fields lets confirm apply the restored selection even
        // if the user taps nothing.
        formatIndex = formatSpSubjectIndex;
        kindIndex = kindSpSubjectIndex;
        stateIndex = stateSpSubjectIndex;

        View mCityScreenPopupView = getLayoutInflater().inflate(R.layout.screnn_pop, null);

        TextView mFileKind = (TextView) mCityScreenPopupView.findViewById(R.id.pop_tv_kind);
        TextView mFileFormat = (TextView) mCityScreenPopupView.findViewById(R.id.pop_tv_format);
        TextView mStartStatus = (TextView) mCityScreenPopupView.findViewById(R.id.pop_tv_state);
        RecyclerView mFileKindRecyclerView = (RecyclerView) mCityScreenPopupView.findViewById(R.id.pop_recyclerview_kind);
        RecyclerView mFileFormatRecyclerView = (RecyclerView) mCityScreenPopupView.findViewById(R.id.pop_recyclerview_format);
        RecyclerView mStartStatusRecyclerView = (RecyclerView) mCityScreenPopupView.findViewById(R.id.pop_recyclerview_state);
        TextView mSelectRest = (TextView) mCityScreenPopupView.findViewById(R.id.screen_pop_tv_reset);
        TextView mSelectOK = (TextView) mCityScreenPopupView.findViewById(R.id.screen_pop_tv_ok);

        // The kind column's visibility depends on BaseApplication.productType; when it is hidden,
        // its list and adapter are still built below and confirm still reads kindIndex.
        if (BaseApplication.productType.equals("")) {
            mFileKind.setVisibility(View.GONE);
            mFileKindRecyclerView.setVisibility(View.GONE);
        } else {
            mFileKind.setVisibility(View.VISIBLE);
            mFileKindRecyclerView.setVisibility(View.VISIBLE);
        }

        // Each list has one Boolean per type in its column, true only at the saved index.
        final ArrayList<Boolean> firstCheckStateArrayList = buildSelectionList(mCityClassifyScreenDataList, 0, formatSpSubjectIndex);
        final ArrayList<Boolean> secondCheckStateArrayList = buildSelectionList(mCityClassifyScreenDataList, 1, kindSpSubjectIndex);
        final ArrayList<Boolean> ThreeCheckStateArrayList = buildSelectionList(mCityClassifyScreenDataList, 2, stateSpSubjectIndex);

        PopupTypeAdapter mStartStatusPopupTypeAdapter = setupFilterColumn(mCityClassifyScreenDataList, mStartStatus, mStartStatusRecyclerView, 2, ThreeCheckStateArrayList);

        PopupTypeAdapter mFileKindPopupTypeAdapter = setupFilterColumn(mCityClassifyScreenDataList, mFileKind, mFileKindRecyclerView, 1, secondCheckStateArrayList);

        PopupTypeAdapter mFileFormatPopupTypeAdapter = setupFilterColumn(mCityClassifyScreenDataList, mFileFormat, mFileFormatRecyclerView, 0, firstCheckStateArrayList);

        // The reset handler receives the same list and adapter objects that the tap listeners
        // below change.
        bindResetButton(mSelectRest, firstCheckStateArrayList, secondCheckStateArrayList, ThreeCheckStateArrayList, mFileFormatPopupTypeAdapter, mFileKindPopupTypeAdapter, mStartStatusPopupTypeAdapter, subjectID);

        bindConfirmButton(mCityClassifyScreenDataList, mSelectOK);

        // Saves the tapped index at once and rebuilds the checked marks: after a reset it clears
        // entry 0; otherwise it clears the entry the adapter reports as current and, if different,
        // the saved one. For example, saved 2, tap 1: entries 2 and the reported one become false,
        // entry 1 becomes true.
        mFileFormatPopupTypeAdapter.setListener(new PopupTypeAdapter.OnPopupSelectListener() {
            @Override
            public void onItemSelected(TextView v, int position, int CurrentSelecetTextViewId) {

                formatIndex = position;
                formatSharedPreferences.edit().putInt(subjectID + "", formatIndex).commit();
                if (formatPendingReset) {
                    firstCheckStateArrayList.set(0, false);
                    formatPendingReset = false;
                } else {
                    if (position == formatSpSubjectIndex) {
                        firstCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                    } else {
                        firstCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                        firstCheckStateArrayList.set(formatSpSubjectIndex, false);

                    }

                }
                firstCheckStateArrayList.set(position, true);
                mFileFormatPopupTypeAdapter.notifyDataSetChanged();
            }
        });
        // Same handling as the format column, applied to the kind list, kindIndex and the kind
        // file.
        mFileKindPopupTypeAdapter.setListener(new PopupTypeAdapter.OnPopupSelectListener() {
            @Override
            public void onItemSelected(TextView v, int position, int CurrentSelecetTextViewId) {

                kindIndex = position;
                kindSharedPreferences.edit().putInt(subjectID + "", kindIndex).commit();

                if (kindPendingReset) {
                    secondCheckStateArrayList.set(0, false);
                    kindPendingReset = false;
                } else {
                    if (position == kindSpSubjectIndex) {
                        secondCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                    } else {
                        secondCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                        secondCheckStateArrayList.set(kindSpSubjectIndex, false);

                    }

                }
                secondCheckStateArrayList.set(position, true);
                mFileKindPopupTypeAdapter.notifyDataSetChanged();
            }
        });
        // Same handling as the format column, applied to the state list, stateIndex and the state
        // file.
        mStartStatusPopupTypeAdapter.setListener(new PopupTypeAdapter.OnPopupSelectListener() {
            @Override
            public void onItemSelected(TextView v, int position, int CurrentSelecetTextViewId) {

                stateIndex = position;
                stateSharedPreferences.edit().putInt(subjectID + "", stateIndex).commit();


                if (statePendingReset) {
                    ThreeCheckStateArrayList.set(0, false);
                    statePendingReset = false;
                } else {
                    if (position == stateSpSubjectIndex) {
                        ThreeCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                    } else {
                        ThreeCheckStateArrayList.set(CurrentSelecetTextViewId, false);
                        ThreeCheckStateArrayList.set(stateSpSubjectIndex, false);

                    }

                }
                ThreeCheckStateArrayList.set(position, true);
                mStartStatusPopupTypeAdapter.notifyDataSetChanged();
            }
        });
        // Focusable, as wide as its content and as tall as the window.
        mPopGrounp = new PopupWindow(mCityScreenPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if (Direction.RIGHT.ordinal() == screenGravity) {
            mPopGrounp.setAnimationStyle(R.style.AnimationRightFade);
        }
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        mPopGrounp.setBackgroundDrawable(cd);
        if (Direction.RIGHT.ordinal() == screenGravity) {
            // Shown on the right edge with a vertical offset of 500.
            mPopGrounp.showAtLocation(BookCityClassifyActivity.this.getLayoutInflater().inflate(
                    R.layout.activity_main, null), Gravity.RIGHT, 0, 500);
        }

        // Dims the activity behind the popup; DismissListener sets alpha back to 1.0.
        setWindowAlpha(0.5f);
        mPopGrounp.setOnDismissListener(new DismissListener());
        // 设置触摸外部可消失
        mPopGrounp.setTouchable(true);
        mPopGrounp.setOutsideTouchable(true);
        // Replaces the white background with an empty drawable; PopupWindow needs a non-null
        // background for outside touches to dismiss it on older platform versions.
        mPopGrounp.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

    }

    /**
     * Uses a three-column grid and takes the title from the screen data entry at the given
     * position. The adapter holds the given Boolean list itself, so changing the list and calling
     * notifyDataSetChanged updates the marks.
     */
    private PopupTypeAdapter setupFilterColumn(List<CityClassifyScreenBean.DataBean> mCityClassifyScreenDataList, TextView fileKind, RecyclerView fileFormatRecyclerView, int position, ArrayList<Boolean> secondCheckStateArrayList) {
        PopupTypeAdapter mFileKindPopupTypeAdapter;
        fileFormatRecyclerView.setLayoutManager(new DLGridLayoutManager(this, 3));
        fileKind.setText(mCityClassifyScreenDataList.get(position).getTitle());
        mFileKindPopupTypeAdapter = new PopupTypeAdapter(this, mCityClassifyScreenDataList.get(position).getTypes(), secondCheckStateArrayList);
        fileFormatRecyclerView.setAdapter(mFileKindPopupTypeAdapter);
        return mFileKindPopupTypeAdapter;
    }

    /**
     * With four types and index 2 this returns [false, false, true, false]. An index outside the
     * range leaves every entry false.
     */
    private ArrayList<Boolean> buildSelectionList(List<CityClassifyScreenBean.DataBean> mCityScreenPopupView, int position, int formatTextViewSelecetIndex) {
        ArrayList<Boolean> secondCheckStateArrayList = new ArrayList<Boolean>();
        for (int i = 0; i < mCityScreenPopupView.get(position).getTypes().size(); i++) {
            if (i == formatTextViewSelecetIndex) {
                secondCheckStateArrayList.add(true);
            } else {
                secondCheckStateArrayList.add(false);

            }
        }
        return secondCheckStateArrayList;
    }

    //请求子科目 的Tab 子集合
    private void loadSubjects() {
        // Shows the loading view only when online; offline it shows the not_net error with a
        // retry.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.showView();
            // 获取子科目列表的请求数据集
            ClassifyRequestFactory mClassifyRequestFactory = new ClassifyRequestFactory<>(EbookApiType.GETTUTORSHIPSUBJECT, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult result) {
                    // Only the first bean of the result is used.
                    ArrayList<TutorShipClassifyBean> classifyBeans = (ArrayList<TutorShipClassifyBean>) result.getData();
                    if (classifyBeans != null && classifyBeans.size() > 0) {
                        TutorShipClassifyBean classifyBean = classifyBeans.get(0);
                        mSubjectList = classifyBean.getCourseEduSubjectList();
                        mFragments = new ArrayList<>();
                        if (mSubjectList != null && mSubjectList.size() > 0) {
                            for (int i = 0; i < mSubjectList.size(); i++) {
                                // Fragment i belongs to subject i, keeping mFragments,
                                // mSubjectList and the tabs aligned.
                                mFragments.add(BookCityClassifyFragment.newInstance(courseId, mSubjectList.get(i).getEduSubjectID(), 0, mSubjectList.get(i).getEduSubjectName()));
                            }
                            // Tabs are set up only after all fragments exist, because the pager
                            // adapter takes mFragments.
                            setupTabs(mSubjectList);
                            loadingView.hideView();
                            errorView.hideView();
                        } else {
                            loadingView.hideView();
                            errorView.showView();
                            errorView.setRightTextRes(R.string.no_data);
                            errorView.setRightEnabled(true);
                            errorView.setLeftClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewClickTracker.onClick(v);
                                    loadSubjects();
                                }
                            });
                        }
                    } else {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setRightTextRes(R.string.no_data);
                        errorView.setRightEnabled(true);
                        errorView.setLeftClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                loadSubjects();
                            }
                        });
                    }


                }
            });
            // The parameter must be added before start().
            mClassifyRequestFactory.getRequest().addParam("", courseId + "");
            mClassifyRequestFactory.start();

        } else {
            EbookUtils.showShortToast(this, "");
            errorView.showView();
            errorView.setRightTextRes(R.string.not_net);
            errorView.setRightEnabled(true);
            errorView.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadSubjects();
                }
            });
        }
    }

    /**
     * Sets the offscreen limit to the subject count so that no page fragment is destroyed when the
     * user switches tabs.
     */
    private void setupTabs(final List<TutorShipClassifyBean.CourseEduSubjectListBean> subjects) {
        mViewPager.setOffscreenPageLimit(subjects.size());
        mViewPager.setAdapter(new ClassifyPagerAdapter(getSupportFragmentManager(), mFragments, subjects));
        // Tab titles come from the pager adapter. The listener added next reports the subject name
        // of each newly selected tab.
        tabLayout.setupWithViewPager(mViewPager);

        // 在导航栏变化时打点
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        if (subjects != null) {
                            reportNavClick(subjects.get(position).getEduSubjectName());
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
    }

    /**
     * Maps each column index to the ID of its type and passes the three IDs to the fragment of the
     * current page. For example, formatIndex 1 sends getTypes().get(1).getID() of entry 0. The IDs
     * are read before dismiss, because DismissListener zeroes the indices.
     */
    private void bindConfirmButton(final List<CityClassifyScreenBean.DataBean> mCityClassifyScreenDataList, TextView select_over) {
        select_over.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                String attribute = mCityClassifyScreenDataList.get(0).getTypes().get(formatIndex).getID();
                String attribute1 = mCityClassifyScreenDataList.get(1).getTypes().get(kindIndex).getID();
                String attribute2 = mCityClassifyScreenDataList.get(2).getTypes().get(stateIndex).getID();
                BookCityClassifyFragment bookCityClassifyFragment = (BookCityClassifyFragment) mFragments.get(mViewPager.getCurrentItem());
                bookCityClassifyFragment.loadScreenBooks(attribute, attribute1, attribute2);
                mPopGrounp.dismiss();

            }
        });
    }

    /**
     * Moves the checked mark of every column to entry 0, sets the pending flags, and zeroes and
     * saves the indices for this subject. The popup stays open.
     */
    private void bindResetButton(TextView mSelectRest, final ArrayList<Boolean> firstCheckStateArrayList, final ArrayList<Boolean> secondCheckStateArrayList, final ArrayList<Boolean> ThreeCheckStateArrayList,
                                 final PopupTypeAdapter FileFormatPopupTypeAdapter, final PopupTypeAdapter FileKindPopupTypeAdapter, final PopupTypeAdapter mStartStatusPopupTypeAdapter, final int subjectID) {
        mSelectRest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                firstCheckStateArrayList.set(formatIndex, false);
                firstCheckStateArrayList.set(0, true);
                FileFormatPopupTypeAdapter.notifyDataSetChanged();

                secondCheckStateArrayList.set(kindIndex, false);
                secondCheckStateArrayList.set(0, true);
                FileKindPopupTypeAdapter.notifyDataSetChanged();

                ThreeCheckStateArrayList.set(stateIndex, false);
                ThreeCheckStateArrayList.set(0, true);
                mStartStatusPopupTypeAdapter.notifyDataSetChanged();

                // Tells each tap listener that entry 0, not the saved index, is the mark to clear
                // next.
                formatPendingReset = true;
                kindPendingReset = true;
                statePendingReset = true;

                formatIndex = 0;
                kindIndex = 0;
                stateIndex = 0;
                formatSharedPreferences.edit().putInt(subjectID + "", formatIndex).commit();
                kindSharedPreferences.edit().putInt(subjectID + "", kindIndex).commit();
                stateSharedPreferences.edit().putInt(subjectID + "", stateIndex).commit();

            }
        });
    }

    /**
     * Takes 0.5 to dim the window while the popup is open and 1.0 to restore it.
     */
    public void setWindowAlpha(float level) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = level;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        formatSharedPreferences = this.getSharedPreferences("format", MODE_PRIVATE);
        kindSharedPreferences = this.getSharedPreferences("kind", MODE_PRIVATE);
        stateSharedPreferences = this.getSharedPreferences("state", MODE_PRIVATE);
    }

    @Override
    public TitleBarView createTitleBar() {
        // initScreenViews casts titleBar back to EbookWidget, so this is the type it expects.
        return new EbookWidget<>(this);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        initScreenViews();

        // Runs after the views are bound, because the success callback uses mViewPager and
        // tabLayout.
        loadSubjects();

    }

    @Override
    protected void initListeners() {
        mBarView.getLeftImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Reports the back click with the module name before closing.
                ZhuGeTracker.trackBackClick(mModelName);
                finish();
            }
        });
        mBarView.getCartImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Opens the cart only for a logged-in user; otherwise it starts login.
                if (UserSession.isLogin()) {
                    EbookUtils.openShoppingCart(BookCityClassifyActivity.this);
                } else {
                    EbookUtils.launchLogin(BookCityClassifyActivity.this);
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        Intent intent = getIntent();
        courseId = intent.getIntExtra("", 0);
        // Used as the title bar text and in the analytics page map.
        mModelName = intent.getStringExtra("courseEduName");
        position = intent.getIntExtra("position", 0);
        setContentView(R.layout.activity_book_city_classify);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // Disabled until DismissListener re-enables it, so repeated taps do not start more
            // requests.
            case R.id.book_city_classify_screen_tv:
                textTv.setEnabled(false);
                screenGravity = Direction.RIGHT.ordinal();
                // 科目对应的 Tab 下标
                int tabPosition = tabLayout.getSelectedTabPosition();
                // 获取课程ID
                final int eduID = mSubjectList.get(tabPosition).getCourseEduID();
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ShelfRequestFactory mRequestFactory = new ShelfRequestFactory<>(EbookApiType
                            .GETCITYCLASSIFYSCREEN, new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult result) {
                            ArrayList<CityClassifyScreenBean> cityClassifyScreenBeans = (ArrayList<CityClassifyScreenBean>) result.getData();
                            // The popup opens only when the first result bean is present.
                            if (cityClassifyScreenBeans != null && cityClassifyScreenBeans.size() > 0) {
                                final CityClassifyScreenBean cityClassifyScreenBean = cityClassifyScreenBeans.get(0);
                                if (cityClassifyScreenBean != null) {
                                    showScreenPopup(cityClassifyScreenBean);
                                }
                            }
                        }
                    });
                    mRequestFactory.getRequest().addParam("", String.valueOf(eduID));
                    mRequestFactory.start();
                } else {
                    // Offline, a retry from the error view reloads the subjects, not the screen
                    // data.
                    EbookUtils.showShortToast(this, "");
                    errorView.showView();
                    errorView.setRightTextRes(R.string.not_net);
                    errorView.setRightEnabled(true);
                    errorView.setLeftClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            loadSubjects();
                        }
                    });
                }
                break;
        }
    }


    private void initScreenViews() {
        // Cast to EbookWidget, the type createTitleBar returns.
        mBarView = (EbookWidget) titleBar;
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        textTv = (TextView) findViewById(R.id.book_city_classify_screen_tv);
        mViewPager = (ViewPager) findViewById(R.id.book_city_classify_viewPager);
        mBarView.setTitle(mModelName);
        textTv.setOnClickListener(this);
    }


    /**
     * Builds the page map from the module name and the session's course ID and name, then adds the
     * tab label and sends the event.
     */
    private void reportNavClick(String label) {
        Map<String, String> map = ZhuGeTracker.buildPageMap("", mModelName, "", "", SessionPrefs.getInstance().getCourseEduId(),
                SessionPrefs.getInstance().getCourseEduName());
        map.put("", label);
        ZhuGeTracker.trackEventWithMap("APP-\u70b9\u51fb-\u529f\u80fd\u5bfc\u822a\u6309\u94ae", map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the badge current after returning from other screens, such as the cart.
        if (mBarView != null) {
            ActivityNavigator.updateBadge(mBarView.getSelectNum());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing all three files keeps saved filter selections only for the lifetime of this
        // activity.
        formatSharedPreferences.edit().clear().commit();
        kindSharedPreferences.edit().clear().commit();
        stateSharedPreferences.edit().clear().commit();
        EventBus.getDefault().unregister(this);

    }


}
