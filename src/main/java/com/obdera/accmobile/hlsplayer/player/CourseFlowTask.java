package com.obdera.accmobile.hlsplayer.player;

import android.os.AsyncTask;

/**
 * 上传看课流水（课件的学习记录）；参数为是否在线。
 */
public class CourseFlowTask extends AsyncTask<Boolean, Integer, String> {

    @Override
    protected String doInBackground(Boolean... booleans) {
        RecordUploadUtil.uploadRecords(booleans[0], false);
        return null;
    }
}
