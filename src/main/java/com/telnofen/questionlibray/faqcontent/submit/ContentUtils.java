/*
 * Static helpers that inspect and trim question and answer HTML text. They detect, extract or
 * remove img tags, cut off or pull out the content of a cdel_voice block, and strip backslashes.
 * stripImagesAndVoice chains removeImgTags with the voice cut. extractImageSources first calls
 * removeBackslashes so escaped quotes do not break matching, then runs two regex passes.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容过滤器
 *
 */

public class ContentUtils {

    /**
     * 过滤图片、语音信息
     */

    public static final String stripImagesAndVoice(String content){
        // Null or empty input is returned as is, so callers get back exactly what they passed.
        if (StringUtil2.isEmpty(content)) return content;
        if (content.contains("<img")||content.contains("<IMG")) {
            content = removeImgTags(content);
        }
        if (content.contains("<cdel_voice>")) {
            // Everything from the first opening voice tag to the end is dropped, including the
            // closing tag and any text after it; for example "Hi<cdel_voice>x</cdel_voice>ok"
            // becomes "Hi".
            content = content.substring(0, content.indexOf("<cdel_voice>"));
        }
        return content;
    }

    /**
     * 获取音频标签里内容
     */
    public static String extractVoiceTag(String content){
        // Returns the text between the first opening tag and the first closing tag; without an
        // opening tag the result is "".
        return content.contains("<cdel_voice>") ?
                content.substring(content.indexOf("<cdel_voice>")+"<cdel_voice>".length(),
                        content.indexOf("</cdel_voice>")) : "";
    }
    /**
     * 是否含有图片
     */
    public static boolean hasImage(final String content){
        if (StringUtil2.isEmpty(content)) return false;
        return content.contains("<img")||content.contains("<IMG");
    }

    public static boolean hasHtmlTag(String content){
        // A plain substring check on a fixed set of tag prefixes, so "<p" also matches text such
        // as "<pre".
        return content.contains("<span") || content.contains("<TABLE")
                || content.contains("<table") || content.contains("<font")
                || content.contains("<p") || content.contains("<P")
                || content.contains("<BR") || content.contains("<br");
    }

    /**
     * 抽取内容里img标签的src列表内容
     */
    public static ArrayList<String> extractImageSources(String html) {
        ArrayList<String> sources = new ArrayList<>();
        // 获取每个img标签
        html = removeBackslashes(html);
        // The first pass is case-insensitive; each matched tag is appended after a comma into one
        // string so the second pass can scan all matched tags at once.
        String regImg = "(<img.*src\\s*=\\s*(.*?)[^>]*?>)";
        Pattern pImage = Pattern.compile(regImg, Pattern.CASE_INSENSITIVE);
        Matcher mImage = pImage.matcher(html);
        String imgs = "";
        while (mImage.find()) {
            imgs += "," + mImage.group();
        }

        // 获取imgurl的地址
        String regImgUrl = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
        Pattern pImg = Pattern.compile(regImgUrl);
        Matcher mImg = pImg.matcher(imgs);

        while (mImg.find()) {
            String tempSelected = mImg.group(1);
            sources.add(tempSelected);
        }
        return sources;
    }

    /**
     * 移除html中img标签
     */
    public static String removeImgTags(String html) {
        String regImg = "(<img[^>]*?src\\s*=\\s*(.*?)[^>]*?>)";
        // This pattern is case-sensitive and removes lowercase img tags only; the next step
        // repeats the removal for uppercase IMG tags.
        html =  html.replaceAll(regImg, "");
        if (html.contains("<IMG")) {
            html =  html.replaceAll("(<IMG[^>]*?src\\s*=\\s*(.*?)[^>]*?>)", "");
        }
        return html;
    }

    public static String removeBackslashes(String content){
        // The Java literal "\\\\" is the regex \\, which matches one literal backslash, so every
        // backslash is removed.
        String regMatch = "\\\\";
        return content.replaceAll(regMatch,"");
    }
}
