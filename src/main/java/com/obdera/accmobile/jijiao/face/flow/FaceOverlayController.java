/*
 * Holds one FaceLoadingView, created hidden in the constructor and shown or hidden on demand. The
 * controller does not add the view to any parent; callers reach it through getFaceView.
 */
package com.obdera.accmobile.jijiao.face.flow;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdera.accmobile.jijiao.face.widget.FaceLoadingView;

public class FaceOverlayController {

    private FaceLoadingView faceView;
    private Context context;

    public FaceOverlayController(Context activity) {
        this.context = activity;

        faceView = new FaceLoadingView(activity);
        faceView.hideView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
    }

    public void show() {
        // Only the constructor assigns faceView, so this guard is defensive.
        if (faceView != null) {
            faceView.showView();
        }
    }

    public void hide() {
        if (faceView != null) {
            faceView.hideView();
        }
    }

    public FaceLoadingView getFaceView() {
        return faceView;
    }
}
