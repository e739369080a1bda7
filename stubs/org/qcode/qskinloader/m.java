// Stand-in for QSkinLoader (org.qcode.qskinloader): entry points (manager, view attributes, windows, activity helper).
package org.qcode.qskinloader;

import android.view.View;

public class m {

    public static SkinManager a() {
        return SkinManager.getInstance();
    }

    public static SkinAttrs a(View view) {
        return new SkinAttrs(view);
    }

    public static SkinWindows b() {
        return SkinWindows.instance;
    }

    public static a_2 c() {
        return new a_2();
    }
}
