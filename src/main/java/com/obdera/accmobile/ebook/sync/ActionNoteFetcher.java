/*
 * Fetches one page of the signed-in user's reading actions for a book from the member API and
 * hands the parsed list to a callback. The constructor fixes the filter action, the page range,
 * the config properties and the shared Volley queue. fetch builds a signed query from these values
 * and queues a GET request. The response listener parses the body and always calls back exactly
 * once, with the list or with a null list on failure. setRange lets the same instance be reused
 * for the next page before fetch is called again.
 */
package com.obdera.accmobile.ebook.sync;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.date.ApiEndpoints;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.entity.ReadActionCruHTML;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionNoteFetcher {

	public interface ActionListCallback {
		/**
		 * On success the message holds the server's currentDate instead of msg. The list is null
		 * whenever code is not 1 or the request failed.
		 */
		void onResult(int code, String msg, List<ReadAction> list);
	}

	private Context context;
	private ActionListCallback callback;

	private ReadAction readAction;
	private int startIndex;
	private int endIndex;
	private Properties properties;
	/**
	 * Holds the last outcome and is overwritten by each response or error just before the callback
	 * receives the same values.
	 */
	int resultCode;
	String resultMessage = null;

	private RequestQueue requestQueue;

	public ActionNoteFetcher(Context context, ActionListCallback callback, ReadAction action, int start,
			int end) {
		this.context = context;
		this.callback = callback;
		this.readAction = action;
		properties = AssetConfig.getInstance().getProperties();
        requestQueue = BaseApplication.getInstance().getRequestQueue();
		this.startIndex = start;
		this.endIndex = end;
	}

	// 对返回的json进行解析
	public List<ReadAction> parseActions(String content) {

		// The list is created before the array is parsed, so content that is not a JSON array
		// yields an empty list. A missing or mistyped required key stops parsing and returns the
		// entries read so far. The result is never null.
		List<ReadAction> actionList = null;

		try {
			actionList = new ArrayList<ReadAction>();
			JSONArray jsonArray = new JSONArray(content);
			for (int i = 0; i < jsonArray.length(); i++) {

				ReadAction ha = new ReadAction();

				JSONObject obj = jsonArray.getJSONObject(i);

				ha.actionId = obj.getString("actionID");
				ha.type = ReadAction.ServiceTonativeServiceformatType(obj.optInt("actionType")); // 标注类型
				ha.chapter_id = obj.getString("chapterID");
				ha.chapter_name = obj.getString("chapterName");
				ha.noteContent = obj.getString("content");
				ha.ebookInnerId = obj.getString("ebookInnerID");
				ha.endOffSet = obj.getInt("endPosition");
				ha.endLabel = obj.getString("endPtag");
				ha.execFlag = obj.getInt("isVal");
				ha.piece_id = obj.getString("pieceID");
				ha.piece_name = obj.getString("pieceName");
				ha.book_id = obj.getString("productID");
				ha.bookName = obj.getString("productName");
				ha.signContent = obj.getString("quoteContent");
				ha.section_id = obj.getString("sectionID");
				ha.sectionName = obj.getString("sectionName");
				ha.startOffSet = obj.getInt("startPosition");
				ha.startLabel = obj.getString("startPtag");
				ha.user_id = obj.getString("userID");
				// phoneKeyID fills note_id when the mapped type is 4 and oid for every other type,
				// so each entry sets only one of the two.
				if (ha.type == 4) {
					ha.note_id = obj.getString("phoneKeyID");
				} else {
					ha.oid = obj.getString("phoneKeyID");
				}
				// Builds a position string of the form startLabel:start;endLabel:end. For example,
				// startPtag p3, startPosition 5, endPtag p4 and endPosition 12 give p3:5;p4:12.
				ha.jsonText = ha.startLabel + ":" + ha.startOffSet + ";" + ha.endLabel
						+ ":" + ha.endOffSet;
				ha.htmlIndex = ReadActionCruHTML.findActionHtmlIndex(ha.piece_id,
						ha.chapter_id, ha.section_id);
				// Entries built from the server reply are flagged as synced, and pid reuses the
				// start tag.
				ha.isSyncs = ReadAction.YES_SYNCS;
				ha.pid = ha.startLabel;

				actionList.add(ha);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return actionList;
	}

	public void fetch() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtils2.now();
		String platformSource = properties.getProperty("platformsource");
		String version = PhoneUtil.getVersionName(context);

		// Optional filters are sent only when set: empty strings and a type of -1 are left out,
		// while productID is always added.
		if (StringUtil2.isNotEmpty(readAction.actionId))
			params.put("actionID", readAction.actionId);
		if (-1 != readAction.type)
			params.put("actionType", String.valueOf(ReadAction.nativeToServiceformatType(readAction.type)));
		if (StringUtil2.isNotEmpty(readAction.chapter_id))
			params.put("chapterID", readAction.chapter_id);
		if (StringUtil2.isNotEmpty(readAction.ebookInnerId))
			params.put("ebookInnerID", readAction.ebookInnerId);
		if (StringUtil2.isNotEmpty(readAction.piece_id))
			params.put("pieceID", readAction.piece_id);
		if (StringUtil2.isNotEmpty(readAction.section_id))
			params.put("sectionID", readAction.section_id);
		if (StringUtil2.isNotEmpty(readAction.date))
			params.put("updateTime", readAction.date);
		params.put("productID", readAction.book_id);

		params.put("endIndex", String.valueOf(endIndex));
		params.put("startIndex", String.valueOf(startIndex));

		// Takes the MD5 hex of book id, user id, both indices as decimal text, platform source,
		// version, time and the personal key, in that order. The time parameter sent below must be
		// this same value, so both use the single call above.
		params.put(
				"pkey",
				Md5Util.md5Utf8Hex(readAction.book_id + UserSession.getUserId() + startIndex + endIndex
						+ platformSource + version
						+ time + BookConfig.getPersonalKey()));
		params.put("time", time);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("userID", UserSession.getUserId());
		params.put("isNew", "1"); // 是否为新接口

		String url = properties.getProperty("memberapi")
				+ ApiEndpoints.ACTION_NOTE_LIST;
		url = StringUtil2.buildUrl(url, params);

		Logger.debug("sync", "GetActionNoteRequest --  url: " + url);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.debug("sync", "GetActionNoteRequest --  response:" + response);
		                List<ReadAction> actionList = null;
						try {
							JSONObject json = new JSONObject(response);

							resultCode = json.optInt("code");
							resultMessage = json.optString("msg");
							// 返回列表
							if (resultCode == 1) {
								// Only code 1 reads ActionList, which holds the array as text. A
								// missing ActionList becomes an empty string and therefore an
								// empty list.
								String content = json.optString("ActionList");
								resultMessage = json.optString("currentDate");
								actionList = parseActions(content);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not a JSON object is reported as code 0 with the
							// fixed connection-error text, just like a network error.
							resultCode = 0;
							resultMessage = "连接服务器异常！";
						}

						callback.onResult(resultCode, resultMessage, actionList);
					}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                resultCode = 0;
                resultMessage = "连接服务器异常！";
                callback.onResult(resultCode, resultMessage, null);
            }
        });

        // fetch returns at once, and the result arrives only through the callback.
        requestQueue.add(request);
	}

	/**
	 * Affects only the next fetch, because fetch reads the indices when it builds the parameters.
	 */
	public void setRange(int start, int end) {
		this.startIndex = start;
		this.endIndex = end;
	}
}
