/*
 * Converts Chinese text to toneless lowercase pinyin, either as full syllables or as one initial
 * letter per character. Both methods go through pinyin4j one char at a time and take the first
 * listed reading of characters with several readings. Other characters are copied through as they
 * are, except in toPinyinInitials, whose final filter keeps only letters, digits and underscores.
 */
package com.obdera.accmobile.school.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音转换工具类
 */
public class PinyinUtils {
    /**
     * 各个字符转换成拼音
     */
    public static String toPinyin(String line) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // The input is trimmed, and syllables are joined with no separator. For example, " 中国a "
        // gives "zhongguoa".
        char[] cArr = line.trim().toCharArray();
        String str = "";

        try {
            for (char c : cArr) {
                // Only chars in the basic CJK range U+4E00–U+9FA5 are converted. Everything else,
                // including ASCII and CJK outside that range, is appended as is.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    // 如果字符是中文,则将中文转为汉语拼音,并取第一个读音
                    String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    str = str + (py != null ? py[0] : Character.toString(c));
                } else {
                    str = str + Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e2) {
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
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Every char above 128 is looked up, not only Chinese ones. Any such char with no
            // pinyin (a null array) is dropped rather than kept.
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (temp != null) {
                        // Only the first letter of the first reading is used. For example, "中国 A"
                        // builds "zg A", and the filter below trims that to "zgA".
                        pinyinName += temp[0].charAt(0);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName.replaceAll("\\W", "").trim();// \W 匹配任何非单词字符。等价于 '[^A-Za-z0-9_]'。
    }
}
