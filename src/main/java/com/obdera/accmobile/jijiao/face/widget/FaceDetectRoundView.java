/*
 * Draws a dark mask with a circular hole and a white ring, and maps that circle into
 * camera-preview coordinates for detection. The radius is 0.33 of the view width. The centre sits
 * at half the width both across and down, so the circle stays in the top square of the view
 * whatever its height. getDetectRect repeats the same geometry scaled to the preview.
 */
package com.obdera.accmobile.jijiao.face.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸采集框：半透明遮罩上挖出一个圆，人脸需放在圆内
 */
public class FaceDetectRoundView extends View {

    /**
     * 圆半径占视图宽度的比例
     */
    private static final float RADIUS_RATIO = 0.33f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public FaceDetectRoundView(Context context) {
        this(context, null);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x99 gives black at about 60% opacity.
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 2 dp, converted to pixels for this screen.
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() * RADIUS_RATIO;
        float cx = getWidth() / 2f;
        float cy = getWidth() / 2f;
        path.reset();
        // The even-odd fill leaves the area inside both the rectangle and the circle unpainted,
        // which cuts the clear hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    /**
     * 圆框在预览图中的位置：视图宽 displayWidth 铺满预览宽 previewWidth，按比例换算
     */
    public static Rect getDetectRect(int displayWidth, int previewWidth, int previewHeight) {
        // Example: a display width of 1080 and a 720x1280 preview give scale 0.667, radius 237.6,
        // centre (360, 360) and Rect(122, 122, 597, 597). A display width of 0 or less falls back
        // to scale 1.
        float scale = displayWidth <= 0 ? 1f : (float) previewWidth / displayWidth;
        float radius = displayWidth * RADIUS_RATIO * scale;
        float cx = previewWidth / 2f;
        // min keeps the centre no lower than the middle of a short preview.
        float cy = Math.min(displayWidth / 2f * scale, previewHeight / 2f);
        return new Rect((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
    }
}
