/*
 * Keeps one ExamUI per controller and reuses it. The first showExamUI call builds it, and later
 * calls restart it with the new exam data. Each call registers start and back callbacks that
 * forward to whichever ExamPlayerListener is set when they fire. openPage starts a
 * QuestionDownloader for a test and does not touch the ExamUI.
 */
package com.obdera.accmobile.jijiao.player.exam;

import android.app.Activity;

import com.obdera.accmobile.jijiao.cache.QuestionDownloader;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.player.ExamUI;

public class ExamUIController {
    private Activity activity;
    private ExamUI examUI;
    private ExamPlayerListener listener;

    public ExamUIController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Repeated calls return the same ExamUI instance. video must be non-null, because both
     * branches read its ID and name.
     */
    public ExamUI showExamUI(String cwareId, String testName, Video video, String examId) {
        if (examUI != null) {
            examUI.restart(activity, cwareId, testName, video.getVideoID(), video.getVideoName(),
                    examId);
        } else {
            examUI = new ExamUI(activity, cwareId, testName, video.getVideoID(),
                    video.getVideoName(), examId);
        }
        examUI.setOnStartPlayerListener(new ExamUI.StartListener() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStartPlay();
                }
            }
        });
        examUI.setOnStartBackPlayerListener(new ExamUI.BackListener() {

            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onBackPlay();
                }
            }
        });
        return examUI;
    }

    /**
     * This can be called before or after showExamUI, because the callbacks read this field when
     * they fire rather than capturing its value.
     */
    public void setListener(ExamPlayerListener listener) {
        this.listener = listener;
    }

    public void openPage(String testName, String examId) {
        new QuestionDownloader(activity, testName, examId);
    }

    public interface ExamPlayerListener {
        /**
         * ExamUI 请求开始播放时回调
         */
        void onStartPlay();

        /**
         * ExamUI 请求返回播放时回调
         */
        void onBackPlay();
    }
}
