/*
 * Renders an HTML string into a TextView and makes its web links clickable. Each http or https
 * link span is swapped for a PermissionLinkSpan that reports taps to a LinkClickListener.
 */
package com.obdera.dlpermison.permison.dialog;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obdera.dlpermison.permison.callback.LinkClickListener;
import com.obdera.dlpermison.permison.span.PermissionLinkSpan;

/**
 * 功能描述：富文本
 */
public class LinkTextHelper {


    /**
     * Both return paths give true.
     */
    public static boolean setLinkedText(TextView tv, String str, LinkClickListener listener) {
        Spanned s = null;
        try {
            s = Html.fromHtml(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing threw or gave a non-spannable result, the raw string is shown as plain text
        // with no link handling.
        if (s == null || !(s instanceof Spannable)) {
            tv.setText(str);
            return true;
        }

        int endIndex = s.length();
        Spannable spannable = (Spannable) s;
        URLSpan[] urlSpans = spannable.getSpans(0, endIndex, URLSpan.class);
        //设置富文本格式
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);

        // 遍历自带的链接
        for (URLSpan uri : urlSpans) {
            String url = uri.getURL();
            if (TextUtils.isEmpty(url) || !(url.indexOf("http://") == 0 || url.indexOf("https://") == 0)) {
                continue;
            }
            //设置高亮显示
            //点击的响应
            PermissionLinkSpan PermissionLinkSpan = new PermissionLinkSpan(tv.getContext(), url, listener);
            // The builder copied the parsed spans, so the old span's start and end bound the same
            // link text; the old URLSpan is then removed so only the new span handles the tap.
            spannableStringBuilder.setSpan(PermissionLinkSpan, spannableStringBuilder.getSpanStart(uri),
                    spannableStringBuilder.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 先替换原来的
            spannableStringBuilder.removeSpan(uri);
        }
        // Links only react to taps once LinkMovementMethod is set on the view.
        tv.setText(spannableStringBuilder);

        //开始响应点击事件
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }


}
