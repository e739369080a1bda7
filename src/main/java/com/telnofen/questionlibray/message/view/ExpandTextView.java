/*
 * Shows text that folds to a limited number of lines, with a label that expands or folds it and an
 * animated height change. The content and label views are found by id after inflation. setText or
 * bindState flags a re-measure, and onMeasure then measures the text without a line limit. When
 * the text needs more than maxCollapsedLines, onMeasure caps it, shows the label and records the
 * folded and full heights. A label click runs toggle, which animates between those heights.
 * bindState keeps each list position's fold state in a caller-owned SparseBooleanArray, so
 * recycled rows keep it.
 */
package com.telnofen.questionlibray.message.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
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

import com.telnofen.questionlibray.R;

/**
 * 具有展开和收回功能的TextView
 *
 */
public class ExpandTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExpandTextView";

    private int maxCollapsedLines; // 最大收缩的行数
    private int animDuration; // 动画时间
    private float animAlphaStart; // 动画初始透明度
    private boolean animating; // 是否在执行动画

    /**
     * True means the folded display: onMeasure caps the lines while it is set, and the label then
     * offers to expand. bindState uses true for positions not yet stored.
     */
    private boolean expanded = true; // 收缩/展开状态
    private boolean needsMeasure; // 是否需要重新计算布局大小
    private int collapsedHeight; // 收起时大小
    /**
     * Height of all text lines plus the text view's compound top and bottom padding, taken from
     * the unlimited measure.
     */
    private int fullTextHeight; // 全文高度
    /**
     * Space in the view outside the content text, read after layout; the animation subtracts it so
     * the text's max height follows the view height.
     */
    private int heightOffset;

    private OnContentClickListener contentClickListener;

    // views
    protected TextView contentView; // 内容TV
    protected TextView toggleView; //按钮TV

    private SparseBooleanArray expandStates; // 保存展开状态
    private int position; // item位置


    private OnExpandStateChangeListener expandStateListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(11)
    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 如果系统版本大于等于3.0
     *
     * @return boolean 返回类型
     */
    private static boolean isAlphaSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Below API 11, a zero-length AlphaAnimation with fill-after holds the alpha in place of
     * View.setAlpha.
     */
    @TargetApi(11)
    private static void setViewAlpha(View view, float alpha) {
        if (isAlphaSupported()) {
            // 如果系统版本大于等于3.0
            view.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();

        int height = layout.getLineTop(textView.getLineCount()) // 文字高度
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

        return height;
    }

    public TextView getmTextView() {
        return toggleView;
    }

    public TextView getmTv() {
        return contentView;
    }

    public void setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal is rejected and readAttributes forces vertical, so the two children always
        // stack vertically.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // Taps on the content text go only to the content click listener; the label, the other
        // view wired to this listener, toggles.
        if (v.getId() == R.id.expandable_text) {
            if (contentClickListener != null) {
                contentClickListener.onContentClick();
            }
        } else {
            toggle();
        }

    }

    private void toggle() {
        // Does nothing while the label is hidden, which onMeasure leaves as the state when the
        // text fits in maxCollapsedLines.
        if (toggleView.getVisibility() != View.VISIBLE)
            return;
        expanded = !expanded;
        toggleView.setText(expanded ? "展开全文" : "收起全文");
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }
        animating = true;

        Animation animation;
        // Folding returns to collapsedHeight, and unfolding adds the hidden part of the text to
        // the current height. For example, a 200 px view with 160 px of visible text and 400 px of
        // full text grows to 200 + 400 - 160 = 440 px.
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(contentView, animAlphaStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (expandStateListener != null) {
                    // The listener gets the inverse of the field, so it reports true when the full
                    // text is showing.
                    expandStateListener.onExpandStateChanged(contentView, !expanded);
                }
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 动画执行期间拦截子 View 的触摸事件
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        findViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;

        // measure with unlimited lines to find the full line count
        toggleView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits keeps no line cap and leaves the label gone, and this pass's measurement
        // stands.
        if (contentView.getLineCount() <= maxCollapsedLines) { // 行数没有达到收缩行数，直接返回
            return;
        }

        // remember the full text height
        fullTextHeight = getTextHeight(contentView);

        // collapse
        if (expanded) {
            // Only the folded state caps the lines; in the unfolded state the full text stays and
            // the label still shows.
            contentView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(View.VISIBLE);

        // re-measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded) {    // need to set the height now that the view is measured
            // The offset needs laid-out heights, which exist only after this pass, so it is read
            // in a posted runnable.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - contentView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * 设置展开收起事件
     *
     * @param expandStateListener OnExpandStateChangeListener
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener expandStateListener) {
        this.expandStateListener = expandStateListener;
    }

    public void bindState(CharSequence text, SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        // Positions not yet stored default to folded; the text set afterwards triggers the
        // re-measure.
        boolean isExpanded = expandStates.get(position, true);

        clearAnimation();
        expanded = isExpanded;
        toggleView.setText(expanded ? "展开全文" : "收起全文");

        setText(text);
        // ExpandAnimation writes a fixed height into the layout params, so a reused view must
        // return to wrap_content or it would keep the previous row's height.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    public void setText(CharSequence text) {
        needsMeasure = true;
        contentView.setText(text);
        // Empty text hides the whole view, and onMeasure skips it until non-empty text arrives.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void readAttributes(AttributeSet attrs) {
        // read attributes
        TypedArray typedArrays = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandTextView);

        maxCollapsedLines = typedArrays.getInt(
                R.styleable.ExpandTextView_maxCollapsedLines, 8);  //默认收起时来8行
        // Animation defaults are 300 ms and a starting alpha of 0.7.
        animDuration = typedArrays.getInt(
                R.styleable.ExpandTextView_animDuration, 300);
        animAlphaStart = typedArrays.getFloat(
                R.styleable.ExpandTextView_animAlphaStart, 0.7f);

        typedArrays.recycle();

        // enforce vertical orientation
        setOrientation(LinearLayout.VERTICAL);

        // Starts gone until setText supplies non-empty text.
        setVisibility(GONE);
    }

    private void findViews() {
        // Expects the inflated children expandable_text and expand_collapse_tv, and routes clicks
        // from both to onClick.
        contentView = (TextView) findViewById(R.id.expandable_text);
        contentView.setOnClickListener(this);
        contentView.setTextColor(getResources().getColor(R.color.text_666666));
        toggleView = (TextView) findViewById(R.id.expand_collapse_tv);
        toggleView.setText(expanded ? "展开全文" : "收起全文");
        toggleView.setOnClickListener(this);
    }

    class ExpandAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View view;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height grows linearly with interpolated time: going from 200 to 440 px, at 0.25 it
            // is 200 + 240 × 0.25 = 260 px, and the text may use 260 minus heightOffset.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - heightOffset);

            // The text fades from animAlphaStart to fully opaque, so 0.7 reaches 0.85 halfway; a
            // start of 1.0 skips the fade.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                setViewAlpha(contentView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }

            view.getLayoutParams().height = newHeight;

            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnContentClickListener {
        void onContentClick();
    }
}
