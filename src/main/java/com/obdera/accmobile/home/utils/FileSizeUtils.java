/*
 * Formats a byte count with one decimal and a binary or decimal unit prefix.
 */
package com.obdera.accmobile.home.utils;

import java.util.Locale;

/** A byte count as text ("512B", "1.5MB"). */
public class FileSizeUtils {

    /** si: steps of 1000 (kB, MB ...), else of 1024 (KiB, MiB ...). */
    public static String convertBytes(double bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return (long) bytes + "B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        exp = Math.min(exp, 6);
        // For example, 1536 with si false gives exp 1 and prefix "Ki", and 1536/1024 gives
        // "1.5KiB".
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f%sB", bytes / Math.pow(unit, exp), prefix);
    }
}
