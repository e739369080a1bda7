/*
 * Dialog that sizes itself to three quarters of the screen's shorter side and shows
 * dialog_supplementary on a transparent window. Each showItems call fills its RecyclerView with a
 * SupplementaryAdapter built from the given id array.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newliving.adapter.SupplementaryAdapter;
import com.obdera.accmobile.newliving.callback.StringCallback;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.baseui.widget.DLLinearLayoutManager;

public class SupplementaryDialog extends BaseDialog {

    private Context context;
    private SupplementaryAdapter adapter;

    private RecyclerView recyclerView;

    public SupplementaryDialog(Context context) {
        super(context);
        this.context = context;
        // Both the back key and touches outside the dialog cancel it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Reads the screen size in pixels from the display metrics.
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        // Using the shorter side keeps the width the same in either orientation: 1080 by 1920
        // gives 1080 * 3 / 4 = 810 pixels.
        lp.width = (w < h ? w : h) * 3 / 4;
        window.setAttributes(lp);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Content is set on the window directly; findViewById afterwards finds the RecyclerView
        // inside it.
        window.setContentView(R.layout.dialog_supplementary);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_supplementary);

    }

    public void showItems(String[] ids, StringCallback callback) {
        // A null id array does nothing and leaves any earlier list in place.
        if (ids != null && recyclerView != null) {
            if (adapter != null) {
                adapter = null;
            }
            // Each call builds a fresh adapter of type 1 and a new layout manager, replacing the
            // previous list entirely.
            adapter = new SupplementaryAdapter(ids, context, callback);
            adapter.setType(1);
            recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
    }
}
