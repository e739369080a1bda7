/*
 * Shows one saved face photo from the server in an ImageView, and shows a message with a reload
 * action in the bottom bar when nothing comes back. loadData calls loadFaceImage, which builds one
 * SchoolRequest on the first call and reuses it after that. Its callback either passes the first
 * result's URL to Glide or goes to showError, whose left click calls loadData again.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.entity.gson.FaceImageBean;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

/**
 * 在行课查看人脸图片
 */
public class FaceLookImageActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private ImageView imageView;
    /**
     * Created lazily in loadFaceImage and reused for every reload, so its callback is registered
     * only once.
     */
    private SchoolRequest request;

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(R.string.school_student_look_title);
        imageView = (ImageView) findViewById(R.id.iv_show);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracker first; only the title bar's back button has
        // further handling, so tapping the image does nothing else.
        ViewClickTracker.onClick(v);
        if (v.getId() == R.id.bar_left_btn) {
            finish();
        }
    }

    @Override
    protected void loadData() {
        loadFaceImage();
    }

    /**
     * 加载保存的人脸照片
     */
    private void loadFaceImage() {
        // The spinner shown here is hidden at the top of the callback, whatever the result.
        showLoading();
        if (request == null) {
            request = new SchoolRequest<S>(SchoolApi.GET_FACE_IMAGE, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    hideLoading();
                    List data = buildResult.getData();
                    // Only the first element of the result list is used; a null or empty list
                    // shows the no-data message with the right-hand action enabled.
                    if (null != data && data.size() > 0) {
                        FaceImageBean faceImageBean = (FaceImageBean) data.get(0);
                        if (null != faceImageBean) {
                            // face_img_ckzp is passed as the placeholder while the URL loads.
                            GlideImageUtil.displayUrlWithPlaceholder(FaceLookImageActivity.this, imageView, faceImageBean.getFaceImgUrl(), R.drawable.face_img_ckzp);
                        } else {
                            showError(faceImageBean.getMsg(), false);
                        }
                    } else {
                        showError(getString(R.string.no_data), true);
                    }
                }
            });
        }
        // Parameters left from an earlier call are cleared, so the request goes out with none
        // added here.
        request.getRequest().getMap().clear();
        request.start();
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_student_look_activity);
    }


    /**
     * Hides the title text and shows the message on the left of the bottom bar. withbtn only sets
     * whether the right side is enabled, and a left click always reloads.
     */
    public void showError(String msg, boolean withbtn) {
        titleText.hideView();
        bottomBar.showView();
        bottomBar.setLeftText(msg);
        bottomBar.setRightEnabled(withbtn);
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }


}
