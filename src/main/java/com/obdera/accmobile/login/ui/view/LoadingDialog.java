/*
 * A centred loading dialog whose views come from a layout resource. The constructor inflates that
 * layout, so the chainable setters can be called right after construction. The spinner image
 * starts rotating when the window focus changes.
 */
package com.obdera.accmobile.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.nav.LoadingAnimationHelper;

/**
 * 自定义loading
 */
public class LoadingDialog extends Dialog {
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingMessage;
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.login_loading_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingImage = (ImageView) findViewById(R.id.tv_loadingImageView);
		loadingMessage = (TextView) findViewById(R.id.tv_loadingmsg);
		loadingLayout = (LinearLayout) findViewById(R.id.id_ll_loadingLinearLayout);
	}

	public LoadingDialog setMessage(String message) {
		loadingMessage.setText(message);
		return this;
	}

	/**
	 * Only true changes anything: it switches the container to horizontal and centres the image
	 * vertically. False leaves the layout as inflated rather than restoring vertical.
	 */
	public LoadingDialog setHorizontalLayout(boolean value) {
		if (value) {
			loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			loadingImage.setLayoutParams(layoutParams);
		}
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LoadingAnimationHelper.startLoadingRotation(context, loadingImage); // 设置轮盘

	}
}
