/*
 * Builds a dialog from a theme and a layout resource, then appends a TextView that setMessage
 * fills.
 */
package com.obdera.accmobile.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** A progress dialog in the given style and layout, its message shown below the layout's views. */
public class CustomProgressDialog extends Dialog {

    private final TextView messageView;

    public CustomProgressDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
        messageView = new TextView(context);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // The window's content frame normally holds the inflated layout's root as its first child.
        // When that root is a ViewGroup the message goes inside it; otherwise it goes straight
        // into the frame.
        ViewGroup content = root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) root.getChildAt(0) : root;
        content.addView(messageView);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
