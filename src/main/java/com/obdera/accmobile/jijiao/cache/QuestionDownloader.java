/*
 * Fetches practice questions for every knowledge point of a course and stores them in the local
 * exam database. The constructor reads the point IDs from ExamDataDao, looks up each point's test
 * ID, and queues one Volley request per point. Each reply is parsed by parseQuestions into a map,
 * and handleQuestionResponse inserts or updates each Question, choosing by its TID. Requests go
 * out only while the network is available, and request errors are only logged.
 */
package com.obdera.accmobile.jijiao.cache;

import android.content.Context;
import android.os.Message;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class QuestionDownloader {
	private Context context;
	private String courseId;
	/**
	 * Point IDs come from ExamDataDao for the course and the test ID given to the constructor.
	 */
	private ArrayList<Integer> pointIds;
	// 当前知识点的ID
	private String currentPointId;
	/**
	 * Overwritten on every loop pass, so after construction it holds the last point's test ID.
	 */
	private String testId;

	public QuestionDownloader(Context context, String testID, String scid) {
		this.context = context;
		this.courseId = scid;
		// 获取课程所有pointID
		pointIds = ExamDataDao.getPointIds(courseId, testID);

		// One request is queued per point without waiting, so replies can arrive in any order.
		for (int i = 0; i < pointIds.size(); i++) {
			currentPointId = String.valueOf(pointIds.get(i));
			// 获取考试点下的testID
			this.testId = ExamDataDao.getKnowledgeTestId(courseId, testID,
					currentPointId);
			// pointId and testId are passed by value, so each reply is stored under its own point
			// rather than under the shared fields.
			requestPointQuestions(currentPointId, testId);
		}
	}

	/**
	 * 解析习题
	 * 
	 * @param inputStream
	 *            资源流
	 * @return Map
	 */
	public static Map<String, Object> parseQuestions(InputStream inputStream) {
		// Pull parser over the stream, decoded as UTF-8.
		XmlPullParser paser = Xml.newPullParser();
		Map<String, Object> map = null;
		try {
			paser.setInput(inputStream, "UTF-8");
			int eventType = paser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// map is created at START_DOCUMENT; if setInput fails, the method returns
					// null.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// code, msg and totalRecord are stored as the raw text of their tags.
					if (paser.getName().equalsIgnoreCase("code")) {
						map.put("code", paser.nextText());
					} else if (paser.getName().equalsIgnoreCase("msg")) {
						map.put("msg", paser.nextText());
					} else if (paser.getName().equalsIgnoreCase("totalRecord")) {
						map.put("totalRecord", paser.nextText());
					} else if (paser.getName().equalsIgnoreCase("items")) {
						// 习题
						List<Question> QuestionList = new ArrayList<Question>();
						boolean done = false;
						while (!done) {
							int next = paser.next();
							if (next == XmlPullParser.END_TAG
									&& paser.getName().equalsIgnoreCase("items")) {
								done = true;
								map.put("Questions", QuestionList);
							} else if (next == XmlPullParser.START_TAG
									&& paser.getName().equalsIgnoreCase(
											"record")) {
								boolean done2 = false;
								Question question = new Question();
								while (!done2) {
									next = paser.next();
									if (next == XmlPullParser.END_TAG
											&& paser.getName().equalsIgnoreCase(
													"record")) {
										done2 = true;
										QuestionList.add(question);
									} else if (next == XmlPullParser.START_TAG) {
										// Child tags are matched case-insensitively, nextText
										// moves the parser to each child's end tag, and unknown
										// tags are skipped.
										if (paser.getName().equalsIgnoreCase(
												"PointTitle")) {
											question.setPointTitle(paser
													.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("ForumID")) {
											question.setForumID(paser.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("PointNum")) {
											question.setPointNum(paser
													.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TID")) {
											question.setTID(paser.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TClass")) {
											question.setTClass(paser.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TContent")) {
											question.setTContent(paser
													.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TAnswer")) {
											question.setTAnswer(paser
													.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TAnaly")) {
											question.setTAnaly(paser.nextText());
										} else if (paser.getName()
												.equalsIgnoreCase("TSelNum")) {
											question.setTSelNum(paser
													.nextText());
										}
									}

								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				default:
					break;
				}
				eventType = paser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析习题并存入数据库
	 * 
	 * @param pointId
	 * @param in
	 */
	@SuppressWarnings("unchecked")
	private void handleQuestionResponse(String pointId, InputStream in) {
		if (in != null) {
			Map<String, Object> result = null;
			result = parseQuestions(in);
			String code = null;
			if (result != null) {
				List<Question> questions = (List<Question>) result
						.get("Questions");
				code = (String) result.get("code");
				// Only code "0" writes to the database; other codes leave it unchanged.
				if ("0".equals(code)) {
					if (questions != null) {
						int size = questions.size();
						Question question = null;
						for (int i = 0; i < size; i++) {
							question = questions.get(i);
							// Each question is inserted or updated depending on whether its TID is
							// already stored, under the point the request was made for.
							if (!ExamDataDao.hasQuestion(question.getTID())) {
								ExamDataDao.insertQuestion(question, pointId);
							} else {
								ExamDataDao.updateQuestion(question, pointId);
							}
						}
					}
					Message msg = new Message();
					msg.obj = questions;
					msg.what = 14;
				} else if ("-1".equals(code)) {
				} else if ("-2".equals(code)) {
				} else if ("-3".equals(code)) {
				}
			}
		}
	}

	/**
	 * 请求课堂练习(每个考试点会有若干习题, 这些习题在一个单独的xml文件中, 该方法请求每个考试点的习题并存入数据库)
	 * 
	 * @param pointId
	 * @param testId
	 */
	private void requestPointQuestions(final String pointId, String testId) {
		if (NetworkUtil.isAvailable(context)) {
			Map<String, String> paras = new HashMap<String, String>();
			String time = DateUtil.formatDateTime(new Date());
			// Pkey is the MD5 of a fixed salt plus the same time string sent as Ptime.
			paras.put("Pkey", Md5Util.md5Hex("YOUR_PKEY_SALT" + time));
			paras.put("Ptime", time);
			paras.put("Pointid", pointId);
			paras.put("TestID", testId);
			paras.put("scid", courseId);
			// agentID is read from PageExtra at request time.
			paras.put("agentID", PageExtra.getAgentID());
			String pointTkUrl = StringUtil2.buildUrl(
					"http://learning.example/MobileApi/JxjyPoint/GetCoursePointTK",
					paras);
			InputStreamRequest isRequest = new InputStreamRequest(0,
					pointTkUrl, new Response.Listener<InputStream>() {

						@Override
						public void onResponse(InputStream response) {
							handleQuestionResponse(pointId, response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadPointTK", error.toString());
						}
					});
			BaseApplication.getInstance().addToRequestQueue(isRequest);
		}
	}
}
