/*
 * Holds a line of text with a checked flag; new instances start unchecked, with null text.
 */
package com.bokecc.livemodule.live.a;

public class LiveItem {
    private boolean checked;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
