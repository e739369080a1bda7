/*
 * Static helpers that start screens from a Context; each opener first checks a precondition (a
 * network connection or a logged-in session) and either shows a toast, sends the user to the login
 * page, or builds an Intent with extras and starts the target activity. openCourseBuy chooses
 * among four destinations from session and site state, and updateBadge mirrors the cart count kept
 * in AppPreferences onto a TextView. The class holds no state of its own; every method reads the
 * shared session and preference singletons at call time.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.BuyEntity;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.utils.CourseFreeCart;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

/**
 * Activity 路由助手
 */
public class ActivityNavigator {


    public static void openLogin(Context context) {
        LoginHelper.openLoginPage(context);
    }

    /**
     * When offline, a short toast is shown and nothing starts, so MyInfoMainActivity is only
     * opened with a connection; the uid travels under the "uid" extra.
     */
    public static void openMyInfo(Context context, String uid) {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showShort(context, (CharSequence) "请连接网络");
            return;
        }
        Intent intent = new Intent(context, MyInfoMainActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Same gate and target as openMyInfo, but myHomeInfo is also attached under "homeInfo" so the
     * screen receives it along with the uid.
     */
    public static void openMyInfoWithHome(Context context, String uid, MyHomeInfo myHomeInfo) {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showShort(context, (CharSequence) "请连接网络");
            return;
        }
        Intent intent = new Intent(context, MyInfoMainActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("homeInfo", myHomeInfo);
        context.startActivity(intent);
    }

    /**
     * The order of checks picks the destination: no login goes to the login page; on the secondary
     * site the web chooser gets subjectId twice plus courseId; otherwise a stored BuyEntity leads
     * to the free-course cart or ChooseClassBuyActivity, and without one ShoppingMainWebActivity
     * opens with subjectId as "majorId" and courseId as "eduSubjectID".
     */
    public static void openCourseBuy(Context context, String subjectId, String courseId) {
        if (!UserSession.isLogin()) {
            openLogin(context);
            return;
        }
        if (AppPreferences.isOnSecondarySite()) {
            ChooseClassWebActivity.start(context, "1", subjectId, subjectId, courseId);
            return;
        }
        // In this branch the IDs come from the session's BuyEntity, so the subjectId and courseId
        // arguments are not forwarded.
        BuyEntity buyEntity = UserSession.getBuyEntity();
        if (buyEntity != null) {
            // equals is called on ModelApplication.domain itself, so that field must be non-null
            // when a BuyEntity exists.
            if (ModelApplication.domain.equals("@second.example")) {
                CourseFreeCart.addToCart(context, buyEntity.getCourseID());
            } else {
                Intent intent = new Intent(context, ChooseClassBuyActivity.class);
                intent.putExtra("subjectID", buyEntity.getSubjectID());
                intent.putExtra("courseID", buyEntity.getCourseID());
                intent.putExtra("eduSubjectID", buyEntity.getEduSubjectID());
                intent.putExtra("eduSubjectName", buyEntity.getEduSubjectName());
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, ShoppingMainWebActivity.class);
            intent.putExtra("majorId", subjectId);
            intent.putExtra("eduSubjectID", courseId);
            context.startActivity(intent);
        }
    }

    /**
     * A null view is ignored. Example: a stored count of "3" makes the badge visible with text 3;
     * null, empty or exactly "0" hides it with GONE so it takes no layout space.
     */
    public static void updateBadge(TextView badgeView) {
        if (badgeView == null) return;
        String cartCount = AppPreferences.getInstance2().getCartCount();
        if (StringUtil2.isNotEmpty(cartCount) && !"0".equals(cartCount)) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(cartCount);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Same login gate as openCourseBuy; the cart screen is opened only for a logged-in user.
     */
    public static void openShoppingCart(Context context) {
        if (!UserSession.isLogin()) {
            openLogin(context);
            return;
        }
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }
}
