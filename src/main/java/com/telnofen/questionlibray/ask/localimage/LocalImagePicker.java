/*
 * Configures an image-picking session and launches the album screen for a result. from() creates a
 * Builder and stores it in a static field. Each setter writes its option into static fields of
 * LocalImageExtras, not into the builder, so the value stays in effect for later pickers in the
 * same process until changed. start() finds the host activity, fills in the default limit and
 * texts, and starts LocalImageAlbumActivity with the already chosen paths, using request code 27.
 */
package com.telnofen.questionlibray.ask.localimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnofen.questionlibray.ask.localimage.activities.LocalImageAlbumActivity;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;

import java.util.ArrayList;

public class LocalImagePicker {
	
	/**
	 * Shared by all setters as their return value, so chained calls keep addressing the builder
	 * made by the last from() call.
	 */
	private static Builder builder;
	
	public static Builder from( Activity activity ) {
		return builder = new Builder( activity );
	}

	public static class Builder {
		private ArrayList<String> selectedPaths = new ArrayList<>();
		private Activity          activity = null;
		private Fragment fragment = null;
		/**
		 * The caller's onActivityResult must check for this code to receive the picked paths.
		 */
		private int requestCode = 27;
		
		public Builder( Activity a ) {
			activity = a;
		}

		public Builder setSelected( ArrayList<String> paths ) {
			selectedPaths = paths;
			return builder;
		}
		
		public Builder setMaxCount( int count ) {
			// A count of zero or less falls back to 3; for example, setMaxCount(0) stores 3.
			LocalImageExtras.maxSelection = count > 0 ? count : 3;
			return builder;
		}

		public Builder setMode( int mode ) {
			// ImageAdapter compares this value with the picked count as its selection cap, and
			// treats 1 as single selection; zero or negative becomes 1.
			LocalImageExtras.selectionMode = mode > 0 ? mode : 1;
			return builder;
		}

		public Builder setTargetSize( int width, int height ) {
			LocalImageExtras.targetWidth = width;
			LocalImageExtras.targetHeight = height;
			return builder;
		}

		public Builder setShowCamera( boolean show ) {
			LocalImageExtras.showCamera = show;
			return builder;
		}

		public Builder setEmptyText( String text ) {
			LocalImageExtras.emptyText = text;
			return builder;
		}

		public Builder setMaxTip( String text ) {
			LocalImageExtras.maxTip = text;
			return builder;
		}

		public Builder setShowPreview( boolean showPreview ) {
			LocalImageExtras.enablePreview = showPreview;
			return builder;
		}

		public Builder setAutoFinish( boolean autoFinish ) {
			LocalImageExtras.autoFinish = autoFinish;
			return builder;
		}

		public Builder setCropSize( int w, int h ) {
			LocalImageExtras.cropWidth = w;
			LocalImageExtras.cropHeight = h;
			return builder;
		}

		public void start() {
			Activity a = activity;
			// Without an activity, the fragment's host activity is used to build the Intent; if
			// neither exists, the exception is only printed and execution continues.
			if ( a == null ) {
				if (fragment != null) {
					a = fragment.getActivity();
				} else {
					try {
						throw new Exception("Activity or Fragment Null");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// -1 marks the limit as unset, so it gets 20 before launch.
			if ( LocalImageExtras.pickLimit == -1 ) LocalImageExtras.pickLimit = 20;
			applyDefaultText( a );
			Intent i = new Intent( a, LocalImageAlbumActivity.class );
			// The album screen receives the current choices, so earlier picks show as selected.
			i.putStringArrayListExtra( LocalImageExtras.selectedPathsKey, selectedPaths );
			
			// Launching from the same object that will receive the result decides whether the
			// activity's or the fragment's onActivityResult gets request code 27.
			if (activity != null) {
				activity.startActivityForResult(i, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(i, requestCode);
			}
		}
	}
	
	/**
	 * Replaces only empty texts with built-in defaults, so texts set through setEmptyText or
	 * setMaxTip are kept.
	 */
	private static void applyDefaultText( Context context ) {
		if ( LocalImageExtras.emptyText.equals("") ) LocalImageExtras.emptyText = "暂无图片";
		if ( LocalImageExtras.maxTip.equals("") ) LocalImageExtras.maxTip = "您不能选择更多图片";
	}
}
