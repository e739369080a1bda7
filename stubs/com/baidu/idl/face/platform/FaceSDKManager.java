// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): holds the config; no detection engine,
// so the liveness module takes frames and never reports a result.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

public class FaceSDKManager {
    private static FaceSDKManager instance;
    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * Empty here, so the license id and file name are ignored and no license is checked, unlike
     * the Baidu face SDK, which checks the license at this call.
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new ILivenessStrategy() {
            @Override
            public void setPreviewDegree(int degree) {
            }

            @Override
            public void setLivenessStrategySoundEnable(boolean enabled) {
            }

            @Override
            public void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                                  ILivenessStrategyCallback callback) {
            }

            @Override
            public void livenessStrategy(byte[] imageData) {
            }

            @Override
            public void reset() {
            }
        };
    }
}
