/*
 * Turns raw JSON answers of the shake feature into objects: a shake result, the random question it
 * may lead to, and the result of saving an answer. Each method takes the whole answer string and
 * returns null instead of throwing when it has nothing usable. The question path reuses
 * QuestionParser, while the other two read keys from an org.json JSONObject.
 */
package com.obdera.accmobile.home.entity;

import com.obdera.accmobile.daytest.parser.QuestionParser;
import com.obdera.accmobile.exam.entity.Question;

import org.json.JSONObject;

import java.util.List;

/** Parses the shake answers: the shake result, its random question and the saved answer. */
public class Parser {

    /** The question of a random-question answer (same shape as the daily practice), or null. */
    public static Question parseRandomQuestion(String json) {
        List<Question> list = new QuestionParser().parseQuestion(json);
        // Null unless the first parsed question exists and is not a no-data placeholder; only that
        // first question is returned and any further ones are dropped.
        if (list.isEmpty() || list.get(0) == null || list.get(0).isNoData()) {
            return null;
        }
        return list.get(0);
    }

    /** The saved answer's result, or null when the answer is not JSON. */
    public static SaveRandomQuestionBean parseSaveRandomQuestion(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            SaveRandomQuestionBean bean = new SaveRandomQuestionBean();
            // optInt gives 0 for a missing or non-numeric key, so an answer without isRight reads
            // as wrong and one without gold as no coins.
            bean.code = obj.optInt("code");
            bean.isRight = obj.optInt("isRight");
            bean.gold = obj.optInt("gold");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /** The shake result, or null when the answer is not JSON. */
    public static ShakeBean parseShakePhone(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ShakeBean bean = new ShakeBean();
            bean.shakeCode = obj.optInt("shakeCode");
            // value defaults to null rather than "" so callers can tell a missing value from an
            // empty one; the other strings below default to "".
            bean.value = obj.optString("value", null);
            bean.userid = obj.optString("userid");
            bean.username = obj.optString("username");
            bean.iconUrl = obj.optString("iconUrl");
            bean.gender = obj.optString("gender");
            bean.createtime = obj.optString("createtime");
            // True only when the value renders as "1" (a string "1" or the number 1, since
            // optString turns both into "1"); anything else, including a missing key, gives false.
            bean.enable = "1".equals(obj.optString("enable"));
            bean.teacherWord = obj.optString("teacherWord");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
