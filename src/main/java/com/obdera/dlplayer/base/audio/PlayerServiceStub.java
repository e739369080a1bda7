/*
 * Receives events from the audio service through the AIDL callback and relays each one to
 * DLAudioManager's playerView, except onPlaybackStop, which goes to its listener.
 * ForwardingServiceConnection registers an instance on connect and removes it on disconnect. Each
 * method first checks that its target is set and otherwise ignores the event.
 */
package com.obdera.dlplayer.base.audio;

import android.os.RemoteException;

import com.obdera.dlplayer.AudioCallback;

public class PlayerServiceStub extends AudioCallback.Stub {
    @Override
    public void onPlaybackStart() throws RemoteException {
        if (isUnbound()) return;
        DLAudioManager.getInstance().playerView.startPlayback();
    }

    @Override
    public void onPlaybackStop() throws RemoteException {
        if (hasNoView()) return;
        DLAudioManager.getInstance().listener.onPlaybackStopped();
    }

    @Override
    public void onProgressChanged(int current, int duration) throws RemoteException {
        if (isUnbound()) return;
        DLAudioManager.getInstance().playerView.setPlayStatus(current, duration);
    }

    @Override
    public void onVisibilityChanged(boolean status) throws RemoteException {
        if (isUnbound()) return;
        DLAudioManager.getInstance().playerView.showLoading(status);
    }

    @Override
    public boolean isFloatingAllowed() {
        // With no view, floating is reported as not allowed.
        if (isUnbound()) return false;
        return DLAudioManager.getInstance().playerView.checkLimit();
    }

    @Override
    public void onSpeedChanged(float speed) throws RemoteException {
        if (isUnbound()) return;
        DLAudioManager.getInstance().playerView.setBufferProgress(speed);
    }

    @Override
    public void onTitleChanged(String title) throws RemoteException {
        if (isUnbound()) return;
        DLAudioManager.getInstance().playerView.notifyTitleChanged(title);
    }

    /**
     * getInstance always returns the holder's instance, so in practice this only tests whether
     * playerView is set, for example after unbindAudioService has cleared it.
     */
    private boolean isUnbound() {
        return DLAudioManager.getInstance() == null || DLAudioManager.getInstance().playerView == null;
    }

    private boolean hasNoView() {
        return DLAudioManager.getInstance() == null || DLAudioManager.getInstance().listener == null;
    }
}
