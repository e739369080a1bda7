/*
 * Keeps single-choice behaviour unchanged and reports the option type as "JUDGE".
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;

/**
 * 判断题: one of two options, picked like a single choice.
 */
public class TrueOrFalseOptionPanel extends SingleOptionPanel {

    public TrueOrFalseOptionPanel(Context context) {
        super(context);
    }

    @Override
    public String getOptionType() {
        return "JUDGE";
    }
}
