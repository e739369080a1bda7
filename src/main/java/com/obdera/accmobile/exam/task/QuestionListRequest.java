/*
 * Volley GET request that decodes a question list on a background thread and posts it to a
 * Handler. parseQuestionList checks the outer code, decodes the "paramValue" payload with
 * RequestCodec, and builds Question objects with their options. The worker thread sends message 14
 * with a map that holds the list under "questions". The Boolean Volley delivers is always false.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.framework.crypto.RequestCodec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListRequest extends Request {
	private Handler handler;

	public QuestionListRequest(Handler handler, Context context, String url,
			Response.ErrorListener listener) {
		super(Request.Method.GET, url, listener);
		this.handler = handler;
	}

	/**
	 * Returns a map that is never null: with a code other than "1" it holds "questions" mapped to
	 * null, and on a JSONException the key is absent.
	 */
	protected HashMap parseQuestionList(String questionString) {
		HashMap map = new HashMap<String, Object>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(questionString);
			ArrayList<Question> questions = null;
			if ("1".equals(jsonObject.getString("code"))) {
				questionString = RequestCodec.decodeRequestData(jsonObject
						.getString("paramValue"));
				// The decoded payload replaces the outer object, so "questionList" is read from
				// the inner JSON.
				jsonObject = new JSONObject(questionString);
				questions = new ArrayList<Question>();
				JSONArray questionArray = jsonObject
						.getJSONArray("questionList");
				int questionLength = questionArray.length();
				for (int i = 0; i < questionLength; i++) {
					Question question = new Question();
					JSONObject questionJSO = questionArray.getJSONObject(i);
					// Required fields are read with get*, so a missing one throws JSONException
					// and ends parsing for the whole list.
					question.setId(questionJSO.getString("questionID"));
					question.setParentID(questionJSO.getString("parentID"));
					question.setQuesTypeID(questionJSO.getInt("quesType"));
					question.setQuesViewType(questionJSO
							.getString("quesViewType"));
					question.setContent(questionJSO.getString("content"));
					question.setAnswer(questionJSO.getString("rightAnswer"));
					question.setAnalysis(questionJSO.getString("analysis"));
					try {

						// If "splitScore" is missing, optString gives an empty string and
						// Float.valueOf throws; the score set just before is kept and the split
						// score stays unset.
						float score = Float.valueOf(questionJSO
								.getString("score"));
						question.setScore(score);

						float splitScore = Float.valueOf(questionJSO
								.optString("splitScore"));
						question.setSplitScore(splitScore);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ArrayList<Option> options = new ArrayList<Option>();
					JSONArray optionArray = questionJSO
							.getJSONArray("quesOption");
					int optionLength = optionArray.length();
					for (int j = 0; j < optionLength; j++) {
						Option option = new Option();
						JSONObject optionJSO = optionArray.getJSONObject(j);
						option.setId(optionJSO.getInt("questionID"));
						option.setOption(optionJSO.getString("quesOption"));
						option.setSequence(optionJSO.getInt("sequence"));
						option.setValue(optionJSO.getString("quesValue"));
						options.add(option);
					}
					question.setOptions(options);
					questions.add(question);
				}
			}
			map.put("questions", questions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Empty hook for subclasses that receives the value passed on by deliverResponse.
	 */
	protected void deliverStatus(Boolean isupdate) {

	}

	@Override
	protected void deliverResponse(Object obj) {
		deliverStatus((Boolean) obj);
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decoded with the charset from the response headers and declared final so the thread
			// below can read it.
			final String questionString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			new Thread() {
				@Override
				public void run() {
					HashMap map = parseQuestionList(questionString);
					if (map != null) {
						Message msg = new Message();
						msg.what = 14;
						msg.obj = map;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(15);
					}
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Response.success(false,
				HttpHeaderParser.parseCacheHeaders(response));
	}

}
