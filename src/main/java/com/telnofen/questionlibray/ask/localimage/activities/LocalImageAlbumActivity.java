/*
 * Lists the device's image folders and relays a picked result back to the screen that opened this
 * one. onCreate sets up a vertical list and loads at once if the storage check passes; otherwise
 * loading waits for a granted permission result with request code 28. loadAlbums queries all
 * external images newest first and groups them by bucket into Album entries, keeping one cover
 * path per bucket. It hands these, plus the caller's already-selected paths, to AlbumAdapter. When
 * the picker started with requestCodePick returns anything but a cancel, its result is passed
 * straight through.
 */
package com.telnofen.questionlibray.ask.localimage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.adapter.AlbumAdapter;
import com.telnofen.questionlibray.ask.localimage.bean.Album;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.camera.PermissionChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册列表：按 bucket 汇总 MediaStore 里的图片；选图页交回的结果原样交给打开相册的页面。
 */
public class LocalImageAlbumActivity extends Activity {

    private RecyclerView albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.ask_localimage_album_activity);
        albumList = (RecyclerView) findViewById(ResourceIds.Id.rv_localimage_album);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        // Loads only when the check reports permission already held; otherwise the permission
        // callback below does the loading.
        if (new PermissionChecker(this).checkStoragePermission()) {
            loadAlbums();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 28 with a first grant triggers loading; a denial or an empty result
        // array leaves the list empty.
        if (requestCode == 28 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        // Keyed by bucket id. Insertion order keeps buckets in the order their newest image
        // appeared, which keeps this map and covers aligned index for index.
        LinkedHashMap<Long, Album> albums = new LinkedHashMap<>();
        List<String> covers = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        // Sorting by _ID descending puts the most recently added images first, so the first row
        // seen for each bucket is its newest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media._ID + " DESC");
        // A null cursor is treated as no images, and the adapter still gets an empty list.
        if (cursor != null) {
            int idColumn = cursor.getColumnIndex(projection[0]);
            int nameColumn = cursor.getColumnIndex(projection[1]);
            int pathColumn = cursor.getColumnIndex(projection[2]);
            while (cursor.moveToNext()) {
                long bucketId = cursor.getLong(idColumn);
                Album album = albums.get(bucketId);
                // Rows from buckets A, B, A give albums A (count 2) and B (count 1), with covers
                // [A's first row, B's first row].
                if (album == null) {
                    // 最新的一张作封面
                    albums.put(bucketId, new Album(bucketId, cursor.getString(nameColumn), 1));
                    covers.add(cursor.getString(pathColumn));
                } else {
                    // Changes the Album already held in the map, so no second put is needed.
                    album.count++;
                }
            }
            cursor.close();
        }
        // A missing extra becomes an empty list rather than null before it reaches the adapter.
        ArrayList<String> selected = getIntent().getStringArrayListExtra(LocalImageExtras.selectedPathsKey);
        AlbumAdapter adapter = new AlbumAdapter(new ArrayList<>(albums.values()),
                selected != null ? selected : new ArrayList<String>());
        albumList.setAdapter(adapter);
        // Cover paths are given separately, in the same order as the album list passed above.
        adapter.setCoverPaths(covers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is relayed, including custom codes, and data may
        // be null; a cancelled pick leaves this list open so another album can be chosen.
        if (requestCode == LocalImageExtras.requestCodePick && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            // Finishing closes the album list, so the relayed result lands directly in the opener.
            finish();
        }
    }
}
