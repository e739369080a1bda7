/*
 * Static face SDK credentials and license names; FaceVerfyActivity passes appId and licenseName to
 * the SDK when it initializes.
 */
package com.obdera.accmobile.jijiao.face;

public class FaceSdkConfig {
    public static String apiKey = "替换为你的apiKey(ak)";
    public static String secretKey = "替换为你的secretKey(sk)";
    public static String appId = "your-face-license-id";
    public static String licenseName = "idl-license";
}
