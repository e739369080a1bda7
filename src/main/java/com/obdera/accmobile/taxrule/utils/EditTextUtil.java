package com.obdera.accmobile.taxrule.utils;

import android.widget.EditText;

/**
 * Input field helpers.
 */
public class EditTextUtil {

    /** Puts the cursor after the field's text. */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
