/*
 * Has the same code and message as GsonCommonRes plus a list of GsonUserEntity, used directly
 * without a subclass.
 */
package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * The contact search answer: code and the users found.
 */
public class GsonSearchListRes extends GsonCommonRes {

    /**
     * Null, not empty, when the list was never filled.
     */
    private List<GsonUserEntity> searchList;

    public List<GsonUserEntity> getSearchList() {
        return searchList;
    }
}
