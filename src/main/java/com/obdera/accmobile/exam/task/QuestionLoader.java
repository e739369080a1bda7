/*
 * Fetches the questions of a knowledge-point test over Volley and parses them into Question
 * objects, which are sent to the caller's Handler. requestPointTestQuestions builds a signed query
 * from the test, the login preferences and the config, then queues a StringRequest. Its listener
 * runs parseQuestions and posts the list with what=10, or null when the list is empty. Nothing is
 * posted when the network is unavailable or the request fails, because the error listener only
 * logs. Each parsed Question is cast to the type parameter S, so callers must use a matching S.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionLoader<S> {
	private Context context;
	private Handler handler;

	public QuestionLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Message.obtain takes a message from the shared pool instead of allocating a new one.
	 */
	private void postResult(Object questions, int what) {
		Message msg = Message.obtain();
		msg.obj = questions;
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Never returns null: a code other than 1, an empty "questionsList" or a parse error gives the
	 * questions parsed so far, possibly none.
	 */
	public List<S> parseQuestions(String questionString) {
		List<S> questions = new ArrayList<S>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(questionString);
			if (jsonObject.optInt("code") != 1) {
				return questions;
			}

			JSONArray questionArray = jsonObject.getJSONArray("questionsList");
			int questionLength = questionArray.length();
			if (questionLength <= 0) {
				return questions;
			}
			for (int i = 0; i < questionLength; i++) {
				Question question = new Question();
				JSONObject questionJSO = questionArray.getJSONObject(i);

				question.setId(questionJSO.optString("questionID"));
				question.setParentID(questionJSO.optString("parentID"));
				// quesType and optionList are read with get*, so a missing value throws and the
				// outer catch stops parsing, keeping only the earlier questions.
				question.setQuesTypeID(questionJSO.getInt("quesType"));
				question.setQuesViewType(questionJSO.optString("quesViewType"));
				question.setContent(questionJSO.optString("content"));
				question.setAnswer(questionJSO.optString("rightAnswer"));
				question.setAnalysis(questionJSO.optString("analysis"));
				String totalCount = questionJSO.optString("answerTotal");// 答题总人数
				String dayRightCount = questionJSO
						.optString("answerRightTotal");// 正确人数

				// Both counts must pass the numeric check; otherwise, or when parsing them fails,
				// the question gets total "0" and rate "0.00%".
				if (com.obdera.accmobile.exam.entity.ScoreInfo.isNumeric(totalCount)
						&& com.obdera.accmobile.exam.entity.ScoreInfo.isNumeric(dayRightCount)) {// 验证是否是合法数字

					if (totalCount.equalsIgnoreCase("null")) {
						totalCount = "0";
					}
					question.setTotalCount(totalCount);

					try {

						int right = Integer.valueOf(dayRightCount).intValue();
						int total = Integer.valueOf(totalCount).intValue();

						// Example: 30 right out of 40 gives 75.0, formatted as "75.00%" like the
						// "0.00%" fallback. A total of 0 is shown as "0.00%".
						double rightPercent = right / 1.00
								/ (double) total * 100;
						DecimalFormat formatter = new DecimalFormat("0.00");
						String strRightPercent = total == 0 ? "0.00%" : formatter
								.format(rightPercent) + "%";
						question.setRightPercent(strRightPercent);
					} catch (NumberFormatException e) {
						question.setTotalCount("0");
						question.setRightPercent("0.00%");
						Logger.error("PointTestExam", e.toString());
					}
				} else {
					question.setTotalCount("0");
					question.setRightPercent("0.00%");
				}
				try {
					// An empty "score" or "splitScore" string makes Float.valueOf throw; a failing
					// split score leaves the score that was already set.
					float score = Float.valueOf(questionJSO
							.optString("score"));
					question.setScore(score);
					float splitScore = Float.valueOf(questionJSO
							.optString("splitScore"));
					question.setSplitScore(splitScore);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray optionArray = questionJSO.getJSONArray("optionList");
				int optionLength = optionArray.length();
				ArrayList<Option> options = new ArrayList<Option>();
				for (int j = 0; j < optionLength; j++) {
					Option option = new Option();
					JSONObject optionJSO = optionArray.getJSONObject(j);
					option.setOption(optionJSO.optString("quesOption"));
					option.setSequence(optionJSO.optInt("sequence"));
					option.setValue(optionJSO.optString("quesValue"));
					options.add(option);
				}
				question.setOptions(options);
				// Generics are erased, so this cast cannot fail here; a wrong S surfaces only
				// where the caller reads the elements.
				questions.add((S) question);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return questions;
	}

	/**
	 * 请求知识点测试的试题，结果通过handler发送
	 */
	public void requestPointTestQuestions(PointTest pointTest) {
		// Without a network connection the method returns at once and the handler receives
		// nothing.
		if (NetworkUtil.isNetworkAvailable(context)) {
			Properties props = AssetConfig.getInstance().getProperties();
			Date nowdate = new Date();
			String time = DateUtil.formatDateTime(nowdate);
			String ltime = AppPreferences.getInstance2().getLongtime();
			String token = AppPreferences.getInstance2().getToken();
			String isMobileClass = CourseDao.getIsMobileClass(pointTest
					.getCourseID());
			
			// The pkey input joins these parts in this exact order: test ID, open type, platform
			// "1", app version name, formatted time, a configured key property and the token.
			// Changing the order or any part changes the MD5 pkey sent below.
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(pointTest.getTestID());
			strBuilder.append(pointTest.getPointOpenType());
			strBuilder.append("1");
			strBuilder.append(PhoneUtil.getVersionName(context));
			strBuilder.append(time);
			strBuilder.append(AssetConfig.getInstance().getProperties()
					.getProperty("PERSONAL_KEY3"));
			strBuilder.append(token);

			// 计算pkey
			String pkey = Md5Util.md5Utf8Hex(strBuilder.toString());
			// The query repeats the test ID, open type, version, time and platform source used in
			// the pkey, and adds ltime, isMobileClass and a random long.
			Map<String, String> params = new HashMap<String, String>();
			params.put("testID", pointTest.getTestID());
			params.put("pointOpenType", pointTest.getPointOpenType());
			params.put("pkey", pkey);
			params.put("ltime", ltime);
			params.put("time", time);
			params.put("version", PhoneUtil.getVersionName(context));
			params.put("platformSource", "1");
			params.put("isMobileClass", isMobileClass);
			Random rand = new Random();
			long r = rand.nextLong();
			params.put("random", r + "");

			// 创建url
			String url = StringUtil2.buildUrl(
					props.getProperty("examapi")+"/mapi/classroom/versionm/record/getQuestionByPointTestID",
					params);
			Logger.info("requestPointTestQuestion", url);

			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// parseQuestions never returns null, so an empty list is the case that
							// posts null.
							ArrayList<S> questions = (ArrayList<S>) parseQuestions(response);
							if (questions != null && questions.size() > 0) {
								postResult(questions, 10);
							} else {
								postResult(null, 10);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							try {
								Logger.info("url", error.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}
}
