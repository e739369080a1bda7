/*
 * Builds a GET address for a contact list from two configuration properties and a parameter map.
 * The base comes from "mobileapi" and the path from the list's own key. The current user ID is
 * always added from UserSession, and MessageUrlFactory joins everything into the query string.
 */
package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.request.api.MessageUrlFactory;
import com.obdera.framework.util.AssetConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the contact lists (the user's teachers, the user's classes): the "mobileapi" base
 * plus the path configured under the list's key, with the user, site and page size as parameters.
 */
public class ConnectApi {

    public String getTeacherListUrl(String sourceID, String eachPageNum) {
        return buildUrl("MESSAGE_GET_TEACHER_LIST", sourceID, eachPageNum, null);
    }

    public String getClassListUrl(String sourceID, String eachPageNum, String studentType) {
        return buildUrl("MESSAGE_GET_CLASS_LIST", sourceID, eachPageNum, studentType);
    }

    /**
     * The address is the plain concatenation of the two property values, so the configured path
     * must carry any leading separator it needs. Both public methods go through here, so they
     * share the same userID, sourceID and eachPageNum parameters.
     */
    private String buildUrl(String key, String sourceID, String eachPageNum, String studentType) {
        String url = AssetConfig.getInstance().getProperties().getProperty("mobileapi")
                + AssetConfig.getInstance().getProperties().getProperty(key);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserSession.getUserId());
        params.put("sourceID", sourceID);
        params.put("eachPageNum", eachPageNum);
        // Only the class list passes a studentType; the teacher list passes null, so that URL
        // never carries the parameter.
        if (studentType != null) {
            params.put("studentType", studentType);
        }
        return MessageUrlFactory.getInstance().appendParams(url, params);
    }
}
