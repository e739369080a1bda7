/*
 * Lists the course endpoints as RequestParams constants, each with a description and a mutable
 * parameter map that CourseUrlFactory reads when it builds a request. Enum constants are single
 * shared objects, so parameters added with addParam stay on the constant for every later request
 * until they are overwritten.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum CourseUrlType implements RequestParams {

    /**
     * 辅导列表
     */
    MAJOR_LIST("辅导列表"),
    /**
     * 购买课程
     */
    SUBJECT_LIST("购买课程"),
    /**
     * 已购课件
     */
    CWARE("已购课件"),
    /**
     * 章节列表
     */
    VIDEO_LIST("章节列表"),
    /**
     * 获取学习记录
     */
    HISTORY_ONLINE("获取学习记录"),
    /**
     * 上传学习记录
     */
    UPLOAD_HISTORY_ONLINE("上传学习记录"),
    /**
     * 免费好课列表
     */
    FREE_VIDEO_LIST("免费好课列表"),
    /**
     * 获取视频的老师和年份
     */
    GET_VIDEO_CONDITION("获取视频的老师和年份"),
    /**
     * 学习工具
     */
    STUDY_TOOLS("学习工具"),
    /**
     * H5全部课程
     */
    COURSE_ALL_COURSE("H5全部课程"),
    /**
     * H5订阅的辅导的课程
     */
    COURSE_SUBSCRIB_COURSE("H5订阅的辅导的课程"),
    /**
     * 试听课件
     */
    CWARE_FREE("试听课件"),

    /**
     * H5搜索课程
     */
    Audition_SEARCH("H5搜索课程"),
    /**
     * 首页试听课程
     */
    AUDITION_COURSE("首页试听课程"),
    /**
     * 获取直播ID
     */
    GETZBCODE("获取直播ID"),
    /**
     * 购买课程_登录使用
     */
    SUBJECT_LIST_LOGIN("购买课程_登录使用"),
    /**
     * 获取学习工具
     */
    GET_STUDY_TOOLS("获取学习工具"),
    /**
     * 试听章节
     */
    FREE_VIDEO("试听章节"),
    /**
     * 直播是否弹框以及看课券数量接口
     */
    SELECT_VOUCHER_NUM("直播是否弹框以及看课券数量接口"),

    ;

    private String desc = "";
    /**
     * Created lazily by addParam and null until the first parameter is added.
     */
    private Map<String, String> map;
    private String tempUrl = "";

    CourseUrlType(String desc) {
        this.desc = desc;
    }

    /**
     * Replaces any existing value for the key: adding cwID "5" and then cwID "7" leaves only "7".
     */
    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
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

    /**
     * When nothing has been added, this returns a fresh empty map that is not stored on the
     * constant. Writes to it are lost, and get on it returns null for every key.
     */
    @Override
    public Map<String, String> getMap() {
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

}
