/*
 * Tells whether a JSON object is non-null and holds at least one key.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import org.json.JSONObject;

public class JsonObjectUtils {
    /**
     * A JSON object worth reading: present and holding at least one key.
     */
    public static boolean isValid(JSONObject object) {
        return object != null && object.length() > 0;
    }
}
