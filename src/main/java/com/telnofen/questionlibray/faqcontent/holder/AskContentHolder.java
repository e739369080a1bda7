/*
 * Collects a reply made of text, up to three images and one voice clip, and keeps them until a
 * caller reads them through the three getters. Long-pressing the voice button starts a
 * VoiceRecorder, and lifting the finger stops it and switches between the record-button and
 * playback states. Picked or photographed images come back as EventBus events, which only arrive
 * between bind and unbind. Each image goes through AskImageUploader; its callback appends the
 * resulting path, and refreshImages rebuilds the thumbnail strip from that list.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.callback.ImageLoadCallback;
import com.telnofen.questionlibray.ask.task.AskCameraHelper;
import com.telnofen.questionlibray.ask.task.AskImageUploader;
import com.telnofen.questionlibray.ask.task.VoiceRecorder;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.submit.PermissionHelper;
import com.telnofen.questionlibray.faqcontent.widget.FaqViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 回答输入：文字、图片和语音
 */
public class AskContentHolder extends BaseHolder {
    private EditText answerEdit;
    private LinearLayout imageContainer;
    private RelativeLayout voiceLayout;
    private RelativeLayout voiceDeleteLayout;
    private ImageView voiceImage;
    private TextView voiceTime;
    private CheckBox answerCheckBox;
    private RelativeLayout voiceBackground;
    private RelativeLayout addImageLayout;
    private RelativeLayout recordLayout;
    private ImageView recordImage;
    private TextView recordTime;
    private TextView recordTimeTotal;
    private AskCameraHelper imageSelector;
    private VoiceRecorder voiceRecorder;
    private Context context;
    private FaqViewHolder recordPanel;
    /**
     * Live list of image paths, shared with the image browser and getImagePaths. It is created as
     * an ArrayList and never reassigned, so the cast in the add-image click holds.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Set when recording starts and cleared when the clip is deleted; it is null before any
     * recording.
     */
    private String voicePath;
    private String questionId;

