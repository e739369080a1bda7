/*
 * Each constant stands for one endpoint and carries its own description, temp URL and parameter
 * map. Enum constants are singletons, so a constant's map is shared by every request of that type
 * and keeps its entries between calls. Callers clear it before adding, as
 * CourseProcessDetailActivity does.
 */
package com.obdera.accmobile.jijiao.request.signing;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 继续教育模块的接口及其请求参数（地址与签名见 JijiaoRequestBuilder）
 */
public enum RequestType implements RequestParams {
    JIXULOGIN("继续教育登录信息"),
    GET_ESSEL_DISPLAY_ITEM("首页数据"),
    ADD_USER("加入地区"),
    GET_PERMISSIONS("获取功能权限"),
    GET_USERSTATE("获取用户状态"),
    ISNEEDALLUSERINFO("完善个人信息"),
    APPINVOICE("发票"),
    APPPRINTCERT("打印证书"),
    NEEDREPLACEDEFAULTST("替换默认学习类型"),
    NEEDBUYSTUDY("购买学习类型"),
    NEEDSELCOURSE("选课"),
    REGISTER("注册"),
    GET_USER_PROCESS_TESTLIST_URL("过程测试列表"),
    GET_COURSE_PROCESS_TEST_URL("课程过程测试"),
    NEW_SELECT_COURSE("新选课"),
    FACE_CHECK_FACE_UPLOAD("检测是否需要上传人脸图像"),
    FACE_UPDATE_FACE_UPLOAD("上传模板图"),
    FACE_LEFT_TIMES("剩余识别次数"),
    FACE_VERIFY_TIMEOUT("识别超时");

    private String desc = "";

    /**
     * Always "" in this enum; nothing here assigns it.
     */
    private String tempUrl = "";

    /**
     * One map per constant for the lifetime of the process, handed out by getMap itself rather
     * than as a copy.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private RequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        // A repeated key replaces the earlier value.
        map.put(key, value);
    }

    @Override
    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }
}
