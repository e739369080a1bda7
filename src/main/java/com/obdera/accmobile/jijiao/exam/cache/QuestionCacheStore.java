/*
 * Keeps one QuestionBeanCache per user and paper as a Java-serialized file, so an unfinished exam
 * can be restored later. saveCache replaces the file, loadCache reads it back and clearCache
 * deletes it. All three rebuild the same path from the public fields, so userId and paperId must
 * match between a save and its load.
 */
package com.obdera.accmobile.jijiao.exam.cache;

import android.content.Context;

import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBeanCache;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.framework.util.AllowListObjectInputStream;
import com.obdera.framework.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class QuestionCacheStore {

	public Context context;
	public String paperId;
	public String userId;

	public QuestionCacheStore(String userId, String paperId, Context ctx) {
		this.userId = userId;
		this.paperId = paperId;
		this.context = ctx;
	}

	/**
	 * 缓存中读取临时数据
	 */
	public QuestionBeanCache loadCache() {
		// Returns null when the file is missing, when the path is a directory, or when reading
		// fails, because every exception is caught below.
		QuestionBeanCache obj = null;
		try {
			// The suffix is added to the cache directory's own path, so files live in a sibling
			// directory; user u1 and paper p9 map to <cacheDir>_examapp_temp/_u1/_p9.
			String catchPath = context.getExternalCacheDir().getAbsolutePath()+
					"_examapp_temp";
			File cacheFile = new File(catchPath + "/_" + userId + "/_"
					+ this.paperId);
			if (cacheFile.exists()) {
				if (cacheFile.isFile()) {
					// The reader is given the classes that make up a cached QuestionBeanCache
					// graph.
					ObjectInputStream ois = new AllowListObjectInputStream(
							new FileInputStream(cacheFile), QuestionBeanCache.class, ArrayList.class,
							QuestionBean.class, boolean[].class, Option.class, String.class);
					obj = (QuestionBeanCache) ois.readObject();
					ois.close();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 写入临时数据
	 */
	public void saveCache(QuestionBeanCache q) {
		try {
			String catchPath = context.getExternalCacheDir().getAbsolutePath()+
					"_examapp_temp";
			File cacheFile = new File(catchPath + "/_" + userId + "/_"
					+ this.paperId);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			// The per-user folder may not exist yet on the first save, so it is created before the
			// file.
			FileUtil.createDir(cacheFile.getParent());
			cacheFile.createNewFile();
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(cacheFile));

			oos.writeObject(q);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除临时数据
	 */
	public void clearCache() {
		String catchPath = context.getExternalCacheDir().getAbsolutePath()+
				"_examapp_temp";
		File cacheFile = new File(catchPath + "/_" + userId + "/_"
				+ this.paperId);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
	}

}
