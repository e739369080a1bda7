/*
 * Shows the user's shopping cart, lets them pick items for checkout or, in edit mode, mark items
 * for deletion, and keeps the bottom bar's totals and button in step with those choices.
 * requestCartData fetches the cart and sends any locally stored zero-price products with the
 * request. The response goes through showCart, which carries marks over in edit mode, refills
 * selectCourses and hands that list to the CartItemHolder adapter. Each SelectCourse carries two
 * flags, one for checkout and one for deletion, and editMode decides which flag the select-all
 * icon and the bottom button act on. refreshCartUi recomputes every total and label after any
 * change, including changes announced on the EventBus tags refresh, checkAllDelete and
 * updateMoney.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.ShoppingCartRecommendView;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.api.JsonEncoder;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.shopping.bean.GenerelCommonBean;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.bean.SelectCourse;
import com.obdera.accmobile.shopping.cart.CartItemHolder;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.accmobile.shopping.view.DeleteConfirmDialog;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车页面
 */
public class ShoppingCartActivity<S> extends BaseModelActivity {
	/**
	 * Its refresh listener reloads the cart, and the cart callback calls refreshComplete(1) before
	 * looking at the result.
	 */
	private LRecyclerView cartListView; // 加了下拉刷新
	private LRecyclerViewAdapter cartAdapter;
	/**
	 * Adapter wrapped by cartAdapter. It gets setItems(selectCourses) again after every selection
	 * or mode change, and its getItems feeds the sums computed by ShoppingCartUtils.
	 */
	private CartItemHolder cartManager;
	private RelativeLayout adLayout; // 广告布局
	private RelativeLayout bottomLayout;
	private TextView adDesc; // 广告文案
	private ImageView closeIcon; // 购物车顶部广告下的关闭按钮
	private TextView closeAccountText; // 结算或删除提示文本
	private TextView savedText; // 可节省文本
	private TextView allAccountsNum; // 所有商品的总价
	private TextView allAccountsDeposit; // 所有商品的定金
	private ImageView allSelectedIcon; // 全部选中的标识（打√）
	private TextView allSelectedDesc; // 全选文本
	private TextView allCountDesc; // 总计文本

	/**
	 * Built once, on the first requestCartData, and reused; its four params are added again before
	 * each start.
	 */
	private ShoppingRequest<S> cartRequest; // 购物车请求
	/**
	 * Built anew for each delete, so each callback holds the id strings of its own request.
	 */
	private ShoppingRequest deleteRequest; // 删除请求

	// 全选标识 ： 主要用于非编辑模式下，从商品列表中全选或全不选；（true：全部选中； false: 全部不选）
	private boolean allSelected; // 默认为false，接口返回时，判断所有课程是否勾选
	// 全选标识： 主要用于编辑模式下，从商品列表中全选或全不选；（true：全部选中； false: 全部不选）
	private boolean allSelectedToDelete; // 默认为false
	private LinearLayout closeAccountLayout;
	/**
	 * The cart items shown on screen. showCourses clears and refills this list on each response,
	 * and all handlers read and write the two selection flags on its items.
	 */
	private List<SelectCourse> selectCourses = new ArrayList<>();
	/**
	 * Reset to false by onRestart and by back in edit mode; toggleEditMode flips it.
	 */
	private boolean editMode = false; // 默认不是编辑模式


	/**
	 * colorId is a color resource id, resolved through getResources before it is applied.
	 */
	private void setCloseAccountBackground(int colorId) {
		closeAccountLayout.setBackgroundColor(getResources().getColor(colorId));
	}


	/**
	 * 启动购物车页面
	 *
	 * @param context
	 */
	public static void start(Context context) {
		// Adds no extras, so handleBack finds no "from" value and skips the web back step.
		Intent intent = new Intent(context, ShoppingCartActivity.class);
		context.startActivity(intent);
	}

