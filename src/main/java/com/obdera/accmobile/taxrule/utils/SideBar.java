/*
 * A vertical index strip that draws the LETTERS array from top to bottom and maps touches to a
 * letter. dispatchTouchEvent turns the touch's y into an index, records it in selectedIndex,
 * notifies the listener and shows the letter in the optional hint TextView, and onDraw highlights
 * the letter at that index. Lifting the finger clears the selection and hides the hint.
 */
package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class SideBar extends View {
    public static String[] LETTERS = {"#", "A", "B", "C", "F", "G", "H", "J", "L", "N", "Q", "S", "T", "X", "Y", "Z"};
    private OnLetterChangedListener listener;
    private Paint paint = new Paint();
    private TextView hintView;
    private int selectedIndex = -1;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener letterListener = listener;
        // Example: with a height of 800 and y = 130, 130 / 800 * 16 = 2.6, which truncates to 2
        // and gives "B". Small negative y truncates toward zero and gives 0, while y at or past
        // the bottom gives 16 or more and is ignored below.
        final int selectedIndex = (int) (y / getHeight() * LETTERS.length);
        switch (action) {

            // Only ACTION_UP resets the strip; ACTION_CANCEL and every other action take the
            // default branch.
            case MotionEvent.ACTION_UP:
                setBackgroundColor(getResources().getColor(R.color.transparent));
                this.selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundColor(Color.WHITE);
                // The listener fires only when the index changes, so dragging within one letter's
                // band sends a single callback.
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                        if (letterListener != null) {
                            letterListener.onLetterChanged(LETTERS[selectedIndex]);
                        }
                        if (hintView != null) {
                            hintView.setText(LETTERS[selectedIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }

                        this.selectedIndex = selectedIndex;
                        invalidate();

                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int frameW = getHeight();
        final int frameH = getWidth();
        // frameW holds the height and frameH the width. Each band is height / 16 - 2 in integer
        // pixels, so a height of 800 gives 48, and letter i's baseline sits at 48 * (i + 1), from
        // 48 to 768.
        final int everyHeight = frameW / LETTERS.length - 2;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.area_text_color));

            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.textsize4));

            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.menu_pressed));
                paint.setFakeBoldText(true);
            }

            float xPos = frameH / 2 - paint.measureText(LETTERS[i]) / 2;
            final float yPos = everyHeight * i + everyHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears the highlight colour and fake bold so they do not carry over to the
            // next letter; all attributes are set again at the top of each pass.
            paint.reset();
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }
}
