/*
 * SeekBar that, while loading is set, paints a filled circle and a rotating 40x40 loading icon
 * over the thumb. setLoading stores the flag and redraws. Each onDraw in the loading state
 * schedules rotateTask on the shared Handler, and rotateTask raises the angle, invalidates and
 * reposts itself, so drawing and rotation drive each other every 500 ms.
 */
package com.obdera.accmobile.musicplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obdera.accmobile.R;

@SuppressLint("AppCompatCustomView")
public class MusicLoadingSeekBar extends SeekBar {

    private int thumbCenterX;
    private Point bitmapPosition = new Point();
    private Matrix bitmapMatrix = new Matrix();
    private Point rotationCenter = new Point();
    private float rotationAngle = 0;
    private Paint circlePaint = new Paint();
    private Bitmap loadingBitmap;
    private boolean loading = false;

    public MusicLoadingSeekBar(Context context) {
        super(context);
        initBitmap();
    }

    public MusicLoadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public MusicLoadingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    private void initBitmap(){
        loadingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.yp_bfq_jz);
        // 40x40 matches the 20-pixel radius: placing the top-left corner 20 pixels up and left of
        // the thumb centre centres the icon on the thumb.
        loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap,40,40,true);
    }

    private Handler handler = new Handler();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                thumbCenterX = getThumb().getBounds().centerX();
            } else {
                // Older platforms estimate the thumb position from progress; for example, a track
                // width of 400, progress 30 and max 100 give 120. getMax() must be above zero
                // here.
                thumbCenterX = getProgressDrawable().getBounds().width() * getProgress() / getMax();
            }
            int centerY = getHeight()/2;
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.parseColor(""));
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(15);
            int radius = 20;
            bitmapPosition.x = thumbCenterX-radius;
            bitmapPosition.y = centerY-radius;

            rotationCenter.x = thumbCenterX;
            rotationCenter.y = centerY;

            canvas.drawCircle(thumbCenterX,centerY,radius,circlePaint);
            // preTranslate applies the placement before the rotation, so the icon turns about the
            // thumb centre instead of about the canvas origin.
            bitmapMatrix.setRotate(rotationAngle,rotationCenter.x,rotationCenter.y);
            bitmapMatrix.preTranslate(bitmapPosition.x,bitmapPosition.y);
            canvas.drawBitmap(loadingBitmap,bitmapMatrix,null);
            // 只保留一个待执行的旋转任务
            handler.removeCallbacks(rotateTask);
            handler.postDelayed(rotateTask,500);
        }
    }

    public void setLoading(boolean loading){
        this.loading = loading;
        invalidate();
    }

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // At 2 degrees every 500 ms, a full turn takes 180 steps, or 90 seconds; the angle
            // wraps to 0 on reaching 360.
            rotationAngle += 2;
            if (rotationAngle>=360){
                rotationAngle = 0;
            }
            invalidate();
            handler.postDelayed(this,500);
        }
    };

}
