/*
 * Full-screen popup that pages through local image files, decoding each one with BitmapFactory
 * when its page is instantiated. Each page's SmoothPhoto is built once up front in loadPhotos and
 * kept in photos, indexed like imagePaths. The adapter and the exit animation both look pages up
 * there by position. Tapping the background dismisses at once; tapping a photo animates the
 * current page out and dismisses when that reports completion.
 */
package com.telnofen.questionlibray.ask.localimage.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.baseui.picture.imagewidget.CcReplayLauncher;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.picture.imagewidget.view.ImageViewPager;
import com.obdera.baseui.picture.imagewidget.view.SmoothPhoto;
import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPopup extends PopupWindow {
	private Context context;
	private List<String> imagePaths;
	private ImageLocation locations;
	/**
	 * Holds one SmoothPhoto per path at the same index as imagePaths; the adapter reuses these
	 * objects rather than creating new pages.
	 */
	private ArrayList<SmoothPhoto> photos;
	private View rootView;
	private ImageViewPager viewPager;
	private boolean isLocal;
	private LinearLayout dotContainer;
	private int startIndex;
	
	public ImagePreviewPopup(Context context, ImageBrowseParams params) {
		super();
		this.isLocal = params.isLocal;
		this.locations = params.locs;
		this.startIndex = params.index;
		this.imagePaths = params.imagePaths;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(ResourceIds.Layout2.view_showimage_ppw, null);
		this.context = context;
		setContentView(rootView);
		setBackgroundDrawable(new ColorDrawable(0));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.findViewById(ResourceIds.Id.rl_showimage_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The list must exist before loadPhotos, which fills it and then sets up the pager.
		this.photos = new ArrayList<SmoothPhoto>();
		viewPager = (ImageViewPager) rootView.findViewById(ResourceIds.Id.image_viewpager);
		dotContainer = (LinearLayout) rootView.findViewById(ResourceIds.Id.image_doteroot);
		//加载图片
		loadPhotos();
		addPageListener();
	}

	/**
	 * 将所有的图片生成SmoothPhoto放入photos中
	 * 并且设置viewPager的数据源
	 */
	private void loadPhotos() {
		for (int i = 0; i < imagePaths.size(); i++) {
			SmoothPhoto photo = new SmoothPhoto(context);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
			photo.setOriginalLocation(locations.locX, locations.locY, locations.width, locations.height);
			// Only the start photo gets the enter animation, and that call is made here, before
			// the photo is attached to the pager.
			if (i == startIndex) {
				photo.transformIn();
			} else {
				photo.showWithoutTransform();
			}
			photo.setOnViewTapListener(new CcReplayLauncher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// Looks up the photo through the pager's current item rather than capturing
					// this one.
					animateCurrentOut();
				}
			});
			photo.setLayoutParams(layoutParams);
			photos.add(photo);
		}
		// Runs after the loop so the adapter finds every photo already in the list.
		setupPager();
	}
	
	/**
	 * 动画退出
	 */
	private void animateCurrentOut() {
		int currentItem = viewPager.getCurrentItem();
		// currentItem indexes photos directly; this holds because both photos and the adapter
		// count come from imagePaths.
		SmoothPhoto photo = photos.get(currentItem);
		photo.transformOut();
		photo.setOntransformListener(new SmoothPhoto.TransformListener() {
			@Override
			public void onTransformComplete(int status) {
				if (status == 2) {
					dismiss();
				}
			}
		});
	}
	
	/**
	 * ViewPager的滑动监听，滑动时更新指示点
	 */
	private void addPageListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the leftmost visible page, so during a drag the dot tracks that page.
				updateDots(arg0);
			}
			
			@Override
			public void onPageSelected(int arg0) {}
		});
	}
	
	/**
	 * 设置viewpager的适配器和当前页，并创建指示点
	 */
	private void setupPager() {
		PhotoPagerAdapter adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		if (imagePaths.size() > 1) {
			// Dots appear only for two or more images; e.g. 3 images with startIndex 2 give white,
			// white, blue.
			createDots(startIndex);
		}
	}
	
	private void createDots(int currentIndex) {
		dotContainer.removeAllViews();
		for (int i = 0; i < imagePaths.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = AppStatus.dp2px(3);
			if (i != currentIndex) {
				imageView.setBackgroundResource(ResourceIds.DrawableIds.image_dote_white);
			} else {
				imageView.setBackgroundResource(ResourceIds.DrawableIds.image_dote_blue);
			}
			imageView.setLayoutParams(layoutParams);
			dotContainer.addView(imageView);
		}
	}
	
	private void updateDots(int currentIndex) {
		if (imagePaths.size() > 1) {
			for (int i = 0; i < dotContainer.getChildCount(); i++) {
				ImageView imageView = (ImageView)dotContainer.getChildAt(i);
				if (i == currentIndex) {
					imageView.setBackgroundResource(ResourceIds.DrawableIds.image_dote_blue);
				} else {
					imageView.setBackgroundResource(ResourceIds.DrawableIds.image_dote_white);
				}
			}
		}
	}

	/**
	 * ViewPager的数据适配器
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, which here
			// re-adds the same stored SmoothPhoto.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view detaches the stored photo but keeps it in photos, so
			// instantiateItem can add it back later.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return loadPage(container, position);
		}

		public SmoothPhoto loadPage(ViewGroup container, int position) {
			SmoothPhoto photo = photos.get(position);
			// The full-size file is decoded on the calling thread each time the page is
			// instantiated, replacing any earlier bitmap. A file that cannot be decoded yields
			// null and an empty photo.
			photo.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
			container.addView(photo);
			return photo;
		}
	}
}
