/*
 * Deserialises each endpoint's JSON with Gson into its own response class and wraps that single
 * object in a list typed S. Every method follows the same steps: a new ArrayList, one fromJson
 * call, an unchecked cast to S, and a catch that logs the exception and returns the list empty.
 * FaqResponseHandler calls one of these per response and treats an empty list as failure, so parse
 * exceptions are not thrown past these methods.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.reponse.SendMailToDatumResponse;
import com.obdera.accmobile.faq.reponse.TutoringListResponse;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.obdera.accmobile.faq.reponse.ZipMsgResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser<S> {

    // 获取学习工具中答疑板是否有提示信息
    public List<S> parseCheckIsRead(String response) {
        // Created before the try so the caller always receives a list, empty if parsing throws.
        List<S> list = new ArrayList<S>();
        try {
            // A new Gson is made per call, and fromJson throws a JsonSyntaxException on malformed
            // JSON, which the catch below absorbs.
            CheckIsReadResponse ccsppriceresponse = new Gson().fromJson(response, CheckIsReadResponse.class);
            // The cast is unchecked and erased at runtime, so it cannot fail here. A mismatch with
            // S would surface only where the caller reads the element as S.
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    // 更新学习工具已读状态信息
    public List<S> parseUpdateFaqIsRead(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Parses the result of UPDATE_FAQ_ISREAD, one of the two POST calls.
            UpdateFaqIsReadResponse ccsppriceresponse = new Gson().fromJson(response, UpdateFaqIsReadResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    //获取免费资料辅导列表和分类
    public List<S> parseTutoringList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Parses the result of GET_COURSE_EDU, which is requested without parameters.
            TutoringListResponse ccsppriceresponse = new Gson().fromJson(response, TutoringListResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    //根据辅导ID获取辅导分类下的标签
    public List<S> parseTypeListByCourseEduId(String response) {
        List<S> list = new ArrayList<S>();
        try {
            TypeListByCourseEduIdResponse ccsppriceresponse = new Gson().fromJson(response, TypeListByCourseEduIdResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * Handles GET_ZIP_BY_COURSEEDUID responses with the same steps as the methods above.
     */
    public List<S> parseZipMsg(String response) {
        List<S> list = new ArrayList<S>();
        try {
            ZipMsgResponse ccsppriceresponse = new Gson().fromJson(response, ZipMsgResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    // 在线资料预览接口
    public List<S> parseDatumOnlineList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            DatumOnlineListResponse ccsppriceresponse = new Gson().fromJson(response, DatumOnlineListResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    // 发送邮件接口
    public List<S> parseSendMailToDatum(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Parses the result of the SEND_MAIL_TO_DATUM POST call.
            SendMailToDatumResponse ccsppriceresponse = new Gson().fromJson(response, SendMailToDatumResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    //直播分班获取班级列表信息
    public List<S> parseLiveGroupGetClassInfo(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Parses the result of LIVE_GROUP_GET_CLASS_INFO, which is requested with only
            // userName.
            LiveGroupGetClassInfoResponse ccsppriceresponse = new Gson().fromJson(response, LiveGroupGetClassInfoResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    // 直播分班获取是否绑定过微信信息
    public List<S> parseLiveGroupIsBindWechat(String response) {
        // Logs the raw body at info level before parsing, on top of the debug log
        // FaqResponseHandler already wrote.
        LogUtil.info(">>>>>>parseGetIsBindWechat = " + response);
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupIsBindWechatResponse ccsppriceresponse = new Gson().fromJson(response, LiveGroupIsBindWechatResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    //直播分班绑定微信
    public List<S> parseLiveGroupBindWechat(String response) {
        // Unlike parseLiveGroupIsBindWechat, this logs the raw body at error level even for a
        // normal response.
        LogUtil.error(">>>>>>parseBindWechat = " + response);
        List<S> list = new ArrayList<S>();
        try {
            // Parses the result of LIVE_GROUP_BIND_WECHAT, which is requested with wxcode.
            LiveGroupBindWechatResponse ccsppriceresponse = new Gson().fromJson(response, LiveGroupBindWechatResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    //直播分班获取分班信息综合
    public List<S> parseLiveGroupGetSynthetical(String response) {
        // Also logs the raw body at error level before parsing.
        LogUtil.error(">>>>>>parseGetSynthetical = " + response);
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupGetSyntheticaltResponse ccsppriceresponse = new Gson().fromJson(response, LiveGroupGetSyntheticaltResponse.class);
            list.add((S) ccsppriceresponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }
}
