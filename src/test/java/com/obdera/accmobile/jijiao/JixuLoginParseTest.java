/*
 * Checks that `JixuResultParser.parseLoginAccount` turns an account reply into a one-element list
 * for both success (code 0) and refusal (code -1), and returns null for an empty string.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.parser.JixuResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Continuing-education login: the account reply becomes one LoginAccount, success or not.
 */
@RunWith(RobolectricTestRunner.class)
public class JixuLoginParseTest {

    @Test
    public void loginReplyBecomesOneAccount() {
        JixuResultParser parser = new JixuResultParser();
        // Code 0 carries the account fields; `areaId`, `isPay` and `OpenCourse` must all be read
        // as numbers into the single entry.
        List<LoginAccount> ok = parser.parseLoginAccount(
                "{\"code\":0,\"agentID\":12,\"areaId\":34,\"isPay\":1,\"OpenCourse\":1,\"title\":\"T\",\"uid\":7}");
        assertEquals(1, ok.size());
        assertEquals(34, ok.get(0).getAreaId());
        assertEquals(1, ok.get(0).getIsPay());
        assertEquals(1, ok.get(0).getOpenCourse());

        // A refusal still gives one entry, carrying the code and message instead of account data.
        List<LoginAccount> refused = parser.parseLoginAccount("{\"code\":-1,\"message\":\"no\"}");
        assertEquals(-1, refused.get(0).getCode());
        assertEquals("no", refused.get(0).getMessage());

        // An empty reply gives null, not an empty list.
        assertNull(parser.parseLoginAccount(""));
    }
}
