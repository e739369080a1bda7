/*
 * Single-method listener taking a Context plus a centre ID, a subject ID and a centre name, all as
 * Strings.
 */
package com.obdera.accmobile.newexam.callback;

import android.content.Context;

/**
 * The user may open this exam centre.
 */
public interface ComJurisdictionCallback {
    void onJurisdictionPass(Context context, String centerId, String eduSubjectId, String centerName);
}
