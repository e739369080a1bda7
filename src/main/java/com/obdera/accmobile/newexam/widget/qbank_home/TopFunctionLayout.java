/*
 * Shows a paged strip of practice functions for one subject item. getNetData saves its arguments
 * and shows a loading view, then either requests the function list over the network or, when
 * offline, reads the copy saved through NewExamDao. A network success first replaces the saved
 * rows for that subject, user and item; both paths then reach showView, which splits the list into
 * one or two fragment pages in a ViewPager with two indicator images. Empty results, a code other
 * than 1 and a destroyed activity hide the whole block, while a failed request keeps it visible
 * with a retry text that repeats the last getNetData call.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.newexam.adapter.FragmentsPagerAdapter;
import com.obdera.accmobile.newexam.base.TopOneFragment;
import com.obdera.accmobile.newexam.base.TopTwoFragment;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S is the item type the request delivers; the callback casts its first item to CapacityBean, so
 * at runtime the items must be CapacityBean.
 */
public class TopFunctionLayout<S> extends LinearLayout {
    private Context context;
    private RelativeLayout rootView;
    private ViewPager viewPager;
    private TextView tvError;
    /**
     * Supplies the loading view that initView adds to rootView; showLoading at the start of
     * getNetData is matched by hideLoading on each outcome path here.
     */
    private StateViewHolder loadingAndErrorUtil;
    /**
     * Row holding the two indicator images; it is visible only when showView builds two pages.
     */
    private LinearLayout frame;
    private ImageView ydIvOne;
    private ImageView ydIvTwo;
    /**
     * Each successful showView starts a new list, so pages from earlier calls are not kept.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Indicator images in page order, ydIvOne for page 0 and ydIvTwo for page 1; onPageSelected
     * and showView index this list by page position.
     */
    private ArrayList<ImageView> imageViews;
    private QuestionRequestFactory<S> builder;
    /**
     * These four fields hold the arguments of the latest getNetData call, so the retry click and
     * the shared request callback can reuse them.
     */
    private QBCourseDeatailBean.CategoryListBean category;
    private String eduSubjectName;
    private String displayItem;
    private FragmentManager manager;

    public TopFunctionLayout(Context context) {
        super(context);
        initView(context);
    }


