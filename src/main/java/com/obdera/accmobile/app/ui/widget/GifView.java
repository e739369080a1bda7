/*
 * Plays a GIF Movie decoded from a raw resource in a loop. setMovieResource loads the movie and
 * resets the clock, and onMeasure sizes the view to the movie. onDraw picks the frame from elapsed
 * uptime and asks for the next draw.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 raw 资源中的 GIF 动画（循环播放）。
 */
public class GifView extends View {

    private Movie movie;

    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Zeroing the start time makes the next onDraw restart playback from the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If decoding fails or the movie reports zero width, normal measuring from the specs is
        // used instead.
        if (movie != null && movie.width() > 0) {
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A start time of 0 means not yet started, so the first frame drawn sets the time base.
        if (movieStart == 0) {
            movieStart = now;
        }
        // Elapsed time wraps around the duration. For example, 2500 ms into a 1000 ms clip shows
        // the 500 ms frame. A zero duration would make the modulo divide by zero, so 1000 is used
        // instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        // Redrawing only while visible ends the loop once the view is hidden.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }
}
