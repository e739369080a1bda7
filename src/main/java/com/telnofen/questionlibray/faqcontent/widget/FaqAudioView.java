/*
 * Renders a tappable audio clip row that plays or stops a clip through an AudioPlayer and shows
 * the player's events in its own widgets. The constructor inflates the layout, creates the player
 * with the callback field and installs the click toggle. From then on the player drives the UI
 * only through that callback, which switches the animated speaker icon, the loading spinner and
 * the duration text. Calling release stops the player, and taps do nothing after that.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.callback.ActionCallback;
import com.telnofen.questionlibray.faqcontent.submit.AudioPlayer;

public class FaqAudioView extends RelativeLayout {
    /**
     * XML布局对应的View
     */
    private View rootView;
    /**
     * View子控件
     */
    private TextView durationView;
    private ImageView voiceIcon;
    private ProgressBar loadingBar;
    private AnimationDrawable animationDrawable;
    /**
     * 绑定数据
     */
    private String audioPath;
    /**
     * Its methods read the view fields and context when they are invoked, not when the object is
     * created. That is why it can be built in a field initializer, before the constructor assigns
     * those fields.
     */
    public ActionCallback callback = new ActionCallback() {

        @Override
        public void onError(String msg) {
            // 音频
            stopVoiceAnimation();
            loadingBar.setVisibility(View.GONE);
            ToastUtil.showCentered(context, msg);
        }

        @Override
        public void onProgress(int duration) {
            startVoiceAnimation();
            loadingBar.setVisibility(View.GONE);
            // A duration of 12 is shown as 12'.
            durationView.setText(duration + "'");
        }

        @Override
        public void onRefresh() {
            // 音频
            stopVoiceAnimation();
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // Shows the spinner; only onError, onProgress and onRefresh hide it again.
            loadingBar.setVisibility(View.VISIBLE);
        }
    };
    private AudioPlayer player;

    private Context context;

    public FaqAudioView(Context context, String audioPath) {
        super(context);
        this.context = context;
        // 初始化View
        rootView = LayoutInflater.from(context).inflate(R.layout.askcontent_audio_view, null);
        durationView = (TextView) rootView.findViewById(R.id.tv_voice_len);
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice_play);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_audio_loading);

        // 音频
        player = new AudioPlayer(context, callback);
        this.audioPath = audioPath;
        setClickListener();
        addView(rootView);
    }

    private void setClickListener() {
        rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // player is null only after release. While it is idle, each tap calls loadAudio
                // with the path given to the constructor.
                if (player != null) {
                    if (player.getPlaying()) {
                        player.stop();
                    } else {
                        player.loadAudio(audioPath);
                    }
                }
            }
        });
    }

    /**
     * 开始语音动画
     */
    private void startVoiceAnimation() {
        if (voiceIcon != null) {
            voiceIcon.setImageResource(R.drawable.anim_faq_answers_voice);
            // The cast needs anim_faq_answers_voice to be an animation drawable. Each call fetches
            // a new drawable, which replaces the one kept for stopVoiceAnimation.
            animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * 结束语音动画
     */
    public void stopVoiceAnimation() {
        // The static icon is set before anything is stopped, so the icon resets even when no
        // animation was ever started.
        voiceIcon.setImageResource(R.drawable.answer_voice_img3);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 释放音频播放器资源
     */
    public void release() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }
}
