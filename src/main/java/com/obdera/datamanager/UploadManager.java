/*
 * Sends every stored upload record to the server in typed batches of at most 20, one request at a
 * time. uploadData builds a fresh queue, enqueues the "qz", "cware" and "cwareNew" batches in that
 * order, and starts the first one. Each BatchUploadRequest is given the handler, and a 1001 or
 * 1003 message on it polls and starts the next batch. saveRecord stores a single record and sends
 * it at once when a network is available. The queue and the current task are singleton state, and
 * clearQueue drops batches that have not started.
 */
package com.obdera.datamanager;

import android.os.Handler;
import android.os.Message;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadDataDao;
import com.obdera.datamanager.request.BatchUploadRequest;
import com.obdera.datamanager.request.UploadDataRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.EmptyStackException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 数据上传类，具体负责组装数据并上传
 */
public class UploadManager {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	public static UploadManager instance;
	private List<UploadRecord> uploadRecords;
	private BlockingQueue<BatchUploadRequest> taskQueue;
	private BatchUploadRequest currentTask;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * handleMessage runs on that thread, and the first getInstance call must come from a thread
	 * that has a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1001 and 1003 both start the next queued batch, so the queue drains one
			// request per message; with an empty queue nothing happens.
			case 1001:
				// 处理下一个
				if (taskQueue != null) {
					try {
						// poll on an empty LinkedBlockingDeque returns null, which the size check
						// keeps from reaching upload().
						if (taskQueue.size() > 0) {
							currentTask = taskQueue.poll();
							currentTask.upload();
						}
					} catch (EmptyStackException e) {
						Logger.error("UploadData", "queue is empty");
					}
				}
				break;
			case 1003:
				// 处理下一个
				if (taskQueue != null) {
					try {
						if (taskQueue.size() > 0) {
							currentTask = taskQueue.poll();
							currentTask.upload();
						}
					} catch (EmptyStackException e) {
						Logger.error("UploadData", "queue is empty");
					}
				}
				break;
			}

		}
	};

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/**
	 * 注册数据回调
	 * 
	 * @param type
	 * @param callback
	 */
	public void registerDataCallback(String type, DataCallback callback) {
		if (callback != null) {
			DataCallbackManager.getInstance().register(type, callback);
		}
	}

	/**
	 * 注册记录回调
	 * 
	 * @param type
	 * @param callback
	 */
	public void registerRecordCallback(String type, DataCallback callback) {
		if (callback != null) {
			RecordCallbackManager.getInstance().register(type, callback);
		}
	}

	/**
	 * 保存数据并进行上传
	 * 
	 * @param record
	 */
	public void saveRecord(UploadRecord record) {
		// 首先进行记录的保存
		UploadDataDao.saveRecord(record);
		// 联网状态直接上传
		if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.context)) {
			// When offline nothing more happens here; the record is already saved and waits for
			// the next uploadData run.
			UploadDataRequest request = new UploadDataRequest(record, null);
			request.upload();
		}
	}

	/**
	 * 上传数据
	 */
	public void uploadData() {
		Logger.info("upload",
				"upload data");
		// 查询全部
		uploadRecords = UploadDataDao.queryAll();
		if (uploadRecords != null && uploadRecords.size() > 0) {
			// A new queue replaces the earlier one, so batches still pending from a previous run
			// are dropped, not merged.
			taskQueue = new LinkedBlockingDeque<BatchUploadRequest>();
			// 分别比对type，入队
			enqueueRecordsOfType("qz");
			enqueueRecordsOfType("cware");
			enqueueRecordsOfType("cwareNew");
			// 提交
			try {
				if (taskQueue.size() > 0) {
					currentTask = taskQueue.poll();
					currentTask.upload();
				}
			} catch (EmptyStackException e) {
				Logger.error("UploadData", "queue is empty");
			}

		}
	}

	/**
	 * 按照指定类型的数据入队
	 * 
	 * @param type
	 */
	private void enqueueRecordsOfType(String type) {
		List<UploadRecord> records = UploadDataDao.queryByType(type);
		if (records.size() > 0) {
			// Notifies the record callback registered under "qz" with an empty string whenever the
			// current type has records, whatever that type is.
			RecordCallbackManager.getInstance().getCallback("qz").onResponse("");
			// 如果小于20
			if (records.size() < 20) {
				// 入队并提交
				enqueueBatch(records, type);
			} else {
				// 求出页数
				int pages = records.size() / 20;
				// Reached for 20 or more records, since fewer than 20 go into a single batch. For
				// example, 45 records give 45 / 20 = 2 pages plus one for the remainder of 5, so 3
				// pages; exactly 20 gives 1 page.
				if (records.size() % 20 > 0) {
					pages++;
				}
				int start = 0;
				int end = 20 - 1;
				// For 3 pages, the offset and count strings sent are (0, 20), (20, 20) and (40,
				// 20); end - start + 1 stays 20 on every page.
				for (int i = 0; i < pages; i++) {
					// 查询
					records = UploadDataDao.queryByTypePage(type, String.valueOf(start), String.valueOf(end - start + 1));
					// 入队
					enqueueBatch(records, type);
					// 递增
					start = end + 1;
					end = start + 20 - 1;
				}
			}
		} else {
			Logger.info("UploadData", "没有" + type + "数据");
		}
	}

	/**
	 * 上传数据入队方法
	 * 
	 * @param records
	 * @param type
	 */
	private void enqueueBatch(List<UploadRecord> records, String type) {
		// 声明数组
		String[] guids = new String[records.size()];
		// 组装数据进行请求
		UploadRecord finalRecord = new UploadRecord();
		// qz batches carry an empty online value and all other types carry "0".
		if (type.equals("qz")) {
			finalRecord.setOnline("");
		} else {
			finalRecord.setOnline("0");
		}
		finalRecord.setType(type);
		// The batch takes the uid stored at enqueue time, not at upload time.
		finalRecord.setUserID(AnalysisPrefs.getInstance().getUid());
		// 组装数据
		String data = buildUploadJson(records, guids);
		finalRecord.setData(data);
		// 构造请求并指定回调
		BatchUploadRequest task = new BatchUploadRequest(handler, guids, finalRecord);
		// 入队
		taskQueue.add(task);
	}

	/**
	 * 构造上传所需JSON
	 * 
	 * @param records
	 * @param ids
	 * @return
	 */
	private String buildUploadJson(List<UploadRecord> records, String[] ids) {
		// An empty list returns "" rather than a JSON object. One qz record becomes
		// {"guidList":[{"guid":…,"paperScores":…}]}.
		String data = "";
		if (records.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < records.size(); i++) {
				UploadRecord record = records.get(i);
				JSONObject object = new JSONObject();
				// 赋值数组
				ids[i] = record.getGuid();
				try {
					object.put("guid", record.getGuid());
					// A record whose type matches none of the three keys keeps only its guid in
					// the object.
					if (record.getType().equals("qz")) {
						object.put("paperScores", record.getData());
					} else if (record.getType().equals("cware")) {
						object.put("studyKcjyTime", record.getData());
					} else if(record.getType().equals("cwareNew")){
						object.put("studyVideoJson", record.getData());
					}
				} catch (JSONException e) {
					// A failing put is printed, and the partly filled object is still appended to
					// the array.
					e.printStackTrace();
				}
				array.put(object);
			}
			JSONObject dataObject = new JSONObject();
			try {
				dataObject.put("guidList", array);
				data = dataObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public void clearQueue() {
		if (taskQueue != null) {
			// Removes only batches that have not started; currentTask and any request already in
			// flight are left alone.
			taskQueue.clear();
		}
	}
}
