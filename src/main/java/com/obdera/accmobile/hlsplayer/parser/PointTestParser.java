/*
 * Parses a point-test timing response into PointTest objects, one per element of pointTestTimeList
 * and in response order. Nothing is stored. The result is null when code is not 1, when the list
 * key is absent or the array is empty, or when parsing fails before the list is created.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointTestParser extends ResponseParser {

    @Override
    public List parse(BuildResult buildResult, String t) {
        List list = null;

        try {
            JSONObject jsonObject = new JSONObject(t);
            int flag = jsonObject.optInt("code");
            // Checking has first keeps length from being called on a null array when
            // pointTestTimeList is missing.
            if (flag == 1 && jsonObject.has("pointTestTimeList")) {

                JSONArray pointTestTimeList = jsonObject.optJSONArray("pointTestTimeList");
                int length = pointTestTimeList.length();

                if (length > 0) {
                    list = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws for a non-object element. The catch then returns
                        // the tests collected before it.
                        JSONObject object = pointTestTimeList.getJSONObject(i);
                        PointTest test = new PointTest();
                        test.setPointName(object.optString("pointName"));
                        test.setTestID(object.optString("testID"));
                        test.setPointOpenType(object.optString("pointOpenType"));
                        // The start time is read as an int, so a missing or non-numeric value
                        // becomes 0.
                        test.setPointTestStartTime(object.optInt("pointTestStartTime"));
                        list.add(test);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
