/*
 * Tests BaseProvider through a CourseProvider that GETs a course list and splits the body on
 * commas. Net tests point BaseVolleyApplication.serverOverride at a local TestServer and wait on a
 * latch that the listener counts down, then check the request line, result code, success flag and
 * parsed list. The offline test removes the active network and expects an immediate failure with
 * no request sent. The cache test writes a file named by the MD5 hex of Req.COURSES.getTempUrl()
 * and expects requestFromCache to parse it with code 2.
 */
package com.obdera.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FrameworkProviderTest {

    /**
     * A one-constant enum serving as RequestParams; its map belongs to the constant, so params
     * added in one test stay for later ones in the same JVM.
     */
    enum Req implements RequestParams {
        COURSES;
        private final Map<String, String> map = new HashMap<>();
        public void addParam(String key, String value) { map.put(key, value); }
        public Map<String, String> getMap() { return map; }
        public String getDesc() { return "courses"; }
        /**
         * This URL is the cache key: cacheRequestReadsWhatWasSaved names its file by the MD5 hex
         * of this string.
         */
        public String getTempUrl() { return "http://api.example/course/list?sid=7"; }
    }

    /** A provider as the app writes one: GET of a course list, parsed into names. */
    static class CourseProvider extends BaseProvider<String> {
        CourseProvider(ResultListener<String> listener) {
            super(Req.COURSES, listener);
        }

        @Override
        public VolleyStringRequest createNetRequest() {
            // Only the path and query reach TestServer; serverOverride makes the request go there
            // instead of api.example.
            JsonGetRequest request = new JsonGetRequest("http://api.example/course/list?sid=7");
            request.setRequestParams(Req.COURSES.getMap());
            return request;
        }

        @Override
        public DbProvider<String> createDbProvider() {
            // No database provider, so these tests touch only the net and cache paths.
            return null;
        }

        @Override
        public CacheRequest createCacheRequest() {
            return new CacheRequest() {
                {
                    // The instance initializer sets params so the cache lookup is made for
                    // Req.COURSES.
                    params = Req.COURSES;
                }
            };
        }

        @Override
        public ResponseParser<String> createParser() {
            return new ResponseParser<String>() {
                @Override
                public List<String> parse(BuildResult<String> result, String response) {
                    // The body is trimmed, then split on commas: "math,law,tax" gives [math, law,
                    // tax].
                    return Arrays.asList(response.trim().split(","));
                }
            };
        }
    }

    /**
     * A one-element array so the listener lambda can store the result for the assertions.
     */
    private final BuildResult<?>[] got = new BuildResult<?>[1];
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh latch of count 1.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final ResultListener<String> listener = result -> {
        got[0] = result;
        done.countDown();
    };

    @After
    public void tearDown() {
        // serverOverride is static, so it is cleared after each test to keep later tests off a
        // closed server.
        BaseVolleyApplication.serverOverride = null;
    }

    @Test
    public void netRequestReachesTheServerAndIsParsed() throws Exception {
        try (TestServer server = new TestServer(200, "math,law,tax")) {
            BaseVolleyApplication.serverOverride = server.address();
            CourseProvider provider = new CourseProvider(listener);
            // requestFromNet sends the request held in netRequest, so it is assigned first.
            provider.netRequest = provider.createNetRequest();
            provider.requestFromNet();
            TestServer.await(done);
            // TestServer records the request line with a trailing space.
            assertEquals("GET /course/list?sid=7 ", server.requests.poll());
            // A net result carries code 0; the cache result below carries 2.
            assertEquals(0, (int) got[0].getCode());
            assertTrue(got[0].getSuccess());
            assertEquals(Arrays.asList("math", "law", "tax"), got[0].getData());
        }
    }

    @Test
    public void serverErrorReachesTheListenerAsAFailure() throws Exception {
        try (TestServer server = new TestServer(500, "boom")) {
            BaseVolleyApplication.serverOverride = server.address();
            CourseProvider provider = new CourseProvider(listener);
            provider.netRequest = provider.createNetRequest();
            provider.requestFromNet();
            TestServer.await(done);
            // A 500 reply keeps code 0 but turns success false.
            assertEquals(0, (int) got[0].getCode());
            assertFalse(got[0].getSuccess());
        }
    }

    @Test
    public void offlineRequestFailsWithoutSending() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) BaseVolleyApplication.appContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the provider must fail inside requestFromNet itself, as the
        // result is read with no latch wait.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        CourseProvider provider = new CourseProvider(listener);
        provider.netRequest = provider.createNetRequest();
        provider.requestFromNet();
        assertFalse(got[0].getSuccess());
        assertEquals("请连接网络", got[0].getMessage());
    }

    @Test
    public void cacheRequestReadsWhatWasSaved() throws Exception {
        // Context.getDir adds the "app_" prefix, so this is the app_app_temp_cache directory.
        File dir = BaseVolleyApplication.appContext.getDir("app_temp_cache", 0);
        try (FileWriter w = new FileWriter(new File(dir, Md5Util.md5Utf8Hex(Req.COURSES.getTempUrl())))) {
            w.write("saved,cached");
        }
        // No wait follows, so the cache read must call the listener before requestFromCache
        // returns.
        new CourseProvider(listener).requestFromCache();
        assertEquals(2, (int) got[0].getCode());
        assertEquals(Arrays.asList("saved", "cached"), got[0].getData());
    }
}
