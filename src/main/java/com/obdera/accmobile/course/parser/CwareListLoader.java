/*
 * Picks the parse shape for a course-ware list response from BaseApplication.domain: one fixed
 * domain is read as a list of Cware items, and every other domain as a list of CwareYearList
 * groups.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class CwareListLoader extends ResponseParser{

    @Override
    public List parse(BuildResult buildResult, String json) {
        // The domain must match the whole literal exactly, so a null or any other domain value
        // takes the year-list branch.
        if("@netschool.example".equals(BaseApplication.domain)){
            return getCwares(json);
        }else{
            return getCwareYearList(json);
        }
    }

    public List<Cware> getCwares(String json){
        return new ArrayList<>();
    }

    public List<CwareYearList> getCwareYearList(String json){
        return null;
    }
}