    public TopFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public TopFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view and wires the pager,
     * indicators, loading view and retry click before any data arrives.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.topfuncation_do_question_fragment_layout, this, true);
        loadingAndErrorUtil = new StateViewHolder(context);
        rootView = (RelativeLayout) findViewById(R.id.top_funcation_rootView);
        tvError = (TextView) findViewById(R.id.tv_error_retry);
        viewPager = (ViewPager) findViewById(R.id.Top_do_question_ViewPager);
        // With at most two pages, a limit of 2 keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        frame = (LinearLayout) findViewById(R.id.yd_LinearLayout);
        ydIvOne = (ImageView) findViewById(R.id.yd_iv_one);
        ydIvTwo = (ImageView) findViewById(R.id.yd_iv_two);
        frame.setOrientation(LinearLayout.HORIZONTAL);
        imageViews = new ArrayList<>();
        imageViews.add(ydIvOne);
        imageViews.add(ydIvTwo);
        // The loading view spans the full width at the fixed column_color_select_height while a
        // request runs.
        int height = context.getResources().getDimensionPixelSize(R.dimen.column_color_select_height);
        rootView.addView(loadingAndErrorUtil.getLoadingView().get_view(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The size check skips positions that have no indicator; otherwise every image is
                // deselected and only the one at the page position is selected, e.g. page 1
                // selects ydIvTwo.
                if (imageViews != null && imageViews.size() > position) {
                    for (int i = 0; i < imageViews.size(); i++) {
                        imageViews.get(i).setSelected(false);
                    }
                    imageViews.get(position).setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (tvError != null) {
            tvError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Repeats getNetData with the saved arguments, so the network-or-cache choice
                    // is made again.
                    getNetData(manager, category, eduSubjectName, displayItem);
                }
            });
        }
    }


    /**
     * Hides the root with GONE so the block takes no space; used for every empty, missing or non-1
     * code result.
     */
    private void noDataHideView() {
        rootView.setVisibility(GONE);
        tvError.setVisibility(GONE);
        loadingAndErrorUtil.hideLoading();
    }

    /**
     * The factory and its callback are built only once. The callback reads the manager and
     * category saved by the latest getNetData call, so later calls only change the request params.
     */
    private void requestNetData(final FragmentManager manager, final QBCourseDeatailBean.CategoryListBean category) {
        if (builder == null) {
            builder = new QuestionRequestFactory<>(RequestType.GET_FUNCTION_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // A success still needs a non-empty list whose first CapacityBean has code 1
                    // and a non-empty function list; each failed check hides the block.
                    if (result.getSuccess()) {
                        List<S> data = result.getData();
                        if (data == null || data.size() == 0) {
                            noDataHideView();
                            return;
                        }
                        CapacityBean capacityBean = (CapacityBean) data.get(0);
                        if (capacityBean == null) {
                            noDataHideView();
                            return;
                        }
                        if (capacityBean.getCode() != 1) {
                            noDataHideView();
                            return;
                        }
                        List<CapacityBean.FunctionListBean> functionList = capacityBean.getFunctionList();
                        if (functionList == null || functionList.size() == 0) {
                            noDataHideView();
                            return;
                        }
                        //删除之前的做题功能
                        NewExamDao.deleteFunctionExe(String.valueOf(TopFunctionLayout.this.category.getEduSubjectID()), UserSession.getUserId(), String.valueOf(TopFunctionLayout.this.category.getItemID()));
                        // Rows are saved under the item ID only after the old rows are removed,
                        // leaving initCache a copy to read when offline.
                        for (int i = 0; i < functionList.size(); i++) {
                            NewExamDao.saveFunctionExe(String.valueOf(TopFunctionLayout.this.category.getItemID()), functionList.get(i));
                        }
                        // The manager field is read rather than a parameter because this callback
                        // is built once and serves every later request.
                        showView(functionList, TopFunctionLayout.this.manager);
                    } else {
                        // A failed request keeps the block visible but hides the indicators and
                        // shows the retry text.
                        rootView.setVisibility(VISIBLE);
                        frame.setVisibility(GONE);
                        tvError.setVisibility(VISIBLE);
                        loadingAndErrorUtil.hideLoading();
                    }

                }
            });
        }
        // Clearing drops the previous call's params before the current subject and item IDs are
        // added; the same request object is started each time.
        builder.getRequest().getMap().clear();
        builder.getRequest().addParam("eduSubjectID", String.valueOf(category.getEduSubjectID()));
        builder.getRequest().addParam("itemID", String.valueOf(category.getItemID()));
        builder.start();
    }

    /**
     * Fields are stored first because the retry click and the request callback read them;
     * connectivity then chooses between a fresh request and the saved copy.
     */
    public void getNetData(FragmentManager manager, QBCourseDeatailBean.CategoryListBean category, String eduSubjectName, String displayItem) {
        this.eduSubjectName = eduSubjectName;
        this.displayItem = displayItem;
        this.manager = manager;
        this.category = category;
        loadingAndErrorUtil.showLoading();
        if (NetworkUtil.isNetworkConnected(context)) {
            requestNetData(manager, category);
        } else {
            initCache(category, manager);
        }
    }

    private void initCache(QBCourseDeatailBean.CategoryListBean category, FragmentManager manager) {
        // Without a login the cache is queried with uid "-1".
        String uid = "-1";
        if (UserSession.isLogin()) {
            uid = UserSession.getUserId();
        }
        // Only the first cached CapacityBean is used, with the same code-1 check as the network
        // path; its function list then goes to showView, which hides the block if it is null or
        // empty.
        List<CapacityBean> capacityBeanList = NewExamDao.queryFunctionExe(String.valueOf(category.getEduSubjectID()), String.valueOf(category.getItemID()), uid);
        if (capacityBeanList != null && capacityBeanList.size() != 0) {
            CapacityBean capacityBean = capacityBeanList.get(0);
            if (capacityBean == null) {
                noDataHideView();
                return;
            }
            if (capacityBean.getCode() != 1) {
                noDataHideView();
                return;
            }
            showView(capacityBean.getFunctionList(), manager);
        } else {
            noDataHideView();
        }

    }

    public void showView(List<CapacityBean.FunctionListBean> functionList, FragmentManager manager) {
        // A destroyed activity hides the block instead of attaching fragments through the manager.
        if (EbookUtils.isActivityDestroyed(context)) {
            noDataHideView();
        } else if (functionList == null || functionList.size() == 0) {
            noDataHideView();
        } else {
            fragmentList = new ArrayList<>();
            ArrayList<CapacityBean.FunctionListBean> list = new ArrayList<>();
            ArrayList<CapacityBean.FunctionListBean> list1 = new ArrayList<>();
            // Mode "2" uses a 180dp pager with ten functions per page; any other value, null
            // included, uses 100dp with five. Up to one page's worth gives a single page and no
            // indicators; beyond that the first page takes the page size and the second the rest,
            // e.g. 13 functions in mode "2" give pages of 10 and 3.
            if (TextUtils.equals(displayItem, "2")) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = AppStatus.dp2px(180);
                viewPager.setLayoutParams(layoutParams);
                if (functionList.size() <= 10) {
                    // The cast requires the caller's list to be an ArrayList.
                    fragmentList.add(TopOneFragment.newInstance((ArrayList<CapacityBean.FunctionListBean>) functionList, eduSubjectName));
                    frame.setVisibility(GONE);
                } else {
                    for (int i = 0; i < functionList.size(); i++) {
                        if (i < 10) {
                            list.add(functionList.get(i));
                        } else {
                            list1.add(functionList.get(i));
                        }
                    }
                    fragmentList.add(TopOneFragment.newInstance(list, eduSubjectName));
                    fragmentList.add(TopTwoFragment.newInstance(list1, eduSubjectName));
                    frame.setVisibility(VISIBLE);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = AppStatus.dp2px(100);
                viewPager.setLayoutParams(layoutParams);
                if (functionList.size() <= 5) {
                    frame.setVisibility(GONE);
                    fragmentList.add(TopOneFragment.newInstance((ArrayList<CapacityBean.FunctionListBean>) functionList, eduSubjectName));
                } else {
                    // E.g. 7 functions split into pages of 5 and 2.
                    ArrayList<CapacityBean.FunctionListBean> array0 = new ArrayList<>();
                    ArrayList<CapacityBean.FunctionListBean> array1 = new ArrayList<>();
                    for (int i = 0; i < functionList.size(); i++) {
                        if (i < 5) {
                            array0.add(functionList.get(i));
                        } else {
                            array1.add(functionList.get(i));
                        }
                    }
                    fragmentList.add(TopOneFragment.newInstance(array0, eduSubjectName));
                    fragmentList.add(TopTwoFragment.newInstance(array1, eduSubjectName));
                    frame.setVisibility(VISIBLE);
                }
            }

            // A new adapter over the new fragment list replaces the pages from any earlier call.
            FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(manager, fragmentList);
            viewPager.setAdapter(adapter);

            // There are at most two pages, so the pager's current item always indexes one of the
            // two images.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setSelected(false);
            }
            imageViews.get(viewPager.getCurrentItem()).setSelected(true);
            rootView.setVisibility(VISIBLE);
            tvError.setVisibility(GONE);
            loadingAndErrorUtil.hideLoading();
        }
    }
}
