/*
 * Screen side of the courseware player, called by CourseWarePresenter to show videos, positions
 * and messages.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.newplayer.base.BaseView;

public interface CourseWareView extends BaseView {
    void showVideo(Video video);

    /**
     * 显示当前课件的位置
     */
    void setPlayPosition(int position);

    void showToast2(String error);
}
