/*
 * Fill-in form row for a single image field: it lets the user take or pick a photo, compresses it,
 * shows it as a thumbnail and writes the file path back into the bound bean. A click on the add or
 * re-upload icon stamps this holder with a fresh pick token and opens the picker. Picker results
 * come back through the 'continueStudyImageSelected' bus event, and only the holder holding the
 * latest token handles it. Compression results collect in imagePaths before showLocalImages
 * redraws the grid. When the bean only has a server image, showNetImages loads it from its URL
 * with the re-upload icon hidden.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.ask.FaqCameraHelper;
import com.obdera.accmobile.faq.ui.widget.FaqAskBodyHolder;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImageLoadingPreviewPopup;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ImageUploadHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> implements View.OnClickListener {


    /**
     * Host activity, read for continue and modify mode; the constructor's cast means this holder
     * must be created with a ContinueStudyInfoFillIn context.
     */
    private final ContinueStudyInfoFillIn fillInActivity;
    /**
     * Paths currently shown: local files after compression, or the single server URL from
     * showValue. The preview popups and the pick dialog receive this same list object.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Cleared before each re-upload pick, so the dialog gets an empty list instead of the current
     * images.
     */
    ArrayList<String> reuploadPaths = new ArrayList<>();


    LinearLayout imageContainer;

    private TextView nameView;
    private FaqAskBodyHolder imageGrid;
    private FaqCameraHelper uploader;
    private ContinueStudyFillInBean.ResultBean.FillInbean currentBean;
    private ImagePreviewPopup previewPopup;
    /**
     * Counter shared by all instances; each pick click increments it and copies the new value into
     * pickToken.
     */
    private static int latestPickToken;
    /**
     * Nonzero only while this holder waits for a pick result it started; it is reset to 0 once the
     * result is handled.
     */
    private int pickToken;


    public ImageUploadHolder(View itemView) {
        super(itemView);
        //bus注册
        EventBus.getDefault().register(this);
        imageContainer = itemView.findViewById(R.id.root_content);
        nameView = itemView.findViewById(R.id.name);
        //初始化图片控件
        imageGrid = new FaqAskBodyHolder(context);
        imageContainer.addView(imageGrid.getRootView());
        // The helper opens the camera or picker against the host activity and is capped at one
        // image, so context must be an Activity.
        uploader = new FaqCameraHelper((Activity) context, imageGrid);
        uploader.setMaxCount(1);
        //添加和继续上传的监听
        imageGrid.getImageAddLayout().setOnClickListener(this);
        imageGrid.getUploadIcon().setOnClickListener(this);

        //去掉语音控件
        imageGrid.getVoiceBgLayout().setVisibility(View.GONE);

        fillInActivity = (ContinueStudyInfoFillIn) context;
    }

    /**
     * 压缩图片
     */
    private void compressImages(final List<String> paths) {

        // Cleared first so the compressed results replace the previous images instead of extending
        // them.
        imagePaths.clear();

        // Luban leaves files under 100 KB uncompressed, writes its output to getStorageDir, and
        // skips empty paths through the filter.
        Luban.with(context).load(paths).ignoreBy(100).setTargetDir(getStorageDir()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).setCompressListener(new OnCompressListener() {
            // Counts finished files; when the count reaches paths.size(), the grid is redrawn once
            // for the whole batch.
            int index = 0;

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                Logger.log("onCompressListener", file.getPath() + "～" + file.length() / 1024 + "~" + index);

                imagePaths.add(file.getPath());

                index++;
                if (index == paths.size()) {
                    showLocalImages();
                }
            }

            @Override
            public void onError(Throwable e) {

                Logger.log("onCompressListener", "onError~" + index);

                // On failure the original path at the current count is kept, so the image still
                // shows, uncompressed.
                imagePaths.add(paths.get(index));

                index++;
                if (index == paths.size()) {

                    showLocalImages();
                }

            }

        }).launch();
    }

    /**
     * Redraws the grid from imagePaths as local files. Every tile's delete button is hidden, and
     * with at least one image the add button hides and the re-upload icon shows.
     */
    private void showLocalImages() {

        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        imageGrid.getImageLayout().removeAllViews();
        if (imagePaths.size() >= 1) {
            imageGrid.hideImageAddButton();
            imageGrid.getUploadIcon().setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            View view2 = View.inflate(context, R.layout.view_faq_localimg, null);
            ImageView iv_image = (ImageView) view2.findViewById(R.id.iv_local_image);
            RelativeLayout rl_del = view2.findViewById(R.id.rl_local_del);
            rl_del.setVisibility(View.GONE);

            final int index = i;
            GlideImageUtil.displayFile(context,
                    iv_image, new File(imagePaths.get(i)), R.drawable.p_mrt_bg2_2);

            // Tile ids start at 1, so the first image gets id 1; the tag holds the path used to
            // remove the tile.
            view2.setId(i + 1);
            view2.setTag(imagePaths.get(i));
            rl_del.setTag(i);
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    int[] location = new int[2];

                    v.getLocationOnScreen(location);
                    ImageLocation loc = new ImageLocation();
                    loc.locX = location[0];
                    loc.locY = location[1];
                    loc.width = v.getWidth();
                    loc.height = v.getHeight();
                    ImageBrowseParams imageInfo = new ImageBrowseParams();
                    // The preview gets the live list and the tapped index, plus the tile's screen
                    // position and size.
                    imageInfo.imagePaths = imagePaths;
                    imageInfo.isLocal = true;
                    imageInfo.locs = loc;
                    imageInfo.index = index;

                    previewPopup = new ImagePreviewPopup(context, imageInfo);

                    previewPopup.showAtLocation(((Activity) context).getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
            });
            rl_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ViewClickTracker.onClick(v);

                    // getTag returns Object, so this removes the path string rather than an index;
                    // the grid is then redrawn.
                    imagePaths.remove(view2.getTag());

                    showLocalImages();
                    if (imagePaths.size() < 1) {
                        imageGrid.showImageAddButton();
                    } else {
                        imageGrid.hideImageAddButton();
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppStatus.dp2px(90), AppStatus.dp2px(90));
            view2.setLayoutParams(layoutParams);
            //添加图片
            imageGrid.getImageLayout().addView(view2);
            // Runs for each tile but always writes the first path into the bean, and bind prefers
            // that value over showValue when the row is bound again.
            currentBean.setInputHintValue(imagePaths.get(0));
        }
    }

    /**
     * Builds the same grid as showLocalImages but loads imagePaths as URLs, hides the re-upload
     * icon and leaves the bean untouched.
     */
    private void showNetImages() {
        Logger.log("onCompressListener", "setNetImageList");

        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        imageGrid.getImageLayout().removeAllViews();
        if (imagePaths.size() >= 1) {
            imageGrid.hideImageAddButton();
            imageGrid.getUploadIcon().setVisibility(View.GONE);
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            View view2 = View.inflate(context, R.layout.view_faq_localimg, null);
            ImageView iv_image = (ImageView) view2.findViewById(R.id.iv_local_image);
            RelativeLayout rl_del = view2.findViewById(R.id.rl_local_del);
            rl_del.setVisibility(View.GONE);

            final int index = i;
            GlideImageUtil.displayUrlWithPlaceholder(context, iv_image, imagePaths.get(i), R.drawable.p_mrt_bg2_2);

            view2.setId(i + 1);
            view2.setTag(imagePaths.get(i));
            rl_del.setTag(i);
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    int[] location = new int[2];

                    v.getLocationOnScreen(location);
                    ImageLocation loc = new ImageLocation();
                    loc.locX = location[0];
                    loc.locY = location[1];
                    loc.width = v.getWidth();
                    loc.height = v.getHeight();
                    ImageBrowseParams imageInfo = new ImageBrowseParams();
                    imageInfo.imagePaths = imagePaths;
                    imageInfo.isLocal = false;
                    imageInfo.locs = loc;
                    imageInfo.index = index;

                    // ImagePreviewPopup decodes only local files; the loading popup fetches the
                    // address.
                    new ImageLoadingPreviewPopup(context, imageInfo).showAtLocation(
                            ((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            rl_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ViewClickTracker.onClick(v);

                    // Delete redraws through showLocalImages, which treats the remaining entries
                    // as local files.
                    imagePaths.remove(view2.getTag());

                    showLocalImages();
                    if (imagePaths.size() < 1) {
                        imageGrid.showImageAddButton();
                    } else {
                        imageGrid.hideImageAddButton();
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppStatus.dp2px(90), AppStatus.dp2px(90));
            view2.setLayoutParams(layoutParams);
            //添加图片
            imageGrid.getImageLayout().addView(view2);
        }

    }

    /**
     * Compression target: the external storage root when it is mounted, otherwise the app's
     * internal files directory.
     */
    public String getStorageDir() {
        // 判断是否有SD卡或外部存储空间
        File path;
        if (StorageUtils.isExternalStorageMounted()) {
            // 返回SD卡目录
            path = Environment.getExternalStorageDirectory();
        } else {
            // 返回本应用私有目录 data/data/包名/files下的目录
            path = context.getFilesDir();
        }

        return path.getPath();
    }


    @Override
    public void bind(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Not recyclable, so this holder and its picked images stay tied to one form item instead
        // of being rebound to another.
        setIsRecyclable(false);
        currentBean = bean;
        String showName = bean.getShowName();
        // Required fields ('1') get a leading asterisk, so a name such as 'Photo' becomes
        // '*Photo'.
        if ("1".equals(bean.getIfRequired())) {
            showName = String.format("*%s", showName);
            nameView.setText(showName);
        } else {
            nameView.setText(showName);
        }
        // inputHintValue holds a locally chosen path and wins over showValue, the server image;
        // with neither value set, the grid is not redrawn.
        if (!StringUtil2.isEmpty(bean.getInputHintValue())) {
            imagePaths.clear();
            imagePaths.add(bean.getInputHintValue());
            showLocalImages();
        } else if (!StringUtil2.isEmpty(bean.getShowValue())) {
            imagePaths.clear();
            imagePaths.add(bean.getShowValue());
            showNetImages();
        }
        // In continue mode the enabled state is left alone. Otherwise the row is editable only
        // while modifying and ifModify is '0'; in every other case it is greyed and disabled.
        if (!fillInActivity.isContinueMode()) {
            if (fillInActivity.isModifying() && "0".equals(bean.getIfModify())) {
                itemView.setEnabled(true);
                imageGrid.getImageAddLayout().setEnabled(true);
                nameView.setTextColor(context.getResources().getColor(R.color.text_222222));
                imageGrid.getUploadIcon().setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.mfx_777777));
                itemView.setEnabled(false);
                imageGrid.getImageAddLayout().setEnabled(false);
                imageGrid.getUploadIcon().setVisibility(View.GONE);
            }
        }

    }


    @Subscriber(tag = "continueStudyImageSelected")
    public void onActivityResult(Bundle bundle) {
        // Every registered holder receives the event, but only the one whose token equals the
        // latest pick handles it. Clearing the token stops a repeated event from being handled
        // twice.
        if (pickToken == 0 || pickToken != latestPickToken) {
            return;
        }
        pickToken = 0;
        int requestCode = bundle.getInt("requestCode");
        Intent data = bundle.getParcelable("intent");

        //添加
        switch (requestCode) {
            // Code 1 is camera capture: the helper keeps the captured file path, which is
            // compressed as a one-item list.
            case 1://拍照
                String path = uploader.getCapturedPath();
                if (!TextUtils.isEmpty(path)) {
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    compressImages(list);
                } else {
                    ToastUtil.showShort(context, R.string.choose_image_error);
                }
                break;
            // Code 27 reads the picked paths from the intent extra; a missing intent ends
            // silently, while an empty list shows an error toast.
            case 27:
                if (data == null) {
                    return;
                }
                //本地
                ArrayList<String> paths = data.getStringArrayListExtra(LocalImageExtras.EXTRA_IMAGE_PATHS);
                if (!ListUtil.isEmpty(paths)) {
                    compressImages(paths);
                } else {
                    ToastUtil.showShort(context, R.string.choose_image_error);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.rl_faq_askimageadd://添加
                // With more than one image already shown, the add button is hidden and no picker
                // opens.
                if (imagePaths.size() > 1) {
                    imageGrid.hideImageAddButton();
                    return;
                }
                // A new token marks this holder as the one awaiting the picker result.
                pickToken = ++latestPickToken;
                uploader.showPickDialog(imagePaths);
                break;
            case R.id.re_upload://继续上传
                reuploadPaths.clear();
                pickToken = ++latestPickToken;
                uploader.showPickDialog(reuploadPaths);
                break;
            default:
                break;
        }
    }

}
