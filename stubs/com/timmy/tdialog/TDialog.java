// Stand-in for TDialog (com.timmy.tdialog, a DialogFragment built from a layout), under the obfuscated names the app calls.
package com.timmy.tdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.timmy.tdialog.base.BindViewHolder;

public class TDialog extends DialogFragment {

    /** Fills the dialog's views once its layout is inflated. */
    public interface OnBindViewListener {
        void a(BindViewHolder holder);
    }

    /** A click on one of the views registered with Builder.a(int...). */
    public interface OnViewClickListener {
        void a(BindViewHolder holder, View view, TDialog dialog);
    }

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width;
    private int height;
    private String tag = "TDialog";
    private boolean cancelable = true;
    private int[] clickIds = new int[0];
    private OnBindViewListener bindViewListener;
    private OnViewClickListener viewClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        final BindViewHolder holder = new BindViewHolder(view);
        for (int id : clickIds) {
            View clickable = view.findViewById(id);
            if (clickable != null) {
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.a(holder, v, TDialog.this);
                        }
                    }
                });
            }
        }
        if (bindViewListener != null) {
            bindViewListener.a(holder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The tag the dialog is shown under. */
    public String g() {
        return tag;
    }

    /** Shows the dialog with its FragmentManager and tag. */
    public TDialog l() {
        show(fragmentManager, tag);
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /** Layout resource. */
        public Builder a(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        /** Width in pixels. */
        public Builder b(int width) {
            dialog.width = width;
            return this;
        }

        /** Height in pixels. */
        public Builder c(int height) {
            dialog.height = height;
            return this;
        }

        public Builder a(String tag) {
            dialog.tag = tag;
            return this;
        }

        public Builder a(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        /** The views whose clicks go to the click listener. */
        public Builder a(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder a(OnBindViewListener listener) {
            dialog.bindViewListener = listener;
            return this;
        }

        public Builder a(OnViewClickListener listener) {
            dialog.viewClickListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public TDialog a() {
            dialog.setCancelable(dialog.cancelable);
            return dialog;
        }
    }
}
