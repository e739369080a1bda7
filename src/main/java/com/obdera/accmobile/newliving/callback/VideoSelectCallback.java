/*
 * Callback for selections in a grouped list, addressed by group and child positions, with one
 * variant that also carries the chosen Video.
 */
package com.obdera.accmobile.newliving.callback;

import com.obdera.accmobile.course.entity.Video;

public interface VideoSelectCallback {
    void onSelected(int groupPosition, int childPosition);

    void onVideoSelected(int groupPosition, int childPosition, Video video);
}
