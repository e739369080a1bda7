// Stand-in for the Sina Weibo SDK (obfuscated name as called): a share answer; b is the code (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class c_2 {
    public String a;
    public int b;
    public String c;
}
