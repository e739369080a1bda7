/*
 * Lets the reading page report whether its pages are laid out and turning can begin.
 */
package com.obdera.accmobile.ebook.widget;

/**
 * 阅读页是否已准备好（页面已排好、可以翻页）
 */
public interface PageChecker {
    boolean isReady();
}
