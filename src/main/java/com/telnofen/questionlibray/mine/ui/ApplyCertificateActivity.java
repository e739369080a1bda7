/*
 * Sets up the certificate application form: setContentLayout inflates the layout and sets the
 * title, and the title bar's left button goes back through onBackPressed. findViews caches the
 * four text inputs, the two picture areas with their labels, and the submit and deal texts.
 * setListeners then attaches click handlers to those cached views. setListeners uses fields that
 * only findViews assigns, so findViews must run first or those calls throw NullPointerException.
 */
package com.telnofen.questionlibray.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;

public class ApplyCertificateActivity extends BaseModelActivity {
    private EditText realNameEdit;
    private EditText idNumberEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    // 身份证明图片
    private RelativeLayout idPicLayout;
    // 专业证明图片
    private RelativeLayout majorPicLayout;
    private TextView idTextView;
    private TextView majorTextView;
    private TextView submitTextView;
    private TextView dealTextView;

    @Override
    protected void setContentLayout() {
        // The layout must be set before titleBar's views are touched and before findViews looks up
        // IDs, because the lookups search the current content view.
        setContentView(ResourceIds.Layout2.mine_activity_apply_certificate_layout);
        titleBar.getTitle_text().setText("申请认证");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void findViews() {
        // Each cast assumes the layout declares that view type. A different type throws
        // ClassCastException, and an ID missing from the layout leaves the field null.
        realNameEdit = (EditText) findViewById(ResourceIds.Id.et_real_name);
        idNumberEdit = (EditText) findViewById(ResourceIds.Id.et_ID);
        phoneEdit = (EditText) findViewById(ResourceIds.Id.et_phone_num);
        emailEdit = (EditText) findViewById(ResourceIds.Id.et_email);

        idPicLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_ID_pic);
        majorPicLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_major_pic);
        idTextView = (TextView) findViewById(ResourceIds.Id.tv_ID);
        majorTextView = (TextView) findViewById(ResourceIds.Id.tv_major);

        submitTextView = (TextView) findViewById(ResourceIds.Id.tv_submit);
        dealTextView = (TextView) findViewById(ResourceIds.Id.tv_deal);
    }

    @Override
    protected void setListeners() {
        dealTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        majorPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        idPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }
}
