/*
 * Parses the question-detail response into a list holding one FaqBasicResponse. On code "1" that
 * response carries a QuestionInfo built from the questionInfo object, plus the topic list from
 * topicInfoList. On any other code it carries only the server's msg. Two values, answerCount and
 * browseCost, come from the top level of the body rather than from questionInfo, and are copied
 * into QuestionInfo alongside its own fields.
 */
package com.telnofen.questionlibray.faqcontent.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.faqcontent.model.FaqBasicResponse;
import com.telnofen.questionlibray.faqcontent.model.QuestionInfo;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：解析问题详情
 */
public class QuestionDetailParser extends ResponseParser {

    @Override
    public List parse(BuildResult buildResult, String s) {
        List<FaqBasicResponse> responseList = null;

        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.optString("code");
            // Created only after the body parses, so a malformed body (JSONException from the
            // constructor) returns null, while any parsed body returns exactly one element.
            responseList = new ArrayList<>();
            if("1".equals(code)){
                FaqBasicResponse basicResponse = new FaqBasicResponse();
                JSONObject jsonObject1 = jsonObject.optJSONObject("questionInfo");
                // Read from the root object, not from questionInfo, so they are ready when
                // QuestionInfo is filled.
                String answerCount = jsonObject.optString("answerCount");
                String browseCost = jsonObject.optString("browseCost");
                // Without a questionInfo object the response holds no question, but topics are
                // still parsed and the response is still added.
                if(jsonObject1 != null){

                    QuestionInfo questionInfo = new QuestionInfo();

                    questionInfo.setAnonymousFlag(jsonObject1.optString("anonymousFlag"));
                    questionInfo.setAnsAcceptFlag(jsonObject1.optString("ansAcceptFlag"));
                    questionInfo.setAskUserID(jsonObject1.optString("askUserID"));
                    questionInfo.setAskedUserID(jsonObject1.optString("askedUserID"));
                    questionInfo.setBrowseCount(jsonObject1.optString("browseCount"));
                    questionInfo.setCheckStatus(jsonObject1.optString("checkStatus"));
                    questionInfo.setCreateTime(jsonObject1.optString("createTime"));
                    questionInfo.setHeadUrl(jsonObject1.optString("headUrl"));
                    // modifycount is read as int, 0 when absent.
                    questionInfo.setModifycount(jsonObject1.optInt("modifycount"));
                    questionInfo.setOperator(jsonObject1.optString("operator"));
                    questionInfo.setOutofdateFlag(jsonObject1.optString("outofdateFlag"));
                    questionInfo.setQesOpenType(jsonObject1.optString("qesOpenType"));
                    questionInfo.setQuestionID(jsonObject1.optString("questionID"));
                    questionInfo.setQuestionTitle(jsonObject1.optString("questionTitle"));
                    questionInfo.setQuestionType(jsonObject1.optString("questionType"));
                    questionInfo.setRewardMoney(jsonObject1.optString("rewardMoney"));
                    questionInfo.setTopFlag(jsonObject1.optString("topFlag"));
                    // userName is filled from the nickName key, unlike the other fields, which
                    // share the setter's name.
                    questionInfo.setUserName(jsonObject1.optString("nickName"));
                    questionInfo.setUserID(jsonObject1.optString("userID"));
                    questionInfo.setModifyContent(jsonObject1.optString("modifyContent"));
                    questionInfo.setAnswerCount(answerCount);
                    questionInfo.setQuestionContent(jsonObject1.optString("questionContent"));
                    questionInfo.setBrowseCost(browseCost);
                    questionInfo.setPayFlag(jsonObject1.optString("payFlag"));
                    questionInfo.setFreeBrowse(jsonObject1.optString("freeBrowse"));
                    questionInfo.setIsAnswer(jsonObject1.optString("isAnswer"));
                    questionInfo.setPayBrowseCount(jsonObject1.optString("payBrowseCount"));
                    basicResponse.setFaqQuestion(questionInfo);
                }
                // Remains null when topicInfoList is absent or empty, so setTopicLibs receives
                // null instead of an empty list.
                List<TopicLibBean> topicLibBeanList = null;
                JSONArray jsonArray = jsonObject.optJSONArray("topicInfoList");
                if(jsonArray != null && jsonArray.length()>0){
                    topicLibBeanList = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        TopicLibBean topicLibBean = new TopicLibBean();
                        // Only topicName and topicID are taken from each topic entry; other keys
                        // are ignored.
                        topicLibBean.setTopicName(jsonObject2.optString("topicName"));
                        topicLibBean.setTopicID(jsonObject2.optString("topicID"));
                        topicLibBeanList.add(topicLibBean);

                    }
                }
                basicResponse.setTopicLibs(topicLibBeanList);
                responseList.add(basicResponse);

            } else {
                // Non-"1" code: a response with only msg set, leaving question and topics unset.
                FaqBasicResponse basicResponse = new FaqBasicResponse();
                basicResponse.setMsg(jsonObject.optString("msg"));
                responseList.add(basicResponse);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseList;
    }
}
