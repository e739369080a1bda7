/*
 * Shows one image from the "imageUrl" intent extra full screen in a zoomable PhotoView with no
 * title bar, and closes when it is tapped.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.picture.imagewidget.PhotoView;
import com.obdera.baseui.picture.imagewidget.PhotoViewAttacher;

public class FaceShowImageActivity extends BaseModelActivity {


    private PhotoView photoView;
    private String imageUrl;

    @Override
    protected void findViews() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        // Zoom is capped at five times the base scale.
        photoView.setMaxScale(5f);
    }

    @Override
    protected void setListeners() {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Any tap on the image closes the screen.
                FaceShowImageActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returning null leaves this screen without a title bar.
        return null;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_show_image_activity);
    }

    @Override
    protected void loadData() {
        // The URL is trimmed before loading, so the extra must be present; a failed load shows
        // face_img_txx instead.
        Glide.with(this).load(imageUrl.trim()).error(R.drawable.face_img_txx).into(photoView);

    }
}
