/*
 * Draws a vertical letter index and reports the letter under the finger. Each entry in letters
 * takes an 18dp row and is drawn centred horizontally, with its baseline at the bottom of its row.
 * A touch's y position is mapped to a row. When the row changes to a valid one, the listener is
 * notified and the optional dialog TextView shows the letter. Lifting the finger clears the
 * selection and hides the dialog. selectedIndex is shared by touch handling and onDraw, so the
 * touched letter is drawn highlighted.
 */
package com.obdera.accmobile.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class SideBar extends View {
    public List<String> letters;
    private TextView tv_dialog;
    private Paint paint = new Paint();

    /**
     * This setter does not redraw; the new list appears on the next draw.
     */
    public void setA_Z(List<String> letters) {
        this.letters = letters;
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 means no letter is selected; ACTION_UP resets to it.
     */
    private int selectedIndex = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters != null && letters.size() > 0) {
            final int action = event.getAction();
            final float y = event.getY();
            final int oldSelectedIndex = selectedIndex;
            final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
            // Row index is y divided by an 18dp row height. With 54px rows, y=40 gives 0 and y=120
            // gives 2. A cast truncates toward zero, so y=-10 also gives 0, while y=-60 gives -1,
            // which is rejected below.
            final int c = (int) (y / AppStatus.dp2px(18));

            // Every action other than ACTION_UP, such as down, move or cancel, takes the default
            // branch.
            switch (action) {
                case MotionEvent.ACTION_UP:
                    setBackgroundDrawable(new ColorDrawable(0x00000000));
                    selectedIndex = -1;
                    invalidate();
                    if (tv_dialog != null) {
                        tv_dialog.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    // The listener fires only when the row changes, so moving within one row does
                    // not notify it again.
                    if (oldSelectedIndex != c) {
                        // A row outside the list, above or below the letters, leaves the selection
                        // unchanged.
                        if (c >= 0 && c < letters.size()) {
                            if (listener != null) {
                                listener.onTouchingLetterChanged(letters.get(c));
                            }
                            if (tv_dialog != null) {
                                tv_dialog.setText(letters.get(c));
                                tv_dialog.setVisibility(View.VISIBLE);
                            }
                            selectedIndex = c;
                            invalidate();
                        }
                    }
                    break;
            }
        }

        // Returns true even when letters is null or empty, so the view consumes every touch.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.size() <= 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        int singleHeight = AppStatus.dp2px(18);

        for (int i = 0; i < letters.size(); i++) {
            // The paint is reset at the end of each pass, so every property is set again here and
            // the highlight colour and bold text do not carry over to the next letter.
            paint.setColor(getResources().getColor(R.color.text_black3_color));
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setAntiAlias(true);
            paint.setTextSize(AppStatus.dp2px(13));
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.main_color));
                paint.setFakeBoldText(true);
            }
            // Centres the text: width 60 with text width 20 gives 30 - 10 = 20. width / 2 is
            // integer division.
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of row i: with 54px rows, i=2 gives 162.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            paint.reset();
        }
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView tv_dialog) {
        this.tv_dialog = tv_dialog;
    }
}
