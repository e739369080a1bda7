/*
 * Routes a response body to the EntityParser method that matches the request type held in the
 * inherited params field, and records success or failure on the BuildResult. params must hold a
 * CourseRequestType for the cast to succeed.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.request2.CourseRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

/**
 * 通用的请求返回结果解析类
 */
public class ResponseParser<S> extends com.obdera.framework.request.provider.volley.ResponseParser<S> {
    public static final String TAG = "h";

    private EntityParser entityParser = new EntityParser();

    @Override
    public List<S> parse(BuildResult<S> result, String s) {
        Logger.debug(TAG, "parser: response = " + s);
        List<S> dataList = null;
        CourseRequestType type = (CourseRequestType) params;
        // Types without a case leave dataList null and are reported as failures.
        switch (type) {
            case GET_CLASS_MESSAGE:
                dataList = entityParser.parseClassMessage(s);
                break;
            case GET_ERRATA_LIST:
                dataList = entityParser.parseErrataList(s);
                break;
            case SUBMIT_DATA:
            case GET_APPOINTMENT_MESSAGE:
            case UPDATE_ERRATA:
                dataList = entityParser.parseSubmitResponse(s);
                break;
            case GET_APPOINTMENT:
                dataList = entityParser.parseAppointment(s);
                break;
            case GET_TEMPLE_LIST:
                dataList = entityParser.parseTemp(s);
                break;
            case GET_EDU_SUBJECT_PROMPT:
                dataList = entityParser.parseEdusubjectPrompt(s);
                break;
        }
        // Success means only that a non-empty list came back, i.e. the JSON mapped onto the
        // entity; any status field inside the entity is left to callers.
        if (dataList != null && dataList.size() > 0) {
            result.setSuccess(true);
            Logger.debug(TAG, "请求：" + type.getDesc() + ", Name: " + type.name() + ", 结果：成功");
        } else {
            result.setSuccess(false);
            Logger.debug(TAG, "请求：" + type.getDesc() + ", Name: " + type.name() + ", 结果：失败");
        }
        return dataList;
    }
}
