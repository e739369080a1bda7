package com.obdera.encode;

/**
 * Stand-in for the native video proxy library (no such library ships with this build): it keeps
 * which proxy was asked for, so ProxyThread can start and stop it.
 */
public class Encode {
    static volatile String address;
    static volatile boolean online;

    public static void startHProxyOnLine(String serverAddress) {
        online = true;
        address = serverAddress;
    }

    public static void startHProxyOnLocal(String localAddress) {
        online = false;
        address = localAddress;
    }

    public static void stopHProxy() {
        address = null;
    }

    /**
     * Re-encryption of a downloaded course video is native work this build does not have: the
     * stand-in answers -1, the native library's failure code, and leaves the files as they are.
     */
    public static int reEncodefile4zip(String mp4Path, String desPath, String key, String password) {
        return -1;
    }

    /**
     * Re-encryption of a downloaded video in place (native, as above): answers -1 and leaves the
     * file as it is.
     */
    public static int reEncodefile4self(String path, String key) {
        return -1;
    }
}
