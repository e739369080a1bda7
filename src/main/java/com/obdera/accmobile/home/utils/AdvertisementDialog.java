/*
 * Full-screen activity that shows a pop-up advertisement image and routes a tap to a web page or
 * the store. Callers launch it through the static starters, which pass the image URL, target URL,
 * jump type and an optional flag as intent extras, and initData reads them back. loadData
 * downloads the bitmap on a background thread, saves it through AdImageSaver and posts a what=0 or
 * what=1 message to the handler. The handler then shows the image with Glide on the main thread.
 * Tapping the image opens the target and closes the pop-up, and the dismiss icon only closes it.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.AdPopBean;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;

/**
 * 广告的dialog
 */
@SuppressWarnings("ALL")
public class AdvertisementDialog extends BaseActivity implements View.OnClickListener {
    private ImageView adImageView, dismissView;
    private String h5Url;
    private String imageUrl;
    private RelativeLayout progressLayout;

    /**
     * 0:打开H5页面 其他:打开商城页面
     */
    private int jumpType;
    /**
     * Only the exact value "newHandPage" changes the click route; when the extra is absent this
     * stays null.
     */
    private String newHandPage;
    private ImageView refreshCircle;

    public static void start(Context context, AdPopBean popInfo) {
        // This starter always passes an empty newHandPage, so pop-ups started here never take the
        // PubH5DetailAcitivty route.
        startAdActivity(context, popInfo.getPopupImg(), popInfo.getPopupUrl(), popInfo.getJumpType(), "");
    }

    public static void startAdActivity(Context context, String imgUrl, String h5Url, int jumpType, String newHandPage) {
        Intent intent = new Intent(context, AdvertisementDialog.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("jumpType", jumpType);
        // A null or empty value is not put into the intent, so initData then reads null for
        // newHandPage.
        if (!TextUtils.isEmpty(newHandPage))
            intent.putExtra("newHandPage", newHandPage);
        context.startActivity(intent);
    }

    /**
     * Sizes the image view to the bitmap's aspect ratio: the width is 1.5 times the bitmap width,
     * capped at screen width minus 100 pixels, and the height follows the ratio. Example: a
     * 400x600 bitmap on a 1080-pixel screen gets 600x900. An 800x400 bitmap would need 1200, which
     * is more than 1080, so it gets 980x490.
     */
    public void adjustImageSize(ImageView imageView, int bitmapW, int bitmapH) {
        float bitmapW1 = (float) bitmapW;
        float bitmapH1 = (float) bitmapH;
        float realW = bitmapW1;
        float realH = bitmapH1;
        int screenW = getScreenWidth();
        if (screenW < bitmapW1 * 1.5) {
            realW = screenW - 100;
        } else {
            realW = (float) (bitmapW1 * 1.5);
        }
        // A zero bitmap width gives realW 0, so the division is skipped and the height stays the
        // raw bitmap height.
        if (realW > 0) {
            realH = realW * bitmapH1 / bitmapW1;
        }
        // 按图片比例调整图片控件大小
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = (int) realW;
        lp.height = (int) realH;
        imageView.setLayoutParams(lp);
    }

    // 获取屏幕宽度
    public int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected void findViews() {
        adImageView = (ImageView) findViewById(R.id.iv_ad_show);
        dismissView = (ImageView) findViewById(R.id.iv_ad_dismiss);
        refreshCircle = (ImageView) findViewById(R.id.iv_refresh_circle);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_ad_progress);
        // Starts the spinner before any data loads; the handler hides progressLayout when loading
        // ends.
        LoadingAnimator.showLoading(this,refreshCircle);
    }

