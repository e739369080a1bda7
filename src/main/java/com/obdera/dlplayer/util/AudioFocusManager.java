/*
 * Keeps one process-wide object for requesting and abandoning music-stream audio focus, and
 * forwards focus changes to a single callback. A private static listener reaches the manager
 * through a weak reference and calls dispatchFocusChange. That method hands each change to the
 * callback stored by the latest requestAudioFocus. release abandons focus, drops the listener,
 * callback and AudioManager, and clears the singleton, so the next getInstance builds a new
 * object.
 */
package com.obdera.dlplayer.util;

import android.content.Context;
import android.media.AudioManager;

import com.obdera.player.PlayerLog;

import java.lang.ref.WeakReference;

public class AudioFocusManager {

    private static final String TAG = "AudioFocusManager";
    /**
     * 注意:AudioFocusManager是一个单例,传递的context为ApplicationContext
     * 在使用完毕后需要调用{@link AudioFocusManager#release()}方法
     */
    private static volatile AudioFocusManager instance;
    private AudioManager audioManager;
    private AudioFocusListener focusListener = null;
    private FocusCallback focusCallback;

    /**
     * getInstance dereferences the context first, so a null here comes only from
     * getApplicationContext. The fields then stay null, requestAudioFocus returns false and
     * abandonAudioFocus does nothing.
     */
    private AudioFocusManager(Context context) {
        if (context == null) {
            PlayerLog.warn(TAG, "AudioFocusManager context is null, return !");
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(this);
    }

    /**
     * Double-checked locking on the volatile field creates the object once. Only the application
     * context is passed in.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public boolean requestAudioFocus(FocusCallback callback) {
        // The callback is stored before the null check, so it is replaced even when the request
        // fails.
        this.focusCallback = callback;
        if (audioManager == null) {
            PlayerLog.warn(TAG, "requestAudioFocus mAudioManager is null,retrun!");
            return false;
        }
        // Asks for lasting focus (AUDIOFOCUS_GAIN) on STREAM_MUSIC. Any result other than GRANTED,
        // such as delayed or failed, returns false.
        int result = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * After this the object cannot get focus again, since audioManager is null. A new one must
     * come from getInstance.
     */
    public void release() {
        abandonAudioFocus();
        if (focusListener != null) {
            focusListener.clearOwnerRef();
            focusListener = null;
        }
        audioManager = null;
        focusCallback = null;
        instance = null;
    }

    /**
     * Focus changes that arrive while no callback is set are dropped.
     */
    private void dispatchFocusChange(int focusChange) {
        if (focusCallback != null) {
            focusCallback.onFocusChanged(focusChange);
        }
    }


    public interface FocusCallback {
        void onFocusChanged(int focusChange);
    }

    /**
     * The audio service holds this listener. The weak owner reference means the listener alone
     * does not keep the manager reachable.
     */
    private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        private WeakReference<AudioFocusManager> ownerRef;

        public AudioFocusListener(AudioFocusManager owner) {
            ownerRef = new WeakReference<AudioFocusManager>(owner);
        }

        private void clearOwnerRef() {
            if (ownerRef != null) {
                ownerRef.clear();
                ownerRef = null;
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            PlayerLog.info(TAG, "CustomAudioFocusChangeListener focusChange: " + focusChange);
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            AudioFocusManager manager = ownerRef.get();
            if (manager != null) {
                manager.dispatchFocusChange(focusChange);
            }
        }

    }

}
