/*
 * Single-method listener taking a Context plus the pending and subject identifiers as Strings.
 */
package com.obdera.accmobile.newexam.callback;

import android.content.Context;

/**
 * The user may open the pending function (pendingId) of this subject.
 */
public interface PendingJurisdictionCallback {
    void onJurisdictionPass(Context context, String pendingId, String subjectId);
}
