/*
 * Lists the courses that have downloaded content and shows how much of the download storage is in
 * use. findViews reads total and free space once through StatFs and fills a disabled usage bar.
 * onResume re-reads the downloaded and in-progress course lists for cwareType 0, and refreshView
 * updates the adapter, the empty view and the in-progress row. Tapping a course opens
 * DownloadEndActivity. The in-progress row opens DownloadingActivity. The import button opens
 * ActivationActivity for logged-in users when ZipActivateUtil allows it, and otherwise shows a
 * dialog that leads to the login page.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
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
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.adapter.DownloadCwareAdapter;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.framework.util.ListUtil;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dldownload.download.zip.ZipActivateUtil;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;

public class DownloadMyActivity extends BaseModelActivity {
	private RelativeLayout nullLayout;
	private ListView cwareListView;
	private ArrayList<Cware> cwares;
	/**
	 * Only its size and the isAnyDownloading check are used, so the element type is never needed.
	 */
	private ArrayList downloadingCwares;
	private LinearLayout downloadingLayout;
	private TextView downloadingText;
	private TextView sizeProgress;
	private SeekBar sizeBar;

	/**
	 * Never changed here; it is passed as a string to both cache queries and to the adapter.
	 */
	private int cwareType = 0;
	private DownloadCwareAdapter adapter;
	/**
	 * Sizes in GB with two decimals; usedSize is derived from the other two.
	 */
	private double totalSize, freeSize, usedSize;

	@Override
	protected void loadData() {
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.download_my_layout);
	}

	@Override
	protected void findViews() {
		nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
		downloadingLayout = (LinearLayout) findViewById(R.id.downloadingButton);
		cwareListView = (ListView) findViewById(R.id.downloadCwareListView);
		sizeProgress = (TextView) findViewById(R.id.downloadSizeProgress);
		downloadingText = (TextView) findViewById(R.id.downloadingText);
		sizeBar = (SeekBar) findViewById(R.id.sdcard_size_bar);

		titleBar.getTitle_text().setText("我的下载");
		titleBar.getRight_button().setText("导入");
		titleBar.getRight_button().setVisibility(View.VISIBLE);
		totalSize = getTotalSpaceGb();
		freeSize = getFreeSpaceGb();
		usedSize = totalSize - freeSize;
		// Rounds used space to two decimals. Example: total 64.0 and free 20.37 give used 43.63.
		usedSize = Math.round(usedSize * 100) / 100.0;
		sizeBar.setMax(100);
		// Percentage of space used: (int)(43.63 * 100 / 64) is 68. When storage is not mounted,
		// both sizes are 0, so 0 * 100 / 0 is NaN, and casting NaN to int gives 0.
		sizeBar.setProgress((int) (usedSize * 100 / totalSize));
		sizeBar.setEnabled(false);
		sizeProgress.setText("已缓存：" + usedSize + "GB" + "    " + "剩余：" + freeSize + "GB");
	}

	@Override
	protected void release() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				if (UserSession.isLogin()) {
					if (ZipActivateUtil.checkZipAvailable(context, true)) {
						startActivity(new Intent(context, ActivationActivity.class));
					}
				} else {
					DialogHelper.showTrialNotice(context, new DialogHelper.ConfirmCallback(){
						@Override
						public void onConfirm() {
							LoginHelper.openLoginPage(context);
						}
					});
				}
			}
		});
		// 点击查看正在下载的课程
		downloadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent intent = new Intent(context, DownloadingActivity.class);
				startActivity(intent);
			}
		});
		// 点击查看已下载课程
		cwareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ViewClickTracker.onItemClick(this, parent, view, pos, id);
				// pos indexes cwares, the list last given to the adapter. Only the courseware is
				// passed, so DownloadEndActivity falls back to mediaType 0.
				Cware cware = cwares.get(pos);
				Intent intent = new Intent(context, DownloadEndActivity.class);
				intent.putExtra("downloadCware", cware);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 读取已下载和下载中课程
		cwares = CourseCacheUtils.getDownloadedCwares(UserSession.getUid(), cwareType + "");
		downloadingCwares = CourseCacheUtils.getDownloadingList(UserSession.getUid(), cwareType + "");
		refreshView();
	}

	/**
	 * 更新 cwareView
	 */
	private void refreshView() {
		// The adapter is created once; later resumes only hand it the freshly read list.
		if (adapter == null) {
			adapter = new DownloadCwareAdapter(context, cwares, cwareType);
			cwareListView.setAdapter(adapter);
		} else {
			adapter.setCwares(cwares);
		}
		// The empty view shows only when there are neither downloaded nor in-progress courses.
		if (ListUtil.isEmpty(cwares)) {
			int size = ListUtil.size(downloadingCwares);
			if (size < 1) { // 没有正在下载的课程
				nullLayout.setVisibility(View.VISIBLE);
			} else {
				nullLayout.setVisibility(View.GONE);
			}
		} else {
			nullLayout.setVisibility(View.GONE);
		}
		if (!ListUtil.isEmpty(downloadingCwares)) { // 正在下载视频
			downloadingLayout.setVisibility(View.VISIBLE);
			// The label reads "下载中" when VideoDownloadUtils.isAnyDownloading reports an active
			// download, and "暂停中" otherwise.
			if (VideoDownloadUtils.isAnyDownloading(downloadingCwares)) { // 视频没有暂停
				downloadingText.setText("下载中");
			} else {
				downloadingText.setText("暂停中");
			}
		} else {
			// With nothing in progress, the row is hidden and its label is reset.
			downloadingLayout.setVisibility(View.GONE);
			downloadingText.setText("暂无下载");
		}
	}

	private double getFreeSpaceGb() {
		double size = 0.0;
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				String path = DownloadPathChecker.getDownloadPath();
				StatFs mStatFs = new StatFs(path);
				// 获取空闲的数据块的数量
				long availableBlocks = mStatFs.getAvailableBlocks();
				// 获取单个数据块的大小（Byte）
				long blockSize = mStatFs.getBlockSize();
				// The long arithmetic multiplies bytes by 100 before dividing by 1024 three times,
				// so it yields whole hundredths of a GiB. Example: 1,610,612,736 free bytes give
				// 150, which the return turns into 1.5.
				size = Math.round(availableBlocks * blockSize * 100 / 1024 / 1024 / 1024);
			}
		} catch (Exception e) {
		}
		// Returns 0.0 when storage is not mounted or any step throws.
		return size / 100.0;
	}

	private double getTotalSpaceGb() {
		double size = 0.0;
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				String path = DownloadPathChecker.getDownloadPath();
				StatFs mStatFs = new StatFs(path);
				// 获取总数据块数量
				long totalBlocks = mStatFs.getBlockCount();
				// 获取单个数据块的大小（Byte）
				long blockSize = mStatFs.getBlockSize();
				// Same hundredths-of-a-GiB arithmetic as free space, using the total block count
				// instead.
				size = Math.round(totalBlocks * blockSize * 100 / 1024 / 1024 / 1024);
			}
		} catch (Exception e) {
		}
		return size / 100.0;
	}
}
