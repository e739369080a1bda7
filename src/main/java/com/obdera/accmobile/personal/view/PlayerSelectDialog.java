/*
 * Same pattern as DownloadSelectDialog, but with an AreaPicker. OK dismisses the dialog and passes
 * getResult2 to the callback, and cancel only dismisses. setConfirmCallback needs onCreate to have
 * run, because contentView is created there.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.view.form.AreaPicker;

public class PlayerSelectDialog extends BaseViewDialog {

    public PlayerSelectDialog(Context context) {
        super(context);
    }

    AreaPicker contentView;

    public void setConfirmCallback(final NoOpCallback<AreaPicker.AreaResult> callback) {

        contentView.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
                // A null callback is allowed, and the dialog still closes.
                if (callback != null) {
                    callback.onSuccess(contentView.getResult2());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseViewDialog's setup, including its bottom window placement, before the area
        // picker replaces the content view.
        super.onCreate(savedInstanceState);
        contentView = new AreaPicker(getContext());
        setContentView(contentView.createContentView());

        contentView.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
}
