/*
 * Runs the requests that fetch a public key and the server time, send an encrypted call and
 * decrypt a response field, all against one local server. The server plays both sides. On the
 * /doorman/op path it answers key and time lookups by resourcePath. For any other resourcePath it
 * unwraps the RSA-encrypted AES key and returns the decrypted params, so the test can read back
 * exactly what the client encrypted. Every other path gets a DES-encrypted token JSON. The key and
 * time fetches store their results in PreferenceStore, and the encrypted request is built only
 * after both values are there.
 */
package com.obdera.dlnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.Base64Decoder;
import com.obdera.crypto.DesCrypter;
import com.obdera.dlnet.doorman.EncryptedRequest;
import com.obdera.dlnet.doorman.PublicKeyFetcher;
import com.obdera.dlnet.doorman.ServerTimeFetcher;
import com.obdera.testing.LocalServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.WeakHashMap;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoormanRequestTest {
    /**
     * A fresh RSA key pair for each test; the server holds the private half to unwrap the client's
     * AES key.
     */
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // Base64 of the encoded public key, which is what the key lookup returns to the client.
        final String publicKey = Base64Decoder.encode(keys.getPublic().getEncoded());
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/doorman/op")) {
                JSONObject in = new JSONObject(hit.body);
                String path = in.getString("resourcePath");
                JSONObject out = new JSONObject().put("success", true);
                // Key and time lookups are answered in the clear; the resourcePath value decides
                // which branch runs.
                if (path.equals("+/key/public")) {
                    out.put("result", publicKey);
                } else if (path.equals("+/server/time")) {
                    out.put("result", "1700000000000");
                } else {
                    // Any other resourcePath is treated as an encrypted call: aesKey is
                    // RSA-decrypted with PKCS1 padding to get the AES key text, and params is then
                    // decrypted with that key.
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    String aesKey = new String(rsa.doFinal(Base64Decoder.decode(in.getString("aesKey"))));
                    out.put("result", AesCrypto.decryptText(aesKey, in.getString("params")));
                }
                return new Object[]{200, "application/json", out.toString()};
            }
            // Replaces +, / and = in the Base64 with ., - and _; the decrypting request is
            // expected to undo this before it DES-decrypts paramValue.
            String secret = Base64Decoder.encode(new DesCrypter().encrypt("{\"token\":\"t1\"}".getBytes()))
                    .replace("+", ".").replace("/", "-").replace("=", "_");
            return new Object[]{200, "application/json", "{\"code\":\"1\",\"n\":1,\"paramValue\":\"" + secret + "\"}"};
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void keyAndTimeFetchedThenEncryptedRequestAndDecryptingRequestRoundTrip() throws Exception {
        new PublicKeyFetcher().requestPublicKey();
        new ServerTimeFetcher().requestServerTime();
        final PreferenceStore prefs = PreferenceStore.getInstance();
        // Both fetches finish asynchronously, so the test waits for both stored values before it
        // builds a request whose body should carry the stored time.
        assertTrue(LocalServer.idleUntil(() -> !prefs.getString("public_key_sp", "").isEmpty()
                && !prefs.getString("SERVICE_TIME", "").isEmpty()));
        assertEquals("1700000000000", prefs.getString("SERVICE_TIME", ""));

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("score", "99");
        final String[] answer = new String[1];
        // score goes in through putEncryptedParams; the server's echo shows it arrived intact,
        // together with a time field equal to the fetched server time.
        EncryptedRequest request = new EncryptedRequest().setDomain("cdel").addCommonParams("+/exam/submit")
                .putEncryptedParams(params).buildRequestBody();
        request.setBaseUrl("https://gateway.example").setUrl("/doorman/op")
                .setSuccessCallback(result -> answer[0] = result).build().post();
        assertTrue(LocalServer.idleUntil(() -> answer[0] != null));
        // The callback gets the whole JSON reply, and its result field holds the params JSON the
        // server decrypted.
        JSONObject sent = new JSONObject(new JSONObject(answer[0]).getString("result"));
        assertEquals("99", sent.getString("score"));
        assertEquals("1700000000000", sent.getString("time"));
        // The request went to the base URL set here, not to a host from HostName.
        assertEquals("gateway.example", LocalServer.hits.get(LocalServer.hits.size() - 1).host);

        // Only paramValue is named for decryption, so the returned body has that field replaced by
        // plain text; the request goes to the member host that HostName derives from the name set
        // in setUp.
        String body = (String) DecryptingRequest.newBuilder().setBaseUrl(HostName.getMemberUrl())
                .setPath("/mapi/auth/token/getToken").setDecryptFields("paramValue").build()
                .observe().blockingFirst();
        JSONObject decrypted = new JSONObject(body);
        assertEquals("{\"token\":\"t1\"}", decrypted.getString("paramValue"));
        assertEquals("member.chinaacc.com", LocalServer.hits.get(LocalServer.hits.size() - 1).host);
    }
}
