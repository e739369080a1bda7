/*
 * Abstract dialog whose onCreate calls setupContent and then setupWindow before the base onCreate,
 * so subclasses supply the layout first and the window settings second.
 */
package com.telnofen.questionlibray.ask.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class AskBaseDialog extends Dialog implements DialogInterface {

    public AskBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupContent();
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    public abstract void setupContent();

    public abstract void setupWindow();

}
