/*
 * Defines what the audio presenter needs from its model: store the courseware with its subject ID,
 * then load the play list and call back when it is ready.
 */
package com.obdera.accmobile.newplayer.audio;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.newplayer.base.BaseModel;

/**
 * The audio screen's data: the courseware and its play list.
 */
public interface AudioPlayerContract extends BaseModel {

    void setCourse(Cware cware, String subJectId);

    void loadPlayList(AudioPlayerPresenter.DataBackCallback callback);
}
