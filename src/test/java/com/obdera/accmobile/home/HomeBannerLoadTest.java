/*
 * Robolectric tests of home-page screens: the course-category home, the course picker, news and
 * live-class rows, forum columns and pages, shake and nearby users, forum replies and live-class
 * lists. Tests that reach the gateway first call gatewayFetched, which stores a fresh RSA public
 * key and the current time in PreferenceStore and configures the app for the local server. In
 * those tests the reply lambda chooses a reply by the resourcePath in the JSON request body; other
 * tests choose by request URI. Screen tests wait for replies with LocalServer.idleUntil, while row
 * tests bind holders or adapters directly and lay them out by hand or with shownIn. tearDown
 * resets the static override, page router, server, login and stored key and time, since these
 * outlive a single test.
 */
package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.WebActionHandler;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.activities.ForumActivity;
import com.obdera.accmobile.home.activities.ForumBankActivity;
import com.obdera.accmobile.home.activities.ForumEditActivity;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.MyLiveClassActivity;
import com.obdera.accmobile.home.activities.NearUserInfoActivity;
import com.obdera.accmobile.home.activities.NearbyUserActivity;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.accmobile.home.activities.shake.ShakeActivity;
import com.obdera.accmobile.home.activities.shake.SubjectDetailFragment;
import com.obdera.accmobile.home.adapter.NewsListAdapter;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.home.adapter.WebCastAdapter;
import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.FeedsTabNewsInfo;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.entity.UserLocation;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.factory.FeedsTabViewHolderFactory;
import com.obdera.accmobile.home.factory.HomeViewHolderFactory;
import com.obdera.accmobile.home.fragment.HomeFragment;
import com.obdera.accmobile.home.holder.ColumnViewHolder;
import com.obdera.accmobile.home.holder.RecommendHolder2;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.newliving.LiveRoomEntryTest;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.obdera.web.widget.X5ProgressWebView;
import com.obdera.web.widget.X5WebView;
import com.obdera.web.log.PageRouter;
import com.obdera.testing.LocalServer;
import com.obdera.web.model.ForumPage;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home page of a chosen course category asks the gateway for its modules (banners, icons,
 * quick entries, feed tabs) and shows the banners it gets, one slide each.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of their own: the gateway key and time they store stay out of the other tests'
