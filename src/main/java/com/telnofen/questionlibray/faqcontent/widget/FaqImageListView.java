/*
 * Shows a horizontal strip of image paths with nested scrolling turned off, and turns a tap on one
 * image into a full-image browse request. setContentImage hands the list to the adapter. A tap
 * posts an ImageBrowseParams on the default EventBus with the tag show_bigimage, carrying every
 * path, the tapped index and the tapped view's screen bounds. The view registers itself with
 * EventBus in its constructor, so release must be called to unregister it.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.callback.ImageListener;
import com.telnofen.questionlibray.faqcontent.adapter.LocalImageAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FaqImageListView extends RelativeLayout {
	/**
	 * XML布局对应的View
	 */
	private View rootView;
	/**
	 * View子控件
	 */
	private RecyclerView recyclerView;
	private LocalImageAdapter adapter;

	public FaqImageListView(Context context) {
		super(context);

		EventBus.getDefault().register(this);
		// 初始化View
		rootView = LayoutInflater.from(context).inflate(R.layout.askcontent_image_list, null);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rcl_ask_image);
		recyclerView.setLayoutManager(new DLLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(false);

		adapter = new LocalImageAdapter();
		// imageClickListener is declared further down, but it is a field initializer and is set
		// before the constructor body runs, so it is not null here.
		adapter.setOnItemClickListener(imageClickListener);
		recyclerView.setAdapter(adapter);

		addView(rootView);
	}

	/**
	 * 设置曝光图片地址
	 * 
	 * @param imageList
	 */
	public void setContentImage(List<String> imageList) {
		adapter.setImagePaths(imageList);
		// Notifies a full data change because the new list may differ from the old one in both
		// length and content.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
	}

	private ImageListener imageClickListener = new ImageListener() {

		@Override
		public void onDeleteClick(int position) {
		}

		@Override
		public void onItemClick(View view, int index) {
			int[] location = new int[2];
			// The tapped thumbnail's screen position and size go to the receiver. For example, a
			// 100×100 thumbnail at (20, 300) gives locX 20, locY 300, width 100 and height 100.
			view.getLocationOnScreen(location);
			ImageLocation locs = new ImageLocation();
			locs.locX = location[0];
			locs.locY = location[1];
			locs.width = view.getWidth();
			locs.height = view.getHeight();
			ImageBrowseParams browseParam = new ImageBrowseParams();
			browseParam.imagePaths = adapter.getImagePaths();
			browseParam.isLocal = false;
			browseParam.locs = locs;
			browseParam.index = index;
			EventBus.getDefault().post(browseParam, "show_bigimage");
		}

		@Override
		public void onAddClick() {
		}
	};
}
