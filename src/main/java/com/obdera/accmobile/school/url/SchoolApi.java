/*
 * Lists the school module's server endpoints. Each constant carries a readable description and its
 * own mutable map of query parameters. Because each enum constant exists once per process,
 * parameters put on a constant stay there between requests until a key is overwritten.
 * SchoolUrlFactory reads and adds to that same map when it builds the URL.
 */
package com.obdera.accmobile.school.url;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校模块的接口及其请求参数
 */
public enum SchoolApi implements RequestParams {
    GET_MY_SCORE("学生获取自己的分数"),
    GET_CODE_SIGN("学生签到"),
    GET_CODE_PRESERVE("获取二维码"),
    GET_CODE_PRESERVE_MS("获取二维码新"),
    GET_USERAUTHORITY("判断权限"),
    GET_NOFACECOURSE("获取未购课的面授班显示地址"),
    GET_INDEX_ICON("获取首页图标"),
    GET_SIGN_RESULT("获取签到结果"),
    GET_MY_CLASS("获取我的班级"),
    GET_MY_TEACHER("获取我的老师"),
    REPLY_SIGN_TEACHER("老师为学生补签"),
    GET_MONTH_SCHEDULE("获取课表安排"),
    SCHOOL_GET_SCORE_STUDENT("学生获取自己成绩列表"),
    SCHOOL_SAVE_SCORE("保存学生成绩"),
    SCHOOL_GET_ISSUE_PAPER("发布试卷分数"),
    SCHOOL_GET_TEST_PAPER("生成试卷"),
    SCHOOL_GET_TEACHER_PAPER("获取当前老师的试卷"),
    SCHOOL_GET_PAPER_INFOR("获取试卷的详细信息"),
    SCHOOL_GET_STUDENT_BY_TEACHER("通过老师账号获取学生列表"),
    SCHOOL_GET_WARE_BY_CLASSID("根据课表ID获取补课课件信息"),
    SCHOOL_INSERT_CLASS_APPLY("添加补课信息"),
    SCHOOL_GET_APPLY_lIST("补课申请列表"),
    SCHOOL_STUDY_PLAN("学习计划"),
    GET_FACE_IMAGE("获取人脸图片"),
    GET_CHECK_FACE_SIGIN("判断学生是否上课，返回课表信息"),
    INSERT_STUDENT_SIGIN("人脸签到"),
    SCHOOL_GET_CLASS_DATE("获取筛选条件");
    public ConstantsHolder arg;

    private String desc = "";

    /**
     * The constant's name, not this description, is what serves as the property key for its URL
     * path.
     */
    private SchoolApi(String desc) {
        this.desc = desc;
    }


    @Override
    public String getDesc() {
        return desc;
    }


    private String tempUrl = "";

    /**
     * The map is created with the first parameter. Putting a key again replaces its old value, so
     * only the newest value per key is kept.
     */
    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> map;

    @Override
    public Map<String, String> getMap() {
        // Before any parameter is added, this returns a new empty map that is not stored, so
        // writing into it does not reach the constant.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String url) {
        this.tempUrl = url;
    }
}
