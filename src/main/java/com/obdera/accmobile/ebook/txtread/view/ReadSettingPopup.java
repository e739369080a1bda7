/*
 * A popup for reading settings that reads and writes the shared ReadSettings object: theme,
 * page-turn mode, text size and screen brightness. Theme, turn-mode and size taps write the new
 * value and set styleChanged or sizeChanged. They then redraw every selection with
 * refreshSelection and call applyChanges, which reports the flags to the SettingsChangeListener
 * and clears them. Brightness changes go straight to the Activity window through DisplayUtils and
 * into ReadSettings, with no callback. The constructor builds the theme pager in setupWindow
 * before findViews and bindListeners, and calls refreshSelection last because it needs the pager
 * pages, the buttons and the seek bar all in place.
 */
package com.obdera.accmobile.ebook.txtread.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.adapter.ViewPagerAdapter;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置弹出窗口。包括背景主题、翻页类型、字体大小、屏幕亮度
 *
 * @ClassName: ReadSettingPopup
 */
public class ReadSettingPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity, because every brightness change casts it to one.
     */
    private Context context;

    /**
     * 主题容器
     */
    private List<View> pages;
    private ViewPager viewPager;
    private LinearLayout themePage;
    private LinearLayout fontPage;
    /**
     * Page indicators under the theme pager; the white point marks the page being shown.
     */
    private ImageView pointLeft;
    private ImageView pointRight;
    private View contentView;

    /**
     * 从左到右的设置项
     */
    private Button simulationButton;
    private Button translationButton;
    private Button minSizeButton;
    private Button midSizeButton;
    private Button maxSizeButton;
    private SeekBar brightSeek;
    /**
     * 亮度调节
     */
    private ImageView plusButton;
    private ImageView minusButton;

    /**
     * The index in this array is the theme value stored in ReadSettings and the tag of the
     * matching button; entries 0 to 3 go on the first pager page, and 4 and 5 go on the second.
     */
    private final int[] themeColors = new int[]{R.drawable.read_btn_setting_theme_default,
            R.drawable.read_btn_setting_theme_black,
            R.drawable.read_btn_setting_theme_yellow,
            R.drawable.read_btn_setting_theme_blue,
            R.drawable.read_btn_setting_theme_bookstyle,
            R.drawable.read_btn_setting_theme_white};

    /**
     * 背景主题/翻页设置有没有发生变化
     */
    private boolean styleChanged = false;
    /**
     * 字体大小有没有发生变化
     */
    private boolean sizeChanged = false;

    /**
     * Receives the change flags from applyChanges; it may be left null.
     */
    SettingsChangeListener callback;
    /**
     * 阅读设置对象
     */
    private ReadSettings readSettings = ReadSettings.getInstance();

    private View.OnClickListener themeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // The tag is the theme index set in initPager; tapping the theme already in use writes
            // nothing and triggers no callback.
            int theme = (Integer) v.getTag();
            if (theme != readSettings.getReadTheme()) {
                readSettings.setReadTheme(theme);
                styleChanged = true;
                refreshSelection();
                applyChanges();
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Applies and saves the final position once more when the drag ends.
            ViewClickTracker.onSeekBarTouch(this,seekBar);
            DisplayUtils.setScreenBrightness((Activity) context, brightSeek.getProgress());
            readSettings.setBrightness(brightSeek.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // SeekBar also calls this when progress is set from code, so the setProgress calls in
        // refreshSelection and adjustBrightness apply and save the value here as well.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            DisplayUtils.setScreenBrightness((Activity) context, progress);
            readSettings.setBrightness(progress);
        }
    };

    public ReadSettingPopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_read_txt_setting, null);
        setContentView(contentView);
        setupWindow();
        findViews();
        bindListeners();

        refreshSelection();
    }

    /**
     * Steps brightness by dir and clamps it to 0 to 100 before applying it. From 97, a +5 step
     * gives 102, stored as 100; from 3, a -5 step gives -2, stored as 0.
     */
    private void adjustBrightness(int dir) {
        int value = brightSeek.getProgress() + dir;
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        brightSeek.setProgress(value);
        DisplayUtils.setScreenBrightness((Activity) context, value);
        readSettings.setBrightness(value);
    }

    /**
     * Fills the screen width and wraps the content height with no background drawable. The pager
     * is built here so that viewPager exists before bindListeners attaches its page listener.
     */
    private void setupWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        initPager();
    }

    private void findViews() {
        simulationButton = (Button) contentView
                .findViewById(R.id.turn_simulation);
        translationButton = (Button) contentView
                .findViewById(R.id.turn_translation);
        minSizeButton = (Button) contentView.findViewById(R.id.min_size);
        midSizeButton = (Button) contentView.findViewById(R.id.mid_size);
        maxSizeButton = (Button) contentView.findViewById(R.id.max_size);
        brightSeek = (SeekBar) contentView.findViewById(R.id.bright_seek);
        pointLeft = (ImageView) contentView.findViewById(R.id.theme_point_left);
        pointRight = (ImageView) contentView
                .findViewById(R.id.theme_point_right);
        plusButton = (ImageView) contentView.findViewById(R.id.plus);
        minusButton = (ImageView) contentView.findViewById(R.id.minus);
    }

    private void bindListeners() {
        simulationButton.setOnClickListener(this);
        translationButton.setOnClickListener(this);
        minSizeButton.setOnClickListener(this);
        midSizeButton.setOnClickListener(this);
        maxSizeButton.setOnClickListener(this);
        brightSeek.setOnSeekBarChangeListener(brightnessListener);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        // Only two pages exist, so positions other than 0 and 1 leave the indicators as they are.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pointLeft
                                .setBackgroundResource(R.drawable.icon_read_whitepoint);
                        pointRight
                                .setBackgroundResource(R.drawable.icon_read_smallpoint);
                        break;
                    case 1:
                        pointLeft
                                .setBackgroundResource(R.drawable.icon_read_smallpoint);
                        pointRight
                                .setBackgroundResource(R.drawable.icon_read_whitepoint);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Brings every control in line with the stored settings. Text sizes 14, 18 and 22 select the
     * small, middle and large button, and turn mode 1 selects translation while 2 selects
     * simulation; any other value leaves those buttons unchanged.
     */
    private void refreshSelection() {
        int size = readSettings.getReadTextSize();
        switch (size) {
            case 14:
                minSizeButton.setSelected(true);
                midSizeButton.setSelected(false);
                maxSizeButton.setSelected(false);
                break;
            case 18:
                minSizeButton.setSelected(false);
                midSizeButton.setSelected(true);
                maxSizeButton.setSelected(false);
                break;
            case 22:
                midSizeButton.setSelected(false);
                minSizeButton.setSelected(false);
                maxSizeButton.setSelected(true);
                break;
            default:
                break;
        }
        int flipstyle = readSettings.getModelOfTurnPage();
        switch (flipstyle) {
            case 1:
                simulationButton.setSelected(false);
                translationButton.setSelected(true);
                break;
            case 2:
                simulationButton.setSelected(true);
                translationButton.setSelected(false);
                break;
            default:
                break;
        }
        int value = readSettings.getBrightness();
        brightSeek.setProgress(value);
        // The theme decides the page: below 4 it indexes themePage directly, otherwise fontPage at
        // theme - 4. So theme 5 selects fontPage child 1, clears its child 0 and all four
        // themePage children, and lights the right point. The value must lie in 0 to 5, since it
        // is used as a child index.
        int theme = readSettings.getReadTheme();
        if (theme < 4) {
            pointLeft.setBackgroundResource(R.drawable.icon_read_whitepoint);
            pointRight.setBackgroundResource(R.drawable.icon_read_smallpoint);
            themePage.getChildAt(theme).setSelected(true);
            for (int i = 0; i < 4; i++) {
                if (i != theme) {
                    themePage.getChildAt(i).setSelected(false);
                }
            }
            for (int i = 0; i < 2; i++) {
                fontPage.getChildAt(i).setSelected(false);
            }
        } else {
            pointLeft.setBackgroundResource(R.drawable.icon_read_smallpoint);
            pointRight.setBackgroundResource(R.drawable.icon_read_whitepoint);
            fontPage.getChildAt(theme - 4).setSelected(true);
            for (int i = 0; i < 2; i++) {
                if (i != theme - 4) {
                    fontPage.getChildAt(i).setSelected(false);
                }
            }
            for (int i = 0; i < 4; i++) {
                themePage.getChildAt(i).setSelected(false);
            }
        }

    }

    /**
     * Creates one button per theme color. The first gets the screen-edge margin on its left and
     * the fourth on its right, so the first page's row of four is inset from both screen edges.
     * The others, including both buttons on the second page, get the inner spacing on each side.
     */
    @SuppressLint("NewApi")
    private void initPager() {
        viewPager = (ViewPager) contentView.findViewById(R.id.read_view_pager);
        pages = new ArrayList<View>();
        themePage = new LinearLayout(context);
        fontPage = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        themePage.setLayoutParams(params);
        fontPage.setLayoutParams(params);
        themePage.setGravity(Gravity.CENTER);
        fontPage.setGravity(Gravity.CENTER);
        for (int i = 0; i < themeColors.length; i++) {
            Button button = new Button(context);
            button.setBackgroundResource(themeColors[i]);
            button.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                buttonParams.leftMargin = context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.color_select_distance_screen);
                buttonParams.rightMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.color_select_distance);
            } else if (i == 3) {
                buttonParams.rightMargin = context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.color_select_distance_screen);
                buttonParams.leftMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.color_select_distance);
            } else {
                buttonParams.leftMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.color_select_distance);
                buttonParams.rightMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.color_select_distance);
            }
            button.setLayoutParams(buttonParams);
            button.setTag(i);
            button.setOnClickListener(themeClickListener);
            // Sets only the initial selection; refreshSelection runs afterwards and resets the
            // selection on all six buttons.
            if (readSettings.getReadTheme() == i) {
                button.setSelected(true);
            }
            // the first four themes go on the first page, the rest on the second
            if (i < 4) {
                themePage.addView(button);
            } else {
                fontPage.addView(button);
            }
        }
        pages.add(themePage);
        pages.add(fontPage);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);

    }

    /**
     * 应用改变(设置改变时，是使用监听器通知变化的<br/>
     * 如果背景或者翻页类型发生变化,回调styleChanged=true <br/>
     * 如果字体大小发生变化,回调sizeChanged=true)
     */

    public void applyChanges() {
        // With no listener registered nothing is reported and the flags stay set, so changes made
        // before setCallback pile up and are reported together on the next applyChanges.
        if (callback != null) {
            callback.onSettingsChanged(styleChanged, sizeChanged);
            styleChanged = false;
            sizeChanged = false;
        }
    }

    public void setCallback(SettingsChangeListener listener) {
        this.callback = listener;
    }

    /**
     * Turn-mode taps store 2 for simulation and 1 for translation, size taps store 14, 18 or 22,
     * and the plus and minus buttons step brightness by 5 without calling applyChanges.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.turn_simulation:
                readSettings.setModelOfTurnPage(2);
                styleChanged = true;
                refreshSelection();
                applyChanges();
                break;
            case R.id.turn_translation:
                readSettings.setModelOfTurnPage(1);
                styleChanged = true;
                refreshSelection();
                applyChanges();
                break;
            case R.id.min_size:
                readSettings.setReadTextSize(14);
                sizeChanged = true;
                refreshSelection();
                applyChanges();
                break;
            case R.id.mid_size:
                readSettings.setReadTextSize(18);
                sizeChanged = true;
                refreshSelection();
                applyChanges();
                break;
            case R.id.max_size:
                readSettings.setReadTextSize(22);
                sizeChanged = true;
                refreshSelection();
                applyChanges();
                break;
            case R.id.plus:
                adjustBrightness(5);
                break;
            case R.id.minus:
                adjustBrightness(-5);
                break;
            default:
                break;
        }
    }

    /**
     * Each tap made while a listener is set reports exactly one true flag; both can be true only
     * when changes piled up before the listener was set.
     */
    public static interface SettingsChangeListener {
        public void onSettingsChanged(boolean styleChanged, boolean sizeChanged);
    }
}
