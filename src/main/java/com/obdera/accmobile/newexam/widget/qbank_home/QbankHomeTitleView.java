/*
 * Title bar with a centred marquee title, left and right buttons, and image slots for a right icon
 * and left and right close icons. initView inflates the layout and binds these views, and the
 * accessors expose them.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;

public class QbankHomeTitleView extends TitleBarView {

    private ImageView ivTitleRight;
    public ImageView ivClose;
    private ImageView ivLeftClose;

    public QbankHomeTitleView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // left_button, title_text and right_button are inherited fields that are assigned here.
        View view = View.inflate(_context, R.layout.textview_center_titleview, null);
        ivLeftClose = (ImageView) view.findViewById(R.id.iv_left_close);
        left_button = (Button) view.findViewById(R.id.center_bar_left_btn);
        ivTitleRight = (ImageView) view.findViewById(R.id.iv_Title_right);
        title_text = (TextView) view.findViewById(R.id.center_bar_title);
        right_button = (Button) view.findViewById(R.id.center_bar_right_btn);
        ivClose = (ImageView) view.findViewById(R.id.center_iv_right_close);
        title_text.setSelected(true);//使得TextView有焦点，跑马灯起作用
        //  按钮点击范围扩大
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
        return view;
    }

    /**
     * Both setTitle overloads also make the title visible, in case it was hidden.
     */
    public void setTitle(int resId) {
        title_text.setText(resId);
        title_text.setVisibility(View.VISIBLE);
    }

    public void setTitle(String str) {
        title_text.setText(str);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getIvTitleRight() {
        return ivTitleRight;
    }

    public void setIvTitleRight(int imageId) {
        // The null check guards against use before initView has bound the view.
        if (ivTitleRight != null) {
            ivTitleRight.setImageResource(imageId);
        }
    }

    public Button getRightButton() {
        return right_button;
    }

    /**
     * Returns the right close image.
     */
    public ImageView getRightImage() {
        return ivClose;
    }

    public ImageView getLeftCloseImageView() {
        return ivLeftClose;
    }

}
