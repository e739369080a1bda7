/*
 * Unpacks a downloaded book archive into a target folder, decrypting with the key when one is
 * given. The archive is deleted only after a successful unpack. It returns 1 on success and 11 on
 * a failed unpack or any exception; these are the codes BookDownloadHandler checks.
 */
package com.obdera.accmobile.app.download.book;

import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.logger.LogUtil;

public class BookExtractor {
	public static int extract(String unzipPath, String zipPath, String key) {
		LogUtil.info("main", "下载zip文件路径:" + zipPath + ", 解压文件到:" + unzipPath);
		boolean isImportSuccess;
		try {
			String debugTag;
			// A null or empty key chooses the plain unzip path.
			if (!TextUtil.isEmpty(key)) {
				isImportSuccess = EbookUtils.unzipWithDecrypt(zipPath, unzipPath, key);
				debugTag = "key ----------解压完成------- ";
			} else {
				isImportSuccess = EbookUtils.unzipNoEncrypt(zipPath, unzipPath);
				debugTag = "notkey ----------解压完成------- ";
			}
			LogUtil.debug("BookFileDownLoader", debugTag);
			LogUtil.info("main", "----------解压完成-------isImportSuccess:::" + isImportSuccess);
			if (isImportSuccess) {
				EbookUtils.deleteFile(zipPath);
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("hasRecordExtracting", "ex = " + e.getMessage());
		}

		return 11;
	}
}
