/*
 * Picks the JSON key and target class from the request type held in params and builds the objects
 * with Gson into one untyped list. It marks the BuildResult successful when at least one object
 * came out and returns the list cast to List<S>. The caller's S must match the type that the
 * request type produces, or the cast fails later at the point of use.
 */
package com.obdera.accmobile.faq.request.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.faq.entity.Board;
import com.obdera.accmobile.faq.entity.FaqCategory;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the question-center answers by request type: boards (FAQ_BORAD, "boardList"),
 * categories (FAQ_CATEGORY, "categoryList"), the chapter form (FAQ_CAPTER, the whole answer) and
 * the original exam question (FAQ_EXAM_QUESTION, "question"). Only code 1 answers count; the
 * result succeeds when the list is not empty.
 */
public class GenericParser<S> extends ResponseParser<S> {

    @Override
    @SuppressWarnings("unchecked")
    public List<S> parse(BuildResult<S> result, String originResponse) {
        List<Object> list = new ArrayList<Object>();
        try {
            // Malformed text, a non-object top level, a non-numeric code, or a params value that
            // is null or not a FaqRequestType all throw here or in the switch, and are caught
            // below.
            JsonObject json = new JsonParser().parse(originResponse).getAsJsonObject();
            if (json.has("code") && json.get("code").getAsInt() == 1) {
                Gson gson = new Gson();
                switch ((FaqRequestType) params) {
                    case FAQ_BORAD:
                        addAll(list, json, "boardList", Board.class, gson);
                        break;
                    case FAQ_CATEGORY:
                        addAll(list, json, "categoryList", FaqCategory.class, gson);
                        break;
                    case FAQ_CAPTER:
                        // The whole answer, code included, is handed to Gson, which fills only the
                        // fields FaqChapterInfo declares.
                        list.add(gson.fromJson(json, FaqChapterInfo.class));
                        break;
                    case FAQ_EXAM_QUESTION:
                        if (json.has("question")) {
                            list.add(gson.fromJson(json.get("question"), Question.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Clearing drops any objects already parsed, so a failure part way through a list
            // yields an empty result instead of a partial one.
            list.clear();
        }
        // For example, code 1 with "boardList":[], or a request type with no case, leaves the list
        // empty, so success is false.
        result.setSuccess(list.size() > 0);
        return (List<S>) list;
    }

    private static void addAll(List<Object> list, JsonObject json, String key, Class<?> type, Gson gson) {
        JsonElement element = json.get(key);
        // A missing key or a non-array value adds nothing.
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, type));
            }
        }
    }
}
