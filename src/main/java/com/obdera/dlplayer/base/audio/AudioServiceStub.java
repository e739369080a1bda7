/*
 * Binder stub that receives the AIDL audio calls and forwards each one to the player controller
 * held by the wrapped service. Every method except setPlaylist first looks up the controller
 * through getPlayerController. When the controller is absent, the method logs a warning and
 * returns a fixed default instead of throwing. The controller is read from the service on every
 * call, so a controller created or replaced after binding is picked up without building a new
 * stub. Several AIDL methods call controller methods with different names, so the mapping below is
 * the contract to keep.
 */
package com.obdera.dlplayer.base.audio;

import android.os.RemoteException;

import com.obdera.dlplayer.AudioAidlInterface;
import com.obdera.dlplayer.AudioCallback;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.PlayerLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioServiceStub<T extends BaseAudioService> extends AudioAidlInterface.Stub {

    private WeakReference<T> serviceRef;
    /**
     * Strong reference that setPlaylist and getPlayerController read; it is taken from serviceRef
     * once in the constructor and never reassigned.
     */
    private T service;

    public AudioServiceStub(T service) {
        super();
        serviceRef = new WeakReference<>(service);
        this.service = serviceRef.get();
    }

    /**
     * 设置播放列表
     */
    @Override
    public void setPlaylist(List<PlayerItem> itemList, int id) throws RemoteException {
        if (service != null) {
            service.playItems(itemList, id);
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void play() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().play();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().pause();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().stop();
    }

    @Override
    public void seekTo(int position) throws RemoteException {
        // The position is passed unchanged to changeStatus.
        if (isControllerNull()) return;
        getPlayerController().changeStatus(position);
    }

    /**
     * 播放下一项
     */
    @Override
    public void next() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().playNext();
    }

    /**
     * 播放上一项
     */
    @Override
    public void previous() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().playPrevious();
    }

    /**
     * 释放播放器
     */
    @Override
    public void rewind() throws RemoteException {
        // rewind calls the controller's release.
        if (isControllerNull()) return;
        getPlayerController().release();
    }

    /**
     * 静音
     */
    @Override
    public boolean setShuffle(boolean mute) throws RemoteException {
        // Returns false when there is no controller; otherwise the mute argument goes to setMute
        // and its result is returned.
        if (isControllerNull()) return false;
        return getPlayerController().setMute(mute);
    }

    /**
     * 获取倍速
     */
    @Override
    public float getSpeed2() throws RemoteException {
        // Falls back to 1 rather than 0 when there is no controller, so a caller that multiplies
        // by the speed gets an unchanged value.
        if (isControllerNull()) return 1;
        return getPlayerController().getSpeed();
    }

    /**
     * 设置倍速
     */
    @Override
    public void setSpeed2(float speed) throws RemoteException {
        PlayerLog.debug("IAudioServiceStub", "setSpeed: speed - " + speed);
        if (isControllerNull()) return;
        getPlayerController().setSpeed(speed);
    }

    /**
     * 禁用系统播放器后重新播放
     */
    @Override
    public void release() throws RemoteException {
        // The system player is disabled in settings before replay is called, so the setting has
        // already changed when replay runs.
        if (isControllerNull()) return;
        PlayerSettings.getInstance().disableSystemPlayer();
        getPlayerController().replay();
    }

    @Override
    public void mute() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().prepareMedia();
    }

    @Override
    public void unmute() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().restart();
    }

    @Override
    public void reset() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().clickPlay();
    }

    @Override
    public PlayerItem getCurrentItem() throws RemoteException {
        if (isControllerNull()) return null;
        return getPlayerController().getPlayerItem();
    }

    @Override
    public int getCurrentPosition() {
        if (isControllerNull()) return 0;
        return getPlayerController().getPosition();
    }

    @Override
    public int getDuration2() {
        if (isControllerNull()) return 0;
        return getPlayerController().getDuration();
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        // Unlike the numeric getters, a missing controller reports true here and in isPrepared, so
        // a caller polling these flags sees an unbound player as playing and prepared.
        if (isControllerNull()) return true;
        return getPlayerController().isPlaying();
    }

    @Override
    public boolean isPrepared() throws RemoteException {
        if (isControllerNull()) return true;
        // isPrepared returns the controller's isLimited result.
        return getPlayerController().isLimited();
    }

    @Override
    public void addListener(AudioCallback listener) throws RemoteException {
        if (isControllerNull()) return;
        // The controller holds a single callback, so adding a listener replaces any earlier one.
        getPlayerController().setCallback(listener);
    }

    @Override
    public void removeListener(AudioCallback listener) throws RemoteException {
        if (isControllerNull()) return;
        // The listener argument is not compared: whatever callback is set is cleared, even one
        // that another caller registered.
        getPlayerController().setCallback(null);
    }

    /**
     * 获取音量
     * @throws RemoteException -
     */
    @Override
    public int getItemIdAt(int index) throws RemoteException {
        // The index is passed to getVolume; with no controller the result is 0.
        if (isControllerNull()) return 0;
        return getPlayerController().getVolume(index);
    }

    /**
     * 获取最大音量
     * @throws RemoteException -
     */
    @Override
    public int getItemOffset(int index) throws RemoteException {
        if (isControllerNull()) return 0;
        return getPlayerController().getMaxVolume(index);
    }

    /**
     * 设置音量
     * @throws RemoteException -
     */
    @Override
    public void setEqualizerBand(int id, int low , int high) throws RemoteException {
        if (isControllerNull()) return;
        // id, low and high go to setVolume in that order.
        getPlayerController().setVolume(id, low, high);
    }

    /**
     * 获取播放状态
     * @throws RemoteException -
     */
    @Override
    public int getBufferPercent() throws RemoteException {
        if (isControllerNull()) return 0;
        // Returns the controller's play status, or 0 without a controller.
        return getPlayerController().getPlayStatus();
    }

    /**
     * 获取播放器类型
     * @throws RemoteException -
     */
    @Override
    public int getAudioSessionId() throws RemoteException {
        if (isControllerNull()) return 0;
        // Returns the controller's player type, or 0 without a controller.
        return getPlayerController().getBasePlayerType();
    }

    @Override
    public void fastForward() throws RemoteException {
        if (isControllerNull()) return;
        // fastForward shows the controller's floating view, and clearPlaylist hides it.
        getPlayerController().showFloatView();
    }

    @Override
    public void clearPlaylist() throws RemoteException {
        if (isControllerNull()) return;
        getPlayerController().hideFloatView();
    }

    private BaseAudioPlayerViewController getPlayerController() {
        // Returns null when either the service or its playerController is missing; every caller
        // checks isControllerNull before using the result.
        if (!isServiceNull() && service.playerController != null) {
            return service.playerController;
        }
        return null;
    }


    @SuppressWarnings("all")
    private boolean isControllerNull() {
        if (getPlayerController() == null) {
            // Warns on every miss, so a client that calls repeatedly while no controller exists
            // produces one log line per call.
            PlayerLog.warn("IAudioServiceStub", "isBasePlayerControllerNull getBasePlayerController is null~");
            return true;
        }
        return false;
    }

    @SuppressWarnings("all")
    private boolean isServiceNull() {
        return service == null;
    }
}
