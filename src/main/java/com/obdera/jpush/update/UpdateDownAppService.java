/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * finishes. onCreate registers a completion receiver and a content observer on the downloads
 * provider. onStart builds and enqueues the request, or opens the URL in a browser if the download
 * folder can't be made or enqueueing throws. The observer turns byte counts into a progress
 * notification. The receiver cancels that notification, resolves the file URI, starts the
 * installer and stops the service. downloadManager, downloadId, fileName and the notification
 * objects are shared by these steps, so the callbacks depend on onStart having set them.
 */
package com.obdera.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.obdera.jpush.JpushResourceIds;

import java.io.File;

public class UpdateDownAppService extends Service {

	private DownloadManager downloadManager;

	/**
	 * Id returned by enqueue; the observer filters its query by it, so only this download drives
	 * the progress bar.
	 */
	private long downloadId;

	private NotificationCompat.Builder notificationBuilder;

	private NotificationManager notificationManager;

	private String title;

	/**
	 * Timestamped .apk name chosen in onStart; on API 10 and below the receiver rebuilds the
	 * downloaded file's path from it.
	 */
	private String fileName;

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered before any download is enqueued so no event is missed; onDestroy unregisters
		// both listeners.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, filter);

		// Passing true means a change to any single download row under this URI also triggers
		// onChange.
		getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
				true, downloadObserver);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent stops the service at once without touching DownloadManager.
		if (intent != null) {
			title = intent.getStringExtra("title");
			String url = intent.getStringExtra("url");

			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 设置下载网络类型,默认是任何网络都可以下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			// 不允许漫游时下载
			request.setAllowedOverRoaming(false);

			request.setMimeType(MimeTypeMap.getFileExtensionFromUrl(url));
			// 设置Notification的可见性，VISIBILITY_HIDDEN该方法需要DOWNLOAD_WITHOUT_NOTIFICATION权限
			if (Build.VERSION.SDK_INT > 10) {
				request.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_HIDDEN);
			}

			request.setVisibleInDownloadsUi(true);

			// 创建目录
			File storageDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// The download folder must already exist or be creatable. The empty branches mean
			// success, and only when both checks fail is the URL handed to a browser instead.
			if (storageDir.exists() && storageDir.isDirectory()) {

			} else if (storageDir.mkdirs()) {

			} else {
				openInBrowser(url);
				stopSelf();
				return;
			}

			// The current time in milliseconds gives requests made at different moments different
			// file names.
			fileName = System.currentTimeMillis() + ".apk";

			// 设置文件存放路径
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			request.setTitle(title);

			// If the same URL is already running, nothing is enqueued and only a toast is shown;
			// the service is not stopped in that case.
			if (!isDownloading(uri)) {
				try {
					// Any exception from enqueue or the notification setup falls back to the
					// browser and stops the service.
					startDownload(title, request);
				} catch (Exception e) {
					openInBrowser(url);
					stopSelf();
				}
			} else {
				Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT).show();
			}
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (null != downloadReceiver) {
			unregisterReceiver(downloadReceiver);
		}
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
		super.onDestroy();
	}

	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// completeId falls back to -1 if the extra is absent.
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				cancelNotification();

				Uri uri;
				// From API 11 the manager resolves the finished file by id. On older versions the
				// path is rebuilt from the public Downloads folder plus fileName.
				if (Build.VERSION.SDK_INT > 10) {
					uri = downloadManager.getUriForDownloadedFile(completeId);
				} else {
					File caches = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
							+ "/" + fileName);
					uri = Uri.fromFile(caches);
				}

				openApk(uri);
				// Stopping leads to onDestroy, which unregisters the receiver and the observer.
				stopSelf();
			}
		}
	};

	/**
	 * Opens the APK with a VIEW intent. FLAG_ACTIVITY_NEW_TASK is needed because a Service has no
	 * activity task to start from. A failed launch is only logged.
	 */
	private void openApk(Uri uri) {
		try {
			Intent openIntent = new Intent(Intent.ACTION_VIEW);
			openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			openIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(openIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isDownloading(Uri uri) {
		boolean isDownloading = false;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		Cursor cur = downloadManager.query(query);
		if (cur == null) {
			return isDownloading;
		}
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			Uri uri2 = Uri.parse(cur.getString(cur
					.getColumnIndex(DownloadManager.COLUMN_URI)));
			if (uri2.equals(uri)) {
				isDownloading = true;
				break;
			}
		}
		cur.close();
		Log.v("DOWN", String.format("%s is downloading.return %s.", uri.toString(),
				String.valueOf(isDownloading)));
		return isDownloading;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	protected void cancelNotification() {
		if (notificationManager != null) {
			// Uses the same id as startDownload and updateProgress, so this removes that one
			// progress notification; it does nothing if startDownload never assigned the manager.
			notificationManager.cancel(123123120);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startDownload(String title, DownloadManager.Request request) {
		downloadId = downloadManager.enqueue(request);

		notificationBuilder = new NotificationCompat.Builder(UpdateDownAppService.this);
		notificationBuilder.setAutoCancel(true).setContentTitle(title)
				.setProgress(100, 0, true)
				.setSmallIcon(JpushResourceIds.JpushDrawableIds.ic_launcher);

		Notification notification = notificationBuilder.build();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(123123120, notification);
	}

	/**
	 * The Handler binds to the thread that constructs the service, its main thread, so onChange is
	 * delivered there.
	 */
	ContentObserver downloadObserver = new ContentObserver(new Handler()) {
		@Override
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cur = downloadManager.query(query);

			if (cur != null) {
				cur.moveToFirst();

				// If no row matches downloadId, the notification is left unchanged.
				if (!cur.isAfterLast()) {
					float totalSize = cur.getLong(cur
							.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					float currentSize = cur.getLong(cur
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

					// The sizes are floats so the ratio isn't cut to 0 by integer division:
					// 2500000 of 10000000 bytes gives 0.25, so progress is 25.
					int progress = (int) ((currentSize / totalSize) * 100);

					updateProgress(progress);

				}
				cur.close();
			}

		}

	};

	/**
	 * Reuses the builder from startDownload with a determinate bar; both the builder and the
	 * manager must have been set there first.
	 */
	public void updateProgress(int progress) {
		notificationBuilder.setProgress(100, progress, false);
		notificationManager.notify(123123120, notificationBuilder.build());
	}

	/**
	 * Fallback that lets a browser fetch the URL directly. A parse failure is only logged, and a
	 * missing browser shows a toast.
	 */
	private void openInBrowser(String downloadUrl) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri;
		try {
			uri = Uri.parse(downloadUrl);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未安装浏览器", Toast.LENGTH_SHORT).show();
		}
	}
}
