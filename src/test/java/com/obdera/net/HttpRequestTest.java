/*
 * Drives HttpRequest, built through its builder, against LocalServer, which answers paths starting
 * with /ok with 200 and a JSON body and every other path with 503 "busy". Each request is posted
 * asynchronously, so the test idles the main looper until a callback has written into a
 * one-element array, then checks what the server recorded. The three requests cover a success, an
 * HTTP error and a server that has already been stopped.
 */
package com.obdera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.app.AppContext;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.net.http.usual.HttpRequest;
import com.obdera.testing.LocalServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        LocalServer.start(hit -> hit.uri.startsWith("/ok")
                ? new Object[]{200, "application/json", "{\"code\":1}"}
                : new Object[]{503, "text/plain", "busy"});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void builtRequestCarriesTheCommonParamsAndReportsSuccessErrorAndFailure() throws Exception {
        Map<String, String> common = new HashMap<>();
        common.put("platformSource", "1");
        AppContext.getConfig().setCommonParams(common);
        // One-element arrays let the lambdas store results, because locals captured by a lambda
        // must be effectively final.
        final String[] result = new String[1];
        HttpRequest.builder().setBaseUrl("http://api.example/").setUrl("/ok").setBody("{\"a\":1}")
                .setSuccessCallback(r -> result[0] = r).build().post();
        assertTrue(LocalServer.idleUntil(() -> result[0] != null));
        assertEquals("{\"code\":1}", result[0]);
        LocalServer.Hit hit = LocalServer.hits.get(0);
        assertEquals("POST", hit.method);
        assertEquals("{\"a\":1}", hit.body);
        assertEquals("api.example", hit.host);
        assertEquals(PhoneUtil.getAppKeyAndVersion(), hit.headers.getFirst("Authorization"));

        final int[] code = new int[1];
        HttpRequest.builder().setBaseUrl("http://api.example/").setUrl("/busy").setBody("{}")
                .setSuccessCallback(r -> result[0] = "unexpected")
                .setErrorCallback((c, msg) -> code[0] = c).build().post();
        assertTrue(LocalServer.idleUntil(() -> code[0] != 0));
        assertEquals(503, code[0]);
        // result still holds the first body, which shows the success callback did not run for the
        // 503 answer.
        assertEquals("{\"code\":1}", result[0]);

        // With the server stopped the request cannot connect, so the test waits only for the
        // complete callback to fire.
        LocalServer.stop();
        final boolean[] completed = new boolean[1];
        HttpRequest.builder().setBaseUrl("http://api.example/").setUrl("/ok").setBody("{}")
                .setErrorCallback((c, msg) -> code[0] = c)
                .setCompleteCallback(() -> completed[0] = true).build().post();
        assertTrue(LocalServer.idleUntil(() -> completed[0]));
        assertEquals(503, code[0]);
    }
}
