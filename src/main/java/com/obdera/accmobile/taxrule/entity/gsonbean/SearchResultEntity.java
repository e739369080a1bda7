/*
 * Wraps the search answer. Like the category answer, it has only getters and an unchecked code.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

/**
 * The law search answer: code 1 and the laws found.
 */
public class SearchResultEntity {

    private int code;
    private java.util.List<LawEntity> list;

    public int getCode() {
        return code;
    }

    public java.util.List<LawEntity> getList() {
        return list;
    }
}
