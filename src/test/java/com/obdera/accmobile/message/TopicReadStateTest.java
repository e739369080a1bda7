package com.obdera.accmobile.message;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.followdb.SNTopicReadDao;
import com.obdera.accmobile.message.parser.MessageJsonParser;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The subscribed service topics from the server keep a read state on the phone: a topic whose last
 * message id is "0" is read, others unread until opened; a new message makes it unread again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class TopicReadStateTest {

    private static String answer(String msgA, String msgB) {
        return "{\"code\":\"1\",\"subscribedSnTopicList\":["
                + "{\"topicID\":\"A\",\"title\":\"考试通知\",\"msgID\":\"" + msgA + "\",\"msgReleaseTime\":\"2026-12-01\"},"
                + "{\"topicID\":\"B\",\"title\":\"课程更新\",\"msgID\":\"" + msgB + "\"}]}";
    }

    @Test
    public void topicsListedAndReadStateKept() {
        UserSession.setUid("u7");
        MessageJsonParser<SNTopic> parser = new MessageJsonParser<SNTopic>();
        List<SNTopic> topics = parser.parseSubscribedTopics(answer("0", "11"));
        assertEquals(2, topics.size());
        assertEquals("考试通知", topics.get(0).getTitle());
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

        assertEquals(null, parser.parseSubscribedTopics("{\"code\":\"0\"}"));
    }
}
