/*
 * Exercises the app's local stores against Robolectric's SQLite. The analysis DAOs insert, read
 * and clear rows. The runtime DAO stamps a uid onto its stored row. SqliteDbHelper opens a
 * database file seeded in the files directory. UserTrackingAgent writes login and video-play
 * records and keeps pending ones until an upload succeeds. The login store saves and finds the
 * current user. The static AgentConfig switches are set per test, and uploadUrl is reset in a
 * finally block so later tests never post to a closed server.
 */
package com.obdera.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.database.DeleteVideoDao;
import com.obdera.a.database.RuntimeInfoDao;
import com.obdera.a.database.UserLoginDao;
import com.obdera.a.model.AppRunInfo;
import com.obdera.a.model.ClientInfo;
import com.obdera.a.model.ClientType;
import com.obdera.a.model.ErrorInfo;
import com.obdera.a.model.SiteType;
import com.obdera.agent.config.AgentConfig;
import com.obdera.agent.dao.LoginRecordDao;
import com.obdera.agent.dao.ViewRecordDao;
import com.obdera.agent.model.LoginRecord;
import com.obdera.agent.model.ViewRecordInfo;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.database.SqliteDbHelper;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class StoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void analysisDaosStoreAndReadRows() {
        // ClientInfo carries the row for the delete-video table; the values only have to come back
        // as stored.
        ClientInfo row = new ClientInfo();
        row.setAppKey("videoplay_del");
        row.setAppVersion("u1");
        row.setPackageName("cw9");
        DeleteVideoDao dao = new DeleteVideoDao(context);
        dao.insert(row);
        List<ClientInfo> rows = dao.queryAll();
        assertEquals(1, rows.size());
        assertEquals("cw9", rows.get(0).getPackageName());
        dao.deleteAll();
        // After deleteAll this DAO returns an empty list, while UserLoginDao below returns null
        // when empty, so callers of the two see different empty results.
        assertTrue(dao.queryAll().isEmpty());

        ErrorInfo login = new ErrorInfo();
        login.setErrorCode("login");
        login.setErrorMessage("u2");
        UserLoginDao loginDao = new UserLoginDao(context);
        loginDao.insert(login);
        assertEquals("u2", loginDao.queryAll().get(0).getErrorMessage());
        loginDao.deleteAll();
        assertNull(loginDao.queryAll());
    }

    @Test
    public void runtimeRowTakesTheLoggedInUid() {
        // insert() takes no argument; it writes the run info given to the DAO's constructor.
        AppRunInfo run = new AppRunInfo(context, ClientType.ANDROID_MOBILE);
        RuntimeInfoDao dao = new RuntimeInfoDao(context, run);
        dao.insert();
        // The uid is applied after the row exists, and the check reads it back from the stored row
        // 0.
        dao.updateUid("u3");
        assertEquals("u3", dao.queryAll().get(0).getUid());
    }

    @Test
    public void sqliteDbHelperOpensTheDatabaseInPrivateStorage() {
        String name = "chinaacc.db";
        // A table is created in a file under the files directory first; the helper's database can
        // only insert into it if it opens that same file.
        SQLiteDatabase seed = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), name), null);
        seed.execSQL("create table note(_id integer primary key, text text)");
        seed.close();
        SQLiteDatabase db = SqliteDbHelper.getInstance().getDatabase();
        db.execSQL("insert into note(text) values (?)", new Object[] {"kept"});
        // moveToFirst is false when there is no row; the cursor is closed after use.
        android.database.Cursor c = db.rawQuery("select text from note", null);
        assertTrue(c.moveToFirst());
        assertEquals("kept", c.getString(0));
        c.close();
    }

    @Test
    public void trackingAgentRecordsLoginAndVideoEvents() {
        // A static switch set before init; it stays set for later tests in the same JVM.
        AgentConfig.enabled = false;
        UserTrackingAgent.init(context, SiteType.CHINAACC, ClientType.ANDROID_MOBILE);
        UserTrackingAgent.loginUser2("u4", "alice");
        UserTrackingAgent.recordVideoPlay("u4", "cw1", "v1", true, "2024-01-01 10:00:00", "http://v.example/1.m3u8");
        // Same play with an empty courseware id; only one view record is stored, so this second
        // call adds nothing.
        UserTrackingAgent.recordVideoPlay("u4", "", "v1", true, "2024-01-01 10:00:00", "http://v.example/1.m3u8");
        List<LoginRecord> logins = new LoginRecordDao(context).queryAll();
        assertEquals(1, logins.size());
        assertEquals("alice", logins.get(0).getUserName());
        // The app name comes from the site type given to init.
        assertEquals("chinaacc", logins.get(0).getAppName());
        List<ViewRecordInfo> views = new ViewRecordDao(context).queryAll();
        assertEquals(1, views.size());
        assertEquals("cw1", views.get(0).getCwareId());
        // The charge flag passed as boolean true is stored and read back as the string "true".
        assertEquals("true", views.get(0).getIsCharge());
    }

    @Test
    public void pendingRecordsAreClearedOnlyAfterTheServerTakesThem() throws Exception {
        AgentConfig.enabled = false;
        UserTrackingAgent.init(context, SiteType.CHINAACC, ClientType.ANDROID_MOBILE);
        UserTrackingAgent.loginUser2("u6", "dave");
        // Taken as a baseline because earlier tests in the same process may have left login rows
        // behind.
        int pending = new LoginRecordDao(context).queryAll().size();
        // TestServer answers every request with status 500; try-with-resources closes it
        // afterwards.
        try (TestServer server = new TestServer(500, "busy")) {
            AgentConfig.uploadUrl = server.address() + "/agent/upload";
            UserTrackingAgent.uploadPendingRecords();
            // poll is called right after the upload returns, so this relies on the request having
            // been sent by then; the body must include the user name.
            assertTrue(server.requests.poll().contains("dave"));
            // A 500 reply leaves every pending record in place.
            assertEquals(pending, new LoginRecordDao(context).queryAll().size());
        }
        try (TestServer server = new TestServer(200, "ok")) {
            AgentConfig.uploadUrl = server.address() + "/agent/upload";
            UserTrackingAgent.uploadPendingRecords();
            // Status 200 is what lets the records be cleared; the request line starts with the
            // method and path.
            assertTrue(server.requests.poll().startsWith("POST /agent/upload"));
            assertTrue(new LoginRecordDao(context).queryAll().isEmpty());
        } finally {
            AgentConfig.uploadUrl = null;
        }
    }

    @Test
    public void loginStoreKeepsTheCurrentUser() {
        LoginUserInfo user = new LoginUserInfo();
        user.setUid("u5");
        user.setUserName("bob");
        user.setSid("s5");
        LoginModuleInitializer.save(user);
        assertEquals("bob", LoginModuleInitializer.findByUid("u5").getUserName());
        assertEquals("s5", LoginModuleInitializer.findCurrent().getSid());
        // After clear() no current user is found.
        LoginModuleInitializer.clear();
        assertNull(LoginModuleInitializer.findCurrent());
    }
}
