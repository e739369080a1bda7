/*
 * Binds a list of chat messages to ListView rows, choosing one of four row layouts by each
 * message's type: 1 audio, 2 video, 3 image, and any other value plain text. getView inflates a
 * layout and caches its child views in a ViewHolder only for a new row; recycled rows reuse that
 * holder and are re-bound. Audio, video and image rows also show upload progress and a failure
 * marker through two shared helpers, with the bar width computed from the upload percentage. Image
 * rows load their thumbnail asynchronously through the Universal Image Loader, using display
 * options built once in the constructor.
 */
package com.obdera.webcast.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.ChatImgVO;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes to the caller's list show up at the next getCount
	 * and getView.
	 */
	private List<MsgEntity> coll; // 消息内容集合
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	public ChatMsgViewAdapter(List<MsgEntity> colls,
			LayoutInflater layoutInflater) {
		this.coll = colls;
		this.mInflater = layoutInflater;
		// Shared by all image rows: ic_empty for an empty URI, ic_error on failure, exact scaling
		// to the target, RGB_565 at 2 bytes per pixel instead of 4, and a 300 ms fade-in.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns getMsgType unchanged, and ListView needs each type to lie in
		// 0..3. msgType must stay in that range for recycling to hand back a view with the
		// matching layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		MsgEntity entity = coll.get(position);
		int msgType = entity.getMsgType();
		return msgType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MsgEntity entity = coll.get(position);
		final ViewHolder viewHolder;
		int msgType = entity.getMsgType();

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only new rows are inflated here. The layout and the holder fields that get filled
			// depend on msgType, so the fields for other types stay null.
			if (msgType == 1) {
				view = mInflater.inflate(R.layout.chatting_item_msg_audio, null);
				viewHolder.btnAudio = (Button) view
						.findViewById(R.id.btn_audio_back);
				viewHolder.tvAudioTxt = (TextView) view
						.findViewById(R.id.txt_audio_timeLen);
				viewHolder.uploadPro = (ImageView) view
						.findViewById(R.id.iv_upload_pro);
				viewHolder.uploadFailLogo = (Button) view
						.findViewById(R.id.uploadFailLogo);
			} else if (msgType == 2) {
				view = mInflater.inflate(R.layout.chatting_item_msg_video, null);
				viewHolder.btnVideo = (Button) view
						.findViewById(R.id.btn_video_back);
				viewHolder.tvVideoTxt = (TextView) view
						.findViewById(R.id.txt_video_timeLen);
				viewHolder.uploadPro = (ImageView) view
						.findViewById(R.id.iv_upload_pro);
				viewHolder.uploadFailLogo = (Button) view
						.findViewById(R.id.uploadFailLogo);
			} else if (msgType == 3) {
				view = mInflater.inflate(R.layout.chatting_item_msg_img_right,
						null);
				viewHolder.btnImg = (ImageButton) view
						.findViewById(R.id.btn_img_back);
				viewHolder.uploadPro = (ImageView) view
						.findViewById(R.id.iv_upload_pro);
				viewHolder.uploadFailLogo = (Button) view
						.findViewById(R.id.uploadFailLogo);
				viewHolder.preStrTxt = (TextView) view
						.findViewById(R.id.id_preStr);
				viewHolder.backStrTxt = (TextView) view
						.findViewById(R.id.id_backStr);
			} else {
				view = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
				viewHolder.tvContent = (TextView) view
						.findViewById(R.id.tv_chatcontent);
			}

			// Send time, user name and the head icon exist in every layout, so they are looked up
			// once for all types.
			viewHolder.tvSendTime = (TextView) view
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) view
					.findViewById(R.id.tv_username);
			viewHolder.msgType = msgType;
			// -1 never equals a real position, so the first bind of an image row always starts its
			// image load.
			viewHolder.position = -1;
			viewHolder.head = (ImageView) view.findViewById(R.id.iv_userhead);
			view.setTag(viewHolder);
		} else {
			// A recycled view keeps the holder made at its creation. Its fields fit this row
			// because ListView only offers views of the same item type.
			view = convertView;
			// 得到 item_msg 封装在 ViewHolder 的元素控件
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvSendTime.setText(entity.getDate());
		viewHolder.tvUserName.setText(entity.getName());

		String isFromPadOrMobile = entity.getFromMobile();
		// 1 means the message came from a phone and gets the phone icon; any other value gets the
		// computer icon. A null value would throw here.
		if (isFromPadOrMobile.equals("1")) {
			viewHolder.head.setBackgroundResource(R.drawable.phone);
		} else {
			viewHolder.head.setBackgroundResource(R.drawable.computer);
		}

		if (viewHolder.msgType == 1) {
			ChatMsgEntity audioEntity = (ChatMsgEntity) entity;
			viewHolder.btnAudio.setTag(position);
			viewHolder.tvAudioTxt.setText(audioEntity.getTimeLen() + "\"");
			LinearLayout.LayoutParams mAudioParams = (LinearLayout.LayoutParams) viewHolder.btnAudio
					.getLayoutParams();
			// Bubble width in pixels comes straight from the entity's show length; setUploadPro
			// derives the progress bar width from the same value.
			mAudioParams.width = audioEntity.getMediaShowLen();

			viewHolder.btnAudio.setLayoutParams(mAudioParams);

			setUploadPro(viewHolder.uploadPro, audioEntity);

			viewHolder.uploadFailLogo.setTag(entity);
			setUploadFailLogo(viewHolder.tvAudioTxt, viewHolder.uploadFailLogo,
					audioEntity);

			viewHolder.position = position;
		} else if (msgType == 2) {

			ChatMsgEntity videoEntity = (ChatMsgEntity) entity;
			viewHolder.btnVideo.setTag(position);
			viewHolder.tvVideoTxt.setText(videoEntity.getTimeLen() + "\"");
			LinearLayout.LayoutParams mVideoParams = (LinearLayout.LayoutParams) viewHolder.btnVideo
					.getLayoutParams();
			mVideoParams.width = videoEntity.getMediaShowLen();

			viewHolder.btnVideo.setLayoutParams(mVideoParams);

			setUploadPro(viewHolder.uploadPro, videoEntity);

			viewHolder.uploadFailLogo.setTag(videoEntity);
			setUploadFailLogo(viewHolder.tvVideoTxt, viewHolder.uploadFailLogo,
					videoEntity);

			viewHolder.position = position;

		} else if (msgType == 3) {

			ChatImgVO imgVO = (ChatImgVO) entity;
			viewHolder.btnImg.setTag(position);
			// The spinner is looked up on each bind and captured by the listener below, which
			// shows it when loading starts and hides it on completion.
			final ProgressBar loading = (ProgressBar) view
					.findViewById(R.id.imgloading);

			// The image button is sized to the image plus 2 pixels in each direction. For example,
			// 120.7 by 80 becomes 122 by 82, because the int cast truncates.
			FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
					(int) imgVO.getImgW() + 2, (int) imgVO.getImgH() + 2);
			viewHolder.btnImg.setLayoutParams(imgParams);
			String imgUrl = imgVO.getRemotePath_small();
			// Each caption is shown only when it is non-null and non-empty, and otherwise set
			// GONE, so a recycled row does not keep an earlier caption.
			if (imgVO.getPreStr() != null && imgVO.getPreStr().length() > 0) {
				viewHolder.preStrTxt.setVisibility(TextView.VISIBLE);
				viewHolder.preStrTxt.setText(imgVO.getPreStr());
			} else
				viewHolder.preStrTxt.setVisibility(TextView.GONE);

			if (imgVO.getBackStr() != null && imgVO.getBackStr().length() > 0) {
				viewHolder.backStrTxt.setVisibility(TextView.VISIBLE);
				viewHolder.backStrTxt.setText(imgVO.getBackStr());
			} else
				viewHolder.backStrTxt.setVisibility(TextView.GONE);

			setUploadPro(viewHolder.uploadPro, imgVO);

			viewHolder.uploadFailLogo.setTag(imgVO);
			setUploadFailLogo(null, viewHolder.uploadFailLogo, imgVO);
			// The load runs only when the holder moves to a different position, so repeated binds
			// of the same row do not restart the download and fade.
			if (viewHolder.position != position) {
				viewHolder.position = position;
				ImageLoader.getInstance().displayImage(imgUrl,
						viewHolder.btnImg, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								loading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								String message = null;
								// The failure reason only becomes text for a debug log; the button
								// itself shows ic_error through the options.
								switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
								}
								Log.d("loadChatImg", message);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(loadedImage);
								loading.setVisibility(View.GONE);
							}

						});
			}
		} else {
			// Every type other than 1, 2 and 3 must be a ChatTextEntity, or this cast throws.
			ChatTextEntity textEntity = (ChatTextEntity) entity;
			viewHolder.tvContent.setText(textEntity.getText());
		}

		return view;
	}

	public class ViewHolder {
		public TextView backStrTxt;
		public TextView preStrTxt;
		public ImageView head;
		public int msgType;
		public int position;
		public TextView tvContent;
		public Button btnAudio;
		public TextView tvAudioTxt;
		public Button btnVideo;
		public TextView tvVideoTxt;
		public ImageButton btnImg;
		public View view;
		public TextView tvSendTime;
		public TextView tvUserName;
		public ImageView uploadPro;
		public Button uploadFailLogo;
	}

	/**
	 * Upload state -1 marks a failed upload: the duration text is hidden and the failure button is
	 * shown. Any other state does the reverse. Image rows pass null for the text.
	 */
	private void setUploadFailLogo(TextView timeTxt, Button uploadFailLogo,
			MsgEntity entity) {
		if (entity.getUploadState() == -1) {
			if(timeTxt != null) {
				timeTxt.setVisibility(View.GONE);
			}
			uploadFailLogo.setVisibility(View.VISIBLE);
		} else {
			if(timeTxt != null) {
				timeTxt.setVisibility(View.VISIBLE);
			}
			uploadFailLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * The bar width in pixels scales with getUploadPro as a percentage. For audio and video it
	 * spans the show length minus 20: show length 120 at 50% gives (100 * 50) / 100 = 50.
	 * Multiplying before the integer divide keeps small results from rounding to 0. For images it
	 * spans the image width: width 200 at 30% gives 60. The bar's layout params must be
	 * LinearLayout params.
	 */
	private void setUploadPro(ImageView processBar, MsgEntity entity) {
		int pro = 0;
		LinearLayout.LayoutParams proBar_params = (LinearLayout.LayoutParams) processBar
				.getLayoutParams();
		if (entity.getMsgType() == 1
				|| entity.getMsgType() == 2) {
			pro = (((ChatMsgEntity) entity).getMediaShowLen() - 20)
					* entity.getUploadPro()  / 100;
		} else {
			pro = (int) (((ChatImgVO) entity).getImgW() / 100.0F * entity
					.getUploadPro());
		}

		System.out.println("********上传计算进度的进度：///////：" + entity.getUploadPro());
		System.out.println("********上传计算进度的宽度///////////：" + pro);

		proBar_params.width = pro;
		processBar.setLayoutParams(proBar_params);
	}
}
