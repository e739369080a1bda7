/*
 * Resizes and closes an image shown inside a zoom container. onClick routes the close, enlarge and
 * narrow buttons. enlarge and narrow change the image view's layout height by a step of its
 * original height, then recompute the width to keep the original aspect ratio. dismiss and the
 * close button take the container out of its parent and recycle the bitmap. The layout params are
 * fetched on the first resize and then reused, so successive zooms add up.
 */
package com.obdera.accmobile.ebook.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class ImageZoomController implements View.OnClickListener {
	private View anchorView;
	private RelativeLayout container;
	private Bitmap bitmap;

	private ImageView imageView;

	/**
	 * 图片的初始大小
	 */
	private int originalWidth;
	private int originalHeight;
	private LinearLayout.LayoutParams layoutParams;


	// 放大图片，zoomIncrement 为 -1 时按初始高度的小步长放大
	private void enlarge(float zoomIncrement) {
		if (layoutParams == null) {
			this.layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		}
		// Growth stops once either dimension reaches twice its original size, though one step can
		// overshoot that limit.
		if (layoutParams.width < originalWidth * 2
				&& layoutParams.height < originalHeight * 2) {
			// A value of -1 selects a small step. With originalHeight 400 the step is 400/50 = 8
			// px. Below 50 px, say 40, it is 40/5 = 8 px.
			if (zoomIncrement == -1.0F) {
				if (originalHeight >= 50) {
					layoutParams.height += originalHeight / 50;
				} else {
					layoutParams.height += originalHeight / 5;
				}
			} else {
				// With originalWidth 300, originalHeight 400 and increment 0.5, the height grows
				// by 200 to 600. The next line then sets the width to 600*300/400 = 450.
				layoutParams.height += originalHeight * zoomIncrement;
			}
			layoutParams.width = (layoutParams.height * originalWidth)
					/ originalHeight;
			imageView.setLayoutParams(layoutParams);
		}
	}

	// 缩小图片，zoomIncrement 为 -1 时按初始高度的小步长缩小
	private void narrow(float zoomIncrement) {
		if (layoutParams == null) {
			layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		}
		// Shrinking stops once either dimension is at or below half its original size.
		if (layoutParams.width > originalWidth / 2
				&& layoutParams.height > originalHeight / 2) {
			if (zoomIncrement == -1.0F) {
				if (originalHeight >= 50) {
					layoutParams.height -= originalHeight / 50;
				} else {
					layoutParams.height -= originalHeight / 5;
				}
			} else {
				layoutParams.height -= originalHeight * zoomIncrement;
			}
			layoutParams.width = (layoutParams.height * originalWidth)
					/ originalHeight;
			imageView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Returns false when it closed a visible, attached container, and true when there was nothing
	 * to close.
	 */
	public boolean dismiss() {
		if (container != null && container.getVisibility() == View.VISIBLE
				&& container.getParent() != null) {
			container.setVisibility(View.INVISIBLE);
			ViewGroup viewGroup = (ViewGroup) container.getParent();
			viewGroup.removeView(container);
			if (bitmap != null) {
				bitmap.recycle();
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
			case R.id.close_image_btn:
				container.setVisibility(View.INVISIBLE);
				// The container is removed from the anchor view's parent, so it must have been
				// added to that same parent.
				ViewGroup viewGroup = (ViewGroup) anchorView.getParent();
				viewGroup.removeView(container);
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			case R.id.enlarge_image_btn:
				enlarge(0.5F);
				break;
			case R.id.narrow_image_btn:
				narrow(0.5F);
				break;
		}
	}
}
