/*
 * Static entry points for course server calls. Most of them build a TypedRequest from a preset
 * RequestParams constant, add the call's own parameters to the request the builder holds, and
 * start it, with results reaching the given BuildCallback. The type argument, 0 or 1, is passed on
 * to the loader. Two helpers instead add parameters to the constant and return a finished URL
 * string without sending anything.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.request2.CourseRequest;
import com.obdera.accmobile.course.request2.CourseRequestType;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

public class CourseRequests {


    public static void getClassMessage(String courseId,
                                       BuildCallback callback) {
        RequestParams params = CourseRequestType.GET_CLASS_MESSAGE;
        // Type 0 request that carries the subject ID as eduSubjectID.
        TypedRequest request = new TypedRequest<>(params,
                callback, 0);
        request.getRequest().addParam("eduSubjectID", courseId);
        request.start();
    }

    public static void getAppointmentMessage(String callType,
                                             String classID,
                                             String reserveRemark,
                                             String reservedDate,
                                             String reservedTime,
                                             BuildCallback callback) {
        RequestParams params = CourseRequestType.GET_APPOINTMENT_MESSAGE;
        // Type 1 request. The current user's ID is added as uid from the session, so callers never
        // pass it.
        TypedRequest request = new TypedRequest<>(params, callback,
                1);
        request.getRequest().addParam("callType", callType);
        request.getRequest().addParam("classID", classID);
        request.getRequest().addParam("reserveRemark", reserveRemark);
        request.getRequest().addParam("reservedDate", reservedDate);
        request.getRequest().addParam("reservedTime", reservedTime);
        request.getRequest().addParam("uid", UserSession.getUserId());
        request.start();
    }


    public static void getEduSubjectPrompt(String courseId,
                                           BuildCallback callback) {
        RequestParams params = CourseRequestType.GET_EDU_SUBJECT_PROMPT;
        TypedRequest request = new TypedRequest<>(params,
                callback, 0);
        request.getRequest().addParam("eduSubjectID", courseId);
        // siteID comes from SourceIdResolver rather than from the caller.
        request.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        request.start();
    }

    public static void updateErrata(String errataId) {
        RequestParams params = CourseRequestType.UPDATE_ERRATA;
        // The callback is empty, so the server's answer is ignored and the caller learns nothing
        // about success or failure.
        TypedRequest request = new TypedRequest<>(params,
                new BuildCallback() {

                    @Override
                    public void buildDataCallBack(BuildResult result) {
                    }
                }, 1);
        request.getRequest().addParam("corrigendumID", errataId);
        request.start();
    }

    public static String getErrataDetailUrl(String errataId) {
        RequestParams params = CourseRequestType.ERRATA_DETAIL_INIT;
        // Parameters go straight onto the ERRATA_DETAIL_INIT constant, and CourseRequest turns it
        // into a URL; no request is sent.
        params.addParam("corrigendumID", errataId);
        return CourseRequest.getInstance().getRequestUrl(params);
    }

    public static String getSharePageUrl(String disID, String shareId) {
        RequestParams params = CourseRequestType.SHARE_PAGE;
        // categoryID is always the fixed value "14"; only disID and shareID vary.
        params.addParam("categoryID", "14");
        params.addParam("disID", disID);
        params.addParam("shareID", shareId);
        return CourseRequest.getInstance().getRequestUrl(params);
    }
}
