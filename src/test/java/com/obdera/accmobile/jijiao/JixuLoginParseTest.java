/*
 * Checks continuing-education login: JixuResultParser's handling of JSON login replies, the flow
 * from LoginActivity through the linked-account dialog, and the back key on the face check. The
 * middle test serves XML from a local server routed by path, so one handler answers the
 * login-type, login and account-list requests. tearDown clears the server override and stops the
 * server after each test.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.face.FaceVerfyActivity;
import com.obdera.accmobile.jijiao.parser.JixuResultParser;
import com.obdera.accmobile.jijiao.ui.LoginActivity;
import com.obdera.accmobile.jijiao.view.AccountChooseDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Continuing-education login: the account reply becomes one LoginAccount, success or not; a login
 * through one of several linked accounts closes the page; back on the face check only asks.
 */
@RunWith(RobolectricTestRunner.class)
public class JixuLoginParseTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void loginReplyBecomesOneAccount() {
        JixuResultParser parser = new JixuResultParser();
        // A code-0 reply yields a one-element list whose fields come straight from the JSON
        // numbers.
        List<LoginAccount> ok = parser.parseLoginAccount(
                "{\"code\":0,\"agentID\":12,\"areaId\":34,\"isPay\":1,\"OpenCourse\":1,\"title\":\"T\",\"uid\":7}");
        assertEquals(1, ok.size());
        assertEquals(34, ok.get(0).getAreaId());
        assertEquals(1, ok.get(0).getIsPay());
        assertEquals(1, ok.get(0).getOpenCourse());

        // A refused reply still yields one account, carrying the code and message.
        List<LoginAccount> refused = parser.parseLoginAccount("{\"code\":-1,\"message\":\"no\"}");
        assertEquals(-1, refused.get(0).getCode());
        assertEquals("no", refused.get(0).getMessage());

        // An empty reply gives null, not an empty list.
        assertNull(parser.parseLoginAccount(""));
    }

    @Test
    public void pickingOneOfSeveralLinkedAccountsClosesTheLoginPage() throws Exception {
        // Routed by path: GetLoginType returns one login type for agent 9 with one input field;
        // LoginForManyAccounts returns success; any other path returns two linked users, uid 7 and
        // uid 8.
        LocalServer.start(hit -> new Object[]{200, "text/xml; charset=utf-8", hit.uri.contains("/GetLoginType")
                ? "<ret><code>0</code><xtype><loginTypeID>1</loginTypeID><agentID>9</agentID><typename>学号</typename>"
                + "<loginurl>http://learning.example/MobileApi/jxjyLogin/Login</loginurl>"
                + "<fieldlist><Field type=\"1\" order=\"1\">学号</Field></fieldlist></xtype></ret>"
                : hit.uri.contains("/LoginForManyAccounts")
                ? "<ret><code>0</code><isPay>1</isPay><OpenCourse>1</OpenCourse><uid>7</uid><MemberID>8</MemberID></ret>"
                : "<ret><code>0</code><ulist><user><uid>7</uid><userID>71</userID><MemberID>8</MemberID><OpenStudy>2025</OpenStudy></user>"
                + "<user><uid>8</uid><userID>81</userID><MemberID>8</MemberID><OpenStudy>2026</OpenStudy></user></ulist></ret>"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // as RegionActivity opens it: the agent id set, the region and its province in the bundle
        Region region = new Region();
        region.setId("9");
        region.setAreaId("34");
        region.setTitle("T");
        Province province = new Province();
        province.setId("3");
        // The agent id matches the agentID in the login-type reply.
        PageExtra.setAgentID("9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("region", region).putExtra("province", province);
        LoginActivity<?> activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The input field only exists after the login-type reply is handled, so the test waits for
        // it before typing.
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.field0) != null));
        ((EditText) activity.findViewById(R.id.field0)).setText("2026001");

        activity.findViewById(R.id.loginButton).performClick();
        // The login reply lists two users, so a choice dialog is expected instead of finishing
        // straight away.
        assertTrue(LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AccountChooseDialog));
        ListView accounts = ((AccountChooseDialog) ShadowDialog.getLatestDialog()).getAccountList();
        // Position 1 is the second user, uid 8; the page must then finish after the
        // LoginForManyAccounts request.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        assertTrue(LocalServer.idleUntil(activity::isFinishing));
    }

    @Test
    public void backKeyOnTheFaceCheckAsksBeforeLeaving() {
        // as FaceNavigator opens it for a login (from "1")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceVerfyActivity.class).putExtra("from", "1");
        FaceVerfyActivity activity = Robolectric.buildActivity(FaceVerfyActivity.class, intent).setup().get();
        // Both down and up are sent, the full sequence of a real back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A dialog is showing and the page stays open, so back only asks before leaving.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
