/*
 * Filesystem helpers working on string paths: creating directories and files, recursive deletion,
 * renaming, copying, suffix filtering, a write probe, and writing text with optional AesCipher
 * encryption. Most methods report failure by returning false instead of throwing, and empty paths
 * short-circuit to false. createFile is the exception and lets IOException reach the caller.
 */
package com.obdera.framework.util;

import android.os.Environment;

import com.obdera.framework.crypto.AesCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件操作工具类
 */
public class FileUtil {
	private static final ReentrantLock lock = new ReentrantLock();
	/**
	 * Resolved once, when the class is loaded.
	 */
	static final String sdcardPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 *            路径
	 * @return 创建是否成功
	 */
	public static boolean createDir(String path) {
		boolean result = false;
		if (StringUtil2.isNotEmpty(path)) {
			// Rejects a path whose last segment is the literal text "null", such as one built by
			// concatenating a null value; e.g. "/sdcard/app/null" creates nothing.
			int i = path.lastIndexOf("/");
			String s = path.substring(i + 1);
			if (!"null".equals(s)) {
				File f = new File(path);
				// Returns false both when mkdirs fails and when the directory already exists;
				// ensureDir treats an existing directory as success.
				if (!f.exists()) {
					result = f.mkdirs();
				}
			}
		}
		return result;
	}

	/**
	 * 创建文件
	 * 
	 * @param file
	 *            文件所在路径
	 * @return 创建是否成功
	 */
	public static boolean createFile(String file) throws IOException {
		boolean result = false;
		if (StringUtil2.isNotEmpty(file)) {
			File f = new File(file);
			if (!f.exists()) {
				// createNewFile does not create missing parent directories, so a path under a
				// nonexistent folder throws IOException to the caller.
				result = f.createNewFile();
			}
		}
		return result;
	}

	/**
	 * 确保文件夹存在，若是不存在则创建
	 * 
	 * @param path
	 *            文件夹路径
	 * @return 确保是否成功
	 */
	public static boolean ensureDir(String path) {
		boolean result = false;
		if (StringUtil2.isNotEmpty(path)) {
			File file = new File(path);
			if (!file.exists()) {
				result = file.mkdirs();
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 递归删除文件及文件夹
	 * 
	 * @param path
	 *            路径
	 */
	public static void deleteRecursive(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				// The file is renamed to its path plus the current milliseconds before deletion,
				// e.g. "a.log" becomes "a.log" followed by digits. If renameTo fails, delete
				// targets a name that does not exist and the original file stays.
				File temp = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(temp);
				temp.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				// listFiles returns null when the directory cannot be read; that is treated as
				// having no children.
				int length = files == null ? 0 : files.length;

				for (int i = 0; i < length; i++) {
					deleteRecursive(files[i].getAbsolutePath());
				}
				// Children are removed first because File.delete only removes empty directories;
				// if any child survives, this delete fails without notice.
				file.delete();
			}
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean isDirExist(String path) {
		return new File(path).isDirectory();
	}

	public static void deleteFile(String path) {
		deleteRecursive(path);
	}

	/**
	 * 过滤后缀
	 * 
	 * @param suffix
	 *            后缀
	 * @return 是否符合文件过滤要求
	 */
	public static FilenameFilter suffixFilter(final String suffix) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Matching is case-sensitive against the whole name, so ".jpg" rejects "A.JPG".
				return filename.endsWith(suffix);
			}
		};
	}

	/**
	 * 验证文件是否可写
	 * 
	 * @param file
	 *            文件路径
	 * @return 是否可写
	 */
	public static boolean canWriteFile(String file) {
		boolean result = false;
		if (file == null || "".equals(file)) {
			return false;
		}
		try {
			File f = new File(file);
			// The probe opens an existing regular file read-write and writes 1024 zero bytes at
			// offset 0. It returns true only if that write succeeds; missing files, directories
			// and read-only files give false.
			if (f.exists() && f.canWrite() && f.isFile()) {
				RandomAccessFile raFile = new RandomAccessFile(f, "rw");
				raFile.seek(0);
				byte[] buffer = new byte[1024];
				raFile.write(buffer);
				raFile.close();
				result = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 重命名文件
	 * 
	 * @param from
	 *            原始名字
	 * @param to
	 *            重命名后名字
	 * @return 重命名是否成功
	 */
	public static boolean renameFile(String from, String to) {
		boolean result = false;
		if (StringUtil2.isNotEmpty(from) && StringUtil2.isNotEmpty(to)) {
			File fromFile = new File(from);
			File toFile = new File(to);
			// renameTo reports failure by returning false rather than throwing.
			result = fromFile.renameTo(toFile);
		}
		return result;
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 *            文件
	 * @param content
	 *            文件需要写入的内容
	 * @param key
	 *            key
	 * @return 写入是否成功
	 */
	public static boolean writeFile(String file, String content,
			String key) {
		boolean result = false;
		// Empty content writes nothing and returns false. With a non-empty key the text written is
		// AesCipher.encrypt's output, otherwise the raw content. FileOutputStream truncates an
		// existing file, and getBytes uses the platform default charset.
		if (StringUtil2.isNotEmpty(file) && StringUtil2.isNotEmpty(content)) {
			File f = new File(file);
			try {
				String sendMessage = "";
				if (StringUtil2.isNotEmpty(key)) {
					sendMessage = AesCipher.encrypt(key, content);
				} else {
					sendMessage = content;
				}
				FileOutputStream stream = new FileOutputStream(f);
				stream.write(sendMessage.getBytes());
				stream.flush();
				stream.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 复制文件
	 * 
	 * @param src
	 *            原始文件路径和名称
	 * @param dest
	 *            复制后路径和名称
	 * @return 复制是否成功
	 */
	public static boolean copyFile(File src, File dest) {
		boolean result = false;
		try {
			InputStream in = new FileInputStream(src);
			// dest is created or truncated before copying. The loop copies in 7 KB chunks until
			// read reports end of stream, and any exception returns false.
			FileOutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[7 * 1024];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
