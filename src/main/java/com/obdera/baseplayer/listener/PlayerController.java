package com.obdera.baseplayer.listener;

/**
 * 播放控制接口
 */
public interface PlayerController {
	/**
	 * 开始播放
	 */
	public void play();

	/**
	 * 停止播放
	 */
	public void stop();

	/**
	 * 暂停播放
	 */
	public void pause();

	/**
	 * 获取播放状态
	 */
	public boolean isPlaying();

	/**
	 * 移动到指定位置进行播放
	 */
	public void seekTo(int pos);

	/**
	 * 是否可以移动到指定位置
	 */
	public boolean canSeekTo(int pos);
}
