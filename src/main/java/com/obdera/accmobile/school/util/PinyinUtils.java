package com.obdera.accmobile.school.util;

/**
 * 拼音转换工具类
 */
public class PinyinUtils {
    /**
     * 各个字符转换成拼音
     */
    public static String toPinyin(String line) {
        e.a.a.a.b_2 format = new e.a.a.a.b_2();
        format.a(e.a.a.a.a_2.b);
        format.a(e.a.a.a.c_2.b);
        format.a(e.a.a.a.d_2.b);
        // A null line throws here, before the try block can catch anything.
        char[] cArr = line.trim().toCharArray();
        String str = "";

        try {
            for (char c : cArr) {
                // Only the range 4E00 to 9FA5 is converted; all other characters, digits included,
                // are copied unchanged.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    // 如果字符是中文,则将中文转为汉语拼音,并取第一个读音
                    str = str + e.a.a.c_2.a(c, format)[0];
                } else {
                    str = str + Character.toString(c);
                }
            }
        } catch (e.a.a.a.a.a_2 e2) {
            e2.printStackTrace();
        }
        return str;
    }

    /**
     * 提取每个汉字的首字母
     */
    public static String toPinyinInitials(String str) {
        String pinyinName = "";
        char[] nameChar = str.toCharArray();
        e.a.a.a.b_2 defaultFormat = new e.a.a.a.b_2();
        defaultFormat.a(e.a.a.a.a_2.b);
        defaultFormat.a(e.a.a.a.c_2.b);
        for (int i = 0; i < nameChar.length; i++) {
            // Any character above 128 is sent to conversion; when the lookup returns null, that
            // character is dropped.
            if (nameChar[i] > 128) {
                try {
                    String[] temp = e.a.a.c_2.a(nameChar[i], defaultFormat);
                    if (temp != null) {
                        pinyinName += temp[0].charAt(0);
                    }
                } catch (e.a.a.a.a.a_2 e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        // Characters outside A-Z, a-z, 0-9 and underscore are removed, so punctuation and
        // unconverted symbols disappear.
        return pinyinName.replaceAll("\\W", "").trim();// \W 匹配任何非单词字符。等价于 '[^A-Za-z0-9_]'。
    }
}
