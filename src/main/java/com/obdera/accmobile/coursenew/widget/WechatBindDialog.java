/*
 * Wraps an android Dialog in builder style. builder() inflates the layout, finds the four text
 * views and creates the dialog, and every setter then writes into those views and returns this for
 * chaining. builder() must run before any setter or show(), because until then the view fields and
 * the dialog are null. Calling builder() again makes a fresh view and dialog and drops what
 * earlier setters set.
 */
package com.obdera.accmobile.coursenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Centred confirm dialog (WeChat binding, hiding a class, re-downloading): an optional title, a
 * message and one or two buttons. A button runs its listener and closes the dialog; the negative
 * button shows only when it is set.
 */
public class WechatBindDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private TextView negativeView;
    private TextView positiveView;

    public WechatBindDialog(Context context) {
        this.context = context;
    }

    public WechatBindDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.course_new_wechat_bind_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_wechat_bind_title);
        msgView = (TextView) view.findViewById(R.id.tv_wechat_bind_msg);
        negativeView = (TextView) view.findViewById(R.id.btn_wechat_bind_negative);
        positiveView = (TextView) view.findViewById(R.id.btn_wechat_bind_positive);
        // Title and negative button start hidden, so a plain message dialog needs only setMsg and
        // setPositiveButton; their setters make them visible.
        titleView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(view);
        return this;
    }

    /** The same as builder(); one caller names it so. */
    public WechatBindDialog build() {
        return builder();
    }

    public WechatBindDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public WechatBindDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    /** The same as setMsg; one caller names it so. */
    public WechatBindDialog setMessage(String msg) {
        return setMsg(msg);
    }

    public WechatBindDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveView, text, listener);
        return this;
    }

    public WechatBindDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeView, text, listener);
        return this;
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the button's click listener, so setting the same button twice keeps
        // only the last listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing, and a
                // null listener just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
