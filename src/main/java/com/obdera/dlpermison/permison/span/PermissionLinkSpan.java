/*
 * Makes a stretch of text clickable, hands its url to a LinkClickListener and draws it in the
 * permission link colour without an underline.
 */
package com.obdera.dlpermison.permison.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdera.dlpermison.R;
import com.obdera.dlpermison.permison.callback.LinkClickListener;

/**
 * 功能描述：可点击的链接，点击交给LinkClickListener
 */
public class PermissionLinkSpan extends ClickableSpan {
    private final Context context;
    private final String url;
    private final LinkClickListener listener;

    public PermissionLinkSpan(Context context, String url, LinkClickListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener, a click does nothing.
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.permission_link));
        // Because super is not called, the default link look is replaced entirely by this colour
        // with no underline.
        ds.setUnderlineText(false);
    }
}
