/*
 * Full-width photo-source dialog built on AskBaseDialog. setupContent sets the layout, and
 * setupWindow stretches the window to the display width and applies the dlg_upstyle animation.
 * setupButtons and setupCancel look up views in that layout, so they work only after onCreate has
 * run, that is, after the dialog is shown.
 */
package com.telnofen.questionlibray.ask.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telnofen.questionlibray.ResourceIds;

public class AskPhotoDialog extends AskBaseDialog {

    private Context context;

    private Button cameraButton;

    private Button fileButton;

    private Button cancelButton;

    public AskPhotoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void setupContent() {
        setContentView(ResourceIds.Layout2.ask_photo_dialog);
    }

    @Override
    public void setupWindow() {
        Window window = this.getWindow();
        int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = screenWidth;
        window.setWindowAnimations(ResourceIds.Style.dlg_upstyle);
        window.setAttributes(param);
    }

    /**
     * Both buttons share one listener, which has to tell them apart by view. texts needs at least
     * two entries, the first for the camera button and the second for the file button, or indexing
     * throws.
     */
    public void setupButtons(View.OnClickListener listener, CharSequence... texts) {
        cameraButton = (Button) this.findViewById(ResourceIds.Id.btn_camera);
        fileButton = (Button) this.findViewById(ResourceIds.Id.btn_file);
        cameraButton.setOnClickListener(listener);
        fileButton.setOnClickListener(listener);
        cameraButton.setText(texts[0]);
        fileButton.setText(texts[1]);
    }

    public void setupCancel(View.OnClickListener listener, CharSequence text) {
        cancelButton = (Button) this.findViewById(ResourceIds.Id.btn_cancel);
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(text);
    }


}
