// Stand-in for the Sina Weibo SDK (fields under the obfuscated names called): a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    /** page address */
    public String a;
    /** unique id */
    public String c;
    /** title */
    public String d;
    /** description */
    public String e;
    /** thumbnail (JPEG bytes) */
    public byte[] f;
    /** default text */
    public String g;

    /** Sets the thumbnail from a bitmap. */
    public void a(Bitmap bitmap) {
        if (bitmap == null) {
            f = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        f = out.toByteArray();
    }
}
