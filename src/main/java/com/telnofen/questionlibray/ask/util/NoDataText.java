/*
 * Builds an empty-state message by wrapping text in fixed prefix and suffix.
 */
package com.telnofen.questionlibray.ask.util;

/**
 * 无数据时的文案统一处理
 */
public class NoDataText {
    public static String formatNoData(String text){
        return "暂无"+text+"数据";
    }
}
