/*
 * Keeps reading metrics and lazily created Paint objects as static state shared across the
 * process. Text size and line spacing are read once from ReadSettings and cached, with -1 meaning
 * not yet read. Sizes and margins are scaled by density. The body, heading, sign and small text
 * paints are built once but recolored from night mode and theme on every get call. clearPaint and
 * clearTextSizeAndSpace drop these paints so that they are rebuilt. The line, ask, important, rect
 * and wave paints are never reset here, so they keep the text size they were created with.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.date.ReadSettings;

/**
 * 配置信息类
 *
 */
public class Settings {
    /**
     * This multiplier is applied to the cached text size and the margins on every call. It is
     * baked into lineSpace when that value is first computed, so a later change does not affect a
     * cached line space.
     */
    public static float density = 1;// 当前文本的密度,主要用于设备调整,默认是1.0
    // 用于存储画笔信息
    static Paint paint;
    static Paint signShowPaint;
    static Paint paintSmall;
    static Paint askPaint;
    static Paint importantPaint;

    static Paint rectPaint;
    static Paint linePaint;
    static Paint wavePaint;
    static Paint paintH;// 用于存储H1\H2等等的文本信息
    static Typeface typeface;// 存储字体
    /**
     * Stored unscaled; getTextSize multiplies it by density on each read.
     */
    private static int textSize = -1;// 文本大小,-1表示未读取
    /**
     * Stored already scaled by density, in pixels.
     */
    private static int lineSpace = -1;// 文本行间距,-1表示未计算
    private static int maginLeft = 20;// 左边距,默认是20 ,如果实际是 * density = pix
    private static int maginTop = 30;// 顶边距,默认是30 ,如果实际是 * density = pix
    public static int deviceWidth = 720;// 默认是720
    public static int deviceHeigh = 1280;// 默认是1280

    // 返回阅读的文本大小
    public static int getTextSize() {
        if (textSize == -1) {
            textSize = ReadSettings.getInstance().getReadTextSize();
            // 写入值这个做优化,我们始终判断是否已经存在,不存在再写入
        }
        // A stored size of 18 with density 1.5 returns 27; the cast truncates any fraction.
        return (int) (textSize * density);
    }

    public static int getLineSpace() {
        if (lineSpace == -1) {
            // Line spacing is a percentage of the text size: 50 with size 18 and density 2 gives
            // 0.5 * 18 * 2 = 18 pixels. The size comes straight from ReadSettings, not from the
            // cached textSize.
            lineSpace = (int) (ReadSettings.getInstance().getLineSpacing() / 100.0
                    * (double) ReadSettings.getInstance().getReadTextSize() * (double) density);
            // 写入值这个做优化,我们始终判断是否已经存在,不存在再写入
        }
        return lineSpace;
    }

    public static int getMaginLeft() {
        // A margin of 20 at density 1.5 gives 30 pixels.
        return (int) (maginLeft * density);
    }

    public static int getMaginTop() {
        return (int) (maginTop * density);
    }

    /**
     * 返回当前画笔的信息, 画笔只创建一次，颜色每次按主题设置。
     *
     * @return the Paint object
     */
    public static Paint getPaint(Context context) {
        // Font, dither, stroke and size are fixed when the paint is created, so a new text size
        // only shows after clearTextSizeAndSpace.
        if (paint == null) {
            // 创建画笔
            paint = new Paint();
            // Style 1 selects the bundled asset font; any other style keeps the default typeface.
            if (ReadSettings.getInstance().getReadTextStyle() == 1) {
                paint.setTypeface(getTextType(context));
            }
            paint.setDither(true);
            paint.setStrokeWidth(1);
            paint.setTextSize(getTextSize());
            paint.setAlpha(255);
            paint.setAntiAlias(true);

        }
        // The color is chosen on every call, so a night mode or theme switch takes effect without
        // rebuilding the paint. The theme value indexes ThemeAdapter.themeTextColors and must lie
        // within its bounds.
        String color = "#333333";
        if (ReadSettings.getInstance().isNightModel()) {
            color = "#969696";
        } else {
            color = ThemeAdapter.themeTextColors[ReadSettings.getInstance().getReadTheme()];
        }
        paint.setColor(Color.parseColor(color));
        return paint;
    }

    /**
     * Drops the four text paints but keeps the cached text size and line space, so rebuilt paints
     * get the old size.
     */
    public static void clearPaint() {
        paint = null;
        paintH = null;
        signShowPaint = null;
        paintSmall = null;
    }

    /**
     * Resets both metrics and the same four text paints, so the next get call rereads ReadSettings
     * and rebuilds them at the new size.
     */
    public static void clearTextSizeAndSpace() {
        textSize = -1;
        lineSpace = -1;
        paint = null;
        paintH = null;
        signShowPaint = null;
        paintSmall = null;
    }

    /**
     * Get the heading paint
     *
     * @return the Paint object
     */
    public static Paint getHPaint(Context context) {
        if (paintH == null) {
            // 创建画笔
            paintH = new Paint();
            if (ReadSettings.getInstance().getReadTextStyle() == 1) {
                paintH.setTypeface(getTextType(context));
            }
            paintH.setDither(true);
            paintH.setStrokeWidth(1);
            // Headings use the scaled body size plus 2 pixels, so 27 becomes 29, and are drawn
            // with fake bold.
            paintH.setTextSize(getTextSize() + 2);
            paintH.setFakeBoldText(true);
            paintH.setAlpha(255);
            paintH.setAntiAlias(true);
        }
        String color = "#333333";
        if (ReadSettings.getInstance().isNightModel()) {
            color = "#969696";
        } else {
            color = ThemeAdapter.themeTextColors[ReadSettings.getInstance().getReadTheme()];
        }
        paintH.setColor(Color.parseColor(color));
        return paintH;
    }

