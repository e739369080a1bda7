/*
 * Thin static entry point that forwards one flag to the inherited uploadRecords routine.
 */
package com.obdera.accmobile.hlsplayer.player;

public class FreePlaybackLauncher extends RecordUploadUtil{
    /**
     * 调用父类上传，第二个参数固定为 false
     * @param isFree isFree
     */
    public static void startPlayback(boolean isFree) {
        uploadRecords(isFree,false);
    }


}
