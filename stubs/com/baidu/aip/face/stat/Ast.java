// Stand-in for the Baidu face SDK statistics (com.baidu.aip.face.stat): counts hits locally, reports nowhere.
package com.baidu.aip.face.stat;

import java.util.HashMap;
import java.util.Map;

public class Ast {
    private static Ast instance;
    private final Map<String, Integer> hits = new HashMap<String, Integer>();

    public static synchronized Ast getInstance() {
        if (instance == null) {
            instance = new Ast();
        }
        return instance;
    }

    public synchronized void faceHit(String tag) {
        Integer count = hits.get(tag);
        hits.put(tag, count == null ? 1 : count + 1);
    }
}