	// 展示购物车数据
	private void showCart(MobileCartBean bean) {
		// A null bean changes nothing, so the previous cart stays on screen.
		if (bean != null) {
			AppPreferences.getInstance2().setCartCount(bean.getProductCnt());
			showVipMsg(bean.getVipMsg());
			List<SelectCourse> selectCourses = bean.getSelectCourseList();
			// Must run before showCourses, which clears selectCourses; the old flags would be lost
			// if the order were swapped.
			syncSelection(selectCourses); ///同步购物车中当前选中的商品数据
			showCourses(selectCourses);    ///展示商品数据
			refreshCartUi();  /// 查询完后统一刷新ui
		}
	}

	// 设置状态布局
	private void showStatus(String text, boolean showRefresh) {
		// showRefresh is true only for the empty cart and false for load failures or no network.
		// The cast relies on bottomBar being the view that createBottomBar returns.
		bottomBar.setLeftText(text);
		((ShoppingCartRecommendView) bottomBar).setLoggedIn(showRefresh);
	}

	/**
	 * 同步购物车中当前选中的商品数据
	 *
	 * @param sourceCourses
	 */
	private void syncSelection(List<SelectCourse> sourceCourses) {
		// 只有在编辑模式下，才需要获取购物车数据源中的值来，设置数据源的值
		if (editMode) {
			// Outside edit mode the flags from the server response are kept as they are. In edit
			// mode, each new item takes both flags from the first old item that matches it.
			if (!ListUtil.isEmpty(sourceCourses) && !ListUtil.isEmpty(selectCourses)) {
				for (SelectCourse srcSC : sourceCourses) {
					for (SelectCourse sc : selectCourses) {
						// Two items match if the new item has type "1" and a non-empty courseID
						// equal to the old one's, or if its productID is non-empty and equal. For
						// example, a new type "1" item with courseID "42" takes its flags from an
						// old item with courseID "42" even when the productIDs differ.
						if (("1".equals(srcSC.getProductType()) && !StringUtil2.isEmpty(srcSC.getCourseID())
								&& srcSC.getCourseID().equals(sc.getCourseID())) || (!StringUtil2.isEmpty(srcSC
								.getProductID())
								&& srcSC.getProductID().equals(sc.getProductID()))) //判断 同一个商品
						{
							srcSC.setSelected(sc.isSelected()); //取出车中当前商品的选中 状态，设置到数据源中
							srcSC.setSelectedToDeleted(sc.isSelectedToDeleted()); //取出车中当前商品的  编辑模式下的选中状态，设置到数据源中
							break;
						}
					}
				}
			}
		}
	}

