/*
 * Starts the picture activity from the target fragment rather than from itself, which is why the
 * target must be set before the dialog is shown.
 */
package com.obdera.webcast.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Asks where a chat picture comes from: the camera (request 1) or the gallery (request 2); the
 * target fragment gets the picture in its onActivityResult.
 */
public class ChatSelectPicFragment extends DialogFragment {
	private Fragment target;

	@Override
	public void setTargetFragment(Fragment fragment, int requestCode) {
		super.setTargetFragment(fragment, requestCode);
		// The field is set only here; if the dialog is recreated and nobody sets the target again,
		// it stays null and a choice does nothing.
		target = fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (target == null) {
							return;
						}
						// The first item opens the camera; any other index opens the gallery.
						if (which == 0) {
							target.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
						} else {
							Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							target.startActivityForResult(pick, 2);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
