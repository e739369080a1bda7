/*
 * Opens FullExamPaperActivity for the exam centre and subject when the rights callback fires.
 */
package com.obdera.accmobile.newexam.launcher;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.newexam.callback.ComJurisdictionCallback;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;

/**
 * Once the rights check passes, opens the papers of the exam centre.
 */
public class CcReplayLauncher implements ComJurisdictionCallback {
    @Override
    public void onJurisdictionPass(Context context, String centerId, String eduSubjectId, String centerName) {
        Intent intent = new Intent(context, FullExamPaperActivity.class);
        // These extra keys must match the names FullExamPaperActivity reads; isBuy is always true
        // on this path.
        intent.putExtra("centerID", centerId);
        intent.putExtra("eduSubjectID", eduSubjectId);
        intent.putExtra("isBuy", true);
        context.startActivity(intent);
    }
}
