/*
 * Reads the single jiangIiFile value from a response and returns it as a one-element list when
 * code is "1". Otherwise, or when the text is not valid JSON, the list is empty.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoutFileParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List<String> list = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(t);
            String code = jsonObject.optString("code");
            // If jiangIiFile is missing, optString still adds one element, an empty string.
            if ("1".equals(code))
                list.add(jsonObject.optString("jiangIiFile"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
