package com.obdera.accmobile.mall.navigation;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.SignInWebActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.activities.shake.ShakeActivity;
import com.obdera.accmobile.home.newfreedata.activity.NewDataFreeClassifyActivity;
import com.obdera.accmobile.home.utils.NavigationHelper;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.jpush.JMessageListActivity;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.newexam.ui.QBankSelectTutorshipActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.util.Navigator;

/**
 * Turns mall and home config items (type, action, url) into screen launches. Unknown types or
 * actions do nothing.
 */
public class MallNavigator {

    /**
     * 跳转H5
     */
    public static void startH5Page(Context context, String url, String thumbnail) {
        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
        intent.putExtra("hasShare", true);
        intent.putExtra("url", url);
        intent.putExtra("thumbnail", thumbnail);
        context.startActivity(intent);
    }

    /**
     * 根据页面跳转
     */
    public static void openByAction(Context context, String action, String courseEduId, String saleProductId) {

        // Most cases swap in a new Intent. Only "bookShopList" reuses this empty one through
        // setClass.
        Intent intent=new Intent();

        // A null action throws NullPointerException in a switch on a String. Both callers below
        // reject an empty action before calling.
        switch (action) {
            // This case deliberately opens nothing.
            case "freeAudition":

                break;
            case "liveOL":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("target", "tab_live");
                context.startActivity(intent);
                break;
            case "dailyExercises":
                intent = new Intent(context, DayTestMainActivity.class);
                intent.putExtra("from", "1");
                intent.putExtra("majorID", AppPreferences.getInstance2().getTutorshipCourseEduId());
                context.startActivity(intent);
                break;
            case "exercisesStore":
                if (NewExamDao2.hasSelectTutorship()) {
                    intent = new Intent(context, QBankFreeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, QBankSelectTutorshipActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "lawsStore":
                intent = new Intent(context, SearchMainActivity.class);
                intent.putExtra("from", 0);
                context.startActivity(intent);
                break;
            case "goldStore":
                intent = new Intent(context, StoreActivity.class);
                context.startActivity(intent);
                break;
            case "dailyTask":
                intent = new Intent(context, MyTaskActivity.class);
                context.startActivity(intent);
                break;
            case "newHandTask":
                intent = new Intent(context, MyTaskActivity.class);
                intent.putExtra("from", "homeRecommentFragment");
                context.startActivity(intent);
                break;
            case "dailyClock":
                if (UserSession.isLogin()) {
                    SignInWebActivity.start(context);
                } else {
                    com.obdera.accmobile.login.nav.LoginHelper.openLoginPage(context);
                }
                break;

            case "noticeCenter":
                intent = new Intent(context, JMessageListActivity.class);
                context.startActivity(intent);
                break;
            case "noticeList":
                NewMessageActivity.start(context);
                break;
            case "bookShopIndex":
                intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                break;
            case "bookShopList":
                intent.setClass(context, BookCityClassifyActivity.class);
                String courseEduID = AppPreferences.getInstance2().getTutorshipCourseEduId();
                String courseEduName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
                // Integer.parseInt throws on any value that is not numeric. Only an empty value is
                // skipped here.
                if (!StringUtil2.isEmpty(courseEduID)) {
                    intent.putExtra("courseEduID", Integer.parseInt(courseEduID));
                }
                intent.putExtra("courseEduName", courseEduName);
                context.startActivity(intent);
                break;
            case "freeDocument":
                NewDataFreeClassifyActivity.start(context);
                break;
            case "continueEdu":
                intent = new Intent(context, ContinueEduHomeActivity.class);
                context.startActivity(intent);
                break;
            case "myOrder":
                if (UserSession.isLogin()) {
                    MyOrderListActivity.start(context);
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;
            case "caishuiQA":
                // The default is an empty id when logged out, so Navigator.open always receives a
                // non-null user id.
                String userId = "";
                if (UserSession.isLogin()) {
                    userId = UserSession.getUserId();
                }
                Navigator.open(context, userId, 1);
                break;
            case "shaking":
                ShakeActivity.start(context);
                break;
            case "hotGoShop":
                // Here saleProductId takes the classifyId argument from the dispatchers, and the
                // title is fixed.
                MallDetailsActivity.start(context, saleProductId, courseEduId, 0, "商城");
                break;
        }

    }

    /**
     * 根据tab处理动作
     */
    public static void dispatchByType(Context context, String type, String action, String url, String thumbnail, String courseEduId, String classifyId, String router, String link) {
        // Type "1" opens a web page, "2" opens a native screen, and "5" opens a mini program. Any
        // other type is ignored.
        if (TextUtil.isEmpty(type)) {
            return;
        }
        if (context == null) {
            return;
        }
        switch (type) {
            case "1":
                //H5
                startH5Page(context, url, thumbnail);
                break;
            case "2":
                //跳转原生
                if (TextUtil.isEmpty(action)) {
                    ToastUtils.showToast(context, context.getString(R.string.missing_param));
                    return;
                }
                // For a gold store link, everything after "dbredirect=" becomes the store target.
                // For "a?dbredirect=b" the target is "b". If the marker appears twice, split gives
                // 3 parts and nothing opens. There is no fallback to openByAction in that case.
                if (action.equals("goldStore") && !TextUtil.isEmpty(url) && url.contains("dbredirect=")) {
                    String[] split = url.split("dbredirect=");
                    if (split != null && split.length == 2) {
                        String goldUrl = split[1];
                        if (!TextUtil.isEmpty(goldUrl)) {
                            StoreActivity.start(context, goldUrl);
                        }
                    }
                } else {
                    openByAction(context, action, courseEduId, classifyId);
                }
                break;
            case "5":
                NavigationHelper.openMiniProgram(context, router, link);
                break;
        }
    }

    /**
     * 商城跳转
     */
    public static void dispatchMallAction(Context context, String type, String action, String url, String thumbnail, String courseEduId, String classifyId, String router, String link, String title) {
        // Unlike dispatchByType, there is no null check on context. Here native is type "3", "2"
        // is a no-op, and "4" opens a product detail using classifyId as the product id.
        if (TextUtil.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "1":
                //H5
                MallNavigator.startH5Page(context, url, thumbnail);
                break;
            case "3":
                //跳转原生
                if ("goldStore".equals(action) && !TextUtil.isEmpty(url) && url.contains("dbredirect=")) {
                    String[] split = url.split("dbredirect=");
                    if (split != null && split.length == 2) {
                        String goldUrl = split[1];
                        if (!TextUtil.isEmpty(goldUrl)) {
                            StoreActivity.start(context, goldUrl);
                        }
                    }
                } else {
                    if (TextUtil.isEmpty(action)) {
                        return;
                    }
                    openByAction(context, action, courseEduId, classifyId);
                }
                break;

            case "2":
                break;

            case "4":
                MallDetailsActivity.start(context, classifyId, courseEduId, 0, title);
                break;
            case "5":
                // Being the last case, it has no break and nothing follows.
                NavigationHelper.openMiniProgram(context, router, link);
        }
    }

}
