/*
 * Serves as the download listener for e-book items. It writes progress and completion into the
 * download and shelf DAOs, and it gates downloads on network state. After a download finishes, it
 * unpacks the archive in one of two ways, chosen by the book's purchase value and type.
 * Record-video packages are extracted without a key; other packages first request a key through
 * BookKeyFetcher and are extracted inside the KeyCallback. Results reach the caller only through
 * the DecryptCallback, which may fire later, after the key request returns.
 */
package com.obdera.accmobile.app.download.book;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.bookmark.BookDownloadDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.prefs.BookTypes;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.resources.download.DownloadListener;
import com.obdera.resources.download.DownloadItem;

import java.io.File;

public class BookDownloadHandler implements DownloadListener {
	private static final String TAG = "c";

	@Override
	public void saveProgress(DownloadItem downloadItem) {
		// Download rows are addressed by arg2 and then arg1 of the download index, the same pair
		// markDownloadComplete uses.
		BookDownloadDao.getInstance().updateDownloadSize(downloadItem.getDownloadIndex().getArg2(), downloadItem.getDownloadIndex().getArg1(),
				downloadItem.getFileSize(), downloadItem.getDownloadSize());
	}

	@Override
	public boolean isDownloadRestricted() {
		// True only when a network is available and the download check setting is on; false if
		// either condition fails.
		boolean netEnable = !NetworkUtil.isNetworkUnavailable(AppContext.getContext()) && DownloadConfig.getInstance().isDownloadCheck();
		return netEnable;
	}

	@Override
	public boolean decryptDownloadedFile(DownloadItem downloadItem, DecryptCallback callback) {
		// A null item or a non-Book item is reported as handled, and the callback is never
		// touched.
		if (downloadItem == null || !(downloadItem instanceof Book)) {
			return true;
		}

		final Book book = (Book) downloadItem;
		// Values 0 and 1 unpack the archive, and 2 skips unpacking and reports success at once.
		// For any other value the method returns true without calling the callback.
		switch (book.getIsBuy()) {
		case 1:
		case 0:
			decryptBook(book, callback);
			break;
		case 2:
			notifyComplete(book, callback);
			break;
		}
		return true;
	}

	private void notifyComplete(final Book book, DecryptCallback callback) {
		if (callback != null) {
			callback.onDecryptSuccess();
		}

	}

	private void decryptBook(final Book book, final DecryptCallback callback) {
		final CwareArgs ca = book.getDownloadIndex();
		// The archive sits at downloadPath/fileName and is unpacked under the external book
		// directory, in a folder named by arg1, the same id later sent in the key request.
		final String zipPath = new File(book.getDownloadPath(), book.getFileName()).getAbsolutePath();
		final String unzipDir = EbookUtils.getExternalStoragePath() + File.separator + BookConfig.getBookPath() + File.separator + ca.getArg1();
		// Record-video packages are extracted with a null key, so BookExtractor takes its unzip
		// path without decryption.
		if (BookTypes.TYPE_RECORD_VIDEO.equals(ca.getArg3())) {
			int res = BookExtractor.extract(unzipDir, zipPath, null);
			// BookExtractor returns 1 on success; any other result, normally 11, is reported as
			// error code "11" with the encode-failure string.
			if (1 == res) {
				if (callback != null) {
					callback.onDecryptSuccess();
				}
			} else {
				if (callback != null) {
					callback.onDecryptError(String.valueOf(11), AppContext.getContext().getString(R.string.download_encode_fail_str));
				}
			}
		} else {
			// Extraction waits for the key. If the key cannot be obtained, the server's code and
			// message are passed through unchanged.
			KeyCallback keyCallback=new KeyCallback() {
				@Override
				public void onKeyReceived(String key) {
					int res = BookExtractor.extract(unzipDir, zipPath, key);
					if (1 == res) {
						if (callback != null) {
							callback.onDecryptSuccess();
						}
					} else {
						if (callback != null) {
							callback.onDecryptError(String.valueOf(11), AppContext.getContext().getString(R.string.download_encode_fail_str));
						}
					}
				}
				@Override
				public void onKeyFailed(String code, String msg) {
					if (callback != null) {
						callback.onDecryptError(code, msg);
					}
				}
			};
			BookKeyFetcher.fetchBookKey(ca.getArg1(),keyCallback);
		}
	}

    @Override
    public void markDownloadComplete(DownloadItem downloadItem) {
        BookDownloadDao.getInstance().markDownloaded(downloadItem.getDownloadIndex().getArg2(), downloadItem.getDownloadIndex().getArg1());
        // Besides marking the row downloaded, this stamps the shelf entry for the book id in arg1
        // with the current time.
        BookShelfDao.getInstance().updateErratumTime(downloadItem.getDownloadIndex().getArg1(), DateUtils2.now());
    }
}
