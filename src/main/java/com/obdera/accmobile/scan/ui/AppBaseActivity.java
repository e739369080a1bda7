/*
 * Gives each scan screen one progress dialog, created on first use and reused afterwards with only
 * its message changed.
 */
package com.obdera.accmobile.scan.ui;

import android.app.ProgressDialog;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * Base of the scan screens: a wait dialog while their views load data.
 */
public abstract class AppBaseActivity extends BaseModelActivity {

    private ProgressDialog loadingDialog;

    public void showLoadingDialog(int messageResId) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(getString(messageResId));
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // closing window can throw BadTokenException.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
