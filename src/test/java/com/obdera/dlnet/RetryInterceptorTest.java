/*
 * Tests the retry behaviour of HttpRequest against a local server whose answer depends on the
 * path, the target host and the backupUp flag. Calls to /data fail with 502 on the primary host
 * and, while backupUp is true, succeed on any other host. Calls to /secure always get 401, and the
 * token path returns a DES-encrypted token. The tests count server hits to tell retries apart from
 * token refreshes.
 */
package com.obdera.dlnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Base64Decoder;
import com.obdera.crypto.DesCrypter;
import com.obdera.net.http.usual.HttpRequest;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {
    /**
     * volatile so that the server responder sees each change the test makes; false makes every
     * host fail.
     */
    private volatile boolean backupUp;

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/mapi/auth/token/getToken")) {
                String token = Base64Decoder.encode(new DesCrypter().encrypt(
                        "{\"token\":\"t9\",\"longtime\":\"60\",\"timeout\":\"30\"}".getBytes()))
                        .replace("+", ".").replace("/", "-").replace("=", "_");
                return new Object[]{200, "application/json", "{\"code\":\"1\",\"paramValue\":\"" + token + "\"}"};
            }
            if (hit.uri.startsWith("/secure")) return new Object[]{401, "application/json", "{\"code\":101}"};
            return backupUp && !"api.example".equals(hit.host)
                    ? new Object[]{200, "application/json", "{\"code\":1}"}
                    : new Object[]{502, "text/plain", "bad gateway"};
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Posts to api.example and waits until either callback fires. Success yields the body string
     * and failure the numeric code, so callers compare the result against either type.
     */
    private Object post(String path) throws Exception {
        final Object[] outcome = new Object[1];
        HttpRequest.builder().setBaseUrl("http://api.example/").setUrl(path).setBody("{}")
                .setSuccessCallback(r -> outcome[0] = r)
                .setErrorCallback((code, msg) -> outcome[0] = code).build().post();
        assertTrue(LocalServer.idleUntil(() -> outcome[0] != null));
        return outcome[0];
    }

    @Test
    public void failedCallIsRetriedOnTheBackupHostAndGivenUpAfterThreeRetries() throws Exception {
        backupUp = true;
        // The first hit, on the primary host, fails. The retry goes to another host with the
        // original Host header and succeeds, which makes two hits.
        assertEquals("{\"code\":1}", post("/data"));
        assertEquals(2, LocalServer.hits.size());
        assertEquals("api.example", LocalServer.hits.get(1).headers.getFirst("Host"));
        assertEquals("203.0.113.48", LocalServer.hits.get(1).host);

        backupUp = false;
        LocalServer.hits.clear();
        assertEquals(502, post("/data"));
        // With every host failing there is the first try plus three retries, and the error
        // callback finally gets 502.
        assertEquals(4, LocalServer.hits.size());
    }

    @Test
    public void expiredTokenIsFetchedAgainInsteadOfRetried() throws Exception {
        // A 401 is not retried; instead a token request follows, so there are exactly two hits and
        // the stored token becomes the one the server sent.
        assertEquals(401, post("/secure"));
        assertTrue(LocalServer.idleUntil(() -> "t9".equals(PreferenceStore.getInstance().getToken())));
        assertEquals(2, LocalServer.hits.size());
        assertEquals("member.chinaacc.com", LocalServer.hits.get(1).host);
    }
}
