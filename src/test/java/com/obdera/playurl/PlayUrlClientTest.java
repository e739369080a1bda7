/*
 * Checks that PlayUrlClient fetches an HLS play URL from the member host, and that PlayUrlFactory
 * chooses how to get a play URL from a bean's play type. Every request is answered with 200 and
 * the current value of answer, so each test sets answer before fetching. The interceptors from
 * configureApp send the call to LocalServer, which records the original host, path and query.
 * Results come back as RxJava streams, read through TestObserver after the main looper has been
 * idled.
 */
package com.obdera.playurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.obdera.app.host.HostName;
import com.obdera.testing.LocalServer;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlClientTest {
    /**
     * Volatile because the server's handler threads read it while the test thread sets it.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        // The host name selects the member host, asserted below as member.chinaacc.com.
        HostName.setHostName("chinaacc");
        LocalServer.start(hit -> new Object[]{200, "application/json", answer});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private TestObserver<PlayUrlResponse> fetch() throws Exception {
        // "v9" and "cw3" are the video and courseware ids that the query checks below look for.
        PlayUrlBean bean = new PlayUrlBean("", "", "", "", "", "", 1, 0, 0, "1", "", "v9", "cw3", "u5",
                true, "", "");
        TestObserver<PlayUrlResponse> observer = PlayUrlClient.getInstance().getVideoPathForHls(bean).test();
        // Waits for either a value or an error, so a failed answer does not spin for the full
        // timeout.
        assertTrue(LocalServer.idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0));
        return observer;
    }

    @Test
    public void fetchesTheHlsUrlAndTurnsAFailedAnswerIntoAPlayUrlException() throws Exception {
        answer = "{\"code\":1,\"url\":\"http://v.example/a.m3u8\",\"spareDomain\":\"spare.example\"}";
        PlayUrlResponse response = fetch().values().get(0);
        assertEquals("http://v.example/a.m3u8", response.getUrl());
        assertEquals("spare.example", response.getSpareDomain());
        LocalServer.Hit hit = LocalServer.hits.get(0);
        assertEquals("member.chinaacc.com", hit.host);
        Uri uri = Uri.parse(hit.uri);
        assertEquals("/mapi/versionm/classroom/course/getVideoPathForHls", uri.getPath());
        assertEquals("cw3", uri.getQueryParameter("cwareID"));
        assertEquals("v9", uri.getQueryParameter("videoID"));

        // code 0 is a failure: the stream ends with a PlayUrlException whose error code, as
        // asserted, is 1.
        answer = "{\"code\":0}";
        TestObserver<PlayUrlResponse> failed = fetch();
        failed.assertError(PlayUrlException.class);
        assertEquals(1, ((PlayUrlException) failed.errors().get(0)).getErrorCode());
    }

    @Test
    public void factoryPicksTheSourceByPlayType() throws Exception {
        answer = "{\"code\":1,\"url\":\"http://v.example/b.m3u8\",\"spareDomain\":\"spare.example\"}";
        PlayUrlBean common = new PlayUrlBean("", "", "", "", "", "", 1, 0, 0, "1", "", "v9", "cw3", "u5", false, "", "");
        TestObserver<PlayUrlBean> fetched = PlayUrlFactory.getInstance().getPlayUrl(common).test();
        assertTrue(LocalServer.idleUntil(() -> fetched.valueCount() > 0 || fetched.errorCount() > 0));
        assertEquals("http://v.example/b.m3u8", fetched.values().get(0).getPlayUrl());

        // Play type 6 with a local folder yields the file videofile.mp4 under that folder, instead
        // of the URL from the server answer.
        PlayUrlBean local = new PlayUrlBean("http://v.example/v9.m3u8", "", "", "", "", "", 6, 0, 0, "1", "/sdcard/v9", "v9", "cw3", "u5", true, "", "");
        TestObserver<PlayUrlBean> given = PlayUrlFactory.getInstance().getPlayUrl(local).test();
        assertTrue(LocalServer.idleUntil(() -> given.valueCount() > 0));
        assertEquals("/sdcard/v9/videofile.mp4", given.values().get(0).getPlayUrl());

        PlayUrlBean unknown = new PlayUrlBean("", "", "", "", "", "", 9, 0, 0, "1", "", "v9", "cw3", "u5", false, "", "");
        // An unknown play type fails without waiting, so the error is checked without idling the
        // looper.
        PlayUrlFactory.getInstance().getPlayUrl(unknown).test().assertError(PlayUrlException.class);
    }
}
