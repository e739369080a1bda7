/*
 * Adds nothing to MediaController; the constructor only passes the fast-forward flag through, so
 * all behaviour is the platform's.
 */
package com.obdera.webcast.media;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play controls shown over the live video; useFastForward false hides fast-forward and rewind.
 */
public class AndroidMediaController extends MediaController {

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}
}
