// Stand-in for Tencent Mars' com.tencent.mars.xlog.Xlog: appends lines to <logDir>/<prefix>.log, echoing to android.util.Log when console output is on.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class Xlog implements Log.LogImp {

    private static volatile boolean console = true;
    private static Writer writer;

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) {
        try {
            if (writer != null) {
                writer.close();
            }
            // This stub ignores the level, mode, cache directory and public key and writes plain
            // text to one file, where real Xlog filters by level and writes compressed, optionally
            // encrypted files.
            new File(logDir).mkdirs();
            writer = new FileWriter(new File(logDir, namePrefix + ".log"), true);
        } catch (IOException e) {
            writer = null;
            e.printStackTrace();
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        console = open;
    }

    private static synchronized void write(char level, String tag, String msg) {
        if (writer != null) {
            try {
                writer.write(level + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logI(String tag, String msg) {
        write('I', tag, msg);
        if (console) android.util.Log.i(tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        write('D', tag, msg);
        if (console) android.util.Log.d(tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        write('W', tag, msg);
        if (console) android.util.Log.w(tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        write('E', tag, msg);
        if (console) android.util.Log.e(tag, msg);
    }

    @Override
    public synchronized void appenderFlush(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }
}
