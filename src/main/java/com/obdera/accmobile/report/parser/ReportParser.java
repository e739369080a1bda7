/*
 * Turns JSON response strings into the report cells, one static method per cell type. Each parser
 * checks the response code and copies fields into a new cell, but they handle failure differently.
 * parseCourseProgress leaves defaults unflagged when the code is not "1", parseCourseAssign can
 * return null, and parseQuestion returns an unflagged cell for null input. The other parsers mark
 * failures with setError, so callers must check null or isError as each method needs.
 */
package com.obdera.accmobile.report.parser;

import com.obdera.accmobile.report.bean.Chapter;
import com.obdera.accmobile.report.bean.ComplexInfoCell;
import com.obdera.accmobile.report.bean.CourseAssignCell;
import com.obdera.accmobile.report.bean.CourseProgressCell;
import com.obdera.accmobile.report.bean.CwareStudy;
import com.obdera.accmobile.report.bean.QuestionCell;
import com.obdera.accmobile.report.bean.QuestionProgressCell;
import com.obdera.framework.log.Logger;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告解析类
 */
public class ReportParser {
    private static final String TAG = "a";
    private static String[] colors = new String[]{"#ED545B", "#2F9FD8", "#FEC11C", "#FF8C00", "#FF1493", "#EEC900",
            "#EE82EE", "#DC143C", "#B22222", "#9B30FF", "#912CEE", "#8B0A50", "#836FFF", "#7FFF00", "#00B2EE"};

