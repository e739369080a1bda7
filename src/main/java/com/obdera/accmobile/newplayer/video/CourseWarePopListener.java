/*
 * Callback through which the chapter popup reports chapter-type choices and its visibility.
 */
package com.obdera.accmobile.newplayer.video;

public interface CourseWarePopListener {
    /**
     * 当前选中的章节类型发生了变化
     */
    void onChapterTypeChanged(String chapterType, boolean popShow);
}
