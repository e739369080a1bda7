/*
 * Base for dialogs built on a TDialog: subclasses supply build(), which must assign dialog, and
 * callers use show and dismiss. The first show runs prepare lazily, and prepare needs a
 * FragmentManager from the constructor or setFragmentManager. Once prepare succeeds, the created
 * flag keeps build from running again. Errors during show or dismiss are caught and printed rather
 * than thrown.
 */
package com.obdera.accmobile.app.ui.widget.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.obdera.framework.log.Logger;
import com.timmy.tdialog.TDialog;

public abstract class AccBaseDialog {

    protected boolean created;
    protected String tag;
    protected TDialog dialog;
    protected FragmentManager fragmentManager;

    @Deprecated
    public AccBaseDialog(String tag) {
        this.tag = tag;
    }

    public AccBaseDialog(String tag, FragmentManager fragmentManager) {
        this.tag = tag;
        this.fragmentManager = fragmentManager;
    }

    public TDialog getDialog() {
        return dialog;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void prepare() {
        if (fragmentManager == null) {
            Logger.error("AccBaseDialog", "必须先设置  FragmentManager 方法");
            return;
        }

        // An empty or null tag falls back to a shared default, so two such dialogs share one
        // fragment tag.
        if (TextUtils.isEmpty(tag)) {
            this.tag = "TDialog";
        }
        created = true;
        build();
    }

    protected abstract void build();

    public void show() {
        try {

            if (!created) {
                prepare();
            }

            if (created) {
                // Only show when no fragment with this tag is already attached
                Fragment dialogFragment = fragmentManager.findFragmentByTag(dialog.getFragmentTag());
                if (dialogFragment == null || !dialogFragment.isAdded()) {
                    dialog.show();
                    // Committing the show transaction at once means a second show right after it
                    // sees the fragment as added and skips it, instead of showing a duplicate.
                    fragmentManager.executePendingTransactions();
                }

            } else {
                Logger.error("AccBaseDialog", "Dialog create error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (!created) {
                Logger.error("AccBaseDialog", "必须先调用 create 方法");
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
