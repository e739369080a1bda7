/*
 * Recognizes chat messages shaped like "[img_...]" and pulls an image URL out of them, upgrading a
 * leading "http:" to "https:"; isGifUrl checks the URL's ending without regard to case.
 */
package com.bokecc.livemodule.b;

import android.text.TextUtils;

public class ImageTagUtils {

    public static boolean isImageTag(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        // [img_http]
        return message.startsWith("[img_http") && message.endsWith("]");
    }

    public static String extractImageUrl(String imgTagMsg) {
        if (TextUtils.isEmpty(imgTagMsg)) {
            return "";
        }
        String innerContent = imgTagMsg.substring(1, imgTagMsg.length() - 1);
        String imgUrl = innerContent.replaceFirst("^img_", "").replaceFirst("^http:", "https:");
        return imgUrl;
    }

    public static boolean isGifUrl(String innerContent) {

        if (TextUtils.isEmpty(innerContent)) {
            return false;
        }

        String lowerCaseInnerContent = innerContent.toLowerCase();

        return lowerCaseInnerContent.endsWith("gif");

    }

}
