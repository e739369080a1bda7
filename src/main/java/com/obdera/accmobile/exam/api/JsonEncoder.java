/*
 * Builds JSON text by hand from string maps. toJsonValue quotes a single value, toJsonObject joins
 * key:value pairs, toJsonArray joins objects, and buildFavoriteJson groups favorites by
 * siteCourseID before encoding them with the other two.
 */
package com.obdera.accmobile.exam.api;

import com.obdera.accmobile.exam.entity.Favorite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JsonEncoder {
    /**
     * null becomes "" and a String or Integer is wrapped in quotes via toString; any other type
     * yields an empty string, so nothing follows the colon.
     */
    public static String toJsonValue(Object o) {
        StringBuilder jsonValue = new StringBuilder();

        if (o == null) {
            jsonValue.append("\"\"");
        } else {
            if (o instanceof String || o instanceof Integer) {

                jsonValue.append("\"");
                jsonValue.append(o.toString());
                jsonValue.append("\"");
            }
        }

        return jsonValue.toString();
    }

    public static String toJsonArray(List<Map<String, String>> list) {
        StringBuilder jsonArray = new StringBuilder();

        jsonArray.append("[");

        if (list != null && list.size() > 0) {
            for (Map<String, String> map : list) {
                jsonArray.append(toJsonObject(map));
                jsonArray.append(",");
            }

            // Each element is followed by a comma, so the final comma is overwritten with ']'; two
            // maps give [{..},{..}]. A null or empty list yields [].
            jsonArray.setCharAt(jsonArray.length() - 1, ']');
        } else {
            jsonArray.append("]");
        }

        return jsonArray.toString();
    }

    public static String toJsonObject(Map<String, String> map) {
        StringBuilder jsonObj = new StringBuilder();

        jsonObj.append("{");

        if (map != null && map.size() > 0) {
            String key;
            String value;
            for (String mapKey : map.keySet()) {
                try {
                    key = toJsonValue(mapKey);
                    value = toJsonValue(map.get(mapKey));
                    jsonObj.append(key);
                    jsonObj.append(":");
                    jsonObj.append(value);
                    jsonObj.append(",");
                } catch (Exception e) {
                    continue;
                }
            }

            // Same trailing-comma replacement as toJsonArray, closing with '}'; a null or empty
            // map yields {}.
            jsonObj.setCharAt(jsonObj.length() - 1, '}');
        } else {
            jsonObj.append("}");
        }

        return jsonObj.toString();
    }

    public static String buildFavoriteJson(List<Favorite> favorites) {
        List<Map<String, String>> courses = new ArrayList<>();
        List<String> siteCourseIds = new LinkedList<>();

        // Collects the distinct siteCourseIDs in first-seen order, and the output array follows
        // that order; favorites must be non-null.
        for (Favorite info : favorites) {
            if (!siteCourseIds.contains(info.getSiteCourseID())) {
                siteCourseIds.add(info.getSiteCourseID());
            }
        }

        for (String siteCourseId : siteCourseIds) {
            Map<String, String> courseData = new LinkedHashMap<String, String>();
            courseData.put("siteCourseID", siteCourseId);
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();

            for (Favorite info : favorites) {
                if (siteCourseId.equals(info.getSiteCourseID())) {
                    Map<String, String> questionId = new LinkedHashMap<String, String>();
                    questionId.put("questionID", info.getQuestionID());
                    list.add(questionId);
                }
            }

            // The ques entry holds the text returned by toJsonArray, which toJsonObject then
            // quotes like any other string value.
            courseData.put("ques", toJsonArray(list));
            courses.add(courseData);
        }

        return toJsonArray(courses);
    }
}
