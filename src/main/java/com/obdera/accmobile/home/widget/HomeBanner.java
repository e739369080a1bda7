/*
 * A banner from the banner library, with the same two constructors and a chaining setter for auto
 * play.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/** The banner at the top of the home and live pages. */
public class HomeBanner extends Banner {

    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBanner setAutoPlay(boolean autoPlay) {
        // Returns this so more calls can be chained after the setting.
        isAutoPlay(autoPlay);
        return this;
    }
}
