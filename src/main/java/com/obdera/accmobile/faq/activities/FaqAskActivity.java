/*
 * Builds the screen for composing and submitting a FAQ question. A non-4 ask type takes text, up
 * to three compressed images and an optional voice recording; ask type 4 takes text tied to a
 * scanned question or knowledge point. initData loads the FaqAskInfo extra, which initViews,
 * bindListeners and initContent all dereference, so it must run before them. Images come back
 * through onActivityResult, pass through compressImages into imagePaths, and are redrawn by
 * refreshLocalImages. The submit button starts an upload thread that reports to uploadHandler:
 * message 1234 carries the final result and 1235 carries per-image progress.
 */
package com.obdera.accmobile.faq.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.ask.FaqCameraHelper;
import com.obdera.accmobile.faq.ask.FaqUploadThread;
import com.obdera.accmobile.faq.ask.FaqVoiceListener;
import com.obdera.accmobile.faq.ask.FaqVoiceRecorderHelper;
import com.obdera.accmobile.faq.ask.QuestionSubmitThread;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqIsVoiceEntity;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqIsVoiceEntity;
import com.obdera.accmobile.faq.entity.FaqScan;
import com.obdera.accmobile.faq.request2.AnswerTimeRequest;
import com.obdera.accmobile.faq.request2.FaqVoiceCheckRequest;
import com.obdera.accmobile.faq.ui.widget.FaqAskHeadView;
import com.obdera.accmobile.faq.ui.widget.FaqAskBodyHolder;
import com.obdera.accmobile.faq.ui.widget.FaqUploadProgressView;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.home.utils.GlideImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the shared click listener for the image-add, voice-delete and voice-playback views,
 * dispatched by view ID in onClick.
 */
