// Stand-in for the Sina Weibo SDK (obfuscated name as called): a share message; c is its media object.
package com.sina.weibo.sdk.api;

public class b_2 {
    public WebpageObject c;
}
