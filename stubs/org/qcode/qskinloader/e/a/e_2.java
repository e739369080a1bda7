// Stand-in for QSkinLoader (org.qcode.qskinloader): skin resources named with a suffix in the app itself; a(context) is the folder of skin files.
package org.qcode.qskinloader.e.a;

import android.content.Context;

import java.io.File;

public class e_2 {
    final Context context;

    public e_2(Context context) {
        this.context = context;
    }

    public static File a(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir;
    }
}
