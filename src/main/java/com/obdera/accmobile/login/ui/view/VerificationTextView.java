/*
 * Draws one box of the verification code row: a text view for the character, with an underline
 * beneath it. The owner sets the character and the underline color.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 新用户注册页面 验证码数字的线条
 *
 */

public class VerificationTextView extends LinearLayout {

    private TextView textView;
    private View line;

    /**
     * Both shorter constructors chain to the three-argument one, so every instance inflates
     * verification_text.
     */
    public VerificationTextView(Context context) {
        this(context, null);
    }

    public VerificationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationTextView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.verification_text, this);
        textView = inflate.findViewById(R.id.tv_code);
        line = inflate.findViewById(R.id.line);

    }

    /**
     * Takes a resolved color int, not a resource id, because it goes straight to
     * setBackgroundColor.
     */
    public void setLineColor(int color) {


        line.setBackgroundColor(color);
    }


    /**
     * An empty string clears the box.
     */
    public void setTextCode(String string) {
        textView.setText(string);
    }
}
