/*
 * Shows law categories grouped under their top-level parents, with a header grid of recently
 * chosen categories. loadData fetches categories through TaxLawTask when online and writes them to
 * CategoryDao, or reads CategoryDao when offline. groupCategories turns the flat list into grouped
 * rows for ClassifyAdapter. onResume reads CategoryHistoryDao and shows or removes the
 * recent-category header to match.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.OnItemClickListener;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.ClassifyAdapter;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.database.CategoryDao;
import com.obdera.accmobile.taxrule.database.CategoryHistoryDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.ClassifyContentEntity;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends DisposableBaseFragment {
    /**
     * The flat category list from the last load. loadCategories replaces the reference, while
     * loadLocalCategories clears and refills it.
     */
    List<CategoryContentBean> categories = new ArrayList<>();
    private List<ClassifyContentEntity> classifyList = new ArrayList<>();
    /**
     * Handed to CategoryAdapter at creation and read by its click listener to find the tapped
     * category.
     */
    private List<CategoryContentBean> recentCategories = new ArrayList<>();
    private LRecyclerView recyclerView;
    private ClassifyAdapter classifyAdapter;
    private TextView titleText;
    private RecyclerView itemRecyclerView;
    private CategoryAdapter itemAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Tracks whether headView is currently a header of wrapperAdapter, so onResume adds or removes
     * it at most once per change.
     */
    private boolean headAdded = false;
    private View headView;
    private LinearLayout headLayout;

    private List<ClassifyContentEntity> buildClassifyList(List<CategoryContentBean> categories) {
        List<ClassifyContentEntity> list = new ArrayList<>();
        groupCategories(categories, list);
        return list;
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        setContentLayout(R.layout.tax_fragment_search_classify_layout);
        initViews();
        loadData();
    }

    /**
     * The codes mean: 0 for offline, -1 for a failed or bad response, anything else for no data.
     * Traced: 0 gives the no-network text with retry shown; -1 gives the no-data text with retry
     * shown; 1 gives the no-data text with retry hidden. Retry calls loadCategories directly,
     * without showing the loading view.
     */
    private void showEmptyState(int networkState) {
        errorView.showView();
        errorView.setVisible(true);
        if (networkState == -1 || networkState != 0) {
            errorView.setErrorText("暂无法规数据");
        } else {
            errorView.setErrorText("暂无网络，请检查后重试");
        }
        if (networkState != -1 && networkState != 0) {
            errorView.setErrorText("暂无法规数据");
            errorView.setRetryVisible(false);
        } else {
            errorView.setRetryVisible(true);
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadCategories();
                }
            });
        }
    }

    /**
     * Only items with pid 0 become roots. Each root that has children becomes a flag 1 group.
     * Every root without children goes into a single flag 2 entry that is always appended, even
     * when empty. Example: A(id 1, pid 0), B(id 2, pid 0), C(id 3, pid 1) gives a group A with
     * [C], followed by a flag 2 entry with [B]. Items whose parent is not a root appear in
     * neither.
     */
    private void groupCategories(List<CategoryContentBean> categories, List<ClassifyContentEntity> list) {
        List<CategoryContentBean> roots = new ArrayList<>();
        List<CategoryContentBean> noChildRoots = new ArrayList<>();
        for (CategoryContentBean category : categories) {
            if (category.getPid() == 0) {
                roots.add(category);
            }
        }
        for (CategoryContentBean root : roots) {
            List<CategoryContentBean> children = new ArrayList<>();
            for (CategoryContentBean category : categories) {
                if (category.getPid() == root.getId()) {
                    children.add(category);
                }
            }
            if (children.size() > 0) {
                ClassifyContentEntity contentEntity = new ClassifyContentEntity();
                contentEntity.setFlag(1);
                contentEntity.setCategoryContentBean(root);
                contentEntity.setList(children);
                list.add(contentEntity);
            } else {
                noChildRoots.add(root);
            }
        }
        ClassifyContentEntity entity = new ClassifyContentEntity();
        entity.setFlag(2);
        entity.setList(noChildRoots);
        list.add(entity);
    }

    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.lrv_classify);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        classifyAdapter = new ClassifyAdapter(getActivity(), classifyList);
        wrapperAdapter = new LRecyclerViewAdapter(classifyAdapter);
        // The header reuses the classify item layout. Its root ll_root_view is what onResume hides
        // when there is no history.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.tax_search_classify_item, recyclerView, false);
        headLayout = (LinearLayout) headView.findViewById(R.id.ll_root_view);
        wrapperAdapter.addHeaderView(headView);
        // The header starts attached, and headAdded records that so onResume can remove it.
        headAdded = true;
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        titleText = (TextView) headView.findViewById(R.id.tv_title);
        itemRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_classify_item);
        titleText.setText("最近选择的分类");

        itemAdapter = new CategoryAdapter(getActivity(), recentCategories, 1);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClassifyAdapter.openCategory(recentCategories.get(position), getActivity());
            }
        });
        // A 3-column grid that never scrolls on its own, so the outer list does all vertical
        // scrolling.
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        itemRecyclerView.setLayoutManager(gridLayoutManager);
        itemRecyclerView.setAdapter(itemAdapter);
    }

    private void loadCategories() {
        BuildCallback categoryCallBack = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // The checks run in order: connectivity when the callback fires, request success,
                // empty data, response code other than 1, empty category list. Only when every
                // check passes are the rows shown and saved.
                loadingView.hideView();
                if (!NetworkUtil.isConnected(ModelApplication.context)) {
                    showEmptyState(0);
                } else if (!result.getSuccess()) {
                    showEmptyState(-1);
                } else if (result.getData().size() <= 0) {
                    ToastUtil.showToast(getActivity(), "暂无法规数据", 0);
                    showEmptyState(1);
                } else {
                    // The first data element is the parsed response. A code of 1 is the only value
                    // treated as usable.
                    CategoryListEntity tmp = (CategoryListEntity) result.getData().get(0);
                    if (tmp == null || tmp.getCode() != 1) {
                        showEmptyState(-1);
                    } else {
                        categories = tmp.getList();
                        if (categories == null || categories.size() <= 0) {
                            showEmptyState(1);
                        } else {
                            errorView.setVisible(false);
                            classifyAdapter.replaceAll(buildClassifyList(categories));
                            // Runs after the adapter update. The local table is emptied and then
                            // refilled, so it holds exactly the latest fetched list for offline
                            // use.
                            saveCategories();
                        }
                    }
                }
            }
        };
        TaxLawTask taxTask = new TaxLawTask(TaxApi.REGULATION, categoryCallBack);
        taxTask.start();
    }

    /**
     * Offline path. An empty local table leads to the no-network state with retry, and the loading
     * view is hidden either way.
     */
    private void loadLocalCategories() {
        CategoryDao categoryDao = new CategoryDao();
        if (categoryDao.getAllCategories().size() > 0) {
            categories.clear();
            categories.addAll(categoryDao.getAllCategories());
            classifyAdapter.replaceAll(buildClassifyList(categories));
        } else {
            showEmptyState(0);
        }
        loadingView.hideView();
    }

    /**
     * The history is wrapped in a flag 0 entry with a title bean, but only the history list itself
     * is returned.
     */
    private List<CategoryContentBean> loadRecentCategories() {
        CategoryHistoryDao histroyDao = new CategoryHistoryDao(ModelApplication.context);
        List<CategoryContentBean> histroy = histroyDao.getHistory();
        CategoryContentBean titleBean = new CategoryContentBean();
        titleBean.setName("最近选择的分类");
        ClassifyContentEntity entity = new ClassifyContentEntity();
        entity.setFlag(0);
        entity.setCategoryContentBean(titleBean);
        entity.setList(histroy);
        return entity.getList();
    }

    private void saveCategories() {
        CategoryDao categoryDao = new CategoryDao();
        categoryDao.deleteAllCategories();
        for (CategoryContentBean category : categories) {
            categoryDao.insertCategory(category);
        }
    }

    private void loadData() {
        // The loading view is shown before either path. Both the network callback and
        // loadLocalCategories hide it.
        loadingView.showView();
        if (NetworkUtil.isConnected(ModelApplication.context)) {
            loadCategories();
        } else {
            loadLocalCategories();
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is read again on every resume, so a category opened from this screen appears
        // on return.
        List<CategoryContentBean> recentCategories = loadRecentCategories();
        if (recentCategories.size() > 0) {
            headLayout.setVisibility(View.VISIBLE);
            if (!headAdded) {
                wrapperAdapter.addHeaderView(headView);
                recyclerView.setAdapter(wrapperAdapter);
                headAdded = true;
            }
            // With history present, the header is made visible and re-added if it was removed.
            // Without it, the header is hidden and removed from the adapter.
            itemAdapter.replaceAll(recentCategories);
        } else {
            headLayout.setVisibility(View.GONE);
            if (headAdded) {
                wrapperAdapter.removeHeaderView();
                headAdded = false;
            }
        }
    }

}
