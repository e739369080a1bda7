/*
 * View contract the presenter drives: resuming playback once the player is set up, showing the
 * interaction dialog when the countdown runs out, and showing check point questions.
 */
package com.obdera.accmobile.jijiao.newplayer.view.contract;

import com.obdera.accmobile.jijiao.newplayer.checkpoint.CheckPointManager;
import com.obdera.accmobile.newplayer.base.BaseView;

public interface EduPlayerView extends BaseView {
  /**
   * 恢复播放
   */
  void onPlayerStart();





  /**
   * 显示互动框
   * @param time 互动的时长
   */
  void showInteractDialog(int time);
  /**
   * 提示题
   * @param checkPointManager 提示题管理类
   */
  void attachPlayer(CheckPointManager checkPointManager);








}
