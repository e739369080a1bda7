// Stand-in for android.support.v7.widget.LinearSmoothScroller (Android support library v7 recyclerview): says how far and how fast a smooth scroll to a position moves.
package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;

    public LinearSmoothScroller(Context context) {
    }

    /** The distance that brings the view's start to the box's start. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // snapPreference, viewEnd and boxEnd are ignored; the library also honours SNAP_TO_END and
        // SNAP_TO_ANY.
        return boxStart - viewStart;
    }

    /** Milliseconds a pixel takes: 25 ms per inch. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }
}
