/*
 * Issues the module's network calls through one shared instance. Each method creates a FaqRequest
 * for one FaqRequestType constant, empties that request's parameter map, adds its own string
 * key/value pairs and starts it, and the result reaches the caller through the BuildCallback. The
 * third constructor argument picks the transport in FaqRequestSpec: 0 gives a JsonGetRequest and 1
 * a JsonPostRequest. Each enum constant keeps one map for its lifetime, so the clear-then-add
 * order stops parameters from an earlier call leaking into the next.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.framework.builder.BuildCallback;

public class FaqApi {

    /**
     * The JVM initialises this holder, and so creates the single FaqApi, only when getInstance
     * first touches it.
     */
    private static class InstanceHolder {
        private static final FaqApi instance = new FaqApi();
    }

    public static FaqApi getInstance() {
        return FaqApi.InstanceHolder.instance;
    }


    /**
     * Private, so the holder's instance is the only one.
     */
    private FaqApi() {
        super();
    }

   //获取免费资料 辅导分类下的标签
    public void getTypeByCourseEduId(int courseEduId, BuildCallback callback) {

        // Type 0 sends this as a GET, and the int id becomes its decimal string, so 42 is sent as
        // "42".
        FaqRequest request = new FaqRequest<>(FaqRequestType.GET_TYPE_BY_COURSEEDUID, callback, 0);
        // On a FaqRequestType constant, getMap returns the map kept from earlier calls, or a
        // throwaway empty map before the first addParam, so this clear removes stale keys left by
        // a previous call.
        request.getRequest().getMap().clear();
        request.getRequest().addParam("courseEduId", String.valueOf(courseEduId));
        request.start();
    }

    public void getCourseEdu(BuildCallback callback) {

        FaqRequest<Object> request = new FaqRequest<>(FaqRequestType.GET_COURSE_EDU, callback, 0);
        // No parameters are added, but the clear still removes any left on the shared constant.
        request.getRequest().getMap().clear();
        request.start();
    }


    // 获取更新学习工具已读状态信息
    public void updateFaqIsRead(String faqID,BuildCallback callback) {

        // Type 1 sends this as a JsonPostRequest whose parameters come from
        // FaqRequest2.buildParams.
        FaqRequest request = new FaqRequest<>(FaqRequestType.UPDATE_FAQ_ISREAD, callback, 1);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("faqID", faqID);
        request.start();
    }

    // 获取学习工具已读状态信息
    public void checkIsRead(String courseID, String eduSubjectID, String userID, BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.GET_CHECK_ISREAD, callback, 0);
        request.getRequest().getMap().clear();
        // The course id goes out under the key courseEduID, not courseID.
        request.getRequest().addParam("courseEduID", courseID);
        request.getRequest().addParam("eduSubjectID", eduSubjectID);
        request.getRequest().addParam("userID", userID);
        request.start();
    }

    // 发送邮件接口
    public void sendMailToDatum(String courseEduName, String datumUrl, String emailAddress, String userName, BuildCallback callback) {

        // One of the two POST calls here, alongside updateFaqIsRead.
        FaqRequest request = new FaqRequest<>(FaqRequestType.SEND_MAIL_TO_DATUM, callback, 1);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("courseEduName", courseEduName);
        request.getRequest().addParam("datumUrl", datumUrl);
        request.getRequest().addParam("emailAddress", emailAddress);
        request.getRequest().addParam("userName", userName);
        request.start();
    }

   //直播分班获取获取分班信息综合
    public void getLiveGroupSynthetical(String courseCode, String userName, String weChat, String qrCodeFlag, String classID, BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.LIVE_GROUP_GET_SYNTHETICAL, callback, 0);
        request.getRequest().getMap().clear();
        // Order does not matter because addParam stores into a HashMap, and a repeated key would
        // keep only its last value.
        request.getRequest().addParam("courseCode", courseCode);
        request.getRequest().addParam("qrCodeFlag", qrCodeFlag);
        request.getRequest().addParam("classID", classID);
        request.getRequest().addParam("userName", userName);
        request.getRequest().addParam("weChat", weChat);
        request.start();
    }

    // 直播分班获取是否绑定过微信信息
    public void getLiveGroupIsBindWechat(BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.LIVE_GROUP_GET_IS_BIND_WECHAT, callback, 0);
        request.getRequest().getMap().clear();
        request.start();
    }


    //根据辅导ID获取zip包信息
    public void getZipByCourseEduId(String courseEduId, BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.GET_ZIP_BY_COURSEEDUID, callback, 0);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("courseEduId", courseEduId);
        request.start();
    }

    //在线资料预览
    public void getDatumOnlineList(String courseEduId, BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.GET_DATUM_ONLINELIST, callback, 0);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("courseEduId", courseEduId);
        request.start();
    }

   //直播分班获取班级列表信息
    public void getLiveGroupClassInfo(String userName, BuildCallback callback) {

        FaqRequest request = new FaqRequest<>(FaqRequestType.LIVE_GROUP_GET_CLASS_INFO, callback, 0);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("userName", userName);
        request.start();
    }

    // 直播分班绑定微信
    public void bindLiveGroupWechat(String wxcode,BuildCallback callback) {

        // Sent as a GET (type 0) like most calls here.
        FaqRequest request = new FaqRequest<>(FaqRequestType.LIVE_GROUP_BIND_WECHAT, callback, 0);
        request.getRequest().getMap().clear();
        request.getRequest().addParam("wxcode", wxcode);
        request.start();
    }

}
