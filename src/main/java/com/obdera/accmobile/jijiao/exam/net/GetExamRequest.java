/*
 * Volley GET request for an exam paper: the given params go through StringUtil2.buildUrl to form
 * the URL, and the reply is delivered as a raw string.
 */
package com.obdera.accmobile.jijiao.exam.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.util.StringUtil2;

import java.util.Map;

/**
 * 请求试卷
 * 
 */
public class GetExamRequest extends StringRequest {
    public GetExamRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.GET, StringUtil2.buildUrl("http://exam-service.example/mobileApi/JxjyExam/GetExam", params), listener, errorListener);
    }
}
