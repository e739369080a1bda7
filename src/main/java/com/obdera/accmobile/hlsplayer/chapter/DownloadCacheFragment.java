/*
 * Shows the user's cached course media for one media type: a list of fully downloaded cwares, a
 * button that leads to downloads still in progress, an empty-state panel, and a disabled bar
 * showing used versus free space on the download volume. newInstance puts the media type in the
 * arguments. onCreateContent reads it, syncs the cache for the current user, finds the views and
 * computes the storage figures once, then wires the clicks. Each onResume reloads both lists from
 * CourseCacheUtils, and refreshList decides which of the list, the empty panel and the downloading
 * button are shown. Taps open DownloadingActivity or DownloadEndActivity with the same media type.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.video.VideoDownloadUtils;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.adapter.DownloadCwareAdapter;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;

import java.util.ArrayList;

/**
 * 课程缓存页面
 */
public class DownloadCacheFragment extends DisposableBaseFragment {

    /**
     * Empty-state panel; refreshList makes it visible only when there are neither downloaded
     * cwares nor downloads in progress.
     */
    private RelativeLayout nullLayout;
    private LinearLayout downloadingLayout;
    /**
     * Rebuilt on every refreshList call from the current cwareList, so list rows line up with the
     * cwareList indexes used by the item click handler.
     */
    private DownloadCwareAdapter adapter;
    private ListView cwareListView;
    private SeekBar sdcardSizeBar;
    private TextView sizeProgressText, downloadingText, nodataTip;

    /**
     * Downloaded cwares for the current user and media type, reloaded in every onResume;
     * refreshList treats null and empty the same way.
     */
    private ArrayList<Cware> cwareList;
    /**
     * Unfinished downloads for the same user and media type, also reloaded in onResume; a
     * non-empty list makes the downloading button visible.
     */
    private ArrayList downloadingList;
    /**
     * Media type from the arguments, 0 when absent; 0 selects the video wording of the empty tip
     * and any other value selects the audio wording. It goes to the cache queries as a string and
     * to the opened activities as an int extra.
     */
    private int mediaType = 0;
    /**
     * Sizes in decimal gigabytes (10^9 bytes) with two decimals, computed once in initViews; all
     * are 0.0 when storage cannot be read.
     */
    private double totalSpace, freeSpace, usedSpace;


    /**
     * 实例化
     *
     * @return
     */
    public static DownloadCacheFragment newInstance(int mediaType) {
        // The media type is kept in the arguments bundle rather than in a field, so
        // onCreateContent can read it back through getArguments.
        DownloadCacheFragment fragment = new DownloadCacheFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentLayout(R.layout.download_my_layout);
        // Arguments are loaded before initViews because the empty tip text depends on mediaType,
        // and listeners are bound last because they attach to views found in initViews.
        loadArguments();
        initViews();
        bindListeners();
    }

    /**
     * 加载参数
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaType = bundle.getInt("mediaType", 0);
        }
        // Syncs the cache records for the current user and this media type before onResume first
        // queries them.
        CourseCacheUtils.syncCache(UserSession.getUserId(), mediaType + "");
    }

    /**
     * 初始化赋值
     */
    protected void initViews() {
        nodataTip = (TextView) findView(R.id.tv_nodata_tip);
        nodataTip.setText(mediaType == 0 ? "还木有缓存视频" : "还木有缓存音频");
        nullLayout = (RelativeLayout) findView(R.id.nullLayout);
        downloadingLayout = (LinearLayout) findView(R.id.downloadingButton);
        cwareListView = (ListView) findView(R.id.downloadCwareListView);
        sizeProgressText = (TextView) findView(R.id.downloadSizeProgress);
        downloadingText = (TextView) findView(R.id.downloadingText);
        sdcardSizeBar = (SeekBar) findView(R.id.sdcard_size_bar);

        // Total is read before free, and used is their difference rounded again to two decimals,
        // since subtracting two-decimal doubles can leave extra digits. Example: total 64.0 and
        // free 10.24 give used 53.76 and progress (int)(5376 / 64) = 84.
        totalSpace = getTotalSpaceGb();
        freeSpace = getFreeSpaceGb();
        usedSpace = totalSpace - freeSpace;
        usedSpace = Math.round(usedSpace * 100) / 100.0;
        sdcardSizeBar.setMax(100);
        // When total is 0.0 the division gives NaN and the int cast turns it into 0, so the bar
        // stays empty instead of throwing.
        sdcardSizeBar
                .setProgress((int) ((usedSpace * 100.0) / totalSpace));
        // Disabled so the bar only shows usage and cannot be dragged.
        sdcardSizeBar.setEnabled(false);
        sizeProgressText.setText("已缓存：" + usedSpace + "GB    剩余："
                + freeSpace + "GB");
    }

