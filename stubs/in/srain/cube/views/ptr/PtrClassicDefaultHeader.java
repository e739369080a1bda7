// Stand-in for Ultra Pull-To-Refresh (in.srain.cube.views.ptr): a header whose spinner shows while refreshing.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {
    private final ProgressBar spinner;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        // Only a spinner here; the library's header also shows an arrow, status text and the last
        // update time.
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.INVISIBLE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinner.setVisibility(View.INVISIBLE);
    }
}