    public static ComplexInfoCell parseComplexInfo(String jsonStr) {
        ComplexInfoCell cell = new ComplexInfoCell();
        if (jsonStr == null) {
            cell.setError(true);
            return cell;
        }
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // The code is compared as text, so only "1" succeeds; any other value, "0" included,
            // falls through to the error flag below.
            String code = jObj.getString("code");
            if ("0".equals(code)) {
                // The message value is discarded and the cell is still flagged as an error; if the
                // key is absent, the throw lands in the catch.
                jObj.getString("msg");
            } else if ("1".equals(code)) {
                String score = jObj.getString("score");
                String lecturePrompt = jObj.getString("lecturePrompt");
                String teacherName = jObj.getString("teacherName");
                String imgurl = jObj.getString("imgurl");
                String prompt = jObj.getString("prompt");
                cell.setScore(score);
                cell.setLecturePrompt(lecturePrompt);
                cell.setTeacherName(teacherName);
                cell.setImgurl(imgurl);
                cell.setPrompt(prompt);
                // Returning here skips the error flag below, so only a complete code "1" response
                // leaves the cell valid.
                return cell;
            }
            cell.setError(true);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            cell.setError(true);
        }
        return cell;
    }

    public static QuestionProgressCell parseQuestionProgress(String jsonStr) {
        QuestionProgressCell cell = new QuestionProgressCell();
        if (jsonStr == null) {
            cell.setError(true);
            return cell;
        }
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // Only 0 counts as failure here, so any other code goes on to read the fields.
            int code = jObj.getInt("code");
            if (code == 0) {
                cell.setError(true);
                return cell;
            }
            // Percents arrive as strings; a missing key or non-numeric text throws and the catch
            // flags the cell, keeping any fields already set.
            cell.doQuestionPercent = Float.parseFloat(jObj.getString("doQuestionPercent"));
            cell.beatPeoplepPercent = Float.parseFloat(jObj.getString("beatPeoplepPercent"));
            // The comment text comes from the "prompt" key.
            cell.doQuestionPercentDesc = jObj.getString("prompt");
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            cell.setError(true);
        }
        return cell;
    }


    /**
     * A non-numeric percent string sets the error flag, as malformed JSON does.
     */
    public static CourseProgressCell parseCourseProgress(String jsonStr) {
        CourseProgressCell cell = new CourseProgressCell();
        if (jsonStr == null) {
            cell.setError(true);
            return cell;
        }
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(jsonStr);

            // A missing code or any code other than "1" returns the cell with zero percents, an
            // empty prompt and isError false.
            if (jObj.has("code") && "1".equals(jObj.optString("code"))) {
                // optString falls back to "0" only when the key is absent; a value that is present
                // but non-numeric throws NumberFormatException and flags the cell.
                cell.setStudyTimePercent(Float.valueOf(jObj.optString("studyTimePercent", "0")));
                cell.setBeatPeoplepPercent(Float.valueOf(jObj.optString("beatPeoplepPercent", "0")));
                cell.setPrompt(jObj.optString("prompt"));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            cell.setError(true);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
            cell.setError(true);
        }
        return cell;
    }

    public static CourseAssignCell parseCourseAssign(String jsonStr) {
        if (jsonStr == null) {
            // Null input yields an empty, unflagged cell, while an unexpected code or invalid JSON
            // yields null.
            return new CourseAssignCell();
        }
        List<CwareStudy> studys = new ArrayList<CwareStudy>();
        List<Chapter> chapters = new ArrayList<Chapter>();
        JSONObject jObj = null;
        CourseAssignCell cell = null;
        try {
            jObj = new JSONObject(jsonStr);
            if (!jObj.has("code") || !"1".equals(jObj.optString("code"))) {
                // cell is still null here, so a missing or unexpected code returns null rather
                // than a flagged cell.
                return cell;
            }
            cell = new CourseAssignCell();
            cell.setCoursePrompt(jObj.optString("coursePrompt"));
            cell.setCurrentPercent(Float.valueOf(jObj.optString("currentpercent", "0")));
            cell.setCurrentPrompt(jObj.optString("currentPrompt"));

            // Without studyList, studies stays an empty list; each entry's percentage defaults to
            // 0 when absent.
            if (jObj.has("studyList")) {
                JSONArray jArray = jObj.getJSONArray("studyList");
                // If studyList holds a non-array value, getJSONArray throws a JSONException,
                // which the JSONException handler catches.
                for (int i = 0; i < jArray.length(); i++) {
                    CwareStudy study = new CwareStudy();
                    JSONObject obj = jArray.getJSONObject(i);
                    study.setCourseID(obj.optString("subjectID"));
                    study.setCourseName(obj.optString("subjectName"));
                    study.setPercentage(Float.valueOf(obj.optString("percentage", "0")));
                    studys.add(study);
                }
            }
            cell.setStudies(studys);

            if (jObj.has("smallList")) {
                JSONArray jArray = jObj.getJSONArray("smallList");
                for (int i = 0; i < jArray.length(); i++) {
                    Chapter chapter = new Chapter();
                    JSONObject obj = jArray.getJSONObject(i);
                    chapter.setChapterName(obj.optString("smallName"));
                    // 获得秒数,转换成分钟
                    float coursTime = (float) Integer.valueOf(obj.optString("coursTime", "0")) / 60;
                    // The cast applies to the parsed int before the division, so the division is
                    // in float: "150" seconds gives 2.5 minutes, not 2. A decimal string such as
                    // "12.5" makes Integer.valueOf throw NumberFormatException.
                    float hearCoursTime = (float) Integer.valueOf(obj.optString("hearCoursTime", "0")) / 60;
                    float hearCoursAvgTime = (float) Integer.valueOf(obj.optString("hearCoursAvgTime", "0")) / 60;
                    chapter.setCoursTime(coursTime);
                    chapter.setHearCoursTime(hearCoursTime);
                    chapter.setHearCoursAvgTime(hearCoursAvgTime);

                    chapters.add(chapter);
                }
            }
            cell.setChapters(chapters);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            // A JSONException thrown before the cell exists, such as from invalid JSON, returns
            // null instead of a flagged cell.
            if (cell != null) {
                cell.setError(true);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
            cell.setError(true);
        }
        return cell;
    }

    public static QuestionCell parseQuestion(String jsonStr) {
        QuestionCell cell = new QuestionCell();
        if (jsonStr == null) {
            // Here null input returns the cell without setting the error flag.
            return cell;
        }
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            int code = jObj.getInt("code");
            if (code == 0) {
                cell.setError(true);
                return cell;
            }
            // All six fields are required; the first missing or non-numeric one throws, which
            // leaves the earlier fields set and the cell flagged.
            cell.accuracy = Float.parseFloat(jObj.getString("accuracy"));
            cell.avgaccuracy = Float.parseFloat(jObj.getString("avgaccuracy"));
            cell.accuracyPrompt = jObj.getString("accuracyPrompt");
            cell.situation = jObj.getString("situation");
            cell.proficiency = Float.parseFloat(jObj.getString("proficiency"));
            cell.proficiencyPrompt = jObj.getString("proficiencyPrompt");
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            cell.setError(true);
        }
        return cell;
    }

}
