/*
 * Downloads a course handout and its time-point list into saveDir as soon as an instance is built.
 * The constructor calls requestNewLecture, which sends a signed request through the application's
 * Volley queue. handleNewLecture then parses the reply on a worker thread, points image URLs at
 * local files with localizeImages, downloads those images, and writes paper.xml and timepoint.xml.
 * A reply code of "2" falls back to requestOldLecture, whose success path saves the handout
 * through savePaper and then chains requestTimePoint for the old time points. Nothing reports
 * completion, failures are only logged, and no request is made while the network is unavailable.
 */
package com.obdera.accmobile.jijiao.cache;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.framework.util.AssetConfig;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cdelplayer.paper.PaperUtil;
import com.obdera.classroom.cdelplayer.paper.PaperXml;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 讲义下载
 * 
 */
public class PaperDownloader {

	/**
	 * These fields are set once in the constructor and read later by the response callbacks and
	 * worker threads.
	 */
	private Context context;
	private String pathUrl;
	private CwareArgs dataSource;
	private String saveDir;

	public PaperDownloader(Context context, String pathUrl,
			CwareArgs dataSource, String saveDir) {
		this.context = context;
		this.pathUrl = pathUrl;
		this.dataSource = dataSource;
		this.saveDir = saveDir;
		// Starting the request here means that constructing the object starts the download. The
		// fields must be assigned first, because the callbacks read them.
		requestNewLecture();
	}

