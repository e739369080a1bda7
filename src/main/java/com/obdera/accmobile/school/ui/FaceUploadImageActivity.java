/*
 * Lets the user take or pick one photo, crop it square, upload it and register the uploaded image
 * for face detection. Tapping the photo view opens an action sheet; both of its items hand off to
 * the TakePhoto library, whose result arrives in takeSuccess. takeSuccess copies the compressed
 * image into ImageFileCache under the current user id. uploadFaceImage reads that file back by the
 * same id and uploads it, and uploadCallback sends the returned URL as a RegisterFace request. The
 * loading dialog opened before the upload is closed by the upload error path or by the register
 * response.
 */
package com.obdera.accmobile.school.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.facedetect.net.builder.FaceDetectRequest;
import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.accmobile.facedetect.upload.MultiImageUploadTask;
import com.obdera.accmobile.facedetect.upload.UploadCallback;
import com.obdera.accmobile.facedetect.bean.FaceBaseBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.personal.widget.ActionSheetBuilder;
import com.obdera.baseui.picture.cache.ImageFileCache;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传学籍照片
 */

public class FaceUploadImageActivity extends TakePhotoFragmentActivity implements View.OnClickListener {

    private Button backButton;
    private ImageView photoView;
    private TextView titleView;
    /**
     * Appended to the package name to form the FileProvider authority, so it has to match the
     * provider authority declared for the app.
     */
    private final String fileProviderSuffix = ".fileprovider";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.face_student_upload_activity, null);
        setContentView(view);

        initViews();
        setListeners();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.bar_left_btn);
        titleView = (TextView) findViewById(R.id.bar_title);
        titleView.setText(R.string.school_student_upload_title);
        photoView = (ImageView) findViewById(R.id.iv_show);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    /**
     * Builds the capture target file and the TakePhoto settings, then shows a two-item sheet that
     * cannot be cancelled by back or outside touch. Both items crop with getCropOptions, and their
     * outcome returns through takeSuccess, takeFail or takeCancel.
     */
    private void showPhotoChooser() {
        // 获取系统时间 然后将裁剪后的图片保存至指定的文件夹
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp directory on first use, because the camera cannot write into a folder
        // that does not exist.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + fileProviderSuffix, file);

        } else {
            imageUri = Uri.fromFile(file);
        }
        final TakePhoto takePhoto = getTakePhoto();
        /*************      设置压缩参数      ****************/
        CompressConfig config = new CompressConfig.Builder().setMaxSize(3 * 1024 * 1024).enableQualityCompress(true).enablePixelCompress(false).enableReserveRaw(true).create();
        // Maximum size is 3 * 1024 * 1024 = 3145728 bytes. It is reached only by lowering quality,
        // since pixel compression is off, and enableReserveRaw keeps the uncompressed original.
        takePhoto.onEnableCompress(config, false); //设置为需要压缩

        //设置选择图片带编辑功能
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//设置自带相册
        builder.setCorrectImage(true);//设置纠正拍照的照片旋转图片方向
        takePhoto.setTakePhotoOptions(builder.create());
        // Gives the anonymous listeners below a final reference to capture.
        final Uri photoUri = imageUri;

        ActionSheetBuilder actionBuilder =
                new ActionSheetBuilder(this)
                        .build()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addItem("拍照", ActionSheetBuilder.DialogColor.Black,
                                new ActionSheetBuilder.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        // Camera path: the shot is written to photoUri and cropped
                                        // before takeSuccess runs.
                                        takePhoto.onPickFromCaptureWithCrop(photoUri, getCropOptions());
                                    }

                                })
                        .addItem("相册", ActionSheetBuilder.DialogColor.Black,
                                new ActionSheetBuilder.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        // Gallery path: a limit of one image means takeSuccess
                                        // only has index 0 to read.
                                        takePhoto.onPickMultipleWithCrop(1, getCropOptions());
                                    }
                                });
        actionBuilder.show();
    }


    /**
     * Aspect 160:160 forces a square crop, and setWithOwnCrop(false) selects a crop screen other
     * than the library's built-in crop tool.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(160).setAspectY(160);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * 上传头像到服务器
     */
    private void uploadFaceImage() {
        // Any exception thrown while preparing or starting the upload is logged at debug level and
        // otherwise swallowed.
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                DialogHelper.showLoading(this, getString(R.string.school_student_upload_loading));
                // Reads back the file that takeSuccess saved under the same user id, so both
                // places must use the same key.
                String filePath = ImageFileCache.getInstance().getImageFile(UserSession.getUid(), this).toString();
                List<String> filePahts = new ArrayList<String>();
                filePahts.add(filePath);
                //上传url任传
                MultiImageUploadTask uploadTask = new MultiImageUploadTask(filePahts, null, this);
                uploadTask.setCallback(uploadCallback);
                uploadTask.start3();
            } else {
                ToastUtil.showToast(getApplicationContext(), R.string.global_no_internet, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Logger.debug("FaceUploadImageActivity",e.toString());
        }

    }

    /**
     * 上传图片成功回调接口
     */
    private UploadCallback<String> uploadCallback = new UploadCallback<String>() {

        // Second step of the chain: the uploaded image URL becomes faceImgUrl of a RegisterFace
        // request, with liveFlag fixed at "0". An empty URL stops here and sends no request.
        @Override
        public void onSuccess(final String url) {
            //上传学籍url
            if (!TextUtils.isEmpty(url)) {
                FaceDetectType type = FaceDetectType.RegisterFace;
                type.addParam("faceImgUrl", url);
                type.addParam("liveFlag", "0");
                FaceDetectRequest<FaceBaseBean> request = new FaceDetectRequest<FaceBaseBean>(type, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        // The loading dialog opened in uploadFaceImage closes on every register
                        // response, before the result is checked.
                        DialogHelper.hideLoading(FaceUploadImageActivity.this);
                        if (buildResult != null && buildResult.getSuccess()) {
                            List<FaceBaseBean> result = buildResult.getData();
                            if (result != null && result.size() > 0) {
                                FaceBaseBean base = result.get(0);
                                if (base != null) {
                                    // Only code "1" counts as registered: the image is shown from
                                    // its URL and the screen closes. Any other code shows the
                                    // server's msg centred, and a failed or empty result shows
                                    // nothing.
                                    if ("1".equals(base.getCode())) {
                                        GlideImageUtil.displayUrlWithPlaceholder(FaceUploadImageActivity.this, photoView, url, R.drawable.ic_launcher);
                                        finish();
                                    } else {
                                        ToastUtil.showCentered(FaceUploadImageActivity.this, base.getMsg());
                                    }
                                }
                            }
                        }

                    }
                }, 1);


                request.start();

            }
        }

        @Override
        public void onError() {
            // Upload failure: closes the loading dialog and shows a short failure toast.
            DialogHelper.hideLoading(FaceUploadImageActivity.this);
            ToastUtil.showShort(FaceUploadImageActivity.this, R.string.school_student_upload_fail);
        }

    };


    @Override
    public void onClick(View view) {
        // Each click is reported to ViewClickTracker before dispatch. The back button closes the
        // screen and the photo opens the chooser.
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.iv_show:
                showPhotoChooser();
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used, and getCompressPath is the output of the compression
        // configured in showPhotoChooser.
        final String imageUrl = result.getImages().get(0).getCompressPath();
        LogUtil.error(">>>>takeSuccess imageUrl = " + imageUrl);
        try {
            // The decoded bitmap is saved again through ImageFileCache keyed by user id. A missing
            // file is only printed, and the upload below still runs.
            Bitmap bit = BitmapFactory.decodeStream(new FileInputStream(new File(imageUrl)));
            ImageFileCache.getInstance().saveBitmap(UserSession.getUid(), bit, FaceUploadImageActivity.this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //上传学籍图片
        uploadFaceImage();

    }
}
