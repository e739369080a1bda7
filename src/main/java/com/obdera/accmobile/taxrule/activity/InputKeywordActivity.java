/*
 * Lets the user type a search keyword or pick one from recent history, hands it back to the
 * calling activity as the "keyWords" result extra, then closes. initData reads any incoming
 * keyword and prepares the dao and adapter. findViews prefills the input and asks for the soft
 * keyboard, setListeners wires the views, and loadData fetches history on a worker thread. Worker
 * threads report through the Handler built in loadData, which changes the shared keywords list on
 * the main thread before refreshing the adapter. The button, the Enter key and a history tap all
 * end in setResultKeyword followed by finish.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.taxrule.adapter.SearchHistoryAdapter;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;

public class InputKeywordActivity extends BaseModelActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener {
	public static EditText inputWords;// 输入框
	LinearLayout inputLayout;
	TextView tvBtn;// 搜索按钮
	ImageView ivClearInputBox;// 清空编辑框
	LinearLayout llHistoryLayout;// 历史记录布局
	ListView lvSearchHistory;// 历史记录列表
	TextView tvClearHistory;// 清空记录按钮
	/**
	 * Backing list of historyAdapter; it is changed only inside the main-thread handler, right
	 * before notifyDataSetChanged, so the list and the adapter stay in step.
	 */
	ArrayList<String> keywords;
	SearchHistoryAdapter historyAdapter;
	LawSearchDao dao;
	Handler handler;
	String keyWords;
	String recevieKeyWord;

	@Override
	protected void initData() {
		dao = LawSearchDao.getInstance();
		keywords = new ArrayList<String>();
		historyAdapter = new SearchHistoryAdapter(this, keywords);
		Intent intent = getIntent();
		recevieKeyWord = intent.getStringExtra("keyWords");

	}

	/**
	 * Keeps the clear icon and button label in step with the text: empty text hides the icon and
	 * labels the button 取消, any text shows the icon and labels it 确定; either way the button still
	 * runs submitKeyword.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		keyWords = s.toString();
		if (StringUtil2.isEmpty(keyWords)) {
			ivClearInputBox.setVisibility(View.GONE);
			tvBtn.setText("取消");
		} else {
			ivClearInputBox.setVisibility(View.VISIBLE);
			tvBtn.setText("确定");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.ll_input_layout:// 点击空白区域
			showSoftKeyboard();
			break;
		case R.id.tv_btn:// 确定
			submitKeyword();
			break;
		case R.id.iv_clear_input_box:// 清空输入框
			inputWords.setText("");
			break;
		case R.id.tv_clear_keywords_history:// 清空历史记录
			// The history count is read off the main thread; only a non-zero count sends message
			// 74, which makes the handler empty the list and hide the history section.
			new Thread() {
				public void run() {
					if (dao.getSearchHistoryCount() == 0) {
						Message.obtain(handler, 73).sendToTarget();
					} else {
						Message.obtain(handler, 74).sendToTarget();
					}

				};
			}.start();
			break;

		default:
			break;
		}
	}

	// 点击确定时，提交输入的关键字
	private void submitKeyword() {
		// Blank or whitespace-only input becomes an empty string, so pressing the button with
		// nothing typed still finishes with an empty keyword result.
		String key = inputWords.getText().toString().trim();
		if (StringUtil2.isEmpty(key)) {
			key = "";
		}
		keyWords = key;
		setResultKeyword(keyWords);
		finish();
	}

	public void setResultKeyword(String keyWords) {
		Intent intent = new Intent();
		intent.putExtra("keyWords", keyWords);
		// Result code 0 has the same value as Activity.RESULT_CANCELED; the caller reads the
		// keyword from the "keyWords" extra.
		setResult(0, intent);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.laws_activity_input_keywords);
	}

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}

	@Override
	protected void findViews() {
		inputLayout = (LinearLayout) findViewById(R.id.ll_input_layout);
		inputWords = (EditText) findViewById(R.id.et_input_words);
		tvBtn = (TextView) findViewById(R.id.tv_btn);
		// An incoming keyword is prefilled unless it equals the prompt text, in which case the box
		// stays empty.
		if (!StringUtil2.isEmpty(recevieKeyWord)
				&& !recevieKeyWord.equals("输入财税法规关键字")) {
			inputWords.setText(recevieKeyWord);
			tvBtn.setText("确定");
		}
		ivClearInputBox = (ImageView) findViewById(R.id.iv_clear_input_box);
		if (!StringUtil2.isEmpty(recevieKeyWord)) {
			ivClearInputBox.setVisibility(View.VISIBLE);
		}
		llHistoryLayout = (LinearLayout) findViewById(R.id.ll_history_keywords_layout);
		lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
		tvClearHistory = (TextView) findViewById(R.id.tv_clear_keywords_history);
		// 打开软键盘
		inputWords.setFocusable(true);
		inputWords.setFocusableInTouchMode(true);
		inputWords.requestFocus();
		showSoftKeyboard();
	}

	// 打开软键盘
	public void showSoftKeyboard() {
		Handler handler = new Handler();
		// The show request runs 200 ms later on a Handler bound to the calling thread's looper,
		// and gets the input method service through the EditText's context.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) inputWords
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputWords, 0);
			}
		}, 200);
	}

	@Override
	public void finish() {
		super.finish();
		// 关闭软键盘
		ViewUtils.hideKeyboard(InputKeywordActivity.this, inputWords);
	}

	@Override
	protected void setListeners() {
		inputLayout.setOnClickListener(this);
		inputWords.addTextChangedListener(this);
		inputWords.setOnKeyListener(this);
		tvBtn.setOnClickListener(this);
		ivClearInputBox.setOnClickListener(this);
		lvSearchHistory.setAdapter(historyAdapter);
		lvSearchHistory.setOnItemClickListener(this);
		tvClearHistory.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// 查询历史记录
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 76:
					// 查询历史关键词成功
					llHistoryLayout.setVisibility(View.VISIBLE);
					@SuppressWarnings("unchecked")
					ArrayList<String> words = (ArrayList<String>) msg.obj;
					// Loaded words are appended to the list, not swapped in, so the adapter's list
					// reference stays the same.
					keywords.addAll(words);
					break;
				case 74:
					// 删除历史关键词成功
					keywords.clear();
					llHistoryLayout.setVisibility(View.GONE);
					break;

				default:
					return false;
				}
				historyAdapter.notifyDataSetChanged();
				return false;
			}
		});

		// 加载历史关键词线程
		new Thread() {
			@Override
			public void run() {
				ArrayList<String> loadKeywords = dao.getRecentKeywords();
				// A null or empty result sends code 75 instead, which falls to the handler's
				// default branch.
				if (loadKeywords != null && loadKeywords.size() != 0) {
					// 查询关键词成功
					Message.obtain(handler, 76, loadKeywords).sendToTarget();
				} else {
					// 词库为空
					Message.obtain(handler, 75).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	protected void release() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewClickTracker.onItemClick(this, parent, view, position, id);
		// position indexes keywords directly, which works because the adapter was built over this
		// same list.
		String result = keywords.get(position);
		setResultKeyword(result);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on key release makes one Enter press submit once; returning false leaves the
		// event unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			submitKeyword();
		}
		return false;
	}

}
