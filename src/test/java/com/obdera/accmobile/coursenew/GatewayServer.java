package com.obdera.accmobile.coursenew;

import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Base64Decoder;
import com.obdera.testing.LocalServer;

import java.security.KeyPairGenerator;
import java.util.Map;

import org.json.JSONObject;

/** The gateway (doorman) on 127.0.0.1: answers each resource path with the JSON the test gives for it. */
public final class GatewayServer {

    /** Starts the server; answers maps resourcePath to the reply body, other paths get success:false. */
    public static void start(final Map<String, String> answers) throws Exception {
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PreferenceStore.getInstance().putString("public_key_sp",
                Base64Decoder.encode(generator.generateKeyPair().getPublic().getEncoded()));
        LocalServer.start(hit -> {
            String path = new JSONObject(hit.body).optString("resourcePath");
            String body = answers.get(path);
            return new Object[]{200, "application/json", body != null ? body : "{\"success\":false,\"errorMsg\":\"unknown " + path + "\"}"};
        });
    }
}
