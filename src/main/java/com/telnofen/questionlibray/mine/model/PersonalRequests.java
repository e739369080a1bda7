/*
 * Static helpers that each build a ModelLoader for one ApiAction, fill its request parameters and
 * start it, with the result handed to the given BuildCallback. Every method first clears the new
 * loader's parameter map, then adds parameters from its arguments and from UserSession. Some calls
 * need a logged-in user: when UserSession.isLoggedIn() is false they call
 * UserSession.postLoginEvent() instead of start(), so their callback is never invoked. Others send
 * the current user's id only when logged in and start either way. requestUserDictionary supplies
 * its own callback, which writes the returned professor, complete and VIP flags into UserSession
 * and saves them.
 */
package com.telnofen.questionlibray.mine.model;

import android.text.TextUtils;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.mine.model.api.ApiAction;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.SynUserDiction;
import com.telnofen.questionlibray.mine.model.loader.ModelLoader;

import java.util.List;

public class PersonalRequests {
    /**
     * 获取个人主页左侧个人信息,自己的,
     *
     * @param personMessageBuildCallBack
     */
    public static void requestPersonMessage(BuildCallback personMessageBuildCallBack) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_PERSON_MESSAGE, personMessageBuildCallBack, 0);
        // Clears whatever the new loader's request map already holds, so the request carries only
        // the parameters added below; every method here repeats this step.
        modelLoader.getRequest().getMap().clear();
        // On the logged-out path a login event is posted and the loader is never started, so
        // personMessageBuildCallBack receives no result.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * description:获取个人详细信息,  别人和自己的
     * <p>
     * param: [userId
     * buildCallback]
     */
    public static void requestPersonDetail(String userId, BuildCallback buildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_PERSON_DETAIL, buildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        // userID names whose detail is fetched and is sent even when null or empty. curUserID is
        // added only for a logged-in viewer, and the request starts either way.
        modelLoader.getRequest().addParam("userID", userId);
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("curUserID", UserSession.userId);
        }
        modelLoader.start();
    }


    /**
     * description:同步用户字典表信息,例如,会员.VIP
     * <p>
     */
    public static void requestUserDictionary() {
        // Runs before the request is built, so whatever it sets is in place while the response is
        // pending; the callback below may then overwrite those flags.
        UserSession.loadUserFlags();
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.SYN_USER_DICTION, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // Only a successful result with at least one element is used. The first element is
                // cast to SynUserDiction, so data of any other type throws ClassCastException
                // inside this callback.
                if (buildResult.getSuccess()) {
                    if (buildResult.getData().size() > 0) {
                        List synUserDictionList = buildResult.getData();
                        SynUserDiction synUserDiction = (SynUserDiction) synUserDictionList.get(0);
                        // A null entity, or any code other than 1, leaves the session flags
                        // unchanged.
                        if (synUserDiction != null && synUserDiction.getCode() == 1) {
                            // UserSession.userId is read when the response arrives, not when the
                            // request was sent; if it is empty by then, the session is logged out
                            // instead of updated.
                            if (TextUtils.isEmpty(UserSession.userId)) {
                                UserSession.logout();
                            } else {
                                // Each flag is true only for exactly 1. For example,
                                // getIsProfessor() returning 0 or 2 both give false.
                                UserSession.isProfessor = synUserDiction.getIsProfessor() == 1;
                                UserSession.isComplete = synUserDiction.getIsComplete() == 1;
                                //VIP
                                UserSession.isVip = synUserDiction.getIsVIP() == 1;
                                // Persists the three flags just set, passed in the order VIP,
                                // complete, professor.
                                UserSession.saveUserFlags(UserSession.isVip, UserSession.isComplete, UserSession.isProfessor);
                            }
                        }
                    }
                }
            }
        }, 0);
        modelLoader.getRequest().getMap().clear();
        // Unlike the login-gated methods, userID is added with no login check, so a logged-out
        // session still sends the request with whatever userId it holds.
        modelLoader.getRequest().addParam("userID", UserSession.userId);
        modelLoader.start();
    }


    /**
     * description:获取个人动态
     * <p>
     * param: [pagerIndex 第几页的数据
     * userId
     * dynamicBuildCallback]
     */
    public static void requestPersonDynamic(String pagerIndex, String userId, BuildCallback dynamicBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_PERSON_DYNAMIC, dynamicBuildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("userID", userId);
        // pagerIndex is forwarded unchanged as startNum; this class does no paging arithmetic.
        modelLoader.getRequest().addParam("startNum", pagerIndex);
        modelLoader.start();
    }

    /**
     * 获取关注的话题
     *
     * @param userId
     * @param startNum       分页使用，第几页的数据
     * @param dynamicAdapter
     */
    public static void requestConcernTopicList(String userId, String startNum, BuildCallback dynamicAdapter) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_CONCERN_TOPIC_LIST, dynamicAdapter, 0);
        modelLoader.getRequest().getMap().clear();
        // startNum is forwarded as given. uid is added only for a logged-in viewer, while currUid
        // always carries the userId argument.
        modelLoader.getRequest().addParam("startNum", startNum);
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("uid", UserSession.userId);
        }
        modelLoader.getRequest().addParam("currUid", userId);
        modelLoader.start();
    }

    /**
     * 获取别人的粉丝关注
     *
     * @param otherUserId
     * @param attentionType
     * @param startNum
     * @param dynamicAdapter
     */
    public static void requestAttentionFun(String otherUserId, String attentionType, String startNum, BuildCallback dynamicAdapter) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_ATTENTION_FUN, dynamicAdapter, 0);
        modelLoader.getRequest().getMap().clear();
        // startNum and attentionType are forwarded as given, with no checks here.
        modelLoader.getRequest().addParam("startNum", startNum);
        modelLoader.getRequest().addParam("attentionType", attentionType);
        // myUserID is optional and otherUserID is always sent, so the request also runs for
        // logged-out users.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("myUserID", UserSession.userId);
        }
        modelLoader.getRequest().addParam("otherUserID", otherUserId);
        modelLoader.start();
    }

    /**
     * description:获取ta的回答
     * <p>
     * param: [otherUserId
     * startNum
     * dynamicAdapter]
     */
    public static void requestOtherAnswerQuestion(String otherUserId, String startNum, BuildCallback dynamicAdapter) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_OTHER_ANSWER_QUESTION, dynamicAdapter, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // Same parameter pattern as requestAttentionFun, minus attentionType: the viewer id is
        // optional and the other user's id is always sent.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("myUserID", UserSession.userId);
        }
        modelLoader.getRequest().addParam("otherUserID", otherUserId);
        modelLoader.start();
    }

    /**
     * description:获取ta的提问
     * <p>
     * param: [otherUserId
     * startNum
     * dynamicAdapter]
     */
    public static void requestOtherAskQuestion(String otherUserId, String startNum, BuildCallback dynamicAdapter) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_OTHER_ASK_QUESTION, dynamicAdapter, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // Same parameter pattern as requestOtherAnswerQuestion, sent to GET_OTHER_ASK_QUESTION.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("myUserID", UserSession.userId);
        }
        modelLoader.getRequest().addParam("otherUserID", otherUserId);
        modelLoader.start();
    }

    /**
     * 获取我的采纳
     *
     * @param startNum
     * @param adoptBuildCallback
     */
    public static void requestAdoptQuestion(String startNum, BuildCallback adoptBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_ADOPT_QUESTION, adoptBuildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // Requires login, like requestMyAskQuestion and requestMyAnswerQuestion. startNum is set
        // before the check but is dropped along with the loader when the user is logged out.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * description:获取浏览
     * <p>
     * param: [userId
     * startNum
     * browseBuildCallback]
     */
    public static void requestBrowseQuestion(String userId, String startNum, BuildCallback browseBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_BROWSE_QUESTION, browseBuildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // browseUserID is always the userId argument; myUserID is added only for a logged-in
        // viewer.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("myUserID", UserSession.userId);
        }
        modelLoader.getRequest().addParam("browseUserID", userId);
        modelLoader.start();
    }

    /**
     * description:获取我的提问
     * <p>
     * param: [startNum
     * questionBuildCallback]
     */
    public static void requestMyAskQuestion(String startNum, BuildCallback questionBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_MY_ASK_QUESTION, questionBuildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // Login-gated: only the session user's own questions can be requested.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * description:获取我的回答
     * <p>
     * param: [startNum
     * questionBuildCallback]
     */
    public static void requestMyAnswerQuestion(String startNum, BuildCallback questionBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.GET_MY_ANSWER_QUESTION, questionBuildCallback, 0);
        modelLoader.getRequest().getMap().clear();
        modelLoader.getRequest().addParam("startNum", startNum);
        // Login-gated in the same way as requestMyAskQuestion, sent to GET_MY_ANSWER_QUESTION.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * description:同步用户详细信息
     * <p>
     * param: [askNickName
     * introduce,
     * simpleIntroduce
     * topicIDs  为空时不传
     * synUserDetailBuildCallback]
     */
    public static void synCswdUserDetail(String askNickName, String introduce,
                                         String simpleIntroduce, String topicIDs, BuildCallback synUserDetailBuildCallback) {
        // Passes 1 as the loader's third argument, as synPayMoney and attentionUser do, whereas
        // the fetch requests in this class pass 0.
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.SYN_CSWD_USER_DETAIL, synUserDetailBuildCallback, 1);
        modelLoader.getRequest().getMap().clear();
        // The nickname and both introductions are added even when null or empty, whereas topicIDs
        // is left out when StringUtil2.isNotEmpty rejects it.
        modelLoader.getRequest().addParam("askNickName", askNickName);
        modelLoader.getRequest().addParam("introduce", introduce);
        modelLoader.getRequest().addParam("simpleIntroduce", simpleIntroduce);
        if (StringUtil2.isNotEmpty(topicIDs)) {
            modelLoader.getRequest().addParam("topicIDs", topicIDs);
        }
        // All parameters are collected before the login check, so a logged-out call builds them
        // and then discards the loader.
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * description:充值交易
     * <p>
     * param: [payDecimal  消费金额
     * payBuildCallback]
     */
    public static void synPayMoney(String payDecimal, BuildCallback payBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.SYN_PAY_MOBEY, payBuildCallback, 1);
        modelLoader.getRequest().getMap().clear();
        // payDecimal is forwarded as a string, with no parsing or range check here.
        modelLoader.getRequest().addParam("payDecimal", payDecimal);
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("userID", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }


    /**
     * description:关注
     * <p>
     * param: [attedUid  关注的人的ID
     * attentionBuildCallback]
     */
    public static void attentionUser(String attedUid, BuildCallback attentionBuildCallback) {
        ModelLoader modelLoader = new ModelLoader<>(ApiAction.ATTENTION, attentionBuildCallback, 1);
        modelLoader.getRequest().getMap().clear();
        // attedUid is the user to be followed, while uid, the follower, comes from the session, so
        // this call requires login.
        modelLoader.getRequest().addParam("attedUid", attedUid);
        if (UserSession.isLoggedIn()) {
            modelLoader.getRequest().addParam("uid", UserSession.userId);
            modelLoader.start();
        } else {
            UserSession.postLoginEvent();
        }
    }
}
