/*
 * Shows one album's images in a grid and collects the user's picks. onCreate reads the album and
 * title from the intent and seeds the picked list with earlier paths. If storage permission is
 * held, it asks PickerCallback to load the bucket's images; otherwise loading waits for a granted
 * result with request code 28. showImages builds a fresh ImageAdapter that shares the picked list
 * and callback, so selections in the grid land in picked. The done button hands picked to the
 * callback, and a successful camera return adds the new photo to the adapter.
 */
package com.telnofen.questionlibray.ask.localimage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.adapter.ImageAdapter;
import com.telnofen.questionlibray.ask.localimage.bean.Album;
import com.telnofen.questionlibray.ask.localimage.bean.ImageBean;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.bean.PickedImageBean;
import com.telnofen.questionlibray.ask.localimage.camera.PickerCallback;

import java.util.ArrayList;

/**
 * 一个相册的图片格子：最多选 LocalImageExtras.selectionMode 张，点“完成”后以 extraPathKey 交回路径。
 */
public class LocalImagePickerActivity extends Activity {

    private Album album;
    private PickerCallback callback;
    private ImageAdapter adapter;
    private RecyclerView imageGrid;
    private TextView doneView;
    private TextView emptyView;
    /**
     * Final, and shared by reference with every ImageAdapter built in showImages, so selections
     * survive adapter rebuilds and are what the done button returns.
     */
    private final ArrayList<PickedImageBean> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.ask_localimage_picker_activity);
        imageGrid = (RecyclerView) findViewById(ResourceIds.Id.rv_localimage_images);
        doneView = (TextView) findViewById(ResourceIds.Id.tv_localimage_done);
        emptyView = (TextView) findViewById(ResourceIds.Id.tv_localimage_empty);
        ((TextView) findViewById(ResourceIds.Id.tv_localimage_title)).setText(getIntent().getStringExtra("album_title"));
        imageGrid.setLayoutManager(new GridLayoutManager(this, LocalImageExtras.columnCount));

        // The album extra must be present: onCreate, showImages and the permission callback all
        // read album.bucketId.
        album = getIntent().getParcelableExtra("album");
        ArrayList<String> selected = getIntent().getStringArrayListExtra(LocalImageExtras.selectedPathsKey);
        if (selected != null) {
            // 之前选的图片排在前面，位置 -1 表示还没在本相册里找到
            for (int i = 0; i < selected.size(); i++) {
                // Sequence numbers start at 1, so three earlier paths are numbered 1, 2 and 3.
                picked.add(new PickedImageBean(i + 1, selected.get(i), -1));
            }
        }
        // Shows the seeded count at once, for example 完成(2/3) when two paths came in and
        // selectionMode is 3.
        showPickedCount(picked.size());
        callback = new PickerCallback(this, imageGrid);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.returnResult(picked);
            }
        });
        if (callback.hasStoragePermission()) {
            callback.loadImages(album.bucketId);
        }
    }

    /** 已选数量变了 */
    public void showPickedCount(int count) {
        // The count shown comes from the caller, not from the size of picked.
        doneView.setText("完成(" + count + "/" + LocalImageExtras.selectionMode + ")");
    }

    /** 相册图片查好了 */
    public void showImages(ImageBean[] images) {
        emptyView.setText(LocalImageExtras.emptyText);
        // The empty text is visible only for a zero-length array and hidden otherwise.
        emptyView.setVisibility(images.length == 0 ? View.VISIBLE : View.GONE);
        // Each call replaces any earlier adapter, using the album's folder path from the callback.
        adapter = new ImageAdapter(images, picked, callback, callback.getFolderPath(album.bucketId));
        imageGrid.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as onCreate's load: only request code 28 with a first grant triggers it.
        if (requestCode == 28 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.loadImages(album.bucketId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding needs an adapter, so a photo taken before any images were shown is not added;
        // cancelled or failed captures are ignored.
        if (requestCode == LocalImageExtras.requestCodeCamera && resultCode == RESULT_OK && adapter != null) {
            // The new file is scanned before its path is added to the grid.
            callback.scanMediaFile();
            adapter.addImage(callback.getPhotoPath());
        }
    }
}
