/*
 * Deserialises a reply with Gson into one MyDouble11 object returned in a single-element list.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.personal.bean.MyDouble11;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyDouble11Parser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> builder, String json) {
        return parseMyDouble11(json);
    }

    public List<S> parseMyDouble11(String json) {
        List<S> dealList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // A Gson failure is printed and the list comes back empty, not null; the cast is
            // unchecked, so the element is a MyDouble11 whatever S is.
            dealList.add((S) gson.fromJson(json, MyDouble11.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealList;
    }

}
