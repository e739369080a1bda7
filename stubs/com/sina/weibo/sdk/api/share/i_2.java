// Stand-in for the Sina Weibo SDK (obfuscated name as called): the request that sends a share message (a: transaction, c: message).
package com.sina.weibo.sdk.api.share;

public class i_2 {
    public String a;
    public com.sina.weibo.sdk.api.b_2 c;
}
