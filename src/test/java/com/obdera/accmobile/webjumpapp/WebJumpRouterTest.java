package com.obdera.accmobile.webjumpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.webjumpapp.entity.WebJumpAppType;
import com.obdera.accmobile.webjumpapp.jump.WebJumpRouter;
import com.obdera.p1.P1TestApp;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web link that woke the app (port = function, path, query) opens the screen it names, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class WebJumpRouterTest {

    private Intent jump(Activity activity, int port, String path, String query) {
        WebJumpAppType.getInstance().setJumpFlag(true);
        WebJumpAppType.getInstance().setJumpPort(port);
        WebJumpAppType.getInstance().setJumpPath(path);
        WebJumpAppType.getInstance().setJumpQuery(query);
        WebJumpRouter.dispatchJump(activity);
        assertFalse(WebJumpAppType.getInstance().isJumpFlag());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkOpensTheNamedScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.setLoggedIn(false);
        assertEquals(LoginActivity.class.getName(), jump(activity, 6001, "/cart", "").getComponent().getClassName());
        UserSession.setLoggedIn(true);
        assertEquals(ShoppingCartActivity.class.getName(),
                jump(activity, 6001, "/cart", "").getComponent().getClassName());

        Intent faq = jump(activity, 2001, "/gotoFiscalQuestionDetail", "questionId=77");
        assertEquals(FaqDetailActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("77", faq.getStringExtra("questionId"));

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
        assertEquals(null, WebJumpRouter.parseVideoPlayParams("playUrl=u&playTitle=t").getPlayUrl());
        assertEquals("u", WebJumpRouter.parseVideoPlayParams("playUrl=u&playTitle=t&a=1&b=2&c=3").getPlayUrl());
    }
}
