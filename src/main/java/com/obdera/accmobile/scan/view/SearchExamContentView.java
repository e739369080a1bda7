/*
 * Shows a question's content either as a TextView or, when it looks like HTML markup or contains a
 * link, through an ExamImageView WebView. Content comes from the styleable XML attributes or from
 * setContent. Each call clears the children and adds one reused view of the chosen kind.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.StringUtil2;

/**
 * 搜索题目类型的View
 * 
 *
 */
public class SearchExamContentView extends LinearLayout {
    private TextView textView;
    private ExamImageView examImageView;
    private int textColor;
    private float textSize;
    private String content;

    /* Creates an instance of <code>SearchExamContentView</code>. */
    public SearchExamContentView(Context context) {
        // Skips applyAttributes, so textColor stays 0 (fully transparent) and textSize stays 0
        // unless the setters are called.
        super(context);
    }

    public SearchExamContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SearchExamContentView, 0, 0);
        // Any failure while reading the attributes is swallowed, which leaves the defaults of
        // black and 0; recycle still runs in finally.
        try {
            textColor = a.getColor(1, Color.BLACK);
            // The attribute dimension is in pixels, and dividing by scaledDensity gives sp for
            // TextView.setTextSize; for example, 28px at scaledDensity 2 becomes 14sp.
            textSize = a.getDimension(2, 0) / getResources().getDisplayMetrics().scaledDensity;
            content = a.getString(0);
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
        if (StringUtil2.isEmpty(content)) {
            return;
        } else {
            setContent(content);
        }
    }

    public void setContent(String content) {
        // Null or empty content returns before removeAllViews, so the current display is kept.
        if (StringUtil2.isEmpty(content)) {
            return;
        }
        removeAllViews();
        content = content.trim();
        
        // 包含HTML标签或链接时用WebView加载
        if ((content.contains(">") && content.contains("</")) || 
                (content.contains("<") && content.contains("/>")) 
                || content.contains("http:/")) {
            // "a<b>c</b>" (with ">" and "</"), "<br/>" (with "<" and "/>") or any text containing
            // "http:/" goes to the WebView, while plain "x > y" stays in the TextView.
            if (examImageView == null) {
                examImageView = new ExamImageView(getContext());
            }
            examImageView.setContent(content);
            examImageView.loadHtml("", content, "text/html", "UTF-8", "");
            
            addView(examImageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            if (textView == null) {
                textView = new TextView(getContext());
            }
            textView.setTextColor(textColor);
            // A size of 0 leaves the TextView's default size.
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
            textView.setText(Html.fromHtml(content));
            addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTextColor(int color) {
        // Colour and size only take effect on the next setContent call.
        this.textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }
}