	/**
	 * 将讲义中的网络图片本地化(图片地址改为本地存储路径)
	 * 
	 * @param input
	 *            idUrlMap map<图片url, 图片本地路径>
	 * @param saveDir
	 * @return
	 */
	public static HashMap<String, Object> localizeImages(String input,
			String saveDir) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		HashMap<String, String> idUrlMap = new HashMap<String, String>();
		String s = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
		Pattern p = Pattern.compile(s);
		Matcher m = p.matcher(input);
		while (m.find()) {
			String url = m.group(1);
			String fileName = "";
			// Each distinct URL maps to saveDir + "/" + the MD5 hex of the URL + ".gif", whatever
			// its real extension. For example, with saveDir "/sd/c1" the image becomes
			// "/sd/c1/<md5>.gif", and a repeat of the same URL reuses that name.
			if (idUrlMap.get(url) == null || idUrlMap.get(url) == "") {
				fileName = saveDir + "/" + Md5Util.md5Utf8Hex(url) + ".gif";
				idUrlMap.put(url, fileName);
			} else {
				fileName = idUrlMap.get(url);
			}
			// replace rewrites every occurrence in input, while the matcher keeps scanning the
			// original string, so later matches of the same URL take the else branch.
			input = input.replace(m.group(1), fileName);
		}
		// "html" holds the rewritten text and "map" holds URL to local path, which callers iterate
		// to download the images.
		data.put("html", input);
		data.put("map", idUrlMap);
		return data;
	}

	/**
	 * 请求旧讲义
	 */
	private void requestOldLecture() {

		Logger.debug("DownloadPaper", "请求旧讲义");
		if (NetworkUtil.isAvailable(context)) {
			Map<String, String> paras = new HashMap<String, String>();
			String time = DateUtil.formatDateTime(new Date());
			// Pkey is the MD5 of a fixed salt followed by the same time string that is sent as
			// Ptime.
			String ky = "YOUR_PKEY_SALT" + time;
			String key = Md5Util.md5Hex(ky);

			paras.put("Pkey", key);
			paras.put("Ptime", time);
			// id is the normalized video ID taken from getArg2.
			paras.put("id", StringUtil2.normalize(dataSource.getArg2()));
			paras.put("pathurl", pathUrl);

			final String url = StringUtil2
					.buildUrl(
							"http://classroom.example/netwangxiao/api/getKcjy.ashx",
							paras);

			// In Volley, method 0 is GET.
			InputStreamRequest isRequest = new InputStreamRequest(0, url,
					new Response.Listener<InputStream>() {

						@Override
						public void onResponse(InputStream response) {
							// The old time points are requested only after the handout arrives, so
							// a failed handout request also skips the time points.
							savePaper(response);
							// 请求旧时间点
							requestTimePoint();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadPaper", error.toString());
							Logger.error("DownloadPaper", "旧讲义url=" + url);
						}
					});
			BaseApplication.getInstance().addToRequestQueue(isRequest);
		}
	}

	/**
	 * 解析保存旧讲义
	 * 
	 * @param in
	 */
	private void savePaper(final InputStream in) {
		// A null stream does nothing. Reading the stream and downloading the images block, so they
		// run on a new thread instead of the thread that delivered the response.
		if(in != null){
			new Thread(){
				@Override
				public void run() {
					String input = StreamUtils.readString(in);


					// buildPaperHtml returns the same "html"/"map" pair as localizeImages; null
					// means nothing is written.
					HashMap<String, Object> datas = PaperUtil.buildPaperHtml(input, pathUrl, saveDir, "http://classroom.example");

					if (datas != null) {
						String html = (String) datas.get("html");

						HashMap<String, String> idUrlMap = (HashMap<String, String>) datas.get("map");
						// 讲义图片下载
						Iterator<Entry<String, String>> it = idUrlMap.entrySet().iterator();
						while (it.hasNext()) {
							Entry<String, String> entry = it.next();
							String url = entry.getKey();
							String path = entry.getValue();
							// Images are downloaded one after another before paper.xml is written,
							// so the handout file appears only after the loop ends.
							HttpDownloader.downloadFile(url, path);
						}
						String paperPath = saveDir + File.separator + "paper.xml";
						// The Android ID is the key passed to writeFile, matching the key used in
						// handleNewLecture.
						String crypKey = DeviceIdUtil.getAndroidId(context);
						FileUtil.writeFile(paperPath, html, crypKey);
					}
				}
			}.start();
		}
	}

	/**
	 * 请求旧时间点列表
	 */
	private void requestTimePoint() {
		Logger.debug("DownloadPaper", "请求旧时间点");
		if (NetworkUtil.isAvailable(context)) {
			Map<String, String> paras = new HashMap<String, String>();
			// The key is signed the same way as in requestOldLecture, from the current time
			// string.
			String time = DateUtil.formatDateTime(new Date());
			String ky = "YOUR_PKEY_SALT" + time;
			String key = Md5Util.md5Hex(ky);
			paras.put("Pkey", key);
			paras.put("Ptime", time);
			paras.put("id", StringUtil2.normalize(dataSource.getArg2()));
			paras.put("pathurl", pathUrl);

			final String url = StringUtil2
					.buildUrl(
							"http://classroom.example/netwangxiao/api/getTime.ashx",
							paras);
			InputStreamRequest isRequest = new InputStreamRequest(url,
					new Response.Listener<InputStream>() {

						@Override
						public void onResponse(InputStream response) {
							saveTimePoint(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadPaper", error.toString());
							Logger.error("DownloadPaper", "旧时间点url=" + url);

						}
					});
			BaseApplication.getInstance().addToRequestQueue(isRequest);
		}
	}

	/**
	 * 保存旧时间点列表
	 * 
	 * @param in
	 */
	private void saveTimePoint(InputStream in) {
		// The time-point text is written as received, on the calling thread, and with a null key,
		// unlike paper.xml.
		if (in != null) {
			String input = StreamUtils.readString(in);
			String timePointFileName = saveDir + File.separator + "timepoint.xml";
			FileUtil.writeFile(timePointFileName, input, null);
		}
	}

	/**
	 * 请求新讲义
	 */
	private void requestNewLecture() {
		Logger.debug("DownloadPaper", "请求新讲义");
		if (NetworkUtil.isAvailable(context)) {
			// videoID and time must be the same values that are sent as parameters, because both
			// are part of pkey.
			final String videoID = StringUtil2.normalize(dataSource.getArg2());
			String cwareID = CourseStore.queryCwareId(dataSource.getArg1());
			String time = DateUtil.formatDateTime(new Date());
			final String versionName = PhoneUtil.getVersionName(context);

			String token = AppPreferences.getInstance().getToken();
			String Sign = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
			// pkey is the MD5 of videoID, pathUrl, "1" (the platformSource value), time,
			// versionName, the stored token and the PERSONAL_KEY3 asset property, joined in that
			// order. Changing any parameter value without changing this string breaks the
			// signature.
			String pkey = Md5Util.md5Utf8Hex(videoID + pathUrl
					+ "1" + time + versionName + token + Sign);
			String param1 = "1";
			Map<String, String> paras = new HashMap<String, String>();
			paras.put("cwareID", cwareID);
			// ltime is sent but is not part of pkey.
			paras.put("ltime", AppPreferences.getInstance().getLongtime());
			paras.put("pkey", pkey);
			paras.put("platformSource", param1);
			paras.put("time", time);
			paras.put("version", versionName);
			paras.put("videoID", videoID);
			paras.put("pathurl", pathUrl);
			final String url = StringUtil2.buildUrl(
					"http://member.example/mapi/versionm/aspware/getKcjy",
					paras);

			InputStreamRequest isRequest = new InputStreamRequest(0, url,
					new Response.Listener<InputStream>() {

						@Override
						public void onResponse(InputStream response) {
							handleNewLecture(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadPaper", error.toString());
							Logger.error("DownloadPaper", "新讲义url=" + url);
						}
					});
			BaseApplication.getInstance().addToRequestQueue(isRequest);
		}
	}

	/**
	 * 处理新讲义(下载讲义图片, 保存时间点列表)
	 * 
	 * @param in
	 */
	private void handleNewLecture(final InputStream in) {

		if (in != null) {
			new Thread() {

				@Override
				public void run() {
					// Code "1" carries the full handout and its time points, code "2" means the
					// old service must be used, and any other code is logged.
					Map<String, Object> result = PaperXml.parsePaperXml(in);
					String code = (String) result.get("code");
					if (code.equals("1")) {
						List timePoints = (List) result
								.get("timelist");
						String paper = (String) result.get("paper");
						// New handouts go through localizeImages, while old ones go through
						// PaperUtil.buildPaperHtml.
						HashMap<String, Object> datas = localizeImages(paper,
								saveDir);
						String html = (String) datas.get("html");

						HashMap<String, String> idUrlMap = (HashMap<String, String>) datas
								.get("map");
						// 讲义图片下载
						Iterator<Entry<String, String>> it = idUrlMap
								.entrySet().iterator();
						while (it.hasNext()) {
							Entry<String, String> entry = it
									.next();
							String url = entry.getKey();
							String path = entry.getValue();
							HttpDownloader.downloadFile(url, path);
						}
						String androidId = DeviceIdUtil.getAndroidId(context);
						String paperPath = saveDir + File.separator
								+ "paper.xml";
						FileUtil.writeFile(paperPath, html, androidId);
						// 保存时间点信息
						String timePointPath = saveDir + File.separator
								+ "timepoint.xml";
						// The time points come in the same reply, so this path never needs
						// requestTimePoint.
						PaperXml.writeTimeListXml(timePoints, new File(
								timePointPath));
					} else if (code.equals("2")) {
						// Called from the worker thread; requestOldLecture only queues another
						// request.
						requestOldLecture();
					} else {
						Logger.error("DownloadPaper", "讲义下载失败");
					}
				}
			}.start();
		}
	}
}
