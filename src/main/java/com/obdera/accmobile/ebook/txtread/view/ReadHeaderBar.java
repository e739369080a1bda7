/*
 * Builds the reading page's top bar from a layout, slides it in and out with 300 ms translate
 * animations, and forwards its button taps and touches to one HeaderBarListener. The two animation
 * listeners share the isAnimating flag with show and hide, so a show or hide request that arrives
 * mid-slide is dropped instead of restarting the motion. The bar becomes hidden only when the hide
 * animation ends and sets it INVISIBLE. The day/night button also writes the night flag in
 * ReadSettings before notifying the listener, and refreshDayModeIcon brings the icon back in line
 * with that stored flag.
 */
package com.obdera.accmobile.ebook.txtread.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.date.ReadSettings;

/**
 * 阅读页的头部栏视图
 *
 * @ClassName: ReadHeaderBar
 */
public class ReadHeaderBar {
    private Context context;
    /**
     * 标题栏
     *
     * @Fields titleBarLayout : 顶部layout
     */
    private RelativeLayout titleBarLayout;
    private RelativeLayout titleBarView;
    /**
     * True from the start to the end of either slide; show and hide return early while it is set.
     */
    private boolean isAnimating = false;
    /**
     * The click handlers skip the call when this is null, but the touch handler does not, so a
     * listener must be set before the bar receives a touch.
     */
    private HeaderBarListener callback;
    /**
     * 返回键
     */
    private ImageView backButton;
    /**
     * 目录按钮
     */
    private ImageView catalogueButton;
    /**
     * 添加书签按钮
     */
    private ImageView addMarkButton;
    /**
     * 设置按钮
     */
    private ImageView settingButton;
    /**
     * 日夜间模式按钮
     */
    private ImageView dayModeButton;
    /**
     * header bar view
     */
    private RelativeLayout headerBar;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Marks the slide-in as running; show has already made the bar visible, so nothing else is
     * needed when it ends.
     */
    private Animation.AnimationListener showListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
        }
    };
    private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility changes only after the slide-up finishes, so the bar stays drawn while it
            // moves out; INVISIBLE keeps its layout space.
            isAnimating = false;
            headerBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * 购买书按钮
     */
    private ImageView buyButton;
    private TextView buyBookText;
    /**
     * Each button handler records the click with the tracker first, then forwards it only when a
     * listener is set.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            callback.onBackClick(v);
        }
    };
    private View.OnClickListener catalogueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            callback.onCatalogueClick(v);
        }
    };
    private View.OnClickListener addMarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            callback.onAddMarkClick(v);
        }
    };
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            callback.onSettingClick(v);
        }
    };
    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            callback.onBuyClick(v);
        }
    };
    private View.OnClickListener dayModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (callback == null) return;
            // The setting is flipped before the callback runs, so the listener already sees the
            // new night-mode value; with no listener set, the tap changes nothing.
            toggleDayMode();
            callback.onDayModeClick(v);
        }
    };

    public ReadHeaderBar(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the bar is not attached anywhere until the caller adds
        // getHeaderView() to a layout.
        headerBar = (RelativeLayout) inflater.inflate(R.layout.view_header_bar, null);
        headerBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touch-down is reported, and returning false lets the bar's normal touch
                // handling go on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    callback.onHeaderTouch(v);
                }
                return false;
            }
        });
        // Both fields are looked up by the same id and so point at the same view.
        titleBarLayout = (RelativeLayout) headerBar.findViewById(R.id.rl_read_title_bar);
        titleBarView = (RelativeLayout) headerBar.findViewById(R.id.rl_read_title_bar);
        backButton = (ImageView) headerBar.findViewById(R.id.back);
        buyButton = (ImageView) headerBar.findViewById(R.id.buy_book_btn);
        buyBookText = (TextView) headerBar.findViewById(R.id.buy_book_tv);
        // The buy text starts hidden, and nothing in this class shows it again.
        buyBookText.setVisibility(View.GONE);
        catalogueButton = (ImageView) headerBar.findViewById(R.id.catalogue);
        addMarkButton = (ImageView) headerBar.findViewById(R.id.addmark);
        settingButton = (ImageView) headerBar.findViewById(R.id.setting);
        dayModeButton = (ImageView) headerBar.findViewById(R.id.daymode);
        backButton.setOnClickListener(backClickListener);
        catalogueButton.setOnClickListener(catalogueClickListener);
        addMarkButton.setOnClickListener(addMarkClickListener);
        settingButton.setOnClickListener(settingClickListener);
        buyButton.setOnClickListener(buyClickListener);
        dayModeButton.setOnClickListener(dayModeClickListener);
    }

    /**
     * Builds each animation once and reuses it. Offsets are fractions of the bar's own height:
     * show moves from -1.0 to 0, so a 120 px bar starts 120 px above its place, and hide moves
     * from 0 to -1.0.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            showAnimation.setDuration(300);
            showAnimation.setAnimationListener(showListener);
        }
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -1.0f);
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(hideListener);
        }
    }

    public RelativeLayout getHeaderView() {
        return headerBar;
    }

    public void setListener(HeaderBarListener listener) {
        this.callback = listener;
    }

    /**
     * Only swaps the icon and stores no checked state, so the caller has to call this again after
     * every change.
     */
    public void setAddMarkChecked(boolean checked) {
        if (checked) {
            addMarkButton.setImageResource(R.drawable.dzs_xq_nav_btn_sc_s);
        } else {
            addMarkButton.setImageResource(R.drawable.dzs_xq_nav_btn_sc_n);
        }
    }

    public void show() {
        if (isAnimating) return;
        initAnimations();
        // Clears any leftover animation first; the bar is made visible after the slide-in starts,
        // since a finished hide left it INVISIBLE.
        headerBar.clearAnimation();
        headerBar.startAnimation(showAnimation);
        headerBar.setVisibility(View.VISIBLE);
    }

    public void setBuyButtonVisible(boolean visible) {
        if (visible) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    public void hide() {
        if (isAnimating) return;
        initAnimations();
        headerBar.clearAnimation();
        // Unlike show, this leaves visibility alone; hideListener changes it when the slide ends.
        headerBar.startAnimation(hideAnimation);
    }

    public void toggleDayMode() {
        // Writes the opposite of the stored night flag and shows the icon for the new value: the
        // dzs_xq_nav_btn_yj_rj drawable when night mode is on, otherwise dzs_xq_nav_btn_rj.
        if (ReadSettings.getInstance().isNightModel()) {
            ReadSettings.getInstance().setNightModel(false);
            dayModeButton.setImageResource(R.drawable.dzs_xq_nav_btn_rj);
        } else {
            ReadSettings.getInstance().setNightModel(true);
            dayModeButton.setImageResource(R.drawable.dzs_xq_nav_btn_yj_rj);
        }
    }

    /**
     * Reads the stored flag without changing it and uses the same icon mapping as toggleDayMode.
     */
    public void refreshDayModeIcon() {
        if (ReadSettings.getInstance().isNightModel()) {
            dayModeButton.setImageResource(R.drawable.dzs_xq_nav_btn_yj_rj);
        } else {
            dayModeButton.setImageResource(R.drawable.dzs_xq_nav_btn_rj);
        }
    }

    public View getTitleBarView() {
        return titleBarView;
    }

    /**
     * Gets one call per button tap, plus onHeaderTouch for each touch-down on the bar.
     */
    public static interface HeaderBarListener {
        public void onBackClick(View v);

        public void onCatalogueClick(View v);

        public void onAddMarkClick(View v);

        public void onSettingClick(View v);

        public void onBuyClick(View v);

        public void onDayModeClick(View v);

        public void onHeaderTouch(View v);
    }

}
