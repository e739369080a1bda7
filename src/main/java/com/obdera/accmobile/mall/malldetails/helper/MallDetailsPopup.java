/*
 * Builds and shows two bottom-anchored popups for a mall product page: a coupon list where each
 * coupon can be claimed, and an add-to-cart sheet for picking a course location and optional
 * related services. Each popup is inflated only on its first show and reused afterwards. The
 * add-to-cart listeners read the instance fields set by the latest showJoinCarPopup call (context,
 * supportPlaces, relationList, fromCart), so the order is: show first, let the user select, then
 * confirm. The confirm button sends the chosen product id, followed by any selected service ids,
 * to the shopping cart.
 */
package com.obdera.accmobile.mall.malldetails.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.mall.malldetails.adapter.CouponAdapter;
import com.obdera.accmobile.mall.malldetails.adapter.RelationProductAdapter;
import com.obdera.accmobile.mall.malldetails.adapter.SupportPlaceAdapter;
import com.obdera.accmobile.mall.malldetails.api.MallDetailsApi;
import com.obdera.accmobile.mall.malldetails.callback.ScrollCallback;
import com.obdera.accmobile.mall.malldetails.callback.SelectCallback;
import com.obdera.accmobile.mall.malldetails.entity.DisCountInfo;
import com.obdera.accmobile.mall.malldetails.entity.GetRollInfo;
import com.obdera.accmobile.mall.malldetails.entity.ProductInfo;
import com.obdera.accmobile.mall.malldetails.view.MallMeetShowView;
import com.obdera.accmobile.mall.malldetails.view.MallPopupWindow;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one lazily built instance of each popup, plus the selection state that the add-to-cart
 * listeners share, so a single instance should serve one product page.
 */
public class MallDetailsPopup {

  /**
   * Set only by showJoinCarPopup; the join-car listeners and the dismiss listener read it later,
   * while the coupon popup uses its own parameter instead.
   */
  private Context context;

  /**
   * Null until the first showJoinCarPopup with a non-null context; after that it is reused, so its
   * adapters and height come from that first call.
   */
  private MallPopupWindow joinCarPopup;

  /**
   * Built once by showDiscountPopup; later calls only re-show it, and the coupon list changes only
   * through setCoupons.
   */
  private MallPopupWindow discountPopup;

  private CouponAdapter discountAdapter;

  /**
   * The claim callback reads coupons by adapter position, so this list must stay in step with the
   * one passed to discountAdapter.
   */
  private List<DisCountInfo.ResultBean.CouponShowsBean> coupons;

  /**
   * Log tag taken from the runtime class name.
   */
  private String tag = getClass().getSimpleName();

  private List<ProductInfo.ResultBean.SupportPlaceBean> supportPlaces;

  private List<ProductInfo.ResultBean.RelationListBean> relationList;

  /**
   * Maps a relation-list position to the selected service id; keying by position keeps at most one
   * id per row, and removing the key undoes a selection.
   */
  private HashMap<Integer, String> selectedIds = new HashMap<>();

  /**
   * Id of the most recently selected service only; the full selection lives in selectedIds.
   */
  private String selectedRelationId;

  /**
   * Product id that leads the cart request: the chosen location's product, or the main productId
   * when there are no locations.
   */
  private String selectedProductId;

  private boolean fromCart;

