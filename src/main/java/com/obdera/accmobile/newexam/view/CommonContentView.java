/*
 * Shows one piece of question HTML, either as spans in a TextView or, when isRichContent says so,
 * in an ExamWebView that is added on first need; setHtmlContentWithColor hides whichever of the
 * two is not used. In the TextView path Html.fromHtml loads images through an HtmlImageGetter, and
 * every image span gets a click that opens ImageZoomAct on the image's cached file path.
 * setTitleTable appends a TitleTableWebView and a notice text below the content, which setTextSize
 * and the skin change subscriber later adjust. setTextSize only touches views visible at the time
 * of the call, so it has to follow the content being set.
 */
package com.obdera.accmobile.newexam.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.obdera.accmobile.exam.entity.SkinChangeEvent;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.newexam.utils.oldutils.HtmlImageGetter;
import com.obdera.accmobile.newexam.utils.oldutils.ImageZoomAct;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.qcode.qskinloader.SkinManager;
import org.simple.eventbus.Subscriber;

/**
 * 公用内容视图，比如知识点，问题区，
 *  注意 这个view本身不需要外部提供任何相关的默认内容大小设置，统一交给内部处理，方便修改以及保证统一性，
 * 节省代码
 *
 */
public class CommonContentView extends LinearLayout {

	// 内容文字
	private TextView contentText, unsupportedText;
	// 对于丰富格式的内容，比如表格，采用webview进行显示
	private ExamWebView webView;
	// 表格布局
	private TitleTableWebView tableWebView;

	/**
	 * Built on the first non-rich content and reused afterwards, so it keeps the TextView and
	 * content it was created with.
	 */
	HtmlImageGetter imageGetter = null;
	Context context;

