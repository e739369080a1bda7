// Stand-in for the Sina Weibo SDK (obfuscated name as called): the authorisation listener (answer, error, cancel).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a(com.sina.weibo.sdk.c.c_2 error);

    void a();
}
