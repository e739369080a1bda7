/*
 * Shows tax-law search results for the keyword and filters passed in the launching Intent, with
 * sort, category and issuing-organization drop-downs and an area switch in the title bar. initData
 * reads the Intent, resolves the area, writes each filter into the single requestParams object and
 * prepares picker data from the local database or the network; the view setup methods then bind
 * views, and loadData fetches the first page. Each later change (a picker selection, an area
 * result, pull-to-refresh, load-more or retry) mutates requestParams and calls
 * requestSearchResults. That method pages by a start offset that grows by 10 and either replaces
 * or appends to lawList and the adapter together. A successful non-empty page posts the loaded
 * count on the event bus; a background thread then saves search history, unless a filter was
 * changed, and stores the area in preferences.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.SearchResultTitleBar;
import com.obdera.accmobile.taxrule.adapter.CategoryOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.LawResultAdapter;
import com.obdera.accmobile.taxrule.adapter.OrgOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.SortOptionAdapter;
import com.obdera.accmobile.taxrule.database.CategoryDao;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.task.TaxCategoryTask;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;
import com.obdera.accmobile.taxrule.entity.SearchHistoryEntity;
import com.obdera.accmobile.taxrule.entity.SortEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Screen that holds the current filter state, the loaded results and the three option pickers;
 * every request change goes through requestParams and requestSearchResults.
 */
public class SearchResultAct extends BaseModelActivity implements View.OnClickListener {

    private SearchResultTitleBar titleBar;
    /**
     * 地区
     */
    private AreaEntity area;
    /**
     * 搜索内容
     */
    private String keyword;
    /**
     * 文号
     */
    private String wenhao;
    /**
     * 分类内容
     */
    private CategoryEntity category;
    /**
     * 颁布单位内容
     */
    private LawOrganizationEntity organization;
    /**
     * 颁布开始时间
     */
    private String bbDateStart;
    /**
     * 颁布结束时间
     */
    private String bbDateEnd;

    /**
     * Value of the "from" extra; when it equals "zuji", saveSearchHistory skips the extra
     * nationwide keyword-only record.
     */
    private String fromPage;

    private TextView sortView;
    private TextView categoryView;
    private TextView bbUnitView;

    private LRecyclerViewAdapter recyclerAdapter;
    private LRecyclerView recyclerView;
    private LawResultAdapter lawAdapter;
    private LoadErrLayout errorLayout;

    /**
     * Items currently shown, in the same order as lawAdapter holds them; item clicks index into
     * this list by position, so each add or replace is applied to both.
     */
    private List<LawEntity> lawList = new ArrayList<LawEntity>();

    /**
     * Start offset of the last requested page: 1 for the first page, raised by 10 on each
     * load-more (1, 11, 21, …) and reset to 1 on any reload. It changes before the response
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * Each filter, sort and paging value is added onto this one object and stays there between
     * requests, so a request carries all earlier choices unless a later addParam overwrites the
     * same key.
     */
    private RequestParams requestParams = TaxApi.TAX_SEARCH;
    private LawSearchDao searchDao;
    private CategoryOptionAdapter categoryPicker;
    private OrgOptionAdapter orgPicker;
    private List<SortEntity> sortList;//排序选项
    private SortOptionAdapter sortPicker;
    /**
     * Serves as the selected mark in sortPicker and as the base for filterChanged in the sort
     * popup; it is set once to id 0 and not updated on selection.
     */
    private SortEntity currentSort;
    /**
     * Becomes true when the latest picker or area choice differs from the value the screen opened
     * with; while it is true, successful searches skip saveSearchHistory.
     */
    private boolean filterChanged = false;
    private boolean userPicked = false;

    private ArrayList<CategoryEntity> categories = new ArrayList<CategoryEntity>();//业务分类数据
    /**
     * Issuing-organization options, filled from the database when it has more than 2 rows and
     * otherwise from the network.
     */
    private ArrayList<LawOrganizationEntity> organizations = new ArrayList<LawOrganizationEntity>();

