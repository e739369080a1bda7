/*
 * Builds one guide page by inflating a layout that holds a central image, a row for page dots and
 * a button, then fills the dot row with four dots in the normal state. Callers set the image with
 * setMiddleView and show the button with setImageOnclick. getDotViews exposes the dots so other
 * code can change their images.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.BaseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 继教服务 - 引导页
 */
public class GuideView extends BaseRelativeLayout {

    private Context context4;

    private ImageView guideImage;
    private List<ImageView> dotViews;
    private LinearLayout dotContainer;
    /**
     * A single params object shared by all four dots, so changing it later affects every dot at
     * once.
     */
    private LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private TextView guideButton;

    public GuideView(Context context) {
        super(context);
        this.context4 = context;
        initViews();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context4 = context;
        initViews();
    }

    private void initViews() {
        // The page fills its parent in both directions.
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View parent = View.inflate(context4, R.layout.ji_guidpager, null);
        guideImage = (ImageView) parent.findViewById(R.id.guid_image);
        dotContainer = (LinearLayout) parent.findViewById(R.id.guid_dot_view);
        guideButton = (TextView) parent.findViewById(R.id.guid_btn);
        addDots();
        addView(parent);
    }

    private void addDots() {
        dotViews = new ArrayList<ImageView>();
        // Exactly four dots are created, each with the normal dot image; the shared margins are
        // set again on every pass with the same values.
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(context4);
            dotViews.add(view);
            dotParams.leftMargin = scaleWidth(5);
            dotParams.rightMargin = scaleWidth(5);
            dotParams.bottomMargin = scaleHeight(15);
            view.setImageResource(R.drawable.ji_point_normal);
            view.setLayoutParams(dotParams);
            dotContainer.addView(view);
        }
    }

    public List<ImageView> getDotViews() {
        return dotViews;
    }

    public void setDotViews(List<ImageView> dotViews) {
        // Only the list is replaced; the dots already added to dotContainer stay on screen.
        this.dotViews = dotViews;
    }

    /**
     * 设置点击事件
     */
    public void setImageOnclick(View.OnClickListener onClickListener) {
        // The button becomes visible only once a listener is supplied.
        this.guideButton.setVisibility(View.VISIBLE);
        this.guideButton.setOnClickListener(onClickListener);
    }

    /**
     * 控制中间图片
     */
    public void setMiddleView(int resourceId) {
        // Sets the background of the central image view, not its image source; nothing happens if
        // the view was not found in the layout.
        if (this.guideImage != null) {
            this.guideImage.setBackgroundResource(resourceId);
        }
    }
}
