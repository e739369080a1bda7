/*
 * Adds nothing to ProgressDialog2; being a separate class, it gives a second dialog that shows the
 * same layout independently.
 */
package com.bokecc.livemodule.live.dialog;

import android.app.Activity;

/**
 * 手势调节框的第二个实例，与 ProgressDialog2 分开显示
 */
public class BrightnessDialog extends ProgressDialog2 {

    public BrightnessDialog(Activity activity) {
        super(activity);
    }
}
