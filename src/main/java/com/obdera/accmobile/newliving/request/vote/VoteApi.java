/*
 * Singleton that submits a live vote result. saveVoteResult copies the vote fields, the current
 * user, and the room and course identifiers into a parameter map, then logs it. It returns the
 * Observable from postRaw without subscribing, so nothing is sent until the caller subscribes.
 */
package com.obdera.accmobile.newliving.request.vote;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.common.GsonHelper;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StringUtil2;

import io.reactivex.Observable;

import java.util.WeakHashMap;

/**
 * 说明：提交投票结果
 *
 */

public class VoteApi extends BaseApi {

    private VoteApi() {
    }

    public static VoteApi getInstance() {
        return VoteApi.Holder.INSTANCE;
    }

    /**
     * Returns null, not an empty Observable, when entity is null, so callers must check before
     * subscribing.
     */
    public Observable saveVoteResult(int liveId, String courseCode, com.bokecc.livemodule.live.function.vote.bean.VoteResult entity) {
        if (entity == null) {
            return null;
        }
        WeakHashMap paramsMap = new WeakHashMap<>();
        // String fields pass through nullToEmpty, while numeric fields such as roomid and the
        // counts are put as they are.
        paramsMap.put("userid", StringUtil2.nullToEmpty(UserSession.getUserId()));
        paramsMap.put("username", StringUtil2.nullToEmpty(UserSession.getUserName()));
        paramsMap.put("roomid", liveId);
        paramsMap.put("coursecode", StringUtil2.nullToEmpty(courseCode));
        paramsMap.put("source", "1");
        paramsMap.put("voteId", StringUtil2.nullToEmpty(entity.getVoteId()));
        paramsMap.put("voteType", entity.getVoteType());
        paramsMap.put("voteCount", entity.getVoteCount());
        paramsMap.put("correctOption", StringUtil2.nullToEmpty(entity.getCorrectOption()));
        paramsMap.put("userAnswer", StringUtil2.nullToEmpty(entity.getUserAnswer()));
        paramsMap.put("answerCount", entity.getAnswerCount());
        paramsMap.put("costTime", entity.getCostTime());
        try {
            // If serialising the statistics throws, the statisics key is left out and the request
            // still goes ahead without it.
            paramsMap.put("statisics", GsonHelper.getInstance().toJson(entity.getStatisics()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("demo", "saveVoteResult result: " + paramsMap);
        return getInstance().postRaw(new ApiRequest(Integer.valueOf(1), "", "+/live/statistics/saveVoteResult", paramsMap));
    }


    private static class Holder {
        private static final VoteApi INSTANCE = new VoteApi();
    }
}
