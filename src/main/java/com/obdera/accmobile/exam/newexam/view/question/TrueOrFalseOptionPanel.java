/*
 * A true-or-false question panel that keeps all single-choice behaviour and only reports its own
 * option type, "JUDGE".
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;

/**
 * 判断题：两个选项中选一个，按单选处理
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
