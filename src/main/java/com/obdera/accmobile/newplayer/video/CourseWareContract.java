/*
 * Courseware model contract; it declares nothing beyond what BaseModel already requires.
 */
package com.obdera.accmobile.newplayer.video;

import com.obdera.accmobile.newplayer.base.BaseModel;

public interface CourseWareContract extends BaseModel {
}
