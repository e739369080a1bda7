/*
 * Draws an icon with a small badge in its top-right corner, configured from XML attributes read by
 * index. The constructor decodes both images only to learn their pixel sizes, uses those sizes as
 * defaults for the layout sizes, then builds an ImageView and a badge TextView from the same
 * resource ids. The icon is inset by half the badge size on every side, so the badge, pinned to
 * the top-right, overlaps the icon's corner. Callers change the badge text and visibility
 * afterwards.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class RedPointImageView extends FrameLayout

{

    Context context;

    ImageView iconView;

    public int iconBitmapWidth;

    public int iconBitmapHeight;

    public int badgeBitmapWidth;

    public int badgeBitmapHeight;

    Bitmap iconBitmap;

    Bitmap badgeBitmap;

    int iconLayoutWidth;

    int iconLayoutHeight;

    int measuredWidth;

    int measuredHeight;

    public int badgeLayoutWidth;

    public int badgeLayoutHeight;

    public int badgeMarginRight;

    public int badgeMarginTop;

    String badgeText;

    TextView badgeView;

    public boolean pointVisible;

    public RedPointImageView(Context context) {

        this(context, null);

    }

    public RedPointImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public RedPointImageView(Context context, AttributeSet attrs,
                             int defStyle) {

        super(context, attrs, defStyle);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RedPointImageView);

        // Attributes are read by position in the styleable array, so these numbers must follow its
        // order.
        int defaultRedPoint = a.getResourceId(1,
                R.drawable.ji_me_btn_xx_remind);

        badgeText = a.getString(2);

        int defaultIcon = a.getResourceId(8,
                R.drawable.ji_personal_service);

        // Must run before the size reads below, which fall back to the decoded bitmap sizes.
        loadBitmaps(defaultIcon, defaultRedPoint);

        iconLayoutWidth = (int) a.getDimension(9, iconBitmapWidth);

        iconLayoutHeight = (int) a.getDimension(7, iconBitmapHeight);

        badgeLayoutWidth = (int) a.getDimension(4, badgeBitmapWidth);

        badgeLayoutHeight = (int) a.getDimension(0, badgeBitmapHeight);

        // getDimension already returns pixels, so these values are used as they are.
        badgeMarginRight = (int) a.getDimension(5, (float) 0.0);

        badgeMarginTop = (int) a.getDimension(6, (float) 0.0);

        pointVisible = a.getBoolean(3, true);

        a.recycle();

        // Runs last, after every size, margin, text and visibility value is known.
        createViews(defaultIcon, defaultRedPoint);

    }

    public static int dpToPx(Context context, float dip) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dip * scale + 0.5f);

    }

    public void loadBitmaps(int iconRes, int pointRes) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Both resources must decode to bitmaps, since their widths and heights are read right
        // after.
        iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                iconRes, options);

        // The same options object is reused, so only the pixel config differs between the two
        // decodes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        badgeBitmap = BitmapFactory.decodeResource(context.getResources(),
                pointRes, options);

        iconBitmapWidth = iconBitmap.getWidth();

        iconBitmapHeight = iconBitmap.getHeight();

        badgeBitmapWidth = badgeBitmap.getWidth();

        badgeBitmapHeight = badgeBitmap.getHeight();

    }

    public void createViews(int iconRes, int pointRes) {

        iconView = new ImageView(context);

        LayoutParams iconLP = new LayoutParams(iconLayoutWidth,
                iconLayoutHeight);

        // With a 20 px badge each margin is 10 px, so when the frame wraps its content and the
        // badge margins are zero, the badge's center lands on the icon's top-right corner.
        iconLP.topMargin = badgeLayoutHeight / 2;

        iconLP.rightMargin = badgeLayoutWidth / 2;

        iconLP.bottomMargin = badgeLayoutHeight / 2;

        iconLP.leftMargin = badgeLayoutWidth / 2;

        iconView.setLayoutParams(iconLP);

        iconView.setImageResource(iconRes);

        addView(iconView);

        badgeView = new TextView(context);

        FrameLayout.LayoutParams badgeLP = new FrameLayout.LayoutParams(
                badgeLayoutWidth, badgeLayoutHeight);

        badgeLP.gravity = Gravity.TOP | Gravity.RIGHT;

        badgeLP.rightMargin = badgeMarginRight;

        badgeLP.topMargin = badgeMarginTop;

        // Text styling is applied only when the XML gives badge text; setPointNum later sets text
        // without adding this styling.
        if (badgeText != null) {

            badgeView.setText(badgeText);

            badgeView.setGravity(Gravity.CENTER);

            badgeView.setTextSize(10);

            badgeView.setTextColor(Color.WHITE);
        }

        badgeView.setBackgroundResource(pointRes);

        addView(badgeView, badgeLP);

        // Visibility follows the XML flag, which defaults to shown.
        badgeView.setVisibility(pointVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();

        measuredHeight = getMeasuredHeight();

    }

    public void setPointNum(String num) {

        // A null number leaves the current badge text unchanged.
        if (null != num) {

            badgeView.setText(num);

        }

    }

    public void setPointVisible(boolean isVisible) {

        badgeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

}
