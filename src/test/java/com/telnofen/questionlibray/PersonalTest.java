/*
 * Runs the personal center screens (expert profile, own questions, followed topics and people,
 * answered list, info editing and the certificate form) and the user flag sync. Each case uses
 * replies placed in server.bodies beforehand. setUp redirects requests and sets user 42. tearDown
 * also resets UserSession.isProfessor, because the flag sync test sets it and static fields
 * outlive a single test. Two tests cover failed replies: a profile reply with code 0, and a body
 * that is the JSON literal null.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.ApplyCertificateActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.mine.ui.EditPersonalInfoActivity;
import com.telnofen.questionlibray.mine.ui.MyAskedListActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PersonalTest {
    private QuestionLibraryServer server;

    @Before
    public void setUp() throws Exception {
        server = new QuestionLibraryServer();
        ApiConfig.manageUrl = server.address();
        UserSession.userId = "42";
    }

    @After
    public void tearDown() {
        server.close();
        UserSession.userId = null;
        UserSession.isProfessor = false;
    }

    @Test
    public void expertPageShowsProfileAndDynamics() throws Exception {
        // The expert's profile is user 8, and the dynamics reply supplies the question title the
        // test waits for.
        server.bodies.put("getPersonDetail", "{\"code\":1,\"userInfo\":{\"uid\":\"8\",\"nickName\":\"李老师\",\"isProfessor\":1,\"isAttention\":0,"
                + "\"attentionCount\":\"5\",\"attentionTopicCount\":\"2\",\"answerCount\":\"30\",\"payMoney\":\"10\",\"invitNoAnswerCnt\":0}}");
        server.bodies.put("getPersonDynamic", "{\"code\":1,\"dynamicList\":[{\"questionID\":\"9\",\"questionTitle\":\"年终奖怎么计税\",\"questionType\":3,\"answerCount\":\"1\"}]}");
        // Type 2 with uid 8 opens another user's page, and the detail request must carry that 8.
        Intent intent = new Intent().putExtra("type", 2).putExtra("uid", "8");
        PersonalActivity activity = server.open(PersonalActivity.class, intent);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("李老师") && shown.contains("年终奖怎么计税"));
        // The check asks only that the id appears somewhere in the request, not under which
        // parameter.
        assertTrue(server.request("getPersonDetail").contains("8"));
    }

    @Test
    public void myQuestionsAreListed() throws Exception {
        server.bodies.put("getMyAskQuestion", "{\"code\":1,\"questionList\":[{\"questionID\":\"9\",\"questionTitle\":\"社保断缴怎么补\",\"questionType\":3,\"answerCount\":\"0\"}]}");
        Intent intent = new Intent().putExtra("type", 1).putExtra("uid", "42");
        MyAskedListActivity activity = server.open(MyAskedListActivity.class, intent);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("社保断缴怎么补"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("社保断缴怎么补"));
    }

    @Test
    public void userDictionaryFlagsLandWhereTheyBelong() throws Exception {
        // With the flags set to 0, 0 and 1, only isProfessor should end up true.
        server.bodies.put("synUserDiction", "{\"code\":1,\"isVIP\":0,\"isComplete\":0,\"isProfessor\":1}");
        PersonalRequests.requestUserDictionary();
        QuestionLibraryServer.until(() -> UserSession.isProfessor);
        assertTrue(UserSession.isProfessor);
        assertFalse(UserSession.isComplete);
        assertFalse(UserSession.isVip);
        // After isProfessor is cleared by hand, loadUserFlags must bring back the values the sync
        // stored, with isProfessor true and isComplete still false.
        UserSession.isProfessor = false;
        UserSession.loadUserFlags();
        assertTrue("the saved flags read back the same", UserSession.isProfessor && !UserSession.isComplete);
    }

    @Test
    public void followedTopicsAreListed() throws Exception {
        // The topic reply sits under expertList, and its attentionCount of 12 must render as
        // "12人关注".
        server.bodies.put("getConcernTopicList", "{\"code\":1,\"expertList\":[{\"topicID\":\"7\",\"topicName\":\"个税\",\"isAttention\":1,\"attentionCount\":12}]}");
        Intent intent = new Intent().putExtra("type", 1).putExtra("uid", "42");
        AttentionTopicListActivity activity = server.open(AttentionTopicListActivity.class, intent);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("个税"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("12人关注"));
    }

    @Test
    public void editedNicknameComesBackToTheInfoPage() throws Exception {
        server.bodies.put("getPersonMessage", "{\"code\":1,\"userInfo\":{\"nickName\":\"小王\",\"simpleIntroduce\":\"会计\"}}");
        EditPersonalInfoActivity activity = server.open(EditPersonalInfoActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("小王"));
        // A type 1 event carries the new nickname, posted under the tag the info page listens on.
        EventEntity edited = new EventEntity();
        edited.setType(1);
        edited.setInfo("王老师");
        // It is posted only after the first load has drawn the old nickname, so the event must
        // overwrite that loaded text.
        EventBus.getDefault().post(edited, "TAG_REFRESH_PERSONAL_INFO");
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("王老师"));
        assertEquals("王老师", ((android.widget.TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void certificateFormOpens() {
        // No reply is registered; the check reads only the fixed title of the form.
        ApplyCertificateActivity activity = server.open(ApplyCertificateActivity.class, new Intent());
        assertEquals("申请认证", activity.getTitleBar().getTitle_text().getText().toString());
    }

    @Test
    public void followedPeopleAreListed() throws Exception {
        server.bodies.put("getAttentionFun", "{\"code\":1,\"attentionList\":[{\"userID\":\"8\",\"nickName\":\"李老师\",\"isAttention\":1,\"isProfessor\":1}]}");
        // The request for this list must use otherUid as otherUserID=8.
        Intent intent = new Intent().putExtra("type", 2).putExtra("otherUid", "8").putExtra("attentionType", 1);
        AttentionPeopleListActivity activity = server.open(AttentionPeopleListActivity.class, intent);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("李老师"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("李老师"));
        assertTrue(server.request("getAttentionFun").contains("otherUserID=8"));
    }

    @Test
    public void answeredQuestionsAreListed() throws Exception {
        server.bodies.put("getOtherAnswerQuestion", "{\"code\":1,\"questionList\":[{\"questionID\":\"9\",\"questionTitle\":\"年终奖怎么计税\",\"questionType\":3,\"answerCount\":\"1\",\"isReport\":0}]}");
        Intent intent = new Intent().putExtra("type", 2).putExtra("otherUid", "8");
        AnsweredListActivity activity = server.open(AnsweredListActivity.class, intent);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
    }

    @Test
    public void followTapAfterFailedProfileLoadDoesNotCrash() throws Exception {
        // A reply with code 0 means no profile data ever reaches the page.
        server.bodies.put("getPersonDetail", "{\"code\":0,\"msg\":\"用户不存在\"}");
        Intent intent = new Intent().putExtra("type", 2).putExtra("uid", "8");
        PersonalActivity activity = server.open(PersonalActivity.class, intent);
        QuestionLibraryServer.until(() -> server.request("getPersonDetail") != null);
        android.widget.TextView follow = activity.findViewById(R.id.tv_attention);
        String before = follow.getText().toString();
        // Tapping follow with no profile loaded must not throw, and the button text must stay as
        // it was.
        follow.performClick();
        QuestionLibraryServer.until(() -> true);
        assertEquals(before, follow.getText().toString());
    }

    @Test
    public void nullReplyToAnsweredListShowsRetry() throws Exception {
        // The body is the JSON literal null, not an empty list.
        server.bodies.put("getOtherAnswerQuestion", "null");
        Intent intent = new Intent().putExtra("type", 2).putExtra("otherUid", "8");
        AnsweredListActivity activity = server.open(AnsweredListActivity.class, intent);
        // The view with id 1189 is the one this test treats as the retry button, and it must exist
        // and be shown.
        QuestionLibraryServer.until(() -> activity.findViewById(1189) != null && activity.findViewById(1189).isShown());
        assertTrue("the retry button shows", activity.findViewById(1189).isShown());
    }
}
