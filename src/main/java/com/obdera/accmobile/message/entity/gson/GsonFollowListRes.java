/*
 * Adds the user list to the inherited code and message.
 */
package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * The follow (or fans) list answer: code and the users.
 */
public class GsonFollowListRes extends GsonCommonRes {

    private List<FollowListEntity> followList;

    public List<FollowListEntity> getFollowList() {
        return followList;
    }

    /**
     * Adds no members, so each entry has exactly GsonUserEntity's fields under a list-specific
     * name.
     */
    public static class FollowListEntity extends GsonUserEntity {
    }
}
