/*
 * Maps the training-progress detail JSON onto a CourseProcessDetailsResponse with Gson and wraps
 * it in a single-element list, logging the raw body first.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训进度详情接口解析
 */
public class CourseProcessDetailParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String s) {
        LogUtil.info(">>>>>jixujiaoyu getCourseProcessTest json = " + s);
        List<S> list = new ArrayList<>();
        try{
            // Any failure, not only a JSON syntax error, is caught and logged, which leaves the
            // returned list empty rather than null.
            CourseProcessDetailsResponse courseProcessDetailsResponse = new Gson().fromJson(s,CourseProcessDetailsResponse.class);
            list.add((S) courseProcessDetailsResponse);

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.info(">>>>>>>>>>解析异常:"+e.getMessage());
        }
        return list;
    }
}
