/*
 * Course list row that shows a two-column grid of free videos fetched from the server. Each bind
 * restarts the request: the loading view appears, and the callback hides it and then either hands
 * the list to the adapter or shows an error message. Tapping a video opens the free player with
 * the video's fields as extras. The more button opens the full free-video screen.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.coursenew.adapter.FreeVideoAdapter;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 免费视频
 */
public class FreeVideoHolder extends CourseHolder {

    private RecyclerView recyclerView;
    private TextView downloadButton;
    /**
     * Last list returned by the request; it is replaced on every response and is null when the
     * response carried no data.
     */
    private List<FreeVideo> videos;

    private RequestParams requestParams;
    private MySubjectRequest requestTask;

    private PartLoadingView loadingView;
    private PartErrorView errorView;

    private Context context;
    private FreeVideoAdapter adapter;


    public FreeVideoHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        recyclerView = itemView.findViewById(R.id.subjectlist);
        downloadButton = itemView.findViewById(R.id.tv_download);
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));

        loadingView = itemView.findViewById(R.id.part_loading);
        errorView = itemView.findViewById(R.id.course_error);

        adapter = new FreeVideoAdapter();
        recyclerView.setAdapter(adapter);

        // A video tap builds the player intent from the tapped item; 'from' is the player's
        // default mode constant.
        adapter.setOnFreeVideoClickListener(new FreeVideoAdapter.OnFreeVideoClickListener() {
            @Override
            public void onFreeVideoClick(FreeVideo video) {
                Intent intent = new Intent(context, FreePlayerActivity.class);
                intent.putExtra("title", video.getTitle());
                intent.putExtra("url", video.getUrl());
                intent.putExtra("brief", video.getBrief());
                intent.putExtra("summary", video.getSummary());
                intent.putExtra("from", FreePlayerActivity.sDefaultMode);
                context.startActivity(intent);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Records the click as the free-video 'more' position before opening the full
                // list.
                ZhuGeTracker.trackEventPair("点击-我的学习-免费视频", "位置", "更多");
                context.startActivity(new Intent(context,FreeVideoActivity.class));
            }
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void bindPosition(int position) {
        // Nothing is cached, so every bind, including a rebind after scrolling, sends a new
        // request.
        loadFreeVideos();
    }

    /**
     * 加载免费视频
     */
    private void loadFreeVideos() {
        showLoading();

        // Requests indexes 0 to 2 with empty course, teacher and year filters; the parameters are
        // added to the FREE_VIDEO_LIST params object on each call.
        requestParams = CourseApiType.FREE_VIDEO_LIST;
        requestParams.addParam("startIndex", "0");
        requestParams.addParam("endIndex", "2");
        requestParams.addParam("courseID", "");
        requestParams.addParam("teacherID", "");
        requestParams.addParam("year", "");

        requestTask = new MySubjectRequest(requestParams, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Posted first, on every response, so 'refresh_end' subscribers learn that the
                // request finished even when it brought no videos.
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                hideStatus();
                videos = (List<FreeVideo>) result.getData();
                // Null or empty data counts as failure and shows the error view, leaving the
                // adapter's previous list in place.
                if (videos != null && videos.size() > 0) {
                    adapter.setVideos(videos);
                    adapter.notifyDataSetChanged();
                    // Jumps to the last item and then back to the first, so the grid ends scrolled
                    // to its start after new data.
                    recyclerView.scrollToPosition(videos.size() - 1);
                    recyclerView.scrollToPosition(0);
                } else {
                    showError();
                }
            }
        });
        requestTask.start();
    }

    /**
     * The loading and error views are mutually exclusive; each of these helpers sets both
     * visibilities.
     */
    private void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        errorView.showErrorMessage("获取免费好课失败", false);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

}
