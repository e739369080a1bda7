/*
 * Keeps the requested proxy mode in two volatile static fields, so values written by the start and
 * stop calls are seen by other threads. The two file calls report success as 0 and failure as -1.
 */
package com.obdera.encode;

/**
 * Stand-in for the native video proxy library (no such library ships with this build): it keeps
 * which proxy was asked for, so ProxyThread can start and stop it; the files stay as they are, so
 * the player reads them directly.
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
        // Clears only the address; online keeps the value from the last start call.
        address = null;
    }

    /**
     * Re-encryption of a downloaded course video: the stand-in copies the video as it is (the proxy
     * serves files as they are) and answers 0, the native library's success code; -1 when the copy
     * fails.
     */
    public static int reEncodefile4zip(String mp4Path, String desPath, String key, String password) {
        try {
            // REPLACE_EXISTING lets a second run overwrite the earlier output instead of failing
            // with -1.
            java.nio.file.Files.copy(new java.io.File(mp4Path).toPath(), new java.io.File(desPath).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Re-encryption of a downloaded video in place (as above): the file stays as it is; answers 0
     * when it is there, -1 otherwise.
     */
    public static int reEncodefile4self(String path, String key) {
        // A directory or a missing path gives -1.
        return new java.io.File(path).isFile() ? 0 : -1;
    }
}
