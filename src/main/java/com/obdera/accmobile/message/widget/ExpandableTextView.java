/*
 * Wraps a TextView with a toggle label below it, clips long text to maxLines and animates between
 * the clipped and full heights. setText marks the view for remeasuring. The next onMeasure
 * measures the text unclipped; only when it has more than maxLines lines does it record the full
 * height, show the toggle and, when expanded is true, clip the text and store that clipped height.
 * Clicking the toggle runs toggle, which animates this layout's height between the stored clipped
 * height and the full height while fading the text in. Per-row state can be kept in a
 * SparseBooleanArray so recycled list rows restore it.
 */
package com.obdera.accmobile.message.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExpandableTextView";
    private int animationDuration;
    private float collapsedAlpha;
    protected TextView contentTextView;
    private OnContentClickListener contentClickListener;
    private OnExpandStateChangeListener expandStateListener;
    protected TextView expandCollapseTextView;
    /**
     * True means the text is clipped to maxLines and the label reads 展开全文; false means the full
     * text shows. It defaults to true.
     */
    private boolean expanded;
    /**
     * Set by setText and cleared by onMeasure, so the two-pass measure runs once per text change.
     */
    private boolean needsMeasure;
    /**
     * Height of contentTextView with every line shown, compound padding included; it is only
     * updated when the text exceeds maxLines.
     */
    private int fullTextHeight;
    /**
     * This layout's measured height while clipped; toggle shrinks back to it.
     */
    private int expandedHeight;
    private int heightOffset;        // Height of this view minus the height of the text view

    private SparseBooleanArray expandStates;
    private int maxLines;

    /**
     * True while an ExpandAnimation runs; onInterceptTouchEvent then takes every touch, so
     * children, including the toggle label, get none until it ends.
     */
    private boolean animating;
    /**
     * Key under which toggle writes the new state into expandStates.
     */
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
        expanded = true;
    }

    public ExpandableTextView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        expanded = true;
        parseAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        expanded = true;
        parseAttributes(attrs);
    }

    /**
     * getLineTop at index lineCount is the bottom of the last line, so adding top and bottom
     * compound padding gives the unclipped height. The text must already be laid out, which
     * onMeasure ensures by calling this after super.onMeasure.
     */
    private static int calculateTextHeight(TextView textView) {
        // 文字全部行的高度加上上下padding，作为最终高度返回。
        return textView.getLayout().getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    private void parseAttributes(final AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        // Attributes are read by index from the ExpandTextView styleable, with defaults of 8
        // lines, 300 ms and alpha 0.7.
        maxLines = typedArray.getInt(4, 8);
        animationDuration = typedArray.getInt(1, 300);
        collapsedAlpha = typedArray.getFloat(0, 0.7f);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        // The widget stays hidden until setText receives non-empty text.
        setVisibility(View.GONE);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private void toggle() {
        // The label is only visible when the last measure found more than maxLines lines, so short
        // text never toggles.
        if (expandCollapseTextView.getVisibility() == View.VISIBLE) {
            expanded = !expanded;
            expandCollapseTextView.setText(expanded ? "展开全文" : "收起全文");
            if (expandStates != null) {
                // Saves the new state so a recycled row given the same array and position restores
                // it.
                expandStates.put(position, expanded);
            }
            animating = true;
            final Animation animation;
            if (expanded) {
                // expanded is now true, so the layout shrinks back to the clipped height stored by
                // onMeasure.
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), expandedHeight);
            } else {
                // The target grows by exactly the hidden text: current height plus full text
                // height minus visible text height. Example: a layout of 300, a text view of 240
                // and a full text height of 600 give a target of 660.
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), (getHeight() + fullTextHeight - contentTextView.getHeight()));
            }

            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(final Animation animation) {
                    clearAnimation();
                    animating = false;
                    if (expandStateListener != null) {
                        // Passes !expanded, which is true when the full text is now showing.
                        expandStateListener.onExpandStateChanged(contentTextView, !expanded);
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                    //先降低Alpha至collapsedAlpha
                    ExpandableTextView.setViewAlpha(contentTextView, collapsedAlpha);
                }
            });
            // Drops any running animation first, so only one ExpandAnimation drives the height.
            clearAnimation();
            startAnimation(animation);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(final View view, final float alpha) {
        // View.setAlpha does not exist before Honeycomb, so older devices hold the alpha with a
        // zero-length AlphaAnimation kept by fill-after.
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            // Use an AlphaAnimation when not on Honeycomb
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    /**
     * Runs from onFinishInflate, so the inflated layout must contain both ids. A view built only
     * in code leaves both fields null, and setText would then throw.
     */
    private void initViews() {
        contentTextView = (TextView) findViewById(R.id.expandable_text);
        contentTextView.setOnClickListener(this);
        contentTextView.setTextColor(getResources().getColor(R.color.black_666666));
        expandCollapseTextView = (TextView) findViewById(R.id.expand_collapse_tv);
        expandCollapseTextView.setText(expanded ? "展开全文" : "收起全文");
        expandCollapseTextView.setOnClickListener(this);
    }

    public void setTextWithExpandState(final CharSequence text, final SparseBooleanArray expandStates, final int position) {
        this.expandStates = expandStates;
        this.position = position;
        // Positions missing from the array default to true, so new rows start clipped.
        final boolean isExpanded = expandStates.get(position, true);
        clearAnimation();
        expanded = isExpanded;
        expandCollapseTextView.setText(expanded ? "展开全文" : "收起全文");
        setText(text);
        // ExpandAnimation writes fixed pixel heights into the layout params, so a recycled row
        // must go back to WRAP_CONTENT. getLayoutParams must be non-null here, which means the
        // view needs a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;//防止开关时height变化
        requestLayout();
    }

    /**
     * Gets the text of the contentTextView.
     *
     * @return The text of the contentTextView.
     */
    public CharSequence getText() {
        // Before inflation finishes there is no text view, so empty text is returned.
        if (contentTextView == null) {
            return "";
        }
        return contentTextView.getText();
    }

    public TextView getmTextView() {
        return expandCollapseTextView;
    }

    public TextView getmTv() {
        return contentTextView;
    }

    @Override
    public void onClick(final View view) {
        ViewClickTracker.onClick(view);
        int i = view.getId();
        // Any click not on the content text, which in the inflated layout means the toggle label,
        // toggles the text. Content clicks go to the content listener instead.
        if (i != R.id.expandable_text) {
            toggle();

        } else if (contentClickListener != null) {
            contentClickListener.onContentClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    // Intercept touch events while the view is animating
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return animating;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // If no change, measure and return
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Setup with optimistic case
        // i.e. Everything fits. No button needed

        needsMeasure = false;
        expandCollapseTextView.setVisibility(View.GONE);
        // Removing the limit lets the first measure report the true line count.
        contentTextView.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text fits within maxLines, so the first measure stands and the toggle stays hidden.
        if (contentTextView.getLineCount() <= maxLines) {
            return;
        } else {
            // 如果行数超过maxLine行，则这里先计算出text的实际高度
            fullTextHeight = calculateTextHeight(contentTextView);
        }

        if (expanded) {
            // Only the clipped state limits lines; when expanded is false the full text stays.
            contentTextView.setMaxLines(maxLines);
        }

		/*
         * visible operation
		 */
        expandCollapseTextView.setVisibility(View.VISIBLE);

		/*
         * Re-measure with new setup
		 */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Heights are captured only in the clipped state, because toggle derives the expand target
        // from the current height instead.
        if (expanded) {
            // The gap between this layout and its text view is only known after layout, so it is
            // posted. ExpandAnimation subtracts it to turn a layout height into a text max height.
            contentTextView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - contentTextView.getHeight();
                }
            });
            //保存折叠时控件的高度

            expandedHeight = getMeasuredHeight();
        }

    }

    /**
     * Set a listener to receive callbacks when the contentTextView is clicked.
     *
     * @param listener Listener to set
     */
    public void setOnContentClickListener(final OnContentClickListener listener) {
        contentClickListener = listener;
    }

    /**
     * Set a listener to receive callbacks when the expand/collapse state changes.
     *
     * @param listener Listener to set
     */
    public void setOnExpandStateChangeListener(final OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    @Override
    public void setOrientation(final int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            // Only vertical is accepted; parseAttributes sets it during construction.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets the text for this widget.It will replace the current text in the widget.<br>
     * This will call {@link TextView#setText(CharSequence)} and also show/hide this view depending on whether text is empty or not.
     *
     * @param text Text to set
     */
    public void setText(final CharSequence text) {
        // Forces onMeasure to redo the line count and heights for the new text.
        needsMeasure = true;
        contentTextView.setText(text);
        // Empty or null text hides the whole widget, and onMeasure skips its work while the widget
        // is GONE.
        setVisibility(((TextUtils.isEmpty(text)) ? View.GONE : View.VISIBLE));
    }

    public interface OnContentClickListener {
        /**
         * Called when the contentTextView is clicked.
         */
        void onContentClick();
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - textView being expanded/collapsed
         * @param isExpanded - boolean indicating whether text is expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Basic Animation used to expand/collapse the contentTextView by adjusting the available contentTextView height.
     */
    class ExpandAnimation extends Animation {
        private final int endHeight;
        private final View view;
        private final int startHeight;

        public ExpandAnimation(final View v, final int startHeight, final int endHeight) {
            view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration is read from animationDuration when the animation is built.
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // 根据ExpandableAnimation时间的进行渐变height，达到动画效果
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // Subtracting heightOffset, the space outside the text view, gives the text's share.
            // Example: from 300 to 660 at time 0.5 gives 480, and with a heightOffset of 60 the
            // text max height is 420.
            contentTextView.setMaxHeight(newHeight - heightOffset);
            //如果参数相等，则返回 0
            //float类型的比较要调用compare
            //透明度从collapsedAlpha渐变到不透明
            if (Float.compare(collapsedAlpha, 1f) != 0) {
                // Fades from collapsedAlpha to opaque; for example, 0.7 becomes 0.85 halfway
                // through.
                setViewAlpha(contentTextView, collapsedAlpha + (interpolatedTime * (1f - collapsedAlpha)));
            }

            // Writes a fixed pixel height into the layout params, which setTextWithExpandState
            // later resets to WRAP_CONTENT.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes layout bounds.
            return true;
        }
    }
}
