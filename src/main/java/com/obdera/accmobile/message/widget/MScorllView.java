/*
 * A ScrollView that passes every touch event it dispatches to a GestureDetector before normal
 * dispatch. The detector's fling callback only logs the horizontal travel between the fling's
 * start and end events, so scrolling behaviour is unchanged.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.obdera.framework.log.Logger;

public class MScorllView extends ScrollView {

    private GestureDetector gestureDetector;

    public MScorllView(final Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MScorllView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Field initializers run before the constructor bodies, so this listener is already set when
     * it is passed to the GestureDetector.
     */
    private GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                    final float x = e2.getX()-e1.getX();
                    final float y = e2.getY()-e1.getY();
                    if (x < -100) {
                        Logger.debug("req",x+"s");
                        return false;
                    }
                    if (x > 100) {
                        Logger.debug("req",x+"s");
                        return false;
                    }
                    Logger.debug("req",x+"t");
                    return true;
                }
            };


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The detector's result is ignored, and dispatch always continues into ScrollView.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
