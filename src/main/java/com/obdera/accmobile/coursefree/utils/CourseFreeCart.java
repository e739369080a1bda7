/*
 * Adds courses to the shopping cart through a single cart request and then reacts to the server's
 * reply. The caller gives one string of product ids. A user who is not logged in is sent to the
 * login page. Otherwise a request is built, its parameters are added, and it is started. The
 * callback reads the first returned cart entry and either refreshes the cart count and opens the
 * cart, or shows a toast.
 */
package com.obdera.accmobile.coursefree.utils;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CourseFreeCart {


    /*========加入购物车======*/
    public static void addToCart(final Context context, String productIds) {
        // A user who is not logged in gets the login page and no request is sent, so the caller
        // has to trigger the add again after logging in.
        if (!UserSession.isLogin()) {
            LoginHelper.openLoginPage(context);
            return;
        }

        ShoppingRequest<MobileCartBean> request = new ShoppingRequest<MobileCartBean>(
                ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A failed result or an empty or null data list ends silently, with no toast and
                // no navigation.
                if (result.getSuccess()) {
                    List<MobileCartBean> courseCarts = result.getData();
                    if (courseCarts != null && courseCarts.size() > 0) {
                        MobileCartBean mobileCartBean = courseCarts
                                .get(0);
                        // Code "1" refreshes the cart badge count before the cart screen opens.
                        // Code "2" shows the server's own message. Any other code gets a generic
                        // network-error toast.
                        if ("1".equals(mobileCartBean.getCode())) {
                            ShoppingCartUtils.refreshCartCount();
                            ActivityNavigator.openShoppingCart(context);
                        } else if ("2".equals(mobileCartBean.getCode())) {
                            ToastUtil.showShort(context, mobileCartBean.getMsg());
                        } else {
                            ToastUtil.showShort(context, "网络异常，请稍后重试!");
                        }
                    }
                }
            }
        });
        // The ids travel in selectCourse, while productids is sent as an empty string.
        request.getRequest().addParam("productids", "");
        request.getRequest().addParam("selectCourse", productIds);
        request.getRequest().addParam("isCart", "0");
        request.getRequest().addParam("isProductNum", "0");
        // All parameters must be added before start(), because the request is sent from here.
        request.start();
    }
}
