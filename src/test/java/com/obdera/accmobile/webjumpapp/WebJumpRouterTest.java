/*
 * Checks deep-link handling in two halves. Routing: the singleton WebJumpAppType holds a pending
 * link (flag, port, path, query), and WebJumpRouter.dispatchJump reads it, starts the screen the
 * port and path select with extras taken from the query, and clears the flag. Parsing: browsable
 * VIEW intents must resolve through the manifest to the entry screens, which store or use the
 * link. The helper jump writes the singleton directly, so routing is tested apart from parsing.
 * WebJumpAppType and UserSession are shared static state, so each step sets what it relies on.
 */
package com.obdera.accmobile.webjumpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.webjumpapp.entity.WebJumpAppType;
import com.obdera.accmobile.webjumpapp.jump.WebJumpRouter;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.web.widget.X5WebView;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web link that woke the app (port = function, path, query) opens the screen it names, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class WebJumpRouterTest {

    /**
     * Arms the singleton with one link, dispatches it, checks the flag was cleared, and returns
     * the intent the router started, or null if none was started.
     */
    private Intent jump(Activity activity, int port, String path, String query) {
        WebJumpAppType.getInstance().setJumpFlag(true);
        WebJumpAppType.getInstance().setJumpPort(port);
        WebJumpAppType.getInstance().setJumpPath(path);
        WebJumpAppType.getInstance().setJumpQuery(query);
        WebJumpRouter.dispatchJump(activity);
        // Clearing the flag is what keeps the same link from being dispatched a second time.
        assertFalse(WebJumpAppType.getInstance().isJumpFlag());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkOpensTheNamedScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same cart link routes to login while logged out and to the cart once logged in.
        UserSession.setLoggedIn(false);
        assertEquals(LoginActivity.class.getName(), jump(activity, 6001, "/cart", "").getComponent().getClassName());
        UserSession.setLoggedIn(true);
        assertEquals(ShoppingCartActivity.class.getName(),
                jump(activity, 6001, "/cart", "").getComponent().getClassName());

        // The questionId query value is passed on under an extra of the same name, still as a
        // string.
        Intent faq = jump(activity, 2001, "/gotoFiscalQuestionDetail", "questionId=77");
        assertEquals(FaqDetailActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("77", faq.getStringExtra("questionId"));

        // The query keys are renamed on the way: playUrl to url, playTitle to title, detailTxt to
        // webUrl, newsID to shareID, shareImg to sharePic; disID keeps its name.
        Intent play = jump(activity, 3001, "/gotoVideoPlayIncludeShare",
                "playUrl=http://v.example/a.mp4&playTitle=T&detailTxt=D&disID=9&newsID=5&shareImg=s.png");
        assertEquals(FreePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v.example/a.mp4", play.getStringExtra("url"));
        assertEquals("T", play.getStringExtra("title"));
        assertEquals("D", play.getStringExtra("webUrl"));
        assertEquals("9", play.getStringExtra("disID"));
        assertEquals("5", play.getStringExtra("shareID"));
        assertEquals("s.png", play.getStringExtra("sharePic"));
    }

    @Test
    public void videoParamsNeedFiveItems() {
        // With two key=value items the parser leaves playUrl null. With five items it is filled,
        // even though a, b and c are not known keys, so the rule is on the item count, not on
        // which keys are present.
        assertEquals(null, WebJumpRouter.parseVideoPlayParams("playUrl=u&playTitle=t").getPlayUrl());
        assertEquals("u", WebJumpRouter.parseVideoPlayParams("playUrl=u&playTitle=t&a=1&b=2&c=3").getPlayUrl());
    }

    @Test
    public void linksReachTheScreensThatReadThem() {
        // Resolving through the package manager checks the manifest's intent filters rather than
        // the router code.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Scheme accmobile, host jump, port 6001, path /cart. BROWSABLE is needed to match filters
        // meant for browser links, and MATCH_DEFAULT_ONLY below also requires the DEFAULT category
        // on the filter.
        Intent cart = new Intent(Intent.ACTION_VIEW, Uri.parse("accmobile://jump:6001/cart"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo splash = pm.resolveActivity(cart, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), splash.activityInfo.name);
        // Only create() runs, which is enough for the splash screen to copy the link's port and
        // path into the singleton.
        Robolectric.buildActivity(SplashActivity.class, cart).create();
        assertTrue(WebJumpAppType.getInstance().isJumpFlag());
        assertEquals(6001, WebJumpAppType.getInstance().getJumpPort());
        assertEquals("/cart", WebJumpAppType.getInstance().getJumpPath());
        // Disarms the pending link so it cannot leak into other tests.
        WebJumpAppType.getInstance().setJumpFlag(false);

        // This link has no port; the room code and user fields ride in the query.
        Intent live = new Intent(Intent.ACTION_VIEW,
                Uri.parse("accmobile://gotoLivePlayer?zbCode=zb_1&userName=stu&userID=7&sid=s1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo room = pm.resolveActivity(live, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(LivingLoadActivity.class.getName(), room.activityInfo.name);
        LivingLoadActivity load = Robolectric.buildActivity(LivingLoadActivity.class, live).setup().get();
        // The loading screen is expected to pass the link's user name on in the URL its web view
        // loads.
        String page = ((X5WebView) load.findViewById(R.id.xw_living_load)).getUrl();
        assertTrue(page, page.contains("userName=stu"));
    }
}
