/*
 * A centered loading dialog. The constructor inflates the layout and looks up its image and text,
 * so setMessage works right away. Every window focus change hands the image to LoadingAnimator.
 */
package com.obdera.accmobile.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;

public class LoadingDialog extends Dialog {

    // 子布局
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;

    // 属性
    private String message;
    /**
     * Kept for the finishing check in showDialog and for LoadingAnimator.
     */
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.loading);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // 设置布局
        setContentView(R.layout.common_loading_dailog);

        // 居中方式
        getWindow().getAttributes().gravity = Gravity.CENTER;

        // 初始化子布局
        loadingImage = (ImageView) findViewById(R.id.iv_loadingImageView);
        loadingLayout = (LinearLayout) findViewById(R.id.id_ll_loadingLinearLayout);
        loadingText = (TextView) findViewById(R.id.tv_loading);

    }

    public void showDialog() {
        if(context == null){
            return;
        }

        // The context is cast here, so it must be an Activity; a finishing activity gets no
        // dialog.
        if(((Activity)context).isFinishing()){
            return;
        }

        show();
    }

    public void closeDialog(){
        dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
        loadingText.setText(message);
    }

    /**
     * hasFocus is ignored, so both gaining and losing focus call LoadingAnimator.showLoading
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LoadingAnimator.showLoading(context, loadingImage);
    }

}
