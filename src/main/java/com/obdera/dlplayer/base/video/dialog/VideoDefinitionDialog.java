/*
 * Offers a choice between high and standard definition in a dropdown popup. Both option views send
 * clicks to onClick. It notifies the DefinitionListener, writes the matching label into the
 * TextView passed to setDefinitionText if one was set, and closes the popup. The listener and
 * label view are optional and can be set at any time before a click.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;

public class VideoDefinitionDialog extends BasePlayerDialog implements
		View.OnClickListener {

	private DefinitionListener listener;
	/**
	 * A label view supplied from outside; this class only writes the chosen definition's text into
	 * it.
	 */
	private TextView definitionText;

	public VideoDefinitionDialog(Context context) {
		super(context);
	}

	public void setListener(DefinitionListener biListener) {
		listener = biListener;
	}

	@Override
	protected void inflateView() {
		rootView = inflater.inflate(
				R.layout.dlplayer_dialog_video_definition, null);
		TextView hdText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_video_hd);
		TextView sdText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_video_sd);
		hdText.setOnClickListener(this);
		sdText.setOnClickListener(this);
	}

	public void show(Object... args) {
		if (args == null) {
			PlayerLog.warn("VideoDefinitionPop",
					"show args is null, return!");
			return;
		}
		if (!this.isShowing()) {
			// args must hold at least one element, or this indexing throws.
			View parent = (View) args[0];
			// Opens below parent, raised 100 dp from the spot directly beneath it.
			this.showAsDropDown(
					parent,
					0,
					-PlayerUtil.dpToPx(this.getContentView().getContext(), 100));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dlplayer_dialog_video_hd) {
			if (listener != null) {
				listener.onHd();
			}
			if(definitionText != null){
				definitionText.setText(getContentView().getContext().
						getResources().getString(R.string.dlplayer_video_hd));
			}
		} else if (v.getId() == R.id.dlplayer_dialog_video_sd) {
			if (listener != null) {
				listener.onSd();
			}
			if(definitionText != null){
				definitionText.setText(getContentView().getContext().
						getResources().getString(R.string.dlplayer_video_sd));
			}
		}
		// Every click routed here closes the popup, including one from a view with neither id.
		this.dismiss();
	}

	public void setDefinitionText(TextView definitionText) {
		this.definitionText = definitionText;
	}
}
