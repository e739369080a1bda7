/*
 * Checks how CollectUtils.loadFavourites syncs law favourites for a logged-in user. sync() starts
 * a server that returns a fixed body and counts answered requests, sets the favourites path, and
 * triggers the load. Since the load reports nothing back, sync() waits for the server to answer
 * and then idles the main looper a fixed number of times. The assertions read the local store
 * through LawFavouriteDao.
 */
package com.obdera.accmobile.taxrule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.taxrule.database.LawFavouriteDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.utils.CollectUtils;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A logged-in user's law favourites come from the server: its list replaces the local ones; an
 * answer with another code leaves them as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FavouriteSyncTest {

    private HttpServer server;

    /**
     * Each call starts a new server and keeps it in the field for tearDown.
     */
    private void sync(final String answer) throws Exception {
        // Counted after the body is written, so a non-zero value means the app received a complete
        // answer.
        final AtomicInteger served = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            served.incrementAndGet();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("lawapi", "http://law.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("TAX_GET_FAVOURITE", "/api/law/favourites");
        UserSession.setLoggedIn(true);
        CollectUtils.loadFavourites();
        // Waits up to 10 s for the request without idling; the request is sent and served off the
        // main thread.
        long end = System.currentTimeMillis() + 10000;
        while (served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // With no callback to wait on, a fixed 50 rounds of about 20 ms give the app time to
        // finish handling the answer.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void saveLocalFavourite(String id) {
        LawEntity law = new LawEntity();
        law.setId(id);
        law.setName("law " + id);
        // Saved locally with the flag "1", before any sync.
        LawFavouriteDao.saveLawEntity(law, "1");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void serverListReplacesLocalFavourites() throws Exception {
        saveLocalFavourite("old");
        // Code "1" with one law: the server list replaces the local set, so n1 is present and old
        // is gone.
        sync("{\"code\":\"1\",\"list\":[{\"id\":\"n1\",\"name\":\"new law\"}]}");
        assertTrue(LawFavouriteDao.isFavourite("n1"));
        assertFalse(LawFavouriteDao.isFavourite("old"));
    }

    @Test
    public void otherCodeKeepsLocalFavourites() throws Exception {
        saveLocalFavourite("old");
        // Code "0" with an empty list keeps the local favourites untouched, unlike an empty list
        // under code "1".
        sync("{\"code\":\"0\",\"list\":[]}");
        assertTrue(LawFavouriteDao.isFavourite("old"));
    }
}