	// 显示广告
	private void showVipMsg(String vipMsg) {
		String adText = vipMsg;
		// An empty message hides the whole ad bar. A non-empty one is trimmed and shown.
		if (!StringUtil2.isEmpty(adText)) {
			adDesc.setText(adText.trim());
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	private void showCourses(List<SelectCourse> courses) {
		// 添加 对购物车的数据 的操作
		selectCourses.clear();
		// A null or empty response leaves the list empty. The else branch then hides the edit
		// button and shows the empty-cart status with its refresh flag set.
		if (!ListUtil.isEmpty(courses)) {
			selectCourses.addAll(courses);
		}

		if (!ListUtil.isEmpty(selectCourses)) {
			hideErrorView();
			hideLoading();
			bottomLayout.setVisibility(View.VISIBLE);
			titleBar.getRight_button().setVisibility(View.VISIBLE);
			cartManager.setItems(selectCourses);
		} else {
			titleBar.getRight_button().setVisibility(View.GONE);
			bottomBar.setRightEnabled(true);
			showStatus(getString(R.string.shopcart_empty), true);
		}
	}

	// 埋点
	private void trackButtonClick(String buttonEvent) {
		// Empty strings fill the unused fields of the page map; the button label is added under
		// its own key.
		String pageName = "购物车";
		Map<String, String> param = ZhuGeTracker.buildPageMap(pageName, "", "", "", "", "");
		param.put("按钮名称", buttonEvent);
		ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", param);
	}

	private void updateDepositText() {
		// The deposit total comes back as a string and is parsed to decide whether to show it. For
		// example, "0.00" hides the label, while "50.00" shows the deposit prefix followed by
		// 50.00.
		String deposit = ShoppingCartUtils.sumFrontMoney(cartManager.getItems());
		//定金
		if (Double.valueOf(deposit) > 0) {
			allAccountsDeposit.setText(getResources().getString(R.string.deposit_rmb) + deposit);
			allAccountsDeposit.setVisibility(View.VISIBLE);
		} else {
			allAccountsDeposit.setVisibility(View.GONE);
		}
	}

	/** The recommendation view (the state view) has new content: keep it shown. */
	public void refreshRecommend() {
		bottomBar.showView();
	}

	private void updateEditVisibility() {
		// 可节省，总计，商品总价
		int visibility;
		// Edit mode shows the select-all icon and text and hides the totals with INVISIBLE, which
		// keeps their layout space. Outside edit mode the select-all controls are left as they
		// were.
		if (editMode) {
			allSelectedDesc.setVisibility(View.VISIBLE);
			allSelectedIcon.setVisibility(View.VISIBLE);
			visibility = View.INVISIBLE;
		} else {
			visibility = View.VISIBLE;
		}
		savedText.setVisibility(visibility);
		allCountDesc.setVisibility(visibility);
		allAccountsNum.setVisibility(visibility);
	}

	// 删除选中课程
	private void deleteSelectedCourses() {
		// 待删除商品数
		int productCount = ShoppingCartUtils.sumDeleteProductNum(cartManager.getItems());
		// The count comes from the adapter's items; zero only shows the "not chosen" toast and
		// sends nothing.
		if (productCount != 0) {
			// Both id lists are read from selectCourses before the request is built, and the
			// callback uses these final copies.
			final String courseIdsToDelete = ShoppingCartUtils.collectCourseIdsToDelete(selectCourses);
			final String productIdsToDelete = ShoppingCartUtils.collectProductIdsToDelete(selectCourses);

			deleteRequest = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_DELETE_SELECT_COURSE,
					new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							if (EbookUtils.isActivityDestroyed(context)) {
								return;
							}

							// Only a successful result whose first bean has code "1" counts. Any
							// other outcome ends silently, with no toast or reload.
							if (result.getSuccess()) {
								List dataList = result.getData();

								if (dataList != null && dataList.size() > 0) {
									GenerelCommonBean bean = (GenerelCommonBean) dataList.get(0);
									String code = bean.getCode(); //1:成功
									if ("1".equals(code)) {

										// The deleted product ids are handed to local bookkeeping
										// before the toast and the cart-count refresh.
										ShoppingCartUtils.addLocalCourses(productIdsToDelete);

										ToastUtil.showShort(ShoppingCartActivity.this, R.string.delete_suc);
										ShoppingCartUtils.refreshCartCount();

										// The "refresh" post reaches this activity's refresh
										// subscriber, which reloads the cart.
										EventBus.getDefault().post(new Bundle(), "refresh");
									}
								}
							}
						}
					});

			// 添加参数
			deleteRequest.getRequest().addParam("courseids", courseIdsToDelete);
			// Both id strings are sent as collected, and start is called only after the params are
			// set.
			deleteRequest.getRequest().addParam("productids", productIdsToDelete);
			deleteRequest.start();
		} else {
			ToastUtil.showShort(this, R.string.not_choose);
		}
	}

	// 去结算操作
	private void checkout() {
		// Three things stop checkout: no network (toast), no adapter, or no item selected (toast).
		// Otherwise the selected product ids are joined and passed to buyCourse.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (cartManager == null) {
				return;
			}
			// 统计购物车商品选择后的总数量
			int selectedCount = ShoppingCartUtils.sumSelectedProductNum(cartManager.getItems()); //判断有没有选择商品
			if (selectedCount == 0) {
				ToastUtil.showShort(this, R.string.not_choose_goods); // 没有选择商品，不让结算
				return;
			}
			String productIds = ShoppingCartUtils.buildSelectedProductIds(selectCourses);
			ShoppingCartUtils.buyCourse(context, productIds);
		} else {
			ToastUtil.showShort(this, R.string.no_net);
		}
	}

	// 取消选择的要删除时的状态
	private void clearDeleteSelection() {
		// Called when entering edit mode, so each edit session starts with no item marked for
		// deletion.
		if (selectCourses != null) {
			for (SelectCourse selectCourse : selectCourses) {
				selectCourse.setSelectedToDeleted(false);
			}
		}
	}

	// 购物车数据请求
	private void requestCartData() {
		if (NetworkUtil.isNetworkConnected(this)) {
			// The callback is created only once, and every later reload reuses it.
			if (cartRequest == null) {
				cartRequest = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
					@Override
					public void buildDataCallBack(BuildResult result) {

						if (EbookUtils.isActivityDestroyed(context)) {
							return;
						}
						// Called before the result is checked, so the pull-to-refresh indicator
						// stops on failure as well as on success.
						cartListView.refreshComplete(1);

						if (result.getSuccess()) {
							List dataList = result.getData();
							if (dataList != null) {
								if (dataList.size() > 0) {
									MobileCartBean bean = (MobileCartBean) dataList.get(0);
									showCart(bean);
									return;
								}
							}
						}
						// Reached on a failed result and also on a success with a null or empty
						// data list.
						showStatus(getString(R.string.home_load_failure), false);

					}
				});
			}
			cartRequest.getRequest().addParam("selectCourse", "");
			cartRequest.getRequest().addParam("productids", buildProductListJson());
			cartRequest.getRequest().addParam("isProductNum", "0");
			cartRequest.getRequest().addParam("isCart", "1");
			cartRequest.start();
		} else {
			showStatus(getString(R.string.qin_please_check_net), false);
		}
	}

	/***
	 *     本地有0元课时传商品列表; 没有，就传空
	 */
	private String buildProductListJson() {
		// Local zero-price products come from BookDao; a null or empty list sends an empty string.
		List zeroProductMaps = BookDao.getZeroProductMaps();
		if (zeroProductMaps == null || zeroProductMaps.size() <= 0)
			return "";
		// For two stored maps the value becomes productList followed by the JSON array of both,
		// wrapped in braces.
		return "{productList:" + JsonEncoder.toJsonArray(zeroProductMaps) + "}";
	}

	//刷新购物车ui
	private void refreshCartUi() {
		// Prices and counts come from the adapter's items. The two all-selected flags are
		// recomputed from selectCourses, so the next tap on the select-all icon starts from the
		// true state.
		updateEditVisibility();
		// 刷新商品总价
		allAccountsNum.setText(String.format(getString(R.string.money_num),
				ShoppingCartUtils.sumSelectedPrice(cartManager.getItems())));

		// 正常加载购物车时，都应该走此处进行刷新
		//  不是编辑模式下的全选还是非全选状态
		allSelected = ShoppingCartUtils.isAllSelected(selectCourses);
		//编辑模式下的   全选还是非全选状态
		allSelectedToDelete = ShoppingCartUtils.isAllSelectedToDelete(selectCourses);

		// The button and the icon follow the flag of the current mode only; the other mode's flag
		// is kept but not shown.
		if (editMode) {
			titleBar.getRight_button().setText(R.string.complete);
			int deleteCount = ShoppingCartUtils.sumDeleteProductNum(cartManager.getItems());
			// For example, 3 marked items give the delete_num text filled with 3 on a red
			// background. With no marked items the button reads plain delete on grey.
			if (deleteCount > 0) {
				String deleteHint = String.format(getString(R.string.delete_num), deleteCount); //删除(%d)
				closeAccountText.setText(deleteHint);
				//底部按钮背景变成红色
				setCloseAccountBackground(R.color.cart_delete_accounts_bg_color);
			} else {
				closeAccountText.setText(R.string.delete);
				//底部按钮背景变成灰色
				setCloseAccountBackground(R.color.text_black5_color);
			}
			if (allSelectedToDelete) {
				allSelectedIcon.setImageResource(R.drawable.list_dx_xz);
			} else {
				allSelectedIcon.setImageResource(R.drawable.list_dx_wxz);
			}
		} else {
			titleBar.getRight_button().setText(R.string.edit_text);
			updateDepositText();
			//统计购物车商品选择后的总数量
			int selectedCount = ShoppingCartUtils.sumSelectedProductNum(cartManager.getItems());
			// With 2 selected items the checkout text is go_account_num filled with 2. Checkout
			// keeps the same background whether or not anything is selected.
			if (selectedCount > 0) {
				String closeAccount = String.format(getString(R.string.go_account_num), selectedCount);
				closeAccountText.setText(closeAccount);
			} else {
				closeAccountText.setText(R.string.go_acount);
			}
			setCloseAccountBackground(R.color.cart_close_accounts_bg_color);
			if (allSelected) {
				allSelectedIcon.setImageResource(R.drawable.list_dx_xz);
			} else {
				allSelectedIcon.setImageResource(R.drawable.list_dx_wxz);
			}
		}
	}

	// 返回按钮事件埋点
	private void trackBackClick() {
		Map<String, String> parameter = ZhuGeTracker.buildPageMap("购物车", "", "", "", "",
				"");
		ZhuGeTracker.trackEventWithDevice("APP-点击-返回", parameter);
	}

	/**
	 * Returns true only when v is an EditText and the touch falls outside its window bounds; it
	 * also sets the view's focusability to match. For example, a field at (100,200) sized 300x80
	 * spans x 100–400 and y 200–280, so a touch at (50,250) returns true and the field becomes
	 * unfocusable.
	 */
	public boolean isEditTextTouched(View v, MotionEvent event) {
		if (v != null && v instanceof EditText) {
			int[] location = new int[] { 0, 0 };
			v.getLocationInWindow(location);
			int x = location[0];
			int y = location[1];
			int right = x + v.getWidth();
			int bottom = y + v.getHeight();

			// 点击到了edittext，普通弹出键盘，不需要操作
			if ((event.getX() > x && event.getX() < right) && (event.getY() > y && event.getY() < bottom)) {
				// Bounds are compared strictly, so a touch exactly on an edge counts as outside.
				v.setFocusable(true);
				return false;
			} else {
				//点击到了边缘空白区域，需要收起键盘，将edittext的焦点给取消掉，让其无焦点
				v.setFocusable(false);
				return true;
			}
		}
		return false;
	}

	//初始化布局
	@Override
	protected void findViews() {
		cartListView = findViewById(R.id.lrv_cart_list);
		adLayout = findViewById(R.id.rl_ad_layout);
		bottomLayout = findViewById(R.id.rl_bottom_layout);
		adDesc = findViewById(R.id.tv_ad_desc);
		closeIcon = findViewById(R.id.iv_close_icon);
		closeAccountText = findViewById(R.id.tv_close_account);
		closeAccountLayout = findViewById(R.id.ll_close_account);
		savedText = findViewById(R.id.tv_saved);
		allAccountsNum = findViewById(R.id.tv_all_accounts_num);
		allAccountsDeposit = findViewById(R.id.tv_all_accounts_deposit);
		allSelectedIcon = findViewById(R.id.iv_all_selected);
		AppStatus.expandTouchArea(allSelectedIcon, 50, 50, 30, 30);  //扩大选框的点击区域
		allSelectedDesc = findViewById(R.id.tv_all_selected_desc);
		allCountDesc = findViewById(R.id.tv_all_count_desc);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN checks the focused view. A null focus, or a touch inside the field,
		// leaves the keyboard alone; a touch outside hides it using the field's window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isEditTextTouched(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			// Other actions go to the window's views first and reach onTouchEvent only if no view
			// consumed them.
			return true;
		}
		return onTouchEvent(event);
	}

	// 编辑/完成事件处理
	public void toggleEditMode() {
		// Entering edit mode clears all delete marks and removes the list footer. Leaving keeps
		// the checkout flags untouched.
		editMode = !editMode;
		if (editMode) {
			// The bar is refreshed first, then the items are set again so every row redraws for
			// the new mode.
			clearDeleteSelection();
			cartAdapter.removeFooterView();
		}
		//刷新每一个item数据上的状态
		refreshCartUi();
		cartManager.setItems(selectCourses);
	}

	//点击返回键的处理
	public void handleBack() {
		// In edit mode, back only leaves edit mode and does not clear delete marks; those are
		// cleared the next time edit mode is entered.
		if (editMode) {
			editMode = false;
			refreshCartUi();
			cartManager.setItems(selectCourses);

		} else {
			// When the "from" extra is "H5", the web client helper's back is called before this
			// screen finishes.
			if (getIntent().getExtras() != null && "H5".equals(getIntent().getExtras().getString("from"))) {
				((ModelApplication) ModelApplication.getInstance()).getWebClientHelper().back();
			}
			finish();
			// Runs after finish, passing whether the launching intent came from a push.
			JpushActionHelper.startSplashIfIdle(this, JpushActionHelper.isFromJpush(getIntent()));
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() { //返回按钮的 监听
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				trackBackClick();
				handleBack();
			}
		});

		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				// The label is read before toggleEditMode changes it, so the logged name is the
				// button the user tapped, edit or complete.
				if (titleBar != null && titleBar.getRight_button() != null && titleBar.getRight_button().getText() != null) {
					String buttonStr = titleBar.getRight_button().getText().toString().trim();
					trackButtonClick(buttonStr);
				}
				toggleEditMode();
			}
		});

		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				adLayout.setVisibility(View.GONE);
			}
		});

		closeAccountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				// In edit mode the guard counts marks on selectCourses, and the dialog is given
				// the count from the adapter's items. Confirming starts the delete. Zero marks
				// show a toast and return before the click is tracked.
				if (editMode) {
					int deleteCount = ShoppingCartUtils.sumDeleteProductNum(selectCourses); //编辑模式下的，需要删除的商品个数
					if (deleteCount != 0) {
						//调用删除接口
						new DeleteConfirmDialog(ShoppingCartActivity.this, ShoppingCartUtils.sumDeleteProductNum
								(cartManager.getItems())) {
							@Override
							public void onConfirm() {
								deleteSelectedCourses();
							}
						}.show();
					} else {
						ToastUtil.showShort(ShoppingCartActivity.this, R.string.not_choose_goods);
						return;
					}
				} else {
					checkout();
				}
				trackButtonClick(closeAccountText.getText().toString().trim());
			}
		});

		allSelectedIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				// Flips the flag for the current mode and writes it to every item. refreshCartUi
				// then recomputes both flags from the items.
				if (editMode) {
					allSelectedToDelete = !allSelectedToDelete; //取反
					if (!ListUtil.isEmpty(selectCourses)) {
						for (SelectCourse selectCourse : selectCourses) {
							selectCourse.setSelectedToDeleted(allSelectedToDelete);  //给所有的 商品设置编辑模式的  选中状态
						}
					}
				} else {
					allSelected = !allSelected; //取反
					if (!ListUtil.isEmpty(selectCourses)) {
						for (SelectCourse selectCourse : selectCourses) {
							selectCourse.setSelected(allSelected);  //给所有的 商品设置  非编辑模式下的  选中状态
						}
					}

				}
				refreshCartUi();
				cartManager.setItems(selectCourses);
			}
		});

		cartListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reloads without showLoading, since the list shows its own indicator.
				requestCartData();
			}
		});


		bottomBar.setLeftClickListener(new View.OnClickListener() { //重试机制
			@Override
			public void onClick(View v) {
				ViewClickTracker.recordViewClick(v);
				// The retry on the status bar shows the full loading view before reloading.
				showLoading();
				requestCartData();
			}
		});
	}

	@Override
	protected void loadData() {
		// When logged out, the login page opens and this activity is not registered on EventBus,
		// so none of its subscribers fire.
		if (!UserSession.isLoggedIn()) {
			LoginHelper.openLoginPage(context);
			return;
		}
		EventBus.getDefault().register(this);

	}

	@Override
	public BottomBarView createBottomBar() {
		// The bar that showStatus and refreshRecommend work through.
		return new ShoppingCartRecommendView(this);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base class tears down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Leaves edit mode before reloading, so syncSelection skips and every flag comes from the
		// fresh response.
		editMode = false;
		showLoading();
		requestCartData();
	}

	@Override
	protected void initViews() {
		titleBar.getTitle_text().setText(R.string.shopcart);
		titleBar.getRight_button().setText(R.string.edit_text);
		// The edit button stays hidden until showCourses finds at least one item.
		titleBar.getRight_button().setVisibility(View.GONE);
		cartManager = new CartItemHolder(this);
		cartManager.setItems(selectCourses);
		cartAdapter = new LRecyclerViewAdapter(cartManager);
		cartListView.setLayoutManager(new DLLinearLayoutManager(this));
		cartListView.setAdapter(cartAdapter);
		showLoading();
		// The first cart request runs 500 ms after the loading view is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestCartData();
			}
		}, 500);
		cartManager.setSelectListener(new CartItemHolder.OnSelectListener() {
			@Override
			public void onSelect(SelectCourse course) {
				// Type "1" opens the mall details page with the course and product ids and the
				// source "购物车".
				if (course != null) {
					if ("1".equals(course.getProductType())) //商品类型为1时打开课程详情
					{
						MallDetailsActivity.start(context, course.getCourseID(), course
								.getProductID(), 0, "购物车");
					} else {
						// Any other type opens DetailsActivity with isBook set to 1 unless the
						// type is "2".
						boolean isBook = !"2".equals(course.getProductType());
						Intent intent = new Intent(ShoppingCartActivity.this, DetailsActivity.class);
						intent.putExtra("isBook", isBook ? 1 : 0);
						try {
							// A productID that does not parse as an int leaves that extra out and
							// still opens the page.
							intent.putExtra("productID", Integer.parseInt(course.getProductID()));
						} catch (Exception e) {
						}
						intent.putExtra("isbuy", 0);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Subscriber(tag = "refresh")
	public void refresh(Bundle bundle) {
		// Posted with the "refresh" tag, also by this activity after a successful delete; it
		// reloads the whole cart.
		requestCartData();
	}

	@Subscriber(tag = "checkAllDelete")  //选择一个 item 所触发的状态更新
	public void checkAllDelete(Bundle bundle) {
		// Reruns refreshCartUi so the bottom bar and select-all icon catch up after a single item
		// changes.
		refreshCartUi();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_shopping_cart);
	}

	@Subscriber(tag = "updateMoney") //广告文案变化监听
	public void updateMoney(Bundle bundle) {
		// A null bundle is ignored. An empty vipMsg keeps the current ad text but still refreshes
		// the totals, and the ad bar's visibility is not changed here.
		if (bundle != null) {
			String vipMsg = bundle.getString("vipMsg");
			if (!TextUtils.isEmpty(vipMsg)) {
				adDesc.setText(vipMsg);
			}
			refreshCartUi();
		}
	}
}
