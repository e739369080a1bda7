/*
 * Adds the recommended-user list to the inherited code and message.
 */
package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * The recommended-users answer: code and the users.
 */
public class GsonRecommandUserRes extends GsonCommonRes {

    private List<MemberListEntity> memberList;

    public List<MemberListEntity> getMemberList() {
        return memberList;
    }

    /**
     * An empty subclass: entries carry exactly GsonUserEntity's fields.
     */
    public static class MemberListEntity extends GsonUserEntity {
    }
}
