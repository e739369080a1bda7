/*
 * Reads the area-list response with org.json into AreaEntity objects. parse returns null when the
 * JSON is malformed or code is not 1.
 */
package com.obdera.accmobile.taxrule.net.parser;

import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询地理位置
 */
public class AreaParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String s) {
		List<S> list = null;
		try {
			JSONObject json = new JSONObject(s);
			list = (List<S>) parseAreas(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<AreaEntity> parseAreas(JSONObject json) throws JSONException {
		// code may be a JSON string or number, but it must read as an integer. A
		// NumberFormatException here is not caught by parse.
		int errCode = Integer.parseInt(json.getString("code"));
		if (errCode != 1) {
			return null;
		}
		JSONArray jsonarray = json.getJSONArray("list");
		List<AreaEntity> list = new ArrayList<>();
		for (int i = 0; i < jsonarray.length(); i++) {
			// Each entry needs id as an int plus name and ename, or the JSONException drops the
			// whole list.
			JSONObject jsonobject = jsonarray.getJSONObject(i);
			AreaEntity al = new AreaEntity();
			int id = jsonobject.getInt("id");
			String name = jsonobject.getString("name");
			String enname = jsonobject.getString("ename");
			al.setAreaid(id);
			al.setName(name);
			al.setEnname(enname);
			list.add(al);
		}

		return list;
	}
}
