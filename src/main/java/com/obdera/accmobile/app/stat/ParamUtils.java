/*
 * Small helpers for query strings: joinSorted concatenates sorted strings, and parseParams turns
 * an already split URL into a key-value map.
 */
package com.obdera.accmobile.app.stat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ParamUtils {

    /**
     * Sorts the strings lexicographically and joins them with no separator, so [b=2, a=1] gives
     * a=1b=2; a null list gives an empty string.
     */
    public static String joinSorted(List<String> def) {
        if (def == null) return "";
        String[] array = new String[def.size()];
        def.toArray(array);
        Arrays.sort(array);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
        }
        return sb.toString();
    }

    static HashMap<String, String> putParams(HashMap<String, String> params, String[] rawParams) {
        if (null != rawParams) {
            for (int i = 0; i < rawParams.length; i++) {
                // A pair without a value is skipped, anything after a second = is dropped (a=b=c
                // stores a→b), and a repeated key keeps its last value.
                String[] token = rawParams[i].split("=");
                if (token.length > 1)
                    params.put(token[0], token[1]);
            }
        }
        return params;
    }

    /**
     * The query is expected in param[1], for example after splitting a URL on ?. With fewer than
     * two elements the map stays empty.
     */
    public static HashMap<String, String> parseParams(String[] param) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (param.length > 1) {
            String[] param2 = param[1].split("&");
            if (param2.length > 0) {
                params = putParams(params, param2);
            }
        }
        return params;
    }
}
