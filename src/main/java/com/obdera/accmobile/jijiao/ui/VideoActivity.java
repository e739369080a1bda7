/*
 * Shows the chapters and videos of one courseware as a single list in which each chapter name is a
 * header row. Tapping a video queues playback through DownloadQueue, starting from that video.
 * Chapters come from the local CourseStore first. If none are stored, the same chapter request the
 * download page uses is sent, and ResponseParser parses the result. Both paths end in
 * showChapters, which fills the shared items and videos lists and sets the adapter.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.VideoAdapter;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.player.helper.DownloadQueue;
import com.obdera.accmobile.jijiao.request.ResponseParser;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 课件的章节与视频列表（章节名为分组行），点击视频从该视频开始播放
 */
public class VideoActivity extends BaseModelActivity {

    private ListView listView;
    private Cware cware;
    private Subject subject;
    /**
     * Mixed row list: a String for each chapter name, followed by that chapter's Video objects.
     * Positions in the ListView are indexes into this list.
     */
    private final ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Flat list of all videos in chapter order, without the header rows. It is handed to
     * DownloadQueue so playback can continue past the tapped video.
     */
    private final ArrayList<Video> videos = new ArrayList<Video>();
    // 免费课程(CourseFreeActivity 进入)：显示时长、试听标记
    private boolean isFree;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_video_list_layout);
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.video_list);
    }

    @Override
    protected void setListeners() {
        if (titleBar != null) {
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = items.get(position);
                // Header rows are Strings, so taps on them do nothing. For example, with items [A,
                // v1, v2, C, v3], position 4 queues the whole list starting at v3's ID.
                if (item instanceof Video) {
                    DownloadQueue.enqueue(VideoActivity.this, isFree, cware, videos, ((Video) item).getVideoID());
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cware = (Cware) bundle.getSerializable("cware");
            subject = (Subject) bundle.getSerializable("subject");
            isFree = bundle.getBoolean("isFree");
        }
        // The courseware may arrive without a study ID. In that case the subject's study ID is
        // copied onto it before any playback uses the courseware.
        if (cware != null && cware.getStudyID() == null && subject != null) {
            cware.setStudyID(subject.getStudyId());
        }
    }

    @Override
    protected void loadData() {
        // With no courseware extra there is nothing to load, and the list stays without an
        // adapter.
        if (cware == null) {
            return;
        }
        if (titleBar != null) {
            titleBar.getTitle_text().setText(cware.getCwareName());
        }
        ArrayList<VideoChapter> chapters = CourseStore.loadVideoChapters(this, cware.getCwId());
        if (chapters.isEmpty()) {
            // 本地还没有章节(从课程列表进入)：与下载页同一请求获取，解析时存入本地
            BaseApplication.getInstance().addToRequestQueue(new StringRequestWithBody(Request.Method.GET,
                    DownloadVideoActivity.chapterUrl(this, cware.getCwId()), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Parsing also takes both courseware IDs. Both a null result and a network
                    // error end in showChapters with an empty list, so the user still sees the "no
                    // videos" toast.
                    ArrayList<VideoChapter> chapters = ResponseParser.parseChapters(VideoActivity.this, cware.getCwId(), cware.getCwareId(), response);
                    showChapters(chapters != null ? chapters : new ArrayList<VideoChapter>());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showChapters(new ArrayList<VideoChapter>());
                }
            }), "VideoActivity");
        } else {
            showChapters(chapters);
        }
    }

    /**
     * Appends to items and videos and never clears them. Chapters whose video list is null or
     * empty are skipped entirely, header included. For example, chapters A (2 videos), B (0), C
     * (1) give items [A, v1, v2, C, v3] and videos [v1, v2, v3].
     */
    private void showChapters(ArrayList<VideoChapter> chapters) {
        for (VideoChapter chapter : chapters) {
            if (chapter.getVideos() != null && !chapter.getVideos().isEmpty()) {
                items.add(chapter.getChapterName());
                items.addAll(chapter.getVideos());
                videos.addAll(chapter.getVideos());
            }
        }
        if (videos.isEmpty()) {
            ToastUtil.showShort(this, "暂无课程视频");
        }
        // The adapter is set even when the list is empty, after the toast has told the user that
        // no videos exist.
        listView.setAdapter(new VideoAdapter(this, items, isFree));
    }
}
