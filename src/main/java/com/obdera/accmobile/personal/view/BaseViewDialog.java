/*
 * A bottom dialog that hosts a DateWheelPicker and hands the chosen date to a callback. onCreate
 * builds the picker, sets it as the content, wires cancel to dismiss and sizes the window to the
 * display width with bottom gravity. setCallback then wires the OK button to dismiss the dialog
 * and pass the picker's result on. The picker exists only after onCreate, so setCallback works
 * only once the dialog has been created, for instance after show().
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.view.form.DateWheelPicker;
import com.obdera.baseui.widget.BaseDialog;

public class BaseViewDialog extends BaseDialog {

    public BaseViewDialog(Context context) {
        super(context);
    }

    DateWheelPicker view;

    public void setCallback(final NoOpCallback<DateWheelPicker.DateResult> callback) {

        view.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The dialog is dismissed before the callback runs. A null callback is allowed and
                // simply closes the dialog.
                dismiss();
                if (callback != null){
                    callback.onSuccess(view.getResult());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new DateWheelPicker(getContext());
        setContentView(view.createContentView());
        view.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });

        //设置dialog的在底部弹出和底部相对内
        initWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth(), Gravity.BOTTOM);
    }

    /**
     * Adapter whose methods do nothing by default. onSuccess forwards to onResult, so callers
     * override onResult alone to receive the picked value.
     */
    public static class NoOpCallback<T> implements RequestCallback<T> {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(T result) {
            onResult(result);
        }

        /** The picked value (what the pickers' callers override). */
        public void onResult(T result) {

        }

        @Override
        public void onFailure(String message) {

        }

        /** A picked item (picker dialogs). */
        public void onSelected(T result) {

        }
    }

}
