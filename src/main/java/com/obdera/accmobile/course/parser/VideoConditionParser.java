/*
 * Reads the teacher and year filter options from a video-condition response into one
 * VideoCondition, returned as a one-element list. Strict getters are used throughout. A missing
 * code, videoTeacherList or yearList key, or a list element that is not an object, makes the whole
 * parse return null, as does any code other than "1".
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.accmobile.course.entity.VideoCondition;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoConditionParser extends com.obdera.framework.request.provider.volley.ResponseParser<VideoCondition> {
    /**
     * json解析为bean
     */
    @Override
    public List<VideoCondition> parse(BuildResult<VideoCondition> result, String s) {
        return parseVideoCondition(s);
    }

    /**
     * json解析为bean
     * @param jsonData 根据json格式，手动解析为bean
     */
    public List<VideoCondition> parseVideoCondition(String jsonData){
        VideoCondition videoCondition = new VideoCondition();

        JSONObject json = null;
        try {
            json = new JSONObject(jsonData);
            // code is compared as text; getString converts a numeric 1 in the JSON to "1", so it
            // matches too.
            if("1".equals(json.getString("code"))) {
                List<VideoCondition> listVideoCondition = new ArrayList<VideoCondition>();
                JSONObject resultJson = json;

                JSONArray videoTeacherListJson = resultJson.getJSONArray("videoTeacherList");

                JSONArray yearListJson = resultJson.getJSONArray("yearList");

                if( videoTeacherListJson != null) {
                    JSONObject jsonData1 ;
                    List<Teacher> videoTeacherList = new ArrayList<Teacher>();
                    Teacher teacher;
                    for (int i = 0, size = videoTeacherListJson.length(); i < size; i++) {
                        // 正式开始解析
                        jsonData1 = videoTeacherListJson.getJSONObject(i);
                        teacher =new Teacher();
                        // A missing teacherID or teacherName becomes an empty string rather than
                        // failing the parse.
                        teacher.setId(jsonData1.optString("teacherID", ""));
                        teacher.setName(jsonData1.optString("teacherName", ""));
                        videoTeacherList.add(teacher);
                    }
                    videoCondition.setVideoTeacherList(videoTeacherList);
                }

                if(yearListJson != null) {
                    JSONObject yearListData ;
                    List<String> yearList1 = new ArrayList<String>();
                    for (int i = 0, size = yearListJson.length(); i < size; i++) {
                        // 正式开始解析
                        yearListData = yearListJson.getJSONObject(i);
                        // Each year entry is an object, and one without year adds an empty string.
                        // For example, two objects where the second lacks year give a two-item
                        // list whose second item is empty.
                        yearList1.add(yearListData.optString("year", ""));
                    }
                    videoCondition.setYearList(yearList1);
                }

                listVideoCondition.add(videoCondition);
                return listVideoCondition;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
