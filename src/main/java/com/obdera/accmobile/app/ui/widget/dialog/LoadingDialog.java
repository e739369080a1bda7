/*
 * Loading spinner dialog whose build binds the iv_refresh_circle image and starts LoadingAnimator
 * on it. show restarts the animation while the view is still held. dismiss stops the animation and
 * drops the reference, so a later bind picks up the fresh view.
 */
package com.obdera.accmobile.app.ui.widget.dialog;

import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.timmy.tdialog.TDialog;

public class LoadingDialog extends AccBaseDialog {

    private ImageView refreshView;

    /**
     * This constructor sets no FragmentManager, so setFragmentManager must be called before show;
     * otherwise prepare logs an error and nothing appears.
     */
    public LoadingDialog(String tag) {
        super(tag);
    }

    @Override
    protected void build() {
        // 300 is passed to TDialog as is, without the dp-to-pixel conversion ConfirmDialog
        // applies.
        int size = 300;
        dialog = new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_loading_default)
                .setHeight(size)
                .setWidth(size)
                .setTag(tag)
                .setOnBindViewListener(holder -> {
                    refreshView = (ImageView) holder.getView(R.id.iv_refresh_circle);
                    if (refreshView != null) {
                        LoadingAnimator.showLoading(ModelApplication.getAppContext(), refreshView);
                    }
                })
                .create();
    }

    @Override
    public void show() {
        super.show();
        if (refreshView != null) {
            LoadingAnimator.showLoading(ModelApplication.getAppContext(), refreshView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (refreshView != null) {
            refreshView.clearAnimation();
            refreshView = null;
        }
    }
}
