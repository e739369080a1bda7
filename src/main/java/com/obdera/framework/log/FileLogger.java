/*
 * Turns log calls into encrypted lines appended to a text file named after the package in external
 * storage. writeEntry builds a "[X]|tag|package|message" line after the current date-time,
 * encrypts it with DesCipher, Base64-encodes it and buffers it, and write appends the buffer to
 * the file. openLogFile must run first, since write does nothing while the writer is null and the
 * package name stays null until then. At 1048576 bytes (1 MiB) or more the file is deleted and
 * reopened empty.
 */
package com.obdera.framework.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obdera.framework.crypto.Base64Encoder;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AndroidVersion;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileLogger implements Logger2 {

	/* 日期格式 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
	/* 写缓存 */
	private FileWriter writer = null;
	/* 日志文件 */
	private File logFile;
	/* 上下文对象 */
	private Context context;
	/* 日志路径 */
	private String logDir;
	private String filePath;
	private String processName;
	/* 日期 */
	private Calendar calendar;
	// 内容buff
	private String buffer = new String();

	/**
	 * If DesCipher construction throws, digester stays null and writeEntry then discards every
	 * entry.
	 */
	public FileLogger(Context context) {
		this.writer = null;
		this.context = context;
		this.calendar = Calendar.getInstance();
		try {
			this.digester = new DesCipher();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建并打开当前日志文件
	 */
	@Override
	public void openLogFile() {
		// Nothing is opened unless the version check passes, external storage is mounted and the
		// storage path is usable; otherwise writer stays null.
		if (AndroidVersion.isSupported()) {
			if (StorageUtils.isExternalStorageMounted()) {
				String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				processName = PackageUtil.getPackageInfo(this.context).packageName;
				if (!StorageUtils.isStoragePathUsable(storagePath)) {
					return;
				}
				try {
					logDir = storagePath + File.separator + processName;
					// The path is the storage root, a separator and the package name plus ".txt",
					// for example <root>/com.example.app.txt.
					this.logFile = new File(logDir + ".txt");
					if (!logFile.exists()) {
						this.logFile.createNewFile();
					}
					// Under the cap the file is opened in append mode; otherwise it is deleted and
					// this method recurses, which creates an empty file and then takes this first
					// branch.
					if (this.logFile.length() < 1048576L) {
						this.filePath = this.logFile.getAbsolutePath();
						this.writer = new FileWriter(filePath, true);
						System.out.println("已创建并打开日志文件");
					} else {
						FileUtil.deleteRecursive(logDir + ".txt");
						openLogFile();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void debug(String tag, String msg) {
		this.writeEntry(Log.DEBUG, tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		this.writeEntry(Log.ERROR, tag, msg);
	}

	@Override
	public void info(String tag, String msg) {
		this.writeEntry(Log.INFO, tag, msg);
	}

	@Override
	public void verbose(String tag, String msg) {
		this.writeEntry(Log.VERBOSE, tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		this.writeEntry(Log.WARN, tag, msg);
	}

	@Override
	public void debug(String tag, String msg, Object... args) {
		this.writeEntry(Log.VERBOSE, tag, Logger.formatMessage(msg, args));
	}

	@Override
	public void error(String tag, String msg, Object... args) {
		this.writeEntry(Log.WARN, tag, Logger.formatMessage(msg, args));
	}

	@Override
	public void info(String tag, String msg, Object... args) {
		this.writeEntry(Log.DEBUG, tag, Logger.formatMessage(msg, args));
	}

	@Override
	public void verbose(String tag, String msg, Object... args) {
		this.writeEntry(Log.ERROR, tag, Logger.formatMessage(msg, args));
	}

	@Override
	public void warn(String tag, String msg, Object... args) {
		this.writeEntry(Log.INFO, tag, Logger.formatMessage(msg, args));
	}

	private DesCipher digester = null;
	public void writeEntry(int priority, String tag, String message) {
		try {
			// 级别
			String level = "";
			// An unknown priority matches no case and leaves level empty, so the entry holds only
			// the date-time.
			switch (priority) {
			case Log.VERBOSE:
				level = "[V]|" + tag + "|" + processName + "|" + message;
				break;
			case Log.INFO:
				level = "[I]|" + tag + "|" + processName + "|" + message;
				break;
			case Log.DEBUG:
				level = "[D]|" + tag + "|" + processName + "|" + message;
				break;
			case Log.WARN:
				level = "[W]|" + tag + "|" + processName + "|" + message;
				break;
			case Log.ERROR:
				level = "[E]|" + tag + "|" + processName + "|" + message;
				break;
			default:
				break;
			}
			if (digester != null) {
				String content = DateUtil.formatDateTime(new Date()) + level;
				byte[] inBytes = content.getBytes();
				byte[] outBytes = digester.encrypt(inBytes);
				// 加密方式输出日志
				String enStr = Base64Encoder.encodeBase64(outBytes).replace("+", ".").replace("/", "-").replace("=", "_");
				buffer += (enStr + "\n");
				// Entries collect until the buffer's byte length passes 1024, and smaller batches
				// stay in memory unwritten; with entries of 300 bytes each, the fourth brings the
				// total to 1200 and all four are written together.
				if (buffer.getBytes().length > 1024) {
					this.write(buffer);
					buffer = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写文件
	 *
	 * @param buffer
	 *            日志内容
	 */
	public void write(String buffer) {
		if (writer != null) {
			try {
				if (this.logFile.length() < 1048576L) {
					writer.write(buffer);
					writer.flush();
				} else {
					FileUtil.deleteRecursive(logDir + ".txt");
					openLogFile();
				}
			} catch (Exception e) {
				Logger.debug("FileLogger", "写文件出现异常");
				e.printStackTrace();
			}
		}
	}

}
