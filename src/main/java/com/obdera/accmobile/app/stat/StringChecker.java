/*
 * Checks string formats with regular expressions, and checks for a JSON object; blank input or a
 * failing pattern gives false rather than an exception.
 */
package com.obdera.accmobile.app.stat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

public class StringChecker {
    /**
     * 检查字符串是否为一个整型数字
     */
    public static final boolean isInteger(String s) {
        // Accepts an optional leading plus but no minus: "+42" and "007" match, "-42" does not.
        return matchesRegex(s, "^[+]?\\d+$");
    }


    /**
     * 判断字符串s是否匹配正则表达式re
     *
     * @return boolean true:匹配成功; false:匹配失败
     */
    private static final boolean matchesRegex(String s, String re) {
        try {
            if (StringUtil.isBlank(s) || StringUtil.isBlank(re)) {
                return false;
            }
            Pattern pattern;
            pattern = Pattern.compile(re);
            Matcher matcher = pattern.matcher(s);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查字符串是否为一个十进制数或整数
     */
    public static final boolean isNumeric(String s) {
        return isDecimal(s) || isInteger(s);
    }

    /**
     * 检查字符串是否为一个十进制数
     */
    public static final boolean isDecimal(String s) {
        // Either sign is allowed, and a fraction needs at least one digit after the point: "-3.14"
        // matches, "3." and ".5" do not.
        return matchesRegex(s, "^[-\\+]?\\d+(\\.\\d+)?$");
    }

    /**
     * 检查字符串是否为11位数字的手机号码
     */
    public static final boolean isPhoneNumber(String s) {
        // Requires exactly 11 ASCII digits and nothing else.
        return matchesRegex(s, "^\\d{11}$");
    }

    public static boolean isJson(String content) {
        try {
            // Only a JSON object parses here; an array such as "[1,2]" ends in the catch and
            // returns false.
            new JSONObject(content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
