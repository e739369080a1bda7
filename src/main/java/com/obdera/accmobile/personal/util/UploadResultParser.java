/*
 * Returns a list of image urls that is never null.
 */
package com.obdera.accmobile.personal.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析图片上传结果：结果为 img 标签时取各标签的 src，否则整段就是一张图片的地址
 */
public class UploadResultParser {

    /**
     * Case-insensitive and lazy up to src, so each img tag yields its first quoted src value, with
     * single or double quotes.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    public static List<String> parseUrls(String result) {
        List<String> urls = new ArrayList<>();
        // Null or empty input returns an empty list rather than null.
        if (TextUtils.isEmpty(result)) {
            return urls;
        }
        Matcher matcher = IMG_SRC.matcher(result);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        if (urls.isEmpty()) {
            // Fallback when no img tag matched: an input of "  a.png  " becomes the single entry
            // "a.png".
            urls.add(result.trim());
        }
        return urls;
    }
}
