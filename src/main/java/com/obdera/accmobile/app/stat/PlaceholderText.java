/*
 * Sets text on a TextView, prefixed by a tag span when a type is given.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.widget.TextTagSpan;

public class PlaceholderText {
    /**
     * 为tv添加某种类型的占位并设置文本text
     *
     * @param type    占位的类型
     */
    public static void setTextWithPlaceholder(Context context, TextView tv, String text, String type, int padding) {
        if (TextUtils.isEmpty(type)) {
            tv.setText(text);
        } else {
            //占位
            String placeholder = "占位 ";
            SpannableStringBuilder builder = new SpannableStringBuilder(placeholder + text);
            // The prefix has three characters, so end is 2: the span covers the first two, and the
            // trailing space stays as an unstyled gap before the text.
            int end = placeholder.length() - 1;
            builder.setSpan(new TextTagSpan(type, context, padding, 1), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        }
    }
}
