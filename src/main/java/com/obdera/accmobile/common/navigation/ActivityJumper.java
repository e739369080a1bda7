/*
 * Starts an Activity from any Context and can finish the calling Activity afterwards.
 */
package com.obdera.accmobile.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开页面；从非 Activity 的 context 打开时加 NEW_TASK，finishCurrent 为 true 时关闭当前页面。
 */
public class ActivityJumper {

    public static void jump(Context context, Intent intent, boolean finishCurrent) {
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finishCurrent has no effect for a non-Activity context, because there is no Activity to
        // finish.
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
