/*
 * Starts the two expert-related network requests. Each method fills the endpoint's parameter map
 * with paging, user and filter values and passes the endpoint to ExpertListRequest, whose start()
 * runs the request and reports to the given callback.
 */
package com.telnofen.questionlibray.expert.model;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.expert.model.builder.ExpertListRequest;
import com.telnofen.questionlibray.expert.model.param.ApiEndpoint;

public class ExpertApi {


    /**
     * 获取专家列表
     */
    public static void requestExpertList(String pageNo, String topicId, BuildCallback callback) {
        ExpertListRequest request = new ExpertListRequest(ApiEndpoint.GET_EXPERT_LIST, callback, 0);
        // ApiEndpoint constants are enum singletons whose maps keep entries between calls.
        // Clearing drops values such as a topicID from an earlier request, so an unfiltered call
        // stays unfiltered.
        request.getRequest().getMap().clear();
        request.getRequest().addParam("startNum", pageNo);
        // uid and topicID are sent only when they are non-empty.
        if (StringUtil2.isNotEmpty(UserSession.userId)) {
            request.getRequest().addParam("uid", UserSession.userId);
        }
        if (StringUtil2.isNotEmpty(topicId)) {
            request.getRequest().addParam("topicID", topicId);
        }
        request.start();
    }

    /**
     * 回答列表
     */
    public static void requestAnswerList(String pageNo,String questionId, BuildCallback callback) {
        ExpertListRequest request = new ExpertListRequest(ApiEndpoint.GTE_ANSWER_LIST,
                callback, 0);
        request.getRequest().addParam("startNum", pageNo);
        request.getRequest().addParam("userID", UserSession.userId);
        request.getRequest().addParam("questionID", questionId);
        request.start();
    }
}
