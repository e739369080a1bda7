/*
 * Shows one piece of text, passed as the "info" extra, under the title 个人简介. start refuses empty
 * text by logging and not launching; initData reads the extra into info, and findViews displays it
 * only if non-empty.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;

public class InfoDetailActivity extends BaseModelActivity {
    private static String TAG = InfoDetailActivity.class.getSimpleName().toString();
    private String info;
    private TextView infoText;

    /**
     * Empty or null text never launches the page, so the screen always has something to show when
     * opened through here.
     */
    public static void start(Context context, String info) {
        if (!StringUtil2.isNotEmpty(info)) {
            Logger.info("faq", TAG + "start: 参数null");
            return;
        }
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout.mine_activity_info_detail_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getTitle_text().setText("个人简介");
    }

    @Override
    protected void initData() {
        // findViews reads this field, so it must be filled before findViews runs.
        info = getIntent().getStringExtra("info");
    }

    @Override
    protected void findViews() {
        infoText = (TextView) findViewById(ResourceIds.Id.tv_info);
        if (StringUtil2.isNotEmpty(info)) {
            infoText.setText(info);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }
}
