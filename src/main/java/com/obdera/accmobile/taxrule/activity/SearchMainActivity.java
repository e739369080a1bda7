/*
 * Collects law-search criteria and starts the search. The keyword, region and promulgation dates
 * come back from child activities through onActivityResult under request codes 0, 23, 21 and 22.
 * The law category and issuing organization are picked in dialogs fed from the local database, or
 * from the network when the database holds one row or fewer. initData must run before findViews,
 * which shows area's name, and initContentView must read fromSource before findViews decides
 * whether to show the classification indicator. Selections use the id "-1" to mean all, and the
 * search button sends every criterion to SearchResultAct, with dates widened by toFullDate to a
 * first or last day.
 */
package com.obdera.accmobile.taxrule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.adapter.CategoryOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.OrgOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.TabPagerAdapter;
import com.obdera.accmobile.taxrule.database.AreaDao;
import com.obdera.accmobile.taxrule.database.CategoryDao;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.fragment.AreaListFragment;
import com.obdera.accmobile.taxrule.fragment.CategoryOptionDialog;
import com.obdera.accmobile.taxrule.fragment.ClassifyFragment;
import com.obdera.accmobile.taxrule.fragment.LawOrganizationDialog;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.callback.Callback2;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.accmobile.taxrule.task.TaxCategoryTask;
import com.obdera.accmobile.message.widget.ListViewForScrollView;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主页面
 */
