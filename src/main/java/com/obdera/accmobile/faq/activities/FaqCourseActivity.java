/*
 * Lists the answer boards for one subject and opens FaqCategoryActivity for the board tapped.
 * initData builds the board request from the "subjectID" extra, and initViews starts the loader.
 * buildDataCallBack either fills the list or shows a fixed "no data" message with the retry button
 * hidden. The screen also finishes itself when a "FAQ_UPLOAD_SECC" event is posted while it is
 * registered.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.CourseAdapter;
import com.obdera.accmobile.faq.entity.Board;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.task.FaqAskTask;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaqCourseActivity<S> extends BaseModelActivity implements
        BuildCallback<S> {

    private XListView listView;
    private FaqAskTask courseLoader;
    private CourseAdapter adapter;
    private RequestParams courseRequest;
    /**
     * Last loaded boards. The click handler indexes this list directly, so it must stay in step
     * with the adapter.
     */
    private List<Board> courses;

    /**
     * 适配listview
     */
    private void setupAdapter() {
        adapter = new CourseAdapter(this, courses);
        listView.setAdapter(adapter);
    }

    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        closeActivity();
    }

    /**
     * 更新UI
     */
    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        // Every result is treated as the board list, because this screen sends only one kind of
        // request.
        courses = (List<Board>) result.getData();
        listView.stopRefresh();
        if (courses != null && courses.size() > 0) {
            hideLoadingView();
            listView.setVisibility(View.VISIBLE);
            setupAdapter();
        } else {
            listView.setVisibility(View.GONE);
            hideLoadingView();
            errorView.setErrorText("暂无答疑数据");
            // With retry hidden, the only way to recover from an empty result is pull-to-refresh.
            errorView.setRetryVisible(false);
            showErrorView();
        }
    }

    /**
     * 查找资源
     */
    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xlv_faq_course);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    /**
     * Unlike reload on the category screen, this one neither shows the loading view nor hides the
     * error view.
     */
    public void reload() {
        listView.setVisibility(View.GONE);
        courseLoader.start();
    }

    /**
     * 关闭activity
     */
    public void closeActivity() {
        finish();
    }

    /**
     * 监听器绑定
     */
    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // The click position is shifted down by one before indexing courses, so position 1
                // opens courses[0].
                Board board = courses.get(position - 1);
                Intent intent = new Intent(context, FaqCategoryActivity.class);

                // FaqCategoryActivity reads this back under the key "board" in its initData.
                intent.putExtra("board", board);
                startActivity(intent);
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                reload();
            }
        });
        // The refresh key joins the constant with the current user's uid, so each user gets a
        // different key.
        listView.setRefreshListenerWithKeys(new XListView.ListRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                if (NetworkUtil.isConnected(context)) {
                    showLoadingView();
                    courseLoader.start();
                } else {
                    // When offline, the refresh only stops the spinner and shows no error view.
                    listView.stopRefresh();
                }
            }
        }, new String[]{"200000" + UserSession.getUid()});
    }


    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // When opened from FaqMainWebActivity, this value is the "eduSubjectID" field of the
        // page's jumpAskboard JSON.
        String subjectId = getIntent().getStringExtra("subjectID");
        courseRequest = FaqRequestType.FAQ_BORAD;
        courseRequest.addParam("subjectID", subjectId);
        courseLoader = new FaqAskTask<>(courseRequest, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void release() {
    }

    /**
     * 设置界面
     */
    @Override
    protected void initViews() {
        titleBar.getTitle_text().setText("提问");
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        listView.setVisibility(View.GONE);
        showLoadingView();
        // The loader starts before the back button listener is attached; the list stays hidden
        // until results arrive.
        courseLoader.start();
        titleBar.getLeft_button().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ViewClickTracker.onClick(arg0);
                        finish();
                    }
                });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_list);
    }


}
