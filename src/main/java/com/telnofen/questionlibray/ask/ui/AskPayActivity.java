/*
 * Shows a payment confirmation with the amount taken from the "payMoney" extra. Pay finishes with
 * result code 103, which AskMainActicity's request 3 branch treats as the trigger to upload its
 * draft. Back finishes with no result set.
 */
package com.telnofen.questionlibray.ask.ui;

import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.common.BaseModelActivity;

/**
 * 确认支付界面
 */
public class AskPayActivity extends BaseModelActivity {

	private TextView appNameView; // app名称
	private TextView actionView; // 类型
	private TextView useMoneyView; // 使用资金
	private TextView needMoneyView; // 应付资金
	private TextView contactNameView;
	private TextView payView;// 支付

	private QuestionForm askContent;
	/**
	 * Shown as passed in; a missing extra gives null in the amount text.
	 */
	private String payMoney;

	@Override
	protected void setContentLayout() {
		setContentView(ResourceIds.layout.ask_pay_view);
	}

	@Override
	protected void initParams() {
		askContent = (QuestionForm) this.getIntent().getSerializableExtra(
				"content");
		payMoney = this.getIntent().getStringExtra(
				"payMoney");
	}

	@Override
	protected void findViews() {
		appNameView = (TextView) findViewById(ResourceIds.id.tv_appName);
		actionView = (TextView) findViewById(ResourceIds.id.tv_action);
		useMoneyView = (TextView) findViewById(ResourceIds.id.tv_usemoney);
		needMoneyView = (TextView) findViewById(ResourceIds.id.tv_needMoney);
		contactNameView = (TextView) findViewById(ResourceIds.id.tv_connt_name);
		payView = (TextView) findViewById(ResourceIds.id.tv_pay);

	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskPayActivity.this.finish();
			}
		});
		payView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnPayResult();
			}
		});

	}

	@Override
	protected void loadData() {
		titleBar.getTitle_text().setText("\u786e\u8ba4\u652f\u4ed8");
		// Only the amount view and the title are filled here.
		needMoneyView.setText("\u539f\u4ef7\uff1a" + payMoney + "\u5143");
	}
	/**
	 * 支付完成返回结果
	 */
	private void returnPayResult() {
		// Code 103 is the value AskMainActicity checks for request code 3 before it starts the
		// upload.
		setResult(103);
		this.finish();
	}

}
