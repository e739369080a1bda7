/*
 * Lists the courseware of the current subject that can be downloaded, along with how many items
 * are already downloaded. Tapping a row opens the video download page for that courseware. The
 * list is rebuilt from CourseStore in every onResume and kept in cwares. The click handler reads
 * the row's entry from that same list, so the list and the adapter always match.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CwareAdapter2;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.CourseStore;

import java.util.ArrayList;

/**
 * 我的下载：当前科目下可下载的课件及已下载数，点击进入课件的视频下载页
 */
public class DownloadCoursesActivity extends BaseModelActivity {

    private ListView listView;
    /**
     * Loaded again in every onResume and shared with the item click handler. It is never null
     * after onResume, because a null result from CourseStore is replaced by an empty list.
     */
    private ArrayList<Cware> cwares;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_download_courses_layout);
    }

    @Override
    protected void findViews() {
        if (titleBar != null) {
            titleBar.getTitle_text().setText("我的下载");
        }
        listView = (ListView) findViewById(R.id.download_course_list);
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
                // The position is an index into cwares, because the adapter was built from this
                // same list in onResume.
                Cware cware = cwares.get(position);
                Bundle bundle = new Bundle();
                // The subject comes from the shared PageExtra state, not from the courseware. The
                // other four extras identify the courseware by its IDs, URL and name, which the
                // download page reads under these exact keys.
                bundle.putString("studyID", PageExtra.getSubjectID());
                bundle.putString("cwID", cware.getCwId());
                bundle.putString("cwareID", cware.getCwareId());
                bundle.putString("cwareUrl", cware.getCwareUrl());
                bundle.putString("cwareName", cware.getCwareName());
                Intent intent = new Intent(DownloadCoursesActivity.this, DownloadVideoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the downloaded counts are current
        // again after the user comes back from the video download page.
        cwares = CourseStore.loadDownloadableCwares(PageExtra.getUid(), PageExtra.getSubjectID());
        if (cwares == null) {
            cwares = new ArrayList<Cware>();
        }
        listView.setAdapter(new CwareAdapter2(this, cwares));
    }
}
