/*
 * Lets the user attach one certificate image and submit it to light up a medal. Images come from
 * the camera or a local picker through onActivityResult and are shown in a grid that also offers
 * delete and add actions. Submitting first uploads the images with ImageUploadRequest; on success
 * the first remote URL is sent with the medal id in a state-change request, and the screen closes
 * once that request succeeds. submitState blocks a second submit and image deletion while this
 * chain runs, and every failure path shown here sets it back to 0.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.faq.ask.FaqCameraHelper;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.home.adapter.MedalPhotoAdapter;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.obdera.accmobile.personal.util.UploadResultParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点亮徽章页面
 *
 */

public class MedalLightActivity extends BaseModelActivity {

    private GridView medalGridView;
    private MedalPhotoAdapter photoAdapter;// 图片列表的Adapter
    private FaqCameraHelper photoPicker; // 拍照选取图片
    private ArrayList<String> imagePaths; // 勋章图片路径集合
    private ImageUploadRequest photoUploader; // 上传图片
    /**
     * Passed to the picker in initData to limit how many images can be chosen.
     */
    private int maxPhotoCount = 1; // 最大的选择图片数量
    private String certificateUrl = "";// 勋章图片上传后的远程路径
    private String medalID; // 勋章编号
    private RequestParams medalRequest;//勋章请求
    /**
     * 标识提交状态<br>
     * 0 未提交<br>
     * 1 提交中<br>
     */
    private int submitState = 0;

    /**
     * The list exists before any lifecycle call, so the first grid refresh and the picker always
     * get a non-null list.
     */
    public MedalLightActivity() {
        imagePaths = new ArrayList<String>();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_info_medal_light_layout);
    }

    @Override
    protected void findViews() {
        medalGridView = (GridView) findViewById(R.id.gv_medal_img);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();

            }
        });

        // The submit button starts the upload only when nothing is in progress; otherwise it just
        // shows a toast.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (submitState == 0) {
                    submitState = 1;
                    uploadImages(); // 上传图片
                } else {
                    ToastUtil.showToast(MedalLightActivity.this, "正在提交", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void initData() {
        medalID = getIntent().getStringExtra("medalID");
        titleBar.getTitle_text().setText("点亮勋章");
        titleBar.getRight_button().setText("提交");
        // The picker gets the selection limit right after it is created.
        photoPicker = new FaqCameraHelper(MedalLightActivity.this, null);
        photoPicker.setMaxCount(maxPhotoCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照
            case 1:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                String filePath = photoPicker.getCapturedPath();
                imagePaths.add(filePath);
                break;
            // 本地图片
            case 27:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                // A local-image result replaces the whole list with the paths the picker returns
                // rather than appending to it.
                ArrayList<String> paths = data.getStringArrayListExtra(LocalImageExtras.extraPathKey);
                imagePaths = paths;
                break;
            default:
                // Unknown request codes return before refreshImageGrid, so the grid is not
                // redrawn.
                return;
        }
        refreshImageGrid();
    }


    @Override
    protected void loadData() {
        refreshImageGrid();
    }

    private void refreshImageGrid() {
        // The adapter is created on the first call; later calls push the current list again
        // because onActivityResult can swap imagePaths for a new list object.
        if (photoAdapter == null) {
            photoAdapter = new MedalPhotoAdapter(this, imagePaths, photoListener);
            medalGridView.setAdapter(photoAdapter);
        } else {
            photoAdapter.setPaths(imagePaths);
            photoAdapter.notifyDataSetChanged();
        }
    }

    //配置监听
    private MedalPhotoAdapter.ImageSelectListener photoListener = new MedalPhotoAdapter.ImageSelectListener() {
        // 删除照片
        @Override
        public void onDeleteImage(int position) {
            // Deleting is blocked while a submit is in progress, and an out-of-range position is
            // ignored.
            if (submitState == 0) {
                if (imagePaths.size() > position)
                    imagePaths.remove(position);
                refreshImageGrid();
            } else {
                ToastUtil.showToast(MedalLightActivity.this, "正在提交", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onAddImage(View view) {
            // The picker receives the current paths, so it works with what is already selected.
            photoPicker.showPickDialog(imagePaths);
        }
    };


    /**
     * 描述：上传图片.
     */
    private void uploadImages() {

        // Submitting with no image shows a toast and resets submitState, so the button can be used
        // again.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtil.showToast(MedalLightActivity.this, "请先选择图片！", Toast.LENGTH_SHORT);
            submitState = 0;
            return;
        }



        // Each submit creates a fresh upload request over the current paths; the result is handled
        // in uploadCallback.
        photoUploader = new ImageUploadRequest(imagePaths, null, this);
        // 设置回调，这里在回调中，直接获取远程路径，然后提交勋章申请
        photoUploader.setCallback(uploadCallback);
        photoUploader.startUpload();
    }

    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String resp) {
            Logger.log(tag, "勋章图片上传成功");
            List<String> list = UploadResultParser.parseUrls(resp);
            // Only the first remote URL is used; an empty parse result or a blank URL is
            // handled as a failed upload.
            certificateUrl = list.isEmpty() ? "" : list.get(0);
            if (certificateUrl != null && certificateUrl.length() != 0) {
                submitMedalLight();
            } else {
                onFailure();
            }
        }

        @Override
        public void onFailure() {
            submitState = 0;
            Logger.log(tag, "勋章图片上传失败");
            ToastUtil.showToast(MedalLightActivity.this, "上传失败请稍后重试!", Toast.LENGTH_SHORT);

        }
    };


    /**
     * 描述：提交勋章申请.
     */
    private void submitMedalLight() {
        // The request carries the uploaded URL, the medal id from the intent, and a fixed
        // medalType of "1".
        medalRequest = HomeUrlType.MEDAL_STATE_CHANGE;
        medalRequest.addParam("certificateUrl", certificateUrl);
        medalRequest.addParam("medalID", medalID);
        medalRequest.addParam("medalType", "1");
        NetProvider provider = new NetProvider(0, HomeUrlFactory.getInstance().getUrl(medalRequest), HomeUrlFactory.getInstance().getParams(medalRequest)) {

            @Override
            public void handleSuccess(String respsone) {
                Logger.log(tag, "点亮勋章成功");
                try {
                    // Any non-empty msg in the response is shown as a toast, and then the screen
                    // is closed.
                    JSONObject ob = new JSONObject(respsone);
                    ob.optString("code");
                    String msg = ob.optString("msg");
                    if (msg != null && msg.length() != 0) {
                        ToastUtil.showToast(MedalLightActivity.this, ""+msg, Toast.LENGTH_SHORT);
                    }

                    finish();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void handleError(String error) {
                Logger.log(tag, "点亮勋章失败");
                // A failed request resets submitState so the user can try again.
                submitState = 0;
                hideLoading();
                ToastUtil.showToast(MedalLightActivity.this, "点亮勋章失败请稍后重试!", Toast.LENGTH_SHORT);
            }
        };
        provider.send();
    }


}
