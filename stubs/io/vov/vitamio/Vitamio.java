// Stand-in for Vitamio's io.vov.vitamio.Vitamio (not served by any registry).
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /** Vitamio unpacks its native decoders on first use; the stand-in has none, so it is always ready. */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
