/*
 * Routes home-page entries to screens with static methods. openByType dispatches on a type code.
 * Type "1" opens a shareable H5 page, "4" a mall product detail and "5" a mini program. Type "3"
 * either jumps to a store tab carried in the URL or falls through to openNativeEntry, whose switch
 * maps page keys to activities. Unknown type codes and page keys do nothing. Several native
 * entries check UserSession first and open a login page instead when no user is logged in.
 */
package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ActivityLauncher;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.QBankFreeNewActivity;
import com.obdera.accmobile.home.activities.SignInWebActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.activities.shake.ShakeActivity;
import com.obdera.accmobile.home.newfreedata.activity.NewDataFreeClassifyActivity;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.jpush.JMessageListActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.framework.util.StringUtil2;
import com.obdera.share.model.JumpRequest;
import com.telnofen.questionlibray.common.util.Navigator;

public class NavigationHelper {

    /**
     * 跳转小程序
     */
    public static void openMiniProgram(Context mContext, String mAppId, String mPath) {
        // A null context returns silently; every other failure path below shows the fail_goto_mini
        // toast instead.
        if (mContext == null) {
            return;
        }
        if (!TextUtil.isEmpty(mAppId) && !TextUtil.isEmpty(mPath)) {
            // Launching the share request needs an Activity, so an application or service context
            // gets the failure toast even when the id and path are valid.
            if (mContext instanceof Activity) {
                JumpRequest request = new JumpRequest(0, mAppId, mPath);
                ActivityLauncher.shareWithCallback((Activity) mContext, request);
            } else {
                ToastUtils.showToast(mContext, mContext.getString(R.string.fail_goto_mini));
            }
        } else {
            ToastUtils.showToast(mContext, mContext.getString(R.string.fail_goto_mini));
        }
    }

    /**
     * 跳转H5页面
     */
    public static void openH5Page(Context mContext, String url, String title, String mPic) {
        // hasShare is always true here; url, title and the picture are passed as extras under the
        // keys url, title and thumbnail.
        Intent intent = new Intent(mContext, PubH5DetailAcitivty.class);
        intent.putExtra("hasShare", true);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumbnail", mPic);
        mContext.startActivity(intent);
    }


