/*
 * Shows a modal dialog with a message and an animated icon: onCreate builds the view and takes the
 * frame animation from the icon's background, show starts that animation after a short delay, and
 * dismiss stops it.
 */
package com.obdera.accmobile.ebook.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class LoadingDialog extends Dialog {
    /**
     * Tied to the main looper so the delayed animation start runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private  String message;
    private  AnimationDrawable animation ;
    private ImageView tipsIcon;
    private TextView tipsMessage;

    public void dismiss() {
        super.dismiss();
        animation.stop();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_dialog);
        this.tipsIcon=(ImageView)findViewById(R.id.tips_icon);
        this.tipsMessage=(TextView)findViewById(R.id.tips_msg);
        tipsIcon.setBackgroundResource(R.drawable.loading_anim);
        // The cast needs loading_anim to be a frame animation drawable.
        animation=(AnimationDrawable)tipsIcon.getBackground();
        tipsMessage.setText(message);
    }
    public void show() {
    super.show();
        // Starts the animation 50 ms after super.show() returns, not right away.
        handler.postDelayed(new Runnable() {
            public void run() {
                animation.start();
            }
        }, 50);
    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected LoadingDialog(Context context) {
        super(context);
    }
}
