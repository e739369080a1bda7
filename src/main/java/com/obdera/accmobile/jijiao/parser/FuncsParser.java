/*
 * Builds Funcs entries from the funcsList array of a response, but only when its code field is the
 * string "1".
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.jijiao.entity.Funcs;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuncsParser<S> extends ResponseParser<S> {
	@Override
	public List<S> parse(BuildResult<S> param, String data) {
		// Stays null unless code is "1" and funcsList has at least one entry, so callers must
		// handle null for a failure code, an empty array and bad JSON alike.
		List<S> funcsList = null;
		try {
			JSONObject json = new JSONObject(data);
			String code = json.optString("code");
			if ("1".equals(code)) {
				JSONArray funcsListTemp = json.optJSONArray("funcsList");
				if (null != funcsListTemp && funcsListTemp.length() > 0) {
					funcsList = new ArrayList<>();
					for (int i = 0; i < funcsListTemp.length(); i++) {
						JSONObject obj = funcsListTemp.optJSONObject(i);
						// Every Funcs field is copied as a string and a missing key becomes "", so
						// an orderNo of 3 in the JSON is stored as "3".
						Funcs funcs = new Funcs();
						funcs.setId(obj.optString("id"));
						funcs.setImage(obj.optString("image"));
						funcs.setOrderNo(obj.optString("orderNo"));
						funcs.setName(obj.optString("name"));
						funcs.setType(obj.optString("type"));
						funcs.setUrl(obj.optString("url"));
						funcsList.add((S) funcs);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return funcsList;
	}
}
