// Stand-in for TDialog (com.timmy.tdialog, a DialogFragment built from a layout), under the library's names; only
// Builder.a(boolean) keeps the obfuscated name the app calls (the library had both setCancelable and setCancelableOutside).
package com.timmy.tdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

public class TDialog extends DialogFragment {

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
                            viewClickListener.onViewClick(holder, v, TDialog.this);
                        }
                    }
                });
            }
        }
        if (bindViewListener != null) {
            bindViewListener.bindView(holder);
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
    public String getFragmentTag() {
        return tag;
    }

    /** Shows the dialog with its FragmentManager and tag. */
    public TDialog show() {
        show(fragmentManager, tag);
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /** Layout resource. */
        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        /** Width in pixels. */
        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        /** Height in pixels. */
        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setTag(String tag) {
            dialog.tag = tag;
            return this;
        }

        /** Whether the dialog can be cancelled (DialogFragment.setCancelable, applied in create()). */
        public Builder a(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        /** The views whose clicks go to the click listener. */
        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.bindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.viewClickListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public TDialog create() {
            dialog.setCancelable(dialog.cancelable);
            return dialog;
        }
    }
}
