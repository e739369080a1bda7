package com.obdera.dlpaperlibrary.paper.contract;

import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Contract for one lecture-notes endpoint: where to send the request, which parameters to build
 * for a course, and how to turn the response text into a map.
 */
public interface PaperApi {
    WeakHashMap<String, Object> buildParams(CourseQuery courseQuery);

    String getBaseUrl();

    String getPath();

    Map<String, Object> parseResponse(String paperEntity) throws PaperException;
}
