/*
 * Shows one local image file full screen in a PhotoView, reading its path from the "path" extra
 * that HtmlImageGetter sets. The image is decoded in loadData. Tapping the image or the close
 * button finishes the screen with a fade transition. Two buttons step a shared scale value up or
 * down by 2 and apply it to the view, and the decoded bitmap is recycled in onDestroy.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.picture.imagewidget.PhotoView;
import com.obdera.baseui.picture.imagewidget.PhotoViewAttacher;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageZoomAct extends BaseActivity implements View.OnClickListener {
    private PhotoView photoView;
    private Button closeButton, enlargeButton, narrowButton;
    private String imagePath;
    /**
     * The zoom level shared by the enlarge and narrow buttons starts at 1 and moves in steps of 2,
     * so it always stays odd.
     */
    float scale = 1.0f;
    private Bitmap bitmap = null;

    @Override
    protected void findViews() {
        photoView = (PhotoView) findViewById(R.id.show_image);
        // This is PhotoView's own limit, and the buttons do not consult it when they compute
        // scale.
        photoView.setMaxScale(5.0f);
        closeButton = (Button) findViewById(R.id.close_image_btn);
        enlargeButton = (Button) findViewById(R.id.enlarge_image_btn);
        narrowButton = (Button) findViewById(R.id.narrow_image_btn);
        closeButton.setOnClickListener(this);
        enlargeButton.setOnClickListener(this);
        narrowButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the fade to every exit path: the close button, an image tap
        // and any other call.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void setListeners() {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ImageZoomAct.this.finish();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        imagePath = getIntent().getStringExtra("path");
        // Besides reading the path, this also sets the full-screen window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public TitleBarView createTitleBarView() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {
        // A missing file prints the stack trace and leaves bitmap null, so setImageBitmap receives
        // null. decodeStream also returns null for data it cannot decode.
        if (!StringUtil2.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(imagePath)), null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.view_read_show_image);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to ViewClickTracker before it is handled.
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.close_image_btn:
                finish();
                break;
            case R.id.narrow_image_btn:
                // Narrowing stops at 1: from 3 it drops to 1 and then stays there.
                if (scale != 1) {
                    scale -= 2.0f;
                }
                photoView.setScale(scale);
                break;
            case R.id.enlarge_image_btn:
                // Enlarging adds 2 until the value passes 10, going 1, 3, 5, 7, 9, 11, and then
                // stays at 11.
                scale = scale > 10 ? scale : scale + 2.0f;
                photoView.setScale(scale);
                break;
            default:
                break;
        }
    }

    /**
     * 释放内存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bitmap is null when loading failed, and the isRecycled check keeps it from being
        // recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
