/*
 * Manages one read-write SQLite database file kept in the app's private files directory, through a
 * single shared instance. getDatabase reuses an open read-write handle. Otherwise, when external
 * storage is ready and a database file sits in the configured folder there, it copies that file
 * into the private directory, deletes the external copy, and then closes and reopens the database.
 * Opening creates the private file from the asset of the same name when it is missing. The folder
 * and file name come from the dbpath and dbname properties of AssetConfig.
 */
package com.obdera.framework.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * sqliteDatabase工具类，同时管理存储卡和私有目录中的数据库
 */
public class SqliteDbHelper {
	protected SQLiteDatabase database = null;

	/**
	 * Replaced by the dbname property whenever AssetConfig returns properties; the same name is
	 * used for the external file, the private file and the asset.
	 */
	protected String dbName = "chinaacc.db";
	private static String TAG = "DBHelper";
	protected Context context;
	/**
	 * Folder under the external storage root, taken from the dbpath property.
	 */
	protected String dbPath;
	/**
	 * Shared working directory: getDatabase sets it to the external folder, then openDatabase
	 * resets it to the private files directory before prepareDbFile and openDbFile read it.
	 */
	protected String dbDir;
	private static SqliteDbHelper instance;

	private SqliteDbHelper() {
		this.context = BaseVolleyApplication.appContext;
		Properties pro = AssetConfig.getInstance().getProperties();
		if (pro != null) {
			this.dbPath = pro.getProperty("dbpath");
			this.dbName = pro.getProperty("dbname");
		}
	}

	/**
	 * Lazy singleton with no locking, so concurrent first calls can build two instances. context
	 * is the application context.
	 */
	public static SqliteDbHelper getInstance() {

		if (instance == null) {
			instance = new SqliteDbHelper();
		}
		return instance;

	}

	/**
	 * 获取sqlliteDatabse实例，首先检测存储卡环境是否就绪，若就绪就检测存储卡中是否有数据库文件，
	 * 若有就从存储卡中拷贝数据库到私有目录,并删除存储卡中数据库文件,然后从私有目录打开数据库。
	 * 
	 * @return 数据库实例
	 */
	public SQLiteDatabase getDatabase() {

		// Fast path: an open, writable handle is returned without touching storage.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database;
		}