public class FaqAskActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * The question model read from the intent. It gathers content, title, image list, voice path
     * and the voice flag before being handed to an upload thread.
     */
    private FaqAskInfo askInfo;

    private FaqAskHeadView headView;
    private LinearLayout askBodyLayout;
    private FaqAskBodyHolder bottomView;
    private FaqCameraHelper imagePicker;
    private FaqVoiceRecorderHelper voiceRecorder;
    /**
     * Holds compressed image paths, or originals where compression failed. refreshLocalImages
     * rebuilds the image row in this list's order, so child index N in the row is image N, and
     * progress message 1235 relies on that.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    private AnswerTimeRequest answerTimeRequest;
    private FaqUploadThread uploadTask;
    private FaqVoiceCheckRequest isVoiceRequest;
    /**
     * Kept so the back key and left title button can close an open preview instead of finishing
     * the activity.
     */
    private ImagePreviewPopup imagePreview;

    /**
     * askType为4时的提交线程
     */
    private QuestionSubmitThread voiceUploadTask;
    /**
     * 提交问题的loading
     */
    private LoadingDialog loadingDialog;

    /**
     * 打开提问页，板块ID无效时给出提示
     */
    public static void start(Context context, FaqAskInfo askInfo) {
        String msg;
        if (askInfo == null) {
            msg = "初始化提问信息失败";
        } else {
            // The board ID must be non-empty and not "0"; otherwise the question cannot be routed
            // and only a toast is shown.
            if (StringUtil2.isNotEmpty(askInfo.getBoardID()) && !askInfo.getBoardID().equals("0")) {
                Intent intent = new Intent(context, FaqAskActivity.class);
                intent.putExtra("askinfo", askInfo);
                context.startActivity(intent);
                // 添加activity进入动画
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(
                            R.anim.ji_anim_left_in, 0);
                }
                // Returns early so the toast below shows only for a null askInfo or an invalid
                // board ID.
                return;
            } else {
                Logger.info("", "faqAskInfo.getBoardID() 为空 需要接口查看数据");
                msg = "暂时无法提问，请向在线客服反馈";
            }
        }
        // msg holds the init-failure text when askInfo is null, and the contact-support text when
        // the board ID is invalid.
        ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 压缩图片
     */
    private void compressImages(final List<String> paths) {

        // ignoreBy(100) tells Luban not to compress files under 100 KB. Output goes to
        // getStoragePath().
        Luban.with(this)
                .load(paths)                                                 // 传入要压缩的图片List
                .ignoreBy(100)                                                  // 忽略不压缩图片的大小
                .setTargetDir(getStoragePath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    // Returns false for empty paths and ".gif" files, so Luban does not compress
                    // them.
                    @Override
                    public boolean apply(String path) {
                        // gif图片不压缩
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    // Counts finished callbacks, whether success or error. The refresh runs once,
                    // after the last image; with three paths it runs on the third callback.
                    int index = 0;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("onCompressListener", file.getPath() + "～" + file.length() / 1024L + "~" + index);
                        // Appends after any existing images, so new pictures follow earlier ones
                        // in the row.
                        imagePaths.add(file.getPath());
                        index++;
                        if (index == paths.size()) {
                            refreshLocalImages();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败时使用原图
                        Logger.debug("onCompressListener", "onError~" + index);
                        // Falls back to the original at position index. This matches the failed
                        // image only when callbacks arrive in load order.
                        imagePaths.add(paths.get(index));
                        index++;
                        if (index == paths.size()) {
                            refreshLocalImages();
                        }
                    }

                }).launch();
    }

    private void readIntentData() {
        if (getIntent() == null) {
            return;
        }
        // If there is no intent, askInfo stays null, and later lifecycle methods would dereference
        // it.
        askInfo = getIntent().getParcelableExtra("askinfo");
    }

    /**
     * 刷新本地图片
     */
    private void refreshLocalImages() {
        Logger.debug("onCompressListener", "setLocalImageList");
        // Rebuilds the whole row from imagePaths on every call, so this is also used to redraw
        // after deletions.
        bottomView.getImageLayout().removeAllViews();
        // Only hides the add button; the callers show it again when the count drops below three.
        if (imagePaths.size() >= 3) {
            bottomView.hideImageAddButton();
        }

        for (int i = 0; i < imagePaths.size(); i++) {
            View view = View.inflate(this, R.layout.view_faq_localimg, null);
            ImageView localImage = (ImageView) view.findViewById(R.id.iv_local_image);
            RelativeLayout delButton = (RelativeLayout) view.findViewById(R.id.rl_local_del);
            GlideImageUtil.displayFile(this, localImage, new File(imagePaths.get(i)), R.drawable.p_mrt_bg2_2);

            // The view tag holds the image path, which the delete handler uses to find its entry
            // in imagePaths.
            view.setId(i + 1);
            view.setTag(imagePaths.get(i));
            delButton.setTag(i);
            // Copied into a local so the preview opens at this image's position.
            int position = i;
            localImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    // 获取该view的地址
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    com.obdera.baseui.picture.imagewidget.model.ImageLocation locs = new com.obdera.baseui.picture.imagewidget.model.ImageLocation();
                    locs.locX = location[0];
                    locs.locY = location[1];
                    locs.width = view.getWidth();
                    locs.height = view.getHeight();

                    com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams browseParams = new com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams();
                    // Passes the live list, so the preview sees the same paths shown in the row.
                    browseParams.imagePaths = imagePaths;
                    browseParams.isLocal = true;
                    browseParams.locs = locs;
                    browseParams.index = position;

                    imagePreview = new ImagePreviewPopup(FaqAskActivity.this, browseParams);
                    imagePreview.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    ViewClickTracker.onClick(clickedView);
                    // 按图片条目上记录的路径删除
                    imagePaths.remove(view.getTag());
                    refreshLocalImages();
                    // Runs after the rebuild, which only hides the button; this re-shows it once
                    // fewer than three images remain.
                    if (imagePaths.size() < 3) {
                        bottomView.showImageAddButton();
                    } else {
                        bottomView.hideImageAddButton();
                    }
                }
            });

            // Each thumbnail cell is a fixed 90dp square.
            view.setLayoutParams(new LinearLayout.LayoutParams(AppStatus.dp2px(90), AppStatus.dp2px(90)));
            bottomView.getImageLayout().addView(view);
        }
    }

    /**
     * 问题回答时间接口
     */
    private void requestAnswerTime() {
        // The endpoint comes from a shared FaqRequestType constant, with the board ID added as the
        // only parameter here.
        RequestParams requestParams = FaqRequestType.FAQ_ANSWER_TIME;
        requestParams.addParam("boardID", askInfo.getBoardID());
        String requestUrl = new FaqRequestBuilder2().getEndpointUrl(requestParams);
        answerTimeRequest = new AnswerTimeRequest(
                requestUrl, new FaqRequestBuilder2().getParams(requestParams));
        answerTimeRequest.setCallback(answerTimeCallback);
        // The answer comes back asynchronously to answerTimeCallback.
        answerTimeRequest.send();
    }

    /**
     * 判断该板块是否支持语音提问接口
     */
    private void requestIsVoice() {
        RequestParams requestParams = FaqRequestType.FAQ_ISVOICE;
        requestParams.addParam("boardID", askInfo.getBoardID());
        String requestUrl = new FaqRequestBuilder2().getEndpointUrl(requestParams);
        isVoiceRequest = new FaqVoiceCheckRequest(
                requestUrl, new FaqRequestBuilder2().getParams(requestParams));
        isVoiceRequest.setCallback(isVoiceCallback);
        isVoiceRequest.send();
    }

    /**
     * 判断该板块是否支持语音提问的回调
     */
    private ResultCallback<FaqIsVoiceEntity> isVoiceCallback = new ResultCallback<FaqIsVoiceEntity>() {
        @Override
        public void onSuccess(FaqIsVoiceEntity result) {
            // A result of 1 shows the voice recorder and 0 hides it. Any other value returns
            // without touching askInfo, and a null result counts as 0.
            int isvoice = -1;
            if (result != null) {
                isvoice = result.getIsVoice();
                result.getBoardID();
                if (isvoice == 1) {
                    bottomView.hideVoicePlayback();
                    bottomView.showVoiceLayout();
                } else if (isvoice == 0) {
                    bottomView.hideVoiceLayout();
                    bottomView.hideVoicePlayback();
                } else {
                    return;
                }
            } else {
                isvoice = 0;
                bottomView.hideVoiceLayout();
                bottomView.hideVoicePlayback();
            }
            // Stored as a string, so askInfo ends up with "1" or "0".
            askInfo.setIsVioce(String.valueOf(isvoice));
        }

        @Override
        public void onFailure() {
            bottomView.hideVoiceLayout();
            bottomView.hideVoicePlayback();
            // A failed request is treated like an unsupported board: voice is hidden and the flag
            // is set to "0".
            askInfo.setIsVioce(String.valueOf(0));
        }
    };

    /**
     * 问题回答时间接口的回调
     */
    private ResultCallback<FaqIsVoiceEntity> answerTimeCallback = new ResultCallback<FaqIsVoiceEntity>() {
        @Override
        public void onSuccess(FaqIsVoiceEntity result) {
            if (result.getAnswerTime() != null && !"".equals(result.getAnswerTime())) {
            }
            // Both outcomes leave the same input hint.
            headView.setHint("请输入您的问题");
        }

        @Override
        public void onFailure() {
            headView.setHint("请输入您的问题");
        }
    };

    @Override
    protected void initViews() {
        // Requires askInfo to be set already, since it reads the category type and creates helpers
        // bound to it.
        askBodyLayout = (LinearLayout) findViewById(R.id.ll_faq_askbody);
        headView = new FaqAskHeadView(this);
        headView.getRl_record().setVisibility(View.GONE);
        if (askInfo.getCategoryType() != null) {
            // The category type is a string parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException.
            headView.setFaqIcon(Integer.valueOf(askInfo.getCategoryType()));
        }
        bottomView = new FaqAskBodyHolder(this);
        askBodyLayout.addView(headView);
        askBodyLayout.addView(bottomView.getRootView());

        // The image picker writes into bottomView, and its captured path is read back in
        // onActivityResult.
        imagePicker = new FaqCameraHelper(this, bottomView);

        voiceRecorder = new FaqVoiceRecorderHelper(this, headView);
        // The recorder is given both views: the head view through the constructor, and the body
        // holder for the record and playback controls.
        voiceRecorder.bindView(bottomView);
        voiceRecorder.setListener(new FaqVoiceListener() {
            @Override
            public void onRecordStop() {
            }

            @Override
            public void onRecordStart() {
                // Saves the voice path when recording starts. After that, submitTextQuestion
                // treats a non-empty armPath as content, and the delete button removes that file.
                if (null != askInfo && null != voiceRecorder) {
                    askInfo.setArmPath(voiceRecorder.getVoicePath());
                }
            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // When nothing has focus, falls back to the question input so the window token is still
        // available.
        if (view == null) {
            if (this.headView != null && this.headView.getEt_faq_content() != null) {
                view = this.headView.getEt_faq_content();
            }
        }
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取app名称
     *
     * @return
     */
    public String getAppName() {
        String appName = getResources().getString(R.string.app_name);
        return appName;
    }

    /**
     * 提问loading框
     */
    public void showLoading() {
        // activity is the base-class reference; no dialog is created once the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage("正在提交，请稍候...").show();
            // Not cancelable, so the dialog stays up until an outcome path calls dismissLoading.
            loadingDialog.setCancelable(false);
        }

    }

    /**
     * 关闭提问loading框
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes repeated calls harmless.
            loadingDialog = null;
        }

    }

    @Override
    protected void bindListeners() {
        bottomView.getImageAddLayout().setOnClickListener(this);

        bottomView.getVoiceLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hideKeyboard();
                // A long press on the voice area starts recording through the recorder's
                // permission check.
                voiceRecorder.checkRecordPermission();
                return true;
            }
        });
        bottomView.getVoiceDeleteButton().setOnClickListener(this);
        bottomView.getVoiceImage().setOnClickListener(this);
        bottomView.getVoiceTimeText().setOnClickListener(this);
        bottomView.getVoiceBgLayout().setOnClickListener(this);
        bottomView.getVoiceLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Releasing the finger stops the recording that the long press started.
                        voiceRecorder.stopRecording();
                        break;
                }
                // Returns false so the view still gets the events it needs to detect the long
                // press.
                return false;
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Ignores submit taps that come within 5000 ms of the last one.
                if (ClickUtil.isFastClick(5000)) {
                    return;
                }
                // The loading dialog opens before validation; each branch dismisses it on failure.
                showLoading();
                if (askInfo.getAskType() != 4) {
                    submitTextQuestion();
                } else {
                    submitVoiceQuestion();
                }
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (imagePreview != null && imagePreview.isShowing()) {
                    imagePreview.dismiss();
                } else {
                    finish();
                }
            }
        });
        if (askInfo.getAskType() == 4) {
            // Ask type 4 hides the image and voice area but keeps its layout space.
            bottomView.getRootView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取压缩文件夹地址
     */
    public String getStoragePath() {
        File rootFile;
        // Uses the external storage root when mounted, otherwise the app's private files
        // directory.
        if (StorageUtils.isExternalStorageMounted()) {
            rootFile = Environment.getExternalStorageDirectory();
        } else {
            // 内存存储空间
            rootFile = activity.getFilesDir();
        }
        return rootFile.getPath();
    }

    /**
     * 提交文字问题
     */
    private void submitTextQuestion() {
        hideKeyboard();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String content = headView.getQuestion();
            askInfo.setContent(content);
            if (TextUtils.isEmpty(askInfo.getAskTitle())) {
                askInfo.setAskTitle(getAppName() + "-" + content);
            }
            // Shares the live list with askInfo rather than a snapshot.
            askInfo.setImagePath(imagePaths);
            // At least one of text, voice path or image is required; otherwise a prompt toast is
            // shown.
            if (TextUtils.isEmpty(askInfo.getContent()) && TextUtils.isEmpty(askInfo.getArmPath()) && (askInfo.getImagePath() == null || askInfo.getImagePath().size() <= 0)) {
                dismissLoading();
                ToastUtil.showShort(activity, "请输入提问内容");
            } else {
                // The thread reports its outcome to uploadHandler as messages 1234 and 1235.
                uploadTask = new FaqUploadThread(askInfo, uploadHandler, this);
                uploadTask.start();
            }
        } else {
            dismissLoading();
            ToastUtil.showShort(activity, "请检查网络");
        }
    }

    /**
     * askType为4时提交问题，需填写文字内容
     */
    private void submitVoiceQuestion() {
        hideKeyboard();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String content = headView.getQuestion();
            // Ask type 4 has no image or voice input, so text is required.
            if (TextUtils.isEmpty(content)) {
                dismissLoading();
                ToastUtil.showShort(this, "请输入提问内容");
            } else {
                askInfo.setContent(content);
                // Shares uploadHandler, so both ask types use the same result message handling.
                voiceUploadTask = new QuestionSubmitThread(askInfo, uploadHandler, this);
                voiceUploadTask.start();
            }
        } else {
            dismissLoading();
            ToastUtil.showShort(activity, "请检查网络");
        }
    }

    @Override
    protected void initData() {

        readIntentData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        // Request code 1 is the camera capture, whose file path the picker stores before launching
        // the camera.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String mCurrentPhotoPath = imagePicker.getCapturedPath();
                if (TextUtils.isEmpty(mCurrentPhotoPath)) {
                    return;
                }
                List<String> paths = new ArrayList<>();
                paths.add(mCurrentPhotoPath);
                compressImages(paths);
            }
        } else if (requestCode == 27) {
            if (resultCode == RESULT_OK) {
                if (returnData == null) {
                    return;
                }

                ArrayList<String> paths = returnData.getStringArrayListExtra(LocalImageExtras.extraPathKey);
                if (ListUtil.isEmpty(paths)) {
                    return;
                }
                // 因为访问的是一个地址下所有的图片，所以需要将已选中的图片去除
                imagePaths.retainAll(paths);
                // retainAll may have removed deselected images, so the add button can come back.
                if (imagePaths.size() < 3) {
                    bottomView.showImageAddButton();
                }
                List<String> pathList = new ArrayList<>(paths);
                // Leaves only new selections. With imagePaths [a,b] and a returned [b,c],
                // imagePaths becomes [b], only c is compressed, and the result is [b,c].
                pathList.removeAll(imagePaths);
                if (ListUtil.isEmpty(pathList)) {
                    // No new images, but removals still need a redraw.
                    refreshLocalImages();
                    return;
                }
                compressImages(pathList);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {

            case R.id.rl_faq_askimageadd:
                // With three or fewer images the pick dialog opens with the current list; above
                // three the button is hidden instead.
                if (imagePaths.size() <= 3) {
                    imagePicker.showPickDialog(imagePaths);
                } else {
                    bottomView.hideImageAddButton();
                }
                break;
            case R.id.btn_voice_delete:
                // Deletes the recorded file, clears armPath and returns the UI to record mode, but
                // only when a recording exists.
                if (voiceRecorder.hasRecord) {
                    voiceRecorder.hasRecord = false;
                    FileUtil.deleteRecursive(askInfo.getArmPath());
                    askInfo.setArmPath("");
                    voiceRecorder.deleteRecord();
                    bottomView.hideVoicePlayback();
                    bottomView.showVoiceLayout();
                }
                break;
            case R.id.iv_voiceimage:
            case R.id.tv_voicetime:
            case R.id.tl_voice_bg:
                // The icon, duration text and background all start playback through the recorder's
                // permission check.
                voiceRecorder.checkPlayPermission();
                break;
            default:
                break;
        }
    }

    /**
     * 这个Handler主要是查看提问的状态，成功、失败提示，以及图片上传进度
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1234 is the submit result; arg1 == 1 means success, and obj holds the
                // text.
                case 1234:
                    LogUtil.debug(">>>>>>>>>>>>>提交问题");
                    dismissLoading();
                    if (msg.arg1 == 1) {
                        if (askInfo.getAskType() == 4) {
                            LogUtil.debug(">>>>>>>>>>>>>！！！" + msg.obj);
                            // For ask type 4, obj is the complete server message.
                            ToastUtil.showShort(FaqAskActivity.this, (String) msg.obj);
                        } else {
                            // For other types, obj is an hour count; 24 shows
                            // "提问成功，专业老师会在24小时内答复您".
                            ToastUtil.showShort(FaqAskActivity.this, "提问成功，专业老师会在" + msg.obj + "小时内答复您");
                        }
                        // Success broadcasts the "FAQ_UPLOAD_SECC" event, returns result code 2 to
                        // the caller, then finishes.
                        EventBus.getDefault().post(new Bundle(), "FAQ_UPLOAD_SECC");
                        setResult(2);
                        finish();
                    } else {
                        LogUtil.debug(">>>>>>>>>>>>>" + msg.obj);
                        ToastUtil.showShort(FaqAskActivity.this, (String) msg.obj);
                    }
                    // Drops the finished thread references so the next submit creates fresh ones.
                    if (uploadTask != null) {
                        uploadTask = null;
                    }
                    if (null != voiceUploadTask) {
                        voiceUploadTask = null;
                    }
                    break;
                // Message 1235 is upload progress: arg1 is the image's child index in the row, and
                // obj is a Long progress value.
                case 1235:
                    int statu = msg.arg1;
                    long body = (Long) msg.obj;
                    // 拿到指定位置的view控件
                    View localView = bottomView.getImageLayout().getChildAt(statu);

                    FaqUploadProgressView pv = (FaqUploadProgressView) localView.findViewById(R.id.fp_upload);
                    // The Long is narrowed to int for the progress view.
                    pv.setProgress((int) body);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_ask);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open image preview and consumes the key without finishing.
                if (imagePreview != null && imagePreview.isShowing()) {
                    imagePreview.dismiss();
                    return false;
                }
                // Otherwise finishes explicitly, then lets the superclass handle the key as well.
                finish();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initContent() {
        // Non-4 types show the ask title as the scene and query the answer time and voice support
        // for the board.
        if (askInfo.getAskType() != 4) {
            LogUtil.debug(">>>>>>>>>>>faqAskInfo.getAskTitle=" + askInfo.getAskTitle());
            headView.setSence(askInfo.getAskTitle());
            // 问题回答时间
            requestAnswerTime();
            // 判断是否支持有声提
            requestIsVoice();
        } else {
            FaqScan faqScan = askInfo.getFaqScan();
            // Scan point "3" labels the scene with the question text, and "4" with the knowledge
            // point name; any other value leaves the scene unset.
            if ("3".equals(faqScan.getAskScanPoint())) {
                // 题目
                ScanQuestion question = faqScan.getScanQuestion();
                headView.setSence("题目-" + question.getContent());
            } else if ("4".equals(faqScan.getAskScanPoint())) {
                // 知识点
                ScanPoint point = faqScan.getScanPoint();
                headView.setSence("知识点-" + point.getPointName());
            }
        }
        // The title and submit labels are set for both ask types.
        titleBar.getTitle_text().setText("提问");
        titleBar.getRight_button().setText("提交");
    }

}
