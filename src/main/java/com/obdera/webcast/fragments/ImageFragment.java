/*
 * Loads the picture with Picasso into a full-screen image and hides the loading view once there is
 * nothing left to wait for.
 */
package com.obdera.webcast.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.webcast.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows a chat picture ("imagePath" argument) over the whole room.
 */
public class ImageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fullscreen_image, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		final View loading = view.findViewById(R.id.imgloading);
		// Without arguments, or with an empty path, nothing loads and the loading view is hidden
		// at once.
		String path = getArguments() == null ? null : getArguments().getString("imagePath");
		if (path != null && path.length() > 0) {
			// The path is parsed as a Uri, so local and remote pictures load the same way; success
			// and failure both hide the loading view.
			Picasso.with(getActivity()).load(Uri.parse(path)).into(image, new Callback() {
				public void onSuccess() {
					loading.setVisibility(View.GONE);
				}

				public void onError() {
					loading.setVisibility(View.GONE);
				}
			});
		} else {
			loading.setVisibility(View.GONE);
		}
		return view;
	}
}
