/*
 * Robolectric tests that drive the mall screens against a LocalServer: the product details page,
 * the mall top banner view, the subject details list, the coupon popup, the subject row and a
 * course block view holder. Each handler reads the JSON request body, picks a reply by its
 * "resourcePath" field, and usually wraps the result in a success envelope. Every test calls
 * HomeBannerLoadTest.gatewayFetched() before starting the server. It then waits on visible state
 * through LocalServer.idleUntil, which the tests treat as a poll that returns whether its
 * condition came true. Atomic holders let a test change the server's answer partway through
 * without restarting it.
 */
package com.obdera.accmobile.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.HomeBannerLoadTest;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.mall.activities.MallSubjectDetailsActivity;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.factory.MallViewHolderFactory;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.recommend.BaseRecommendViewHolder;
import com.obdera.accmobile.mall.view.MallAccountTopView;
import com.obdera.accmobile.mall.view.MallRecommendTopView;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.common.PreferenceStore;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * A product's detail page loads the product and its sections from the gateway; "sign up" asks which
 * of it the user has paid for and opens the order page for the rest, or says there is nothing left
 * to buy.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of their own: the gateway key and time they store stay out of the other tests'
// preference store (a process-wide singleton)
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class MallDetailsBuyTest {

    /**
     * Runs after every test. It stops the server first, then writes empty strings to both
     * preference keys rather than removing them, so the next test starts from blank values.
     */
    @After
    public void tearDown() {
        LocalServer.stop();
        PreferenceStore.getInstance().putString("public_key_sp", "");
        PreferenceStore.getInstance().putString("SERVICE_TIME", "");
    }

    @Test
    public void detailsShownAndSignUpOrdersWhatIsNotPaid() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // Holds the reply to "+/app/order/getPayedProduct" and is read on each hit. It starts as
        // code "1", which makes the first sign-up click open the order page. Later it becomes code
        // "2" with "p7" paid, which makes the second click show the nothing-to-buy toast instead.
        final AtomicReference<String> payed = new AtomicReference<>("{\"code\":\"1\"}");
        LocalServer.start(hit -> {
            // optString yields "" for a missing field, so the equals chain below never sees null.
            // Any path not matched keeps the "{}" result.
            String path = new JSONObject(hit.body).optString("resourcePath");
            String result = "{}";
            if (path.equals("+/home/getProductInfo")) {
                result = "{\"courseInfo\":{\"eduSubjectName\":\"税法\",\"highFacePrice\":\"980\",\"picPath\":\"http://img.example/p.png\"}}";
            } else if (path.equals("+/home/recommendInfo")) {
                // Two detail pictures and one related course. The list assertion further down
                // counts five rows built from this and the product info.
                result = "{\"goodsDetails\":[{\"pictureType\":1},{\"pictureType\":2}],\"corrCourse\":[{\"selCourseTitle\":\"基础班\",\"appShowStatus\":1}]}";
            } else if (path.equals("+/home/getFreeLiveList")) {
                // Two free videos. The ViewPager is later paged through using these entries.
                result = "[{\"cwareID\":\"cw1\",\"videoID\":\"v1\"},{\"cwareID\":\"cw2\",\"videoID\":\"v2\"}]";
            } else if (path.equals("+/app/order/getPayedProduct")) {
                result = payed.get();
            }
            // Every path answers 200 with success true, and the result is spliced in raw, so each
            // result string must itself be valid JSON.
            return new Object[]{200, "application/json", "{\"success\":true,\"result\":" + result + "}"};
        });
        // The session is marked logged in before the activity is built. The test depends on a
        // sign-up click reaching the paid-product request.
        UserSession.setLoggedIn(true);

        // The "p7" product id reappears in the expected "productIds" extra of the order intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailsActivity.class)
                .putExtra("productId", "p7").putExtra("courseID", "c7");
        // setup() takes the activity through create, start and resume, so the page's requests go
        // out here.
        MallDetailsActivity activity = Robolectric.buildActivity(MallDetailsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.shopping_mall_detail_recyclerView);
        // product, section bar, introduction, plan, related courses
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 5));

        // peekNextStartedActivity leaves the recorded intent in place for polling, and
        // getNextStartedActivity then consumes it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.tv_mall_details_sign_up).performClick();
        assertTrue(LocalServer.idleUntil(() -> app.peekNextStartedActivity() != null));
        Intent order = app.getNextStartedActivity();
        assertEquals(ConfirmOrderH5Act.class.getName(), order.getComponent().getClassName());
        // The order page must receive exactly this productIds string for the unpaid product.
        assertEquals("p7:1", order.getStringExtra("productIds"));

        // Now p7 is reported as paid, so the second click must not start another activity and must
        // show the toast instead.
        payed.set("{\"code\":\"2\",\"payed\":\"p7\"}");
        activity.findViewById(R.id.tv_mall_details_sign_up).performClick();
        // The expected text is read from resources, so the check follows whatever the
        // buy_no_course string holds.
        final String nothing = activity.getString(R.string.buy_no_course);
        assertTrue(LocalServer.idleUntil(() -> nothing.equals(ShadowToast.getTextOfLatestToast())));

        // a free video started, swiped away from and back to, offers its start button again
        ViewPager videos = activity.findViewById(R.id.shopping_mall_detail_viewPager);
        // Passing false switches pages immediately, without a smooth scroll that would need
        // animation frames.
        videos.setCurrentItem(1, false);
        View start = videos.getChildAt(1).findViewById(R.id.tv_center_start);
        start.performClick();
        videos.setCurrentItem(2, false);
        videos.setCurrentItem(1, false);
        // The check is made on the reference captured before swiping away, so it expects the same
        // start view to be shown again.
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void theMallTopShowsItsBannersAndAdvert() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // Only the image-library path gets two image URLs; every other path answers an empty
        // array.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"success\":true,\"result\":"
                + (new JSONObject(hit.body).optString("resourcePath").equals("+/imageLibrary/getImageLibraryApi")
                ? "[{\"imgUrl\":\"http://img.example/1.png\"},{\"imgUrl\":\"http://img.example/2.png\"}]" : "[]") + "}"});

        // A bare Activity only hosts the view. No load method is called, so the view must start
        // fetching when it is constructed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallRecommendTopView top = new MallRecommendTopView(activity);
        final ViewGroup banner = top.findViewById(R.id.mall_banner);
        final View advert = top.findViewById(R.id.iv_mall_ad);
        // Both conditions must hold in the same poll: two banner pages and a visible advert.
        assertTrue(LocalServer.idleUntil(() -> banner.getChildCount() == 2 && advert.getVisibility() == View.VISIBLE));
        // A width of exactly 1080 and an unspecified height, followed by layout. The test has no
        // assertion after this and passes as long as measuring and laying out with loaded banners
        // does not throw.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        top.layout(0, 0, 1080, top.getMeasuredHeight());
    }

    /**
     * Wraps a raw JSON result in the same 200 success envelope that the first test builds inline.
     */
    private static Object[] reply(String result) {
        return new Object[]{200, "application/json", "{\"success\":true,\"result\":" + result + "}"};
    }

    @Test
    public void aSubjectPageWhosePullFailsStopsItsSpinner() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // While set, every request except "+/home/getAllkind" gets a failure envelope, so only the
        // product pull fails.
        final AtomicBoolean fail = new AtomicBoolean();
        LocalServer.start(hit -> {
            String path = new JSONObject(hit.body).optString("resourcePath");
            // The kind list always succeeds with one kind, so the page can build its list before
            // the failure is switched on.
            if (path.equals("+/home/getAllkind")) {
                return reply("[{\"typeDescription\":\"课程\",\"saleProductKind\":\"1\"}]");
            }
            return fail.get() ? new Object[]{200, "application/json", "{\"success\":false,\"errorMsg\":\"busy\"}"}
                    : reply("[{\"productId\":\"p1\",\"productName\":\"基础班\"}]");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSubjectDetailsActivity.class)
                .putExtra(MallExtraKeys.courseEduIdKey, "e1").putExtra(MallExtraKeys.eduSubjectIdKey, "s1");
        Activity activity = Robolectric.buildActivity(MallSubjectDetailsActivity.class, intent).setup().get();
        // The view is looked up again on each poll, because the list may not exist yet. The atomic
        // holder lets the lambda keep what it found.
        final AtomicReference<LRecyclerView> list = new AtomicReference<>();
        assertTrue(LocalServer.idleUntil(() -> {
            list.set(activity.findViewById(R.id.lRecyclerView));
            return list.get() != null && list.get().getAdapter() != null && list.get().getAdapter().getItemCount() > 1;
        }));

        fail.set(true);
        // The refresh goes out with fail set. The header (child 0) must be expanded right after
        // refresh() and must collapse to height 0 once the failed reply is handled.
        list.get().refresh();
        final View header = list.get().getChildAt(0);
        assertTrue(header.getLayoutParams().height > 0);
        assertTrue(LocalServer.idleUntil(() -> header.getLayoutParams().height == 0));
    }

    @Test
    public void aCouponClaimedAfterLoginIsTheOneItsRowShows() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // Starts with one coupon. The login step below swaps in two, so the row count shows
        // whether a reload happened.
        final AtomicReference<String> coupons = new AtomicReference<>("[{\"discountId\":\"d1\",\"mobileName\":\"减10\"}]");
        LocalServer.start(hit -> {
            String path = new JSONObject(hit.body).optString("resourcePath");
            if (path.equals("+/home/getProductInfo")) {
                return reply("{\"courseInfo\":{\"eduSubjectName\":\"税法\"}}");
            }
            // discountInfo returns no discounts and the coupons from the holder. A "receive"
            // request answers code 1 with the message that the final toast is expected to show.
            return reply(path.equals("+/home/discountInfo") ? "{\"discountShows\":[],\"couponShows\":" + coupons.get() + "}"
                    : path.equals("+/home/getFreeLiveList") ? "[]"
                    : path.equals("+/home/receive") ? "{\"code\":1,\"msg\":\"领取成功\"}" : "{}");
        });
        // The page opens logged out, so the coupons are first loaded for a guest.
        UserSession.setLoggedIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailsActivity.class)
                .putExtra("productId", "p7").putExtra("courseID", "c7");
        MallDetailsActivity activity = Robolectric.buildActivity(MallDetailsActivity.class, intent).setup().get();
        // The view is null-checked first, since it may not be in the hierarchy until the product
        // info arrives.
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.iv_shopping_mall_meet) != null
                && activity.findViewById(R.id.iv_shopping_mall_meet).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.iv_shopping_mall_meet).performClick();
        // The click opens the coupon popup, and the shadow application records it as the latest
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView rows = popup.getContentView().findViewById(R.id.mall_details_pop_recyclerView);

        // the user logs in, and the coupons are loaded again: one more is theirs
        coupons.set("[{\"discountId\":\"d1\",\"mobileName\":\"减10\"},{\"discountId\":\"d2\",\"mobileName\":\"减20\"}]");
        UserSession.setLoggedIn(true);
        // A LoginUserEvent posted under the "login_success" tag must make the page reload its
        // coupons; the row count going from 1 to 2 shows that it did.
        EventBus.getDefault().post(new LoginUserEvent(), "login_success");
        assertTrue(LocalServer.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        // The popup content is never attached to a real window, so it is measured and laid out by
        // hand. Without this the RecyclerView has no child rows and getChildAt(1) would be null.
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popup.getContentView().layout(0, 0, 1080, popup.getContentView().getMeasuredHeight());
        // Claims the second coupon, which exists only after the post-login reload.
        rows.getChildAt(1).findViewById(R.id.mall_details_roll_lq_tv).performClick();
        assertTrue(LocalServer.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSubjectRowShowsTheSubjectsOfItsLatestLoad() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // The first load returns two subjects and the second returns one, both for course "c1". A
        // count of 1, not 3, after the second load shows the row is replaced rather than appended
        // to.
        final AtomicReference<String> subjects = new AtomicReference<>(
                "[{\"eduSubjectName\":\"税法\"},{\"eduSubjectName\":\"经济法\"}]");
        LocalServer.start(hit -> reply(new JSONObject(hit.body).optString("resourcePath")
                .equals("+/home/getSubjectListByCourseEduID") ? subjects.get() : "[]"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallAccountTopView top = new MallAccountTopView(activity);
        final RecyclerView row = top.findViewById(R.id.mRecyclerView);
        top.loadData("c1");
        assertTrue(LocalServer.idleUntil(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 2));

        subjects.set("[{\"eduSubjectName\":\"会计\"}]");
        top.loadData("c1");
        assertTrue(LocalServer.idleUntil(() -> row.getAdapter().getItemCount() == 1));
    }

    @Test
    public void theSubjectRowHidesItsSpinnerWhenTheSubjectsFail() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // Every request gets a failure envelope.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"success\":false,\"errorMsg\":\"busy\"}"});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallAccountTopView top = new MallAccountTopView(activity);
        top.loadData("c1");
        // The spinner is taken as the first child of rl_market. It must be visible right after
        // loadData and hidden once the failure is handled.
        final View loading = ((ViewGroup) top.findViewById(R.id.rl_market)).getChildAt(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(LocalServer.idleUntil(() -> loading.getVisibility() != View.VISIBLE));
    }

    @Test
    public void aCourseBlockReboundToAnotherSectionKeepsThatSectionsCourses() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // This category id is stored before the block binds.
        AppPreferences.getInstance2().setTutorshipCourseSecCategoryId("12");
        // The first request's reply is held on this latch for up to 10 seconds. That lets the
        // second bind's reply land before the first's.
        final CountDownLatch firstHeld = new CountDownLatch(1);
        final AtomicBoolean first = new AtomicBoolean(true);
        LocalServer.start(hit -> {
            // getAndSet means only the first hit is held; every later hit answers straight away.
            if (first.getAndSet(false)) {
                firstHeld.await(10, TimeUnit.SECONDS);
                return reply("[{\"productName\":\"A班\"}]");
            }
            return reply("[{\"productName\":\"B班\"},{\"productName\":\"B精品班\"}]");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The "mall" factory builds a block for view type 1 inside a throwaway FrameLayout parent.
        BaseRecommendViewHolder block = new MallViewHolderFactory("mall").createViewHolder(new FrameLayout(activity), 1);
        Gson gson = new Gson();
        // Both beans share tagDes and navChannel and differ only in courseTypeID, "1" here and "2"
        // for the rebind.
        block.bind(1, gson.fromJson("{\"tagDes\":\"ksbb\",\"courseTypeID\":\"1\",\"navChannel\":\"n\"}",
                MallRecommendBean.ResultBean.class), 4);
        // Waits until the first request has reached the server and is held there.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 1));
        MallRecommendBean.ResultBean second = gson.fromJson(
                "{\"tagDes\":\"ksbb\",\"courseTypeID\":\"2\",\"navChannel\":\"n\"}", MallRecommendBean.ResultBean.class);
        block.bind(1, second, 5);
        final RecyclerView courses = block.itemView.findViewById(R.id.lRecyclerView);
        // The rebound section's reply has two courses.
        assertTrue(LocalServer.idleUntil(() -> courses.getAdapter().getItemCount() == 2));

        // the first section's reply comes late: it has no place here now
        firstHeld.countDown();
        // Releases the stale reply, then waits about 1.5 seconds of wall-clock time. idleUntil's
        // result is ignored because it is used only as a timed wait.
        final long until = System.currentTimeMillis() + 1500;
        LocalServer.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(2, courses.getAdapter().getItemCount());
        // The second bean's cached courses must still be its own two and must not be replaced by
        // the first section's single course.
        assertEquals(2, second.getCacheData().size());
    }

    @Test
    public void theMallTopHidesItsSpinnerWhenTheBannersFail() throws Exception {
        HomeBannerLoadTest.gatewayFetched();
        // The banner request fails and every other path answers an empty array.
        LocalServer.start(hit -> new JSONObject(hit.body).optString("resourcePath").equals("+/imageLibrary/getImageLibraryApi")
                ? new Object[]{200, "application/json", "{\"success\":false,\"errorMsg\":\"busy\"}"} : reply("[]"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallRecommendTopView top = new MallRecommendTopView(activity);
        // The spinner is taken as the second child of banner_container. It must be visible
        // straight after construction and hidden once the failure arrives.
        final View loading = ((ViewGroup) top.findViewById(R.id.banner_container)).getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(LocalServer.idleUntil(() -> loading.getVisibility() != View.VISIBLE));
    }
}
