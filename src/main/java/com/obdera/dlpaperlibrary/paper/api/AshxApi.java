/*
 * Describes the ashx lecture-notes endpoint by its path and signed parameters only; its base URL
 * and parsed response are both null.
 */
package com.obdera.dlpaperlibrary.paper.api;

import com.obdera.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlpaperlibrary.paper.contract.PaperApi;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class AshxApi implements PaperApi {

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getPath() {
        return "/wangxiao/api/getKcjy.ashx";
    }

    @Override
    public WeakHashMap<String, Object> buildParams(CourseQuery courseQuery) {
        WeakHashMap<String, Object> m = new WeakHashMap<>();
        String date = DateUtil.formatDate(new Date());
        // pkey is the MD5 hex of a fixed prefix followed by the same date string sent as Ptime, so
        // both must come from one date value.
        String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + date);

        m.put("pkey", pkey);
        m.put("Ptime", date);
        m.put("id", courseQuery.getVideoId());
        m.put("pathurl",courseQuery.getPathUrl());
        return m;
    }

    @Override
    public Map<String, Object> parseResponse(String paperEntity) {
        return null;
    }
}
