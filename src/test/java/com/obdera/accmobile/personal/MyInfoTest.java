/*
 * Tests the personal pages against a local server with per-path answers. MyInfoMainActivity is
 * opened with a uid extra: the user's own uid shows home info or a failure toast, another uid
 * shows that user's details. Other tests cover the email edit page, the launch dialog for an
 * installed recommended app, and the loading view on the live class pages. liveGroupFailing sets
 * up those pages: it starts the server, maps config paths to it, and logs in a session.
 * AssetConfig properties and UserSession are set inside each test before the page is built.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.faq.net.FaqRequest2;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.MyLiveClassGroupActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.bean.MoreAppInfo;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.fragment.MyFragment;
import com.obdera.accmobile.personal.view.MoreAppDialogHelper;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal page loads the user's home info by uid and shows sign, follows and fans; a server error says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class MyInfoTest {

    /**
     * Clearing the static field forces the next use to create a new provider.
     */
    @Before
    public void setUp() {
        // the url provider keeps the settings it was first made with (an earlier case's): each case makes it again over its own
        ReflectionHelpers.setStaticField(PersonalUrlProvider.class, "instance", null);
    }

    @After
    public void tearDown() {
        // The override is cleared and the server stopped so that the next test's handler and
        // settings start fresh.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    private MyInfoMainActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoMainActivity.class).putExtra("uid", uid);
        return Robolectric.buildActivity(MyInfoMainActivity.class, intent).setup().get();
    }

    @Test
    public void homeInfoIsShownAndServerErrorIsToasted() throws Exception {
        // Paths outside /my/home get {}. /my/home answers the member home only when the query
        // names userID=u42, and returns a 500 for any other user.
        LocalServer.start(hit -> !hit.uri.startsWith("/my/home") ? new Object[]{200, "application/json", "{}"}
                : hit.uri.contains("userID=u42") ? new Object[]{200, "application/json; charset=UTF-8",
                new JSONObject().put("code", "1").put("memberHome", new JSONObject().put("uid", "u42")
                        .put("remark", "天天向上").put("followCount", "3").put("followMeCount", "5")).toString()}
                : new Object[]{500, "text/plain", "down"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // Both properties are set before the page is opened, and serverOverride already points at
        // the local server's base.
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MY_HOME_URL", "/my/home");
        UserSession.refresh();
        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");

        MyInfoMainActivity page = open("u42");
        final TextView fans = page.findViewById(R.id.fans_tv);
        // Fans reads followMeCount (5) and follows reads followCount (3), each after a label and
        // two spaces. Waiting on the fans text gives the response time to land before the other
        // fields are read.
        assertTrue(LocalServer.idleUntil(() -> "粉丝  5".equals(fans.getText().toString())));
        assertEquals("关注  3", ((TextView) page.findViewById(R.id.carenum_tv)).getText().toString());
        assertEquals("天天向上", ((TextView) page.findViewById(R.id.tv_sign)).getText().toString());

        // u43 hits the 500 branch, and the page is expected to toast the failure text.
        open("u43");
        assertTrue(LocalServer.idleUntil(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tappingTheEmailOpensItsEditPage() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json", "{}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        UserSession.refresh();
        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");

        MyInfoMainActivity page = open("u42");
        page.findViewById(R.id.email_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The edit page is built from the exact intent the click started, so its title shows which
        // field the click asked to edit.
        PersonalModifyActivity edit = Robolectric.buildActivity(PersonalModifyActivity.class, next).setup().get();
        assertEquals("修改邮箱", edit.titleBar.getTitle_text().getText().toString());
    }

    @Test
    public void anotherUsersDetailsShowThatUsersUidSexAndNickname() throws Exception {
        // Only paths starting /USER_DATA get user data, which has no uid field.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", !hit.uri.startsWith("/USER_DATA") ? "{}"
                : new JSONObject().put("code", "1").put("userdata", new JSONObject().put("nickName", "小红")
                        .put("sex", "女").put("birthday", "2000-01-01")).toString()});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("USER_DATA", "/USER_DATA");
        UserSession.refresh();
        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");
        // The session's own nickname and sex differ from the server's, so the checks prove the
        // page shows the other user's values.
        UserSession.setNickName("小王");
        UserSession.setSex("男");

        MyInfoMainActivity page = open("u43");
        final TextView birthday = page.findViewById(R.id.brith_tv);
        // The birthday is the wait signal; the other fields are read after it has arrived.
        assertTrue(LocalServer.idleUntil(() -> "2000-01-01".equals(birthday.getText().toString())));
        // The uid shown is the intent's u43, since the response carries no uid.
        assertEquals("u43", ((TextView) page.findViewById(R.id.uid_tv)).getText().toString());
        assertEquals("女", ((TextView) page.findViewById(R.id.sex_tv)).getText().toString());
        assertEquals("小红", ((TextView) page.findViewById(R.id.nickname_tv)).getText().toString());
    }

    @Test
    public void anInstalledRecommendedAppIsOfferedForLaunch() {
        // an installed app with no launcher screen: the launch dialog comes, and "是" starts nothing
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        // The package is installed with no activities, so there is nothing it could launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppInfo app = new MoreAppInfo();
        app.setAppName("笔记");
        app.setPackageName("com.example.notes");
        new MoreAppDialogHelper(activity).onAppClicked(app);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到您已安装此应用，是否启动 ？", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must start no activity, because the package has no launch screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The live class answers: one class, the account's WeChat bound, and the grouping request failing. */
    private static void liveGroupFailing() throws Exception {
        LocalServer.start(hit -> {
            // The grouping request always fails with a 500. The bind check reports flag 1, and the
            // class info lists one class c1.
            if (hit.uri.startsWith("/LIVE_GROUP_GET_SYNTHETICAL")) return new Object[]{500, "text/plain", "down"};
            if (hit.uri.startsWith("/LIVE_GROUP_GET_IS_BIND_WECHAT")) return new Object[]{200, "application/json", "{\"code\":1,\"flag\":1,\"nickname\":\"wx\"}"};
            if (!hit.uri.startsWith("/LIVE_GROUP_GET_CLASS_INFO")) return new Object[]{200, "application/json", "{}"};
            return new Object[]{200, "application/json", "{\"code\":1,\"courseCode\":1,\"zbClassList\":[{\"classID\":\"c1\",\"courseStr\":\"s1\"}]}"};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("faqapi", "http://faq.example");
        // Each config entry is set to its own name with a leading slash, which is what the
        // handler's path checks match.
        for (String path : new String[]{"LIVE_GROUP_GET_CLASS_INFO", "LIVE_GROUP_GET_IS_BIND_WECHAT", "LIVE_GROUP_GET_SYNTHETICAL"}) {
            AssetConfig.getInstance().getProperties().setProperty(path, "/" + path);
        }
        // the faq requests keep the settings they were first made with: give them these
        ReflectionHelpers.setField(BaseConfig.class, FaqRequest2.getInstance(), "properties", AssetConfig.getInstance().getProperties());
        UserSession.refresh();
        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");
        UserSession.setNickName("小王");
    }

    @Test
    public void theMyTabsClassEntryDropsItsLoadingViewWhenTheGroupingRequestFails() throws Exception {
        liveGroupFailing();
        // The target extra opens the main screen on the my tab.
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target", "tab_my");
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class, tabs).setup().get();
        final View entry = main.findViewById(R.id.rl_personal_live_group);
        // the tab's bind state is in before its class entry is tapped
        final Fragment my = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        // wechatBound is private state of MyFragment and must turn true from the bind answer's
        // flag 1 before the tap. Otherwise the tap would be taken in the unbound state.
        assertTrue(LocalServer.idleUntil(() -> entry.isShown() && (boolean) ReflectionHelpers.getField(my, "wechatBound")));
        entry.performClick();
        View page = entry;
        while (page.findViewById(R.id.phone_loading_textview) == null) page = (View) page.getParent();
        final View loading = page.findViewById(R.id.phone_loading_textview);
        // The loading view shows right after the tap, then must hide once the 500 answer comes
        // back.
        assertTrue(loading.isShown());
        assertTrue(LocalServer.idleUntil(() -> !loading.isShown()));
    }

    @Test
    public void theClassListDropsItsLoadingViewWhenTheGroupingRequestFails() throws Exception {
        liveGroupFailing();
        // Built with no intent, so the page depends only on the session and the server answers.
        MyLiveClassGroupActivity page = Robolectric.buildActivity(MyLiveClassGroupActivity.class).setup().get();
        final View list = page.findViewById(R.id.rcv_live_class_group);
        // The join button appears only after the class info answer fills the list; the tap goes to
        // its parent row.
        assertTrue(LocalServer.idleUntil(() -> list.findViewById(R.id.tv_live_group_join) != null));
        ((View) list.findViewById(R.id.tv_live_group_join).getParent()).performClick();
        final View loading = page.findViewById(R.id.phone_loading_textview);
        // Unlike the tab entry, the loading view may show only after the tap is handled, so the
        // test waits for it to appear and then to go.
        assertTrue(LocalServer.idleUntil(loading::isShown));
        assertTrue(LocalServer.idleUntil(() -> !loading.isShown()));
    }
}
