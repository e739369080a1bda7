/*
 * Each constant names one exam server action with a Chinese description and carries its own
 * parameter map and temporary URL; since an enum constant is one shared instance, parameters added
 * for one request stay on that constant and are seen by later requests until overwritten.
 */
package com.obdera.accmobile.exam.url;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试地址
 */
public enum ExamApiAction implements RequestParams {

    SAVE_FAV_QUESTIONS("收藏"),
    SAVE_BATCH_FAVQUESTIONS("收藏-批量"),
    SAVE_ERROR_QUESTIONS("保存错题"),
    UPDATE_ERROR_QUESTION("设为已解决"),
    SAVE_POINTTEXT_QZ_RESULT("保存题目-知识点"),
    DELETE_FAV_QUESTIONS("删除收藏"),
    GET_QUESTION_BY_POINTID("获取收藏题-知识点"),
    GET_QUESTION_BY_SITECOURSEID("收藏-我的"),
    GET_MYERRORQUES_BY_SITECOURSE("获取错题-我的"),
    GET_MYERRORQUES_BY_POINT("获取错题-知识点"),
    GET_QUESTION_BY_EDUSUBJECTID("获取错题或者收藏-课程"),
    REMOVE_ERROR_QUESTIONS("移除错题"),
    GET_PAPER_PARTS("题型ID-试卷"),
    GET_USER_PAPER_QUESTION_INFOS("记录详情"),
    GET_USER_PAPER_QUESTION_INFO("记录摘要"),
    GET_USER_PAPER_SCORE("记录列表"),
    CENTER("考试中心"),
    PAPERPART("题型ID-考试中心"),
    PAPER("试卷"),
    PAPERQUESTIONALLINFOS("题目"),
    UPLOAD_COURSE_EDU_ID("上传选择的辅导Id"),
    SYNPAPERSCOREBATCH("同步记录"),
    GET_QUESTION_BY_POINTTESTID("题目-知识点"),
    PAPER_SUBMIT("获取试卷已做次数"),
    EXAM_GET_USER_EDUSUBJECTID("获取我的收藏和我的错题科目列表"),
    EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID("获得当前科目下或全部错题"),
    EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID("获得当前科目下或全部收藏题"),
    EXAM_GET_MY_FAVORITES_POINTS("获取收藏题目知识点"),
    EXAM_GET_MY_ERROR_POINTS("获得错题知识点"),
    EXAM_GET_QUES_RELATE_POINT_VIDEO("获取单个题目对应的知识点列表和视频列表"),
    EXAM_GET_RELATE_VIDEO_URL("获取视频播放地址")
    ;


    private String desc = "";

    private String tempUrl = "";

    /**
     * Stays null until the first addParam call creates it.
     */
    private Map<String, String> map;


    private ExamApiAction(String desc) {
        this.desc = desc;
    }

    /**
     * Stores the value under the key, so repeated calls with the same key keep only the last
     * value.
     */
    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null)
                map = new HashMap<String, String>();
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Before any parameter is added, a new empty map is returned and not kept, so entries put
        // into it are lost; afterwards the stored map itself is returned and edits to it change
        // the constant's parameters.
        if (map == null)
            return new HashMap<String, String>();
        return map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    /**
     * The new value is seen by every user of this constant, because the constant is shared.
     */
    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
