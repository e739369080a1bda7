/*
 * Drives the free-course screens in Robolectric against a local HTTP server that answers every hit
 * with status 200 and the current value of answer. setUp starts that server, points the app's
 * server override at it and sets the config paths the screens read. tearDown clears the override
 * and stops the server, so each test starts with a new server. A test sets answer before it builds
 * the screen that sends the request, then waits on the server's hits or on the view tree before it
 * asserts.
 */
package com.obdera.accmobile.coursefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.widget.FreeCourseLayout;
import com.obdera.accmobile.coursefree.activity.CoureFreeWebActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursefree.entity.CourseBook;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 选课中心: the study categories come from the mobile api on 127.0.0.1 and become the tabs; a refusal shows the server's message. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CourseFreeCenterTest {

    /**
     * This is read by the server's handler on each hit. Being volatile makes the test's latest
     * write visible to whichever thread runs that handler.
     */
    private static volatile String answer;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", answer});
        // serverOverride is a static field, so tearDown must reset it. If it did not, a later test
        // would send its requests to this test's stopped server.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The mobile API base names another host, but the first test's hit shows that the request
        // still reaches the local server, so only the paths set here matter.
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_FREE_STUDY_CATEGORY", "/free/categories");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly.
     * It returns true at the first match and false when no view in the tree matches. Buttons and
     * edit texts are TextViews, so they count too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void categoriesBecomeTabsWithThePickedOneSelected() throws Exception {
        // There are two categories, so the pager should have two pages. k2 is the second one, at
        // index 1.
        answer = "{\"code\":1,\"categoryList\":[{\"categoryID\":\"k1\",\"categoryName\":\"Tax\"},"
                + "{\"categoryID\":\"k2\",\"categoryName\":\"Audit\"}]}";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // launchWithCategory only starts an intent from home. The test takes that intent and
        // builds the screen from it, so the category extra reaches the screen the same way it does
        // in the app.
        CourseFreeMainActivity.launchWithCategory(home, "k2");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final ViewPager pager = (ViewPager) Robolectric.buildActivity(CourseFreeMainActivity.class, intent).setup().get()
                .findViewById(R.id.svp_course_free_main);
        // This waits until the pager has an adapter, which the count and position asserts below
        // need. The assert message shows the URI that actually hit the server.
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null));
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/free/categories?"));
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is k2, the category that was passed in, not the first tab.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theCourseButtonOfTheCourseCentreHeaderOpensTheCentre() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is built on a plain activity, so the start of its button's activity is
        // recorded on home and can be read back.
        new FreeCourseLayout(home).findViewById(R.id.tv_course).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseFreeMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("选课中心", intent.getStringExtra("title"));
    }

    @Test
    public void refusedCategoriesShowTheServerMessage() throws Exception {
        // code 0 with a msg: the message should appear on screen and the pager should get no
        // adapter.
        answer = "{\"code\":0,\"msg\":\"暂停服务\"}";
        // This screen is built directly, with no category extra.
        final CourseFreeMainActivity screen = Robolectric.buildActivity(CourseFreeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseFreeMainActivity.class)).setup().get();
        assertTrue(LocalServer.idleUntil(() -> shows(screen.getWindow().getDecorView(), "暂停服务")));
        assertEquals(null, ((ViewPager) screen.findViewById(R.id.svp_course_free_main)).getAdapter());
    }

    @Test
    public void aFreeCoursePageHasItsChatButtonBesideThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoureFreeWebActivity.class)
                .putExtra("url", LocalServer.base() + "/course/1.html");
        Activity page = Robolectric.buildActivity(CoureFreeWebActivity.class, intent).setup().get();
        ViewGroup parent = (ViewGroup) page.findViewById(R.id.basex5_web).getParent();
        // The chat button should be the last child of the web view's parent, placed after the
        // page.
        assertTrue(parent.getChildAt(parent.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void aBookIsAddedByItsBuyButtonOnlyAndNotByAnotherAppsBroadcast() throws Exception {
        // Here code is the string "1". The answer holds one course and one book with price 0 that
        // is not an ebook, and the test waits for the buy button that this book brings.
        answer = "{\"code\":\"1\",\"courseList\":[{\"courseid\":\"c1\"}],\"promptBook\":\"图书\",\"bookList\":[{\"productID\":\"7\",\"price\":\"0\",\"isEbook\":\"0\"}]}";
        AssetConfig.getInstance().getProperties().setProperty("GET_FREE_CLASS", "/free/classes");
        AssetConfig.getInstance().getProperties().setProperty("SHOPPING_GET_MOBILE_CART", "/cart/mobile");
        // A logged-in user u7 is needed for the cart request checked below.
        UserSession.setUserId("u7");
        UserSession.setLoggedIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeSubjectActivity.class)
                .putExtra("subjectID", "s1").putExtra("subjectName", "Tax");
        final Activity screen = Robolectric.buildActivity(CourseFreeSubjectActivity.class, intent).setup().get();
        assertTrue(LocalServer.idleUntil(() -> screen.findViewById(R.id.rl_mfx_book_buy) != null));
        // This is the count of zero-price products before either way of adding a book is tried.
        int before = BookDao.countZeroProducts();

        CourseBook book = new CourseBook();
        book.setProductID("8");
        book.setPrice("0");
        // The add-book action is broadcast from the application, as any app could send it. After
        // the main looper runs, the count must be unchanged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("coursefree_add_book").putExtra("coursefreebook", book));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, BookDao.countZeroProducts());

        // The buy button is the path that should add the book. The count grows by one and a cart
        // request is made.
        screen.findViewById(R.id.rl_mfx_book_buy).performClick();
        assertTrue(LocalServer.idleUntil(() -> BookDao.countZeroProducts() == before + 1));
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/cart/mobile"))));
        // The user is logged out again, so later tests in this sandbox do not start logged in.
        UserSession.setLoggedIn(false);
        // the screen's last requests (its picture and the cart's new count) come in before the next test's server
        LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.equals("/"))
                && LocalServer.hits.stream().filter(h -> h.uri.startsWith("/cart/mobile")).count() == 2);
    }
}
