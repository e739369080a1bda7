/*
 * Copies ModelApplication.livenessTypes into the face SDK's current configuration and writes it
 * back. Because it edits the fetched config, all other settings stay as they were.
 */
package com.obdera.accmobile.jijiao.face;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.obdera.accmobile.app.ui.ModelApplication;

/**
 * 活体检测开始前，把当前要做的活体动作交给人脸 SDK 的配置
 */
public class FaceLivenessConfig {

    public static void init() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ModelApplication.livenessTypes);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
