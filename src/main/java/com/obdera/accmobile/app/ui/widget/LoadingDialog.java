/*
 * Dialog that shows a loading spinner. The constructor applies the dialog_untran style and calls
 * initView, which sets the loading layout as the content and starts LoadingAnimator on the circle
 * image right away, so the animation runs from construction on.
 */
package com.obdera.accmobile.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;

public class LoadingDialog extends Dialog {
    private ImageView circleImage;


    public LoadingDialog(Context context) {
        super(context, R.style.dialog_untran);
        initView();
    }


    public View initView() {
        View contentView = View.inflate(getContext(), R.layout.loading_view, null);
        setContentView(contentView);
        TextView loadingText = (TextView) contentView.findViewById(R.id.phone_loading_textview);
        circleImage = (ImageView) contentView.findViewById(R.id.iv_refresh_circle);
        LoadingAnimator.showLoading(getContext(), circleImage);
        return contentView;
    }
}
