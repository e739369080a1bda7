/*
 * Turns a raw response string into the result list for the framework. It logs the body, calls the
 * parse method that matches the FaqRequestType the request was built with, and marks the
 * BuildResult successful only when that method produced at least one element.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class FaqResponseHandler<S> extends ResponseParser<S> {

    /**
     * Fully qualified because this package's ResponseParser has the same simple name as the
     * framework parser this class extends.
     */
    com.obdera.accmobile.faq.net.ResponseParser<S> parser = new com.obdera.accmobile.faq.net.ResponseParser<S>();

    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        LogUtil.debug(">>>>>>>>>>>>>> response = " + response);
        List<S> list = null;

        // Casts params to FaqRequestType. Any constant without a case here, such as the FAQ_ ones,
        // leaves list null, and the call is marked failed.
        switch ((FaqRequestType) params) {
            case GET_CHECK_ISREAD://获取学习工具中答疑板是否有提示信息
                list = parser.parseCheckIsRead(response);
                break;
            case UPDATE_FAQ_ISREAD:// 更新学习工具已读状态信息
                list = parser.parseUpdateFaqIsRead(response);
                break;
            case GET_COURSE_EDU://获取免费资料辅导列表和分类
                list = parser.parseTutoringList(response);
                break;
            case GET_TYPE_BY_COURSEEDUID://根据辅导ID获取辅导分类下的标签
                list = parser.parseTypeListByCourseEduId(response);
                break;
            case GET_ZIP_BY_COURSEEDUID://根据辅导ID获取zip信息
                list = parser.parseZipMsg(response);
                break;
            case GET_DATUM_ONLINELIST://在线资料预览
                list = parser.parseDatumOnlineList(response);
                break;
            case SEND_MAIL_TO_DATUM://发送邮件
                list = parser.parseSendMailToDatum(response);
                break;
            case LIVE_GROUP_GET_CLASS_INFO://直播分班获取班级列表信息
                list = parser.parseLiveGroupGetClassInfo(response);
                break;
            case LIVE_GROUP_GET_IS_BIND_WECHAT://直播分班获取是否绑定过微信信息
                list = parser.parseLiveGroupIsBindWechat(response);
                break;
            case LIVE_GROUP_BIND_WECHAT://直播分班绑定微信
                list = parser.parseLiveGroupBindWechat(response);
                break;
            case LIVE_GROUP_GET_SYNTHETICAL://直播分班获取分班信息综合
                list = parser.parseLiveGroupGetSynthetical(response);
                break;
        }
        // Success depends only on the list size, not on any field of the parsed object. The parse
        // methods return an empty list when Gson throws, so such responses land in the failure
        // branch.
        if(list!=null&&list.size()>0){
            result.setSuccess(true);
           LogUtil.debug(">>>>>>>>>>>>接口请求："+params.getDesc()+", 接口名称: "+((FaqRequestType)params).name()+", 返回结果：成功");
        }else{
            result.setSuccess(false);
            LogUtil.debug(">>>>>>>>>>>>接口请求："+params.getDesc()+", 接口名称: "+((FaqRequestType)params).name()+", 返回结果：失败");
        }
        return list;
    }
}
