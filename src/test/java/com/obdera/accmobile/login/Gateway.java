package com.obdera.accmobile.login;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.testing.LocalServer;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Properties;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's servers on 127.0.0.1 for the login tests. Gateway calls (/doorman/op): the encrypted
 * parameters are read and {"success":true,"result":...} answers with what the test returns (null:
 * success false). Other requests (the login API's form posts): the test gets the path and the form
 * fields and its answer is the body.
 */
final class Gateway {

    /**
     * `resourcePath` is the gateway's resource path or, for form posts, the request URI; `params`
     * holds the decrypted parameters or the decoded form fields.
     */
    interface Answer {
        Object result(String resourcePath, JSONObject params) throws Exception;
    }

    static void start(final Answer answer) throws Exception {
        // what the app sets at start once the privacy terms are agreed; preference singletons bound to this app
        PushPreferences.init(RuntimeEnvironment.getApplication());
        UserSession.refresh();
        // Sets each named static singleton field to null so the next access builds it again for
        // the current test application.
        for (Object[] single : new Object[][]{{com.obdera.framework.dialog.AppPreferences.class, "instance"},
                {com.obdera.startup.core.AppPreferences.class, "instance"}, {AppPreferences.class, "instance2"}}) {
            Field field = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // A new 1024-bit pair on every start; the public half is stored for the app to encrypt
        // with, and the private half stays in this closure for decrypting requests.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair keys = generator.generateKeyPair();
        PreferenceStore.getInstance().putString("public_key_sp", Base64Decoder.encode(keys.getPublic().getEncoded()));
        // Fixed server time paired with the current local time as its reference point.
        PreferenceStore.getInstance().putString("SERVICE_TIME", "1700000000000");
        PreferenceStore.getInstance().putString("SERVICE_TIME_POINT", String.valueOf(System.currentTimeMillis()));
        LocalServer.configureApp();
        // The URL builder singleton is cleared so it is rebuilt with the host name and settings
        // set here.
        Field urls = LoginUrlBuilder.class.getDeclaredField("instance");
        urls.setAccessible(true);
        urls.set(null, null);
        HostName.setHostName("chinaacc");
        LocalServer.start(hit -> {
            if (!hit.uri.startsWith("/doorman/op")) {
                JSONObject form = new JSONObject();
                // Splits on the first "=" only, so values may contain "="; a field without "="
                // gets "", e.g. "a=1&b" gives {"a":"1","b":""}.
                for (String pair : hit.body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                // `String.valueOf` turns a null answer into the body "null" for form posts.
                return new Object[]{200, "application/json", String.valueOf(answer.result(hit.uri, form))};
            }
            JSONObject in = new JSONObject(hit.body);
            JSONObject params = new JSONObject();
            // A gateway call without "params" reaches the answer with an empty object; otherwise
            // the RSA-decrypted `aesKey` is used to AES-decrypt the parameters.
            if (in.has("params")) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                String aesKey = new String(rsa.doFinal(Base64Decoder.decode(in.getString("aesKey"))));
                params = new JSONObject(AesCrypto.decryptText(aesKey, in.getString("params")));
            }
            Object result = answer.result(in.optString("resourcePath"), params);
            // "success" is true exactly when the answer is non-null, and "result" is present only
            // then.
            JSONObject out = new JSONObject().put("success", result != null);
            if (result != null) {
                out.put("result", result);
            }
            return new Object[]{200, "application/json", out.toString()};
        });
        // Set after `LocalServer.start`, since `base()` needs the running server.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Properties settings = AssetConfig.getInstance().getProperties();
        settings.setProperty("domain", "@site-test.example");
        settings.setProperty("LOGIN_REGISTER", "/login/register");
        settings.setProperty("LOGIN_PLATFORM", "/login/platform");
        settings.setProperty("wxappid", "wx-test");
    }

    static void stop() {
        BaseVolleyApplication.serverOverride = null;
        // Removes the key and server-time values `start` stored, committing each edit at once, so
        // the next test starts without them.
        for (String key : new String[]{"public_key_sp", "SERVICE_TIME", "SERVICE_TIME_POINT"}) {
            PreferenceStore.getPreferences().edit().remove(key).commit();
        }
        LocalServer.stop();
    }
}
