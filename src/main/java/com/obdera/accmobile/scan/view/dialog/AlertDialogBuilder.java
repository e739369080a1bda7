/*
 * Builds a reusable choice dialog in code: a vertical root holding an icon, a title, a message and
 * a row of three equal-width buttons that start hidden. getInstance hands out one dialog per
 * context and builds a new one when the context changes. The with... calls set texts, colours and
 * behaviour, and show then decides which buttons appear. A button becomes visible only once its
 * text is set. show then hides either the first two buttons (quota used) or the third. Since the
 * instance is shared, settings from an earlier use on the same context, including quotaUsed,
 * effect and click listeners, remain until overwritten.
 */
package com.obdera.accmobile.scan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scan screens' choice dialog: icon, title, message and up to three buttons. One dialog per
 * context (getInstance), set up by chained with... calls and shown with show(). When the free
 * quota is used up only the third button (buy) is offered.
 */
public class AlertDialogBuilder extends Dialog {

    /**
     * A single cached dialog for the whole process; a getInstance call with a different context
     * replaces it.
     */
    private static AlertDialogBuilder instance;

    private final LinearLayout root;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final Button[] buttons = new Button[3];
    private int duration;
    private DialogAnimation effect;
    private boolean quotaUsed;

    public static AlertDialogBuilder getInstance(Context context) {
        // Contexts are compared by identity, so each new activity instance gets a fresh dialog.
        if (instance == null || instance.owner != context) {
            instance = new AlertDialogBuilder(context);
        }
        return instance;
    }

    private final Context owner;

    private AlertDialogBuilder(Context context) {
        super(context);
        owner = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        messageView = new TextView(context);
        root.addView(iconView);
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttonRow = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setVisibility(View.GONE);
            // Width 0 with weight 1 splits the row evenly among the visible buttons, and GONE
            // buttons take no space.
            buttonRow.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttonRow);
        setContentView(root);
    }

    public AlertDialogBuilder withBackground(int resId) {
        root.setBackgroundResource(resId);
        return this;
    }

    public AlertDialogBuilder withTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public AlertDialogBuilder withTitleColor(String color) {
        // Color.parseColor accepts names like "red" and forms like "#FF0000" or "#80FF0000". It
        // throws IllegalArgumentException for anything else, such as "#F00".
        titleView.setTextColor(Color.parseColor(color));
        return this;
    }

    public AlertDialogBuilder withMessage(CharSequence message) {
        // The message is rendered as HTML, so "<b>x</b>" shows in bold and a literal '<' must be
        // escaped. message must not be null.
        messageView.setText(Html.fromHtml(message.toString()));
        return this;
    }

    public AlertDialogBuilder withMessageColor(String color) {
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }

    public AlertDialogBuilder withIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public AlertDialogBuilder withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder withCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AlertDialogBuilder withDuration(int duration) {
        // In milliseconds; only the SlideBottom effect in show uses it.
        this.duration = duration;
        return this;
    }

    public AlertDialogBuilder withEffect(DialogAnimation effect) {
        this.effect = effect;
        return this;
    }

    public AlertDialogBuilder withButton1Text(CharSequence text) {
        return withButtonText(0, text);
    }

    public AlertDialogBuilder withButton2Text(CharSequence text) {
        return withButtonText(1, text);
    }

    public AlertDialogBuilder withButton3Text(CharSequence text) {
        return withButtonText(2, text);
    }

    public AlertDialogBuilder withQuotaUsed(boolean quotaUsed) {
        this.quotaUsed = quotaUsed;
        return this;
    }

    public AlertDialogBuilder setButton1Click(View.OnClickListener listener) {
        buttons[0].setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setButton2Click(View.OnClickListener listener) {
        buttons[1].setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setButton3Click(View.OnClickListener listener) {
        buttons[2].setOnClickListener(listener);
        return this;
    }

    /**
     * index is 0, 1 or 2, matching buttons 1, 2 and 3.
     */
    private AlertDialogBuilder withButtonText(int index, CharSequence text) {
        buttons[index].setText(text);
        buttons[index].setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        // Example: with the quota used and all three texts set, only button 3 shows; otherwise
        // buttons 1 and 2 show if they have text.
        if (quotaUsed) {
            buttons[0].setVisibility(View.GONE);
            buttons[1].setVisibility(View.GONE);
        } else {
            buttons[2].setVisibility(View.GONE);
        }
        super.show();
        if (effect == DialogAnimation.SlideBottom) {
            // The slide starts 400 px plus the root height below the final place. Right after
            // super.show the root may not be laid out yet, in which case getHeight is 0 and the
            // slide starts 400 px down.
            TranslateAnimation slide = new TranslateAnimation(0, 0, root.getHeight() + 400, 0);
            slide.setDuration(duration);
            root.startAnimation(slide);
        }
    }
}
