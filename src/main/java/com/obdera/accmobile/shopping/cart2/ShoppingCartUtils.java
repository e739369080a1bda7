/*
 * Static helpers for the shopping cart: they build the id strings and JSON bodies the cart
 * requests send, sum selection counts and prices over SelectCourse lists, and open the cart, order
 * and login screens. The network methods fire asynchronous requests and act in their callbacks,
 * treating a response code of "1" as the success case. The cart-count refreshers store the server
 * count plus BookDao's zero-product count in AppPreferences and post "updateCount" on the
 * EventBus. addToCart chains buildJsonBeanMap, buildProductListJson, joinIds and buildCartIdList,
 * and several helpers prune BookDao's local records.
 */
package com.obdera.accmobile.shopping.cart2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.ProductListBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.api.JsonEncoder;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.ProductIsBuy;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;
import com.obdera.accmobile.personal.bean.DepositRemainOrder;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.factory.OrderLoader;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.accmobile.shopping.activities.OrderCommonWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.bean.SelectCourse;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ShoppingCartUtils {

    /**
     * Created on the first refreshCartCount call and reused by every later call; its parameters
     * are set again before each start.
     */
    private static ShoppingRequest cartRequest;

    /**
     * 拼接加入购物车的课程信息
     */
    public static String buildCourseJson(SelectCourse course, String productNum) {
        // Returns "" for a null course or for a quantity that is empty or "0". Otherwise it wraps
        // a single {productID, num} entry in an array under the productList key.
        if (course == null) {
            return "";
        }

        if (StringUtil2.isEmpty(productNum) || "0".equals(productNum)) {
            return "";
        }

        Map<String, String> itemCourse = new HashMap<>();
        List<Map<String, String>> listCourse = new ArrayList<>();
        itemCourse.put("productID", course.getProductID());
        itemCourse.put("num", productNum);
        listCourse.add(itemCourse);
        return "{productList:" + JsonEncoder.toJsonArray(listCourse) + "}";
    }

    /**
     * 拼接加入购物车的正常商品信息
     */
    public static String buildProductListJson(HashMap<String, JsonBean> ids) {
        ArrayList<JsonBean> beans = new ArrayList<>();
        // Each JsonBean value goes into a ProductListBean that Gson serializes. The map keys are
        // dropped, and HashMap iteration order decides the array order. A null or empty map gives
        // "".
        if (ids != null && ids.size() > 0) {
            for (String keyStr : ids.keySet()) {
                JsonBean bean = ids.get(keyStr);
                beans.add(bean);
            }
            ProductListBean bean = new ProductListBean(beans);
            return new Gson().toJson(bean);
        }
        return "";
    }

    /**
     * 存储商品的列表,拼接为格式为id1:num1,id2:num2 的集合
     */
    public static String buildSelectedProductIds(List<SelectCourse> courses) {
        // Only selected courses are written, comma-separated as id:num. For example, selected 5
        // (num 2), unselected 6 and selected 7 (num 1) give "5:2,7:1". A null or empty list, or
        // one with nothing selected, gives "".
        if (courses == null || courses.size() == 0) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < courses.size(); i++) {
            SelectCourse course = courses.get(i);
            if (course.isSelected()) {
                if (ids.length() != 0) {
                    ids.append(",");
                }
                ids.append(course.getProductID()).
                        append(":")
                        .append(String.valueOf(course.getProductNum()));
            }
        }
        return ids.toString();
    }

    /**
     * Used by refreshCartCountWithCallback: onSuccess fires after the count is stored, and
     * onMessage carries the server message or an error string.
     */
    public interface CartResultListener {
        void onSuccess();

        void onMessage(String msg);
    }

    /**
     * Used by addToCart: when a listener is passed, the add-to-cart request path skips its loading
     * dialog, toasts and follow-up steps and reports here instead.
     */
    public interface CartActionListener {
        void onSuccess();

        void onMessage(String msg);
    }

    /**
     * Merges both id lists into one map keyed "id" plus the number. Non-numeric ids are skipped,
     * and an id that repeats, within a list or across both, ends up as one entry. For example,
     * products ["3","x"] and courses ["3","8"] give keys id3 and id8.
     */
    public static HashMap<String, JsonBean> buildJsonBeanMap(List<String> productIdList, List<String> courseIdList) {
        HashMap<String, JsonBean> beans = new HashMap<String, JsonBean>();

        if (!ListUtil.isEmpty(productIdList)) {
            for (String id : productIdList) {
                if (EbookUtils.isNumeric(id)) {
                    int productID = Integer.parseInt(id);
                    JsonBean bean = new JsonBean(1, productID);
                    beans.put("id" + productID, bean);
                }
            }
        }
        if (!ListUtil.isEmpty(courseIdList)) {
            for (String id : courseIdList) {
                if (EbookUtils.isNumeric(id)) {
                    int productID = Integer.parseInt(id);
                    JsonBean bean = new JsonBean(1, productID);
                    beans.put("id" + productID, bean);
                }
            }
        }
        return beans;
    }

    /**
     * Fetches the cart with empty productids and isProductNum "1". On code "1" with a non-empty
     * productCnt, it stores productCnt plus BookDao.countZeroProducts() as the cart count and
     * posts 1 under "updateCount". For example, productCnt "3" with 2 local zero products stores
     * "5". Failures change nothing.
     */
    public static void refreshCartCount() {
        if (cartRequest == null) {
            cartRequest = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List data = result.getData();
                        if (data != null && data.size() > 0) {
                            MobileCartBean cartBean = (MobileCartBean) data.get(0);
                            if ("1".equals(cartBean.getCode()) && !StringUtil2.isEmpty(cartBean.getProductCnt())) {
                                int count = Integer.parseInt(cartBean.getProductCnt()) + BookDao.countZeroProducts();
                                AppPreferences.getInstance2().setCartCount(count + "");
                                EventBus.getDefault().post(1, "updateCount");
                            }
                        }
                    }
                }
            });
        }
        cartRequest.getRequest().addParam("productids", "");
        cartRequest.getRequest().addParam("selectCourse", "");
        cartRequest.getRequest().addParam("isProductNum", "1");
        cartRequest.getRequest().addParam("isCart", "0");
        cartRequest.getRequest().addParam("isFront", "0");
        cartRequest.start();
    }

    /**
     * Logged-in users go to ShoppingCartActivity and everyone else to the login page; a null
     * context does nothing.
     */
    public static void openShoppingCart(Context context) {
        if (context == null) return;
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            context.startActivity(intent);
        } else {
            LoginHelper.openLoginPage(context);
        }
    }

    /**
     * 单课购买
     */
    public static void buyCourse(Context context, String cartId) {
        // An empty cart id string shows the buy_no_course toast instead of opening the order page.
        // buildCartIdList returns that empty string when every id has been filtered out.
        if (StringUtil2.isEmpty(cartId)) {
            ToastUtil.showToast(context, R.string.buy_no_course, 0);
            return;
        }
        ConfirmOrderH5Act.launchWithProducts(context, cartId, "0", "");
    }

    /**
     * Without network, only a toast is shown. Otherwise it queries the deposit order for orderId:
     * code "1" with tailMoneyFlag "1" opens MyDouble11Activity, and code "1" otherwise continues
     * to openOrderPage with payType. Any other code toasts the server message, and empty data
     * toasts no_net_info.
     */
    public static void checkDepositAndPay(final Context context, final String payType, final String orderId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            BuildCallback ddlOrderBuildCallback = new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getData() == null || ((ArrayList) result.getData()).size() <= 0) {
                        ToastUtil.showShort(context, context.getResources().getString(R.string.no_net_info));
                        return;
                    }
                    List<DepositRemainOrder> tempList = (ArrayList) result.getData();
                    if (tempList != null && tempList.size() > 0) {
                        DepositRemainOrder remainOrder = tempList.get(0);
                        if ("1".equals(remainOrder.getCode())) {
                            if ("1".equals(remainOrder.getTailMoneyFlag())) {
                                MyDouble11Activity.startFrom(context, null);
                                return;
                            }
                            openOrderPage(context, payType, orderId);
                            return;
                        }
                        ToastUtil.showShort(context, remainOrder.getMsg());
                    }
                }
            };
            RequestParams params = PersonalApi.DEPOSIT_REMAIN_ORDER;
            params.addParam("orderID", orderId);
            new OrderLoader<>(params, ddlOrderBuildCallback).start();
            return;
        }
        ToastUtil.showShort(context, context.getResources().getString(R.string.no_net_info));
    }

    /**
     * Like openShoppingCart, but copies each extras entry into the Intent as a string extra; null
     * extras adds none.
     */
    public static void openCartWithExtras(Context context, HashMap<String, String> extras) {
        if (context == null) return;
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            context.startActivity(intent);
        } else {
            LoginHelper.openLoginPage(context);
        }
    }

    /**
     * After the empty-input check there are three paths. With isBuy, it asks which ids are already
     * paid and goes straight to ordering the rest. Otherwise the ids are posted to the cart
     * request. A logged-out user is sent to the login page. courseEduID and the isFront parameter
     * are sent only on the cart path.
     */
    public static void addToCart(final Context context, final List<String> productIdList
            , final List<String> courseIdList, final boolean isBuy
            , final boolean isFront, final String courseEduID, final CartActionListener listener) {
        // With no ids at all, a buy tap opens the cart if the stored cart count is non-empty and
        // not "0"; anything else shows no_choose_content. Login is not checked here, but
        // openShoppingCart checks it.
        if (ListUtil.isEmpty(productIdList)
                && ListUtil.isEmpty(courseIdList)) {
            String cartNums = AppPreferences.getInstance2().getCartCount();
            if (isBuy && StringUtil2.isNotEmpty(cartNums) && !"0".equals(cartNums)) {
                openShoppingCart(context);
            } else {
                ToastUtil.showToast(context, R.string.no_choose_content, 0);
            }
            return;
        }
        if (UserSession.isLoggedIn()) {
            if (isBuy) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    EbookUtils.showLoading(context);
                    // The loading dialog shown above is dismissed in onError and in
                    // handleBuyResult; onComplete leaves it alone.
                    String ids = joinIds(productIdList, courseIdList);
                    HomeClient.getInstance().loadPayedProduct(ids, new Observer() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            EbookUtils.dismissLoading();
                            ToastUtil.showShort(context, throwable.getMessage());
                        }

                        @Override
                        public void onNext(Object value) {
                            handleBuyResult((ProductIsBuy) value);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        // Code "1" orders every id at quantity 1. Code "2" first removes each id
                        // listed in the payed string: ids ["1","2","9"] with payed "2" order
                        // "1:1,9:1". If every id is paid, the empty id string makes buyCourse show
                        // buy_no_course. Code "2" with no payed list gives server_error, and any
                        // other code toasts the message.
                        public void handleBuyResult(ProductIsBuy buy) {
                            EbookUtils.dismissLoading();
                            List<String> filteredIds = new ArrayList<String>();
                            if (!ListUtil.isEmpty(productIdList)) {
                                filteredIds.addAll(productIdList);
                            }
                            if (!ListUtil.isEmpty(courseIdList)) {
                                filteredIds.addAll(courseIdList);
                            }
                            if ("1".equals(buy.getCode())) {
                                buyCourse(context, buildCartIdList(filteredIds));
                                return;
                            }
                            if ("2".equals(buy.getCode())) {
                                if (!StringUtil2.isEmpty(buy.getPayed())) {
                                    String[] payedId = buy.getPayed().split(",");
                                    for (int i = 0; i < payedId.length; i++) {
                                        // List.remove(Object) drops only the first equal string,
                                        // so a duplicated id keeps its other copies.
                                        filteredIds.remove(payedId[i]);
                                    }
                                    buyCourse(context, buildCartIdList(filteredIds));
                                    return;
                                }
                                ToastUtil.showShort(context, context.getResources().getString(R.string.server_error));
                                return;
                            }
                            ToastUtil.showShort(context, buy.getMsg());
                        }
                    });
                    return;
                }
                ToastUtil.showShort(context, context.getResources().getString(R.string.no_net));
                return;
            }
            // Without a listener, the caller gets a loading dialog, which is dismissed first thing
            // in the callback.
            if (listener == null) {
                EbookUtils.showLoading(context);
            }
            ShoppingRequest<MobileCartBean> shoppingRequest = new ShoppingRequest<>(
                    ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (listener == null) {
                        EbookUtils.dismissLoading();
                    }
                    // Stops before any toast or screen change if EbookUtils.isActivityDestroyed
                    // reports the context as destroyed.
                    if (EbookUtils.isActivityDestroyed(context)) {
                        return;
                    }
                    if (result.getSuccess()) {
                        List cartBean = result.getData();
                        if (cartBean != null && cartBean.size() > 0) {
                            MobileCartBean myCartBean = (MobileCartBean) cartBean.get(0);
                            // On code "1", a listener gets onSuccess and nothing else. Without
                            // one, the badge count is refreshed, the course ids go to
                            // removeLocalCourses, and either the cart opens or a success toast
                            // shows. isBuy is always false here because the buy path returned
                            // earlier, so only isFront decides.
                            if ("1".equals(myCartBean.getCode())) {
                                if (listener != null) {
                                    listener.onSuccess();
                                    return;
                                }
                                refreshCartCount();

                                removeLocalCourses(courseIdList);

                                if (isFront || isBuy) {
                                    openShoppingCart(context);
                                } else {
                                    ToastUtil.showShort(context, context.getString(R.string.add_cart_success));
                                }
                                return;
                            } else if (listener != null) {
                                listener.onMessage(myCartBean.getMsg());
                                return;
                            } else if ("2".equals(myCartBean.getCode())) {
                                ToastUtil.showShort(context, myCartBean.getMsg());
                                return;
                            } else {
                                ToastUtil.showShort(context, context.getResources().getString(R.string.no_net_info));
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onMessage(context.getResources().getString(R.string.no_data));
                        } else {
                            ToastUtil.showShort(context, context.getResources().getString(R.string.no_data));
                        }
                    } else if (listener != null) {
                        listener.onMessage(context.getResources().getString(R.string.no_net_info));
                    } else {
                        ToastUtil.showShort(context, context.getResources().getString(R.string.no_net_info));
                    }
                }
            });
            // productids carries the Gson JSON of the merged id map, so an id in both lists is
            // sent once. isProductNum is "0" here, while the count-only requests send "1".
            shoppingRequest.getRequest().addParam("productids", buildProductListJson(buildJsonBeanMap(productIdList, courseIdList)));
            shoppingRequest.getRequest().addParam("selectCourse", "");
            shoppingRequest.getRequest().addParam("isCart", "0");
            shoppingRequest.getRequest().addParam("isProductNum", "0");
            shoppingRequest.getRequest().addParam("courseEduID", courseEduID);
            if (isFront) {
                shoppingRequest.getRequest().addParam("isFront", "1");
            } else {
                shoppingRequest.getRequest().addParam("isFront", "0");
            }
            shoppingRequest.start();
            return;
        }

        LoginHelper.openLoginPage(context);
    }

    /**
     * Returns without action for a null course or product type "1". For other types it deletes the
     * local zero-product record for the course's product id.
     */
    public static void addToLocalCart(SelectCourse selectCourse) {
        if (selectCourse == null) {
            return;
        }

        if ("1".equals(selectCourse.getProductType())) {
            return;
        }

        BookDao.deleteZeroProduct(selectCourse.getProductID());
    }


    /**
     * Sends the same request as refreshCartCount, but builds it fresh on each call and reports to
     * listener, which may be null. Code "1" with an empty productCnt stores nothing and calls
     * neither callback. Error strings come from the application context.
     */
    public static void refreshCartCountWithCallback(final CartResultListener listener) {
        ShoppingRequest<MobileCartBean> mobileCartBeanShoppingRequest = new ShoppingRequest<>
                (ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        if (result.getSuccess()) {
                            List cartBean = result.getData();
                            if (cartBean != null && cartBean.size() > 0) {
                                MobileCartBean myCartBean = (MobileCartBean) cartBean.get(0);
                                if ("1".equals(myCartBean.getCode())) {
                                    if (!StringUtil2.isEmpty(myCartBean.getProductCnt())) {
                                        int count = Integer.parseInt(myCartBean.getProductCnt()) + BookDao.countZeroProducts();
                                        AppPreferences.getInstance2().setCartCount("" + count);
                                        EventBus.getDefault().post(1, "updateCount");
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    }
                                } else if (listener != null) {
                                    listener.onMessage(myCartBean.getMsg());
                                }
                            } else if (listener != null) {
                                listener.onMessage(ModelApplication.appContext.getResources()
                                        .getString(R.string.no_data));
                            }
                        } else if (listener != null) {
                            listener.onMessage(ModelApplication.appContext
                                    .getResources()
                                    .getString(R.string.no_net_info));
                        }
                    }
                });
        mobileCartBeanShoppingRequest.getRequest().addParam("productids", "");
        mobileCartBeanShoppingRequest.getRequest().addParam("selectCourse", "");
        mobileCartBeanShoppingRequest.getRequest().addParam("isProductNum", "1");
        mobileCartBeanShoppingRequest.getRequest().addParam("isCart", "0");
        mobileCartBeanShoppingRequest.getRequest().addParam("isFront", "0");
        mobileCartBeanShoppingRequest.start();
    }


    /**
     * Splits on commas and deletes the local zero-product record for each non-empty piece, so
     * "3,,5" touches 3 and 5. The input must not be null.
     */
    public static void addLocalCourses(String productsIdStr) {
        String[] ids = productsIdStr.split(",");
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                BookDao.deleteZeroProduct(id);
            }
        }
    }

    /**
     * 拼接购物车id
     */
    public static String buildCartIdList(List<String> cartIds) {
        // Gives every id quantity 1, for example ["12","34"] becomes "12:1,34:1"; null or empty
        // gives "".
        if (cartIds == null || cartIds.size() == 0) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < cartIds.size(); i++) {
            if (ids.length() != 0) {
                ids.append(",");
            }
            ids.append(cartIds.get(i)).append(":").append("1");
        }
        return ids.toString();
    }

    /**
     * Comma-joins all product ids, then all package ids, for example ["1","2"] and ["9"] give
     * "1,2,9"; either list may be null or empty.
     */
    private static String joinIds(List<String> productIdList, List<String> packageIdList) {
        StringBuilder splicePorductID = new StringBuilder();
        if (!ListUtil.isEmpty(productIdList)) {
            for (String str : productIdList) {
                if (splicePorductID.toString().length() != 0) {
                    splicePorductID.append(",");
                }
                splicePorductID.append(str);
            }
        }
        if (!ListUtil.isEmpty(packageIdList)) {
            for (String str : packageIdList) {
                if (splicePorductID.toString().length() != 0) {
                    splicePorductID.append(",");
                }
                splicePorductID.append(str);
            }
        }
        return splicePorductID.toString();
    }

    /**
     * payType "1" opens the cart through EbookUtils; any other value, including null, opens the
     * payment web page for orderId.
     */
    public static void openOrderPage(Context context, String payType, String orderId) {
        if ("1".equals(payType)) {
            EbookUtils.openShoppingCart(context);
        } else {
            OrderCommonWebActivity.launchForPayment(context, orderId, "0", "");
        }
    }

    /**
     * 拼接要删除的课程id
     */
    public static String collectCourseIdsToDelete(List<SelectCourse> courseList) {
        // Collects the course ids of items marked for deletion whose product type is "1",
        // comma-joined in list order; returns "" when none qualify.
        String courseIds = "";
        if (courseList == null || courseList.size() == 0) {
            return courseIds;
        }

        for (int i = 0; i < courseList.size(); i++) {
            SelectCourse selectCourse = courseList.get(i);
            String productType = selectCourse.getProductType();
            if (selectCourse.isSelectedToDeleted() && "1".equals(productType)) {
                if (TextUtils.isEmpty(courseIds)) {
                    courseIds = selectCourse.getCourseID();
                } else {
                    courseIds = courseIds + "," + selectCourse.getCourseID();
                }
            }
        }
        return courseIds;
    }

    /**
     * 拼接要删除的商品id
     */
    public static String collectProductIdsToDelete(List<SelectCourse> courseList) {
        // Collects the product ids of marked items of type "2" or "3". As a side effect, each such
        // item priced "0" also has its local zero-product record deleted, so calling this changes
        // BookDao immediately.
        String productIds = "";
        if (courseList == null || courseList.size() == 0) {
            return productIds;
        }

        for (int i = 0; i < courseList.size(); i++) {
            SelectCourse selectCourse = courseList.get(i);
            String productType = selectCourse.getProductType();
            if (selectCourse.isSelectedToDeleted() && ("2".equals(productType) || "3".equals(productType))) {
                if (TextUtils.isEmpty(productIds)) {
                    productIds = selectCourse.getProductID();
                } else {
                    productIds = productIds + "," + selectCourse.getProductID();
                }

                if ("0".equals(selectCourse.getCoursePrice())) {
                    BookDao.deleteZeroProduct(selectCourse.getProductID());
                }
            }
        }
        return productIds;
    }

    /**
     * 是否全部已全选
     */
    public static boolean isAllSelected(List<SelectCourse> courses) {

        // Returns false for a null or empty list; otherwise it returns false at the first
        // unselected item.
        if (ListUtil.isEmpty(courses)) {
            return false;
        }

        for (int i = 0; i < courses.size(); i++) {
            SelectCourse course = courses.get(i);
            if (!course.isSelected()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否全部已选中删除
     */
    public static boolean isAllSelectedToDelete(List<SelectCourse> courses) {

        // Applies the same rule as isAllSelected to the delete marks.
        if (ListUtil.isEmpty(courses)) {
            return false;
        }

        for (int i = 0; i < courses.size(); i++) {
            SelectCourse course = courses.get(i);
            if (!course.isSelectedToDeleted()) {
                return false;
            }
        }

        return true;

    }

    /**
     * 计算选中的商品和课程数量
     */
    public static int sumSelectedProductNum(List<SelectCourse> courses) {
        // Adds getProductNum of each selected item: selected items with 2 and 3 plus an unselected
        // 4 give 5. Null or empty gives 0.
        int selectedProductNum = 0;
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).isSelected()) {
                    selectedProductNum = selectedProductNum + courses.get(i).getProductNum();
                }
            }
        }
        return selectedProductNum;
    }

    /**
     * 计算长按多选删除的商品和课程数量
     */
    public static int sumDeleteProductNum(List<SelectCourse> courses) {
        // Computes the same sum over items marked for deletion instead of selected ones.
        int selectedProductNum = 0;
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).isSelectedToDeleted()) {
                    selectedProductNum = selectedProductNum + courses.get(i).getProductNum();
                }
            }
        }
        return selectedProductNum;
    }

    /**
     * 计算选中商品总价
     */
    public static String sumSelectedPrice(List<SelectCourse> courses) {
        // Only type "2" prices are multiplied by quantity; other types count their price once, and
        // an unparseable price skips that item. For example, a type "2" item at "10" × 3 plus a
        // type "1" item at "5" gives "35.00". An empty list gives "0" with no decimals.
        if (courses == null || courses.size() == 0) {
            return "0";
        }
        double totalPrice = 0;
        for (SelectCourse course : courses) {
            if (course.isSelected()) {
                double productPrice = 0;
                try {
                    if ("2".equals(course.getProductType())) {
                        productPrice = Float.parseFloat(course.getCoursePrice()) * course.getProductNum();
                    } else {
                        productPrice = Float.parseFloat(course.getCoursePrice());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                totalPrice = totalPrice + productPrice;
            }
        }

        return String.format("%.2f", totalPrice);
    }

    /**
     * Sums frontMoney over selected items whose payType is "1", skipping other pay types and
     * unparseable amounts, formatted to two decimals. An empty list gives "0.00".
     */
    public static String sumFrontMoney(List<SelectCourse> productList) {
        if (productList == null || productList.size() == 0) {
            return "0.00";
        }
        double totalPrice = 0;
        for (SelectCourse course : productList) {
            if (course.isSelected()) {
                float frontPrice = 0;
                try {
                    //是有预售类型的情况
                    if ("1".equals(course.getPayType())) {
                        frontPrice = Float.parseFloat(course.getFrontMoney());
                    } else {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                totalPrice += frontPrice;
            }
        }

        return String.format("%.2f", totalPrice);
    }

    /**
     * Passes each numeric course id to EbookUtils.reportId and skips non-numeric ones. The catch
     * is per id, so one failure does not stop the rest.
     */
    public static void removeLocalCourses(List<String> courseIdList) {
        if (ListUtil.isEmpty(courseIdList)) return;
        for (String courseId : courseIdList) {
            try {
                if (EbookUtils.isNumeric(courseId)) {
                    EbookUtils.reportId(Integer.parseInt(courseId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
