/*
 * Dialog base whose subclasses supply two hooks that onCreate runs in order: initContent to set
 * the layout, then initWindow to adjust the window.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class FaqBaseDialog extends Dialog implements DialogInterface {
	public FaqBaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public FaqBaseDialog(Context context, int theme, int layoutId) {
		super(context, theme);
	}

	public abstract void initContent();
	
	public abstract void initWindow();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content is set before the window is adjusted, and both hooks run before
		// super.onCreate.
		initContent();
		initWindow();
		super.onCreate(savedInstanceState);
	}
}
