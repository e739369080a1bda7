/*
 * Builds a fresh JPEG path in a per-user folder on each call, using the app's external pictures
 * folder and falling back to internal storage when that is unavailable.
 */
package com.obdera.baseui.picture.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Names the files that taken or picked pictures are saved to, one folder per user. */
public class PictureFileHelper {

    private static final PictureFileHelper INSTANCE = new PictureFileHelper();

    public static PictureFileHelper getInstance() {
        return INSTANCE;
    }

    /** A new, not yet existing JPEG file in the app's picture folder for this user. */
    public File createPictureFile(String userId, Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not mounted.
        if (base == null) {
            base = new File(context.getFilesDir(), "pictures");
        }
        File dir = new File(base, userId == null ? "" : userId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, so two calls for one user within the same
        // millisecond get the same path; the file itself is not created.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
