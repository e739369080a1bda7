/*
 * Turns a JSON response into a two-element list that holds the code and msg strings, with no
 * entity type involved.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 服务器返回json串解析，解析为一个列表，保存code和msg </br>
 */
public class CodeMsgParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> buildResult, String s) {
        List<S> list = new ArrayList<S>();
        try {
            JSONObject json = new JSONObject(s);
            // Index 0 is always code and index 1 is msg, and missing keys become empty strings, so
            // {"code":"1"} yields ["1", ""]; on malformed JSON the list comes back empty.
            list.add((S) json.optString("code"));
            list.add((S) json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