    public static int getSignShowTextSize() {
        // A fixed 15 scaled by density, independent of the reading text size: density 2 gives 30,
        // and getSignShowLineSpace then gives 15.
        return (int) (15 * density);
    }

    public static int getSignShowLineSpace() {
        return getSignShowTextSize() / 2;
    }

    /**
     * Get the signShow Paint
     *
     * @return the Paint object
     */
    public static Paint getSignShowPaint(Context context) {
        if (signShowPaint == null) {
            // 创建画笔
            signShowPaint = new Paint();
            if (ReadSettings.getInstance().getReadTextStyle() == 1) {
                signShowPaint.setTypeface(getTextType(context));
            }
            signShowPaint.setDither(true);
            signShowPaint.setStrokeWidth(1);
            signShowPaint.setTextSize(getSignShowTextSize());
            signShowPaint.setAlpha(255);
            signShowPaint.setAntiAlias(true);

        }
        String color = "#666666";
        if (!ReadSettings.getInstance().isNightModel()) {
            color = ThemeAdapter.themeTextColors[ReadSettings.getInstance().getReadTheme()];
        }
        color = "#666666";
        signShowPaint.setColor(Color.parseColor(color));
        return signShowPaint;
    }

    /**
     * Get the small paint
     *
     * @return the Paint object
     */
    public static Paint getPaintSmall(Context context) {
        if (paintSmall == null) {
            // 创建画笔
            paintSmall = new Paint();
            paintSmall.setDither(true);
            paintSmall.setStrokeWidth(1);
            // Half the scaled body size using integer division, so 27 gives 13; this paint never
            // gets the asset font.
            paintSmall.setTextSize(getTextSize() / 2);
            paintSmall.setAlpha(255);
            paintSmall.setFakeBoldText(false);
            paintSmall.setAntiAlias(true);

        }
        String color = "#333333";
        if (ReadSettings.getInstance().isNightModel()) {
            color = "#969696";
        } else {
            color = ThemeAdapter.themeTextColors[ReadSettings.getInstance().getReadTheme()];
        }
        paintSmall.setColor(Color.parseColor(color));
        return paintSmall;
    }

    /**
     * Get the Chinese font style
     *
     * @param context the context
     * @return the Typeface object
     */
    private static Typeface getTextType(Context context) {
        // The font is loaded from assets once and shared by every text paint that uses it.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FZLanTingHeiS-R-GB.TTF");
        }
        return typeface;
    }

    public static Paint getLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            // Stroke width scales with density, giving 3 pixels at density 2.
            linePaint.setStrokeWidth(1.5f * density);
            linePaint.setTextSize(getTextSize());
            linePaint.setColor(0x69CBD1);
            // The color literals have no alpha byte, so setColor leaves alpha at 0. setAlpha must
            // come after it, or the paint draws nothing visible.
            linePaint.setAlpha(255);
        }
        return linePaint;
    }

    public static Paint getAskPaint() {
        if (askPaint == null) {
            askPaint = new Paint();
            askPaint.setAntiAlias(true);
            askPaint.setDither(true);
            askPaint.setStrokeWidth(1.5f * density);
            askPaint.setTextSize(getTextSize());
            // Same order as the line paint: alpha is set only after the color that cleared it.
            askPaint.setColor(0xD14F4F);
            askPaint.setAlpha(255);
        }
        return askPaint;
    }

    public static Paint getImportantPaint() {
        if (importantPaint == null) {
            importantPaint = new Paint();
            importantPaint.setDither(true);
            importantPaint.setStrokeWidth(1);
            importantPaint.setTextSize(getTextSize());
            importantPaint.setColor(0x0F7AF3);
            // Alpha 128 makes this fill about half transparent.
            importantPaint.setAlpha(128);
            importantPaint.setAntiAlias(true);
        }
        return importantPaint;
    }

    public static Paint getRectPaint() {
        if (rectPaint == null) {
            rectPaint = new Paint();
            rectPaint.setDither(true);
            rectPaint.setStrokeWidth(1);
            rectPaint.setTextSize(getTextSize());
            rectPaint.setColor(0xA4C46E);
            // Half transparent, like the important paint.
            rectPaint.setAlpha(128);
            rectPaint.setAntiAlias(true);
        }
        return rectPaint;
    }

    public static Paint getwavePaint() {
        if (wavePaint == null) {
            wavePaint = new Paint();
            // Dashes run 8 on and 8 off from phase 0. These lengths are not scaled by density,
            // while the stroke width below is.
            DashPathEffect effects = new DashPathEffect(new float[]{8, 8, 8, 8}, 0);
            wavePaint.setAntiAlias(true);
            wavePaint.setPathEffect(effects);
            wavePaint.setDither(true);
            wavePaint.setStrokeWidth(1.5f * density);
            wavePaint.setTextSize(getTextSize());
            wavePaint.setColor(Color.RED);
            wavePaint.setAlpha(255);
        }
        return wavePaint;
    }
}
