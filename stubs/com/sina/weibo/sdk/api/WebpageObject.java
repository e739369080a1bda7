// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.WebpageObject: a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    /** page address */
    public String actionUrl;
    /** unique id */
    public String identify;
    /** title */
    public String title;
    /** description */
    public String description;
    /** thumbnail (JPEG bytes) */
    public byte[] thumbData;
    /** default text */
    public String defaultText;

    /** Sets the thumbnail from a bitmap. */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
