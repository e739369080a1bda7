/*
 * Implements Logger as a process-wide singleton that appends encrypted lines to "dlplayer.txt" in
 * a folder named after the package on external storage. Only messages tagged "accmobile_dlplayer"
 * are kept; each gets a level letter, tag and package name, a timestamp, DesCrypter encryption and
 * Base64 encoding with '+', '/' and '=' swapped for '.', '-' and '_'. Lines collect in an
 * in-memory buffer that is written and flushed once it passes 1024 bytes. open must run first,
 * since writes are dropped while the writer is null. When the file reaches 1048576 bytes it is
 * deleted and reopened empty.
 */
package com.obdera.accmobile.app.stat;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.crypto.DesCrypter;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.common.util.StorageUtil;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class AppLogger implements Logger {

    private String logDir;
    private File logFile;
    private FileWriter writer = null;
    private String buffer = "";
    private DesCrypter encryptor = null;
    private String filePath;
    private String packageName;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile AppLogger instance = null;

    private AppLogger() {
        try {
            // If construction fails the encryptor stays null, and appendLog then drops every
            // message.
            encryptor = new DesCrypter();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    private void writeToFile(String mBuffer) {
        // The writer is null until open succeeds, and stays null without external storage or
        // enough free space; the chunk is lost, and the caller clears its buffer anyway.
        if (writer == null) {
            return;
        }
        try {
            // 1048576 bytes is 1 MiB. Once the file has reached it, this chunk is not written; the
            // file is deleted and open creates a new empty one.
            if (logFile.length() < 1048576) {
                writer.write(mBuffer);
                writer.flush();
            } else {
                FileUtil.deleteFile(logDir + "/dlplayer.txt");
                open();// 继续打开日志
            }
        } catch (Exception e) {
            com.obdera.framework.log.Logger.debug("DLPlayerFileLogger", "Write file exception");
            e.printStackTrace();
        }
    }

    public void appendLog(int level, String tag, String msg) {
        try {
            // A null tag throws here; the catch below prints it and the message is dropped.
            if (!tag.equals("accmobile_dlplayer")) {
                return;
            }
            // E.g. debug("accmobile_dlplayer", "start") with package "p" gives
            // "[D]|accmobile_dlplayer|p|start"; before open sets packageName that field appends as
            // "null".
            switch (level) {
                case Log.VERBOSE:
                    msg = new StringBuilder().append("[V]").append("|").append(tag).append("|")
                            .append(packageName).append("|").append(msg).toString();
                    break;
                case Log.DEBUG:
                    msg = new StringBuilder().append("[D]").append("|").append(tag).append("|")
                            .append(packageName).append("|").append(msg).toString();
                    break;
                case Log.INFO:
                    msg = new StringBuilder().append("[I]").append("|").append(tag).append("|")
                            .append(packageName).append("|").append(msg).toString();
                    break;
                case Log.WARN:
                    msg = new StringBuilder().append("[W]").append("|").append(tag).append("|")
                            .append(packageName).append("|").append(msg).toString();
                    break;
                case Log.ERROR:
                    msg = new StringBuilder().append("[E]").append("|").append(tag).append("|")
                            .append(packageName).append("|").append(msg).toString();
                    break;
                default:
                    // An unknown level clears the message, so only the timestamp is encrypted and
                    // stored.
                    msg = "";
                    break;
            }
            if (this.encryptor != null) {
                // The timestamp is joined to the message with no separator, and both are turned
                // into bytes with the platform default charset.
                byte[] msgBytes = encryptor.encrypt((DateUtil.format(new Date()) + msg).getBytes());
                String message = Base64Decoder.encode(msgBytes);
                // After these swaps no line contains '+', '/' or '='; a reader must reverse them
                // before Base64 decoding and then decrypt.
                message = message.replace("+", ".");
                message = message.replace("/", "-");
                message = message.replace("=", "_");
                buffer += message + "\n";
                // The whole buffer is written once it passes 1024 bytes, so a chunk can run past
                // that: three 400-byte lines make 1200 bytes on the third call.
                if (buffer.getBytes().length > 1024) {
                    this.writeToFile(buffer);
                    buffer = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开文件
     */
    @Override
    public void open() {

        // Without external storage the method returns and the writer stays null.
        if (!StorageUtil.isExternalStorageAvailable()) {
            return;
        }
        try {
            String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // packageName is set here and names both the folder and the field in each line; it
            // needs BaseVolleyApplication.appContext to be set.
            packageName = PackageUtil.getPackageInfo(BaseVolleyApplication.appContext).packageName;
            if (StorageUtil.hasEnoughSpace(sdcardDir, 50)) {
                this.logDir = sdcardDir + File.separator + packageName;
                if (!TextUtils.isEmpty(logDir)) {
                    File file = new File(logDir);
                    if (!file.exists())
                        file.mkdirs();
                    // The file name is fixed, and it matches the path writeToFile deletes on
                    // rollover.
                    String day = "/dlplayer.txt";
                    String filePath = logDir + day;
                    logFile = new File(filePath);
                    if (!logFile.exists())
                        logFile.createNewFile();
                    // An existing file at or above the limit is deleted and open runs again, which
                    // then finds an empty new file.
                    if (logFile.length() < 1048576) {
                        this.filePath = logFile.getAbsolutePath();
                        // Append mode keeps whatever earlier runs wrote below the limit.
                        this.writer = new FileWriter(this.filePath, true);
                    } else {
                        if (!TextUtils.isEmpty(filePath)) {
                            FileUtil.deleteFile(filePath);
                            open();
                        } else {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭文件
     */
    @Override
    public void close() {
        if (writer != null)
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Each level method passes its level to appendLog; the Formatted variants first format the
     * message with the framework Logger.formatMessage.
     */
    @Override
    public void verbose(String tag, String msg) {
        appendLog(Log.VERBOSE, tag, msg);
    }

    @Override
    public void verboseFormatted(String tag, String format, Object... args) {
        appendLog(Log.VERBOSE, tag, com.obdera.framework.log.Logger.formatMessage(format, args));
    }

    @Override
    public void debug(String tag, String msg) {
        appendLog(Log.DEBUG, tag, msg);
    }

    @Override
    public void debugFormatted(String tag, String format, Object... args) {
        appendLog(Log.DEBUG, tag, com.obdera.framework.log.Logger.formatMessage(format, args));
    }

    @Override
    public void info(String tag, String msg) {
        appendLog(Log.INFO, tag, msg);
    }

    @Override
    public void infoFormatted(String tag, String format, Object... args) {
        appendLog(Log.INFO, tag, com.obdera.framework.log.Logger.formatMessage(format, args));
    }

    @Override
    public void warn(String tag, String msg) {
        appendLog(Log.WARN, tag, msg);
    }

    @Override
    public void warnFormatted(String tag, String format, Object... args) {
        appendLog(Log.WARN, tag, com.obdera.framework.log.Logger.formatMessage(format, args));
    }

    @Override
    public void error(String tag, String msg) {
        appendLog(Log.ERROR, tag, msg);
    }

    @Override
    public void errorFormatted(String tag, String format, Object... args) {
        appendLog(Log.ERROR, tag, com.obdera.framework.log.Logger.formatMessage(format, args));
    }

}
