/*
 * Draws an EditText whose left compound drawable and hint are shifted to the horizontal center
 * while leftAligned is false. setLeft(true) stops the shift, so content draws from the normal
 * start. When a search listener is set, a keyboard editor action hides the soft input, returns to
 * centered drawing and passes the view to the listener.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class IconCenterEditText extends EditText implements View.OnFocusChangeListener {

    private static final String TAG = "IconCenterEditText";
    private boolean leftAligned = false;//表明icon是否要移动到左边，根据根据不同的期望值设置
    private OnSearchClickListener searchClickListener;
    private boolean skipFocusCheck = false;

    public IconCenterEditText(final Context context) {
        this(context, null);
        initListeners();
    }

    public IconCenterEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        initListeners();
    }

    public IconCenterEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        setOnFocusChangeListener(this);
    }

    /**
     * 绘制起点决定
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Centering only happens when a left drawable exists; otherwise the content draws
        // unshifted.
        if (!leftAligned) {
            // 计算左边图标和hint的总宽度,X轴方向平移 (控件总的宽度 -图标宽度 - 文字宽度)/2.0f

            final Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                final Drawable leftDrawable = drawables[0];
                if (leftDrawable != null) {

                    //hint的宽度
                    final float hintWidth = getHint() == null ? 0.0F : getPaint().measureText(getHint().toString());

                    //图标的宽度
                    final float iconWidth = leftDrawable.getIntrinsicWidth();
                    //图片与文字的间距
                    final int padding = getCompoundDrawablePadding();
                    // Example: a width of 600, paddings of 20 and 20, an icon of 40, a drawable
                    // padding of 10 and a hint of 150 give content of 200, remaining space of 360
                    // and a shift of 180. The shift uses the hint width even when text is typed,
                    // and it turns negative when the content is wider than the free space.
                    final float contentWidth = hintWidth + iconWidth + padding;

                    //控件总的宽度 -图标宽度 - 文字宽度,得到剩余的宽度
                    final float remainingWidth = getWidth() - contentWidth - getPaddingLeft() - getPaddingRight();
                    //平移剩余宽度的一半，使图标和hint居中
                    canvas.translate(remainingWidth / 2.0f, 0.0F);

                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onEditorAction(final int actionCode) {
        // Default editor action handling runs first, then the search handling.
        super.onEditorAction(actionCode);
        if (searchClickListener != null) {
            final InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only while the input method is active.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
            }
            // Resets to centered drawing before the listener is notified.
            setLeft(false);
            searchClickListener.onSearchClick(this);
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!skipFocusCheck) {
            TextUtils.isEmpty(getText().toString());
        }
    }

    public void setLeft(final boolean left) {
        leftAligned = left;
        // Redraws so onDraw applies or drops the canvas shift.
        invalidate();
    }

    public void setOnSearchClickListener(final OnSearchClickListener listener) {
        searchClickListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View v);
    }

}
