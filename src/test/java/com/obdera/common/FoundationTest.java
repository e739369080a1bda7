/*
 * Runs small checks, on Robolectric's application, of several shared pieces: app configuration
 * reaching the preference store, the file logger's encrypted output, ActivityStack, a BaseDatabase
 * subclass, and the UPSaftyKeyboard listeners. The tests share one process, so static state such
 * as LogUtil's logger list and the singletons carries from one test to the next. That is why the
 * logger test removes its logger before adding it.
 */
package com.obdera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.obdera.app.AppContext;
import com.obdera.crypto.Base64Decoder;
import com.obdera.crypto.DesCrypter;
import com.obdera.database.base.BaseDatabase;
import com.obdera.logger.FileLogger;
import com.obdera.logger.LogUtil;
import com.unionpay.tsmservice.widget.UPSaftyKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void appContextConfigurationReachesThePreferenceStore() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // The app name chosen here is also the shared-preferences file name read at the end, and
        // the retry count comes back under the key "RETRY_TIMES".
        AppContext.getConfig().setAppName("accmobile").setRetryTimes(5);
        assertSame(app, AppContext.getContext());
        assertEquals(5, (int) AppContext.getValue("RETRY_TIMES"));
        // Only the first argument is checked: it must be readable through the store and stored
        // under "token_new" in the app-named preferences.
        PreferenceStore.getInstance().saveToken("tk", "lt", "30");
        assertEquals("tk", PreferenceStore.getInstance().getToken());
        assertEquals("tk", app.getSharedPreferences("accmobile", 0).getString("token_new", null));
    }

    @Test
    public void fileLoggerWritesEncryptedLinesOnceItsBufferFills() throws Exception {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        new File(root).mkdirs();
        // Fakes a mounted external card with block stats registered for its root, so the logger
        // has somewhere to write under Robolectric.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        FileLogger logger = new FileLogger(RuntimeEnvironment.getApplication());
        LogUtil.removeLogger(logger); // one logger per class: drop one an earlier test left
        LogUtil.addLogger(logger);
        // Forty lines is taken to be more than the logger buffers, so at least the first line
        // reaches the file.
        for (int i = 0; i < 40; i++) {
            LogUtil.info("Course", "line " + i);
        }
        LogUtil.removeLogger(logger);
        File file = new File(root, RuntimeEnvironment.getApplication().getPackageName() + ".txt");
        List<String> lines = Files.readAllLines(file.toPath());
        assertFalse(lines.isEmpty());
        // Lines are stored in a file-safe Base64 form; mapping '.', '-' and '_' back to '+', '/'
        // and '=' restores standard Base64 before Base64 decoding and DES decryption.
        String first = lines.get(0).replace(".", "+").replace("-", "/").replace("_", "=");
        String text = new String(new DesCrypter().decrypt(Base64Decoder.decode(first)));
        // Only the end of the decrypted line is checked: level tag, log tag, package name and
        // message, joined by '|'.
        assertTrue(text, text.endsWith("[I]|Course|" + RuntimeEnvironment.getApplication().getPackageName() + "|line 0"));
    }

    @Test
    public void activityStackFinishesATrackedActivity() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().push(a);
        ActivityStack.getInstance().finishActivity(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void baseDatabaseReopensAndStoresRows() {
        final File dbFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.db");
        // The anonymous subclass opens a database file in the cache directory and creates its
        // table, assigning the inherited database field.
        BaseDatabase db = new BaseDatabase() {
            @Override
            public void openDatabase() {
                database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                database.execSQL("CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY, text TEXT)");
            }
        };
        ContentValues values = new ContentValues();
        values.put("text", "hello");
        assertTrue(db.insert("note", null, values) > 0);
        // Closing the underlying database first means the query below succeeds only if
        // BaseDatabase opens it again through openDatabase.
        db.getDatabase().close();
        Cursor c = db.rawQuery("SELECT text FROM note", null);
        assertTrue(c.moveToFirst());
        assertEquals("hello", c.getString(0));
        c.close();
        // delete returns the number of rows removed, here the single inserted row.
        assertEquals(1, db.delete("note", "text = ?", new String[]{"hello"}));
    }

    @Test
    public void unionPayKeyboardHandlerReportsShowHideAndEditor() {
        UPSaftyKeyboard keyboard = new UPSaftyKeyboard();
        final StringBuilder events = new StringBuilder();
        keyboard.setOnShowListener(() -> events.append("show;"));
        keyboard.setOnHideListener(() -> events.append("hide;"));
        keyboard.setOnEditorListener(editor -> events.append("editor").append(editor).append(';'));
        keyboard.show();
        keyboard.setEditor(2);
        keyboard.hide();
        // The events are asserted only after the main looper is idled, so any listener calls
        // posted there have run, in the order show, editor, hide.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show;editor2;hide;", events.toString());
        assertEquals(2, keyboard.getCurrentEditor());
        assertFalse(keyboard.isShowing());
    }
}
