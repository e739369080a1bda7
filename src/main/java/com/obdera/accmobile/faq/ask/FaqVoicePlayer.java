/*
 * Plays a voice file or URL with one reusable MediaPlayer and reports to a WebView page through
 * javascript: URLs. jsVoiceTimeLength receives whole seconds once the source is prepared.
 * jsVoiceTimeEnd is sent whenever playback completes, is stopped, errors or fails to load. The
 * class is its own completion, error and prepared listener.
 */
package com.obdera.accmobile.faq.ask;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

public class FaqVoicePlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private WebView webView;
    private MediaPlayer player;
    private Context context;


    public FaqVoicePlayer(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;

    }

    /**
     * Posted through the view so that loadUrl runs on the view's thread; a null view or an empty
     * script is skipped.
     */
    private void evaluateJs(final String js) {
        if (webView != null && !StringUtils.isEmpty(js)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }

    // 停止播放音频
    public void stop() {

        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field makes the next play build a fresh player and register the
            // listeners again.
            player = null;
        }
        evaluateJs("javascript:jsVoiceTimeEnd()");
    }

    /**
     *
     * @param voiceUrl 音频绝对路径
     */
    public void play(String voiceUrl) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnErrorListener(this);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);

            } else {
                // An existing player is reset so that a new data source can be set on it.
                player.reset();
            }
            player.setDataSource(voiceUrl);
            // prepare is synchronous; only IOException is caught, and in that case the page is
            // told playback ended.
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("FaqVoicePlayer",
                    "play: ", e.toString());
            evaluateJs("javascript:jsVoiceTimeEnd()");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.stop();
        }
        evaluateJs("javascript:jsVoiceTimeEnd()");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        ToastUtil.showCentered(context, "播放失败 code = " + what);
        evaluateJs("javascript:jsVoiceTimeEnd()");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration;
        if (mp != null) {
            mp.start();
            duration = mp.getDuration();
            // Duration is in milliseconds and divided as an int, so 65432 ms is reported as 65.
            evaluateJs("javascript:jsVoiceTimeLength(" + duration / 1000 + ")");

        }
    }


}
