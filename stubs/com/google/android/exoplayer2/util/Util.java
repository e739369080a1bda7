// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.util.Util (not served by any registry).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app version and the ExoPlayer library version that ExoPlayer's user agent
        // carries.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** Tells the stream type from the path's extension: .m3u8 is HLS, .mpd DASH, .ism Smooth Streaming. */
    public static int inferContentType(Uri uri) {
        // A null uri gives TYPE_OTHER here; ExoPlayer's version dereferences it.
        String path = uri == null ? null : uri.getPath();
        if (path == null) {
            return C.TYPE_OTHER;
        }
        path = path.toLowerCase();
        if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (path.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
