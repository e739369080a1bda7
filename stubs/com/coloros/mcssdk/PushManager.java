// Stand-in for the OPPO push SDK (com.coloros.mcssdk): this machine has no OPPO push service.
package com.coloros.mcssdk;

import android.content.Context;

public class PushManager {

    /** Whether the device offers OPPO push; no such service exists here. */
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
