/*
 * Robolectric tests for the messaging screens: the subscribed-topic parser and its read-state
 * store, a topic's notice page, the fans list, a comment detail, the friends' circle list and the
 * chat settings page. Network tests start a LocalServer and point
 * BaseVolleyApplication.serverOverride at its base. They also set AssetConfig's "mobileapi" and
 * endpoint keys to paths the handler matches by the prefix of hit.uri. tearDown clears the static
 * override and stops the server. Tests that open pages drawing avatars initialise the shared
 * ImageLoader and destroy it in a finally block.
 */
package com.obdera.accmobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.followdb.SNTopicReadDao;
import com.obdera.accmobile.message.parser.MessageJsonParser;
import com.obdera.accmobile.message.ui.ImConversationSettingAct;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseDetailActivity;
import com.obdera.accmobile.message.ui.activities.ServiceInfoActivity;
import com.obdera.accmobile.timchat.ui.EditActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The subscribed service topics from the server keep a read state on the phone: a topic whose last
 * message id is "0" is read, others unread until opened; a new message makes it unread again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class TopicReadStateTest {

    /**
     * serverOverride is static, so it is reset to null to keep a later test from sending requests
     * to a stopped server.
     */
    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /**
     * Builds a code "1" topic list. Topic A carries the given message id and a release time, and
     * topic B carries the other id with no release time field.
     */
    private static String answer(String msgA, String msgB) {
        return "{\"code\":\"1\",\"subscribedSnTopicList\":["
                + "{\"topicID\":\"A\",\"title\":\"考试通知\",\"msgID\":\"" + msgA + "\",\"msgReleaseTime\":\"2026-12-01\"},"
                + "{\"topicID\":\"B\",\"title\":\"课程更新\",\"msgID\":\"" + msgB + "\"}]}";
    }

    @Test
    public void topicsListedAndReadStateKept() {
        // The uid is set before parsing, because the read state checked below is recorded while
        // the answer is parsed.
        UserSession.setUid("u7");
        MessageJsonParser<SNTopic> parser = new MessageJsonParser<SNTopic>();
        // A has msgID "0" and is read; B has "11" and is unread, so the unread count is 1.
        List<SNTopic> topics = parser.parseSubscribedTopics(answer("0", "11"));
        assertEquals(2, topics.size());
        assertEquals("考试通知", topics.get(0).getTitle());
        // B's missing release time comes back as an empty string, not null.
        assertEquals("", topics.get(1).getMsgReleaseTime());
        assertEquals(1, SNTopicReadDao.countUnread());
        assertEquals("sn_isread", SNTopicReadDao.getReadTag("A"));
        assertEquals("sn_unread", SNTopicReadDao.getReadTag("B"));

        // opened (ServiceInfoActivity), then the same list again: stays read
        SNTopicReadDao.markAsRead(topics.get(1));
        parser.parseSubscribedTopics(answer("0", "11"));
        assertEquals(0, SNTopicReadDao.countUnread());

        // a new message in topic B
        parser.parseSubscribedTopics(answer("0", "12"));
        assertEquals("sn_unread", SNTopicReadDao.getReadTag("B"));
        assertEquals(1, SNTopicReadDao.countUnread());

        // An answer with code "0" yields null rather than an empty list.
        assertEquals(null, parser.parseSubscribedTopics("{\"code\":\"0\"}"));
    }

    @Test
    public void aTopicPageListsItsNotices() throws Exception {
        // The first notice's content is wrapped in bold markup. The check below expects its text
        // without the tags.
        final String answer = "{\"code\":\"1\",\"messageList\":["
                + "{\"ID\":\"1\",\"title\":\"开课提醒\",\"type\":\"1\",\"content\":\"<b>周六开课</b>\",\"releaseTime\":\"2026-12-01\"},"
                + "{\"ID\":\"2\",\"title\":\"新课\",\"type\":\"2\",\"content\":\"新课上线\",\"releaseTime\":\"2026-12-02\"}]}";
        // Only paths under "/sn/messages" get the notice list; anything else answers code "0".
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                hit.uri.startsWith("/sn/messages") ? answer : "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MESSAGE_GET_SN_MESSAGE_LIST", "/sn/messages");
        UserSession.setUid("u7");
        SNTopic topic = new SNTopic();
        topic.setTopicID("A");
        topic.setTitle("直播提醒");
        // The topic travels to the page as the "snTopic" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceInfoActivity.class).putExtra("snTopic", topic);
        ServiceInfoActivity page = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.xlv_service);
        // The ListView's adapter is a wrapper, so the row count is read from the wrapped adapter.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));
        ListAdapter rows = ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        String texts = "";
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes each row fresh. Both text views are joined with "|" so the
            // contains checks can match whole values, and the joined text is the failure message.
            View row = rows.getView(i, null, list);
            texts += ((TextView) row.findViewById(R.id.expandable_text)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_se_content)).getText() + "|";
        }
        assertTrue(texts, texts.contains("周六开课|") && texts.contains("新课上线|"));
    }

    @Test
    public void aTopicPageAsksForTheUserNowSignedIn() throws Exception {
        // Every request answers code "0". Only the requests the page sends matter here.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MESSAGE_GET_SN_MESSAGE_LIST", "/sn/messages");
        SNTopic topic = new SNTopic();
        topic.setTopicID("A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceInfoActivity.class).putExtra("snTopic", topic);
        // The uid is set after the intent is built but before the page starts, so the request
        // reflects the user at start time.
        UserSession.setUid("u7");
        Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup();
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().filter(h -> h.uri.startsWith("/sn/messages")).count() == 1));

        // signed out, and another user signs in and opens the topic
        UserSession.setUid("u8");
        // The same intent is reused with a different uid. A second notice request must go out for
        // the new page.
        Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup();
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().filter(h -> h.uri.startsWith("/sn/messages")).count() == 2));
        // skip(1) picks the second notice request in arrival order.
        LocalServer.Hit second = LocalServer.hits.stream().filter(h -> h.uri.startsWith("/sn/messages")).skip(1).findFirst().get();
        // uri and body are joined with "&" so the userID parameter is found whether it is sent in
        // the query or the body.
        assertTrue(second.uri + second.body, (second.uri + "&" + second.body).contains("userID=u8"));
    }

    @Test
    public void aUsersFansPageShowsItsListInTheContainer() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Intent intent = MessageUserFollowAndFansActivity.createIntent(RuntimeEnvironment.getApplication(), "u7", 1);
        MessageUserFollowAndFansActivity page = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class, intent).setup().get();
        // Even though the server answers code 0, the page must place exactly one child in its
        // content container.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void aCommentsDetailShowsItsReplyCountTab() {
        CommentAndPraise comment = new CommentAndPraise();
        comment.setUserName("小王");
        comment.setCreateTime("2026-12-01 10:00:00");
        comment.setMessageContext("讲得好");
        // A count of 5 is what the first tab's title must show.
        comment.setRecyleCnt(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAndPraiseDetailActivity.class)
                .putExtra("commentAndPraise", comment).putExtra("type", "1");
        // the page draws the avatar with the shared image loader, which an earlier screen has set up
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // The finally block destroys the loader even if the assertion fails, so later tests start
        // without an initialised loader.
        try {
            CommentAndPraiseDetailActivity page = Robolectric.buildActivity(CommentAndPraiseDetailActivity.class, intent).setup().get();
            FixedIndicatorView tabs = page.findViewById(R.id._indicator);
            assertEquals("5", ((TextView) tabs.getItemView(0).findViewById(R.id.tv_indicator_title)).getText().toString());
        } finally {
            ImageLoader.getInstance().destroy();
        }
    }

    /** The friends' circle (type 4) of u7 over the local server's answers; the caller destroys the image loader. */
    private static CommentAndPraiseActivity openCircle(LocalServer.Handler answers) throws Exception {
        // Server, override, endpoint path, uid and image loader are all set before the activity is
        // built, because setup() sends the first request.
        LocalServer.start(answers);
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MESSAGE_GET_FRIEND_NEWS", "/friend/news");
        UserSession.setUid("u7");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // Type "4" opens the friends' circle variant of the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAndPraiseActivity.class).putExtra("type", "4");
        return Robolectric.buildActivity(CommentAndPraiseActivity.class, intent).setup().get();
    }

    @Test
    public void aRefreshThatFindsNoNewsEmptiesTheCircleList() throws Exception {
        final String news = "{\"code\":\"1\",\"friendNewsList\":["
                + "{\"userID\":\"u2\",\"userName\":\"小李\",\"createTime\":\"2026-12-01 10:00:00\",\"messageContext\":\"打卡\",\"messageID\":\"1\"},"
                + "{\"userID\":\"u3\",\"userName\":\"小张\",\"createTime\":\"2026-12-02 10:00:00\",\"messageContext\":\"复习\",\"messageID\":\"2\"}]}";
        try {
            // The test expects hits to already include the current request, so size 1 marks the
            // first load, which gets two news items. Every later request, including the refresh,
            // gets an empty list.
            CommentAndPraiseActivity page = openCircle(hit -> new Object[]{200, "application/json; charset=UTF-8",
                    LocalServer.hits.size() == 1 ? news : "{\"code\":\"1\",\"friendNewsList\":[]}"});
            final ListView list = page.findViewById(R.id.lv_comment_and_praise);
            assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null
                    && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));

            // pulled down: the server has nothing now
            page.onRefresh();
            assertTrue(LocalServer.idleUntil(() -> ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0));
            // After emptying, the ListView's own count must match its adapter's count.
            assertEquals(list.getAdapter().getCount(), list.getCount());
        } finally {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void clearingTheChatAfterARenameStillTellsTheChat() throws Exception {
        UserSession.setUid("u7");
        // The settings page is opened for conversation partner "u2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImConversationSettingAct.class).putExtra("identify", "u2");
        ImConversationSettingAct page = Robolectric.buildActivity(ImConversationSettingAct.class, intent).setup().get();
        // The click must start EditActivity. The test builds that editor from the recorded intent.
        page.findViewById(R.id.modify_nick_rl).performClick();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The editor's form is reached by position: its first child is the text field and its
        // second is the button that submits the new name.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("老王");
        form.getChildAt(1).performClick();

        page.findViewById(R.id.clear_im_record_rl).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        assertEquals(500, shadowOf(page).getResultCode());
    }

    @Test
    public void aReusedFanRowShowsItsOwnUsersFollowState() throws Exception {
        // Both fans start with isFollow "0".
        final String fans = "{\"code\":1,\"followList\":[{\"userID\":\"u2\",\"userName\":\"小李\",\"isFollow\":\"0\"},"
                + "{\"userID\":\"u3\",\"userName\":\"小张\",\"isFollow\":\"0\"}]}";
        // Only the follow-list path returns the fans; every other request answers code 0.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", hit.uri.startsWith("/follow/list") ? fans : "{\"code\":0}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MESSAGE_GET_FOLLOW_LIST", "/follow/list");
        UserSession.setUid("u7");
        Intent intent = MessageUserFollowAndFansActivity.createIntent(RuntimeEnvironment.getApplication(), "u7", 1);
        MessageUserFollowAndFansActivity page = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));
        ListAdapter rows = ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();

        // 小李 is followed back, then the list scrolls and the same row shows 小张
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.tv_add_follow).performClick();
        View reused = rows.getView(1, row, list);
        assertEquals("小张", ((TextView) reused.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(((TextView) reused.findViewById(R.id.tv_add_follow)).getCompoundDrawables()[0] != null);
    }

    @Test
    public void aCircleListWhoseRefreshFailedCanBePulledAgain() throws Exception {
        final String news = "{\"code\":\"1\",\"friendNewsList\":[{\"userID\":\"u2\",\"userName\":\"小李\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"messageContext\":\"打卡\",\"messageID\":\"1\"}]}";
        try {
            // The second request, the first refresh, answers HTTP 500; the first load and any
            // later request answer 200 with one news item.
            CommentAndPraiseActivity page = openCircle(hit -> new Object[]{LocalServer.hits.size() == 2 ? 500 : 200, "application/json; charset=UTF-8", news});
            final ListView list = page.findViewById(R.id.lv_comment_and_praise);
            assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));

            // pulled down twice: the first refresh fails on the server, the second goes out again
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
            }
            // The first pull must send the second request, which the server fails.
            assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 2));
            // The gesture is repeated on every poll, because the list may not take a new pull
            // until the failure has been handled. The poll ends once a third request arrives.
            assertTrue(LocalServer.idleUntil(() -> {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
                }
                return LocalServer.hits.size() == 3;
            }));
        } finally {
            ImageLoader.getInstance().destroy();
        }
    }
}
