/*
 * Draws a text label on a background image inside a line of text, as an ImageSpan whose drawable
 * is sized to fit the label. prepareDrawable measures the label once, with a white copy of the
 * first paint it receives, and sets the drawable's bounds from that measurement. getSize reports
 * the resulting width and stretches the line metrics around the image. draw centres the image on
 * the middle of the glyphs and writes the label over it. The text size and padding come from
 * dimension resources read in the constructor.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.obdera.accmobile.R;

import java.lang.ref.WeakReference;

public class TextTagSpan extends ImageSpan {
	private String text;// 能够显示的字符串
	private WeakReference<Drawable> cachedDrawable;// 缓存图片--背景图
	private Paint textPaint;// 画笔--主要用来设置字符串大小
	private int padding;// 背景图包裹字符串时的内边距
	private int textSize = 16;// 字符串大小
	private Rect textBounds = null;// 字符串的范围

	/**
	 * @param text 字符串
	 * @param context 上下文
	 * @param drawableRes 背景图资源
	 * @param alignment 对齐
	 */
	public TextTagSpan(String text, Context context, int drawableRes,
			int alignment) {
		super(context, drawableRes, alignment);
		// Replaces the default of 16 before any measuring, since textPaint is built later from
		// this value.
		textSize = (int) context.getResources().getDimension(R.dimen.coure_tag_size);
		padding = (int) context.getResources().getDimension(R.dimen.coure_tag_clip);
		this.text = text;
		textBounds = new Rect();
	}

	/**
	 * 返回背景图的宽度，并让行高的范围以背景图为中心
	 */

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {

		Drawable d = prepareDrawable(getDrawable(), paint);
		int rtnDraw = 0;
		Rect rect = d.getBounds();
		rtnDraw = rect.right;

		if (fm != null) {
			// 这里是调整在文本中图片的位置
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			// Centres the image on the font's middle: with ascent -30, descent 8 and an image 40
			// high, the middle is -11 and the line spans -31 to 9.
			int fontHeight = fmPaint.descent - fmPaint.ascent;// 每一个字符的高度
			int drHeight = rect.bottom - rect.top;
			int centerY = fmPaint.ascent + fontHeight / 2;// 每一个字符的中心
			fm.ascent = centerY - drHeight / 2;// 字符的中心 减去 自己图片的高度一半 ，=
												// 得到自己画的图片的头部
			fm.top = fm.ascent;
			fm.bottom = centerY + drHeight / 2;
			fm.descent = fm.bottom;
		}
		return rtnDraw;
	}

	/** 方法内部的目的还是获取你的图片，并重写其bounds */

	private Drawable getCachedDrawable(Paint paint) {
		WeakReference<Drawable> wr = cachedDrawable;
		Drawable d = null;

		if (wr != null)
			d = wr.get();

		if (d == null) {
			d = prepareDrawable(getDrawable(), paint);
			cachedDrawable = new WeakReference<Drawable>(d);
		}

		return d;
	}

	/*
	 * 方法内部的目的是获取你的图片，并重写其bounds，同时还要包括文字的内容，
	 * 我们最后希望能够显示出来的东西是 图片中包含着文字
	 */
	private Drawable prepareDrawable(Drawable drawableBG, Paint paint) {
		// The paint and the text bounds are set up only once, so later changes to the paint passed
		// in do not affect the label.
		if (textPaint == null) {
			textPaint = new Paint(paint);
			textPaint.setColor(Color.parseColor("#ffffff"));// 文本颜色白色
			textPaint.setTextSize(textSize);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);// 获取字符串的外部界限
		}
		// 设置图片的bounds：文字范围加上内边距
		drawableBG.setBounds(0, 0, textBounds.right - textBounds.left + padding
				* 3, textBounds.bottom - textBounds.top + padding * 2);
		return drawableBG;
	}

	/** 加载含有文字的图片 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getCachedDrawable(paint);// 获取paint 和你的图片
		canvas.save();
		Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
		int fontHeight = fmInt.descent - fmInt.ascent;// 每一个字符的高度
		// Moves the origin so that the image's middle lines up with the glyph middle, matching the
		// metrics reported by getSize.
		int transY = y + fmInt.descent - fontHeight/2 - (b.getBounds().bottom - b.getBounds().top)/2;
		canvas.translate(x, transY);
		
		b.draw(canvas);
		// The label starts one padding from the left, and the width allows three paddings, leaving
		// two on the right; the baseline sits at the measured text height.
		canvas.drawText(this.text, padding, textBounds.bottom - textBounds.top,
				textPaint);
		canvas.restore();
	}

}
