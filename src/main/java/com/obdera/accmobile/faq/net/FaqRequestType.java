/*
 * Lists the endpoints the module knows, and each constant also serves as its RequestParams,
 * holding a readable description, its own parameter map and a temporary URL. As enum constants,
 * these fields are shared by every request built on the same constant for the life of the process,
 * which is why callers clear the map before adding parameters.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum FaqRequestType implements RequestParams {

    UPDATE_FAQ_ISREAD("答疑相关 更新该条信息已读接口"), // 更新学习工具已读状态信息

    GET_CHECK_ISREAD("答疑相关 获取学习工具中答疑板是否有提示信息"), // 获取学习工具已读状态信息

    GET_OTHER_QA("答疑相关 获取相关问答接口"), // 相关问答接口

    FAQ_BORAD("答疑板"), // 答疑板

    FAQ_USERQUESTION("用户答疑信息"), // 用户答疑信息

    FAQ_CATEGORY("提问类别"), // 提问类别

    FAQ_CAPTER("章节选择"), // 章节选择

    FAQ_ANSWER_TIME("答疑回复时间"), // 答疑回复时间

    FAQ_ISVOICE("是否支持语音"), // 是否支持语音

    FAQ_EXAM_QUESTION("查看原题"), // 查看原题

    FAQ_GETFAQLIST("答疑详情"), // 答疑详情

    FAQ_UPLOAD_IMAGE("上传图片"), // 上传图片

    FAQ_FREE_COUNT("免费答疑次数"), // 免费答疑次数

    FAQ_MAIN_URL("答疑版主界面"), // 答疑版主界面

    FAQ_ABOUT_URL("相关答疑"), // 相关答疑

    FAQ_MY_URL("我的答疑"), // 我的答疑

    FAQ_QUESTION_INFO_URL("题目答疑"), // 题目答疑

    FAQ_SCAN("扫一扫答疑"), // 扫一扫答疑

    FAQ_ESSE("答疑精华"), // 答疑精华

    MAJOR("所有辅导"), // 获取所有辅导

    /**
     * 免费资料相关接口
     */
    GET_COURSE_EDU("免费资料 获取免费资料的辅导列表和分类"),

    GET_TYPE_BY_COURSEEDUID("免费资料 根据辅导ID获取辅导分类下的标签"),

    GET_DATUM_ONLINELIST("免费资料 在线资料预览"),

    SEND_MAIL_TO_DATUM("免费资料 发送邮件"),

    GET_SCHOLAR_SHIP("获取奖学金H5页面"),

    GET_ZIP_BY_COURSEEDUID("免费资料 根据辅导ID获取zip包"),


    /**
     * 直播分班相关接口
     */
    LIVE_GROUP_GET_CLASS_INFO("直播分班获取直播班级列表"),

    LIVE_GROUP_GET_IS_BIND_WECHAT("直播分班获取是否绑定微信"),

    LIVE_GROUP_BIND_WECHAT("直播分班绑定微信"),

    LIVE_GROUP_GET_SYNTHETICAL("直播分班获取分班信息综合");

    private String desc;
    /**
     * Created lazily by addParam and null until the first parameter is added.
     */
    private Map<String, String> map;
    private String tempUrl;

    private FaqRequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        // Remove-then-put leaves each key with only its latest value: addParam("userName", "b")
        // after "a" keeps "b".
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
        // Before any addParam the caller gets a fresh empty map whose writes are not kept. After
        // that it gets the live map itself.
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
