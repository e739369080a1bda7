/*
 * Builds real question-bank screens with Robolectric against LocalServer. Its responder lambda
 * receives each hit and returns status, content type and body, and LocalServer.hits lists the
 * requests received. Each test points serverOverride at LocalServer.base, sets the AssetConfig
 * entries its screen's URLs need, and builds the activity. It then idles the main looper, in
 * counted sleep loops or through LocalServer.idleUntil, until the awaited view state appears.
 * tearDown clears the override and stops the server, so no responder carries over. The last test
 * builds one adapter row directly and uses no server.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.ChapterExpandAdapter;
import com.obdera.accmobile.newexam.comment.ExamUrlManager;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.accmobile.newexam.ui.topfunction.AnswerEssenceActivity;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;


/**
 * The question bank's error book and favourites open as two tabs for the chosen subject; a paper
 * opens on its questions; the question bank home shows the subjects of the course picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ErrAndFavScreenTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void errorsAndFavouritesOpenAsTwoTabs() throws Exception {
        // Every request gets code "0"; only the page and tab counts are checked, not any loaded
        // content.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrAndFavActivity.class)
                .putExtra("eduSubjectID", "s1").putExtra("bizCode", "b1").putExtra("titleName", "错题与收藏");
        ErrAndFavActivity activity = Robolectric.buildActivity(ErrAndFavActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.err_and_fav_viewPager);
        // Pager and tab layout must agree on two entries.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.err_and_fav_tablayout)).getTabCount());
    }

    @Test
    public void aCentrePaperOpensOnItsQuestions() throws Exception {
        LocalServer.start(hit -> {
            // One paper holding one question, so the question pager should end with exactly one
            // page.
            return new Object[]{200, "application/json", "{\"code\":1,\"paperShow\":{\"bizID\":\"b1\",\"paperName\":\"模拟卷\",\"paperTime\":\"60\","
                    + "\"questions\":[{\"questionID\":\"q1\",\"content\":\"一加一\",\"quesViewType\":\"1\",\"rightAnswer\":\"A\","
                    + "\"options\":[{\"quesOption\":\"二\",\"quesValue\":\"A\",\"sequence\":\"1\"}]}]}}"};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.example");
        AssetConfig.getInstance().getProperties().setProperty("CREATE", "/exam/create");
        // launchCenterExam only starts an activity; the started intent is taken from the shadow
        // application and the screen is built from it here.
        ExamIntentFactory.launchCenterExam(RuntimeEnvironment.getApplication(), "s1", "c1", "k1", "pv1", 21, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewExamDoQuestionActivity activity = Robolectric.buildActivity(NewExamDoQuestionActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.question_viewpager);
        // Up to 300 rounds of idling plus 10 ms, about 3 seconds, until the pager has an adapter
        // with at least one page.
        for (int i = 0; i < 300 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // a stray request of an earlier class (sent through the shared interceptor) may come in too
        assertTrue(LocalServer.hits.toString(), LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/exam/create")));
        // The single question in the reply gives a single page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aQuestionsCommentsPullAgainAfterAFailedRefresh() throws Exception {
        // The opening load is request one, so the first pull-down is request two and gets a 500;
        // the opening load and the third request get one comment.
        LocalServer.start(hit -> LocalServer.hits.size() == 2 ? new Object[]{500, "text/plain", "down"}
                : new Object[]{200, "application/json", "{\"code\":\"1\",\"commentList\":[{\"commentID\":1,\"content\":\"好题\"}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentEvaluateActivity.class).putExtra("questionID", "q1");
        StudentEvaluateActivity<?> activity = Robolectric.buildActivity(StudentEvaluateActivity.class, intent).setup().get();
        View failure = activity.findViewById(R.id.re_btj);
        View loading = activity.findViewById(R.id.phone_loading_textview);
        // The loading text must be hidden first, so the opening load has been answered before any
        // pull-down.
        assertTrue(LocalServer.idleUntil(() -> !loading.isShown()));
        LRecyclerView list = activity.findViewById(R.id.student_evaluate_recyclerView);
        // pulled down: the server fails; pulled down again
        list.refresh();
        // The 500 on the first refresh must bring up the failure view.
        assertTrue(LocalServer.idleUntil(() -> failure.isShown()));
        list.refresh();
        // A third request shows that the second pull still reached the server after the failed
        // one.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 3));
    }

    @Test
    public void theHighlightsAskForTheSubjectTheyAreOpenedWith() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("GET_EACH_FUNCTION", "/exam/function");
        // the url manager is made over these settings, and made again after
        Field urls = ExamUrlManager.class.getDeclaredField("instance");
        urls.setAccessible(true);
        // Clearing the static instance makes the next use build a new manager from the
        // GET_EACH_FUNCTION setting above.
        urls.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerEssenceActivity.class).putExtra("eduSubjectID", "s1");
        Robolectric.buildActivity(AnswerEssenceActivity.class, intent).setup();
        urls.set(null, null);
        assertTrue(LocalServer.idleUntil(() -> !LocalServer.hits.isEmpty()));
        // The first request must carry the subject from the intent extra as eduSubjectID=s1; the
        // URI is the failure message.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.contains("eduSubjectID=s1"));
    }

    @Test
    public void anotherCourseInTheTitlePopupGivesItsSubjectTabs() throws Exception {
        // Two courses: course 1 with subjects 11 and 12, course 2 with subjects 21, 22 and 23.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":1,\"coursesMsg\":["
                + "{\"courseEduID\":1,\"courseEduName\":\"初级会计\",\"subjectList\":[{\"eduSubjectID\":11,\"eduSubjectName\":\"经济法基础\"},"
                + "{\"eduSubjectID\":12,\"eduSubjectName\":\"初级会计实务\"}]},"
                + "{\"courseEduID\":2,\"courseEduName\":\"中级会计\",\"subjectList\":[{\"eduSubjectID\":21,\"eduSubjectName\":\"中级会计实务\"},"
                + "{\"eduSubjectID\":22,\"eduSubjectName\":\"财务管理\"},{\"eduSubjectID\":23,\"eduSubjectName\":\"经济法\"}]}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_QBANK_CLASSIFY", "/qbank/classify");
        // as the mall's 题库 entry opens it once a course was chosen
        NewExamDao2.saveSelectTutorship("1", "11", "初级会计");
        QBankFreeHomeActivity activity = Robolectric.buildActivity(QBankFreeHomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.qbank_free_home_tablayout);
        // Up to about 3 seconds of idling until the subject tabs are filled in.
        for (int i = 0; i < 300 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, tabs.getTabCount());
        activity.findViewById(R.id.center_bar_title).performClick();
        // Clicking the title opens the course popup; the latest popup window is taken from the
        // shadow application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView courses = (RecyclerView) popup.getContentView().findViewById(R.id.qbank_free_popwindow_recycler);
        // The popup's RecyclerView has no child rows until it is measured and laid out, so this
        // 720 by 640 pass creates them for getChildAt.
        courses.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        courses.layout(0, 0, 720, 640);
        // Child 1 is the second course; picking it replaces the tabs with that course's three
        // subjects.
        courses.getChildAt(1).findViewById(R.id.qbank_free_popwindow_recycler_content).performClick();
        assertEquals(3, tabs.getTabCount());
        // The tab layout's first child is the strip of tab views; tab 1 holds the second subject
        // of course 2 as its first child's text.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("财务管理", ((TextView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyCourseListLeavesTheHomeWithoutTabs() throws Exception {
        // An empty course list: the screen must still set an adapter, just with no pages.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":1,\"coursesMsg\":[]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_QBANK_CLASSIFY", "/qbank/classify");
        NewExamDao2.saveSelectTutorship("1", "11", "初级会计");
        QBankFreeHomeActivity activity = Robolectric.buildActivity(QBankFreeHomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.qbank_free_home_viewPager);
        // Waits only for an adapter to appear, because an empty one is the expected outcome.
        for (int i = 0; i < 300 && pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.qbank_free_home_tablayout)).getTabCount());
    }

    @Test
    public void theFavouritesListShowsWhenItWasLoaded() throws Exception {
        // One chapter holding one point, enough for the favourites list to get an adapter.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1,\"courseID\":5,\"list\":[{\"chapterID\":1,"
                + "\"chapterName\":\"第一章\",\"pointList\":[{\"pointID\":2,\"pointName\":\"考点\"}]}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrAndFavActivity.class)
                .putExtra("eduSubjectID", "s1").putExtra("bizCode", "b1").putExtra("titleName", "错题与收藏");
        ErrAndFavActivity activity = Robolectric.buildActivity(ErrAndFavActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.fav_expandListView);
        assertTrue(LocalServer.idleUntil(() -> list.getExpandableListAdapter() != null));
        View screen = activity.getWindow().getDecorView();
        // Laying out the whole window at 720 by 1280 makes the list create its views, so tv_time
        // can be found under it.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(((TextView) list.findViewById(R.id.tv_time)).getText().toString().startsWith("上次更新："));
    }

    @Test
    public void aChapterPointRowShowsItsMasteryRing() {
        ChapterPointItemBean point = new ChapterPointItemBean();
        point.setPointName("考点");
        // Mastery is given as the string "0.5"; only the ring's height is checked, not its fill.
        point.setMastery("0.5");
        ChapterExpandAdapter adapter = new ChapterExpandAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(),
                Collections.singletonList(point), "s1", "c1");
        View row = adapter.getChildView(0, 0, true, null, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // 15 dp turned into pixels with rounding: at density 1.0 it is (int) 15.5 = 15, at density
        // 1.5 it is (int) 23.0 = 23.
        assertEquals((int) (15 * density + 0.5f), row.findViewById(R.id.point_progress_view).getMeasuredHeight());
    }
}
