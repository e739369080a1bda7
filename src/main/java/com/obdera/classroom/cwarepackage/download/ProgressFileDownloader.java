/*
 * Simpler downloader that reports only the percentage to a caller's Handler. While running it
 * posts code 5 messages with a percent entry, and once downloadSize reaches the file length it
 * posts an empty code 11 message and stops itself. Like FileDownloader, it posts progress only
 * when none is pending, but it sends no task index and does no stall or listener checks.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.resources.downloader.AbstractFileDownloader;

import java.util.HashMap;
import java.util.Map;

public class ProgressFileDownloader extends AbstractFileDownloader {
	/** 用于向主程序传递数据 */
	private Handler handler;
	private Map<String, Object> map = null;

	public ProgressFileDownloader(String urlstr, String path, String newName,
			int threadnum, Handler handler, Context context) {
		this.context = context;
		this.handler = handler;// 引用主程序的handler用于发送消息
		this.urlstr = urlstr;
		this.path = path;
		this.newName = newName;
		this.threadnum = threadnum;
	}

	public void onStart() {
		if (!handler.hasMessages(5)) {
			map = new HashMap<String, Object>();
			map.put("percent", percent);
			sendmessage(map, 5);
		}
	}

	public void onProgress() throws Exception {
		if (cancelled) {
			running = false;
		} else {

			if (!handler.hasMessages(5)
					&& percent < 100) {
				map = new HashMap<String, Object>();
				map.put("percent", percent);
				sendmessage(map, 5);
			}
		}
		// The completion check runs even after cancellation, so a file already at full length
		// still sends code 11.
		int glenght = getFileSize();
		if (downloadSize >= glenght) {
			map = new HashMap<String, Object>();
			sendmessage(map, 11);
			running = false;
			stop(true);
		}
	}

	/**
	 * 利用消息把当前下载量传递给主线程
	 */
	private void sendmessage(Map<String, Object> map, int i) {
		if (null == map)
			return;
		Message msg = new Message();
		msg.what = i;
		msg.obj = map;
		handler.sendMessage(msg);
	}
}
