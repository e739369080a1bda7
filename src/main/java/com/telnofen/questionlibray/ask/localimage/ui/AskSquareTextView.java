/*
 * TextView that lays out as a square, with its height taken from its measured width. Whenever its
 * text or width changes and both are non-empty, it resets its text size to 20 pixels.
 */
package com.telnofen.questionlibray.ask.localimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;

public class AskSquareTextView extends TextView {
	public AskSquareTextView(Context context) {
		this(context, null);
	}

	public AskSquareTextView(Context context, AttributeSet attrs) {
		// Passes ResourceIds.Styleable.SquareTextView on as the defStyle argument of the
		// three-argument constructor.
		this(context, attrs, ResourceIds.Styleable.SquareTextView);
	}

	public AskSquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}

	private void fitTextSize(String text, int width) {
		// Skips when the view has no width yet or the text is null or empty. Otherwise the size is
		// a fixed 20px, whatever the text or width.
		if (width > 0 && text != null && text.length() != 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		fitTextSize(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextSize(getText().toString(), w);
		}
	}
}
