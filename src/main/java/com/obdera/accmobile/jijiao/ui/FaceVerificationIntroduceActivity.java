/*
 * Shows an introduction page for face recognition. Its only action starts the face verification
 * page. The source, exam and location extras are read from the launching intent in initData. They
 * are then handed unchanged to FaceNavigator when the start button is tapped.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.face.FaceNavigator;

/**
 * 人脸识别介绍页：说明后点“开始认证”进入人脸认证页（带上来源、考试和位置标识）
 */
public class FaceVerificationIntroduceActivity extends BaseModelActivity {

    /**
     * Read from the "from" extra and passed on unchanged; it may be null if the caller did not set
     * it.
     */
    private String fromTag;
    private String examId;
    private String location;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_face_introduce_layout);
    }

    @Override
    protected void findViews() {
        if (titleBar != null) {
            titleBar.getTitle_text().setText("人脸识别");
        }
    }

    @Override
    protected void setListeners() {
        if (titleBar != null) {
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        findViewById(R.id.face_introduce_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values were captured in initData, which must run before this click can
                // happen.
                FaceNavigator.startVerifyActivity(FaceVerificationIntroduceActivity.this, fromTag, examId, location);
                // The introduction page finishes after starting verification, so pressing back
                // from the verification page does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        fromTag = intent.getStringExtra("from");
        examId = intent.getStringExtra("examID");
        location = intent.getStringExtra("location");
    }
}
