/*
 * Crops the centred square of a bitmap into a circle on a new ARGB_8888 bitmap, optionally drawing
 * a ring over its edge.
 */
package com.obdera.accmobile.app.stat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

/**
 * 图片转换为圆形图片辅助类.
 */

public class CircleBitmapUtil {

    /**
     * Bitmap转换成圆形Bitmap
     *
     * @param bitmap         原Bitmap
     * @param borderWidth    边框宽度
     * @param borderColor    边框颜色
     * @return  Bitmap 圆形Bitmap
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, float borderWidth, int borderColor) {
        // 如果参数Bitmap为null，直接返回Null
        if (bitmap == null)
            return null;
        // 获取参数图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取出宽高中较小值的一半
        int min = Math.min(width, height) / 2;
        // 分别求出圆心的坐标
        int x = width / 2;
        // Example: a 200x120 source gives min 60 and centre (100,60), so the source square is
        // (40,0)-(160,120) and the output is 120x120.
        int y = height / 2;
        // 新建一个预定尺寸的Bitmap
        Bitmap circleBitmap = Bitmap.createBitmap(min * 2, min * 2, Bitmap.Config.ARGB_8888);
        // 新建一个Canvas
        Canvas canvas = new Canvas(circleBitmap);

        // The mask circle is drawn first, radius min - 1, then the bitmap is drawn with SRC_IN so
        // only pixels inside the circle keep source colour; swapping the two draws would lose the
        // mask.
        Paint paint = new Paint();
        //抗齿
        paint.setAntiAlias(true);

        // 新建一个参数图大小的矩阵
        Rect sourceRect = new Rect(x - min, y - min, x + min, y + min);
        // 新建一个预定大小的矩阵
        RectF targetRect = new RectF(0.0F, 0.0F, min * 2, min * 2);

        //画圆形, 半径为图宽的一半 -1
        canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), min - 1, paint);

        // The default transfer mode is kept so the border can later be drawn normally instead of
        // being clipped by SRC_IN.
        Xfermode blend = paint.getXfermode();

        //设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //把原始图画过来
        canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);

        //闭环
        if (borderWidth > 0.0F) {

            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the bitmap: min 60 with width 4 gives r 58, a ring spanning
            // radii 56 to 60.
            int r = (int) (min - borderWidth / 2.0F);
            RectF roundRect = new RectF(targetRect.centerX() - r, targetRect.centerY() - r, targetRect.centerX() + r, targetRect.centerY() + r);
            paint.setXfermode(blend);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawArc(roundRect, 0.0F, 360.0F, false, paint);
        }
        return circleBitmap;
    }
}
