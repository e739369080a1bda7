/*
 * Turns a free-course category JSON response into a list of column rows for display. The response
 * counts only when its "code" is "1". Each entry of its "finalList" array becomes one
 * CourseFreeClume. That row's holder type is derived from its columnType string through
 * StyleTypeMapper, and it carries a CourseMessage list built from the entry's "messageList". The
 * result is null when the code differs, when "finalList" is missing or empty, or when the text is
 * not valid JSON.
 */
package com.obdera.accmobile.coursefree.parser;

import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.utils.StyleTypeMapper;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取免费公开课分类
 */
public class FreeCategoryParser<S> extends ResponseParser<S> {

    /**
     * Returns rows in "finalList" order, one per column. A column with a missing or empty
     * "messageList" is still added, with no message list set.
     */
    @Override
    public List<S> parse(BuildResult<S> builder, String dispatcherInfo) {
        JSONObject data;
        // Stays null unless a non-empty "finalList" is found, so callers get null, not an empty
        // list, for every failure path.
        List<S> courseFreeClumeList = null;
        try {
            data = new JSONObject(dispatcherInfo);
            // optString yields an empty string for a missing key, so a response with no "code"
            // falls through to returning null.
            if ("1".equals(data.optString("code"))) {
                JSONArray columnListArray = data.optJSONArray("finalList");
                if (columnListArray != null && columnListArray.length() > 0) {
                    courseFreeClumeList = new ArrayList<S>();
                    for (int i = 0; i < columnListArray.length(); i++) {
                        JSONObject columnObject = columnListArray.optJSONObject(i);
                        String columnType = columnObject.optString("columnType");//栏目类型
                        CourseFreeClume courseFreeClume = new CourseFreeClume();
                        // The holder type is mapped from the same columnType string stored on the
                        // next line, so the two always agree for a given row.
                        courseFreeClume.setHolderType(StyleTypeMapper.styleCode(columnType));
                        courseFreeClume.setColumnType(columnType);
                        JSONArray messageListObject = columnObject.optJSONArray("messageList");
                        if (messageListObject != null && messageListObject.length() > 0) {
                            List<CourseMessage> courseFreeMessages = new ArrayList<CourseMessage>();
                            for (int j = 0; j < messageListObject.length(); j++) {
                                JSONObject messageObject = messageListObject.optJSONObject(j);
                                CourseMessage courseFreeMessage = new CourseMessage();
                                courseFreeMessage.setClassTypeID(messageObject.optString("classTypeID"));
                                courseFreeMessage.setContextTeacher(messageObject.optString("contextTeacher"));
                                courseFreeMessage.setModelID(messageObject.optString("modelID"));
                                // eduSubjectName is read from the enclosing column object, not the
                                // message, so every message in one column gets the same value.
                                courseFreeMessage.setEduSubjectName(columnObject.optString("eduSubjectName"));
                                courseFreeMessage.setTitle(messageObject.optString("title"));
                                courseFreeMessage.setMobelName(messageObject.optString("mobelName"));
                                courseFreeMessage.setColumnType(messageObject.optString("columnType"));
                                courseFreeMessage.setContextUrl(messageObject.optString("contextUrl"));
                                courseFreeMessage.setDescription(messageObject.optString("description"));
                                courseFreeMessage.setContextImg(messageObject.optString("contextImg"));
                                courseFreeMessages.add(courseFreeMessage);
                            }
                            courseFreeClume.setCourseMessage(courseFreeMessages);
                        }

                        // Unchecked cast: S must be CourseFreeClume or a supertype of it, or
                        // callers fail when reading the list.
                        courseFreeClumeList.add((S)courseFreeClume);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; the method then returns whatever was built before
            // the failure, usually null.
            e.printStackTrace();
        }
        return courseFreeClumeList;
    }
}
