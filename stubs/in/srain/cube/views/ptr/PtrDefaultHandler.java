// Stand-in for Ultra Pull-To-Refresh (in.srain.cube.views.ptr): the usual pull check.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** A pull may refresh when the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