		try {
			if (StorageUtils.isExternalStorageReady()) {
				// 获取存储卡路径
				dbDir = Environment.getExternalStorageDirectory()
						+ File.separator + dbPath;
				// 创建数据库目录
				FileUtil.createDir(dbDir);
				// 检查存储卡目录是否有数据库文件
				boolean extFileHasExist = new File(dbDir + File.separator
						+ dbName).exists();
				// An external file overwrites the private one, and it is deleted only after a
				// successful copy, so a failed copy is tried again on the next call that gets this
				// far.
				if (extFileHasExist) {
					// 获取私有文件目录
					String filesDir = context.getFilesDir().getAbsolutePath();
					// 私有文件目录中的目标db路径
					String dbFilePath = filesDir + File.separator + dbName;
					String extFilePath = dbDir + File.separator + dbName;
					boolean copySuc = copyFile(extFilePath, dbFilePath);
					if (copySuc) {
						Logger.error(TAG, "\u62f7\u8d1ddb\u4ece\u5b58\u50a8\u5361\u5230\u79c1\u6709\u76ee\u5f55\u6210\u529f");
						FileUtil.deleteRecursive(extFilePath);
					} else {
						Logger.error(TAG, "\u62f7\u8d1ddb\u4ece\u5b58\u50a8\u5361\u5230\u79c1\u6709\u76ee\u5f55\u5931\u8d25");
					}
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Reached whenever the fast path was not taken, whether or not a file was imported, so the
		// handle is rebuilt from the private directory.
		try {
			closeDatabase();
			openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (database == null || !database.isOpen()) {
			Logger.error(TAG, "\u6570\u636e\u5e93\u5b9e\u4f8b\u4e3a\u7a7a\u6216\u672a\u6253\u5f00");

		}
		return database;
	}

	/**
	 * 打开数据，并创建出数据库的实例，
	 */
	public void openDatabase() {
		// Opening uses the private directory whatever getDatabase stored in dbDir.
		dbDir = context.getFilesDir().getAbsolutePath();

		closeDatabase();
		if (prepareDbFile()) {
			openDbFile();
		}
		if (database != null && database.isOpen()) {
			Logger.info(TAG, "\u5df2\u6253\u5f00data\u6570\u636e\u5e93\u5b9e\u4f8b");
		}
	}

	/**
	 * 释放数据库的资源
	 */
	private void closeDatabase() {
		try {
			if (database != null && database.isOpen()) {
				Logger.error(TAG, "close db");
				database.close();
				database = null;
				Logger.info(TAG, "\u5df2\u5173\u95ed\u6570\u636e\u5e93!");

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * 准备数据库文件
	 * 
	 * @return 数据库文件是否就绪
	 */
	private boolean prepareDbFile() {
		// An empty dbDir gives false; an existing file is used as it is, otherwise the result of
		// the asset copy decides.
		if (StringUtil2.isNotEmpty(dbDir)) {
			boolean hasExist = new File(dbDir + File.separator + dbName)
					.exists();
			if (hasExist) {
				return true;
			}
			return copyFromAssets();

		}
		return false;
	}

	/**
	 * 打开数据库文件
	 * 
	 * @return 是否已打开
	 */
	private boolean openDbFile() {
		if (StringUtil2.isEmpty(dbDir)) {
			return false;
		}
		String dbPath = dbDir + File.separator + dbName;
		// db处于打开状态
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			// Reached from openDatabase right after closeDatabase, so this normally finds no
			// handle and goes on to open one.
			return true;
		}

		if (database != null) {
			closeDatabase();
		}
		// SQLiteDatabase.openDatabase throws SQLiteException when the file cannot be opened; it
		// propagates out of openDatabase, and getDatabase catches it.
		Logger.error(TAG, "open db");
		// 读写模式打开
		database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Logger.info(TAG, "\u4ece\u79c1\u6709\u76ee\u5f55\u4ee5\u8bfb\u5199\u6a21\u5f0f\u6253\u5f00\u6570\u636e\u5e93\u5b9e\u4f8b" + dbPath);
		return true;
	}

	/**
	 * 从私有目录中的旧文件或assets目录拷贝数据库到数据库目录
	 * 
	 * @return 是否拷贝成功
	 */
	private boolean copyFromAssets() {
		Logger.warn(TAG, "\u5f00\u59cb\u4eceassets\u62f7\u8d1d\u6570\u636e\u5e93!");
		boolean result = false;
		int byteCount = 0;
		FileOutputStream out = null;
		InputStream in = null;
		try {
			if (StringUtil2.isNotEmpty(dbDir)) {
				String dbFilePath = dbDir + File.separator + dbName;
				String dbOldPath = context.getFilesDir().getAbsolutePath()
						+ File.separator + dbName;
				// Through openDatabase, dbDir is already the private directory, so both paths are
				// equal and the asset is read; the old-file branch only applies when dbDir points
				// elsewhere.
				if (!dbOldPath.equals(dbFilePath) && new File(dbOldPath).exists()) {
					in = new FileInputStream(dbOldPath);
				} else {
					// 获得assets资源管理器
					AssetManager assetManager = context.getResources()
							.getAssets();
					in = assetManager.open(dbName);
				}
				// 创建输出流
				out = new FileOutputStream(dbFilePath);
				// Copies in 7 KB chunks until read returns 0 or -1. If an exception is thrown
				// mid-copy, the output stream is closed and the partial file is deleted.
				byte[] buffer = new byte[7 * 1024];
				while ((byteCount = in.read(buffer)) > 0) {// 循环从输入流读取
															// buffer字节
					out.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}

				// Closed before result becomes true, so a failure while flushing is caught and
				// counts as a failed copy.
				out.close();
				result = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(TAG, "\u4eceassets\u62f7\u8d1d\u6570\u636e\u5e93\u5931\u8d25!");
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				new File(dbDir + File.separator + dbName).delete();
			}
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;

	}

	/**
	 * 拷贝文件
	 * 
	 * @param filePath
	 *            源文件
	 * @param newPath
	 *            新文件路径
	 * @return 是否拷贝成功
	 */
	private boolean copyFile(String filePath, String newPath) {
		boolean flag = true;
		FileOutputStream fos = null;
		FileInputStream inStream = null;
		try {
			// An empty source path, a source equal to the target, or a missing source file all
			// return false without touching newPath.
			if (StringUtil2.isNotEmpty(filePath)&&! newPath.equals(filePath)) {
				if (new File(filePath).exists()) {// 文件存在时
					inStream = new FileInputStream(filePath);// 读入原文件
					fos = new FileOutputStream(newPath);
					byte[] buffer = new byte[7 * 1024];
					int byteread = 0; // 读取的字节数
					while ((byteread = inStream.read(buffer)) > 0) {
						fos.write(buffer, 0, byteread);
					}
					fos.close();
					inStream.close();
				} else {
					flag = false;

				}
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(TAG, "\u5907\u4efd\u6570\u636e\u5e93\u5931\u8d25!");
			flag = false;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// True only when every byte read from the source was written to newPath.
		return flag;

	}

}
