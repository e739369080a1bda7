/*
 * A background thread that refreshes one section's HTML. run locks on the Section, deletes any
 * stored file and calls fetchContent. fetchContent requests the content from the course API,
 * writes it under bookId/htm (encrypted for purchased books) and downloads every referenced image
 * directly on this thread. The outcome goes to the Handler as message 430 carrying the content, or
 * as 431 when there is no file name or no content. The book id and directories come from static
 * fields of ReadActivity.
 */
package com.obdera.accmobile.ebook.sync;

import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.date.ApiEndpoints;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Section;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.accmobile.ebook.utils.DesUtil;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.StringUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HtmlContentTask extends Thread {

	private Section section;
	private Handler handler;
	private boolean externalStorage;
	private String link;
	private String fileName;

	/**
	 * fileName is the last slash-separated part of section.link. Without a link it stays null, and
	 * run sends 431 at once.
	 */
	public HtmlContentTask(Handler handler, boolean isPaid, Section section) {
		super();
		this.handler = handler;
		this.externalStorage = isPaid;
		this.section = section;
		if (section != null && section.link != null) {
			link = section.link;
			String[] splitlink = link.split("/");
			if (splitlink != null && splitlink.length > 0) {
				fileName = splitlink[splitlink.length - 1];
			}
		}
	}

	private String fetchContent() {
		Map<String, String> params = new HashMap<String, String>();
		String userID = UserSession.getUserId();
		String time = DateUtils2.format(new Date());

		// When the section id equals its chapter id, an empty sectionID is sent and signed.
		String sectionId = "";
		if (!section.chapterId.equals(section.id)) {
			sectionId = section.id;
		}

		String pkey = Md5Util.md5Hex(userID + ReadActivity.bookId
				+ section.chapterId + sectionId + time
				+ BookConfig.getPersonalKey());

		params.put("pkey", pkey);
		params.put("uid", userID);
		params.put("time", time);
		params.put("ebookID", ReadActivity.bookId);
		params.put("chapterID", section.chapterId);
		params.put("sectionID", sectionId);

		// The endpoint comes from the courseapi property, not the member API.
		String url = AssetConfig.getInstance().getProperty2("courseapi")+ApiEndpoints.FILE_CONTENT;
		String json = EbookUtils.requestJson(url, params);
		// 解析json
		String fileContent = null;
		if (StringUtil2.isNotEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("code");
				if ("1".equals(code))
					fileContent = jsonObject.getString("fileContext");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info("getFileContent", "ex = " + e.getMessage());
			}
		}
		// Content exists only when the server returned code "1" with a non-empty fileContext.
		// Purchased books are stored DES-encrypted with SourceIdResolver.sourceId, and free books
		// as plain text.
		if (StringUtil2.isNotEmpty(fileContent)) {
			// 成功获取htm文件
			File htmlFile = new File(
					(externalStorage ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/" + ReadActivity.bookId + "/htm/" + fileName);
			try {
				if (!htmlFile.exists()) {
					String htmlFolder = (externalStorage ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/" + ReadActivity.bookId + "/htm";
					new File(htmlFolder).mkdirs();

					htmlFile.createNewFile();

					// 将获取的内容写入
					OutputStream stream = new BufferedOutputStream(
							new FileOutputStream(htmlFile));
					// 付费使用加密的html
					stream.write((externalStorage ? DesUtil.encrypt(fileContent,
							SourceIdResolver.sourceId) : fileContent).getBytes());
					stream.flush();
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		File picFolder = new File((externalStorage ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
				+ "/" + ReadActivity.bookId + "/Images");
		if (!picFolder.exists())
			picFolder.mkdirs();

		// 下载图片
		if (StringUtil2.isNotEmpty(fileContent)) {
			Pattern p = Pattern.compile("(<[I|i][M|m][g|G][^>]*>)");
			Matcher m = p.matcher(fileContent);
			while ((m.find())) {
				try {
					// The image path is the text after the first ../ that follows src, up to the
					// next quote. For example, src="../Images/a.png" gives Images/a.png.
					String sm = m.group(0);
					String picpath = sm.substring(sm.indexOf("../",
							sm.indexOf("src")) + 3, sm.indexOf("\"",
							sm.indexOf("../", sm.indexOf("src"))));
					String bookDir = (externalStorage ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
							+ "/" + ReadActivity.bookId;
					// Paths that resolve outside the book folder are skipped before any download.
					if (!isInsideFolder(bookDir, picpath)) {
						continue;
					}
					String url2 = section.link.split("htm")[0] + picpath;
					// Each image downloads synchronously here, so run posts its message only after
					// all images have been fetched. A failed image is caught, and the next tag is
					// tried.
					HttpDownloader.downloadFile(
							url2,
							bookDir + "/" + picpath);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return fileContent;
	}

	/**
	 * Accepts relPath only if its canonical path lies strictly below baseDir, and an IOException
	 * rejects it.
	 */
	private static boolean isInsideFolder(String baseDir, String relPath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(baseDir, relPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		synchronized (section) {
			if (StringUtil2.isNotEmpty(fileName)) {
				// 首先判断文件是否已经存在本地了
				File htmlFile = new File((externalStorage ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir)
						+ "/" + ReadActivity.bookId + "/htm/" + fileName);
				// Deleting the file first forces a fresh download every time, and it lets the
				// exists check in fetchContent pass so the new file gets written.
				if (htmlFile.exists())
					htmlFile.delete();
				String content = fetchContent();
				// The content is reported even if writing the file failed, so the handler can
				// receive text that was not saved.
				if (StringUtil2.isNotEmpty(content)) {
					Logger.info("GetHtmlContentTask", "run--- getFileContent Success");
					Message msg = handler.obtainMessage();
					msg.what = 430;
					msg.obj = content;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(431);
				}
			} else {
				handler.sendEmptyMessage(431);
			}
			super.run();
		}

	}
}
