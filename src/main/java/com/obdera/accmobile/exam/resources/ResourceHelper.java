/*
 * Looks up a string resource by id through the application context stored statically in
 * BaseApplication.
 */
package com.obdera.accmobile.exam.resources;

import com.obdera.baseui.activity.BaseApplication;

public class ResourceHelper {
    public static String getString2(int stringId) {
        return BaseApplication.context.getResources().getString(stringId);
    }
}
