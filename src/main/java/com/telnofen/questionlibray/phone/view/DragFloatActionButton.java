/*
 * A floating action button that the user can drag anywhere on the screen, and that slides to the
 * nearer left or right edge when released. Each constructor reads the screen size once from
 * AppStatus. onTouchEvent keeps the last raw finger position across events and moves the button by
 * the change on each move. On release it starts a 500 ms decelerating slide, then attaches or
 * removes a click listener that forwards to the registered OnButtonClickListener. It then hands
 * every event to the superclass.
 */
package com.telnofen.questionlibray.phone.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obdera.framework.util.AppStatus;

public class DragFloatActionButton extends FloatingActionButton {
    public DragFloatActionButton(Context context) {
        super(context);
        initScreenSize();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    /**
     * Copies the screen size from AppStatus. No other code in this class refreshes these values,
     * so the drag limits stay fixed at what they were when the button was built.
     */
    private void initScreenSize() {
        screenWidth = AppStatus.screenWidth;//获取屏幕宽度、高度
        halfScreenWidth = screenWidth / 2;
        screenHeight = AppStatus.screenHeight;
        maxY = screenHeight;
    }

    private int screenWidth;
    private int screenHeight;
    /**
     * 手指按下时的X坐标，Y坐标
     **/
    private int lastRawX, lastRawY;
    /**
     * Threshold for choosing the snap side on release. For example, a 1080 px wide screen gives
     * 540, so a finger lifted at raw x 600 sends the button right.
     */
    private int halfScreenWidth;
    /**
     * Lower limit for dragging, taken from the screen height at construction; the bottom clamp
     * below keeps the button's bottom edge within it.
     */
    private int maxY;


    public void setOnbtnClickLitener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    private OnButtonClickListener buttonClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking strips the pointer index from the action, so multi-touch events compare against
        // the base action codes. Actions not listed here are passed to the superclass unchanged.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //拦截相关事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // Raw screen coordinates are used because getX changes while dragging. Coordinates
                // relative to the view would shift as the view moves.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                //获取按钮坐标
                float x = getX() + dx;
                float y = getY() + dy;
                //进行边界检查，是否超出屏幕的大小
                if (x < 0) {//左边界
                    x = 0;
                } else if ((x > screenWidth - getWidth())) {
                    x = screenWidth - getWidth();
                }

                // The bottom clamp runs before the top clamp, so if the button is taller than
                // maxY, y ends at 0.
                if ((y > maxY - getHeight())) {
                    y = (maxY - getHeight());
                }
                if (y < 0) {
                    y = 0;
                }
                setX(x);
                setY(y);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                //重置按钮的状态
                setPressed(false);
                //向左或向右靠拢
                //缓慢展现动画
                if (rawX >= halfScreenWidth) {
                    //属性动画
                    this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(screenWidth - getWidth() - getX()).start();
                } else {
                    // The left-side slide animates the x property from its current value to 0.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500);
                    animator.start();
                }

                // The left test uses the button's x, and the right test uses the finger's raw x,
                // each with an 80 px margin. On a 1080 px screen with a 150 px button, the right
                // test passes when raw x is greater than 850.
                if (getX() <= 80 || rawX > screenWidth - getWidth()-80) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonClickListener.onClick(v);
                        }
                    });
                } else {
                    setOnClickListener(null);
                }
                break;
            }
        }
        // The listener is set or cleared before the superclass receives this same up event. The
        // superclass result is returned for every action.
        return super.onTouchEvent(event);
    }

    public interface OnButtonClickListener {
        void onClick(View v);
    }
}
