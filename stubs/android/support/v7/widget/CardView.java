// Stand-in for android.support.v7.widget.CardView (Android support library v7 cardview): a FrameLayout that holds the card's content.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * No rounded corners, elevation or card background here, unlike the library's CardView.
 */
public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
