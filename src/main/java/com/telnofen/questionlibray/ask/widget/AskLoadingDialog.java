/*
 * Loading dialog with a rotating icon and a message. The constructor sets the layout and finds the
 * views, so setMessage and setHorizontal can be called before show. Each of them returns the
 * dialog, so they can be chained.
 */
package com.telnofen.questionlibray.ask.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.LoadingAnimator;

/**
 * 官方问答:提交服务器loadingDialog
 * <p>
 */
public class AskLoadingDialog extends Dialog {

    /**
     * 旋转的小图标
     */
    private ImageView loadingImage;
    /**
     * Loading的文字
     */
    private TextView messageView;
    /**
     * 整个View
     */
    private LinearLayout rootLayout;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public AskLoadingDialog(Context context) {
        super(context, ResourceIds.Style.ask_loading);
        this.context = context;
        initViews();
    }

    /**
     * 初始View
     */

    private void initViews() {
        setContentView(ResourceIds.Layout2.ask_upload_dailog);
        // Gravity is set on the window attributes so the dialog sits in the middle of the screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingImage = (ImageView) findViewById(ResourceIds.Id.tv_loadingImageView);
        messageView = (TextView) findViewById(ResourceIds.Id.tv_loadingmsg);
        rootLayout = (LinearLayout) findViewById(ResourceIds.Id.id_ll_loadingLinearLayout);
    }

    /***
     * 设置菊花图旋转
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts the rotation on every focus change, whether focus is gained or lost.
        LoadingAnimator.startRotation(context, loadingImage);
    }

    /**
     * 设置loadingMessage
     */
    public AskLoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /***
     * 设置dialog横向 纵向
     */
    public AskLoadingDialog setHorizontal(boolean horizontal) {
        // With false nothing changes, and the orientation from the layout file stays in effect.
        if (horizontal) {
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            loadingImage.setLayoutParams(lp);
        }
        return this;
    }
}
