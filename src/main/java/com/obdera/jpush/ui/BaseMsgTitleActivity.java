/*
 * Hosts a screen under a shared title bar. onCreate installs a frame layout that holds the title
 * bar and a content container. Every setContentView overload then adds the subclass's view into
 * that container instead of replacing the window content. The title bar's left button finishes the
 * activity.
 */
package com.obdera.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obdera.jpush.JpushResourceIds;

public class BaseMsgTitleActivity extends FragmentActivity {

    protected MsgTitleBarView titleBar;
    private FrameLayout container;
    private View progressLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Calls the superclass version because the overrides below add into container, which is
        // still null at this point.
        super.setContentView(JpushResourceIds.JpushLayoutIds.jpush_msg_title);
        this.titleBar = (MsgTitleBarView) this
                .findViewById(JpushResourceIds.JpushViewIds.title_bar);
        container = (FrameLayout) this
                .findViewById(JpushResourceIds.JpushViewIds.container);
        progressLayer = findViewById(JpushResourceIds.JpushViewIds.layerProgress);
        titleBar.setLeftOnClickListener(leftClickListener);
    }


	/**
	 * Needs onCreate to have run first so that container exists; each call appends another child
	 * instead of replacing earlier content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View v = View.inflate(this, layoutResID, null);
		if(v!=null){
			container.addView(v);
		}else{
			throw new RuntimeException("setContentView param is null");
		}
	}


	@Override
	public void setContentView(View view) {
		if(view!=null){
			container.addView(view);
		}else{
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if(view!=null){
			container.addView(view,params);
		}else{
			throw new RuntimeException("setContentView param is null");
		}
	}





    // 点击左边按钮关闭页面
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BaseMsgTitleActivity.this.finish();
        }
    };



}
