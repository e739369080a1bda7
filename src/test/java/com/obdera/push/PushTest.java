/*
 * Checks how a JPush extras Bundle becomes a PushMessage and how PushManager registers the device.
 * parseBundle reads the JPush keys, where the EXTRA value holds an action and a data field that is
 * itself a JSON string. Registration is checked through the values JPushInterface reports back
 * afterwards.
 */
package com.obdera.push;

import android.content.Context;
import android.os.Bundle;

import com.obdera.jpush.service.PushManager;
import com.obdera.push.message.PushMessageParser;
import com.obdera.push.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedBundleIsParsedIntoAMessage() {
        Bundle b = new Bundle();
        b.putString("cn.jpush.android.MSG_ID", "m1");
        b.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "通知标题");
        b.putString("cn.jpush.android.ALERT", "通知内容");
        // data is a JSON string inside the EXTRA JSON, hence the triple escaping.
        b.putString("cn.jpush.android.EXTRA", "{\"action\":\"command_action_web\",\"data\":"
                + "\"{\\\"url\\\":\\\"https://m.example/n/9\\\",\\\"pushID\\\":\\\"9\\\",\\\"pushTitle\\\":\\\"数据标题\\\"}\"}");
        PushMessage msg = PushMessageParser.parseBundle(b);
        assertEquals("command_action_web", msg.getAction());
        assertEquals("https://m.example/n/9", msg.getUrl());
        assertEquals("9", msg.getPushID());
        // The title from data wins over the notification title, the body comes from ALERT, and a
        // new message starts unread (0).
        assertEquals("数据标题", msg.getPushTitle());
        assertEquals("通知内容", msg.getPushContent());
        assertEquals(0, msg.getIsRead());

        Bundle plain = new Bundle();
        plain.putString("cn.jpush.android.MSG_ID", "m2");
        plain.putString("cn.jpush.android.TITLE", "自定义");
        // Without EXTRA, the message ID serves as pushID and the custom-message TITLE as the
        // title.
        PushMessage bare = PushMessageParser.parseBundle(plain);
        assertEquals("m2", bare.getPushID());
        assertEquals("自定义", bare.getPushTitle());
    }

    @Test
    public void deviceRegistersWithAliasAndValidTags() {
        Context ctx = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(ctx);
        assertTrue(JPushInterface.getRegistrationID(ctx).length() > 0);
        // The tag containing a space is expected to be dropped, while the alias and the other tags
        // are kept.
        PushManager.getInstance().setAliasAndTags(ctx, "user_42",
                new HashSet<String>(Arrays.asList("vip", "bad tag", "course_7")));
        assertEquals("user_42", JPushInterface.getAlias(ctx));
        assertEquals(new HashSet<String>(Arrays.asList("vip", "course_7")), JPushInterface.getTags(ctx));
    }
}
