/*
 * Full-screen popup that pages through image paths or URLs, loading each page asynchronously
 * through Universal Image Loader behind a progress spinner. The constructor copies the browse
 * parameters, inflates the layout, configures the shared ImageLoader and display options, then
 * builds the pager and its dot indicator. The inner adapter creates pages lazily, each with a new
 * SmoothPhoto. Tapping the background dismisses at once; tapping a photo plays its exit animation
 * and dismisses when that reports completion.
 */
package com.telnofen.questionlibray.ask.localimage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.obdera.baseui.picture.imagewidget.CcReplayLauncher;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.picture.imagewidget.view.ImageViewPager;
import com.obdera.baseui.picture.imagewidget.view.SmoothPhoto;
import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.ResourceIds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImageLoadingPreviewPopup extends PopupWindow {
	private Context context;
	private List<String> imagePaths;
	/**
	 * One source rectangle shared by every page, so all photos animate in and out against the same
	 * position and size.
	 */
	private ImageLocation locations;
	private View rootView;
	private ImageViewPager viewPager;
	private boolean isLocal;
	private LinearLayout dotContainer;
	private int startIndex;
	private DisplayImageOptions displayOptions;
	
	public ImageLoadingPreviewPopup(Context context, ImageBrowseParams params) {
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
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Configures the process-wide ImageLoader singleton: newest requests load first (LIFO),
		// and the memory cache keeps one size per URI. Disk cache files are named by the MD5 of
		// the URI, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
		builder
			.threadPriority(1)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.diskCacheSize(50 * 1024 * 1024);
		imageLoader.init(builder.build());
		
		rootView.findViewById(ResourceIds.Id.rl_showimage_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		viewPager = (ImageViewPager) rootView.findViewById(ResourceIds.Id.image_viewpager);
		dotContainer = (LinearLayout) rootView.findViewById(ResourceIds.Id.image_doteroot);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, dropping alpha. EXACTLY
		// scales the decode to the target size, and resetViewBeforeLoading clears the previous
		// image before a page loads.
		displayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.resetViewBeforeLoading(true)
			.build();
		// The adapter reads imagePaths, startIndex, locations and displayOptions, so this call
		// must stay after all of them are set.
		initPager();
		addPageListener();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		setupPager();
	}
	
	/**
	 * 动画退出
	 */
	private void animateOut(SmoothPhoto photo) {
		// transformOut starts before the listener is attached. Dismissal happens only when the
		// callback reports status 2; any other status leaves the popup open.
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
			public void onPageScrolled(int position, float arg1, int arg2) {
				// position is the leftmost visible page. While dragging forward, the old dot stays
				// blue until the next page settles; dragging backward switches it at once.
				updateDots(position);
			}
			
			@Override
			public void onPageSelected(int position) {
			}
		});
	}
	
	/**
	 * 设置viewpager的适配器和当前页，并创建指示点
	 */
	private void setupPager() {
		LoadingPagerAdapter adapter = new LoadingPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		// A single image gets no dots; with 3 images and startIndex 1 the row is white, blue,
		// white.
		if (imagePaths.size() > 1) {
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
	private class LoadingPagerAdapter extends PagerAdapter {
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
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
			// keeping the existing ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		/**
		 * 创建ViewPager页面布局的方法
		 * 在SmoothPhoto中加载本地或网络图片
		 */
		public View createPage(ViewGroup container, int position) {
			View view = LayoutInflater.from(container.getContext())
					.inflate(ResourceIds.Layout2.show_image_item, container, false);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.Id.photo_loading);
			FrameLayout photoLayout = (FrameLayout) view.findViewById(ResourceIds.Id.rl_photo);
			final SmoothPhoto photo = new SmoothPhoto(context);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
			photo.setOriginalLocation(locations.locX, locations.locY, locations.width, locations.height);
			// Only the page at startIndex animates in from the source rectangle, and it does so
			// again if it is destroyed and recreated. Pages reached by swiping appear directly.
			if (position == startIndex) {
				photo.transformIn();
			} else {
				photo.showWithoutTransform();
			}
			photo.setOnViewTapListener(new CcReplayLauncher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					animateOut(photo);
				}
			});
			photo.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage((isLocal ? "file://" + imagePaths.get(position) : imagePaths.get(position))
					, photo, displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// The spinner is hidden on failure, completion and cancel alike; on
							// start it is left as inflated.
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);
						}
					});
			// The returned item view is the key that isViewFromObject matches and destroyItem
			// removes.
			photoLayout.addView(photo);
			container.addView(view);
			return view;
		}
	}
}
