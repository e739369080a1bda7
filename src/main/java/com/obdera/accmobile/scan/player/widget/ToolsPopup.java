/*
 * Inflates the exit prompt and sends clicks from both buttons to one listener, which must tell
 * them apart by view id. The popup spans the full width and is as tall as its content. It is
 * focusable, so it takes key events such as back.
 */
package com.obdera.accmobile.scan.player.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;

/**
 * The player's exit prompt at the bottom: go on playing (bt_cancel) or leave (bt_exit).
 */
public class ToolsPopup extends PopupWindow {

    public ToolsPopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.scan_player_tools_popup, null);
        view.findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.bt_exit).setOnClickListener(clickListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Sets a fully transparent background drawable; PopupWindow relies on having a background
        // to dismiss on an outside touch on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
