package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.Base64Decoder;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.p2.LocalServer;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Password login through the app's gateway on 127.0.0.1: the right password saves the session and
 * opens the main screen; a wrong one shows the server's message and saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class)
public class PasswordLoginTest {

    @Before
    public void setUp() throws Exception {
        // what the app sets at start once the privacy terms are agreed; preference singletons bound to this app
        PushPreferences.init(RuntimeEnvironment.getApplication());
        UserSession.refresh();
        for (Object[] single : new Object[][]{{com.obdera.framework.dialog.AppPreferences.class, "instance"},
                {AppPreferences.class, "instance2"}}) {
            Field field = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair keys = generator.generateKeyPair();
        PreferenceStore.getInstance().putString("public_key_sp", Base64Decoder.encode(keys.getPublic().getEncoded()));
        PreferenceStore.getInstance().putString("SERVICE_TIME", "1700000000000");
        PreferenceStore.getInstance().putString("SERVICE_TIME_POINT", String.valueOf(System.currentTimeMillis()));
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        LocalServer.start(hit -> {
            JSONObject in = new JSONObject(hit.body);
            JSONObject out = new JSONObject().put("success", true);
            if ("+/appLogin/userLogin".equals(in.optString("resourcePath"))) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                String aesKey = new String(rsa.doFinal(Base64Decoder.decode(in.getString("aesKey"))));
                JSONObject params = new JSONObject(AesCrypto.decryptText(aesKey, in.getString("params")));
                boolean right = "zhang".equals(params.getString("username")) && "secret".equals(params.getString("passwd"));
                out.put("result", right
                        ? new JSONObject().put("code", "1").put("ssouid", "u42").put("sid", "s42").put("username", "zhang")
                        : new JSONObject().put("code", "-2").put("msg", "密码错误"));
            }
            return new Object[]{200, "application/json", out.toString()};
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private LoginPasswordAct login(String user, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordAct.class).putExtra("login", 66696);
        LoginPasswordAct activity = Robolectric.buildActivity(LoginPasswordAct.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_psw)).setText(password);
        Thread.sleep(600);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordSavesSessionAndOpensMain() throws Exception {
        final LoginPasswordAct activity = login("zhang", "secret");
        assertTrue(LocalServer.idleUntil(activity::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("u42", UserSession.getUid());
        assertEquals("zhang", AppPreferences.getInstance2().getLoginAcc());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginPasswordAct activity = login("zhang", "guess");
        assertTrue(LocalServer.idleUntil(() -> ShadowToast.getLatestToast() != null));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_login_message);
        assertEquals("密码错误", message.getText().toString());
        assertTrue(!activity.isFinishing());
        assertTrue(!UserSession.isLoggedIn());
    }
}
