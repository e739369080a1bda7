/*
 * Turns a raw response string into a list of entities for the framework's request pipeline. The
 * inherited params value, cast to ApiAction, chooses which EntityParser method reads the text. The
 * parse method then marks the BuildResult as successful only if a non-empty list came back, and it
 * logs the raw response and the outcome.
 */
package com.telnofen.questionlibray.mine.model.parser;

import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.mine.model.EntityParser;
import com.telnofen.questionlibray.mine.model.api.ApiAction;

import java.util.List;

public class QuestionResponseParser<S> extends ResponseParser<S> {

    /**
     * Log tag shared by both log calls in parse.
     */
    public static final String TAG = "a";

    /**
     * One EntityParser per response parser; it is a raw type, so its results are assigned to
     * List<S> without a type check.
     */
    private EntityParser parser = new EntityParser<>();

    /**
     * params must hold a non-null ApiAction: a null value makes the switch throw
     * NullPointerException, and any other type makes the cast throw ClassCastException.
     */
    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        List<S> data = null;
        Logger.log(TAG, "parser: response = " + response);


        // An action with no case here leaves data null, so the request is reported as failed.
        switch ((ApiAction) params) {

            // SUBMIT_DATA, SYN_CSWD_USER_DETAIL, SYN_PAY_MOBEY and ATTENTION all share
            // parseResponseEntity.
            case SUBMIT_DATA:
                data = parser.parseResponseEntity(response);
                break;
            case GET_TEMPLE_LIST:
                data = parser.parseTempEntity(response);
                break;
            case SYN_USER_DICTION:
                data = parser.parseSynUserDiction(response);
                break;
            case SYN_CSWD_USER_DETAIL:
                data = parser.parseResponseEntity(response);
                break;
            case GET_PERSON_MESSAGE:
                data = parser.parsePersonalMessage(response);
                break;
            case GET_PERSON_DETAIL:
                data = parser.parsePersonalDetail(response);
                break;
            case GET_PERSON_DYNAMIC:
                data = parser.parsePersonalPageDynamic(response);
                break;
            case GET_TAX_COURSE:
                data = parser.parsePersonalPageCourse(response);
                break;
            case GET_CONCERN_TOPIC_LIST:
                data = parser.parseTopicEntity(response);
                break;
            case GET_MY_ASK_QUESTION:
                data = parser.parseMyAskedQuestion(response);
                break;
            case GET_OTHER_ASK_QUESTION:
                data = parser.parseOtherAskedQuestion(response);
                break;
            case SYN_PAY_MOBEY:
                data = parser.parseResponseEntity(response);
                break;
            case GET_ATTENTION_FUN:
                data = parser.parseAttentionFun(response);
                break;
            case ATTENTION:
                data = parser.parseResponseEntity(response);
                break;
            case GET_MY_ANSWER_QUESTION:
                data = parser.parseMyAnswerQuestion(response);
                break;
            case GET_OTHER_ANSWER_QUESTION:
                data = parser.parseOtherAnswerQuestion(response);
                break;
            case GET_BROWSE_QUESTION:
                data = parser.parseBrowseQuestion(response);
                break;
            case GET_ADOPT_QUESTION:
                data = parser.parseAdoptQuestion(response);
                break;
        }

        // An empty list also counts as failure; for example, a reply that parses to zero items
        // sets success to false even if the server accepted the call.
        if (data != null && data.size() > 0) {
            result.setSuccess(true);
            Logger.log(TAG, "请求：" + params.getDesc()
                    + ", Name: " + params.name() + ", 结果：成功");

        } else {
            result.setSuccess(false);
            Logger.log(TAG, "请求：" + params.getDesc()
                    + ", Name: " + params.name() + ", 结果：失败");
        }

        // Returned even on failure, so callers can receive null or an empty list and must check
        // getSuccess.
        return data;
    }
}
