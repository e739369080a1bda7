/*
 * Hands the pending ID and subject ID to ExamEntryRouter.navigate when the rights callback fires,
 * passing null for the router's last two arguments.
 */
package com.obdera.accmobile.newexam.launcher;

import android.content.Context;

import com.obdera.accmobile.newexam.callback.PendingJurisdictionCallback;
import com.obdera.accmobile.newexam.utils.oldutils.ExamEntryRouter;

/**
 * Once the rights check passes, opens the function (its column type) for the subject.
 */
public class ExamLauncher implements PendingJurisdictionCallback {
    @Override
    public void onJurisdictionPass(Context context, String pendingId, String subjectId) {
        ExamEntryRouter.navigate(context, pendingId, subjectId, null, null);
    }
}
