// Stand-in for the Baidu face SDK utils (com.baidu.idl.face.platform.utils): picks a camera preview size.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {

    /**
     * The supported preview size whose aspect ratio is closest to the screen's, the larger one on a tie.
     */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(screen.x, screen.y) : new Point(current.width, current.height);
        if (sizes == null || sizes.isEmpty() || screen.x <= 0 || screen.y <= 0) {
            return best;
        }
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        float bestDiff = Float.MAX_VALUE;
        int bestArea = 0;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            int area = size.width * size.height;
            if (diff < bestDiff - 0.001f || (Math.abs(diff - bestDiff) <= 0.001f && area > bestArea)) {
                bestDiff = diff;
                bestArea = area;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
