/*
 * Builds and fires follow-related network calls. Each static method creates a MessageRequestTask
 * for one MessageApi value, adds string parameters to the task's request, and only then calls
 * start. The result goes to the given BuildCallback, not to the caller. Parameters must be added
 * before start, because nothing here touches the request afterwards.
 */
package com.obdera.accmobile.message.follow;

import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;

public class FollowRequests {
    /**
     * 添加到关注
     */
    public static void addFollow(int addFlag, String addUserID, BuildCallback callback) {
        // Unlike checkFollow and searchContacts, this call and modifyRemark pass an extra third
        // argument of 1 to the task constructor.
        BaseBuilder requestTask = new MessageRequestTask<>(MessageApi.MESSAGE_ADD_FOLLOW, callback, 1);
        // The int is sent as its decimal text; for example, 1 becomes "1".
        requestTask.getRequest().addParam("addFlag", "" + addFlag);
        requestTask.getRequest().addParam("addUserID", addUserID);
        requestTask.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        requestTask.start();
    }

    /**
     * 判断是否已关注
     */
    public static void checkFollow(String followUid, BuildCallback callback) {
        BaseBuilder requestTask = new MessageRequestTask<>(MessageApi.MESSAGE_CHECK_IS_FOLLOW, callback);
        requestTask.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        requestTask.getRequest().addParam("followUid", followUid);
        requestTask.start();
    }

    /**
     * 修改备注，flag为"2"时附带followUid
     */
    public static void modifyRemark(String flag, String followUid, String remark, BuildCallback callback) {
        BaseBuilder requestTask = new MessageRequestTask<>(MessageApi.MESSAGE_MODIFY_REMARK, callback, 1);
        requestTask.getRequest().addParam("flag", flag);
        // Comparing from the literal keeps a null flag from throwing. For any flag other than "2",
        // the followUid argument is ignored.
        if ("2".equals(flag)) {
            requestTask.getRequest().addParam("followUid", followUid);
        }
        requestTask.getRequest().addParam("remark", remark);
        requestTask.start();
    }

    /**
     * 搜索联系人
     * */
    public static void searchContacts(String userName, String pageNumStart, String pageNumEnd, BuildCallback callback) {
        BaseBuilder requestTask = new MessageRequestTask<>(MessageApi.MESSAGE_SEARCH_CONTACTS, callback);
        requestTask.getRequest().addParam("userName", userName);
        // A non-null page bound passes through unchanged, but a null one is sent as the text
        // "null".
        requestTask.getRequest().addParam("pageNumStart", String.valueOf(pageNumStart));
        requestTask.getRequest().addParam("pageNumEnd", String.valueOf(pageNumEnd));
        requestTask.start();
    }

}
