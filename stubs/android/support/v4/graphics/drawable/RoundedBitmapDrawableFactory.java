// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory (Android support library v4): makes RoundedBitmapDrawables.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {
    private RoundedBitmapDrawableFactory() {
    }

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        // The res argument is ignored here, while the library uses it to set the bitmap's target
        // density.
        return new RoundedBitmapDrawable(bitmap);
    }
}