    /**
     * 根据类型跳转
     */
    public static void openByType(Context mContext,String mType,String mNativePage,String url,String title,String mPic,String goodId,String goodTitle,String miniId,String miniPath){
        // Switching on a String calls mType.hashCode, so mType must not be null; case "3" likewise
        // calls equals on mNativePage, which must then be non-null.
        switch (mType) {
            case "1": //H5
                openH5Page(mContext,url,title,mPic);
                break;
            case "4":
                // Passes a fixed source label of its own; hotGoShop in openNativeEntry opens the
                // same detail screen with a different label.
                MallDetailsActivity.start(mContext, goodId, goodTitle, 0, "首页");
                break;
            case "5":
                openMiniProgram(mContext,miniId,miniPath);
                break;
            case "3":
                // Only a goldStore page whose url carries dbredirect= takes this path. goldStore
                // without the marker reaches openNativeEntry and opens the store with no tab.
                if (mNativePage.equals("goldStore") && !TextUtil.isEmpty(url) && url.contains("dbredirect=")) {
                    //若含 dbredirect 则根据参数跳转到商城指定页面
                    String[] split = url.split("dbredirect=");
                    // Example: "page?dbredirect=coupon" splits into two parts, and the tab is
                    // "coupon". A url ending in dbredirect= yields one part, because split drops
                    // trailing empty strings. A url with the marker twice yields three parts. In
                    // both of these cases nothing opens.
                    if (null != split && split.length == 2) {
                        String tab = split[1];
                        if (!TextUtil.isEmpty(tab)) {
                            StoreActivity.start(mContext, tab);
                        }
                    }
                } else {
                    // goodTitle and goodId are forwarded only because hotGoShop uses them; the
                    // other page keys ignore them.
                    openNativeEntry(mContext, mNativePage, goodTitle, goodId);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 根据原生页面标识跳转
     */
    public static void openNativeEntry(Context mContext, String mNativePage, String
            goodTitle, String goodfId) {
        // One Intent is created up front; cases that use a static start or launch helper leave it
        // unused.
        Intent intent = new Intent();
        switch (mNativePage) {
            case "exercisesStore":
                intent.setClass(mContext, QBankFreeNewActivity.class);
                mContext.startActivity(intent);
                break;
            case "dailyExercises"://每日做题
                intent.setClass(mContext, DayTestMainActivity.class);
                intent.putExtra("from", "1");
                // The major id comes from the saved tutorship course setting in AppPreferences,
                // not from the method arguments.
                intent.putExtra("majorID", AppPreferences.getInstance2().getTutorshipCourseEduId());
                mContext.startActivity(intent);
                break;
            case "liveOL"://直播
                // Without a login the live page is not opened; the login page is shown instead,
                // and nothing here reopens the live page afterwards.
                if (UserSession.isLoggedIn()) {
                    intent.setClass(mContext, WebViewPostActivity.class);
                    intent.putExtra("title", mContext.getString(R.string.mall_banner_live));
                    mContext.startActivity(intent);
                } else {
                    LoginHelper.openLoginPage(mContext);
                }
                break;
            case "bookShopList"://图书
                intent.setClass(mContext, BookCityClassifyActivity.class);
                String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
                String eduName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
                // courseEduID is added only when the stored id is non-empty, and Integer.parseInt
                // throws NumberFormatException if the id is not a decimal integer. courseEduName
                // is put regardless.
                if (!StringUtil2.isEmpty(eduId)) {
                    intent.putExtra("courseEduID", Integer.parseInt(eduId));
                }
                intent.putExtra("courseEduName", eduName);
                mContext.startActivity(intent);
                break;
            case "caishuiQA":
                // A guest opens the Q&A screen at tab 1 with an empty user id instead of being
                // sent to login.
                String userid = "";
                if (UserSession.isLoggedIn()) {
                    userid = UserSession.getUserId();
                }
                Navigator.openQuestionMainAtTab(mContext, userid, 1);
                break;
            case "lawsStore"://法条
                SearchMainActivity.launch(mContext, 0);
                break;
            case "goldStore"://金币商城
                intent.setClass(mContext, StoreActivity.class);
                mContext.startActivity(intent);
                break;
            case "dailyTask":
                intent.setClass(mContext, MyTaskActivity.class);
                intent.putExtra("from", "homeRecommentFragment");
                mContext.startActivity(intent);
                break;
            // Opens the same task screen with the same extra as dailyTask.
            case "newHandTask":
                intent.setClass(mContext, MyTaskActivity.class);
                intent.putExtra("from", "homeRecommentFragment");
                mContext.startActivity(intent);
                break;
            case "dailyClock"://签到
                if (UserSession.isLoggedIn()) {
                    SignInWebActivity.start(mContext);
                } else {
                    LoginHelper.openLoginPage(mContext);
                }
                break;
            case "noticeList":
                NewMessageActivity.start(mContext);
                break;
            case "noticeCenter":
                intent.setClass(mContext, JMessageListActivity.class);
                mContext.startActivity(intent);
                break;
            case "myOrder":
                if (UserSession.isLoggedIn()) {
                    MyOrderListActivity.start(mContext);
                } else {
                    // myOrder sends guests to login through ActivityNavigator, whereas liveOL and
                    // dailyClock use LoginHelper.
                    ActivityNavigator.openLogin(mContext);
                }
                break;
            case "continueEdu"://继续教育
                intent.setClass(mContext, ContinueEduHomeActivity.class);
                mContext.startActivity(intent);
                break;
            case "freeDocument"://免费资料
                NewDataFreeClassifyActivity.start(mContext);
                break;
            case "bookShopIndex"://书城
                intent.setClass(mContext, BookCityActivity.class);
                mContext.startActivity(intent);
                break;
            case "shaking"://摇一摇
                ShakeActivity.start(mContext);
                break;
            case "hotGoShop":
                MallDetailsActivity.start(mContext, goodfId, goodTitle, 0, "商城");
                break;
            default:
                break;
        }
    }
}