    /**
     * 控件监听
     */
    protected void bindListeners() {
        downloadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                // Opens the in-progress downloads screen for the same media type.
                Intent intent = new Intent(getActivity(),
                        DownloadingActivity.class);
                intent.putExtra("mediaType", mediaType);
                startActivity(intent);
            }
        });


        cwareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);

                // The position indexes cwareList directly; this relies on the adapter having been
                // built from the same list in refreshList.
                Cware cware = cwareList.get(position);

                Intent _intent = new Intent(getActivity(),
                        DownloadEndActivity.class);
                _intent.putExtra("downloadCware", cware);
                _intent.putExtra("mediaType", mediaType);
                startActivity(_intent);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Both lists are queried again on each resume, so changes made in the downloading or
        // detail screens show when the user returns.
        cwareList = CourseCacheUtils.getDownloadedCwares(UserSession
                .getUserId(), mediaType + "");
        downloadingList = CourseCacheUtils.getDownloadingList(UserSession
                .getUserId(), mediaType + "");

        // Local download status is loaded into downloadingList before refreshList reads it through
        // isAnyDownloading to pick the button label.
        VideoDownloadUtils.loadLocalDownloadStatus(downloadingList, mediaType);
        refreshList();
    }

    /**
     * With downloaded cwares, a fresh adapter is set and the empty panel is hidden; otherwise the
     * list adapter is cleared. The downloading button is shown whenever downloadingList is
     * non-empty and hidden otherwise.
     */
    private void refreshList() {
        // 处理课件列表
        if ((cwareList != null) && (cwareList.size() > 0)) {
            nullLayout.setVisibility(View.GONE);
            adapter = new DownloadCwareAdapter(getActivity(), cwareList,
                    mediaType);
            cwareListView.setAdapter(adapter);
        } else {
            cwareListView.setAdapter(null);
            // The empty panel is shown only when nothing is downloading either; if downloads
            // exist, its visibility is left as it was.
            if (downloadingList.size() < 1) {
                nullLayout.setVisibility(View.VISIBLE);
            }

        }
        // 按钮（下载中...）
        if (downloadingList.size() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);

            // The label is 下载中 when any entry is currently downloading, otherwise 暂停中.
            if (VideoDownloadUtils.isAnyDownloading(downloadingList)) {
                downloadingText.setText("下载中");
            } else {
                downloadingText.setText("暂停中");
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
            downloadingText.setText("暂无下载");
        }
    }

    /**
     * 磁盘剩余空间大小
     */

    private double getFreeSpaceGb() {
        // Returns free space on the volume holding the download path, in decimal GB with two
        // decimals, or 0.0 when external storage is not mounted or any exception occurs.
        double free = 0.0;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = DownloadPathChecker.getDownloadPath();
                StatFs sf = new StatFs(path);
                long blockSize = sf.getBlockSize();
                long freeBlocks = sf.getAvailableBlocks();
                // Bytes are scaled by 100 before the integer divisions so two decimals survive the
                // division by 100.0 on the next line. Example: block size 4096 and 2,500,000 free
                // blocks give 10,240,000,000 bytes, 1,024,000,000,000 after scaling, 1024 after
                // dividing by 10^9, then 10.24 GB.
                free = Math.round(blockSize * freeBlocks * 100L / 1000L / 1000L / 1000L);
                free = free / 100.0;
            }
        } catch (Exception e) {
            return 0.0;
        }
        return free;
    }

    /**
     * Same computation as getFreeSpaceGb but over all blocks of the volume, giving its total size
     * in decimal GB, or 0.0 when unmounted or on any exception.
     */
    private double getTotalSpaceGb() {
        double total = 0.0;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = DownloadPathChecker.getDownloadPath();
                StatFs sf = new StatFs(path);
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                total = Math.round(blockSize * blockCount * 100L / 1000L / 1000L / 1000L);
                total = total / 100.0;
            }
        } catch (Exception e) {
            return 0.0;
        }
        return total;
    }


}
