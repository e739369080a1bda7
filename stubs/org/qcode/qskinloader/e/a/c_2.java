// Stand-in for QSkinLoader (org.qcode.qskinloader): skin kept in the app's own resources under a name suffix ("_" + skin name).
package org.qcode.qskinloader.e.a;

import android.content.Context;

public class c_2 {
    final Context context;

    public c_2(Context context) {
        this.context = context;
    }
}