    @Override
    protected void setListeners() {
        adImageView.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Keeps the activity as the context for the Glide call in the handler's what=0 branch.
        this.context = this;
        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra("imgUrl");
            h5Url = intent.getStringExtra("h5Url");
            // A missing jumpType defaults to 0, which is the H5 route.
            jumpType = intent.getIntExtra("jumpType", 0);
            newHandPage = intent.getStringExtra("newHandPage");
        } else {
            finish();
        }
    }

    @Override
    public TitleBarView createTitleBar() {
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
    public void onClick(View v) {
        // Reports the click to the tracker before routing it.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_ad_show:
                // jumpType 0 opens h5Url in a web page activity; any other value hands h5Url to
                // the store as a redirect target.
                if (jumpType == 0) {
                    // The detail page is used only when the extra equals "newHandPage" exactly;
                    // otherwise AdvertisementH5Activity receives h5Url.
                    if (!TextUtils.isEmpty(newHandPage) && TextUtils.equals(newHandPage, "newHandPage")) {
                        PubH5DetailAcitivty.launch(this, h5Url, "", false);
                    } else {
                        Intent intent = new Intent(getApplication(), AdvertisementH5Activity.class);
                        intent.putExtra("h5Url", h5Url);
                        startActivity(intent);
                    }
                } else {
                    StoreActivity.startWithRedirect(this, h5Url);
                }
                // 跳转后同样关闭弹窗
            case R.id.iv_ad_dismiss:
                // Reached from the dismiss icon and also from the ad image, which falls through
                // here with no break after launching its target.
                finish();
                break;
        }
    }

    @Override
    protected void release() {
    }

    @Override
    protected void loadData() {
        // Runs the synchronous download off the main thread; results come back only through
        // handler messages, so the UI work stays on the main thread.
        new Thread() {
            @Override
            public void run() {
                // imageUrl is trimmed here; a null URL skips the download and is reported as a
                // failure.
                Bitmap bitmap = imageUrl == null ? null : GlideImageUtil.loadBitmapSync(AdvertisementDialog.this, imageUrl.trim());
                Message msg;
                if (bitmap != null) {
                    // Keeps a copy on disk; the message carries the URL, not the bitmap, so the
                    // handler loads it again through Glide.
                    AdImageSaver.saveBitmap(getApplication(), bitmap);
                    msg = handler.obtainMessage();
                    msg.what = 0;
                } else {
                    msg = handler.obtainMessage();
                    msg.what = 1;
                }
                // Both outcomes carry the original, untrimmed URL.
                msg.obj = imageUrl;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_advertisement_dialog);
        // Stretches the window to full screen so the layout decides where the image sits.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    // 显示图片
    @SuppressWarnings("deprecation")
    Handler handler = new Handler() {
        // what=0 means the bitmap was downloaded and saved, and what=1 means the download failed
        // or the URL was null. Both branches load the URL again through Glide and differ in how
        // they size the image and handle failure.
        @Override
        public void handleMessage(Message msg) {
            // 显示图片
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageUrl = (String) msg.obj;

                    // When the activity is already destroyed, Glide is skipped and only the
                    // progress layout is hidden.
                    boolean isTest = EbookUtils.isActivityDestroyed(AdvertisementDialog.this);
                    if (isTest) {
                        if (progressLayout != null)
                            progressLayout.setVisibility(View.GONE);
                        return;
                    }

                    try {
                        if (progressLayout != null)
                            progressLayout.setVisibility(View.VISIBLE);
                        // Loads as a Bitmap so its pixel size can drive adjustImageSize; a null
                        // bitmap or a missing view closes the pop-up instead.
                        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                if (progressLayout != null)
                                    progressLayout.setVisibility(View.GONE);
                                if (adImageView != null && bitmap != null) {
                                    adImageView.setImageBitmap(bitmap);
                                    adjustImageSize(adImageView, bitmap.getWidth(), bitmap.getHeight());
                                } else {
                                    finish();
                                }
                            }

                        });
                    } catch (Exception e) {
                        // Exceptions thrown while starting the load are only logged.
                        Logger.log(logTag, e.toString());
                    }
                    break;
                // This is the path after a failed background download. Glide loads straight into
                // the image view without resizing it and closes the pop-up if this attempt also
                // fails.
                case 1:
                    if (progressLayout != null)
                        progressLayout.setVisibility(View.GONE);
                    if (adImageView == null) {
                        return;
                    }
                    try {
                        imageUrl = (String) msg.obj;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    boolean isTest1 = EbookUtils.isActivityDestroyed(AdvertisementDialog.this);
                    if (isTest1) {
                        return;
                    }
                    // Binds the load to this activity's lifecycle; the what=0 branch uses the
                    // context field, which initData sets to the same activity.
                    Glide.with(AdvertisementDialog.this).load(imageUrl)
                            .into(new GlideDrawableImageViewTarget(adImageView) {

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    if (progressLayout != null)
                                        progressLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(drawable, animation);
                                    if (adImageView != null)
                                        adImageView.setImageDrawable(drawable);
                                    if (progressLayout != null)
                                        progressLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    if (progressLayout != null)
                                        progressLayout.setVisibility(View.GONE);
                                    finish();
                                }


                            });
                    break;
            }

        }

        ;
    };
    /**
     * Tag used by the log call in the handler's what=0 branch.
     */
    private String logTag = "AdvertisementDialog";
    /**
     * Assigned to this activity in initData.
     */
    private Context context;
}
