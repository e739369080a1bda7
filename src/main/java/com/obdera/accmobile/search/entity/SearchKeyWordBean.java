/*
 * Holds a prompt-word response: code and msg Strings and a list of plain String prompt words,
 * returned by reference and null until setPromptWordList is called.
 */
package com.obdera.accmobile.search.entity;

import java.util.List;

public class SearchKeyWordBean {
    private String code;
    private String msg;
    private List<String> promptWordList;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPromptWordList(List<String> promptWordList) {
        this.promptWordList = promptWordList;
    }

    public List<String> getPromptWordList() {
        return promptWordList;
    }
}
