/*
 * Walks pictures from the ask screen through the album list and the image grid and back into the
 * question, with a fake MediaStore provider supplying the images. Media answers every query from
 * its static rows, so a test must set rows before the screens query it. The album and picker
 * screens are opened by hand from the intents the previous screen started. Their results are then
 * fed back with receiveResult, picker to albums first and albums to ask second, as a real back
 * stack would return them. setUp and tearDown handle the server and the user id as the other
 * screen tests do.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.ask.localimage.activities.LocalImageAlbumActivity;
import com.telnofen.questionlibray.ask.localimage.activities.LocalImagePickerActivity;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class LocalImagePickTest {
    private QuestionLibraryServer server;

    /** MediaStore's images: two in the camera album (bucket 1), one in another (bucket 2). */
    public static class Media extends ContentProvider {
        /**
         * These rows are shared by every query. Each one holds _id, bucket_id, bucket name, file
         * path and display name, in the cursor's column order.
         */
        static Object[][] rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and sort order. It returns the rows in stored order, keeping
         * only rows whose bucket_id equals args[0] when a selection is given; for example, args
         * {"1"} gives the two Camera rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "_display_name"});
            for (Object[] row : rows) {
                if (selection == null || row[1].toString().equals(args[0])) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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
    }

    /**
     * Writes four bytes to a file in the app cache directory and returns its path, so every row
     * points at a file that exists.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getPath();
    }

    @Test
    public void imagesPickedFromAnAlbumReachTheQuestion() throws Exception {
        // The newer image is created first, and its row comes before the older one in bucket 1.
        String newer = image("b.jpg"), older = image("a.jpg");
        Media.rows = new Object[][]{{2, 1, "Camera", newer, "b.jpg"}, {3, 2, "Download", image("c.jpg"), "c.jpg"},
                {1, 1, "Camera", older, "a.jpg"}};
        // Registering under MediaStore.AUTHORITY sends the screens' media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted up front, so no screen stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuestionForm form = new QuestionForm();
        form.setAskType("ask_free");
        AskMainActicity ask = server.open(AskMainActicity.class, new Intent().putExtra("AskContent", form));

        // add picture -> "从相册选择"
        RecyclerView askImages = (RecyclerView) ask.findViewById(R.id.rcl_image);
        // With no pictures yet, child 0 of the image list is the add cell.
        askImages.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_file).performClick();
        ShadowActivity.IntentForResult toAlbums = shadowOf(ask).getNextStartedActivityForResult();
        // The album screen must be started for a result with request code 27. The same
        // IntentForResult is handed back to ask further down.
        assertEquals(27, toAlbums.requestCode);
        LocalImageAlbumActivity albums = server.open(LocalImageAlbumActivity.class, toAlbums.intent);
        RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.rv_localimage_album);
        // The expected string lists each album name and its count, separated by "|": Camera holds
        // 2 images and Download holds 1, matching the rows by bucket.
        assertEquals("Camera|2  张|Download|1  张|", QuestionLibraryServer.texts(albumList));

        // The first album is Camera, so the picker gets the two images from bucket 1.
        albumList.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(albums).getNextStartedActivityForResult();
        LocalImagePickerActivity picker = server.open(LocalImagePickerActivity.class, toPicker.intent);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_localimage_images);
        QuestionLibraryServer.until(() -> grid.getChildCount() == 2);
        // The second cell is tapped before the first, and the expected list below puts older
        // before newer.
        grid.getChildAt(1).findViewById(R.id.iv_thum).performClick();
        grid.getChildAt(0).findViewById(R.id.iv_thum).performClick();
        picker.findViewById(R.id.tv_localimage_done).performClick();

        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(older, newer), picked.getStringArrayListExtra(LocalImageExtras.extraPathKey));
        // Albums receives the picker's result as if the picker had returned, and it must then
        // finish with RESULT_OK.
        shadowOf(albums).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), picked);
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // The albums result goes to ask together with the intent it originally started, which is
        // how ask matches the reply.
        shadowOf(ask).receiveResult(toAlbums.intent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        // both pictures are placed in the question, before its add cell
        QuestionLibraryServer.until(() -> askImages.getAdapter().getItemCount() == 3);
        assertEquals(3, askImages.getAdapter().getItemCount());
    }
}