    public AskContentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        answerEdit = (EditText) itemView.findViewById(ResourceIds.Id.et_answer);
        imageContainer = (LinearLayout) itemView.findViewById(ResourceIds.Id.rl_faq_askimage);
        voiceLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_faq_askvoice);
        voiceDeleteLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.btn_voice_delete);
        voiceImage = (ImageView) itemView.findViewById(ResourceIds.Id.iv_voiceimage);
        voiceTime = (TextView) itemView.findViewById(ResourceIds.Id.tv_voicetime);
        answerCheckBox = (CheckBox) itemView.findViewById(ResourceIds.Id.cb_answer);
        voiceBackground = (RelativeLayout) itemView.findViewById(ResourceIds.Id.tl_voice_bg);
        addImageLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_faq_askimageadd);
        recordLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rlRecord);
        recordImage = (ImageView) itemView.findViewById(ResourceIds.Id.iv_faq_record);
        recordTime = (TextView) itemView.findViewById(ResourceIds.Id.tv_faq_record_time);
        recordTimeTotal = (TextView) itemView.findViewById(ResourceIds.Id.tv_faq_record_timeall);

        // Groups the recording views for VoiceRecorder. It must be filled before
        // showVoiceButtonState, which reads recordPanel.rootView.
        recordPanel = new FaqViewHolder();
        recordPanel.thumbView = voiceImage;
        recordPanel.contentView = voiceTime;
        recordPanel.rootView = recordLayout;
        recordPanel.iconView = recordImage;
        recordPanel.titleView = recordTime;
        recordPanel.timeView = recordTimeTotal;

        showVoiceButtonState();

        // The cast requires the item view to be inflated with an Activity context; any other
        // context throws ClassCastException here.
        imageSelector = new AskCameraHelper((Activity) context);
        voiceRecorder = new VoiceRecorder(context, recordPanel);
        // Static field, so this cap of three applies to every user of AskCameraHelper, not just
        // this holder.
        AskCameraHelper.maxImageCount = 3;

        setListeners();
    }

    private void setListeners() {
        // Logged-out users get only a login prompt, but the long-click is still consumed by
        // returning true.
        voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserSession.isLoggedIn()) {
                    PermissionHelper.requestPermissions((Activity) context);
                    // Asks listeners to close the soft keyboard before recording starts.
                    EventBus.getDefault().post(1, "close_soft");
                    voiceRecorder.startRecord();
                    // The path is read right after startRecord, so it points at the file being
                    // recorded.
                    voicePath = voiceRecorder.getRecordPath();
                } else {
                    UserSession.postLoginEvent();
                }
                return true;
            }
        });

        // Returns false so the long-click detection still receives the events. Only ACTION_UP and
        // ACTION_CANCEL are handled here, to end the recording.
        voiceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Also runs on a release that never started a recording. In that case hasRecord
                // decides, and the button state comes back.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    voiceRecorder.stopRecord();
                    recordPanel.rootView.setVisibility(View.GONE);

                    if (voiceRecorder.hasRecord) {
                        showRecordingState();
                    } else {
                        showVoiceButtonState();
                    }
                }
                return false;
            }
        });

        // Tapping the clip plays it only when a recording exists.
        voiceBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceRecorder.hasRecord) {
                    voiceRecorder.play();
                }
            }
        });

        voiceDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the file is deleted, and hasRecord is cleared first
                // so play and delete ignore the removed clip.
                if (voiceRecorder.hasRecord) {
                    voiceRecorder.hasRecord = false;
                    voiceRecorder.stopPlay();
                    FileUtil.deleteRecursive(voicePath);
                    voicePath = null;

                    voiceRecorder.reset();
                    showVoiceButtonState();
                }
            }
        });

        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    // Hands over the current list so the selector can account for images already
                    // chosen.
                    imageSelector.chooseImages((ArrayList<String>) imagePaths);
                } else {
                    UserSession.postLoginEvent();
                }
            }
        });

        // Gaining focus only posts a login prompt; it does not stop a logged-out user from typing.
        answerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    if (!UserSession.isLoggedIn()) {
                        UserSession.postLoginEvent();
                    }
                }
            }
        });
    }

    /**
     * onFileReady adds each uploaded file and rebuilds the strip, so thumbnails appear in the
     * order the uploader reports them. onBitmapReady only logs the name and recycles the bitmap,
     * because thumbnails are loaded again from the file path.
     */
    private ImageLoadCallback uploadCallback = new ImageLoadCallback() {
        @Override
        public void onFileReady(File imageFile) {
            imagePaths.add(imageFile.getPath());
            refreshImages();
        }

        @Override
        public void onBitmapReady(String name, Bitmap bitmap) {
            Logger.debug("AskContentView", name);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    };

    /**
     * Removes and rebuilds every thumbnail from imagePaths. It only hides the add button; the
     * delete handler is what shows it again.
     */
    private void refreshImages() {
        imageContainer.removeAllViews();

        if (imagePaths.size() >= AskCameraHelper.maxImageCount) {
            addImageLayout.setVisibility(View.GONE);
        }

        for (int j = 0; j < imagePaths.size(); j++) {
            View view = View.inflate(context, ResourceIds.Layout.ask_localimg, null);
            ImageView imageview = (ImageView) view.findViewById(ResourceIds.Id.iv_local_image);
            RelativeLayout deleteLocImage = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_local_del);

            Picasso.with(context).load(new File(imagePaths.get(j))).fit().centerCrop().into(imageview);

            // Views get ids 1 to n and the path as tag. For example, three images give ids 1, 2
            // and 3.
            view.setId(j + 1);
            view.setTag(imagePaths.get(j));
            deleteLocImage.setTag(j);
            // A final copy of the loop index, so each click opens the browser at its own image.
            final int position = j;
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the thumbnail's on-screen position and size, along with the live path
                    // list, to the "show_bigimage" subscriber.
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    ImageLocation locs = new ImageLocation();
                    locs.locX = loc[0];
                    locs.locY = loc[1];
                    locs.width = view.getWidth();
                    locs.height = view.getHeight();
                    ImageBrowseParams list = new ImageBrowseParams();
                    list.imagePaths = imagePaths;
                    list.isLocal = true;
                    list.locs = locs;
                    list.index = position;
                    EventBus.getDefault().post(list, "show_bigimage");
                }
            });
            deleteLocImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // view here is the inflated thumbnail, so the path in its tag is removed by
                    // value; with duplicate paths the first one goes.
                    imagePaths.remove(view.getTag());
                    refreshImages();
                    // Uses a literal 3, matching the cap set in the constructor. With two images
                    // left the add button shows again.
                    if (imagePaths.size() < 3) {
                        addImageLayout.setVisibility(View.VISIBLE);
                    } else {
                        addImageLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Each thumbnail is a fixed 70dp square.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppStatus.dp2px(70),
                    AppStatus.dp2px(70));
            view.setLayoutParams(param);
            imageContainer.addView(view);
        }
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {
        // Registering on bind and unregistering on unbind limits the "f_funsh" and "f_camera"
        // events to the time the holder is bound.
        EventBus.getDefault().register(this);
        questionId = data.getFaqQuestion().getQuestionID();
    }

    @Override
    public void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "f_funsh")
    public void loadBun(ArrayList<String> imagesPath) {
        // 选择本地图片返回
        imagePaths.clear();
        // A new gallery pick replaces the old set. The list is cleared and the strip emptied
        // before the uploads refill it, with uids "local0", "local1" and so on.
        refreshImages();
        if (imagesPath != null && imagesPath.size() > 0) {
            for (int i = 0; i < imagesPath.size(); i++) {
                uploadFile(imagesPath.get(i), "local" + i);
            }
        }
    }

    @Subscriber(tag = "f_camera")
    public void loadCamera(int id) {
        // 选择摄像头
        String imagePath = imageSelector.getPhotoPath();
        if (!StringUtil2.isEmpty(imagePath)) {
            uploadFile(imagePath, "camera");
        }
    }

    private void uploadFile(String path, String uid) {
        File file = new File(path);
        // Mode 1 and uploadCallback send each finished file to onFileReady.
        AskImageUploader.with(context).load(file, uid).setMode(1).setCallback(uploadCallback).start();
    }

    private void showRecordingState() {
        voiceDeleteLayout.setVisibility(View.VISIBLE);
        voiceImage.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
        voiceTime.setVisibility(View.VISIBLE);
    }

    private void showVoiceButtonState() {
        voiceDeleteLayout.setVisibility(View.GONE);
        recordPanel.rootView.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        voiceTime.setVisibility(View.GONE);
    }

    public String getAnswer() {
        // Trimmed text, so input of only spaces gives an empty string.
        return answerEdit.getText().toString().trim();
    }

    public List<String> getImagePaths() {
        // Returns the live list, not a copy.
        return imagePaths;
    }

    public String getVoicePath() {
        return voicePath;
    }
}
