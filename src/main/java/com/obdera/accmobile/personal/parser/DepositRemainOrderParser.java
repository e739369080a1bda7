/*
 * Deserialises a reply with Gson into a DepositRemainOrder, wrapped in a one-element list.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.personal.bean.DepositRemainOrder;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DepositRemainOrderParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> builder, String json) {
        return parseDepositRemainOrder(json);
    }

    public List<S> parseDepositRemainOrder(String json) {
        List<S> depositRemainOrderList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Any Gson failure is printed and leaves the list empty, so callers get an empty list,
            // never null; the cast is unchecked, so the element is a DepositRemainOrder whatever S
            // is.
            depositRemainOrderList.add((S) gson.fromJson(json, DepositRemainOrder.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return depositRemainOrderList;
    }

}
