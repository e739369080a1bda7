// Stand-in for the Sina Weibo SDK (obfuscated name as called): the share-answer handler.
package com.sina.weibo.sdk.api.share;

public interface e_2 {
    interface a_2 {
        void a(c_2 response);
    }
}
