package com.obdera.logger;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.obdera.crypto.DesCrypter;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.common.util.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Appends encrypted, Base64-encoded log lines to <external storage>/<package name>.txt and
 * recreates the file once it reaches 1 MB.
 */
public class FileLogger implements Logger {
	private FileWriter writer = null;
	private Context context;
	private String logDir, filePath, appName;
	private File logFile;
	private Calendar calendar;
	private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"[yyyy-MM-dd HH:mm:ss] ");
	private String buffer = new String();
	private DesCrypter digester = null;

	public FileLogger(Context context) {
		this.context = context;
		calendar = Calendar.getInstance();
		try {
			// If the cipher cannot be built, digester stays null and writeLog drops every message.
			digester = new DesCrypter();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void open() {
		// Logging to file is disabled below API level 8, leaving writer null so writes are
		// skipped.
		if (Build.VERSION.SDK_INT < 8) {
			return;
		}
		boolean isExist = StorageUtil.isExternalStorageAvailable();
		if (isExist) {
			String rootPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			appName = PackageUtil.getPackageInfo(context).packageName;

			// Skips file logging when StorageUtil reports too little space under the given
			// threshold.
			if (!StorageUtil.hasEnoughSpace(rootPath, 50)) {
				return;
			}
			try {
				logDir = rootPath + File.separator + appName;
				logFile = new File(logDir + ".txt");
				if (!logFile.exists())
					logFile.createNewFile();

				// Files under 1 MB (1,048,576 bytes) are appended to; larger ones are deleted and
				// open runs again to create an empty file.
				if (logFile.length() < 1024 * 1024) {
					filePath = logFile.getAbsolutePath();
					writer = new FileWriter(filePath, true);
					System.out.println("已创建并打开日志文件");
				} else {
					// 日志文件过大时删除并重新创建
					FileUtil.deleteFile(logDir + ".txt");
					open();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Write a log message at the VERBOSE priority with a given tag and message.
	 */
	@Override
	public void verbose(String tag, String msg) {
		writeLog(Log.VERBOSE, tag, msg);
	}

	/**
	 * Write a log message at the DEBUG priority with a given tag and message.
	 */
	@Override
	public void debug(String tag, String msg) {
		writeLog(Log.DEBUG, tag, msg);
	}

	/**
	 * Write a log message at the INFO priority with a given tag and message.
	 */

	@Override
	public void info(String tag, String msg) {
		writeLog(Log.INFO, tag, msg);
	}

	/**
	 * Write a log message at the WARNING priority with a given tag and message.
	 */

	@Override
	public void warn(String tag, String msg) {
		writeLog(Log.WARN, tag, msg);
	}

	/**
	 * Write a log message at the ERROR priority with a given tag and message.
	 */

	@Override
	public void error(String tag, String msg) {
		writeLog(Log.ERROR, tag, msg);
	}

	@Override
	public void verboseFormatted(String tag, String format, Object... args) {
		String msg = LogUtil.format(format, args);
		writeLog(Log.VERBOSE, tag, msg);
		// Write a formatted log message at the VERBOSE priority with a given
		// tag, format and arguments.
	}

	@Override
	public void warnFormatted(String tag, String format, Object... args) {
		// Write a formatted log message at the WARNING priority with a given
		// tag, format and arguments.
		String msg = LogUtil.format(format, args);
		writeLog(Log.WARN, tag, msg);
	}

	@Override
	public void debugFormatted(String tag, String format, Object... args) {
		// Write a formatted log message at the DEBUG priority with a given tag,
		// format and arguments.
		String msg = LogUtil.format(format, args);
		writeLog(Log.DEBUG, tag, msg);

	}

	@Override
	public void errorFormatted(String tag, String format, Object... args) {
		// Write a formatted log message at the ERROR priority with a given tag,
		// format and arguments.
		String msg = LogUtil.format(format, args);
		writeLog(Log.ERROR, tag, msg);
	}

	@Override
	public void infoFormatted(String tag, String format, Object... args) {
		// Write a formatted log message at the INFO priority with a given tag,
		// format and arguments.
		String msg = LogUtil.format(format, args);
		writeLog(Log.INFO, tag, msg);

	}

	/**
	 * Log.ASSERT and unknown levels leave the line body empty, but the timestamp is still
	 * encrypted and buffered.
	 */
	public void writeLog(int severity, String tag, String msg) {
		String level = "";
		switch (severity) {
		case Log.ERROR:
			level = "[E]|" + tag + "|" + appName + "|" + msg;
			break;
		case Log.WARN:
			level = "[W]|" + tag + "|" + appName + "|" + msg;
			break;
		case Log.INFO:
			level = "[I]|" + tag + "|" + appName + "|" + msg;
			break;
		case Log.DEBUG:
			level = "[D]|" + tag + "|" + appName + "|" + msg;
			break;
		case Log.VERBOSE:
			level = "[V]|" + tag + "|" + appName + "|" + msg;
			break;

		case Log.ASSERT:
			break;

		default:
			break;
		}
		try {
			if (digester != null) {
				// 加密后转为文件安全的Base64字符
				String result = Base64Decoder.encode(digester.encrypt((DateUtil.format(new Date()) + level)
						.getBytes())).replace("+", ".")
						.replace("/", "-").replace("=", "_");

				buffer = buffer + result + "\n";
				// Lines are buffered until the buffer exceeds 1024 bytes, so up to about 1 KB of
				// recent log is lost if the process ends first.
				if (buffer.getBytes().length > 1024) {
					writeToFile(buffer);
					buffer = "";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入文件
	 */

	public void writeToFile(String level) {

		try {
			if (!(null == writer)) {
				// When the size limit is reached, the pending text is dropped rather than written
				// to the new file.
				if (logFile.length() < 1024 * 1024) {

					writer.write(level);
					writer.flush();
				} else {
					FileUtil.deleteFile(logDir + ".txt");
					open();
				}
			}
		} catch (Exception e) {
			LogUtil.debug("FileLogger", "写文件出现异常");
			e.printStackTrace();
		}

	}

	@Override
	public void close() {
		if (writer != null)
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

}
