/*
 * Turns a push notification Bundle into an unread PushMessage. Title and content come from the
 * custom fields, falling back to the system notification title and alert when those are empty. The
 * EXTRA JSON then supplies the action and a nested data object whose fields override pushID and,
 * when present, the title. A JSON or null failure stops parsing at that point and returns the
 * message with the fields set so far.
 */
package com.obdera.push.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.push.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {
	public static  PushMessage parseBundle(Bundle bundle) {
		PushMessage pushMessage = new PushMessage();
		pushMessage.setIsRead(0);
		String pushID = bundle.getString("cn.jpush.android.MSG_ID");
		// 标题
		String pushTitle = bundle.getString("cn.jpush.android.TITLE");
		// 如果通知没有自定义标题，则取Android系统的通知标题
		if (TextUtils.isEmpty(pushTitle)) {
			pushTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		}
		pushMessage.setPushTitle(pushTitle);
		// 后台定义的通知内容
		String pushContent = bundle.getString("cn.jpush.android.MESSAGE");
		// Android系统的通知内容
		if (TextUtils.isEmpty(pushContent)) {
			pushContent = bundle.getString("cn.jpush.android.ALERT");
		}
		pushMessage.setPushContent(pushContent);
		// This bundle id is replaced below by data's pushID, even with "" when data lacks that
		// key.
		pushMessage.setPushID(pushID);
		// 扩展内容
		String extraJson = bundle.getString("cn.jpush.android.EXTRA");
		Log.i("test", "extraJson=" + extraJson);
		try {
			// If this parse or the nested one fails, the catch keeps what was set before, so the
			// action and data fields stay unset.
			JSONObject extraJO = new JSONObject(extraJson);
			String _action = extraJO.optString("action", "");
			if(_action!=null)
			{
				pushMessage.setAction(_action);
			}else{
				pushMessage.setAction("command_action_short");
			}
			String data = extraJO.optString("data");
			// optString yields the object's JSON text when data is an embedded object, or the
			// string itself when it is a JSON string. When data is absent, the result is "", which
			// fails to parse and skips every field below.
			JSONObject dataJSonObj = new JSONObject(data);
			pushMessage.setUrl(dataJSonObj.optString("url",""));
			pushMessage.setPushID(dataJSonObj.optString("pushID",""));
			pushMessage.setPushDate(dataJSonObj.optString("pushDate",""));
			pushMessage.setPushCategory(dataJSonObj.optString("pushCategory",""));
			pushMessage.setCategoryName(dataJSonObj.optString("categoryName",""));
			pushMessage.setPushStyle(dataJSonObj.optString("pushStyle",""));
			pushMessage.setPublisher(dataJSonObj.optString("publisher",""));
			pushMessage.setMsg(dataJSonObj.optString("msg",""));
			pushMessage.setMessageID(dataJSonObj.optString("messageID",""));
			pushMessage.setType(dataJSonObj.optString("type",""));
			pushMessage.setQuestionID(dataJSonObj.optString("questionID",""));
			
			// The title from data overrides the bundle title only when non-empty.
			String title = dataJSonObj.optString("pushTitle","");
			if (!TextUtils.isEmpty(title)) {
				pushMessage.setPushTitle(title);
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return pushMessage;
	}
}
