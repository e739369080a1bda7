// Stand-in for Ultra Pull-To-Refresh (in.srain.cube.views.ptr): decides whether a pull may refresh, and refreshes.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
