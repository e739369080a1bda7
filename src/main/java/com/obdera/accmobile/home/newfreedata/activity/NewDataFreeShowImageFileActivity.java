/*
 * Shows one image file on its own page. start puts the image address and file name in the intent,
 * setContentLayout reads them back, and findViews titles the page with the file name and loads the
 * image with EbookUtils.loadImage. The document list passes a file's path as imageUrl.
 */
package com.obdera.accmobile.home.newfreedata.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;

/**
 * 免费资料中间查看图片页面
 */
public class NewDataFreeShowImageFileActivity extends BaseModelFragmentActivity {

    private String imageUrl;
    private String fileName;

    private ImageView imageView;

    public static void start(Context context,String imageUrl,String fileName){
        Intent intent = new Intent(context,NewDataFreeShowImageFileActivity.class);
        intent.putExtra("imageUrl",imageUrl);
        intent.putExtra("fileName",fileName);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        // The extras are read with the same keys start writes; a missing one leaves its field
        // null.
        setContentView(R.layout.activity_new_data_free_show_image);
        //获取数据
        imageUrl = getIntent().getStringExtra("imageUrl");
        fileName = getIntent().getStringExtra("fileName");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        //标题设置
        titleBar.getTitle_text().setText(fileName);
        imageView = (ImageView) findViewById(R.id.new_data_free_show_iv);

        //图片加载
        EbookUtils.loadImage(this, imageView, imageUrl);
    }

    @Override
    protected void initListeners() {
        // The back button logs the click with ViewClickTracker before closing the page, as on the
        // other free-material pages.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

}
