/*
 * Reports whether a regex matches anywhere in a string, returning false for empty input or an
 * invalid pattern.
 */
package com.obdera.accmobile.school.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 */
public class RegexUtils {
    public static boolean matches(String regex, String str) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(regex))
            return false;

        boolean matches = false;

        try {
            // The pattern is compiled on every call. find() succeeds on any matching substring, so
            // matches("\\d", "a1") is true without matching the whole string.
            Matcher matcher = Pattern.compile(regex).matcher(str);
            matches = matcher.find();
        } catch (Exception e) {
            // An invalid pattern throws PatternSyntaxException, which is caught here and reported
            // as no match.
            e.printStackTrace();
            return false;
        }

        if (matches)
            return true;

        return false;
    }
}
