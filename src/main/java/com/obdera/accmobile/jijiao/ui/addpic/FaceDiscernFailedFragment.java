/*
 * Lets the user collect exactly three photos after face recognition fails and submit them. Photos
 * come from the TakePhoto library through takeSuccess, which appends them to the PicAddView
 * adapter, and the adapter's callbacks send add and delete taps back here. On submit, the three
 * files are uploaded with DLUpload, the returned URLs are posted in a signed request to the face
 * upload endpoint, and the JSON reply is parsed into a ResponseBean that is reported on the main
 * thread. TakePhoto is created lazily behind a permission-checking proxy and is driven from the
 * fragment's lifecycle and result callbacks. Subscriptions go into a CompositeDisposable that the
 * host supplies through setDisposable.
 */
package com.obdera.accmobile.jijiao.ui.addpic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.common.download.ImageSaver;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.ResponseBean;
import com.obdera.accmobile.jijiao.ui.ProxyActivity;
import com.obdera.framework.util.ClickUtil;
import com.obdera.accmobile.personal.widget.ActionSheetBuilder;
import com.obdera.common.GsonHelper;
import com.obdera.crypto.Md5Util;
import com.obdera.dlnet.DecryptingRequest;
import com.obdera.dluploadfile.DLUpload;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 人脸识别失败界面
 */
