/*
 * Supplies the content of a title bar. The overridden initView inflates the e-book title layout
 * and caches its back image, title text, cart image, selection count and frame so the getters can
 * return them.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBarView;

public class EbookWidget<S>extends TitleBarView{
	private ImageView leftImage;
	private TextView titleText;
	private ImageView cartImage;
	private TextView selectNum;
	private FrameLayout frame;

	public EbookWidget(Context context) {
		super(context);
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	// 设置标题
	public void setTitle(String title) {
		// titleText is assigned only in initView, so a title can be set only after the bar's view
		// has been built.
		titleText.setText(title);
	}

	public TextView getTitleText() {
		return titleText;
	}

	public FrameLayout getFrame() {
		return frame;
	}

	public TextView getSelectNum() {
		return selectNum;
	}

	public ImageView getCartImage() {
		return cartImage;
	}

	@Override
	public View initView() {
		// _context is inherited from TitleBarView. The layout is inflated without a parent, so
		// whoever calls initView attaches the returned view.
		View view = View.inflate(_context, R.layout.e_book_titlebar, null);
		leftImage = (ImageView) view.findViewById(R.id.e_book_left_iv);
		titleText = (TextView) view.findViewById(R.id.e_book_titile_tv);
		cartImage = (ImageView) view
				.findViewById(R.id.e_book_iv_shopping_mart);
		selectNum = (TextView) view.findViewById(R.id.e_book_select_num);
		frame = (FrameLayout) view.findViewById(R.id.e_book_frame);
		return view;
	}

}
