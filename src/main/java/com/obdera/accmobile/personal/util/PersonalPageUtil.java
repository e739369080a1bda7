/*
 * Thin wrapper that hands the context and uid straight to ActivityNavigator.openMyInfo.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;

/** Opens a user's personal page (the my-info screen for that uid). */
public class PersonalPageUtil {

    public static void start(Context context, String uid) {
        ActivityNavigator.openMyInfo(context, uid);
    }
}
