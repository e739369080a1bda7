package com.telnofen.questionlibray.ask.localimage.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.telnofen.questionlibray.ask.localimage.activities.LocalImagePickerActivity;
import com.telnofen.questionlibray.ask.localimage.bean.ImageBean;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.bean.PickedImageBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Bridges LocalImagePickerActivity to the camera, MediaStore queries and result delivery. It keeps
 * the capture path, the selected paths and the last folder path between calls, so one instance
 * should live as long as its activity.
 */
public class PickerCallback {

    LocalImagePickerActivity activity;
    private String photoPath;
    private ContentResolver resolver;
    private RecyclerView recyclerView;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private String folderPath = "";
    private RecyclerView.OnItemTouchListener touchListener;
    private final String fileProviderSuffix = ".fileprovider";

    /**
     * Callback object to handle interactions from LocalImagePickerActivity
     *
     * @param activity Instance of LocalImagePickerActivity
     * @param recyclerView Instance of RecyclerView
     */
    public PickerCallback(LocalImagePickerActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        resolver = activity.getContentResolver();

        // Returning true from onInterceptTouchEvent takes every gesture away from the list's
        // children, so no item receives touches while this listener is attached.
        touchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        };

    }

    public void setTouchBlocked(boolean isBlocked) {
        if (isBlocked) {
            recyclerView.removeOnItemTouchListener(touchListener);
        } else {
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    public void notifyActivity(int code) {
        activity.showPickedCount(code);
    }

    /**
     * Opens camera app to take photo
     *
     * @param rootPath Directory in which the photo file is created
     */
    public void openCamera(String rootPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no installed app can handle image capture.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file = null;
            try {
                // photoPath is set before the camera starts so it can be read once the result
                // comes back. If file creation throws, the previous path stays and the camera is
                // not launched.
                file = createImageFile(rootPath);
                setPhotoPath(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (activity == null) {
                return;
            }
            if (file != null) {
                Uri uri = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(activity, activity.getPackageName() + fileProviderSuffix, file
                ) : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The photo is written to the EXTRA_OUTPUT file, and the result arrives under
                // requestCodeCamera.
                activity.startActivityForResult(intent, LocalImageExtras.requestCodeCamera);
            }
        }
    }

    /**
     * Creates temporary image file
     *
     * @param cacheDirectory Directory in which the file is created
     * @return temp Image File
     * @throws IOException IO Exception
     */
    private File createImageFile(String cacheDirectory) throws IOException {
        // createTempFile adds random digits after the prefix, so two captures in the same second
        // still get distinct names, such as JPEG_<timestamp>_<digits>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(cacheDirectory);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    /**
     * Gets photo path to start camera intent
     *
     * @return photo Path
     */
    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Sets photo path to start camera intent
     *
     * @param photoPath Photo path
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Selects and adds image path to the return list
     *
     * @param photoPath Photo path to be added
     */
    public void addSelectedPath(String photoPath) {
        selectedPaths.add(photoPath);
    }

    /**
     * Gets all selected images paths
     *
     * @return Selected image paths
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Sets selected image paths
     *
     * @param selectedPaths Selected image paths
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    /**
     * Returns chosen images to Activity
     *
     * @param imageList Selected images list
     */
    public void returnResult(ArrayList<PickedImageBean> imageList) {
        // Only paths are returned, in imageList order. Ids and positions are dropped.
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            result.add(imageList.get(i).getPath());
        }

        Intent data = new Intent();
        data.putStringArrayListExtra(LocalImageExtras.extraPathKey, result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Returns chosen images to Activity
     *
     * @param imageList Selected image list to be added to result list
     * @param position Position of image that was clicked
     */
    public void returnResultWithPosition(ArrayList<PickedImageBean> imageList, int position) {
        ArrayList<String> result = new ArrayList<>();
        int count = imageList.size();
        for (int i = 0; i < count; i++) {
            result.add(imageList.get(i).getPath());
        }

        Intent data = new Intent();
        data.putStringArrayListExtra(LocalImageExtras.extraPathKey, result);
        data.putStringArrayListExtra(LocalImageExtras.extraAddPathKey, getSelectedPaths());
        data.putExtra(LocalImageExtras.extraPositionKey, position);
        // Result code 29 is not RESULT_OK, so the caller must test for 29 before reading the path,
        // added-path and position extras.
        activity.setResult(29, data);
        activity.finish();
    }

    /**
     * Checks permission to write on external storage if the device is
     * running on Android 5.1 or newer
     *
     * @return true if permission granted
     */
    public boolean hasStoragePermission() {
        PermissionChecker checker = new PermissionChecker(activity);
        // Below API 22, storage counts as granted without a check. On 22 and newer, false means a
        // permission request with code 28 has just been started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checker.checkStoragePermission()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /** Asks the media scanner to index the captured photo */
    public void scanMediaFile() {
        // Relies on photoPath set by openCamera. If it is unset, the URI string ends in "null".
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getPhotoPath())));
    }

    /**
     * Loads images in the selected directory
     *
     * @param folderID Folder id to load
     */
    public void loadImages(Long folderID) {
        // folderID is unboxed when the task runs, so a null id throws on the background thread. A
        // value of 0 loads every image, and the results reach activity.a on the main thread.
        ImageQueryTask task = new ImageQueryTask(folderID);
        task.execute();
    }

    /** AsyncTask to load images from MediaStore on background thread */
    private class ImageQueryTask extends AsyncTask<Void, Void, ImageBean[]> {
        private Long bucketId;

        ImageQueryTask(Long bucketId) {
            this.bucketId = bucketId;
        }

        @Override
        protected ImageBean[] doInBackground(Void... voids) {
            return queryImages(bucketId);
        }

        @Override
        protected void onPostExecute(ImageBean[] images) {
            super.onPostExecute(images);
            activity.showImages(images);
        }
    }

    /**
     * Queries images from MediaStore
     *
     * @param folderID Image folder id
     * @return Image array
     */
    private ImageBean[] queryImages(long folderID) {

        ImageBean[] imageBeans;

        String folderPara = String.valueOf(folderID);
        String[] selectionArgs = {folderPara};
        // Descending _ID lists the most recently added rows first.
        String order = MediaStore.Images.Media._ID + " DESC";
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor query ;
        // Bucket id 0 means no filter, so every image in external storage is listed.
        if(!folderPara.equals("0")){
            query = resolver.query(collection, null, "bucket_id = ?", selectionArgs, order);

        } else {
            query = resolver.query(collection, null, null, null, order);

        }
        // The array is sized from the cursor count up front. A null cursor yields an empty array.
        imageBeans = new ImageBean[(query != null) ? query.getCount() : 0];

        try {
            if (query != null) {
                if (query.moveToFirst()) {
                    String dataPath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                    String displayName = query.getString(query.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // The folder path comes from the first row only. For bucket 0 this is the
                    // newest image's folder.
                    extractFolderPath(dataPath, displayName);
                    // The counter starts at -1 because of the pre-increment, so the first row
                    // lands at index 0.
                    int counter = -1;
                    do {
                        String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                        imageBeans[++counter] = new ImageBean(-1, imagePath);
                    } while (query.moveToNext());
                }
                query.close();
            }
        } catch (Exception e) {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return imageBeans;
    }

    /**
     * Sets image folder path
     *
     * @param imagePath Path of images to get folder path
     * @param displayName Display name of images
     * @return Parent image directory
     */
    private String extractFolderPath(String imagePath, String displayName) {
        // Strips "/" + displayName and stores the result in folderPath. For example,
        // "/sdcard/DCIM/a.jpg" with "a.jpg" gives "/sdcard/DCIM". Every occurrence is removed, not
        // only the last.
        return folderPath = imagePath.replace(("/" + displayName), "");
    }



    /**
     * Gets folder path
     *
     * @return Folder path as string
     */
    public String getFolderPath(Long bucketId) {
        // Falls back to the public DCIM/Camera directory, and stores it in folderPath, when no
        // folder has been read yet or when all images are shown (bucket 0). A null bucketId throws
        // on unboxing.
        if (folderPath.equals("") || bucketId == 0) {
            folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").getAbsolutePath();
        }
        return folderPath;
    }
}
