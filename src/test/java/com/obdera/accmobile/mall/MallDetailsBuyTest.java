/*
 * Seeds the preference store with a fresh RSA public key and the current service times, points the
 * app at LocalServer, and answers each gateway request according to its "resourcePath". The first
 * test opens MallDetailsActivity for product "p7" and waits for five list rows. It presses sign up
 * twice with different getPayedProduct answers, then checks that a free-video page shows its start
 * button again after being swiped away and back. The second builds MallRecommendTopView in a bare
 * Activity and waits for two banner images and a visible advert. tearDown stops the server and
 * blanks the stored key and time.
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

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.view.MallRecommendTopView;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Base64Decoder;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import java.security.KeyPairGenerator;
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
     * PreferenceStore outlives a single test, so the key and time stored here are blanked after
     * each one.
     */
    @After
    public void tearDown() {
        LocalServer.stop();
        PreferenceStore.getInstance().putString("public_key_sp", "");
        PreferenceStore.getInstance().putString("SERVICE_TIME", "");
    }

    @Test
    public void detailsShownAndSignUpOrdersWhatIsNotPaid() throws Exception {
        // A new 1024-bit RSA key pair is made on every run, and only the public half is stored,
        // Base64-encoded. The stub never decrypts anything; it reads only resourcePath from the
        // body.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // what the app fetched at start: the gateway's public key and time
        PreferenceStore.getInstance().putString("public_key_sp",
                Base64Decoder.encode(generator.generateKeyPair().getPublic().getEncoded()));
        // Both stored times are set to the current moment.
        PreferenceStore.getInstance().putString("SERVICE_TIME", String.valueOf(System.currentTimeMillis()));
        PreferenceStore.getInstance().putString("SERVICE_TIME_POINT", String.valueOf(System.currentTimeMillis()));
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        // The AtomicReference lets the test change the payment answer between the two clicks while
        // the server callback reads it. It starts as code "1" with no paid product.
        final AtomicReference<String> payed = new AtomicReference<>("{\"code\":\"1\"}");
        LocalServer.start(hit -> {
            // Every request body is parsed as JSON, and its resourcePath selects the reply; paths
            // not listed get "{}".
            String path = new JSONObject(hit.body).optString("resourcePath");
            String result = "{}";
            if (path.equals("+/home/getProductInfo")) {
                result = "{\"courseInfo\":{\"eduSubjectName\":\"税法\",\"highFacePrice\":\"980\",\"picPath\":\"http://img.example/p.png\"}}";
            } else if (path.equals("+/home/recommendInfo")) {
                result = "{\"goodsDetails\":[{\"pictureType\":1},{\"pictureType\":2}],\"corrCourse\":[{\"selCourseTitle\":\"基础班\",\"appShowStatus\":1}]}";
            } else if (path.equals("+/home/getFreeLiveList")) {
                result = "[{\"cwareID\":\"cw1\",\"videoID\":\"v1\"},{\"cwareID\":\"cw2\",\"videoID\":\"v2\"}]";
            } else if (path.equals("+/app/order/getPayedProduct")) {
                result = payed.get();
            }
            // Each reply is status 200 and wraps the chosen result as
            // {"success":true,"result":...}.
            return new Object[]{200, "application/json", "{\"success\":true,\"result\":" + result + "}"};
        });
        // Sign-up is pressed while the session counts as logged in.
        UserSession.setLoggedIn(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailsActivity.class)
                .putExtra("productId", "p7").putExtra("courseID", "c7");
        MallDetailsActivity activity = Robolectric.buildActivity(MallDetailsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.shopping_mall_detail_recyclerView);
        // product, section bar, introduction, plan, related courses
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 5));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.tv_mall_details_sign_up).performClick();
        assertTrue(LocalServer.idleUntil(() -> app.peekNextStartedActivity() != null));
        // The application's shadow is read here to find the started order page.
        Intent order = app.getNextStartedActivity();
        assertEquals(ConfirmOrderH5Act.class.getName(), order.getComponent().getClassName());
        // With code "1" and nothing paid, the whole product is ordered, giving productIds "p7:1".
        assertEquals("p7:1", order.getStringExtra("productIds"));

        // Code "2" with payed "p7" marks the product as paid, so nothing is left and the
        // buy_no_course toast appears instead of an order page.
        payed.set("{\"code\":\"2\",\"payed\":\"p7\"}");
        activity.findViewById(R.id.tv_mall_details_sign_up).performClick();
        final String nothing = activity.getString(R.string.buy_no_course);
        assertTrue(LocalServer.idleUntil(() -> nothing.equals(ShadowToast.getTextOfLatestToast())));

        // a free video started, swiped away from and back to, offers its start button again
        ViewPager videos = activity.findViewById(R.id.shopping_mall_detail_viewPager);
        // Passing false for smooth scrolling makes the page change take effect at once, without
        // waiting for an animation.
        videos.setCurrentItem(1, false);
        // The start button is looked up in the pager's second child, and that same View reference
        // is checked after the round trip.
        View start = videos.getChildAt(1).findViewById(R.id.tv_center_start);
        start.performClick();
        // Moving to index 2 and back to 1 takes the pager away from the started video page and
        // returns to it.
        videos.setCurrentItem(2, false);
        videos.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void theMallTopShowsItsBannersAndAdvert() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PreferenceStore.getInstance().putString("public_key_sp",
                Base64Decoder.encode(generator.generateKeyPair().getPublic().getEncoded()));
        PreferenceStore.getInstance().putString("SERVICE_TIME", String.valueOf(System.currentTimeMillis()));
        PreferenceStore.getInstance().putString("SERVICE_TIME_POINT", String.valueOf(System.currentTimeMillis()));
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        // Only "+/imageLibrary/getImageLibraryApi" returns two image URLs; every other path gets
        // an empty array.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"success\":true,\"result\":"
                + (new JSONObject(hit.body).optString("resourcePath").equals("+/imageLibrary/getImageLibraryApi")
                ? "[{\"imgUrl\":\"http://img.example/1.png\"},{\"imgUrl\":\"http://img.example/2.png\"}]" : "[]") + "}"});

        // A plain Activity is enough as the context for the view under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallRecommendTopView top = new MallRecommendTopView(activity);
        final ViewGroup banner = top.findViewById(R.id.mall_banner);
        final View advert = top.findViewById(R.id.iv_mall_ad);
        // The test waits for both results: two banner children and a visible advert.
        assertTrue(LocalServer.idleUntil(() -> banner.getChildCount() == 2 && advert.getVisibility() == View.VISIBLE));
        // The view is measured at an exact width of 1080 with unbounded height, then laid out at
        // its measured height. No assertion follows, so measuring and laying out must finish
        // without throwing.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        top.layout(0, 0, 1080, top.getMeasuredHeight());
    }
}
