/*
 * Loads a paper's list of time nodes, each an id with a start and an end time. The list comes
 * either from a web service or from a timepoint.xml in a local folder, and is handed to a
 * registered callback. Both loaders clear the old list and remember the folder and tag, then feed
 * parseStream, which rebuilds the list with a pull parser and sets the loaded flag. A parse
 * failure on the network path falls back to the local file in that same folder.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.R;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.base.core.util.NumberUtil;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class TimePointManager {

	/**
	 * True while the current data came from the local file. parseStream reads it so that a failed
	 * local parse is not retried.
	 */
	protected boolean fromLocal = false;

	private String tag;
	private String basePath;
	/**
	 * Lazily created shared instance. Both getInstance overloads fill this one field, so the first
	 * caller decides which context it keeps.
	 */
	private static TimePointManager instance;
	private boolean loaded;
	private Context context;
	private Properties properties;
	private List<TimeNode> timePoints;
	private PaperCallback listener;

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setTimePoints(List<TimeNode> timePoints) {
		this.timePoints = timePoints;
	}

	public TimePointManager() {
		this.context = BaseVolleyApplication.appContext;
		properties = AssetConfig.getInstance().getProperties();
	}

	@Deprecated
	public TimePointManager(Context context) {
		this.context = context;
		properties = AssetConfig.getInstance().getProperties();
	}

	@Deprecated
	public static TimePointManager getInstance(Context context) {
		if (instance == null) {
			instance = new TimePointManager(context);
		}
		return instance;
	}

	public static TimePointManager getInstance() {
		if (instance == null) {
			instance = new TimePointManager();
		}
		return instance;
	}

	public void setListener(PaperCallback listener) {
		this.listener = listener;
	}

	/**
	 * 是否为空
	 */
	public boolean isEmpty() {
		// A null list and an empty list both count as empty.
		return !(timePoints != null && timePoints.size() > 0);
	}

	/**
	 * 判断从本地读取
	 */
	public boolean isFromLocal() {
		return fromLocal;
	}

	/**
	 * 清空
	 */
	public void clear() {
		// Empties the list in place, so the same list object handed to the callback earlier is
		// emptied too.
		loaded = false;
		if (this.timePoints != null) {
			this.timePoints.clear();
		}
	}

	/**
	 * 从网络获取
	 */
	public void loadFromNetwork(String rurl, String paperid, String basePath, String tag) {
		fromLocal = false;
		this.basePath = basePath;
		this.tag = tag;

		clear();
		Map<String, String> map = new HashMap<String, String>();
		// The request is signed with the current time. Pkey is the MD5 hex of a fixed prefix
		// joined with the same timestamp sent as Ptime, so both must come from this one value.
		String timestamp = DateUtil.formatDateTime(new Date());
		String encryptPkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + timestamp);
		map.put("Pkey", encryptPkey);
		map.put("Ptime", timestamp);
		map.put("id", StringUtil2.encodeParam(paperid));
		map.put("pathurl", rurl);
		String url = StringUtil2.buildUrl(
				properties.getProperty("classapi") + "/wangxiao/api/getTime.ashx",
				map);

		// Without a connection nothing is requested and the list stays cleared; this path has no
		// local fallback.
		if (NetworkUtil.isConnected(context)) {
			InputStreamRequest request = new InputStreamRequest(url, new Response.Listener<InputStream>() {
				@Override
				public void onResponse(InputStream response) {
					onStreamReceived(response);
				}

				public void onStreamReceived(InputStream stream) {
					if (stream != null) {
						parseStream(stream);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Request errors are only logged and, unlike parse errors, do not trigger the
					// local fallback.
					Logger.error("Timelist", error.toString());
				}
			});
			BaseApplication.getInstance().addToRequestQueue(request, "Timelist");
			Logger.info("Timelist", "从网络加载旧时间点，url=" + url);
		} else {
			Logger.info("Timelist", "无网络连接");
		}
	}

	/**
	 * 从本地加载
	 */
	public void loadFromLocal(String basePath, String tag) {
		fromLocal = true;
		this.basePath = basePath;
		this.tag = tag;
		// An empty folder skips everything, including clear, so the previous list survives.
		if (StringUtil2.isNotEmpty(basePath)) {
			// 清空
			clear();
			File file = new File(basePath + File.separator, "timepoint.xml");
			Logger.info("", "从本地读取时间点" + basePath + File.separator,
					"timepoint.xml");
			try {
				if (file.exists()) {
					FileInputStream input = new FileInputStream(file);
					String content = StreamUtils.readString(input);
					try {
						InputStream dis = StreamUtils.toInputStream(content);
						// The whole file is read into a string and parsed from a fresh stream over
						// it. Parse errors are caught here, so the file stream is still closed
						// afterwards.
						parseStream(dis);
					} catch (Exception e) {
						e.printStackTrace();
					}
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loaded = false;
			}

		}
	}

	private  void parseStream(InputStream stream) {
		if (stream == null) {
			loaded = false;
		}
		TimeNode timeNode = null;
		XmlPullParser pullParser = Xml.newPullParser();

		try {

			timePoints = new ArrayList<TimeNode>();

			pullParser.setInput(stream, "UTF-8");

			int eventCode = pullParser.getEventType();

			// Tag names are matched ignoring case. A node is begun at its opening tag, filled from
			// its id, timestart and timeEnd children, and appended at its closing tag. Double
			// quotes are stripped from each value, so the text "120" is read as 120.
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:                   // 文档开始事件
						break;
					case XmlPullParser.START_TAG:                        // 开始元素事件
						if (pullParser.getName().equalsIgnoreCase("timeNode")) {
							timeNode = new TimeNode();
						} else if (pullParser.getName().equalsIgnoreCase("id")) {
							String id = pullParser.nextText().replace("\"", "");
							timeNode.setNodeId(id);
						} else if (pullParser.getName().equalsIgnoreCase("timestart")) {
							String timeStart = pullParser.nextText().replace("\"", "");
							int value = NumberUtil.stringToInt(timeStart);
							timeNode.setStartTime(value);
						} else if (pullParser.getName().equalsIgnoreCase("timeEnd")) {
							String timeEnd = pullParser.nextText().replace("\"", "");
							int value = NumberUtil.stringToInt(timeEnd);
							timeNode.setEndTime(value);
						}
						break;
					case XmlPullParser.END_TAG:                          // 结束元素事件
						if (pullParser.getName().equalsIgnoreCase("timeNode")) {
							timePoints.add(timeNode);
						}
						break;
				}
				eventCode = pullParser.next();
			}

			if (listener != null) {
				listener.onTimeListSuccess(timePoints);
			}
			loaded = true;
			Logger.info("Timelist", "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Timelist", context.getString(R.string.player_error_timelist_parse));
			loaded = false;
			// Only a network parse falls back to the local file. loadFromLocal sets fromLocal
			// first, so a bad local file cannot recurse.
			if (!fromLocal) {
				loadFromLocal(basePath, tag);
			}
		}
	}
	/**
	 * 开始解析xml
	 */
	private void parseDocument(Document document) {
		if (document == null) {
			loaded = false;
		}
		try {
			timePoints = new ArrayList<TimeNode>();
			Element docEle = document.getDocumentElement();
			// getElementsByTagName is case-sensitive, so the lower-case spelling is tried when the
			// camel-case one finds nothing.
			NodeList nl = docEle.getElementsByTagName("timeNode");
			if (nl == null || (nl != null && nl.getLength() == 0)) {
				nl = docEle.getElementsByTagName("timenode");
			}
			int count = nl.getLength();
			for (int k = 0; k < count; k++) {
				TimeNode timeNode = new TimeNode();
				Element node = (Element) nl.item(k);
				Node idNode = node.getElementsByTagName("id").item(0);
				if (idNode != null && idNode.getFirstChild() != null) {
					// 节点id
					String id = idNode.getFirstChild().getNodeValue();
					// A value that holds a quote is taken as wrapped in quotes and loses its first
					// and last characters, e.g. "7" becomes 7.
					if (StringUtil2.isNotEmpty(id) && id.contains("\"")) {
						id = id.substring(1, id.length() - 1);
					}
					timeNode.setNodeId(id);
				}
				String starttime = "";
				Node startNode = node.getElementsByTagName("timestart").item(0);
				if (startNode != null && startNode.getFirstChild() != null) {
					// 节点开始时间点
					starttime = startNode.getFirstChild().getNodeValue();
					if (StringUtil2.isNotEmpty(starttime) && starttime.contains("\"")) {
						starttime = starttime.substring(1, starttime.length() - 1);
					}
					timeNode.setStartTime(NumberUtil.stringToInt(starttime));
				}
				String endtime = "";
				Node endNode = node.getElementsByTagName("timeEnd").item(0);
				if (endNode != null && endNode.getFirstChild() != null) {
					// 节点结束时间点
					endtime = endNode.getFirstChild().getNodeValue();
					if (StringUtil2.isNotEmpty(endtime) && endtime.contains("\"")) {
						endtime = endtime.substring(1, endtime.length() - 1);
					}
					timeNode.setEndTime(NumberUtil.stringToInt(endtime));
				}
				// Nodes whose start and end text are equal are dropped, e.g. 30 to 30. This
				// includes nodes missing both times, where both strings stay empty.
				if (!endtime.equals(starttime)) {
					timePoints.add(timeNode);
				}
			}
			if (listener != null) {
				listener.onTimeListSuccess(timePoints);
			}
			loaded = true;
			Logger.info("Timelist", "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			loaded = false;
			Logger.error("Timelist", context.getString(R.string.player_error_timelist_parse));
			// Unlike parseStream, a failure here reports onTimeListFail instead of falling back to
			// the local file.
			if (listener != null) {
				listener.onTimeListFail();
			}
		}
	}
}
