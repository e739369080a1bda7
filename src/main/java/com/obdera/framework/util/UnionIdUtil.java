/*
 * Wraps UnionIdStore reads of the stored union ID and the shared device ID, returning null instead
 * of throwing when the store fails; PhoneUtil passes these results straight on.
 */
package com.obdera.framework.util;

import android.content.Context;

import com.unionid.core.storage.UnionIdStore;

public class UnionIdUtil {
    public static String getUnionId(Context context) {
        try {
            return UnionIdStore.getValue(context, "unionidValue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getSharedDeviceId(Context context) {

        try {
            return UnionIdStore.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