public class FaceDiscernFailedFragment extends DisposableBaseFragment implements PicAddCallback, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Appended to the package name to form the FileProvider authority for camera output on API 24
     * and later. FileProvider.getUriForFile fails if no provider with that authority is declared.
     */
    private final String fileProviderSuffix = ".fileprovider";
    private PicAddView picAddView;
    /**
     * Filled from the fragment arguments in onInitView. They stay empty strings when there are no
     * arguments, but Bundle.getString returns null for a missing key.
     */
    private String agentId = "", areaId = "", location = "";
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that is waiting on a runtime permission request, so
     * onRequestPermissionsResult can pass it back to the library.
     */
    private InvokeParam invokeParam;
    /**
     * Supplied by the host. While it is null, subscriptions made here are not added anywhere and
     * cannot be disposed through it.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    /**
     * Built in the constructor with a max-pixel limit of 800. It is applied only on the camera
     * path.
     */
    private CompressConfig compressConfig;

    /**
     * Stores the three request values under the same keys that onInitView reads back. Because they
     * live in the arguments, they survive fragment re-creation.
     */
    public static FaceDiscernFailedFragment newInstance(String agent_ID, String area_Id, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("agent_ID", agent_ID);
        bundle.putString("area_Id", area_Id);
        bundle.putString("location", location);
        FaceDiscernFailedFragment faceDiscernFailedFragment = new FaceDiscernFailedFragment();
        faceDiscernFailedFragment.setArguments(bundle);
        return faceDiscernFailedFragment;
    }

    /**
     * Must run after setContentLayout so findView can find the views. The adapter callback is
     * registered only if PicAddView already has an adapter.
     */
    private void initViews() {
        picAddView = (PicAddView) findView(R.id.pic_add_view);
        ((TextView) findView(R.id.tv_info)).setText(Html.fromHtml(getString(R.string.jj_face_discern_fail_info)));
        if (picAddView.getPicAddRecyclerAdapter() != null) {
            picAddView.getPicAddRecyclerAdapter().setOnPicActionListener(this);
        }
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getActivity().onBackPressed();
            }
        });
        // Tapping the info text downloads a sharing image instead of navigating.
        findView(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                saveShareImage();
            }
        });
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Submission requires exactly three pictures. Any other count, a missing view or a
                // null path list only shows a reminder toast.
                if (picAddView == null || picAddView.getPaths() == null || picAddView.getPaths().size() != 3) {
                    ToastUtil.showShort(getContext(), R.string.jj_submit_check_tips);
                } else {
                    uploadFaceImages();
                }
            }
        });
    }

    /**
     * 批量上传图片
     */
    private void uploadFaceImages() {
        // The loading dialog is skipped when the host activity is already destroyed, so no window
        // is attached to a dead activity.
        if (!EbookUtils.isActivityDestroyed(getContext())) {
            DialogHelper.showLoading(getContext(), getString(R.string.jj_uploading_hold_please));
        }
        // Sized for three because the submit check guarantees exactly three paths before this
        // runs.
        File[] files = new File[3];
        for (int i = 0; i < picAddView.getPaths().size(); ++i) {
            files[i] = new File(picAddView.getPaths().get(i).getPath());
        }
        // The upload runs on the io scheduler and flatMaps into the API request. The parsed reply
        // is delivered to the observer on the main thread.
        new DLUpload().uploadResultForUrls(files).flatMap(createUploadMapper()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createUploadObserver());
    }

    /**
     * Turns the uploaded file URLs into the submit request. Any URL count other than three throws,
     * which ends the stream in the observer's onError, where the exception message is shown as a
     * toast.
     */
    private Function<String[], Observable<ResponseBean>> createUploadMapper() {
        return new Function<String[], Observable<ResponseBean>>() {
            @Override
            public Observable<ResponseBean> apply(String[] s) throws Exception {
                for (String url : s)
                    Logger.debug("FaceDiscernFailedFragment", "apply: " + url);
                if (s.length != 3) {
                    throw new Exception("上传图片失败，选择上传");
                }
                //请求接口
                String time = DateUtil.formatDateTime(new Date());
                return DecryptingRequest.newBuilder()
                        .setBaseUrl("http://edu-service.example")
                        .setPath("/mobileapi/User/UploadFace")
                        .putParam("agentID", agentId)
                        .putParam("areaId", areaId)
                        .putParam("location", location)
                        .putParam("time", time)
                        .putParam("uid", PageExtra.getUid())
                        .putParam("Pkey", Md5Util.md5Utf8Hex("PKEY_SALT_PLACEHOLDER" + agentId + PageExtra.getUid() + time))
                        .putParam("url1", s[0])
                        .putParam("url2", s[1])
                        .putParam("url3", s[2])
                        .build().observeString().map(new Function<String, ResponseBean>() {
                            @Override
                            public ResponseBean apply(String s) throws Exception {
                                // Converts the raw reply text into a ResponseBean. A parse failure
                                // reaches onError.
                                return GsonHelper.getInstance().fromJson(ResponseBean.class, s);
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
        };
    }

    /**
     * Every reply message is shown as a toast. Loading is hidden on both onComplete and onError,
     * so each way the stream can end clears the dialog.
     */
    private Observer<ResponseBean> createUploadObserver() {
        return new Observer<ResponseBean>() {
            @Override
            public void onNext(ResponseBean s) {
                ToastUtil.showShort(getContext(), s.msg);
                // Code 1 additionally opens the host's notice dialog, but only when the host is a
                // ProxyActivity. Other codes just show the server message.
                if (s.code == 1 && getActivity() instanceof ProxyActivity) {
                    ((ProxyActivity) getActivity()).showDialog(getString(R.string.jxjy_face_update_FOUR), getString(R.string.jxjy_face_know), false);
                }
            }

            @Override
            public void onComplete() {
                DialogHelper.hideLoading(getContext());
            }

            @Override
            public void onError(Throwable e) {
                DialogHelper.hideLoading(getContext());
                ToastUtil.showShort(getContext(), e.getMessage());
                Logger.debug("FaceDiscernFailedFragment", "uploadFileTest onError: " + e.toString());
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposable != null) {
                    disposable.add(d);
                }
            }
        };
    }

    /**
     * Downloads a fixed sharing image through ImageSaver off the main thread, then toasts either
     * the saved location or the error. Rapid repeated taps are ignored.
     */
    private void saveShareImage() {
        if (ClickUtil.isFastClick()) return;
        ImageSaver.save("", "http://edu-service.example/interface/images/sh_sns.jpg", getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String s) {
                // s is the string ImageSaver emits, appended after the saved message.
                Toast.makeText(getContext(), getString(R.string.jj_pic_saved) + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposable != null) {
                    disposable.add(d);
                }
            }
        });
    }

    /**
     * Both choices call the takePhoto field, which is set only by getTakePhoto (first called in
     * onCreate). Results arrive in takeSuccess, takeFail or takeCancel.
     */
    private void showPhotoDialog() {
        if (ClickUtil.isFastClick()) return;
        new ActionSheetBuilder(getContext())
                .build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(getString(R.string.jj_take_photo), ActionSheetBuilder.DialogColor.Black, new ActionSheetBuilder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Each capture gets a new timestamped file under temp on external storage.
                        // The parent folder is created on first use.
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri;
                        // From API 24, file Uris cannot be handed to another app, so a
                        // FileProvider content Uri is used. Older versions use a plain file Uri.
                        if (Build.VERSION.SDK_INT >= 24) {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + fileProviderSuffix, file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        // Compression is enabled here, so only camera captures use compressConfig.
                        takePhoto.onEnableCompress(compressConfig, true);//设置为需要压缩
                        takePhoto.onPickFromCaptureWithCrop(imageUri, createCropOptions());
                    }
                }).addItem(getString(R.string.jj_picture), ActionSheetBuilder.DialogColor.Black, new ActionSheetBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Limits the pick to the remaining slots. For example, with one picture already
                // added, 3 - 1 = 2 more can be picked.
                takePhoto.onPickMultipleWithCrop(3 - picAddView.getPicAddRecyclerAdapter().getDataList().size(), createCropOptions());
            }
        }).show();
    }

    private CropOptions createCropOptions() {
        // Uses the system crop screen rather than the library's own cropper.
        return new CropOptions.Builder().setWithOwnCrop(false).create();
    }

    @Override
    public void onPicDelete(int position) {
        if (picAddView != null && picAddView.getPicAddRecyclerAdapter() != null) {
            picAddView.getPicAddRecyclerAdapter().removeItem(position);
            picAddView.getPicAddRecyclerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPicClick(View view, int position) {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.jijiao_fragment_face_discern_failed_layout);
        titleBar.getTitle_text().setText(R.string.jj_face_discern_failed);
        if (getArguments() != null) {
            agentId = getArguments().getString("agent_ID");
            areaId = getArguments().getString("area_Id");
            location = getArguments().getString("location");
        }
        initViews();
    }

    public void setDisposable(io.reactivex.disposables.CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public FaceDiscernFailedFragment() {
        // Built here so the config exists before any camera pick can use it.
        compressConfig = new CompressConfig.Builder().setMaxPixel(800).create();
    }

    /**
     * Wraps TakePhotoImpl in the permission proxy so each call is first checked through invoke.
     * This fragment is both the host and the result listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onAddClick() {
        showPhotoDialog();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to TakePhoto first, so camera and gallery picks reach takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates TakePhoto and restores its state before super.onCreate, so the field exists
        // before any view callback uses it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission outcome and the saved call back to the library, which decides
        // whether to continue the pending operation.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's in-progress state so a capture can finish after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        Logger.info("FaceDiscernFailedFragment", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.info("FaceDiscernFailedFragment", "takeFail:" + msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each image is added by its original path, not a compressed copy. A result with no images
        // leaves the adapter unchanged.
        if (result != null && result.getImages() != null) {
            List<ImageItem> imageItems = new ArrayList<>();
            for (TImage image : result.getImages()) {
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(image.getOriginalPath());
                imageItems.add(imageItem);
            }
            if (imageItems.size() > 0 && picAddView != null && picAddView.getPicAddRecyclerAdapter() != null) {
                picAddView.getPicAddRecyclerAdapter().addAll(imageItems);
            }
        }
    }
}
