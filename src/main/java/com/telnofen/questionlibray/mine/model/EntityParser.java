/*
 * Turns a JSON string into a list holding one entity of a fixed gson bean type, with one method
 * per type. Each method builds a new Gson, parses into its type, casts the result to S and adds it
 * to the list. If parsing throws, the error is printed, logged under TAG, and the empty list is
 * returned. The class keeps no state, so one instance can serve any call, but S must match the
 * bean type the chosen method parses, or callers fail when they read the element.
 */
package com.telnofen.questionlibray.mine.model;

import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.TempEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageCourseEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.SynUserDiction;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EntityParser<S> {
    private static final String TAG = "b";

    /**
     * The result holds a TempEntity from the expert package. For example, valid JSON gives a list
     * of size 1 and malformed JSON gives a list of size 0.
     */
    public List<S> parseTempEntity(String json) {
        List<S> listData = new ArrayList<>();
        try {
            // The cast to S is unchecked under erasure, so no ClassCastException arises here; it
            // surfaces wherever the caller reads the element as its own type.
            S entity = (S) new Gson().fromJson(json, TempEntity.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow as parseTempEntity, parsing into ResponseEntity.
     */
    public List<S> parseResponseEntity(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, ResponseEntity.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into PersonalMessage.
     */
    public List<S> parsePersonalMessage(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, PersonalMessage.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into PersonalDetailEntity.
     */
    public List<S> parsePersonalDetail(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, PersonalDetailEntity.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into PersonalPageDynamic.
     */
    public List<S> parsePersonalPageDynamic(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, PersonalPageDynamic.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into PersonalPageCourseEntity.
     */
    public List<S> parsePersonalPageCourse(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, PersonalPageCourseEntity.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into TopicEntity.
     */
    public List<S> parseTopicEntity(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, TopicEntity.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into AttentionFun.
     */
    public List<S> parseAttentionFun(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, AttentionFun.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into SynUserDiction, the type that the dictionary callback in
     * PersonalRequests casts its first data element to.
     */
    public List<S> parseSynUserDiction(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, SynUserDiction.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into MyAskedQuestion.
     */
    public List<S> parseMyAskedQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, MyAskedQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into OtherAnswerQuestion.
     */
    public List<S> parseOtherAskedQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, OtherAnswerQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into OtherAnswerQuestion.
     */
    public List<S> parseOtherAnswerQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, OtherAnswerQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into MyAnswerQuestion.
     */
    public List<S> parseMyAnswerQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, MyAnswerQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into OtherAnswerQuestion.
     */
    public List<S> parseBrowseQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, OtherAnswerQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }

    /**
     * Same flow, parsing into AdoptQuestion.
     */
    public List<S> parseAdoptQuestion(String json) {
        List<S> listData = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(json, AdoptQuestion.class);
            listData.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return listData;
    }
}
