/*
 * Reports portrait for every orientation except landscape, so square or undefined configurations
 * also count as portrait.
 */
package com.bokecc.livemodule.b;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {

    public static boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

}
