// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): detection and liveness statuses.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Detect_NoFace,
    Detect_FacePointOut,
    Detect_DataNotReady,
    Liveness_OK,
    Liveness_Eye,
    Liveness_HeadLeftRight,
    Liveness_Completion,
    Error_DetectTimeout,
    Error_LivenessTimeout
}
