// Stand-in for the Sina Weibo SDK (obfuscated name as called): the SDK's error.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
