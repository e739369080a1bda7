/*
 * Converts JSON response text into single-item lists of entity objects, with one method per
 * response kind. Most methods deserialize with a new Gson instance, wrap the bean in a one-element
 * list and return null when parsing throws. parseSearchResult instead returns an empty list on
 * failure, and parseAttentionResult reads only code and msg through org.json. The casts to T are
 * unchecked, so a caller whose T does not match the bean fails only later, where an element is
 * used.
 */
package com.telnofen.questionlibray.phone.parse.response;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.telnofen.questionlibray.common.util.TopicCache;
import com.telnofen.questionlibray.phone.entity.AttentionBean;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;
import com.telnofen.questionlibray.phone.entity.WaitAnswerBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultParser<T> {

    /**
     * 解析首页列表，并缓存原始数据
     *
     * @param tag 接口返回的json
     * @return T
     */
    public List<T> parseQuestionHeader(String tag) {
        try {
            QuestionHeaderBean questionHeader = new Gson().fromJson(tag, QuestionHeaderBean.class);
            if (questionHeader != null) {
                List<T> resultList = new ArrayList<>();
                // Unchecked cast. T is erased at runtime, so this line never fails; a mismatch
                // surfaces where the caller reads the element.
                resultList.add((T) questionHeader);
                // Caching runs only after Gson succeeds and returns a non-null bean, so text that
                // fails to parse is never saved.
                TopicCache.saveQuestion(tag, BaseApplication.context);
                return resultList;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * 解析更多问题列表
     *
     * @param tag 接口返回的json
     * @return T
     */
    public List<T> parseQuestionList(String tag) {
        try {
            QuestionBean question = new Gson().fromJson(tag, QuestionBean.class);
            if (question != null) {
                List<T> resultList = new ArrayList<>();
                resultList.add((T) question);
                return resultList;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 解析待回答问题列表
     *
     * @param tag 接口返回的json
     * @return T
     */
    public List<T> parseWaitAnswerList(String tag) {
        try {
            WaitAnswerBean question = new Gson().fromJson(tag, WaitAnswerBean.class);
            if (question != null) {
                List<T> resultList = new ArrayList<>();
                resultList.add((T) question);
                return resultList;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 解析头部图片
     *
     * @param tag 接口返回的json
     * @param <T> T
     * @return T
     */
    public <T> List<T> parseBannerList(String tag) {
        // This method declares its own type parameter T, which hides the class's T. That is why it
        // builds a List of BannerBean and casts the whole list at the end.
        try {
            BannerBean bannerBean = new Gson().fromJson(tag, BannerBean.class);
            if (bannerBean != null) {
                List<BannerBean> resultList = new ArrayList<>();
                resultList.add(bannerBean);
                return (List<T>) resultList;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * 解析搜素页
     *
     * @param tag 接口返回的json
     * @return T
     */
    public List<T> parseSearchResult(String tag) {
        // Created before the try so that a parse failure or a null bean yields an empty list
        // instead of null, unlike the other methods here.
        List<T> resultList = new ArrayList<>();
        try {
            SearchBean searchBean = new Gson().fromJson(tag, SearchBean.class);
            if (searchBean != null) {
                resultList.add((T) searchBean);
            }
        } catch (Exception e) {

        }
        return resultList;
    }


    /**
     * 解析关注结果
     *
     * @param tag 接口返回的json
     * @return T
     */
    public <T> List<T> parseAttentionResult(String tag) {
        try {
            // Like parseBannerList, this method has its own T, unrelated to the class's.
            JSONObject json = new JSONObject(tag);
            // optString and optInt fall back to defaults instead of throwing when a key is
            // missing, so only text that is not a valid JSON object reaches the catch and returns
            // null.
            String msg = json.optString("msg");
            int code = json.optInt("code");
            AttentionBean attentionBean = new AttentionBean();
            attentionBean.setCode(code);
            attentionBean.setMsg(msg);
            List<T> resultList = new ArrayList<>();
            resultList.add((T) attentionBean);
            return resultList;
        } catch (Exception e) {
            return null;
        }
    }


    public List<NewQuestionAndExpert> parseNewQuestionAndExpert(String tag) {
        // Guards against empty input. The handler already rejects empty bodies, so this check
        // matters only for direct calls.
        if (TextUtils.isEmpty(tag)) return null;

        try {
            NewQuestionAndExpert expert =
                    new Gson().fromJson(tag, NewQuestionAndExpert.class);
            List<NewQuestionAndExpert> resultList = new ArrayList<>();
            // Returns a List of NewQuestionAndExpert rather than a List of T. The handler holds
            // ResultParser as a raw type, so it can assign this result without a cast.
            resultList.add(expert);
            return resultList;
        } catch (Exception e) {
        }
        return null;
    }

}
