/*
 * Lists the subject categories of one answer board and sends a tapped category either to chapter
 * selection or straight to the question form. initData reads the Board extra and prepares the
 * category request and its loader, and initViews starts that loader. buildDataCallBack receives
 * both the category list and, after a tap, the chapter list, and tells them apart by which request
 * object the result carries. The tapped category and the fetched chapter are kept in fields so
 * that the two navigation helpers can read them later. A "FAQ_UPLOAD_SECC" event closes the
 * screen, and the EventBus registration made in initData is undone in onDestroy.
 */
package com.obdera.accmobile.faq.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.CategoryAdapter;
import com.obdera.accmobile.faq.entity.Board;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqCategory;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.task.FaqExamTask;
import com.obdera.accmobile.faq.task.FaqUploadTask;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 科目分类表
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class FaqCategoryActivity<S> extends BaseModelActivity implements
        BuildCallback<S> {

    private XListView listView;
    private FaqUploadTask categoryLoader;
    private CategoryAdapter adapter;
    private RequestParams categoryRequest;
    private RequestParams chapterRequest;
    // Filled by buildDataCallBack from the category request and replaced as a whole on every
    // reload.
    private List<FaqCategory> categories;
    private Board board;
    private FaqExamTask taskRunner;
    // Set on each item tap before the chapter request goes out, and read by both navigation
    // helpers when the chapter result arrives.
    private FaqCategory category;
    // First entry of the latest chapter response, handed on to the chapter selection screen.
    private FaqChapterInfo chapter;

    private void setupAdapter() {
        // A new adapter is built each time results arrive, instead of refreshing the old one.
        adapter = new CategoryAdapter(this, categories);
        listView.setAdapter(adapter);
    }

    // 跳转到答疑板问答界面
    private void startAskActivity() {
        FaqAskInfo askInfo = new FaqAskInfo();
        // Ask type is always 1 for questions started from this screen.
        askInfo.setAskType(1);
        askInfo.setBoardID(board.getBoardID());
        askInfo.setUserName(UserSession.getUserName());
        // Title is the board name, a dash, then the category name: board "A" and category "B" give
        // "A-B".
        String showTitle = board.getBoardName() + "-" + category.getCategoryName();
        askInfo.setMajorID(askInfo.getMajorID());
        askInfo.setCategoryID(category.getCategoryID());
        askInfo.setAskTitle(showTitle);
        askInfo.setCategoryType(category.getCategoryType());
        FaqAskActivity.start(this, askInfo);
    }

    // 跳转到答疑板章节选择页面
    private void startSelectChapter() {
        FaqAskInfo askInfo = new FaqAskInfo();
        askInfo.setAskType(1);
        askInfo.setBoardID(board.getBoardID());
        askInfo.setUserName(UserSession.getUserName());
        askInfo.setMajorID(askInfo.getMajorID());
        askInfo.setCategoryID(category.getCategoryID());
        String title = board.getBoardName() + "-" + category.getCategoryName();
        Intent intent = new Intent(this, FaqSelectChapterActivity.class);
        intent.putExtra("askinfo", askInfo);
        intent.putExtra("title", title);
        // The chapter fetched in buildDataCallBack travels with the ask info, so this must run
        // only after that field is set.
        intent.putExtra("chapterInfo", chapter);
        intent.putExtra("showTitle", category.getCategoryName());
        intent.putExtra("faq_category_type", category.getCategoryType());
        startActivity(intent);
    }

    // Posting any Bundle on this tag finishes the screen; the bundle's content is ignored.
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        closeActivity();
    }

    /**
     * 更新UI
     */
    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        // Results are routed by reference identity, so only the exact RequestParams objects stored
        // in categoryRequest and chapterRequest match, and any other request is ignored.
        if (result.getRequest() == categoryRequest) {
            categories = (List<FaqCategory>) result.getData();
            // The refresh indicator is stopped for both outcomes, so a pull-to-refresh never stays
            // spinning.
            listView.stopRefresh();
            if (categories != null && categories.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                hideLoadingView();
                setupAdapter();
            } else {
                // A null or empty list hides the list and shows the error view, whose retry button
                // calls reload.
                hideLoadingView();
                listView.setVisibility(View.GONE);
                showErrorView();
            }
        } else if (result.getRequest() == chapterRequest) {
            List<S> list = result.getData();
            // Only the first element is examined. If its faqInfos has at least one entry, the user
            // picks a chapter. An empty list, a null first element or an empty faqInfos all lead
            // to the question form, while one chapter holding two FAQs leads to chapter selection.
            if (list != null && list.size() > 0) {
                chapter = (FaqChapterInfo) list.get(0);
                if (chapter != null && chapter.getFaqInfos() != null && chapter.getFaqInfos().size() > 0) {
                    startSelectChapter();
                } else {
                    startAskActivity();
                }
            } else {
                startAskActivity();
            }
        }
    }

    /**
     * 查找控件
     */
    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xlv_faq_course);
        // Pull-to-refresh is on and load-more is off, which is why onLoadMore below is left empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    // Puts the screen back into its loading state before restarting the same loader, so both retry
    // and refresh can call it.
    public void reload() {
        listView.setVisibility(View.GONE);
        hideErrorView();
        showLoadingView();
        categoryLoader.start();
    }

    /**
     * 关闭Activity.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * 绑定监听器
     */
    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // The item is taken from the adapter through parent, not by indexing categories.
                category = (FaqCategory) parent.getItemAtPosition(position);
                // 获取章节列表
                chapterRequest = FaqRequestType.FAQ_CAPTER;
                // Parameters for the tapped category are added before a new task is built for each
                // tap; its result comes back through buildDataCallBack.
                chapterRequest.addParam("baseBoradID", category.getBaseBoradID());
                chapterRequest.addParam("categoryID", category.getCategoryID());
                taskRunner = new FaqExamTask<>(chapterRequest, FaqCategoryActivity.this);
                taskRunner.start();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                reload();
            }
        });
        listView.setRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                // When offline, a refresh shows the error view and stops the spinner instead of
                // sending a request.
                if (NetworkUtil.isConnected(context)) {
                    reload();
                } else {

                    showErrorView();
                    listView.stopRefresh();
                }
            }
        }, 200000);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Requires a Board under "board"; FaqCourseActivity and FaqMajorActivity both put one
        // there.
        board = (Board) getIntent().getExtras().get("board");
        categoryRequest = FaqRequestType.FAQ_CATEGORY;
        categoryRequest.addParam("boardID", board.getBoardID());
        categoryLoader = new FaqUploadTask<>(categoryRequest, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // Relies on board having been set in initData, so initData must run before initViews.
        titleBar.getTitle_text().setText(board.getBoardName());
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                finish();
            }
        });
        listView.setVisibility(View.GONE);
        showLoadingView();
        // First load: the list stays hidden until buildDataCallBack decides whether to show it or
        // the error view.
        categoryLoader.start();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_list);
    }

}
