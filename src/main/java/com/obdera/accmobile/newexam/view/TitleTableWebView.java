/*
 * A web view for a horizontally scrolling table that decides during each drag whether the parent
 * may take the touch. After a page loads, a script finds the tableDiv element and reports through
 * the HTMLOUT interface: "-2" if the table does not overflow, and on each scroll "-1" at the left
 * edge, "1" at the right edge and "0" in between. dispatchTouchEvent combines that edge state with
 * the drag direction and calls requestDisallowInterceptTouchEvent on the parent. The content needs
 * an element with id tableDiv, which CommonContentView.setTitleTable supplies.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.newexam.ui.ShowImageActivity;
import com.obdera.framework.util.StringUtil2;
import com.obdera.logger.LogUtil;

/**
 * 展示表格的webview，处理横向滑动与父容器之间的事件冲突
 * 
 */
public class TitleTableWebView extends WebView {
	String tag = this.getClass().getSimpleName();

	/**
	 * Total absolute movement on each axis since the last ACTION_DOWN.
	 */
	int dealtX = 0;
	int dealtY = 0;
	private int lastX;
	private int lastY;
	/**
	 * The last edge value reported by the page script; starts at "-1", the left-edge state, and is
	 * reset on each load.
	 */
	private String edgeState = "-1";

	public TitleTableWebView(Context context) {
		super(context);
		add();
	}

	public TitleTableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		add();
	}

	public TitleTableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		add();
	}

	private String setColorContent(String content, String textColor) {
		// A null or empty colour falls back to #666666, as in ExamWebView.
		String body = "body{word-wrap:break-word; word-break:break-all; font-family:Arial; color: " + (StringUtil2.isEmpty(textColor) ? "#666666" : textColor) + ";}";
		String html = "<html><head><style type=\"text/css\">" + body + "</style></head><body>" + content + "</body></html>";
		return html;
	}

	protected void add() {
		WebSettings mWebSettings = getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// The name must match window.HTMLOUT in the script run from onPageFinished.
		addJavascriptInterface(new TableJsInterface(), "HTMLOUT");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 检测表格是否可横向滚动以及滚动到的边缘
				TitleTableWebView.this
						.loadUrl("javascript:(function(){\n"
								+ "\t\tvar dom = document.getElementById('tableDiv');\n"
								+ "\t\tvar scrollWidth = dom.scrollWidth ;\n"
								+ "        var clientWidth = dom.clientWidth;\n"
								+ "\t\tif (scrollWidth<=clientWidth) {\n"
								+ "           window.HTMLOUT.isEIT(\"-2\");\n"
								+ "        }else{\n"
								+ "\t\t\t dom.onscroll= function (e) {\n"
								+ "\t\t\t\tvar scrollWidth = dom.scrollWidth ;\n"
								+ "        var clientWidth = dom.clientWidth;\n"
								+ "\t\t\t\tvar scrollLeft =  dom.scrollLeft ;\n"
								+ "\t\t\t\tif (scrollLeft==0) {\n"
								+ "\t\t\t\t\t  window.HTMLOUT.isEIT(\"-1\");\n"
								+ "\t\t\t\t}else if(scrollLeft + clientWidth == scrollWidth){\n"
								+ "\t\t\t\t\t  window.HTMLOUT.isEIT(\"1\");\n"
								+ "\t\t\t\t}else {\n"
								+ "\t\t\t\t\t  window.HTMLOUT.isEIT(\"0\");\n"
								+ "\t\t\t\t}\n" + "\t\t\t}\n"
								+ "       }\n" + "\t})()");
			}
		});
	}

    public void adjustFontSize(int textSize) {
        // One is added to the given size, so 16 becomes 17.
        getSettings().setDefaultFontSize(textSize + 1);
    }

	class TableJsInterface {

		/**
		 * Called from page script on a WebView background thread; it only stores the string that
		 * dispatchTouchEvent reads.
		 */
		@JavascriptInterface
		public void isEIT(String html) {
			edgeState = html;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Raw screen coordinates, so the drag distance does not depend on the view's own
		// scrolling.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			dealtX += Math.abs(x - lastX);
			dealtY += Math.abs(y - lastY);

			LogUtil.info(tag, "dealtX=" + dealtX + "~x=" + x + "~lastX="
					+ lastX + "~edgeAt=" + edgeState);
			LogUtil.info(tag, "dealtY=" + dealtY + "~y=" + y + "~lastY="
					+ lastY);
			// 这里是否应该更精确，不能直接用 >= 而应该 > （如果dealtX > dealtY我们才认为是水平方向上的滑动）
			if ((dealtX >= dealtY)
					&& (!"-1".equals(edgeState) || ((x - lastX) <= 0))
					&& (!"1".equals(edgeState) || ((x - lastX) >= 0))
					&& !"-2".equals(edgeState)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_DOWN:
			dealtX = 0;
			dealtY = 0;
			lastX = x;
			lastY = y;
			// Blocks the parent at first so the table receives the start of the gesture; the first
			// move then decides who keeps it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		// Every event still reaches WebView's own handling.
		return super.dispatchTouchEvent(ev);
	}

	public void loadDataWithBaseURL(String baseUrl, final String content,
			String mimeType, String encoding, String historyUrl, String textColor) {


						// Reset so a new table counts as scrolled to its left edge until the
						// script reports.
						edgeState = "-1";
						loadDataWithBaseURL(baseUrl,
								setColorContent(content,textColor), mimeType, encoding, historyUrl);
						// The long press opens ShowImageActivity with the content as given,
						// without the colour wrapper.
						setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								Intent intent = new Intent(getContext(),
										ShowImageActivity.class);
								intent.putExtra("content", content);
								getContext().startActivity(intent);
								return true;
							}
						});

	}
}
