/*
 * Writes log lines tagged DL_PLAYER to an appended text file in PlayerLog's log directory. Each
 * line is a timestamp plus a level-marked record, encrypted with DesCrypter and Base64-encoded.
 * open() must run first to create the FileWriter. Every level method funnels into writeLogEntry,
 * which collects encoded lines in pendingBuffer and hands them to writeToFile once the buffer
 * passes 1024 bytes. Both open() and writeToFile cap the file at 10485760 bytes (10 MiB) by
 * deleting it and starting a fresh one.
 */
package com.obdera.dlbizplayer.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.logger.LogUtil;
import com.obdera.logger.Logger;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.crypto.DesCrypter;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * @Description dl_player 加密日志文件写入
 */
public class FileLogger implements Logger {
    private String logFilePath;
    private String sourceTag;
    /**
     * Null until open() succeeds; while it is null, writeToFile drops whatever it is given.
     */
    private FileWriter writer = null;
    private Context appContext;
    /**
     * Stays null if the DesCrypter constructor throws, and then writeLogEntry records nothing at
     * all.
     */
    private DesCrypter cipher = null;
    private File logFile;
    /**
     * Encoded lines not yet written to the file; they are written and the buffer cleared once its
     * default-charset byte length passes 1024.
     */
    private String pendingBuffer = "";
    private String absolutePath;

    public FileLogger(Context context) {
        appContext = context;
        try {
            cipher = new DesCrypter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open() {
        // PlayerLog.getLogDir() returns null when external storage is unavailable or short of
        // space, so open() leaves writer null in that case.
        if (TextUtils.isEmpty(PlayerLog.getLogDir())) {
            return;
        }
        try {
            logFilePath = PlayerLog.getLogDir() + "/dlplayer.txt";
            logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            long size = logFile.length();
            // 10485760 = 10 × 1024 × 1024; a file of, say, 10485759 bytes is still opened for
            // appending, while one of 10485760 is replaced.
            int maxSize = 10485760;
            if (size < maxSize) {
                absolutePath = logFile.getAbsolutePath();
                // The true flag opens in append mode, so lines from earlier sessions are kept
                // until the size cap is reached.
                writer = new FileWriter(absolutePath, true);
                System.out.println("已创建并打开日志文件");
            } else {
                // When the file is over the cap this deletes the log file itself and then calls
                // open() again, which creates a fresh file.
                FileUtil.deleteFile(logFilePath);
                open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void debug(String tag, String content) {
        // Priorities are android.util.Log constants: VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6.
        writeLogEntry(3, tag, content);
    }

    @Override
    public void error(String tag, String content) {
        writeLogEntry(6, tag, content);
    }

    @Override
    public void info(String tag, String content) {
        writeLogEntry(4, tag, content);
    }

    @Override
    public void verbose(String tag, String content) {
        writeLogEntry(2, tag, content);
    }

    @Override
    public void warn(String tag, String content) {
        writeLogEntry(5, tag, content);
    }

    @Override
    public void verboseFormatted(String tag, String format, Object... args) {
        // The formatted variants build the message with LogUtil.format and then take the same path
        // as the plain ones.
        writeLogEntry(2, tag, LogUtil.format(format, args));
    }

    @Override
    public void warnFormatted(String tag, String format, Object... args) {
        writeLogEntry(5, tag, LogUtil.format(format, args));
    }

    @Override
    public void debugFormatted(String tag, String format, Object... args) {
        writeLogEntry(3, tag, LogUtil.format(format, args));
    }

    @Override
    public void errorFormatted(String tag, String format, Object... args) {
        writeLogEntry(6, tag, LogUtil.format(format, args));
    }

    @Override
    public void infoFormatted(String tag, String format, Object... args) {
        writeLogEntry(4, tag, LogUtil.format(format, args));
    }


    public void writeLogEntry(int priority, String tag, String content) {
        /**
         V - Verbose（冗长的）
         D - Debug（调试）
         I - Info（信息）
         W - Warn（警告）
         E - Error（错误）
         */
        if (!tag.equals("DL_PLAYER")) {
            return;
        }
        // A priority outside 2–6 leaves this empty, so only the timestamp is encrypted. For INFO
        // the record reads "[I]|DL_PLAYER|" + sourceTag + "|" + content.
        String priorityString = "";
        switch (priority) {
            case android.util.Log.VERBOSE:
                priorityString = "[V]|" + tag + "|" + sourceTag + "|" + content;
                break;
            case android.util.Log.DEBUG:
                priorityString = "[D]|" + tag + "|" + sourceTag + "|" + content;
                break;
            case android.util.Log.INFO:
                priorityString = "[I]|" + tag + "|" + sourceTag + "|" + content;
                break;
            case android.util.Log.WARN:
                priorityString = "[W]|" + tag + "|" + sourceTag + "|" + content;
                break;
            case android.util.Log.ERROR:
                priorityString = "[E]|" + tag + "|" + sourceTag + "|" + content;
                break;
        }
        try {
            if (cipher != null) {
                // The DateUtil timestamp is prepended with no separator. getBytes() here and in
                // the length check below use the platform default charset.
                byte[] bytes = cipher.encrypt((DateUtil.format(new Date()) + priorityString).getBytes());
                String base64 = Base64Decoder.encode(bytes);
                // Swapping '+', '/' and '=' for '.', '-' and '_' leaves each encoded record
                // without those three characters, written one record per line.
                String encryStr = base64.replace("+", ".").replace("/", "-").replace("=", "_");
                pendingBuffer += encryStr + "\n";
                // 缓冲超过1KB时写入文件
                if (pendingBuffer.getBytes().length > 1024) {
                    // If writeToFile has no writer it returns, and the buffer is still cleared
                    // here, so those records are not kept.
                    writeToFile(pendingBuffer);
                    pendingBuffer = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeToFile(String msg) {
        if (writer == null) {
            return;
        }
        try {
            // Size is checked before writing, so the file can exceed the cap by up to one buffer
            // before it is replaced on a later call.
            long size = logFile.length();
            int maxSize = 10485760;
            if (size < maxSize) {
                writer.write(msg);
                writer.flush();
            } else {
                // On the size-cap path the file is deleted and reopened, then msg is written to the new file.
                writer.close();
                writer = null;
                FileUtil.deleteFile(logFilePath);
                open();
                if (writer != null) {
                    writer.write(msg);
                    writer.flush();
                }
            }
        } catch (Exception e) {
            // This tag is not DL_PLAYER, so writeLogEntry would drop the message even if it
            // reached this logger.
            LogUtil.debug("DLPlayerFileLogger", "写文件出现异常");
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // A writer left null by a failed or skipped open() needs no closing.
        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
