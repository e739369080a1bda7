/*
 * Works like the detail parser, but for the training-progress list response: the raw body is
 * logged, Gson maps it onto CourseProcessListResponse, and the result is the only list element.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训进度列表接口解析
 */
public class CourseProcessListParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String s) {
        LogUtil.info(">>>>>jixujiaoyu json = " + s);
        List<S> list = new ArrayList<>();
        try{
            // Because the catch takes every Exception, callers get an empty list on failure and
            // never a thrown error.
            CourseProcessListResponse courseProcessListResponse = new Gson().fromJson(s,CourseProcessListResponse.class);
            list.add((S) courseProcessListResponse);

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.info(">>>>>>>>>>解析异常:"+e.getMessage());
        }
        return list;
    }
}
