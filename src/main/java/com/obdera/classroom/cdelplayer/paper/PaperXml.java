/*
 * Reads and writes the paper's XML with Android's pull parser and serializer. parsePaperXml walks
 * the server response and takes ReturnCode as the result code. It joins every nodeText inside
 * ReturnHTML into the paper html and builds one TimeNode per node, whose end time is the next
 * node's start. writeTimeListXml stores such a list as timeNode elements holding start, end and id
 * under a ret root.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.util.Xml;

import com.obdera.base.core.util.NumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 解析讲义xml的工具类
 */
public class PaperXml {
	/**
	 * 生成xml文档
	 * 
	 * @param timeList 时间点列表
	 * @param xmlFile 写入的文件
	 */
	public static void writeTimeListXml(List<TimeNode> timeList,
			File xmlFile) {
		// A null list writes nothing, and an empty list writes just an empty ret element; any
		// error is printed and swallowed.
		if (timeList == null) {
			return;
		}
		try {
			if (!xmlFile.exists()) {
				xmlFile.createNewFile();
			}
			XmlSerializer serializer = Xml.newSerializer();
			FileOutputStream fos = new FileOutputStream(xmlFile);
			serializer.setOutput(fos, "UTF-8");

			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "ret");
			int size = timeList.size();
			for (int i = 0; i < size; i++) {
				serializer.startTag("", "timeNode");

				serializer.startTag("", "timestart");
				String time = NumberUtil.intToString(timeList.get(i)
						.getStartTime());
				serializer.text(time);

				serializer.endTag("", "timestart");

				serializer.startTag("", "timeEnd");
				String endTime = NumberUtil.intToString(timeList
						.get(i).getEndTime());
				serializer.text(endTime);
				serializer.endTag("", "timeEnd");

				serializer.startTag("", "id");
				String id = timeList.get(i).getNodeId();
				serializer.text(id);
				serializer.endTag("", "id");

				serializer.endTag("", "timeNode");
			}

			serializer.endTag("", "ret");

			serializer.endDocument();

			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析结构化讲义数据
	 * 
	 * @param in 讲义xml流
	 * @return 包含code、paper、timelist的结果，解析失败时可能为null
	 */
	public static Map<String, Object> parsePaperXml(InputStream in)  {
		// Stays null if parsing fails before START_DOCUMENT; a later failure returns the map as
		// far as it got.
		Map<String, Object> result = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();

			TimeNode timeNode = null;
			List<TimeNode> timeNodesList = new ArrayList<TimeNode>();
			int start = 0;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					result = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						result.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer sb = new StringBuffer();
						// The inner loop consumes every event up to the closing ReturnHTML tag, so
						// the outer loop resumes after it.
						event = parser.next();
						while (true) {
							// 遇到非文本的ReturnHTML节点时结束
							if (event != XmlPullParser.TEXT
									&& parser.getName().equalsIgnoreCase(
											"ReturnHTML")) {
								break;
							}

							switch (event) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									timeNode = new TimeNode();
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									timeNode.setNodeId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"timestart")) {
									// The timestart text is read and dropped; the start time comes
									// from videotime.
									parser.nextText();
								} else if (parser.getName().equalsIgnoreCase(
										"videotime")) {
									try {
										// If videotime is not an integer, start keeps the previous
										// node's value.
										start = Integer.valueOf(parser
												.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									timeNode.setStartTime(start);
									// Each start closes the last finished node, e.g. videotime 0,
									// 30, 75 give 0-30, 30-75 and 75-0, since the final end stays
									// 0.
									int size = timeNodesList.size();
									if (size > 0) {
										timeNodesList.get(size - 1).setEndTime(
												start);
									}
								} else if (parser.getName().equalsIgnoreCase(
										"nodeText")) {
									sb.append(parser.nextText());
								}

								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									// Nodes join the list only at their end tag.
									timeNodesList.add(timeNode);
								}
								break;
							}
							event = parser.next();
						}

						result.put("paper", sb.toString());
						result.put("timelist", timeNodesList);
					}

					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