// preference store (a process-wide singleton)
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class HomeBannerLoadTest {

    @After
    public void tearDown() {
        // The override is static, and leaving it set would send later tests' requests to a stopped
        // server.
        BaseVolleyApplication.serverOverride = null;
        // Undoes the registration made in the topic-link test.
        PageRouter.register(null);
        LocalServer.stop();
        // Logs out the user that some tests log in.
        UserSession.setLoggedIn(false);
        // The key and time are overwritten with empty strings rather than removed.
        PreferenceStore.getInstance().putString("public_key_sp", "");
        PreferenceStore.getInstance().putString("SERVICE_TIME", "");
    }

    /** What the app fetched at start: the gateway's public key and time; the app's servers set to the local one. */
    public static void gatewayFetched() throws Exception {
        // Each call makes a new 1024-bit RSA key pair; only the public half is stored, as Base64
        // of its encoded form.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PreferenceStore.getInstance().putString("public_key_sp",
                Base64Decoder.encode(generator.generateKeyPair().getPublic().getEncoded()));
        // Both times are the current wall-clock milliseconds as decimal strings.
        PreferenceStore.getInstance().putString("SERVICE_TIME", String.valueOf(System.currentTimeMillis()));
        PreferenceStore.getInstance().putString("SERVICE_TIME_POINT", String.valueOf(System.currentTimeMillis()));
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
    }

    @Test
    public void bannersOfTheCategoryShown() throws Exception {
        gatewayFetched();
        // Counts requests per resourcePath. It is concurrent because the reply lambda updates it
        // off the test thread while failure messages print it.
        final Map<String, Integer> asked = new ConcurrentHashMap<>();
        LocalServer.start(hit -> {
            // Gateway requests carry a JSON body whose resourcePath picks the reply; optString
            // gives "" when that field is absent.
            String path = new JSONObject(hit.body).optString("resourcePath");
            // merge starts a path at 1 and adds 1 for each repeat.
            asked.merge(path, 1, Integer::sum);
            String result = "[]";
            // Only the banner path gets two images; every other module gets an empty result list.
            if (path.equals("+/imageLibrary/getImageLibraryApi")) {
                result = "[{\"imgUrl\":\"http://img.example/1.png\",\"imgTitle\":\"春季班\"},"
                        + "{\"imgUrl\":\"http://img.example/2.png\",\"imgTitle\":\"题库\"}]";
            }
            return new Object[]{200, "application/json", "{\"success\":true,\"result\":" + result + "}"};
        });

        // A plain FragmentActivity hosts the fragment, so the requests under test come from
        // HomeFragment.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the course category the user chose
        AppPreferences.getInstance2().setTutorshipCourseSecCategoryId("12");
        // The category id and name are set before the fragment is created and added.
        AppPreferences.getInstance2().setTutorshipCourseSecCategoryName("初级会计");
        HomeFragment<Object> home = new HomeFragment<Object>();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        activity.getFragmentManager().executePendingTransactions();
        // Marks the fragment visible, as a pager does for its current page.
        home.setUserVisibleHint(true);

        // The banner holds one child per image once the reply is shown.
        final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.home_banner);
        // Two children means both images of the reply became slides; asked is printed if that
        // never happens.
        assertTrue(asked.toString(), LocalServer.idleUntil(() -> banner.getChildCount() == 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_banner_container).getVisibility());
        // The banner module was requested by its gateway path.
        assertTrue(asked.toString(), asked.containsKey("+/imageLibrary/getImageLibraryApi"));
    }

    @Test
    public void aCourseTappedWhenTheSavedOneIsNoLongerOfferedOpensTheTabs() throws Exception {
        // The key and time are stored before the activity's requests are made.
        gatewayFetched();
        // the course list; a late reply to another page's request (the market's) gets an empty list
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"success\":true,\"result\":"
                + (!new JSONObject(hit.body).optString("resourcePath").equals("+/secondCategory/getCategoryList") ? "[]" : "[{\"categoryID\":\"1\","
                + "\"categoryName\":\"会计\",\"secCategoryList\":[{\"secCategoryID\":\"12\",\"secCategoryName\":\"初级会计\",\"courseEduID\":\"5\"}]}]") + "}"});
        // the course chosen before is no longer offered
        AppPreferences.getInstance2().setShowTutorship(false);
        // An id absent from the served list, where only secCategoryID 12 exists.
        AppPreferences.getInstance2().setTutorshipCourseSecCategoryId("99");
        AppPreferences.getInstance2().setTutorshipCourseSecCategoryName("税务师");
        // Every request other than the category list, such as a late one from another page, gets
        // an empty list.
        TutorshipActivity page = Robolectric.buildActivity(TutorshipActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_tutor);
        // The adapter is set once the list reply is handled.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        // Measured and laid out at 480 by 800 so the RecyclerView creates its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The first row's tag group holds the second categories of the first category.
        ViewGroup tags = (ViewGroup) list.getChildAt(0).findViewById(R.id.rv_tutorship_gv_content);
        // Taps 初级会计, the only second category served.
        tags.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap closes the page and starts MainActivity.
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewsRowOpensItsPageWhenItsTitleIsTapped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        // View type 4 of the feeds-tab factory gives the holder that is bound with NEWS_N items
        // here.
        RecommendHolder2 row = new FeedsTabViewHolderFactory().createViewHolder(list, 4);
        // The item wraps a JSON object: tagDec NEWS_N, and data with id 5 and a title.
        row.bindItem(0, new HomeRecommentBean.HomeRecommentResult(new JSONObject()
                .put("tagDec", "NEWS_N").put("data", new JSONObject().put("id", 5).put("title", "新政解读"))));
        // The row is attached and laid out at a width of 1080 so its title has a real position and
        // size for the tap.
        list.addView(row.itemView);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        View title = row.itemView.findViewById(R.id.home_new_news_item_title);
        int[] at = new int[2];
        // The title's position inside the window; the tap goes to its centre.
        title.getLocationInWindow(at);
        float x = at[0] + title.getWidth() / 2f;
        float y = at[1] + title.getHeight() / 2f;
        // A DOWN and an UP at the same point, 10 ms apart and dispatched from the parent, make a
        // tap that reaches whichever view lies under that point, as a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs posted work, such as the click handling, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the title opens InfoH5DetailNewAcitivty.
        assertEquals(InfoH5DetailNewAcitivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedNewsRowWithoutATitleShowsNoTitleOfTheRowBefore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        RecommendHolder2 row = new FeedsTabViewHolderFactory().createViewHolder(list, 4);
        // First bound to a news item that has a title.
        row.bindItem(0, new HomeRecommentBean.HomeRecommentResult(new JSONObject()
                .put("tagDec", "NEWS_N").put("data", new JSONObject().put("id", 5).put("title", "新政解读"))));
        // the row recycled for a news item that has no title
        row.bindItem(1, new HomeRecommentBean.HomeRecommentResult(new JSONObject()
                .put("tagDec", "NEWS_N").put("data", new JSONObject().put("id", 6))));
        // Rebinding to an item whose data has no title must clear the text, not keep the earlier
        // one.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.home_new_news_item_title)).getText().toString());
    }

    @Test
    public void aLiveClassRowShowsItsClass() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the name, times and a price of 0 are set; the other fields keep their defaults.
        WebCastBean live = new WebCastBean();
        live.setCourseName("税法直播课");
        live.setStarttime("2026-12-13 10:00");
        live.setEndtime("2026-12-13 11:00");
        live.setPrice("0");
        WebCastAdapter adapter = new WebCastAdapter();
        // One class, so the list has a single row at index 0.
        adapter.setWebCasts(Collections.singletonList(live));
        RecyclerView list = shownIn(activity, adapter);
        assertEquals("税法直播课", ((TextView) list.getChildAt(0).findViewById(R.id.wc_title)).getText().toString());
    }

    @Test
    public void aNewsRowWithoutAnAuthorShowsNoAuthorOfTheRowBefore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first item has an author; the second has none.
        InforBean signed = new InforBean();
        signed.setNewsTitle("新政解读");
        signed.setNewsUser("张老师");
        signed.setNewsUptime("2026-12-13 10:00:00");
        InforBean unsigned = new InforBean();
        unsigned.setNewsTitle("考试安排");
        unsigned.setNewsUptime("2026-12-13 11:00:00");
        NewsListAdapter adapter = new NewsListAdapter();
        // Shown first with the signed item, so the row's author view gets text.
        adapter.setData(Arrays.asList(signed));
        RecyclerView list = shownIn(activity, adapter);
        // the column's news replaced, as a refresh of the column gives it
        adapter.setData(Arrays.asList(unsigned));
        // Notifying the change and running the looper rebinds the same row view to the unsigned
        // item.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("考试安排", ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_title)).getText().toString());
        // The author view is empty rather than still showing the previous author.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_user)).getText().toString());
    }

    @Test
    public void aNewsRowWithoutAShortTitleShowsItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The parsed item has only id and title, so every other field, the short title included,
        // stays unset.
        FeedsTabNewsInfo news = new Gson().fromJson("{\"result\":[{\"id\":5,\"title\":\"新政解读\"}]}", FeedsTabNewsInfo.class);
        RecyclerView list = shownIn(activity, new NewsAdapter(news.getResult()));
        assertEquals("新政解读", ((TextView) list.getChildAt(0).findViewById(R.id.home_new_news_item_title)).getText().toString());
    }

    @Test
    public void aOneImageNewsColumnWithoutAnImageShowsItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        // View type 11 of the home factory gives a column holder; the factory's argument is empty
        // here.
        ColumnViewHolder row = new HomeViewHolderFactory("").createViewHolder(list, 11);
        // No image is set on the column bean, only a description and an update time.
        ColunmBean news = new ColunmBean();
        news.setDescription("新政解读");
        news.setUpdateTime("2026-12-13 10:00:00");
        row.bindData(0, news);
        // The description is shown as the row's title.
        assertEquals("新政解读", ((TextView) row.itemView.findViewById(R.id.tv_news_title)).getText().toString());
    }

    /** The home's 论坛 column opened as the home opens it, its third columns served. */
    private static HomeMainActivity openForumColumn(String thirdColumns) throws Exception {
        // Paths starting with /column/third get the given third columns inside code "1"; every
        // other request gets an empty object.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", hit.uri.startsWith("/column/third")
                ? "{\"code\":\"1\",\"thirdColumnList\":[" + thirdColumns + "]}" : "{}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        // Maps the GET_THIRD_COLUMN key to the path the reply matches on.
        AssetConfig.getInstance().getProperties().setProperty("GET_THIRD_COLUMN", "/column/third");
        LevelBean forum = new LevelBean();
        forum.setLevelID("3");
        forum.setColumnName("论坛");
        // The second-level column reaches the activity as the secondLevelBean extra, with level 3
        // and the name 论坛.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class).putExtra("secondLevelBean", forum);
        return Robolectric.buildActivity(HomeMainActivity.class, intent).setup().get();
    }

    @Test
    public void aForumColumnShowsItsTabs() throws Exception {
        // Two third columns, both with columnFlag 2.
        HomeMainActivity column = openForumColumn("{\"thirdColumnID\":\"31\",\"columnName\":\"公告\",\"columnFlag\":\"2\"},"
                + "{\"thirdColumnID\":\"32\",\"columnName\":\"课程\",\"columnFlag\":\"2\"}");
        // The indicator's first child is the tab strip, which has one child per column.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) column.findViewById(R.id.home_main_indicator)).getChildAt(0);
        assertTrue(LocalServer.idleUntil(() -> tabs.getChildCount() == 2));
        // Each tab's first child holds its name; tab 1 is the second column served.
        assertEquals("课程", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aForumPageOpensItsAddress() {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumPage page = new ForumPage();
        page.setUrl("http://127.0.0.1:9/bbs/forum-3");
        page.setTitle("论坛");
        // openForumPage starts the forum screen from the given activity; the intent is read back
        // and launched by hand below.
        new WebActionHandler().openForumPage(web, page);
        Intent intent = shadowOf(web).getNextStartedActivity();
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
        // The web view was loaded with the page's URL carried by the intent.
        assertEquals("http://127.0.0.1:9/bbs/forum-3", ((X5WebView) forum.findViewById(R.id.webview)).getUrl());
    }

    @Test
    public void aTopicLinkOpensItsPostWithItsForumAndPageIds() throws Exception {
        PageRouter.register(new WebActionHandler()); // as ModelApplication registers it
        // A single third column of flag 1 and type bbs, whose page is a web view at columnUrl.
        HomeMainActivity column = openForumColumn("{\"thirdColumnID\":\"33\",\"columnName\":\"论坛\",\"columnFlag\":\"1\","
                + "\"columnType\":\"bbs\",\"columnUrl\":\"http://127.0.0.1:9/bbs/\"}");
        // The web view appears once the third-column reply is handled.
        assertTrue(LocalServer.idleUntil(() -> column.findViewById(R.id.webview) != null));
        // The platform WebView inside the wrapper is the one whose Robolectric shadow gives the
        // WebViewClient.
        android.webkit.WebView page = (android.webkit.WebView) ((X5ProgressWebView) column.findViewById(R.id.webview)).webView.getView();

        // a topic link of the forum column's page opens 帖子详情 with its forum and page ids
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.siteone.example/bbs/forum-list-12/topic-345.html");
        // Overriding the topic link starts an activity on the column page, which is read back
        // here.
        Intent topic = shadowOf(column).getNextStartedActivity();
        // forum-list-12 gives forumId 12, and topic-345 gives noteId 345.
        assertEquals("12", topic.getStringExtra("forumId"));
        assertEquals("345", topic.getStringExtra("noteId"));
        // Launching the started intent shows the post page titled 帖子详情.
        ForumBankActivity post = Robolectric.buildActivity(ForumBankActivity.class, topic).setup().get();
        assertEquals("帖子详情", ((TextView) post.findViewById(R.id.bar_title)).getText().toString());

        // the forum list opens in the forum page, whose topic links open the topic with its ids
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.siteone.example/bbs/?act=list");
        // The list link started a ForumActivity, which is launched here with that intent.
        ForumActivity list = Robolectric.buildActivity(ForumActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
        page = (android.webkit.WebView) ((X5WebView) list.findViewById(R.id.webview)).getView();
        // A topic link on another host, inside the forum page, also yields both ids.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.forumone.example/bbs/forum-list-12/topic-345.html");
        topic = shadowOf(list).getNextStartedActivity();
        assertEquals("12", topic.getStringExtra("forumId"));
        assertEquals("345", topic.getStringExtra("noteId"));
    }

    @Test
    public void anAreaPickedInTheFreeCourseColumnsPageLoadsItsCourses() throws Exception {
        HomeMainActivity column = openForumColumn("{\"thirdColumnID\":\"34\",\"columnName\":\"免费课程\",\"columnFlag\":\"1\","
                + "\"columnType\":\"freeCourse\"}");
        // The free-course web view appears once the third-column reply is handled.
        assertTrue(LocalServer.idleUntil(() -> column.findViewById(R.id.wv_course_all) != null));
        final android.webkit.WebView page = (android.webkit.WebView) ((X5ProgressWebView) column.findViewById(R.id.wv_course_all)).webView.getView();
        // The object the page registered under the name JavaScriptInterface.
        final Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        // Looked up by reflection because the bridge's class is not referenced directly;
        // setAccessible lets the call through even if that class is not public.
        final java.lang.reflect.Method pickArea = bridge.getClass().getMethod("jumpLoadAreaCourseEdu", String.class);
        pickArea.setAccessible(true);

        // the page's script picks an area: the bridge is called on a thread of its own
        final Throwable[] thrown = new Throwable[1];
        // The bridge is called from a thread other than the main thread, as a page script's call
        // is.
        Thread script = new Thread(() -> {
            try {
                // The argument is the JSON the page's script sends, naming area 77.
                pickArea.invoke(bridge, "{\"courseEduID\":\"77\"}");
            } catch (Throwable e) {
                // Any exception, including one wrapped by invoke, is kept for the assertion.
                thrown[0] = e;
            }
        });
        script.start();
        // join makes the stored exception visible to this thread.
        script.join();
        assertEquals(null, thrown[0]);
        // a WebView takes calls on the screen's thread only: the page is loaded there, not on the script's thread
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("courseEduID=77"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the posted load has the area id in its URL.
        assertTrue(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("courseEduID=77"));
    }

    @Test
    public void nearbyUsersFromTheShakeShowTheScanWhileLocating() throws Exception {
        // Every request gets code 0.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // the app's settings: how many nearby users a page holds
        AssetConfig.getInstance().getProperties().setProperty("nearbyuserend", "20");
        // The page size and the increment for nearby users, both 20.
        AssetConfig.getInstance().getProperties().setProperty("nearbyuserincrease", "20");
        UserLocation found = new UserLocation();
        found.setUserid("u8");
        found.setUsername("小李");
        // The location found by the shake goes in as the location extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyUserActivity.class).putExtra("location", found);
        NearbyUserActivity page = Robolectric.buildActivity(NearbyUserActivity.class, intent).setup().get();
        // While locating, the loading view shows and the scanning image animates.
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        assertTrue(page.findViewById(R.id.ivScanning).getAnimation() != null);
    }

    @Test
    public void aNearbyPersonFromTheShakeShowsTheirCardAndOpensTheirPage() throws Exception {
        // Every reply is a shake result of code 3 naming a user.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                "{\"shakeCode\":3,\"userid\":\"u8\",\"username\":\"小李\",\"gender\":\"男\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        UserSession.setUid("u9");
        // A logged-in user with a uid, set before the shake.
        UserSession.setLoggedIn(true);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // The click sends the shake request; the card dialog comes once its reply is handled.
        shake.findViewById(R.id.ivShake).performClick();
        assertTrue(LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("小李", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        // Confirming the card opens the nearby users page and dismisses the card.
        card.findViewById(R.id.ok).performClick();
        assertEquals(NearbyUserActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!card.isShowing());
    }

    @Test
    public void aReplyIsSentWhileNoFieldHoldsFocus() throws Exception {
        // The reply is XML with status 1.
        LocalServer.start(hit -> new Object[]{200, "text/xml", "<root><status>1</status></root>"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The forum and note ids come in as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumEditActivity.class)
                .putExtra("title", "发表回帖").putExtra("forumId", "12").putExtra("noteId", "345");
        ForumEditActivity reply = Robolectric.buildActivity(ForumEditActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.et_notice_content)).setText("同问");
        // The title bar's right button sends the reply; the test only requires that the request
        // reaches the server.
        reply.findViewById(R.id.bar_right_btn).performClick();
        assertTrue(LocalServer.idleUntil(() -> !LocalServer.hits.isEmpty()));
    }

    @Test
    public void myLiveClassesEmptiedByARefreshLeaveNoRows() throws Exception {
        // A one-element array lets the reply lambda read a value that is changed after the lambda
        // is created.
        final String[] classes = {"{\"id\":1,\"title\":\"税法直播课\"},{\"id\":2,\"title\":\"会计直播课\"}"};
        // The followed classes come from classes[0], and myliveClassList is always empty.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                "{\"code\":1,\"followZBCourseList\":[" + classes[0] + "],\"myliveClassList\":[]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        MyLiveClassActivity page = Robolectric.buildActivity(MyLiveClassActivity.class).setup().get();
        final LRecyclerView list = (LRecyclerView) page.findViewById(R.id.webcastListView);
        // The list shows once the first reply is handled.
        assertTrue(LocalServer.idleUntil(() -> list.getVisibility() == View.VISIBLE));
        // The empty string makes the next reply's followed list empty.
        classes[0] = "";
        list.refresh();
        // The test waits after the refresh until the page's header view becomes visible.
        assertTrue(LocalServer.idleUntil(() -> page.getHeaderView().get_view().getVisibility() == View.VISIBLE));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // No row shows the class from before the refresh.
        assertEquals(null, LiveRoomEntryTest.find(list, "税法直播课"));
    }

    @Test
    public void myLiveClassesOfAUserFollowingNoneAreShown() throws Exception {
        // the server leaves the followed list out for a user who follows no class
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                "{\"code\":1,\"myliveClassList\":[{\"id\":2,\"title\":\"会计直播课\"}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        MyLiveClassActivity page = Robolectric.buildActivity(MyLiveClassActivity.class).setup().get();
        final LRecyclerView list = (LRecyclerView) page.findViewById(R.id.webcastListView);
        // The list shows even though followZBCourseList is absent from the reply.
        assertTrue(LocalServer.idleUntil(() -> list.getVisibility() == View.VISIBLE));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The class from myliveClassList is shown.
        assertTrue(LiveRoomEntryTest.find(list, "会计直播课") != null);
    }

    @Test
    public void aNearbyPersonWithoutANameOpensTheirPage() {
        // The viewing user's uid.
        UserSession.setUid("u9");
        // as the nearby list opens it for a user the server sent without a name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearUserInfoActivity.class)
                .putExtra("uid", "u8").putExtra("user_name", (String) null).putExtra("user_location", "100m");
        // user_name is explicitly null.
        NearUserInfoActivity page = Robolectric.buildActivity(NearUserInfoActivity.class, intent).setup().get();
        // A null name shows as empty text.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_student_nickname)).getText().toString());
    }

    @Test
    public void theShakeSubjectsOfACourseStayWhenItsPageIsShownAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubjectList subject = new SubjectList();
        subject.setEduSubjectName("经济法");
        CoursesMsg course = new CoursesMsg();
        // A mutable list holding one subject.
        course.setSubjectLists(new ArrayList<>(Collections.singletonList(subject)));
        SubjectDetailFragment page = SubjectDetailFragment.newInstance(course);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        activity.getFragmentManager().executePendingTransactions();
        // the course pager takes the page down and puts it back, as on 清空
        activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
        activity.getFragmentManager().executePendingTransactions();
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // instance stays.
        activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
        activity.getFragmentManager().executePendingTransactions();
        // Looked up in the view created on reattach.
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_subject_select);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The subject's row is still present in the recreated list.
        assertTrue(LiveRoomEntryTest.find(list, "经济法") != null);
    }

    @Test
    public void aWeChatLiveAddressCarriesTheUsersMemberIdAsMemberId() {
        // The uid and nickname are set before the address is built.
        UserSession.setUid("u9");
        UserSession.setNickName("小王");
        // Built with a null argument.
        String address = ApiRequestBuilder.buildWxLiveUrl(null);
        // MemberId appears as a whole query parameter between two & separators, with the value
        // UserSession.getMemberId gives.
        assertTrue(address, address.contains("&MemberId=" + UserSession.getMemberId() + "&"));
    }

    /** Shows the adapter's rows in a vertical list that fills the screen, laid out. */
    private static RecyclerView shownIn(FragmentActivity activity, RecyclerView.Adapter<?> adapter) {
        // A vertical LinearLayoutManager; the list becomes the whole content view.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Running the main looper lets the pending layout pass create the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
