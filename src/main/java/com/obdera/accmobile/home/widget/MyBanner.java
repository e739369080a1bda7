/*
 * A banner subclass with the library's constructors and an update method that swaps the image list
 * and restarts the banner in one chained call.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import java.util.List;

/** The banner of a home column and of the e-book shop. */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows new images in place of the old ones. */
    public MyBanner update(List<?> imageUrls) {
        setImages(imageUrls);
        // start is called after setImages so the banner builds from the new list.
        start();
        return this;
    }
}
