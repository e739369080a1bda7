/*
 * Filled by Parser.parseSaveRandomQuestion, where each field becomes 0 when its key is missing.
 */
package com.obdera.accmobile.home.entity;

/** The answer to a saved shake question: code 1 and isRight 1 when right, with the coins won. */
public class SaveRandomQuestionBean {
    public int code;
    public int isRight;
    public int gold;
}
