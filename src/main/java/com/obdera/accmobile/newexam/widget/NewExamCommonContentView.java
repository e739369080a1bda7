/*
 * Shows one piece of question content either as HTML in a web view or as styled text in a
 * TextView, picked by what the markup contains. loadData makes the choice: tables, GIFs and tag
 * markup without images go to an ExamWebView that is created once and then kept, while other
 * content goes through Html.fromHtml with an image getter. Each image in the text gets a click
 * span that opens a zoom screen on the image's local cache file. Font size, colour, tag and click
 * listener are applied to whichever of the two views is in use.
 */
package com.obdera.accmobile.newexam.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.exam.newexam.util.HtmlImageGetter;
import com.obdera.accmobile.exam.newexam.util.ImageZoomAct;
import com.obdera.accmobile.exam.newexam.view.ExamWebView;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class NewExamCommonContentView extends LinearLayout {
	/**
	 * 用于显示表格等内容的ExamWebView
	 */
	private ExamWebView examWebView;
	/**
	 * 用于显示普通内容的Textview
	 */
	private TextView normalTextContent;

	/**
	 * Created on the first text load with that content and reused for every later load.
	 */
	HtmlImageGetter myImageGetter =null;
	@TargetApi(11)
	public NewExamCommonContentView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public NewExamCommonContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewExamCommonContentView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The size is applied in pixels to the text view, or divided by the screen scale factor for
	 * the web view; a hidden view is left unchanged.
	 */
	public void adjustFontSize(int fontSize) {
		if (normalTextContent != null && normalTextContent.getVisibility() == VISIBLE) {
			float value = ExamUtils.getLineSpacing(fontSize);
			normalTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			normalTextContent.setLineSpacing(value, 1.0f);
		} else if (examWebView != null && examWebView.getVisibility() == VISIBLE) {
			examWebView.setFontSize((int) (fontSize / ExamUtils.getScaleFactor(getContext())));
		}
	}

	/**
	 * Content must not be null. "<p>a</p>" goes to the web view (tags but no image), "<img
	 * src='a.png'>" and plain text stay in the TextView, and "<table" or ".gif" always go to the
	 * web view.
	 */
	private boolean containTable(String content) {
		return content.contains("<table") || content.contains(".gif")
				|| (!content.contains("<img") && content.contains("<"));
	}

	/**
	 * Builds cacheDir/localName.ext, taking ext from the text after the last dot, so "a/b.png"
	 * ends in ".png"; a URL with no dot uses the whole URL as the extension.
	 */
	private String getImgCacheName(String url) {
		String imgCacheName = ExamUtils.toLocalName(url);
		String imgCacheDir = StorageUtils.getCacheDirectory(getContext())
				.getAbsolutePath();
		String split[] = url.split("\\.");
		String filetype = split[split.length - 1];
		return imgCacheDir + "/" + imgCacheName + "." + filetype;
	}

	private void initView(Context context) {
		// Attached to this layout, so the inflated children become this view's own children.
		LayoutInflater.from(context).inflate(
				R.layout.view_question_common_content, this, true);
		normalTextContent = (TextView) findViewById(R.id.tv_question_content);
		normalTextContent.setMovementMethod(ScrollingMovementMethod
				.getInstance());
	}

	public void loadData(String content) {
		loadData(content, null);
	}

	public void loadData(String content, String imgPrefix) {
		if (containTable(content)) { // 处理table
			normalTextContent.setVisibility(View.GONE);
			if (examWebView == null) {
				examWebView = new ExamWebView(getContext());
				addView(examWebView, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			examWebView.setVisibility(View.VISIBLE);
			examWebView.loadContent(null, content, "text/html", "UTF-8", null,
					imgPrefix);
		} else { // 处理文本
			// Content with a span gets an indented empty block placed before it.
			if (content.contains("<span")) {
				 if (myImageGetter==null){
				 myImageGetter = new HtmlImageGetter(
						getContext(), normalTextContent, content);
				 }
				content = "<div style='text-indent:3.5em;'>&nbsp;</div>"
						+ content;
			}else{
				 if (myImageGetter==null){
					 myImageGetter = new HtmlImageGetter(
							getContext(), normalTextContent, content);
				 }
			}
			Spanned spannedText = Html.fromHtml(content,
					myImageGetter, null);
			if (examWebView != null) {
				examWebView.setVisibility(View.GONE);
			}
			
			if (normalTextContent != null) {
				normalTextContent.setVisibility(View.VISIBLE);
				// Link movement replaces the scrolling method set in initView; without it the
				// image click spans would not react to taps.
				normalTextContent
						.setMovementMethod(LinkMovementMethod.getInstance());
				normalTextContent.setText(
						setImageSpanClick(spannedText),
						TextView.BufferType.SPANNABLE);
			}
		}
	}

	/**
	 * Puts a click span over the same range as each image span; the cast relies on Html.fromHtml
	 * returning a SpannableStringBuilder.
	 */
	private SpannableStringBuilder setImageSpanClick(Spanned spannedText) {
		SpannableStringBuilder ssb = (SpannableStringBuilder) (spannedText);
		final ImageSpan[] spans = spannedText.getSpans(0,
				spannedText.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			final ImageSpan imageSpan = spans[i];
			int start = spannedText.getSpanStart(imageSpan);
			int end = spannedText.getSpanEnd(imageSpan);
			ClickableSpan clickSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getContext(),
							ImageZoomAct.class);
					String path = imageSpan.getSource();
					path = getImgCacheName(path);
					i.putExtra("path", path);
					// NEW_TASK lets the zoom screen start from a context that may not be an
					// Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					getContext().startActivity(i);
				}
			};
			ssb.setSpan(clickSpan, start, end, 0);
		}
		return ssb;
	}

	/**
	 * Also set on the inner text view so that taps on the text reach the same listener; the web
	 * view does not get it.
	 */
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		if (normalTextContent != null) {
			normalTextContent.setOnClickListener(l);
		}
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param colorId
	 */
	public void setTextColorValue(int colorId) {
		if (normalTextContent != null) {
			normalTextContent
					.setTextColor(getContext().getResources().getColor(colorId));
		}
	}

	/**
	 * 设置文本显示用的Tag
	 * 
	 * @param tag
	 */
	public void setTextTagValue(String tag) {
		if (normalTextContent != null) {
			normalTextContent.setTag(tag);
		}

	}

}
