/*
 * Shows the top-level book-city list of course education types fetched from the tutorship
 * endpoint. onInitView starts the load, and setupTabs fills the recycler view from the reply.
 * Tapping an entry stores that type's id and name in SessionPrefs, reports the click and opens
 * BookCityClassifyActivity. With no network or an empty reply, the bottom bar shows a message and
 * its left button retries the load. One fragment is kept in a static field and handed out by
 * getInstance.
 */
package com.obdera.accmobile.ebook.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter2.TutorShipAdapter;
import com.obdera.accmobile.ebook.entity.TutorShipBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.FreeBooksRequestFactory;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.MyRecyclerView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书城一级展示
 */
public class BookCityFragment<S> extends DisposableBaseFragment {

    /**
     * Filled lazily by getInstance and never reset here, so every caller shares one fragment.
     */
    private static BookCityFragment instance;
    private MyRecyclerView recyclerView;
    private PullToRefreshScrollView scrollView;

    /**
     * Sends the same tracking event as the classify list's reportClick, but with an empty subject
     * name and the chosen type name as the extra parameter.
     */
    private void reportNavClick(String filter) {
        Map<String, String> params = ZhuGeTracker.buildPageMap("","","","",
                SessionPrefs.getInstance().getCourseEduId(), SessionPrefs.getInstance().getCourseEduName());
        params.put("", filter);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", params);
    }

    /**
     * 配置recyclerView
     */
    private void setupTabs(final List<TutorShipBean.CourseEduTypeListBean> courseEduTypeList) {

        // Builds a new adapter on each call from the reply's list.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TutorShipAdapter tutorShipAdapter = new TutorShipAdapter(getActivity(), courseEduTypeList);
        recyclerView.setAdapter(tutorShipAdapter);
        titleText.hideView();

        tutorShipAdapter.setOnItemClickListener(new TutorShipAdapter.CityClickListener() {
            @Override
            public void onItemClick(int position) {
                // The SessionPrefs writes and the report run only for a non-null entry; the
                // classify fragment's tracking later reads the id and name stored here.
                if (courseEduTypeList != null && courseEduTypeList.get(position) != null) {

                    SessionPrefs.getInstance().setCourseEduId(courseEduTypeList.get(position).getCourseEduID() + "");
                    SessionPrefs.getInstance().setCourseEduName(courseEduTypeList.get(position).getCourseEduName());

                    reportNavClick(courseEduTypeList.get(position).getCourseEduName());
                }

                // The activity receives the type id, its name and the tapped position.
                Intent intent = new Intent(getActivity(), BookCityClassifyActivity.class);
                intent.putExtra("", courseEduTypeList.get(position).getCourseEduID());
                intent.putExtra("courseEduName", courseEduTypeList.get(position).getCourseEduName());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the fragment on the first call and returns that same instance on every later call.
     */
    public static BookCityFragment getInstance() {
        if (instance == null) {
            instance = new BookCityFragment<>();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 配置下拉刷新
     */
    private void setupRefresh() {


        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull to refresh only ends the refresh animation; the list is not reloaded.
                scrollView.onRefreshComplete();
            }
        });

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The layout comes before initViews so the views exist, and setupRefresh needs the
        // scrollView that initViews finds.
        setContentLayout(R.layout.book_city_fragment_layout);
        initViews();
        loadTutorShip();
        setupRefresh();
    }

    private void initViews() {
        titleText.hideView();
        scrollView = (PullToRefreshScrollView) findView(R.id.pull_to_refresh_scrollView);
        recyclerView = (MyRecyclerView) findView(R.id.book_city_recyclerView);

    }

    /**
     * 网络请求加载tutorShip
     */
    private void loadTutorShip() {
        // The title text shows while the request runs; the empty and offline branches hide it, and
        // so does setupTabs.
        titleText.showView();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            FreeBooksRequestFactory<S> requestFactory = new FreeBooksRequestFactory<>(EbookApiType.GETTUTORSHIP, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    Log.d("--->","");
                    // A failed build returns without touching the views, so the title text stays
                    // shown.
                    if (!buildResult.getSuccess()) {
                        return;
                    }
                    ArrayList<S> data = (ArrayList<S>) buildResult.getData();
                    if (data == null || data.size() <= 0) {
                        titleText.hideView();
                        bottomBar.showView();
                        bottomBar.setRightTextRes(R.string.no_data);
                        bottomBar.setRightEnabled(true);
                        bottomBar.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ViewClickTracker.onClick(view);

                                // The retry re-enters loadTutorShip, which checks the network
                                // again.
                                loadTutorShip();
                            }
                        });
                    } else {
                        TutorShipBean tutorShip = (TutorShipBean) data.get(0);
                        // Only code 1 fills the list, but the bottom bar is hidden for any
                        // non-empty reply.
                        if (tutorShip.getCode() == 1) {
                            List<TutorShipBean.CourseEduTypeListBean> courseEduTypeList = tutorShip.getCourseEduTypeList();
                            setupTabs(courseEduTypeList);
                        }
                        bottomBar.hideView();
                    }
                }
            });
            requestFactory.start();
        } else {
            // Offline: shows a toast, puts not_net in the bottom bar and offers a retry on its
            // left button.
            EbookUtils.showShortToast(getActivity(), "");

            titleText.hideView();
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(true);
            bottomBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ViewClickTracker.onClick(view);

                    loadTutorShip();
                }
            });
        }
    }


}
