package com.obdera.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP文件下载类
 * 
 */
public class HttpDownloader {

	/**
	 * 根据URL下载文件文本
	 * 
	 * @param urlStr
	 *            url链接
	 * @param filePath
	 *            文件存储路径
	 * @return 是否下载成功
	 */
	public static boolean downloadFile(String urlStr, String filePath) {
		// Only http and https URLs are accepted; other schemes return false without a
		// request.
		if (urlStr.startsWith("http://") || urlStr.startsWith("https://")) {
			URLConnection urlConn;
			try {
				URL url = new URL(urlStr);
				urlConn = url.openConnection();
				urlConn.connect();
				InputStream is = urlConn.getInputStream();
				boolean resultFlag = saveStream(is, filePath);
				// saveStream already closed the stream, so this second close is redundant.
				is.close();
				return resultFlag;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 将InputStream写入磁盘
	 * 
	 * @param is
	 *            inputStream
	 * @param filePath
	 *            文件存储路径
	 * @return
	 */
	public static boolean saveStream(InputStream is, String filePath) {
		File file = new File(filePath);
		// Never overwrites: an existing file causes false, and the stream is left open for the
		// caller.
		if (file.exists()) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int i = -1;
			while ((i = is.read(buffer)) != -1) {
				fos.write(buffer, 0, i);
			}
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			// A failed write closes and removes the partial file.
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
				file.delete();
			}
			return false;
		}
	}

	/**
	 * 文件是否是图片
	 * 
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static boolean isImageFile(String fileName) {
		// Case-sensitive, so ".JPG" is not matched.
		if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
			return true;
		} else {
			return false;
		}
	}
}
