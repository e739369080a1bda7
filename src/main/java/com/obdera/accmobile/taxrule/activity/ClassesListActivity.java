/*
 * Lists tax law entries for one category, read from the intent extras, through the shared
 * TaxApi.TAX_SEARCH request. Pull-to-refresh, load-more, keyword search and the two sort buttons
 * all write parameters into that request and then call loadData. Each loaded page either replaces
 * lawList and the adapter or is appended to them, depending on the load type. The callback also
 * drives the error layout and the list's no-more footer. While in keyword-search mode and not
 * logged in, the user may open three results; after that, tapping a result shows a login dialog
 * instead of opening it.
 */
package com.obdera.accmobile.taxrule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.taxrule.adapter.LawResultAdapter;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassesListActivity extends BaseModelActivity implements
		View.OnClickListener {

	private LoadErrLayout errLayout;

	private LRecyclerView recyclerView;
	/**
	 * Kept in step with the adapter, because openDetail reads the tapped item from this list by
	 * position.
	 */
	private List<LawEntity> lawList = new ArrayList<LawEntity>();
	private LawResultAdapter lawAdapter;
	private LRecyclerViewAdapter lRecyclerAdapter;
	/**
	 * Start offset of the last request. It goes 1, 11, 21… as pages load and is reset to 1 by a
	 * refresh, search or sort.
	 */
	private int page = 1;
	/**
	 * A static object shared by every user of TaxApi.TAX_SEARCH, so readIntentParams clears it
	 * before adding this screen's parameters.
	 */
	private RequestParams request = TaxApi.TAX_SEARCH;
	/**
	 * Counts detail openings made in search mode while logged out; reset by every new search or
	 * clear.
	 */
	private int clickCount = 0;
	/**
	 * 1 after the search button is tapped, 0 after the clear button; only mode 1 enforces the
	 * three-open limit.
	 */
	private int searchMode = 0;
	private EditText searchInput;
	private ImageView clearButton;
	private String keyword;
	private LinearLayout searchLayout;
	private TextView searchButton;
	private TextView loginCancelButton;
	private TextView loginButton;
	private PopupWindow loginPopup;
	private PopupWindow sortPopup;
	private TextView descButton;
	private TextView ascButton;
	private String option;

	/**
	 * The index comes straight from the click listener, so it must be a valid position in lawList.
	 */
	private void openDetail(int index) {
		TaxDetailActivity.start(this, lawList.get(index));
	}

	// loadType: 1 load more, 2 refresh, 3 search
	private void loadData(final int index, int loadType) {
		// Without network, a load-more only shows a toast and ends the footer's loading state,
		// keeping the loaded items; a refresh or search replaces the list with the no-network
		// error.
		if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
			loadingView.hideView();
			if (loadType == 1) {
				ToastUtil.showToast(context, "请检查您的网络", 0);
				recyclerView.refreshComplete(10);
				recyclerView.setNoMore(false);
			} else {
				showError(0);
			}
			return;
		} else {
			// Page size is 10. Starting from page 1, a load-more request asks for start 11 and
			// sets page to 11, and the next one asks for start 21. A refresh or search resets both
			// page and start to 1.
			if (1 == loadType) {
				page = index + 10;
			} else {
				page = 1;
			}
			BuildCallback callBack = new BuildCallback() {
				@Override
				public void buildDataCallBack(BuildResult result) {
					// Loading indicators are reset before any branch, so every response, good or
					// bad, ends the spinner and the footer's loading state.
					loadingView.hideView();
					recyclerView.refreshComplete(10);
					recyclerView.setNoMore(false);

					if (!result.getSuccess()) {
						showError(-1);
					} else {
						if (result.getData().size() <= 0) {
							showError(1);
						} else {
							// Only the first element of the result data is read; it wraps the
							// page's list and a status code, and only code 1 counts as success.
							SearchResultEntity resultEntity = (SearchResultEntity) result
									.getData().get(0);
							if (null != resultEntity
									&& resultEntity.getCode() == 1) {

								List<LawEntity> items = resultEntity.getList();
								if (items == null || items.size() <= 0) {
									// An empty page means "no data" on a refresh or search, which
									// also empties the list. On load more it only ends
									// paging.
									if (loadType == 2 || loadType == 3) {
										lawList.clear();
										lawAdapter.clearAll();
										showError(1);
									} else {
										recyclerView.setNoMore(true);
									}
									return;
								} else {
									recyclerView.setVisibility(View.VISIBLE);
									errLayout.setErrVisible(false);
								}

								// A short page means the server has no further pages. For example,
								// 7 items set no-more, so load-more stops.
								if (items.size() < 10) {
									recyclerView.setNoMore(true);
								}

								// Load more appends to the list; refresh and search replace it, so
								// the list always shows results for the current keyword and order.
								if (loadType == 1) {
									lawList.addAll(items);
									lawAdapter.addAll(items);
								} else {
									lawList.clear();
									lawList.addAll(items);
									lawAdapter.replaceAll(items);
								}

							} else {
								showError(-1);
							}
						}
					}
				}
			};

			if (loadType == 1) {
				// With index 11 this sends start 21, matching the page value set above.
				request.addParam("start", (index + 10) + "");
			} else {
				request.addParam("start", 1 + "");
			}
			TaxLawTask<LawEntity> task = new TaxLawTask<LawEntity>(request,
					callBack);
			task.start();
		}

	}

	/**
	 * The bundle should carry "title", "option" and, optionally, "columnLevel", "columnId" and
	 * "area"; initView and readIntentParams read these extras.
	 */
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, ClassesListActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// type: -1 data error, 0 no network, other values no data
	private void showError(int type) {
		// Every error type hides the list; only types -1 and 0 offer a retry.
		recyclerView.setVisibility(View.GONE);
		errLayout.setErrVisible(true);
		switch (type) {
		case -1:
			errLayout.setErrText("暂无法规数据");
			break;
		case 0:
			errLayout.setErrText("暂无网络，稍后重试");
			break;
		default:
			break;
		}

		if (type == -1 || type == 0) {
			errLayout.setRetryVisible(true);
			errLayout.setRetryClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// With load type 2, loadData ignores the index, so retry always reloads from
					// start 1.
					loadData(page, 2);
				}
			});
		} else {
			errLayout.setErrText("暂无法规数据");
			errLayout.setRetryVisible(false);
		}
	}

	private void initRecyclerView() {
		recyclerView = (LRecyclerView) findViewById(R.id.lrv_search_result);
		lawAdapter = new LawResultAdapter(this, lawList);
		// lawAdapter is wrapped in the LRecyclerViewAdapter, and the click listener is registered
		// on that wrapper.
		lRecyclerAdapter = new LRecyclerViewAdapter(lawAdapter);
		recyclerView.setAdapter(lRecyclerAdapter);
		recyclerView.setLayoutManager(new DLLinearLayoutManager(
				getBaseContext()));
		recyclerView
				.setRefreshProgressStyle(2);
		recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了",
				"网络不给力啊，点击再试一次吧");
		recyclerView.setFooterViewColor(R.color.text_black3_color,
				R.color.text_black3_color, R.color.text_line_color);
		lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Example: with clickCount starting at 0, the first three taps open details and
				// raise it to 3; the fourth tap shows the login dialog and opens nothing.
				if (searchMode == 1 && !UserSession.isLogin()) {
					if (clickCount >= 3) {
						showLoginDialog();
					} else {
						openDetail(position);
						clickCount++;
					}
				} else {
					openDetail(position);
				}
			}
		});

		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(page, 2);
			}
		});
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// page holds the last start offset, so load more requests page + 10.
				loadData(page, 1);
			}
		});
		recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onScrollUp() {

			}

			@Override
			public void onScrollDown() {
				// The search bar, hidden in initView, appears once the user scrolls down.
				searchLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onScrollStateChanged(int index) {

			}

			@Override
			public void onScrolled(int index, int topPosition) {

			}
		});
	}

	private void showLoginDialog() {
		final Dialog dlg = new AlertDialog.Builder(ClassesListActivity.this)
				.create();
		// With cancelable off, the back key does not close the dialog; only its two buttons
		// dismiss it.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		// The content is set after show(), because the dialog builds its own layout when it is
		// first shown and would replace content set earlier.
		window.setContentView(R.layout.tax_search_please_login_popupwindow);

		TextView cancelBtn = (TextView) window
				.findViewById(R.id.tv_please_login_btn_cancel);
		TextView loginBtn = (TextView) window
				.findViewById(R.id.tv_please_login_btn_login);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dlg.dismiss();
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				LoginHelper.openLoginPage(context);
				dlg.dismiss();
			}
		});
	}

	private void readIntentParams() {
		Intent intent = getIntent();
		// Removes any keyword, sort or filter left on the shared request from earlier use.
		request.getMap().clear();
		// Default order 0 until a sort button replaces it with 1 or 2.
		request.addParam("orderType", "0");
		// Each filter is sent only when its extra is non-empty; a missing extra leaves the search
		// unfiltered on that field.
		if (StringUtil2.isNotEmpty(intent.getStringExtra("columnLevel"))) {
			request.addParam("columnLevel",
					intent.getStringExtra("columnLevel"));
		}
		if (StringUtil2.isNotEmpty(intent.getStringExtra("columnId"))) {
			request.addParam("columnId", intent.getStringExtra("columnId"));
		}
		if (StringUtil2.isNotEmpty(intent.getStringExtra("area"))) {
			request.addParam("area", intent.getStringExtra("area"));
		}
	}

	@Override
	protected void onRefreshData() {
		// Shows the full-screen loading view that the load callback hides.
		loadingView.showView();
		loadData(page, 2);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.tax_activity_category_list);
	}

	@Override
	protected void initView() {
		errLayout = (LoadErrLayout) findViewById(R.id.lel);
		titleBar.getRight_button().setBackgroundResource(R.drawable.tax_title_qiehuan_selector);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		clearButton = (ImageView) findViewById(R.id.imageView);
		searchInput = (EditText) findViewById(R.id.edit_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		String mTitle = getIntent().getStringExtra("title");
		// This popup and its two buttons are handled in onClick; showLoginDialog builds its own
		// dialog from the same layout.
		View mPlease_login_popup = LayoutInflater.from(this).inflate(
				com.obdera.accmobile.R.layout.tax_search_please_login_popupwindow, null);
		loginCancelButton = (TextView) mPlease_login_popup
				.findViewById(com.obdera.accmobile.R.id.tv_please_login_btn_cancel);
		loginButton = (TextView) mPlease_login_popup
				.findViewById(com.obdera.accmobile.R.id.tv_please_login_btn_login);
		loginPopup = new PopupWindow(mPlease_login_popup,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View sorting_popup = LayoutInflater.from(this).inflate(
				com.obdera.accmobile.R.layout.tax_popwindow_sorting, null);
		descButton = (TextView) sorting_popup
				.findViewById(R.id.sorting_desc);
		ascButton = (TextView) sorting_popup
				.findViewById(R.id.sorting_asc);
		sortPopup = new PopupWindow(sorting_popup,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The sort popup gets a fully transparent background drawable.
		sortPopup.setBackgroundDrawable(new ColorDrawable(0));
		ViewUtils.expandTouchArea(titleBar.getRight_button(), 20, 20, 25, 50);
		
		clearButton.setVisibility(View.GONE);
		if (StringUtil2.isNotEmpty(mTitle)) {
			titleBar.getTitle_text().setText(mTitle);
		}
		option = getIntent().getStringExtra("option");
		// The "option" extra only picks the wording of the search hint.
		if (option.equals("1")) {
			searchInput.setHint("在" + mTitle + "法规下搜索");
			option = "0";
		} else {
			searchInput.setHint("在" + mTitle + "下搜索");
		}
		searchInput.setHintTextColor(getResources().getColor(
				R.color.hint_color));
		// The search button stays disabled until the TextWatcher sees non-blank text.
		searchButton.setEnabled(false);
		searchLayout.setVisibility(View.GONE);
		initRecyclerView();
	}

	@Override
	protected void initData() {
		readIntentParams();
	}

	@Override
	protected void bindListeners() {
		titleBar.getLeft_button().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						finish();
					}
				});
		// Opens the sort popup under the title bar's right button; its two buttons are handled in
		// onClick.
		titleBar.getRight_button().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						sortPopup.setFocusable(true);
						sortPopup.showAsDropDown(
								titleBar.getRight_button(), -10, 10);
						sortPopup.setOutsideTouchable(true);
					}
				});

		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace counts as empty; for example, "   " trims to length 0 and keeps the
				// search button disabled.
				if (s.toString().trim().length() == 0) {
					clearButton.setVisibility(View.GONE);
					clearButton.setEnabled(false);
					searchButton.setTextColor(getResources().getColor(
							R.color.user_login_text));
					searchButton.setClickable(false);
					searchButton.setEnabled(false);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					clearButton.setEnabled(true);
					searchButton.setTextColor(getResources().getColor(
							R.color.title_bg));
					searchButton.setVisibility(View.VISIBLE);
					searchButton.setClickable(true);
					searchButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}
		});
		searchButton.setOnClickListener(this);
		loginCancelButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		descButton.setOnClickListener(this);
		ascButton.setOnClickListener(this);

	}

	@Override
	public BottomBarView getHeaderView() {
		return super.getHeaderView();
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.imageView:
			// Clearing sends an empty keyword and reloads as a refresh, and leaves search mode so
			// the open limit no longer applies.
			searchInput.setText("");
			keyword = searchInput.getText().toString();
			searchButton.setVisibility(View.VISIBLE);
			request.addParam("keyword", keyword);
			loadData(page, 2);
			searchMode = 0;
			clickCount = 0;
			break;
		case R.id.tv_search:
			// Search mode starts and the open count resets before the request is sent.
			searchMode = 1;
			clickCount = 0;
			searchButton.setVisibility(View.GONE);
			if (searchInput.getText().equals("")) {
				return;
			}
			keyword = searchInput.getText().toString();
			request.addParam("keyword", keyword);
			// Load type 3 replaces the list like a refresh, and an empty page shows the no-data
			// error.
			loadData(page, 3);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard after a search is started.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_please_login_btn_cancel:
			loginPopup.dismiss();
			break;
		case R.id.tv_please_login_btn_login:
			loginPopup.dismiss();
			LoginHelper.openLoginPage(ClassesListActivity.this);
			break;
		case R.id.sorting_desc:
			sortPopup.dismiss();
			// Sorting restarts from the first page; any keyword already added to request stays, so
			// the sort applies to the current search.
			page = 1;
			// Order type 2 is sent for the descending button and 1 for ascending.
			request.addParam("orderType", "2");
			loadData(page, 2);
			break;
		case R.id.sorting_asc:
			sortPopup.dismiss();
			page = 1;
			request.addParam("orderType", "1");
			loadData(page, 2);
			break;
		}
	}
}
