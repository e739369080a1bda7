/*
 * Maps each user from an answer to a new MessageUser, one for one, keeping the input order.
 */
package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.gson.GsonUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the users of the follow, recommend and search answers into MessageUser.
 */
public class MessageUserConverter {

    public static ArrayList<MessageUser> convert(List<? extends GsonUserEntity> list) {
        ArrayList<MessageUser> users = new ArrayList<MessageUser>();
        // A null input gives an empty list, so the result is never null.
        if (list == null) {
            return users;
        }
        // Each entry is dereferenced, so the list must hold no null elements. All six fields are
        // copied as they are, with no defaults or trimming.
        for (GsonUserEntity entity : list) {
            MessageUser user = new MessageUser();
            user.setUserID(entity.getUserID());
            user.setUserName(entity.getUserName());
            user.setFullName(entity.getFullName());
            user.setMemImg(entity.getMemImg());
            user.setRemark(entity.getRemark());
            user.setIsFollow(entity.getIsFollow());
            users.add(user);
        }
        return users;
    }
}
