// Stand-in for the Baidu face SDK utils (com.baidu.idl.face.platform.utils): Base64 through android.util.Base64.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