  /**
   * Estimates the sheet height from row counts and hides the location or service section when its
   * list is empty. The result is 50 per location row, plus 50 per service, plus a 200 base. For
   * example, 7 locations give 3 rows (7 % 3 != 0, so 7 / 3 + 1), and with 2 services that is 150 +
   * 100 + 200 = 450. With a context, the value is then clamped between screen-based limits.
   */
  private int calcPopupHeight(Context context, LinearLayout linerAddService, LinearLayout linerOpenCourseRegion) {
    int height = 0;
    if (supportPlaces != null && supportPlaces.size() > 0) {
      linerOpenCourseRegion.setVisibility(View.VISIBLE);
      // Locations sit three per row in the grid, so the row count is rounded up; 3 or fewer
      // locations still take one row.
      if (supportPlaces.size() > 3) {
        //每行3个,计算行数
        int extraHeight = (supportPlaces.size() % 3 == 0) ?
            (supportPlaces.size() / 3) :
            (supportPlaces.size() / 3 + 1);

        //每行累加高度
        height += 50 * extraHeight;
      } else {
        height += 50;
      }
    } else {
      //没有开课地址
      linerOpenCourseRegion.setVisibility(View.GONE);
    }

    if (relationList != null && relationList.size() > 0) {
      linerAddService.setVisibility(View.VISIBLE);
      height += 50 * relationList.size();
    } else {
      linerAddService.setVisibility(View.GONE);
    }

    //添加个基本高度
    height += 200;

    // With no context, the unclamped estimate is returned.
    if (context == null) {
      //当为空时只返回计算出来的高度
      return height;
    }

    WindowManager wm = (WindowManager) context.getSystemService("");
    int screenHeight = wm.getDefaultDisplay().getHeight();

    // Integer division runs first, so for a height of 1922 this is 480 * 3 = 1440; both limits
    // pass through ExamUtils.pxToDp before being compared with the estimate.
    float maxHeight = (screenHeight / 4) * 3;
    if (height >= ExamUtils.pxToDp(context, maxHeight)) {
      //大于屏幕3/4高度时，使用3/4高度
      float maxHeightRich = (screenHeight / 4) * 3;
      return ExamUtils.pxToDp(context, maxHeightRich);
    } else {
      // Only checked when the estimate is below the upper limit; a small estimate is raised to the
      // one-third value.
      float minHeightRich = screenHeight / 3;
      if (height <= ExamUtils.pxToDp(context, minHeightRich)) {
        //过小时使用屏幕1/3高度
        return ExamUtils.pxToDp(context, minHeightRich);
      }
    }

    //返回计算高度
    return height;
  }

  /**
   * 展示对应地址的价格
   *
   * @param position
   * @param tvMallThemeOriginalPrice
   * @param tvMallThemePresentPrice
   */
  private void showPrices(int position,TextView tvMallThemeOriginalPrice,TextView tvMallThemePresentPrice) {
    // An out-of-range position leaves the price views unchanged.
    if (supportPlaces != null && supportPlaces.size() > position) {
      // The initial price is shown with a strikethrough over its whole text; the current price
      // goes in the other view.
      SpannableString discountPrice = new SpannableString(supportPlaces.get(position).getInitPrice() + "");
      discountPrice.setSpan(new StrikethroughSpan(), 0, discountPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      tvMallThemeOriginalPrice.setText(discountPrice);
      tvMallThemePresentPrice.setText(new StringBuffer().append(supportPlaces.get(position).getPrice()));
    }
  }

  /**
   * 展示优惠券
   */
  public void showDiscountPopup(Context context, RelativeLayout relativeLayoutMallCartRoot,
      String productId, final List<DisCountInfo.ResultBean.CouponShowsBean> coupons,
      List<DisCountInfo.ResultBean.DiscountShowsBean> discounts) {

    // Without a context nothing is built or shown, and discountPopup stays null.
    if (context == null) {
      return;
    }
    // The views, adapter and listeners are set up only once; later calls skip straight to
    // showAtLocation, so new coupons and discounts arguments are not applied here.
    if (discountPopup == null) {
      View popupMallTheme = View.inflate(context, R.layout.mall_details_discounts_popwindow_layout, null);

      ImageView imgClose = (ImageView) popupMallTheme.findViewById(R.id.mall_details_pop_close_iv);
      TextView tvMallDetailsPopMeet = (TextView) popupMallTheme.findViewById(
          R.id.mall_details_pop_promotion_tv);
      TextView tvMallDetailsPopRoll = (TextView) popupMallTheme.findViewById(
          R.id.mall_details_pop_get_roll_tv);

      //设置满减等数据
      MallMeetShowView mallMeetShowView =
          (MallMeetShowView) popupMallTheme.findViewById(R.id.mall_details_pop_meet_show_view);

      // With no discounts, both the promotion title and the discount view are hidden.
      if (discounts == null || discounts.size() <= 0) {
        //没有活动数据的情况下,不显示活动的内容
        //标题促销隐藏
        tvMallDetailsPopMeet.setVisibility(View.GONE);
        //活动布局隐藏
        mallMeetShowView.setVisibility(View.GONE);
      } else {
        mallMeetShowView.showDiscounts(context, discounts, discounts.size());
      }

      //这里展示数据
      RecyclerView recyclerMallCartCarPopwindow =
          (RecyclerView) popupMallTheme.findViewById(R.id.mall_details_pop_recyclerView);

      // Vertical scrolling is turned off for the coupon list.
      recyclerMallCartCarPopwindow.setLayoutManager(new DLLinearLayoutManager(context) {

        @Override
        public boolean canScrollVertically() {
          return false;
        }
      });

      //分割线
      DividerItemDecoration divider =
          new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
      divider.setDrawable(ContextCompat.getDrawable(context,
          R.drawable.mall_details_recycler_divider_white_line_shape));
      recyclerMallCartCarPopwindow.addItemDecoration(divider);

      //加载数据,设置适配器
      discountAdapter = new CouponAdapter();
      // Stored before the click listener is attached, so the claim callback can look up coupons by
      // position.
      this.coupons = coupons;

      recyclerMallCartCarPopwindow.setAdapter(discountAdapter);

      // With no coupons, the claim label is hidden and the adapter gets no data.
      if (coupons != null && coupons.size() > 0) {
        discountAdapter.setCoupons(coupons);
      } else {
        //优惠券为空的情况下,立即领取隐藏
        tvMallDetailsPopRoll.setVisibility(View.GONE);
      }

      // The sheet height is fixed at 520 rather than computed like the join-car sheet.
      discountPopup = new MallPopupWindow(popupMallTheme, 520, false);

      // Touches outside the popup dismiss it.
      discountPopup.setOutsideTouchable(true);
      // 设置动画
      discountPopup.setAnimationStyle(R.style.AnimBottomIn);

      //监听事件
      imgClose.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          ViewClickTracker.onClick(v);
          if (discountPopup != null) {
            discountPopup.dismiss();
          }
        }
      });

