/*
 * Variant of BaseViewDialog that replaces the date picker with a CityPicker and reports its
 * getResult3 value on OK, while cancel only dismisses. setConfirmCallback needs onCreate to have
 * run first, because contentView is created there.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.view.form.CityPicker;

public class DownloadSelectDialog extends BaseViewDialog {

    public DownloadSelectDialog(Context context) {
        super(context);
    }

    CityPicker contentView;

    public void setConfirmCallback(final NoOpCallback<CityPicker.PickerResult> callback) {

        contentView.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
                if (callback != null){
                    // The result is read at click time, so it reflects the wheels as they stand
                    // when OK is pressed.
                    callback.onSuccess(contentView.getResult3());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate first builds the date picker and applies the bottom window placement. The
        // next two lines then replace that content with the city picker.
        super.onCreate(savedInstanceState);
        contentView = new CityPicker(getContext());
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