    /**
     * Shows the full-screen loading view and requests the first page; method 2 takes the reload
     * path.
     */
    @Override
    protected void loadData() {
        // 加载搜索结果
        loadingView.showView();
        requestSearchResults(pageIndex, 2);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.tax_activity_search_result_layout);
    }

    /**
     * Swaps the list for the error layout. Type -1 (failed request or bad response code) and type
     * 0 (offline) get a retry button that reloads the first page; any other type, such as 1 for an
     * empty result, shows the no-data text with no retry.
     */
    private void showErrorState(int type) {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrVisible(true);
        switch (type) {
            case -1:
                errorLayout.setErrText("暂无法规数据");
                break;
            case 0:
                errorLayout.setErrText("暂无网络，请稍后重试");
                break;
        }
        if (type == -1 || type == 0){
            errorLayout.setRetryVisible(true);
            errorLayout.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    requestSearchResults(pageIndex, 2);
                }
            });
        }else {
            errorLayout.setErrText("暂无法规数据");
            errorLayout.setRetryVisible(false);
        }
    }

    // method 为 1 时加载更多，其余为重新加载第一页
    private void requestSearchResults(final int currentPage, final int method) {
        // 判断网络
        if (!NetworkUtil.isNetworkConnected(ModelApplication.appContext)) {
            // Offline handling ends the request here: load-more keeps the current list and only
            // resets the footer after a toast, while any other method replaces the list with the
            // no-network error.
            loadingView.hideView();
            // 网络出错提示
            if (method == 1) {
                ToastUtil.showToast(context, "请检查您的网络", Toast.LENGTH_SHORT);
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
            } else {
                // 显示暂无网络
                showErrorState(0);
            }
            return;
        }
        // With pageIndex 11, load-more sets it to 21 and the start parameter below becomes "21";
        // any reload sets it to 1 and sends start "1".
        if (1 == method) {
            pageIndex = currentPage + 10;
        } else {
            pageIndex = 1;
        }
        // 获取回调
        BuildCallback baseCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // Each response first hides the loading view, ends the header and footer
                // indicators and clears the no-more flag, so the checks below start from a reset
                // footer.
                loadingView.hideView();
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
                if (!buildResult.getSuccess()) {
                    showErrorState(-1);
                    return;
                }
                // An empty data list counts as no results (toast plus type 1); a failed build, or
                // a first element that is null or has a code other than 1, shows the retryable
                // type -1 error.
                List<Object> list = buildResult.getData();
                if (list.size() <= 0) {
                    // 暂无法规数据
                    ToastUtil.showToast(context, "暂无法规数据", Toast.LENGTH_SHORT);
                    showErrorState(1);
                    return;
                }
                // Only the first element is read; it is cast to SearchResultEntity, the type the
                // task is created with.
                SearchResultEntity entity = (SearchResultEntity) list.get(0);
                if (entity == null || entity.getCode() != 1) {
                    showErrorState(-1);
                    return;
                }
                final List<LawEntity> newList = entity.getList();
                // 没有返回数据
                if (newList == null || newList.size() <= 0) {
                    // Every reload other than load-more clears the list on an empty result,
                    // including the area-change reload that passes 101; load-more only marks the
                    // footer as having no more.
                    if (method != 1) {
                        lawAdapter.clearAll();
                        showErrorState(1);
                    } else {
                        // 显示没有更多内容
                        recyclerView.setNoMore(true);
                    }
                    return;
                }
                errorLayout.setErrVisible(false);
                recyclerView.setVisibility(View.VISIBLE);
                // Fewer than 10 items marks the last page, so the footer shows its all-loaded hint
                // and stops further load-more; exactly 10 leaves it open for another request.
                if (newList.size() < 10) {
                    // 显示没有更多内容
                    recyclerView.setNoMore(true);
                }
                // lawList and lawAdapter receive the same items, appended for load-more and
                // replaced otherwise, which keeps positions aligned for item clicks.
                if (method == 1) {
                    lawList.addAll(newList);
                    lawAdapter.addAll(newList);
                } else {
                    lawList.clear();
                    lawList.addAll(newList);
                    lawAdapter.replaceAll(newList);
                }

                //更新默认的搜索的法规数量
                Bundle bundle = new Bundle();
                // result_num is the number of items loaded so far, not a server total; two full
                // pages give "20".
                bundle.putString("key_word", keyword);
                bundle.putString("result_num", Integer.toString(lawList.size()));
                // Posted on the default EventBus instance under the tag "tax_law_search_success";
                // receivers subscribe by that tag.
                EventBus.getDefault().post(bundle, "tax_law_search_success");

                // 保存搜索历史并更新最近浏览地区
                updateRecentAreaAsync();
            }
        };
        // The start value matches the pageIndex set above, so the offset sent and the offset
        // stored agree.
        if (method == 1) {
            requestParams.addParam("start", currentPage + 10 + "");
        } else {
            requestParams.addParam("start", "1");
        }
        // The task uses requestParams as they stand at this point, so the filters and the start
        // offset set before it all apply.
        TaxLawTask<SearchResultEntity> taskCallback = new TaxLawTask<SearchResultEntity>(requestParams, baseCallback);
        taskCallback.start();
    }

    @Override
    public TitleBarView createTitleBarView() {
        // Kept in a field because initViews and setListeners reach the title, location text and
        // back button through it.
        titleBar = new SearchResultTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        errorLayout = (LoadErrLayout) findViewById(R.id.lel);

        titleBar.getTitle_text().setText("搜索结果");
        // Reads area, which initData sets, so initData has to have run before this method.
        titleBar.getLocationText().setText(area.getName());
        sortView = (TextView) findViewById(R.id.tv_sort);
        categoryView = (TextView) findViewById(R.id.tv_classes);
        bbUnitView = (TextView) findViewById(R.id.tv_bbUnit);
        // 刷新
        initRecyclerView();

    }


    /**
     * When online, fetches the organization list; a non-empty result goes to
     * SearchMainActivity.cacheOrganizations and is then reread through loadOrgsFromDb. Offline or
     * empty results only hide the loading view and show a toast.
     */
    public void requestIssuingOrgs() {
        if (NetworkUtil.isNetworkConnected(ModelApplication.appContext)) {
            final TaxApi api = TaxApi.Issuing_Organization;

            BuildCallback callback = new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    loadingView.hideView();
                    if (buildResult == null || buildResult.getData() == null || buildResult.getData().size() <= 0) {
                        ViewUtils.showToast(SearchResultAct.this.context, R.drawable.pop_image_tscw, "获取颁布单位数据：无数据");
                        return;
                    }
                    SearchMainActivity.cacheOrganizations((ArrayList) buildResult.getData());
                    loadOrgsFromDb();
                }
            };

            TaxCategoryTask<Object> taskCallBack = new TaxCategoryTask<>(api, callback);
            taskCallBack.start();
        } else {
            loadingView.hideView();
            ViewUtils.showToast(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂时无法获取颁布单位数据，请稍后重试");
        }
    }

    @Override
    protected void setListeners() {
        // The back button records a tracking event for this page before finishing.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Map<String, String> eventMap = ZhuGeTracker.buildPageMap("搜索结果", "", "", "", "", "");
                ZhuGeTracker.trackEventWithMap("APP-点击-返回", eventMap);
                SearchResultAct.this.finish();
            }
        });
        titleBar.getLocationText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Tracks the current area name (empty when blank) as the button name, then opens
                // AreaListActivity with request code 23, the code onActivityResult matches.
                String name = titleBar.getLocationText().getText().toString();
                trackButtonClick(StringUtil2.isEmpty(name) ? "" : name);

                Intent intent = new Intent(SearchResultAct.this, AreaListActivity.class);
                intent.putExtra("requestCode", 23);
                startActivityForResult(intent, 23);
                userPicked = true;
            }
        });
        sortView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        bbUnitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        searchDao = LawSearchDao.getInstance();
        Intent i = getIntent();
        // Missing extras come back as null; keyword, wenhao and the dates go into requestParams as
        // they are, while a null category or organization is sent as the empty all option.
        fromPage = i.getStringExtra("from");
        String areaName = i.getStringExtra("area");
        keyword = i.getStringExtra("keyword");
        wenhao = i.getStringExtra("wenhao");
        category = (CategoryEntity) i.getSerializableExtra("categoryEntity");
        organization= (LawOrganizationEntity) i.getSerializableExtra("organizationEntity");
        bbDateStart = i.getStringExtra("bbdateStart");
        bbDateEnd = i.getStringExtra("bbdateEnd");

        // 默认地址
        area = new AreaEntity();
        // Without an area extra the entity stays as constructed, and buildSearchParams and the
        // title use its values as they are.
        if (StringUtil2.isNotEmpty(areaName)) {
            String areaId = searchDao.getProvinceId(areaName);
            area.setName(areaName);
            // The id from getProvinceId is parsed with Integer.parseInt, which throws
            // NumberFormatException for null or non-numeric text.
            area.setAreaid(Integer.parseInt(areaId));
        }
        // 组合搜索参数
        buildSearchParams();

        loadOrgsFromDb();

        loadCategoriesFromDb();//业务类型

        // showSortPicker refuses to open when this list is empty.
        sortList = new SortEntity().makeSortEntityList();
        currentSort = new SortEntity(0,"时间倒序");

        // The pickers are built last so they see the lists filled by the two loaders above; each
        // takes the opening filter as its selected item.
        categoryPicker = new CategoryOptionAdapter(this, categories, category);
        orgPicker = new OrgOptionAdapter(this, organizations, organization);
        sortPicker = new SortOptionAdapter(this, sortList, currentSort);
    }

    /**
     * Uses stored organizations only when there are more than 2 rows, so 2 rows still trigger a
     * network request. On success the list is refilled in place and orgPicker is rebuilt around
     * it; when called from initData, that picker is replaced again at the end of initData.
     */
    private void loadOrgsFromDb() {
        ArrayList<LawOrganizationEntity> orglist = searchDao.getOrganizations();
        if (orglist != null && orglist.size() > 2) {
            organizations.clear();
            organizations.addAll(orglist);
            orgPicker = new OrgOptionAdapter(this, organizations, organization);
        } else {
            requestIssuingOrgs();
        }
    }

    /**
     * Same pattern as the organization loader with a threshold of more than 1, so a single stored
     * category still triggers requestCategories.
     */
    private void loadCategoriesFromDb() {
        ArrayList<CategoryEntity> categorylist = searchDao.getCategories();
        if (categorylist != null && categorylist.size() > 1) {
            categories.clear();
            categories.addAll(categorylist);
            categoryPicker = new CategoryOptionAdapter(this, categories, category);
        } else {
            requestCategories();
        }
    }

    /**
     * Loads categories from TaxApi.REGULATION. A response with code 1 and a non-empty list hides
     * errorView, reloads picker data from the database and rewrites the category table; a failed
     * or empty build only shows a toast, and any other code or an empty list returns silently.
     */
    private void requestCategories() {

        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                loadingView.hideView();
                if (!buildResult.getSuccess() || buildResult.getData() == null || buildResult.getData().size() == 0) {
                    ViewUtils.showToast(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
                    return;
                }
                // 解析分类数据
                CategoryListEntity list = (CategoryListEntity) buildResult.getData().get(0);
                if (list == null || list.getCode() != 1) {
                    return;
                }
                List<CategoryContentBean> listData = list.getList();
                if (listData == null || listData.size() <= 0) {
                    return;
                }
                errorView.setVisible(false);

                loadCategoriesFromDb();

                //将所有数据写入数据库中
                final CategoryDao dao = new CategoryDao();
                dao.deleteAllCategories();
                for (CategoryContentBean contentBean : listData) {
                    dao.insertCategory(contentBean);
                }
            }
        };

        final TaxLawTask<CategoryListEntity> taskCallBack = new TaxLawTask<CategoryListEntity>(TaxApi.REGULATION, callback);
        taskCallBack.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to request code 23 with resultCode 0 and non-null data is handled; every
        // result still passes to super afterwards.
        if (requestCode == 23 && resultCode == 0 && data != null) {
            AreaEntity newArea = new AreaEntity();
            newArea.setAreaid(data.getIntExtra("areaId", 0));
            newArea.setName(data.getStringExtra("areaName"));
            newArea.setEnname(data.getStringExtra("areaEnname"));
            titleBar.getLocationText().setText(newArea.getName());
            // Only requestParams and the title change; the area field keeps the opening area,
            // which saveSearchHistory and the preference update still use.
            requestParams.addParam("area", newArea.getAreaid() + "");
            // 101 is neither 1 nor 2: requestSearchResults treats it as a first-page reload.
            requestSearchResults(pageIndex, 101);
            // Compared with the opening area, so choosing that area again sets filterChanged back
            // to false.
            filterChanged = newArea.getAreaid() != area.getAreaid();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_search_result);

        lawAdapter = new LawResultAdapter(this, lawList);
        // Wraps lawAdapter so the list gets the refresh header and the load-more footer.
        recyclerAdapter = new LRecyclerViewAdapter(lawAdapter);

        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getBaseContext()));
        recyclerView.setRefreshProgressStyle(2);

        // Footer texts for the loading, all-loaded and failed states; the next line sets their
        // colors in the same order.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes lawList directly, which is valid because lawList mirrors the
                // adapter. The event records title, issuer joined with the document number (an
                // empty number becomes ""), and date before the detail screen opens.
                Map<String, String> eventMap = ZhuGeTracker.buildPageMap("搜索结果", "", "", "", "", "");
                eventMap.put("法规标题", lawList.get(position).getTitle());
                eventMap.put("法规颁布者及编号"
                        , lawList.get(position).getNewuser() + "_" + (StringUtil2.isEmpty(lawList.get(position).getWenhao()) ? "" : lawList.get(position).getWenhao()));
                eventMap.put("法规颁布时间", lawList.get(position).getUptime());
                eventMap.put("阅读数", "");
                eventMap.put("法规标签", "");
                eventMap.put("法规类型", "");
                ZhuGeTracker.trackEventWithMap("APP-点击-法规", eventMap);
                TaxDetailActivity.start(SearchResultAct.this, lawList.get(position));
            }
        });

        // 刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh reloads page one with the current filters.
            @Override
            public void onRefresh() {
                // 头部刷新
                requestSearchResults(pageIndex, 2);
            }
        });

        // 加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Passes the current pageIndex so the next offset becomes pageIndex plus 10.
            @Override
            public void onLoadMore() {
                // 脚部加载
                requestSearchResults(pageIndex, 1);
            }
        });
    }

    /**
     * 组合搜索参数
     */
    private void buildSearchParams() {
        // 设置个性参数
        requestParams.addParam("area", area.getAreaid() + "");
        requestParams.addParam("keyword", keyword);
        requestParams.addParam("wenhao", wenhao);
        // A null category, a null id or the id "-1" (the all option) sends empty category,
        // columnId and columnLevel; the organization block below applies the same rule to piwen
        // and piwenId.
        if (category == null || category.getId() == null || category.getId().equals("-1")) {
            requestParams.addParam("category", "");
            requestParams.addParam("columnId", "");
            requestParams.addParam("columnLevel", "");
        } else {
            requestParams.addParam("category", category.getId());
            requestParams.addParam("columnId", category.getColumnId());
            requestParams.addParam("columnLevel", category.getColumnLevel());
        }
        if (organization == null || organization.getOrgID() == null || organization.getOrgID().equals("-1")) {
            requestParams.addParam("piwen", "");
            requestParams.addParam("piwenId", "");
        } else {
            requestParams.addParam("piwen", organization.getOrgName());
            requestParams.addParam("piwenId", organization.getOrgID());
        }
        requestParams.addParam("bbdateStart", bbDateStart);
        requestParams.addParam("bbdateEnd", bbDateEnd);
        // Initial orderType is "2"; showSortPicker overwrites it with the chosen sort id.
        requestParams.addParam("orderType", 2 + "");
    }

    /**
     * 异步保存搜索历史并更新地区
     */
    private void updateRecentAreaAsync() {
        // Runs on a new thread so the database and preference writes stay off the UI thread; it
        // reads filterChanged and the filter fields at the time it runs.
        new Thread() {
            @Override
            public void run() {
                // 搜索成功再存
                if (!filterChanged) {
                    saveSearchHistory();
                }
                // Saves the area the screen opened with; saveSearchHistory also reads its name.
                AppPreferences.getInstance2().setSearchLocationName(area.getName());
                AppPreferences.getInstance2().setSearchLocationNameId(area.getAreaid() + "");
            }
        }.start();
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        // Builds one history record from the opening filters; a null category returns here and
        // nothing is saved.
        SearchHistoryEntity historyEntity = new SearchHistoryEntity();
        historyEntity.setArea(area.getName());
        historyEntity.setKeyword(keyword);
        historyEntity.setWenhao(wenhao);
        if (category == null) {
            return;
        }
        // The "-1" all category is stored as an empty id.
        if (category.getId().equals("-1")) {
            historyEntity.setCateId("");
        } else {
            historyEntity.setCateId(category.getId());
        }
        // A missing organization is saved as empty, the same as the "-1" option.
        if (organization == null || organization.getOrgID().equals("-1")) {
            historyEntity.setOrgnization("");
            historyEntity.setOrgId("");
        } else {
            historyEntity.setOrgnization(organization.getOrgName());
            historyEntity.setOrgId(organization.getOrgID());
        }
        historyEntity.setStartDate(bbDateStart);
        historyEntity.setEndDate(bbDateEnd);
        // Nationwide searches are saved when the keyword is non-empty or howManyInput is above 1;
        // other areas need howManyInput of at least 1. For example, a nationwide search with an
        // empty keyword and a count of 1 saves nothing.
        if ("全国".equals(area.getName())) {
            if (StringUtil2.isEmpty(historyEntity.getKeyword()) && historyEntity.howManyInput() <= 1) {
                return;
            }
        } else {
            if (historyEntity.howManyInput() <= 0) {
                return;
            }
        }
        // A nationwide keyword search with a count of exactly 1 is stored as keyword-only type "0"
        // with wenhao and dates cleared; any other saved search is type "1" and keeps its filters.
        if ("全国".equals(area.getName()) && !StringUtil2.isEmpty(historyEntity.getKeyword()) && historyEntity.howManyInput() == 1) {
            historyEntity.setSearchType("0");
            historyEntity.setWenhao("");
            historyEntity.setStartDate("");
            historyEntity.setEndDate("");
        } else {
            historyEntity.setSearchType("1");
        }
        // Both records written below share this one timestamp.
        long searchDate = new Date().getTime();
        historyEntity.setSearchDate(searchDate);
        searchDao.insertSearchHistory(historyEntity);
        // A type "1" record also gets a companion nationwide type "0" record holding only the
        // keyword, unless fromPage is "zuji"; a search in another area with a keyword and a
        // category therefore inserts two rows.
        if (historyEntity.getSearchType().equals("1") && !"zuji".equals(fromPage)) {
            // 带多个搜索条件的记录，另存一条只按关键字的全国搜索历史
            SearchHistoryEntity historyEntityNormal = new SearchHistoryEntity();

            historyEntityNormal.setArea("全国");
            historyEntityNormal.setKeyword(historyEntity.getKeyword());
            historyEntityNormal.setWenhao("");
            historyEntityNormal.setCateId("");
            historyEntityNormal.setOrgId("");
            historyEntityNormal.setOrgnization("");
            historyEntityNormal.setStartDate("");
            historyEntityNormal.setEndDate("");
            historyEntityNormal.setSearchDate(searchDate);
            historyEntityNormal.setSearchType("0");
            searchDao.insertSearchHistory(historyEntityNormal);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sort, category and organization views are dispatched; any other id returns
        // before tracking.
        ViewClickTracker.onClick(v);
        int id = v.getId();
        String buttonName = "";
        switch (id) {
            case R.id.tv_sort://排序
                showSortPicker(v);
                buttonName = "排序";
                break;
            case R.id.tv_classes://分类
                showCategoryPicker(v);
                buttonName = "分类";
                break;
            case R.id.tv_bbUnit://颁布单位
                showLawOrgPicker(v);
                buttonName = "颁布单位";
                break;
            default:
                return;
        }
        trackButtonClick(buttonName);
        userPicked = true;
    }

    /**
     * On selection, sets orderType to the chosen id and reloads page one behind the loading view;
     * the arrow turns blue while the popup is open and gray on dismiss.
     */
    private void showSortPicker(View anchor) {
        if (sortList.size() <= 0) {
            ViewUtils.showToast(BaseApplication.appContext, R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
            return;
        }
        OptionSelectPopup picker = new OptionSelectPopup(this, sortList, sortPicker);
        picker.setSelectListener(new OptionSelectPopup.SelectListener() {
            @Override
            public void onSelect(Object selectedItem) {
                SortEntity entity = (SortEntity) selectedItem;
                // currentSort keeps id 0, so any selection with a different id sets filterChanged
                // to true.
                filterChanged = entity.getId() != currentSort.getId();
                sortView.setText(entity.getSortName());
                requestParams.addParam("orderType", entity.getId() + "");
                loadingView.showView();
                requestSearchResults(pageIndex, 2);
            }
        });
        picker.setDismissListener(new OptionSelectPopup.DismissListener() {
            @Override
            public void onDismiss() {
                setDropdownArrowGray(sortView);
            }
        });
        setDropdownArrowBlue(sortView);
        picker.show(anchor);
    }

    private void showCategoryPicker(View anchor) {
        // With no categories loaded, this tap requests them instead of opening the popup; a later
        // tap opens it once they arrive.
        if (categories.size() < 1) {
            loadingView.showView();
            requestCategories();
            return;
        }
        OptionSelectPopup picker = new OptionSelectPopup(this, categories, categoryPicker);
        picker.setSelectListener(new OptionSelectPopup.SelectListener() {
            @Override
            public void onSelect(Object selectedItem) {
                CategoryEntity entity = (CategoryEntity) selectedItem;
                // category may be null when the screen opened without one; it is then compared as
                // the "-1" all option.
                filterChanged = !entity.getId().equals(category == null ? "-1" : category.getId());
                // The "-1" all option resets the label to "类别" and clears the three parameters;
                // any other entry shows its name and sends its own ids.
                if (entity.getId().equals("-1")) {
                    categoryView.setText("类别");
                    requestParams.addParam("category", "");
                    requestParams.addParam("columnId", "");
                    requestParams.addParam("columnLevel", "");
                } else {
                    categoryView.setText(entity.getName());
                    requestParams.addParam("category", entity.getId());
                    requestParams.addParam("columnId", entity.getColumnId());
                    requestParams.addParam("columnLevel", entity.getColumnLevel());
                }
                loadingView.showView();
                requestSearchResults(pageIndex, 2);
            }
        });
        picker.setDismissListener(new OptionSelectPopup.DismissListener() {
            @Override
            public void onDismiss() {
                setDropdownArrowGray(categoryView);
            }
        });
        setDropdownArrowBlue(categoryView);
        picker.show(anchor);
    }

    private void showLawOrgPicker(View anchor) {
        // Needs at least 2 organizations; with fewer, this tap shows the loading view and requests
        // them instead of opening the popup.
        if (organizations.size() < 2) {
            loadingView.showView();
            requestIssuingOrgs();
            return;
        }
        OptionSelectPopup picker = new OptionSelectPopup(this, organizations, orgPicker);
        picker.setSelectListener(new OptionSelectPopup.SelectListener() {
            @Override
            public void onSelect(Object selectedItem) {
                LawOrganizationEntity entity = (LawOrganizationEntity) selectedItem;
                // A null opening organization is compared as the "-1" all option.
                filterChanged = !entity.getOrgID().equals(organization == null ? "-1" : organization.getOrgID());
                if (entity.getOrgID().equals("-1")) {
                    bbUnitView.setText("颁布单位");
                    requestParams.addParam("piwen", "");
                    requestParams.addParam("piwenId", "");
                } else {
                    bbUnitView.setText(entity.getOrgName());
                    requestParams.addParam("piwen", entity.getOrgName());
                    requestParams.addParam("piwenId", entity.getOrgID());
                }
                loadingView.showView();
                requestSearchResults(pageIndex, 2);
            }
        });
        picker.setDismissListener(new OptionSelectPopup.DismissListener() {
            @Override
            public void onDismiss() {
                setDropdownArrowGray(bbUnitView);
            }
        });
        setDropdownArrowBlue(bbUnitView);
        picker.show(anchor);
    }


    /**
     * Closed-dropdown style. setCompoundDrawables draws with the drawable's own bounds, so the
     * bounds are set to its minimum size first; with empty bounds nothing would be drawn.
     */
    private void setDropdownArrowGray(TextView textView) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fgk_down_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Open-dropdown style: the blue arrow and the theme primary color for the text.
     */
    private void setDropdownArrowBlue(TextView textView) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fgk_down_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setTextColor(ThemeColors.primaryColor);
    }

    /**
     * Shared tracking helper for the navigation buttons: the page map for "搜索结果" plus the button
     * name.
     */
    private void trackButtonClick(String buttonName) {
        Map<String, String> eventMap = ZhuGeTracker.buildPageMap("搜索结果", "", "", "", "", "");
        eventMap.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithMap("APP-点击-功能导航按钮", eventMap);
    }

}
