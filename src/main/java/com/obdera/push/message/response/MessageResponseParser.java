/*
 * Parses a message-list response. When code is "1", each item of pushMsgList becomes an unread
 * PushMessage that is stored through PushMessageDao.save and added to the returned list. Any other
 * code, an empty array or a JSON error returns the messages collected so far, possibly none.
 */
package com.obdera.push.message.response;

import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.push.db.PushMessageDao;
import com.obdera.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析消息列表并保存到本地数据库
 */
public class MessageResponseParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> return_count, String response) {
		Logger.log("request", response);
		List<S> data = new ArrayList<S>();
		try {
			JSONObject allData = new JSONObject(response);
			String code = allData.optString("code");
			// 请求成功解析数据
			if ("1".equals(code)) {
				// getJSONArray throws when pushMsgList is missing, which lands in the catch and
				// returns an empty list.
				JSONArray msgArray = allData.getJSONArray("pushMsgList");
				if (msgArray != null && msgArray.length() > 0) {
					PushMessage pushMessage = null;
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msg = msgArray.getJSONObject(i);
						pushMessage = new PushMessage();
						pushMessage.setUid(msg.optString("uid"));
						pushMessage.setAction(msg.optString("action"));
						pushMessage.setMsg(msg.optString("msg"));
						pushMessage.setUrl(msg.optString("url"));
						pushMessage.setPushID(msg.optString("pushID"));
						pushMessage.setPushTitle(msg.optString("pushTitle"));
						pushMessage.setPushContent(msg.optString("pushContent"));
						pushMessage.setPushDate(msg.optString("pushDate"));
						pushMessage.setPushCategory(msg.optString("pushCategory"));
						pushMessage.setCategoryName(msg.optString("categoryName"));
						pushMessage.setPushStyle(msg.optString("pushStyle"));
						pushMessage.setPublisher(msg.optString("publisher"));
						// save() drops this 0 for rows already stored, so local read state
						// survives a refresh, though the returned objects still show 0.
						pushMessage.setIsRead(0);
						PushMessageDao.save(pushMessage);
						// Items are returned even when save() skipped them, such as old ones or
						// excluded actions, so this list can differ from what queryMessages reads
						// back.
						data.add((S) pushMessage);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
