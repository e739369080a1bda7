package com.obdera.accmobile.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.baseui.widget.CircleImageView;

/**
 * 圆形头像，右下角叠一个小圆标识（如性别），头像外可画一圈边框
 */
public class IdentityImageView extends FrameLayout {

    private final CircleImageView bigImage;
    private final CircleImageView smallImage;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radiusScale = 0.25f;
    private int borderWidth;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        bigImage = new CircleImageView(context);
        bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        smallImage = new CircleImageView(context);
        smallImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bigImage);
        addView(smallImage);
    }

    public ImageView getBigCircleImageView() {
        return bigImage;
    }

    public ImageView getSmallCircleImageView() {
        return smallImage;
    }

    /**
     * 小圆半径占大圆半径的比例
     */
    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        requestLayout();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        requestLayout();
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setBorderColor(int colorRes) {
        borderPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = Math.min(right - left, bottom - top);
        int inner = size - 2 * borderWidth;
        bigImage.layout(borderWidth, borderWidth, borderWidth + inner, borderWidth + inner);
        int small = (int) (size * radiusScale);
        smallImage.layout(size - small, size - small, size, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int small = (int) (size * radiusScale);
        bigImage.measure(MeasureSpec.makeMeasureSpec(Math.max(0, size - 2 * borderWidth), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, size - 2 * borderWidth), MeasureSpec.EXACTLY));
        smallImage.measure(MeasureSpec.makeMeasureSpec(small, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(small, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            int size = Math.min(getWidth(), getHeight());
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(size / 2f, size / 2f, (size - borderWidth) / 2f, borderPaint);
        }
    }
}