	public CommonContentView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public CommonContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * 使文本中的图片可以点击
	 *
	 * @param sText
	 * @return
	 */
	private SpannableStringBuilder makeImagesClickable(final Spanned sText) {
		// The cast requires the Spanned passed in to be a SpannableStringBuilder; the click spans
		// are added to that same object, which is then returned.
		SpannableStringBuilder ssb = (SpannableStringBuilder) sText;
		ImageSpan[] urls = sText.getSpans(0, sText.length(), ImageSpan.class);
		for (int i = 0; i < urls.length; i++) {
			final ImageSpan imageSpan = urls[i];
			int start = sText.getSpanStart(imageSpan);
			int end = sText.getSpanEnd(imageSpan);
			// The click span covers exactly the image's range, so with LinkMovementMethod on the
			// TextView a tap on the image starts the zoom screen.
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(getContext(),
							ImageZoomAct.class);
					intent.putExtra("path",
							getLocalImagePath(imageSpan.getSource()));
					// NEW_TASK lets the start work from the view's context, and
					// EXCLUDE_FROM_RECENTS keeps the zoom screen out of the recents list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					getContext().startActivity(intent);
				}
			}, start, end, 0);

		}
		return ssb;
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_question_common_content, this, true);
		contentText = (TextView) findViewById(R.id.tv_question_content);
		// This scrolling method is replaced by LinkMovementMethod each time non-rich content is
		// set.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Registers the alpha dimension with the skin manager so skin switches can change this
		// view's alpha.
		SkinManager.with(this).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
	}

	/**
	 * 设置内容颜色,默认使用的是黑色字体
	 *
	 */
	private void applyTextColor(TextView textView) {
		int color;
		// Not day mode means night, which uses the night variant of the same colour.
		if (!SkinConfig.getInstance().isDayMode()) {
			color = context.getResources().getColor(
					R.color.do_ques_black_1_night);
		} else {
			color = context.getResources().getColor(R.color.do_ques_black_1);
		}
		textView.setTextColor(color);
	}

	/**
	 * 是否是需要用webview显示的丰富格式
	 *
	 * @param html
	 * @return
	 */
	private boolean isRichContent(String html) {
		// Example: "<table>..." or anything naming a .gif goes to the web view; "<p>a</p>" has
		// tags but no <img>, so it goes to the web view too; "<img src=x.png><p>a</p>" and plain
		// "abc" stay in the TextView.
		return html.contains("<table") || html.contains(".gif")
				|| (!html.contains("<img") && html.contains("<"));
	}

	/**
	 * 获取图片本地路径
	 *
	 * @param localUrl
	 *            图片的url
	 * @return 本地路径
	 */
	private String getLocalImagePath(String localUrl) {
		// Example: for a URL ending in "b.png", splitting on dots keeps "png", giving
		// cacheDir/<local name>.png; a URL with no dot makes the whole URL the extension.
		String filename = ExamUtils.toLocalName(localUrl);
		String dir = StorageUtils.getCacheDirectory(getContext()).getAbsolutePath();
		String fileAndType[] = localUrl.split("\\.");
		String finaFilePath = dir + "/" + filename + "."
				+ fileAndType[fileAndType.length - 1];
		return finaFilePath;
	}

	/**
	 * 设置文字大小，为了显示效果佳，在这里做了下规范,以content为主
	 *
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// The TextView takes priority: the web view is resized only when the TextView is not
		// visible.
		if (contentText != null && contentText.getVisibility() == View.VISIBLE) {
			float lineSpacingMultiplier = ExamUtils
					.getLineSpacingFor(textSize);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// The value from getLineSpacingFor goes in as extra spacing in pixels, with the
			// multiplier left at 1.
			contentText.setLineSpacing(lineSpacingMultiplier, 1);
		} else if (webView != null && webView.getVisibility() == View.VISIBLE) {
			// The pixel size is divided by the scale factor; with a factor of 3, a 48 px size
			// becomes 16 for the web view.
			int textSizeWeb = (int) (textSize / ExamUtils.getScaleFactor(getContext()));
			webView.setFontSize(textSizeWeb);
		}
		if (tableWebView != null && tableWebView.getVisibility() == View.VISIBLE) {
			int textSizeWeb = (int) (textSize / ExamUtils.getScaleFactor(getContext()));
			tableWebView.adjustFontSize(textSizeWeb);
		}
		if (unsupportedText != null
				&& unsupportedText.getVisibility() == View.VISIBLE) {
			unsupportedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * 设置文字颜色
	 *
	 * @param res
	 */
	public void setContentColor(int res, int flag) {
		if (null != contentText) {
			contentText.setTextColor(getContext().getResources().getColor(res));
			// With flag -1 the colour just set is overwritten by the day or night colour; any
			// other flag keeps res.
			if(flag==-1){
				applyTextColor(contentText);
			}
		}
	}


	/**
	 * 设置文字内容
	 *
	 * @param content
	 */
	public void setHtmlContent(String content) {
		// A null colour lets the web path fall back to its default text colour.
		setHtmlContentWithColor(content, null);
	}

	/**
	 *
	 * @param content
	 */
	public void setHtmlContentWithColor(String content, String textColor) {

		// Rich content hides the TextView; the web view is created and appended on the first rich
		// content and reused afterwards.
		if (isRichContent(content)) {
			contentText.setVisibility(View.GONE);
			// 丰富文本，采用webview显示,如表格等
			if (webView == null) {
				webView = new ExamWebView(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				addView(webView, lp);
			}
			webView.setVisibility(View.VISIBLE);

			// Null base and history URLs; the colour is passed through to ExamWebView's page
			// style.
			webView.loadContent(null, content, "text/html", "UTF-8",
					null,textColor);
			return;
		}
		// 判断content中是否包含“<span”，包含的话在前面加一段缩进

		if (content.contains("<span")) {
			// Both branches create the getter the same way; only the <span branch adds an indent
			// prefix.
			if (imageGetter == null){
				imageGetter = new HtmlImageGetter(getContext(),contentText,content);
			}
			// An empty div indented 3.5em is placed in front of content that contains "<span".
			String s="<div style='text-indent:3.5em;'>&nbsp;</div>";
			content=s+content;
		}else{
			if (imageGetter == null){
				imageGetter = new HtmlImageGetter(getContext(),contentText,content);
			}
		}
		Spanned s = Html.fromHtml(content, imageGetter, null);
		// Hides a web view left visible by earlier rich content.
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
		if (contentText != null) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			// 设置可点击的图片
			contentText.setText(makeImagesClickable(s), TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * 订阅EventBus事件
	 *
	 */
	@Subscriber(tag = "skin_change_event_tag")
	public void onEventMainThread(SkinChangeEvent eventBus) {
		// Only the notice text is recoloured on a skin change; contentText keeps its colour.
		if (unsupportedText != null) {
			applyTextColor(unsupportedText);
		}

	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		if (contentText != null) {
			// Passes the same listener to the TextView so taps on the text reach it as well as
			// taps on the layout.
			contentText.setOnClickListener(l);
		}
	}

	/**
	 * 设置内容的tag
	 *
	 */
	public void setTextTagValue(String value) {
		if (contentText != null) {
			contentText.setTag(value);
		}
	}

	/**
	 * 设置表格，由于不支持表格，所以用一条信息提示告之
	 *
	 * @param tt
	 */
	public void setTitleTable(String tt) {
		// Each call appends another table view and notice, so calling it twice shows two tables.
		setOrientation(VERTICAL);
		tableWebView = new TitleTableWebView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(tableWebView, lp);
		// The table is wrapped in a div with id tableDiv and overflow scroll; TitleTableWebView's
		// page script finds that id to track horizontal scroll edges.
		tt = "<div style=\"width:100%;overflow:scroll;\" id=\"tableDiv\">" + tt + "</div>";
		tableWebView.loadDataWithBaseURL(
				null, tt, "text/html", "UTF-8", null, "#333333");

		unsupportedText = new TextView(getContext());
		applyTextColor(unsupportedText);
		unsupportedText.setText(getResources().getString(
				R.string.newexam_question_no_support));
		addView(unsupportedText, lp);
	}

}