public class SearchMainActivity extends BaseModelFragmentActivity implements
        OnClickListener {

    // 搜索日期选择类型
    /**
     * 日期选择录类型（11：颁布开始日期，12：颁布结束日期）
     */
    public static int dateSelectType = 0;

    public static TextView dateTextView = null;

    public static int pendingRequestCode = 0;

    public static int pendingFlag = 0;

    public static TextView pendingTextView = null;

    public static int pendingCounter;

    public static int pendingState;
    /**
     * 关键字
     */
    public static String keyWords;
    /**
     * 时间
     */
    String stopTime;

    /**
     * Created lazily by showCategoryDialog and reused on every later open.
     */
    CategoryOptionDialog categoryDialog;

    /**法律组织机关*/
    LawOrganizationDialog organizationDialog;

    /**
     * Read from the "from" int extra in initContentView, defaulting to 0; 0 gives the 财税法规 title
     * and shows the classification indicator, while any other value (TaxClumeActivity passes 1)
     * gives the search title.
     */
    private int fromSource;
    /**
     * 法律分类视图的父控件
     */
    private LinearLayout classifyRootView;
    /**
     * 法律分类指示器
     */
    private FixedIndicatorView classifyIndicator;

    /**
     * 指示器辅助类
     */
    private IndicatorViewPager indicatorHelper;

    /**
     * 指示器内容
     */
    private SViewPager taxViewPager;
    /**
     * 适配器
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * 分类数据
     */
    public ArrayList<CategoryEntity> categories = new ArrayList<CategoryEntity>();
    /**
     * 法律文件种类适配器
     */
    private CategoryOptionAdapter categoryAdapter;
    /**
     * 出版单位适配器
     */
    private OrgOptionAdapter organizationAdapter;
    /**
     * 法律分类
     */

    public CategoryEntity selectedCategory = new CategoryEntity();
    /**
     * 组织机关数据
     */
    public ArrayList<LawOrganizationEntity> organizations = new ArrayList<LawOrganizationEntity>();
    /**
     * 选择组织机关
     */
    public LawOrganizationEntity selectedOrganization = new LawOrganizationEntity();
    /**
     * 选中的区域对象
     */
    public AreaEntity area;
    /**
     * 法规适用区域
     */
    LinearLayout searchLocationLayout;
    /**
     * 区域
     */
    TextView locationText;
    /**
     * 搜索关键词
     */
    TextView keywordsText;
    /**
     * 高级搜索
     */
    RelativeLayout advancedSearchSwitch, advancedSearchSwitchBack;
    /**
     * 高级搜索区域
     */
    LinearLayout advancedSearchModule;
    /**
     * 点击“搜索”
     */
    TextView searchButton;
    /**
     * 搜索足迹
     */
    LinearLayout footprintLayout;
    /**
     * 清除搜索足迹
     */
    ImageView clearFootprintButton;
    /**
     * 搜索足迹列表
     */
    ListViewForScrollView footprintList;
    // 高级搜索
    /**
     * 法律文号
     */
    EditText referenceNumberEdit;
    /**
     * 法律种类
     */
    LinearLayout lawTypeLayout;
    /**
     * 种类
     */
    TextView lawTypeText;
    /**
     * 颁布单位
     */
    LinearLayout promulgationUnitLayout;
    /**
     * 单位
     */
    TextView promulgationUnitText;
    /**
     * 颁布日期——起始
     */
    LinearLayout startDateLayout;
    /**
     * 起始日期
     */
    TextView startTimeText;
    /**
     * 截至日期（同上）
     */
    LinearLayout stopDateLayout;
    /**
     * 截至时间
     */
    TextView stopTimeText;
    /**
     * 开始时间的字符串
     */
    String startTime = null;

    /**
     * 进入“搜索”界面
     *
     * @param context
     */
    public static void launch(Context context, int fromSource) {
        // A null context makes launch return without building an Intent.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchMainActivity.class);
        // The source value travels as the "from" int extra that initContentView reads back.
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // area is created here rather than at its declaration, so findViews and onActivityResult
        // both depend on initData having run first.
        area = new AreaEntity();
        // 设置默认区域
        if (StringUtil2.isNotEmpty(AppPreferences.getInstance2()
                .getAreaId())) {
            // The stored area id is kept as a string and parsed as an int; a non-numeric value
            // would throw NumberFormatException here.
            area.setAreaid(Integer.parseInt(AppPreferences.getInstance2()
                    .getAreaId()));
            area.setName(AppPreferences.getInstance2().getAreaName());
        } else {
            // With no stored area the default is id 0 named 全国; 0 is also the id onActivityResult
            // falls back to when the area result lacks areaId.
            area.setAreaid(0);
            area.setName("全国");
        }
        // 设置默认文件分类为“所有”
        selectedCategory.setId("-1");
        // The id "-1" marks the all-categories choice; the callback in showCategoryDialog maps it
        // to an empty label.
        selectedCategory.setName("所有");
        // 设置默认文件组织机关为“所有”
        selectedOrganization.setOrgName("所有");
        // The org id "-1" plays the same role for organizations and is turned into an empty label
        // by showOrganizationDialog's callback.
        selectedOrganization.setOrgID("-1");

        // Both adapters receive the same list objects that updateCategories and loadOrganizations
        // later refill in place, together with the default selections.
        categoryAdapter = new CategoryOptionAdapter(this, categories, selectedCategory);
        organizationAdapter = new OrgOptionAdapter(this, organizations, selectedOrganization);
    }


    @Override
    protected void loadData() {
    }

    @Override
    protected void findViews() {
        searchLocationLayout = (LinearLayout) findViewById(R.id.ll_search_location);
        locationText = (TextView) findViewById(R.id.tv_search_location_text);
        // Relies on area from initData; its name becomes the initial location label.
        locationText.setText(area.getName());
        keywordsText = (TextView) findViewById(R.id.tv_keywords);
        keywordsText.clearFocus();
        advancedSearchSwitch = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch);
        advancedSearchSwitchBack = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch1);
        advancedSearchModule = (LinearLayout) findViewById(R.id.ll_advanced_search_module);
        searchButton = (TextView) findViewById(R.id.tv_search_btn);
        footprintLayout = (LinearLayout) findViewById(R.id.ll_footprint);
        clearFootprintButton = (ImageView) findViewById(R.id.tv_clear_footprint_btn);
        footprintList = (ListViewForScrollView) findViewById(R.id.lv_footprint);
        // 高级搜索
        referenceNumberEdit = (EditText) findViewById(R.id.et_reference_number);
        lawTypeLayout = (LinearLayout) findViewById(R.id.ll_type_of_law);
        lawTypeText = (TextView) findViewById(R.id.tv_law_type);
        promulgationUnitLayout = (LinearLayout) findViewById(R.id.ll_promulgation_unit);
        promulgationUnitText = (TextView) findViewById(R.id.tv_promulgation_unit);
        startDateLayout = (LinearLayout) findViewById(R.id.ll_promulgation_start);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        stopDateLayout = (LinearLayout) findViewById(R.id.ll_promulgation_stop);
        stopTimeText = (TextView) findViewById(R.id.tv_stop_time);

        classifyRootView = (LinearLayout) findViewById(R.id.ll_classify_root_view);
        classifyIndicator = (FixedIndicatorView) findViewById(R.id.fiv_classify);

        // 文件分类指示器
        taxViewPager = (SViewPager) findViewById(R.id.vp_tax_main);
        // Scrolling on the pager is switched off, so page changes come through the indicator's
        // select listener below.
        taxViewPager.setCanScroll(false);
        List<Fragment> fs = new ArrayList<Fragment>();
        // Pages are added in this order: the classification list first, the area list second.
        fs.add(new ClassifyFragment());
        fs.add(new AreaListFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context,
                fs);
        final int selectColor = ContextCompat
                .getColor(this, R.color.main_color);
        final int unSelectColor = ContextCompat.getColor(this, R.color.text_black1_color);
        classifyIndicator
                .setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        ColorBar mSlideBar = new ColorBar(this,
                getResources().getColor(R.color.acc_main_color), 3);
        mSlideBar.setWidth(160);
        classifyIndicator.setScrollBar(mSlideBar);
        classifyIndicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // indicatorHelper is assigned a few lines below; the listener reads the field when
                // it runs, so it sees that helper.
                indicatorHelper.setCurrentItem(select, true);
            }
        });
        indicatorHelper = new IndicatorViewPager(classifyIndicator, taxViewPager);
        indicatorHelper.setAdapter(pagerAdapter);
        // Only source 0 makes the indicator and its container visible; for other sources their
        // layout visibility is left as it is.
        if (fromSource == 0) {
            classifyIndicator.setVisibility(View.VISIBLE);
            classifyRootView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void setListeners() {
        // Every listener here routes to onClick, which dispatches on the view id; the footprint
        // views get no listener.
        searchLocationLayout.setOnClickListener(this);
        keywordsText.setOnClickListener(this);
        advancedSearchSwitch.setOnClickListener(this);
        advancedSearchSwitchBack.setOnClickListener(this);
        lawTypeLayout.setOnClickListener(this);
        promulgationUnitLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        stopDateLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.tax_activity_search_main_layout);
        // Read right after setContentView and before findViews uses it; a missing extra gives 0.
        fromSource = getIntent().getIntExtra("from", 0);
        (actionBarHelper.getTitle_text()).setText(fromSource == 0 ? "财税法规"
                : "财税法规搜索");

        actionBarHelper.getLeft_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The tracked page name follows fromSource, 最新法规 for 0 and 财税法规搜索 otherwise, and
                // is sent before the activity finishes.
                ZhuGeTracker.trackEventWithMap(
                        "APP-点击-返回",
                        ZhuGeTracker.buildPageMap(fromSource == 0 ? "最新法规" : "财税法规搜索", "", "", "", "", ""));

                finish();
            }
        });
    }

    /**
     * 处理关键词、颁布日期和地区选择的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends handling for every request code, so a child that returns no data
        // leaves all labels unchanged.
        if (data == null) {
            return;
        }
        // Request codes mirror those used in onClick: 0 keyword input, 21 start date, 22 end date,
        // 23 area.
        switch (requestCode) {
            case 0:
                // The keyword is accepted only when resultCode is 0.
                if (resultCode != 0) {
                    return;
                }
                keyWords = data.getStringExtra("keyWords");
                keywordsText.setText(keyWords);
                break;
            case 21:
                // 颁布起始时间 由SearchDateSelectActivity传值
                if (resultCode == 0) {
                    startTime = data.getStringExtra("start_time");
                    // A start_time equal to 0年0月 clears the label instead of showing that text.
                    if (startTime.equals("0年0月")) {
                        startTimeText.setText("");
                    } else {
                        startTimeText.setText(startTime);
                    }
                    // The start picker also returns stop_time; here it can only clear the end
                    // label, never set it, so an end date is shown only through request 22.
                    stopTime = data.getStringExtra("stop_time");
                    if (stopTime.equals("0年0月")) {
                        stopTimeText.setText("");
                    }
                } else {
                    // Any non-zero result code clears the start label.
                    startTimeText.setText("");
                }
                break;
            case 22:
                // 颁布结束时间 由SearchDateSelectActivity传值
                if (resultCode == 0) {
                    // Unlike case 21, a non-zero result leaves the end label as it was.
                    stopTime = data.getStringExtra("stop_time");
                    if (stopTime.equals("0年0月")) {
                        stopTimeText.setText("");
                    } else {
                        stopTimeText.setText(stopTime);
                    }
                }
                break;
            case 23:
                // 选中地理位置 有AreaListActivity传值
                if (resultCode == 0) {
                    // A missing areaId falls back to 0, matching the nationwide default; enname is
                    // stored on area, but only name is displayed and later sent to the search.
                    area.setAreaid(data.getIntExtra("areaId", 0));
                    area.setName(data.getStringExtra("areaName"));
                    area.setEnname(data.getStringExtra("areaEnname"));
                    locationText.setText(area.getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // jump and requestCode are shared by all branches; only the branches that start an
        // activity set them.
        Intent jump = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.tv_keywords:
                // 跳转关键词输入页面
                jump = new Intent(SearchMainActivity.this, InputKeywordActivity.class);
                // The current label text goes out under keyWords, the same key the result is read
                // from in onActivityResult.
                jump.putExtra("keyWords", keywordsText.getText());
                requestCode = 0;
                startActivityForResult(jump, requestCode);
                break;
            case R.id.ll_search_location:
                // 地区选择
                jump = new Intent(SearchMainActivity.this, AreaListActivity.class);
                requestCode = 23;
                // The request code is also put into the extras besides being passed to
                // startActivityForResult.
                jump.putExtra("requestCode", requestCode);
                startActivityForResult(jump, requestCode);
                break;
            case R.id.rl_advanced_search_switch:
                // “高级搜索”开关
                advancedSearchSwitch.setVisibility(View.GONE);
                advancedSearchModule.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_advanced_search_switch1:
                advancedSearchSwitch.setVisibility(View.VISIBLE);
                advancedSearchModule.setVisibility(View.GONE);
                break;
            case R.id.ll_type_of_law:
                // 法律种类
                // 先判断数据库是否有数据 无则从网络加载
                loadCategories();
                break;
            case R.id.ll_promulgation_start:
                // 颁布起始日期
                jump = new Intent(SearchMainActivity.this,
                        SearchDateSelectActivity.class);
                jump.putExtra("start_time", startTimeText.getText());
                // dateSelectType is a public static set before each picker launch, 11 for start
                // and 12 for end; the same 11 and 12 pick the branch in toFullDate.
                dateSelectType = 11;
                requestCode = 21;
                startActivityForResult(jump, requestCode);
                break;
            case R.id.ll_promulgation_stop:
                // 颁布截至日期(同上)
                jump = new Intent(SearchMainActivity.this,
                        SearchDateSelectActivity.class);
                jump.putExtra("stop_time", stopTimeText.getText());
                dateSelectType = 12;
                requestCode = 22;
                startActivityForResult(jump, requestCode);
                break;
            case R.id.ll_promulgation_unit:
                // 组织机关
                // 先判断数据库是否有数据 无则从网络加载
                loadOrganizations();
                break;
            case R.id.tv_search_btn:
                jump = new Intent(SearchMainActivity.this,
                        SearchResultAct.class);
                jump.putExtra("from", "sousuo");
                jump.putExtra("keyword", keywordsText.getText().toString());
                jump.putExtra("area", area.getName());
                jump.putExtra("wenhao", referenceNumberEdit.getText().toString().trim());
                // Entities are sent whole; an id of -1 in either one is the default 所有 selection.
                jump.putExtra("categoryEntity", selectedCategory);
                jump.putExtra("organizationEntity", selectedOrganization);
                // Dates leave as labels like 2021年04月 and are turned into 2021-04-01 for the start
                // and the month's last day for the end; empty labels become empty strings.
                jump.putExtra("bbdateStart", toFullDate(startTimeText.getText().toString(), 11));
                jump.putExtra("bbdateEnd", toFullDate(stopTimeText.getText().toString(), 12));
                startActivity(jump);
                break;
            default:
                break;
        }
    }

    /**
     * Refills categories in place and opens the dialog; reached from loadCategories whenever the
     * stored list has two or more rows.
     */
    private void updateCategories(ArrayList<CategoryEntity> list) {
        categories.clear();
        categories.addAll(list);
        showCategoryDialog();
    }


    /**
     * Stores fetched organizations on a background thread unless the local store already reports
     * more than one; it is static and touches no activity state.
     */
    public static void cacheOrganizations(final List<LawOrganizationEntity> organizationList) {
        final AreaDao areaDao = new AreaDao();
        List<LawOrganizationEntity> organizations = LawSearchDao.getInstance()
                .getOrganizations();
        // Uses the same more-than-one threshold by which loadOrganizations treats the store as
        // filled.
        if (organizations != null && organizations.size() > 1) {
            return;
        }
        // Saving runs on a new thread, so this method returns before the rows are written.
        new Thread() {
            @Override
            public void run() {
                for (LawOrganizationEntity organization : organizationList) {
                    areaDao.saveOrganization(organization);
                }

            }
        }.start();
    }

    /**
     * Opens the organization dialog from stored rows when there are at least two; otherwise it
     * shows the loading view and fetches, and the fetch callback calls back into this method.
     */
    private void loadOrganizations() {
        LawSearchDao dao = new LawSearchDao();
        ArrayList<LawOrganizationEntity> list = dao.getOrganizations();
        if (list != null && list.size() > 1) {
            organizations.clear();
            organizations.addAll(list);
            // organizations was handed to organizationAdapter in initData, so it is refilled in
            // place and the adapter is notified.
            organizationAdapter.notifyDataSetChanged();
            showOrganizations();

        } else {
            loadingView2.showView();
            fetchOrganizations();
        }
    }

    /**
     * Same cache-or-fetch rule as loadOrganizations: two or more stored categories open the dialog
     * directly, and fewer start fetchCategories, whose success path calls back here.
     */
    private void loadCategories() {
        LawSearchDao dao = new LawSearchDao();
        ArrayList<CategoryEntity> list = dao.getCategories();
        if (list != null && list.size() > 1) {
            updateCategories(list);
        } else {
            loadingView2.showView();
            fetchCategories();
        }
    }

    private void showOrganizations() {
        showOrganizationDialog();
    }

    /**
     * 获取分类网络数据
     */
    private void fetchCategories() {
        BuildCallback<CategoryListEntity> callback = new BuildCallback<CategoryListEntity>() {


            @Override
            public void buildDataCallBack(BuildResult<CategoryListEntity> result) {
                // The loading view is hidden first, so both the success path and the error toast
                // end it.
                loadingView2.hideView();
                // Network is checked when the reply arrives; success also needs a non-empty data
                // list whose first entry has code 1 and holds a non-empty category list.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)
                        && result
                        .getSuccess()
                        && result
                        .getData()
                        .size() > 0) {
                    CategoryListEntity entity = result.getData().get(0);
                    if (entity != null && entity.getCode() == 1) {
                        final List<CategoryContentBean> categoryList = entity
                                .getList();
                        if (categoryList != null && categoryList.size() > 0) {
                            errorView.setVisible(false);
                            // loadCategories runs before the thread below replaces the stored
                            // categories, so it reads the store as it is at that moment.
                            loadCategories();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    CategoryDao dao = new CategoryDao();
                                    // Old rows are deleted before inserting so they are not mixed
                                    // with the fetched categories.
                                    dao.deleteAllCategories();
                                    for (CategoryContentBean content : categoryList) {
                                        dao.insertCategory(content);
                                    }
                                }
                            }.start();
                            // Returning here skips the error toast that every failed check falls
                            // through to.
                            return;
                        }
                    }
                }
                showCategoryError();
            }
        };
        // The request goes through TaxLawTask to TaxApi.REGULATION and reports to the callback
        // above.
        new TaxLawTask<CategoryListEntity>(TaxApi.REGULATION, callback).start();
    }

    private void showCategoryError() {
        ViewUtils.showToast(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂时无法获取分类数据，请稍后重试");
    }


    /**
     * 法律种类选择对话框
     */
    @SuppressLint("NewApi")
    public void showCategoryDialog() {
        // The dialog is created once and reused; data and adapter are set again on each open.
        if (categoryDialog == null) {
            categoryDialog = new CategoryOptionDialog();
        }
        categoryDialog.setData(categories, categoryAdapter);
        categoryDialog.show(getFragmentManager(), "cateChooseDF");
        // The callback is set after show and replaced on each open; it stores the chosen entity
        // and shows an empty label for the -1 entry.
        categoryDialog.setCallback(new Callback2() {

            @Override
            public void onResult(Object obj) {
                selectedCategory = (CategoryEntity) obj;
                String categroyName = "";
                if (selectedCategory.getId().equals("-1")) {
                    categroyName = "";
                } else {
                    categroyName = selectedCategory.getName();
                }
                lawTypeText.setText(categroyName);
            }
        });

    }

    /**
     * 组织机关选择对话框
     */
    @SuppressLint("NewApi")
    public void showOrganizationDialog() {
        if (organizationDialog == null) {
            organizationDialog = new LawOrganizationDialog();
        }
        organizationDialog.setData(organizations, organizationAdapter);
        organizationDialog
                .show(SearchMainActivity.this.getFragmentManager(),
                        "orgChooseDF");
        // Same pattern as the category dialog: the chosen organization is stored, and org id -1
        // leaves the unit label empty.
        organizationDialog.setCallback(new Callback2() {

            @Override
            public void onResult(Object obj) {
                selectedOrganization = (LawOrganizationEntity) obj;
                String categroyName = "";
                if (selectedOrganization.getOrgID().equals("-1")) {
                    categroyName = "";
                } else {
                    categroyName = selectedOrganization.getOrgName();
                }
                promulgationUnitText.setText(categroyName);
            }
        });

    }

    public void fetchOrganizations() {
        // Unlike fetchCategories, network is checked before the request; without it the loading
        // view shown by loadOrganizations is hidden here and a toast appears.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            TaxCategoryTask<LawOrganizationEntity> task = new TaxCategoryTask<LawOrganizationEntity>(
                    TaxApi.Issuing_Organization,
                    new BuildCallback<LawOrganizationEntity>() {
                        @Override
                        public void buildDataCallBack(
                                BuildResult<LawOrganizationEntity> result) {
                            loadingView2.hideView();
                            // Any non-empty reply is cached and loadOrganizations runs again; a
                            // null or empty reply only shows the no-data toast.
                            if (result != null && result.getData() != null
                                    && result.getData().size() > 0) {
                                List<LawOrganizationEntity> list = result
                                        .getData();
                                cacheOrganizations(list);
                                loadOrganizations();
                            } else {
                                ViewUtils.showToast(context,
                                        R.drawable.pop_image_tscw, "获取颁布单位数据：无数据");
                            }
                        }
                    });
            task.start();
        } else {
            loadingView2.hideView();
            ViewUtils.showToast(BaseApplication.appContext,
                    R.drawable.pop_image_tscw, "暂时无法获取颁布单位数据，请稍后重试");
        }
    }

    /**
     * Turns a 年/月 label into a date string: type 11 gives the first day and any other type the
     * last day of the month, with February checked for leap years.
     */
    public String toFullDate(String str, int type) {
        if (StringUtil2.isEmpty(str)) {
            return "";
        } else {
            // Example: 2021年04月 becomes 2021-04- and, for type 11, 2021-04-01.
            str = str.replace('年', '-').replace('月', '-');
            if (type == 11) {
                str += "01";
                return str;
            }
            // 去掉-连接符取结束月份
            String m1 = str.substring(str.lastIndexOf('-', str.length() - 2) + 1, str.length() - 1);
            if (m1.length() > 1 && m1.charAt(0) == '0') {
                m1 = m1.substring(1);
            }
            // The year is the first four characters, so labels must begin with a four-digit year
            // or parseInt throws.
            int year = Integer.parseInt(str.substring(0, 4));
            if ("2".equals(m1)) {
                // Gregorian leap rule: 2020 and 2000 get 29, while 1900 and 2021 get 28.
                if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))
                    str += "29";
                else
                    str += "28";
            } else if ("469".contains(m1) || "11".equals(m1)) {
                // Months 4, 6, 9 and 11 get 30, so 2021-04- ends as 2021-04-30; other months, such
                // as 12, get 31.
                str += "30";
            } else {
                str += "31";
            }
            return str;
        }
    }
}
