/*
 * Opens SearchDetailsActivity with the search keyword under the extra key keyWord; a null keyword
 * is still put and passed along.
 */
package com.obdera.accmobile.search.activitys;

import android.content.Context;
import android.content.Intent;

/**
 * 打开搜索结果页
 */
public class SearchActivityLauncher {

    public static void start(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchDetailsActivity.class);
        intent.putExtra("keyWord", keyWord);
        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
