/*
 * Lets the user crop a photo taken with the camera or picked from the gallery to a square, then
 * scales the crop down, stores it for the current user and returns it to the caller. onCreate sets
 * up the views, loads the source bitmap from the intent, rotates it by its recorded orientation,
 * and only then wires the crop button; cancel just finishes. The crop goes back under the
 * extra-data key with RESULT_OK. The source bitmap is recycled when the activity is destroyed.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.course.util.StateDrawableFactory;
import com.obdera.accmobile.personal.util.BitmapManager;
import com.obdera.accmobile.personal.view.imagecropper.CropImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;

import java.io.FileNotFoundException;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    private ImageView cropButton, cancelButton;
    /**
     * initViews sets the view's ratio from these fields and then sets it again to 10:10. The
     * values saved in instance state are restored only after onCreate has configured the view.
     */
    private int aspectRatioX = 10;
    private int aspectRatioY = 10;
    private Bitmap originalBitmap;

    /**
     * Reads the ORIENTATION column, in degrees, from the first row the URI's query returns. It
     * returns 0 when the cursor is null, the value is empty or not numeric, or anything in the
     * lookup throws.
     */
    private int getImageOrientation(Uri uri) {
        int orientation = 0;
        String[] filePathColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(uri,
                null, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();

                // If the provider lacks that column, getColumnIndex returns -1 and the read
                // throws, which the outer catch turns into orientation 0.
                String imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                if (imgPath != null && !"".equals(imgPath)) {
                    try {
                        orientation = Integer.parseInt(imgPath);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("CropImage", "get orientation error");
        }
        return orientation;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // A fixed ratio keeps the crop frame square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropImageView.setGuidelines(0); // default no
        cropImageView.setAspectRatio(10, 10);

        cropButton = (ImageView) findViewById(R.id.btn_crop);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cropButton.setImageDrawable(StateDrawableFactory.createStateDrawable(getResources().getDrawable(R.drawable.photo_btn_ok_normal),
                getResources().getDrawable(R.drawable.photo_btn_ok_pressed)));
        cancelButton.setImageDrawable(StateDrawableFactory.createStateDrawable(getResources().getDrawable(R.drawable.photo_btn_cancel_normal),
                getResources().getDrawable(R.drawable.photo_btn_cancel_pressed)));
        // The margins need the button's measured width, which is known only after layout, so they
        // are computed in the first global layout pass. The listener then removes itself so the
        // margins are not recomputed on every layout. For example, a screen 1080 wide and a button
        // 200 wide give (1080 - 600) / 4 = 120.
        cropButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams cropViewParams = (RelativeLayout.LayoutParams) cropButton.getLayoutParams();
                RelativeLayout.LayoutParams cancelViewParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
                int marginW = (AppStatus.screenWidth - 3 * cropButton.getMeasuredWidth()) / 4;
                cancelViewParams.leftMargin = marginW;
                cropViewParams.rightMargin = marginW;
                cropButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * On tap, it takes the cropped bitmap and scales it within 160x160, which replaces the
     * screen-size limit that loadSourceImage set on the same BitmapManager instance. It then saves
     * the bitmap under the current user id and returns it.
     */
    private void setupCropButton() {
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    Bitmap croppedImage = cropImageView.getCroppedImage();
                    BitmapManager.getInstance().setMaxSize(160, 160);
                    try {
                        croppedImage = BitmapManager.getInstance().scaleBitmap(croppedImage, CropImageActivity.this);
                        // A null scaled bitmap is not saved, but it is still placed in the result
                        // below.
                        if (croppedImage != null) {
                            // Saves the cropped, scaled image under the user id.
                            BitmapManager.getInstance().saveBitmap(UserSession.getUserId(), croppedImage, CropImageActivity.this);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a FileNotFoundException. In that case the bitmap returned
                    // is either the unscaled crop or the scaled one, depending on whether scaling
                    // or saving threw.
                    Intent intent1 = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("extra-data", croppedImage);
                    intent1.putExtras(b);
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                } catch (Exception e) {
                    Logger.error("CropImageActivity", e.toString());
                }
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadSourceImage() {
        // The type extra must be present, because a null type makes equals throw. camera reads a
        // file path and its EXIF rotation. gallery reads a nested intent, prefers a bitmap in its
        // extras under data, and otherwise decodes the URI and queries its orientation. Any other
        // type leaves the view empty.
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        int orientation = 0;
        BitmapManager bm = BitmapManager.getInstance();
        // Bounds decoding to the screen size so the source bitmap is no larger than the display.
        bm.setMaxSize(AppStatus.screenWidth, AppStatus.screenHeight);
        if (type.equals("camera")) {
            // 拍照的照片路径的受到图片偏移的影响
            String path = intent.getStringExtra("path");
            LogUtil.debug(">>>>拍照选择图片路径吧？？=" + path);
            try {
                orientation = BitmapManager.readExifRotation(path);
                originalBitmap = bm.decodeFile(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (type.equals("gallery")) {
            try {
                Intent imgIt = (Intent) intent.getParcelableExtra("intent");
                Uri imageUri = imgIt.getData();
                LogUtil.debug(">>>>相册选择图片路径吧？？=" + imageUri);
                Bundle extra = imgIt.getExtras();
                if (null != extra) {
                    // The URI is decoded only when the picker's extras hold no data bitmap; a
                    // bitmap taken from extras gets no orientation lookup.
                    originalBitmap = (Bitmap) extra.get("data");
                    if (originalBitmap == null) {
                        if (null != imageUri) {
                            orientation = getImageOrientation(imageUri);
                            originalBitmap = bm.decodeUri(imageUri, this);
                        }
                    }
                } else {
                    if (null != imageUri) {
                        orientation = getImageOrientation(imageUri);
                        originalBitmap = bm.decodeUri(imageUri, this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If nothing was decoded, the view gets no image, but any orientation that was read is
        // still applied.
        if (originalBitmap != null) {
            cropImageView.setImageBitmap(originalBitmap);
        }
        if (orientation != 0) {
            cropImageView.rotateImage(orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_layout);

        initViews();
        loadSourceImage();
        setupCropButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the source bitmap's memory as the view that showed it goes away; the null and
        // isRecycled checks avoid recycling twice.
        if (originalBitmap != null) {
            if (!originalBitmap.isRecycled())
                originalBitmap.recycle();
        }
        System.gc();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the ratio fields after a recreate; each key defaults to 0 if it is missing.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }
}
