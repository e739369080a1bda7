/*
 * Routes a response string to one of three JSON parsing methods on a helper loader, chosen by the
 * request's ApiUrl value. It also records success on the BuildResult and logs the outcome. Only
 * GET_FREE_STUDY_CATEGORY, GET_FREE_MAJOR_EDU_SUB and GET_FREE_COURSE_DETAIL have parsers. Any
 * other value gives a null result and is marked as a failure.
 */
package com.obdera.accmobile.coursefree.parser;

import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 描述：免费公开课解析调度类
 */
public class FreeCourseDispatchParser<S> extends ResponseParser<S> {
    /**
     * Helper that does the actual JSON parsing, created once per dispatch parser in the
     * constructor.
     */
    private com.obdera.accmobile.coursefree.api.ResponseParser loader;
    private static final String TAG = "b";

    public FreeCourseDispatchParser() {
        loader = new com.obdera.accmobile.coursefree.api.ResponseParser<>();
    }

    /**
     * Chooses the JSON parser by the request type cast to ApiUrl, so params must be an ApiUrl
     * or a ClassCastException follows.
     */
    @Override
    public List<S> parse(BuildResult<S> builder, String dispatcherInfo) {


        List<S> entityList;

        // params is the request type held by the base parser. The switch on it decides which
        // loader method reads the text.
        switch ((ApiUrl) params) {
            case GET_FREE_STUDY_CATEGORY:
                entityList = loader.parseStudyCategories(dispatcherInfo);
                break;
            case GET_FREE_MAJOR_EDU_SUB:
                entityList = loader.parseMajorEduSubjects(dispatcherInfo);
                break;
            case GET_FREE_COURSE_DETAIL:
                entityList = loader.parseCourseDetail(dispatcherInfo);
                break;
            default:
                entityList = null;
                break;
        }
        // Success needs at least one parsed item, so an empty list is returned but flagged as a
        // failure, the same as null.
        if (entityList != null && entityList.size() > 0) {
            builder.setSuccess(true);
            com.obdera.framework.log.Logger.info(TAG, "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：成功");
        } else {
            builder.setSuccess(false);
            com.obdera.framework.log.Logger.info(TAG, "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：失败");
        }
        return entityList;
    }
}
