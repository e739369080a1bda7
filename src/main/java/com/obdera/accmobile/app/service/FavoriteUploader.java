/*
 * Sends a batch of favorited questions to the server in one request and, when the server reports
 * success, marks the local favorites as synced through ExamRecordDao. The request is built by
 * ExamRequestFactory for the batch favorites action and carries the encoded list as the question
 * parameter. start is called at once, and the callback does the status update.
 */
package com.obdera.accmobile.app.service;

import android.content.Context;

import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.api.JsonEncoder;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Favorite;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

public class FavoriteUploader<S extends Object> {

    private Context context;
    @SuppressWarnings("unused")
    private ExamApiBuilder examDbHelper;
    private String tag = "UploadFav";

    public FavoriteUploader(Context context) {
        this.context = context;
        examDbHelper = new ExamApiBuilder(context);
    }

    /**
     * 把收藏的题上传到服务器
     */
    public void uploadFavorites(List<Favorite> favoriteList) {

        BuildCallback<S> buildCallback = new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(final BuildResult<S> buildResult) {
                // 同步完成后更新同步状态为“已同步”
                if (buildResult.getSuccess()) {
                    // Marking happens only on success; a failed request leaves the stored flags as
                    // they were.
                    ExamRecordDao.markFavoritesSynced("0");
                }
            }
        };
        BaseBuilder dataBuilder = new ExamRequestFactory<S>(ExamApiAction.SAVE_BATCH_FAVQUESTIONS, buildCallback, 1);
        // 去掉json中数组两侧的引号
        String json = JsonEncoder.buildFavoriteJson(favoriteList).replace("\"[", "[").replace("]\"", "]");
        // After the replacements, a nested array encoded as the string "[1,2]" appears as the bare
        // array [1,2]; the replace runs over the whole string, so any value containing "[ or ]" is
        // altered too.
        dataBuilder.getRequest().addParam("question", json);
        dataBuilder.start();
    }
}
