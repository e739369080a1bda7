// Stand-in for the Sina Weibo SDK (obfuscated name as called): utility; a() gives a new unique id.
package com.sina.weibo.sdk.e;

import java.util.UUID;

public class k {
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