      // The listeners capture the context and productId from the call that built the popup, and
      // they stay bound to those values for as long as the popup is reused.
      discountAdapter.setClickListener(new ScrollCallback() {
        @Override
        public void onScrollTo(final int position) {

          //如果网络不能用
          if (!NetworkUtil.isNetworkAvailable(context)) {
            EbookUtils.showShortToast(context, "");
            return;
          }

          // Users who are not logged in are sent to the login screen instead of claiming.
          if (!UserSession.isLogin()) {
            //登录
            ActivityNavigator.openLogin(context);
            return;
          }

          // The coupon is taken from the field rather than the parameter, so a list swapped in by
          // setCoupons is the one used here.
          MallDetailsApi.getInstance().receiveVoucher(productId, MallDetailsPopup.this.coupons.get(position).getDiscountId(), new Observer() {
            public void handleResponse(String data) {
              // Every failure path (empty body, parse error, null entity, null result) shows a
              // toast and stops, leaving the adapter unchanged.
              if (TextUtils.isEmpty(data)) {
                EbookUtils.showShortToast(context, "");
                Logger.info(tag, "");
                return;
              }

              // A parse exception leaves entity null, so the null check below still runs after the
              // error toast.
              GetRollInfo entity = null;
              try {
                entity = GsonHelper.getInstance().fromJson(GetRollInfo.class, data);
              } catch (Exception e) {
                e.printStackTrace();
                EbookUtils.showShortToast(context, e.getMessage());
                Logger.info(tag, e.getMessage() + "");
              }
              if (entity == null) {
                EbookUtils.showShortToast(context, "");
                Logger.info(tag, "");
                return;
              }

              GetRollInfo.ResultBean result = entity.getResult();
              if (result == null) {
                EbookUtils.showShortToast(context, "");
                Logger.info(tag, "");
                return;
              }

              //领取成功
              if (result.getCode() == 1) {
                // A result code of 1 marks the coupon as received in the adapter; the server
                // message is shown whether or not the claim succeeded.
                discountAdapter.markCouponReceived(position);
              }

              EbookUtils.showShortToast(context, result.getMsg());
            }

            @Override
            public void onSubscribe(Disposable d) {
              // Loading appears on subscribe and is cleared in onComplete or onError, so both end
              // paths must dismiss it.
              EbookUtils.showLoading(context);
            }

            @Override
            public void onComplete() {
              EbookUtils.dismissLoading();
            }

            @Override
            public void onError(final Throwable e) {
              EbookUtils.dismissLoading();
              if (e != null) {
                EbookUtils.showShortToast(context, e.getMessage());
                Logger.info(tag, e.getMessage() + "");
              }
            }

            @Override
            public void onNext(Object data) {
              // Each emitted item is expected to be the raw response string.
              handleResponse((String) data);
            }
          });
        }
      });
    }

    // Runs on every call, reusing the popup built on the first call.
    discountPopup.showAtLocation(relativeLayoutMallCartRoot, Gravity.BOTTOM, 0, 0);
  }

  /**
   * 显示添加购物车并且显示开课地址
   */
  public void showJoinCarPopup(Context context, String productId, RelativeLayout relativeLayoutMallCartRoot,
      List<ProductInfo.ResultBean.SupportPlaceBean> supportPlaces,
      List<ProductInfo.ResultBean.RelationListBean> relationList, boolean fromCart) {

    // These fields are stored before the null check, so the listeners of an existing popup see the
    // new lists, context and fromCart.
    this.context = context;
    this.supportPlaces = supportPlaces;
    this.relationList = relationList;
    this.fromCart = fromCart;

    if (context == null) {
      return;
    }
    // The adapters are given the lists from this first call only; on later calls the listeners
    // read the updated fields while the adapters keep the old lists.
    if (joinCarPopup == null) {

      View popupJoinCar = View.inflate(context, R.layout.mall_details_show_join_car_popwindow_layout, null);

      LinearLayout linerOpenCourseRegion =
          (LinearLayout) popupJoinCar.findViewById(R.id.liner_open_course_region);
      LinearLayout linerAddService = (LinearLayout) popupJoinCar.findViewById(R.id.liner_add_service);
      TextView tvMallDetailsProductActJoinCarConfirm =
          (TextView) popupJoinCar.findViewById(R.id.mall_details_join_car_confirm_tv);
      ImageView imgClose = (ImageView) popupJoinCar.findViewById(R.id.mall_details_pop_close_iv);
      TextView tvMallThemePresentPrice =
          (TextView) popupJoinCar.findViewById(R.id.tv_mall_pop_present_price);
      TextView tvMallThemeOriginalPrice = (TextView) popupJoinCar.findViewById(R.id.tv_mall_pop_original_price);

      RecyclerView recyclerAddService =
          (RecyclerView) popupJoinCar.findViewById(R.id.join_car_add_service_recyclerView);

      //默认
      recyclerAddService.setLayoutManager(new DLLinearLayoutManager(context));

      //加载数据,设置适配器
      RelationProductAdapter opedAddServiceAdapter = new RelationProductAdapter();
      recyclerAddService.setAdapter(opedAddServiceAdapter);
      opedAddServiceAdapter.setRelationList(relationList);

      RecyclerView recyclerOpeCourseRegion =
          (RecyclerView) popupJoinCar.findViewById(R.id.join_car_open_course_recyclerView);

      //默认
      recyclerOpeCourseRegion.setLayoutManager(new DLGridLayoutManager(context,3));

      //加载数据,设置适配器
      SupportPlaceAdapter supportPlaceAdapter = new SupportPlaceAdapter();
      recyclerOpeCourseRegion.setAdapter(supportPlaceAdapter);

      // With locations, the first one sets the default product id and prices, but its select flag
      // is not changed here.
      if (supportPlaces != null && supportPlaces.size() > 0) {

        supportPlaceAdapter.setSupportPlaces(supportPlaces);

        //默认使用第一个开课地址的产品id
        selectedProductId = supportPlaces.get(0).getProductId() + "";

        // The price views are filled only when locations exist.
        showPrices(0, tvMallThemeOriginalPrice, tvMallThemePresentPrice);
      } else {
        //没有开课地址时使用主产品id
        selectedProductId = productId;
      }

      //这里需要计算高度
      int height = calcPopupHeight(context, linerAddService, linerOpenCourseRegion);
      // The height comes from calcPopupHeight, which also hides empty sections before the popup is
      // created.
      joinCarPopup = new MallPopupWindow(popupJoinCar, height, false);

      //这个方法可以让其他控件点击后取消
      joinCarPopup.setOutsideTouchable(true);
      // 设置动画
      joinCarPopup.setAnimationStyle(R.style.AnimBottomIn);

      //加监听器
      bindListeners(opedAddServiceAdapter, supportPlaceAdapter, tvMallDetailsProductActJoinCarConfirm, imgClose,
          tvMallThemePresentPrice, tvMallThemeOriginalPrice);
    }

    //展示弹窗
    joinCarPopup.showAtLocation(relativeLayoutMallCartRoot, Gravity.BOTTOM, 0, 0);

    //设置背景透明度
    setWindowAlpha(context, 0.5f);

    //销毁PopupWindow监听
    joinCarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      // Restores full opacity to the window that was dimmed to 0.5 on show; the listener is set
      // again on each show, replacing the previous one.
      @Override
      public void onDismiss() {
        //恢复透明度
        MallDetailsPopup.setWindowAlpha(MallDetailsPopup.this.context, 1f);
      }
    });
  }

  /**
   * Wires the two adapters, the confirm button and the close icon to the shared selection fields.
   */
  private void bindListeners(final RelationProductAdapter opedAddServiceAdapter,
      final SupportPlaceAdapter supportPlaceAdapter, TextView tvMallDetailsProductActJoinCarConfirm,
      ImageView imgClose,final TextView tvMallThemePresentPrice,final TextView tvMallThemeOriginalPrice) {

    opedAddServiceAdapter.setClickListener(new SelectCallback() {

      @Override
      public void onSelect(int position) {
        // Positions past the end of the current relationList are ignored.
        if (relationList == null || relationList.size() <= position) {
          return;
        }
        // A tap toggles a service. Selecting it stores its id under its position; tapping again
        // removes that entry, so rows 0 and 2 selected give two ids.
        if (relationList.get(position).isSelect()) {
          //取消选中
          relationList.get(position).setSelect(false);
          //移除对应的元素
          selectedIds.remove(position);
        } else {
          //选中
          relationList.get(position).setSelect(true);

          selectedRelationId = String.valueOf(relationList.get(position).getId());
          //按位置记录选中的服务id
          selectedIds.put(position, selectedRelationId);
        }

        //更新元素
        relationList.set(position, relationList.get(position));
        // The whole list is refreshed after the select flag changes.
        opedAddServiceAdapter.notifyDataSetChanged();
      }

      @Override
      public void onSelectId(String id) {
        // Opens the service's detail page with the id from the adapter; this does nothing while
        // context is null.
        if (MallDetailsPopup.this.context != null) {
          //打开对应条目的详情页
          PubH5DetailAcitivty.launch(MallDetailsPopup.this.context, id,"",false);
        }
      }
    });

    // Locations behave as a single choice: a tap clears every other location's flag.
    supportPlaceAdapter.setClickListener(new SelectCallback() {

      @Override
      public void onSelect(int position) {
        if (supportPlaces == null || supportPlaces.size() <= position) {
          return;
        }

        // The other flags are cleared before the tapped one is checked, so at most one location
        // stays selected.
        for (int i = 0; i < supportPlaces.size(); i++) {
          if (i != position) {
            //取消其他地址的选中
            supportPlaces.get(i).setSelect(false);
            //更新元素
            supportPlaces.set(i, supportPlaces.get(i));
          }
        }

        // Tapping a location that is already selected keeps it selected and leaves the price and
        // selectedProductId as they are.
        if (!supportPlaces.get(position).isSelect()) {
          selectedProductId = supportPlaces.get(position).getProductId() + "";

          supportPlaces.get(position).setSelect(true);

          //显示对应地址的价格
          showPrices(position,tvMallThemeOriginalPrice,tvMallThemePresentPrice);
        }

        //更新元素
        supportPlaces.set(position, supportPlaces.get(position));
        // The whole list is refreshed so the cleared flags are redrawn.
        supportPlaceAdapter.notifyDataSetChanged();
      }

      // Id taps on locations are ignored.
      @Override
      public void onSelectId(String id) {

      }
    });

    // The popup is dismissed before the context check, so it closes even when nothing is added.
    tvMallDetailsProductActJoinCarConfirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (joinCarPopup != null) {
          joinCarPopup.dismiss();
        }

        if (context == null) {
          return;
        }

        // The chosen product id comes first, then selected service ids in HashMap iteration order,
        // which need not match tap order.
        List<String> productIds = new ArrayList<>();
        //先添加选中的商品id
        productIds.add(selectedProductId);

        if (selectedIds.size() > 0) {
          //遍历
          Iterator<String> iterator = selectedIds.values().iterator();
          while (iterator.hasNext()) {
            productIds.add(iterator.next());
          }
        }

        //添加购物车
        ShoppingCartUtils.addToCart(context, productIds, null, fromCart, false, null, null);
      }
    });

    // Closing only dismisses the popup; the window opacity is reset by the dismiss listener.
    imgClose.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (joinCarPopup != null) {
          joinCarPopup.dismiss();
        }
      }
    });
  }

  /**
   * 设置窗口透明度
   */
  public static void setWindowAlpha(Context context, float alpha) {
    // Only an Activity context has a window to change; any other context is ignored.
    if (context == null) {
      return;
    }
    // Alpha is applied to the whole activity window, dimming it behind the popup at 0.5 and
    // restoring it at 1.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
      layoutParams.alpha = alpha;
      activity.getWindow().setAttributes(layoutParams);
    }
  }

  /**
   * Ignored until showDiscountPopup has created the adapter; the list and adapter are then updated
   * together so claim positions line up.
   */
  public void setCoupons(List<DisCountInfo.ResultBean.CouponShowsBean> coupons) {
    if (discountAdapter != null) {
      this.coupons = coupons;
      discountAdapter.setCoupons(coupons);
    }
  }
}
