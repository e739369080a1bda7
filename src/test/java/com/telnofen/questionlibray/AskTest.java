/*
 * Drives the question library's ask flow against QuestionLibraryServer, a local HTTP stub. A test
 * sets reply bodies by key in its bodies map, and request(key) later returns what was sent for
 * that key or null. setUp points ApiConfig.manageUrl at the stub and sets a user id in
 * UserSession; tearDown closes the stub and clears the user. Tests open screens through the stub's
 * open(), wait with until() for background work, then check requests, toasts, result codes and
 * started intents. The upload tests run the upload thread directly, with a main-looper handler
 * that copies its reply message.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.ask.ui.AskPayActivity;
import com.telnofen.questionlibray.ask.ui.AskTeacherListActivity;
import com.telnofen.questionlibray.ask.ui.AskTopicActivity;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class AskTest {
    /**
     * A new stub is created for each test in setUp.
     */
    private QuestionLibraryServer server;

    @Before
    public void setUp() throws Exception {
        server = new QuestionLibraryServer();
        // The assertions below show that the ask requests reach the stub through this base.
        ApiConfig.manageUrl = server.address();
        // Appears as uid=42 in the posted question. tearDown sets it back to null because the
        // field is static.
        UserSession.userId = "42";
    }

    @After
    public void tearDown() {
        server.close();
        UserSession.userId = null;
    }

    /**
     * Builds the ask screen for a free question on topic 7, passing the form and the topic as
     * serializable extras.
     */
    private AskMainActicity openFreeAsk() {
        QuestionForm form = new QuestionForm();
        form.setAskType("ask_free");
        TopicLibBean topic = new TopicLibBean();
        topic.setTopicID("7");
        topic.setTopicName("个税");
        Intent intent = new Intent().putExtra("AskContent", form).putExtra("TopicLibBean", topic);
        return server.open(AskMainActicity.class, intent);
    }

    @Test
    public void freeQuestionIsPostedWithItsTopic() throws Exception {
        server.bodies.put("putQuestion", "{\"code\":1,\"msg\":\"ok\",\"questionInfo\":{\"questionId\":\"99\"}}");
        AskMainActicity activity = openFreeAsk();
        ((EditText) activity.findViewById(R.id.et_ask_title)).setText("个人所得税专项附加扣除怎么填报");
        ((EditText) activity.findViewById(R.id.et_ask_content)).setText("子女教育和房贷利息能同时扣吗");
        activity.findViewById(R.id.tv_ask).performClick();
        // The question is posted in the background, so until() polls until the stub has recorded
        // it.
        QuestionLibraryServer.until(() -> server.request("putQuestion") != null);
        String post = server.request("putQuestion");
        assertNotNull(server.requests.toString(), post);
        assertTrue(post, post.startsWith("POST"));
        // Topic 7 from the intent and uid 42 from UserSession must both appear in the form body.
        assertTrue(post, post.contains("topicIdList=7"));
        assertTrue(post, post.contains("uid=42"));
    }

    @Test
    public void userSignedInOnTheSettingsDomainAsksWithoutLogin() throws Exception {
        // the domain the app's settings file gives (ModelApplication.initDomain), then its login's refresh
        java.util.Properties settings = new java.util.Properties();
        settings.load(org.robolectric.RuntimeEnvironment.getApplication().getAssets()
                .open(com.obdera.accmobile.app.stat.PropertiesNameUtil.getPropertiesFileName("")));
        // The static domain is saved here and restored in finally, so later tests see the original
        // value.
        String before = com.obdera.baseui.activity.BaseApplication.domain;
        com.obdera.baseui.activity.BaseApplication.domain = settings.getProperty("domain");
        // No user id is set directly. refreshUserData("42") must supply it, and the reused test's
        // uid=42 check proves it did.
        UserSession.userId = null;
        try {
            com.telnofen.questionlibray.common.util.Navigator.refreshUserData("42");
            // Reuses the free-question test, so its request checks run against the refreshed
            // session.
            freeQuestionIsPostedWithItsTopic();
        } finally {
            com.obdera.baseui.activity.BaseApplication.domain = before;
        }
    }

    @Test
    public void pictureIsUploadedAndPlacedInTheQuestion() throws Exception {
        // The upload parameters name the stub's own /upload path as file server, so the photo
        // upload is recorded here as well.
        server.bodies.put("getUploadParam.shtm", "{\"code\":\"1\",\"picParam\":{\"time\":\"t\",\"origin\":\"o\",\"securecode\":\"s\","
                + "\"fileServerUrl\":\"" + server.address() + "/upload\"}}");
        // This reply gives the image URL that must then appear in the posted question.
        server.bodies.put("/upload", "[{\"url\":\"http://img.example/a.jpg\"}]");
        server.bodies.put("putQuestion", "{\"code\":1,\"msg\":\"ok\",\"questionInfo\":{\"questionId\":\"99\"}}");
        // the form the ask screen hands to its upload thread
        QuestionForm form = new QuestionForm();
        form.setQuestionTitle("个人所得税专项附加扣除怎么填报");
        form.setQuestionContent("");
        form.setTopicIdList("7,");
        form.setUid("42");
        form.setQuestionType("3");
        android.os.Message done = uploadWithAPhoto(form);
        String post = server.request("putQuestion");
        assertNotNull(String.valueOf(server.requests), post);
        assertTrue(post, post.contains("img.example"));
        assertTrue(server.request("/upload").startsWith("POST"));
        assertEquals("the screen is told the question went up", 1, done.arg1);
    }

    @Test
    public void refusedUploadParametersReachTheScreen() throws Exception {
        // code "0" refuses the upload parameters. The thread must then report arg1 -108 and post
        // no question.
        server.bodies.put("getUploadParam.shtm", "{\"code\":\"0\"}");
        QuestionForm form = new QuestionForm();
        form.setQuestionTitle("个人所得税专项附加扣除怎么填报");
        form.setQuestionContent("");
        android.os.Message done = uploadWithAPhoto(form);
        assertNotNull("the screen is told the upload failed", done);
        assertEquals(-108, done.arg1);
        assertNull(server.request("putQuestion"));
    }

    @Test
    public void emptyTitleIsRefusedBeforeAnyRequest() {
        AskMainActicity activity = openFreeAsk();
        // No title was entered, so the screen must show its prompt toast and send no question.
        activity.findViewById(R.id.tv_ask).performClick();
        assertEquals("请输入提问标题", ShadowToast.getTextOfLatestToast());
        assertNull(server.request("putQuestion"));
    }

    @Test
    public void pickingATeacherOpensATeacherQuestion() throws Exception {
        server.bodies.put("getExpertList", "{\"code\":\"1\",\"expertList\":[{\"userID\":\"8\",\"nickName\":\"李老师\",\"payMoney\":\"10\"}]}");
        AskTeacherListActivity activity = server.open(AskTeacherListActivity.class, new Intent());
        // The list loads in the background. The test waits until some view's text includes the
        // name, then clicks the view that shows it.
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("李老师"));
        assertTrue(QuestionLibraryServer.clickText(activity.getWindow().getDecorView(), "李老师"));
        // getNextStartedActivity takes the intent from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskMainActicity.class.getName(), next.getComponent().getClassName());
        // The form is passed on with askType ask_teacher, and the picked teacher goes with it as a
        // serializable extra with user id 8.
        assertEquals("ask_teacher", ((QuestionForm) next.getSerializableExtra("AskContent")).getAskType());
        assertEquals("8", ((AskTeacherInfo) next.getSerializableExtra("teacher")).getUserID());
    }

    @Test
    public void chosenTopicIsReturned() throws Exception {
        server.bodies.put("getTopicList", "{\"code\":\"1\",\"topicList\":[{\"topicID\":\"7\",\"topicName\":\"个税\"}]}");
        AskTopicActivity activity = server.open(AskTopicActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("个税"));
        assertTrue(QuestionLibraryServer.clickText(activity.getWindow().getDecorView(), "个税"));
        // Submitting after the row click sets result 102 and returns the chosen topics under
        // topiclist.
        activity.findViewById(R.id.tv_submit_topic).performClick();
        assertEquals(102, shadowOf(activity).getResultCode());
        List<TopicLibBean> chosen = (List<TopicLibBean>) shadowOf(activity).getResultIntent().getSerializableExtra("topiclist");
        assertEquals("7", chosen.get(0).getTopicID());
    }

    @Test
    public void preselectedTopicCountsOnceWhenItsRowIsBoundAgain() {
        TopicLibBean topic = new TopicLibBean();
        topic.setTopicID("7");
        topic.setTopicName("个税");
        com.telnofen.questionlibray.ask.adapter.TopicAdapter adapter = new com.telnofen.questionlibray.ask.adapter.TopicAdapter();
        adapter.setTopics(java.util.Arrays.asList(topic));
        // The topic is both listed and preselected, and the same row is then bound twice. The
        // chosen list must still hold it once, so binding the row again must not add a second
        // selection.
        adapter.setSelectedTopics(new java.util.ArrayList<>(java.util.Arrays.asList(topic)));
        com.telnofen.questionlibray.ask.adapter.TopicAdapter.TopicViewHolder holder = adapter.onCreateViewHolder(
                new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.unregisterEvents();
        assertEquals(1, adapter.getChosenTopics().size());
    }

    @Test
    public void payScreenShowsThePriceAndConfirms() {
        Intent intent = new Intent().putExtra("content", new QuestionForm()).putExtra("payMoney", "10");
        AskPayActivity activity = server.open(AskPayActivity.class, intent);
        // The payMoney extra 10 is shown with the screen's price prefix and unit.
        assertEquals("原价：10元", ((android.widget.TextView) activity.findViewById(R.id.tv_needMoney)).getText().toString());
        activity.findViewById(R.id.tv_pay).performClick();
        // Confirming sets result 103.
        assertEquals(103, shadowOf(activity).getResultCode());
    }

    /** Hands the form with one photo to the ask screen's upload thread and waits for its answer. */
    private static android.os.Message uploadWithAPhoto(QuestionForm form) throws Exception {
        // A four-byte file in the app's cache dir becomes the form's only image path.
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        form.setImagePath(java.util.Arrays.asList(photo.getPath()));
        // A one-element array lets the anonymous handler store the reply for the waiting test.
        final android.os.Message[] done = {null};
        new com.telnofen.questionlibray.ask.task.QuestionUploadThread(form, org.robolectric.RuntimeEnvironment.getApplication(),
                new android.os.Handler(android.os.Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // Message.obtain(msg) copies the message, because the looper recycles the
                        // original once handleMessage returns.
                        done[0] = android.os.Message.obtain(msg);
                    }
                }).start();
        // The handler runs on the main looper, and until() waits until it has stored the copy.
        QuestionLibraryServer.until(() -> done[0] != null);
        return done[0];
    }
}
