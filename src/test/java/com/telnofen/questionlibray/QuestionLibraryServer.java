/*
 * Serves canned JSON on a loopback port and records every request, so the module's screens can be
 * driven end to end in Robolectric. The constructor starts the server, swaps in the asset
 * properties the app reads and sets the package version; close() undoes all of it. A test builds
 * one in @Before, points the app's base URL at address(), and fills bodies before opening screens
 * with open(). It then pumps the main looper with until() and checks results through texts(),
 * clickText() and request(). Settings keeps the earlier properties in a static field, so only one
 * server may be live at a time.
 */
package com.telnofen.questionlibray;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.TestServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** The module's server on 127.0.0.1: answers each path with the body set for it ("{}" otherwise) and records requests. */
class QuestionLibraryServer implements AutoCloseable {
    /**
     * Built in the constructor on port 0, so address() has to read back the port the OS picked.
     */
    final HttpServer server;
    /**
     * Keyed by a path suffix. It is concurrent because the handler reads it on the server's thread
     * while the test thread writes it.
     */
    final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * One line per request in arrival order, as method, full URI with query, then body,
     * space-separated. It is filled on the server thread and read by request() on the test thread.
     */
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    QuestionLibraryServer() throws Exception {
        // Port 0 asks the OS for any free port. A backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The line keeps the query string as well as the body, so request() can match a
            // parameter sent either way.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + TestServer.bodyOf(exchange.getRequestBody()));
            String body = "{}";
            // Every key the path ends with overwrites body, so with two matching keys the winner
            // depends on map iteration order; keys therefore should not be suffixes of one
            // another. A path that matches no key gets "{}".
            for (Map.Entry<String, String> e : bodies.entrySet()) {
                if (path.endsWith(e.getKey())) body = e.getValue();
            }
            byte[] out = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // The length is sent up front, so the response is fixed-length, and closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        // No executor is set, so requests are handled on the server's own dispatcher thread, off
        // the main looper.
        server.start();
        // Runs before any screen opens, so the app never reads the shipped properties during a
        // test.
        Settings.load();
        // The installed app's version, as its manifest gives one (the signed parameters carry it).
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    /** The app's asset settings as the app ships them (an empty set of keys here). */
    static class Settings extends AssetConfig {
        /**
         * Holds whatever cachedProperties held before load(), so that restore() can put it back.
         */
        static Properties before;

        /**
         * Replaces the shared cachedProperties with a set holding only appname and appkey, after
         * keeping the old set in before.
         */
        static void load() {
            before = cachedProperties;
            cachedProperties = new Properties();
            cachedProperties.setProperty("appname", "questiontest");
            cachedProperties.setProperty("appkey", "questionkey");
            resetPreferences();
        }

        /** Puts the settings back as the other tests had them. */
        static void restore() {
            cachedProperties = before;
            resetPreferences();
        }

        /**
         * Sets AppPreferences' static field instance to null, so nothing built from the previous
         * properties stays cached there. It runs after both load and restore.
         */
        static void resetPreferences() {
            try {
                java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                // If the field is not found, the test fails at setup instead of running with stale
                // preferences.
                throw new IllegalStateException(e);
            }
        }
    }

    String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The first recorded request whose line contains the text, or null. */
    String request(String part) {
        // Scans the queue oldest first, so with several matching requests the earliest one is
        // returned.
        for (String r : requests) if (r.contains(part)) return r;
        return null;
    }

    /** Runs the main looper until the condition holds (or 30 s pass). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Hitting the deadline does not throw. The loop simply ends, and the caller's following
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper, such as callbacks that background network
            // threads hand back. The sleep then gives the server and those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last pass runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen as the app would (created, started, resumed, visible); close() destroys it. */
    <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        // The controller is kept so that close() can take the screen through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Every text shown by the TextViews under the view. */
    static String texts(android.view.View view) {
        // Walks depth-first and puts '|' after each text. A layout holding TextViews "A" then "B"
        // gives "A|B|", so a contains() check cannot match across two views.
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the nearest clickable view around the TextView that shows the text; false if none shows it. */
    static boolean clickText(android.view.View view, String text) {
        // contentEquals needs the whole text to match, not just part of it.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            // Climbs from the matching TextView through its parents to the first view with a click
            // listener. The result is whatever performClick returns.
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
            // If nothing above this match is clickable, the search carries on with later siblings
            // through the caller's loop.
            return false;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Override
    public void close() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            try {
                // Screens are torn down in the order they were opened.
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already finished itself
            }
        }
        // Runs the callbacks posted during destroy before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        // Runs last, so the shared properties and preferences go back only after every screen is
        // gone.
        Settings.restore();
    }
}
