/*
 * Stores, updates, reads and clears app start records in APP_RUNTIME_INFO. The AppRunInfo given to
 * the constructor is kept, and insert and updateUid both read from it. insert writes its twelve
 * values with a fresh UUID as unguid. updateUid rewrites uid on rows whose normalized runTime
 * equals that object's channel value. queryAll returns up to 50 rows, or null when the table is
 * empty.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.AppRunInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * app启动参数信息
 *
 */
public class RuntimeInfoDao {
	private SQLiteDatabase db;
	/**
	 * Source of the values for insert and of the match value for updateUid; queryAll does not
	 * change it.
	 */
	private AppRunInfo info;

	public RuntimeInfoDao(Context context, AppRunInfo runInfo) {
		this.db = AnalysisDatabase.getDatabase(context);
		this.info = runInfo;
	}

	/**
	 * 插入app启动参数信息
	 */
	public void insert() {
		// Twelve values bind to the twelve placeholders by position; the second, getChannel, lands
		// in the runTime column.
		Object[] args = { info.getUid(),  info.getChannel(),
				info.getDeviceId(), info.getOsVersion(), info.getAppType(),
				info.getModel(), info.getBrand(),
				info.getImei(), info.getNetworkType(), info.getMacAddress(),
				info.getResolution(), UUID.randomUUID().toString() };
		try {
			db.execSQL(
							"insert into APP_RUNTIME_INFO(uid, runTime, appKey, netType, mobileSystem,"
									+ "mobileModel, systemVersion,appVersion, operator, deviceId, resolution,unguid) "
									+ "values (?,?,?,?,?,?,?,?,?,?,?,?)", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新uid
	 * @param uid app用户id
	 */
	public void updateUid(String uid){
		// The match uses datetime(runTime), SQLite's normalized YYYY-MM-DD HH:MM:SS text. The
		// channel value must be in exactly that form to match, and a runTime that cannot be parsed
		// gives NULL, which never matches.
		String updateSql = "update APP_RUNTIME_INFO set uid = ?"
				+ " where datetime(runTime) = ?";
		try {
			// Every row whose runTime matches is updated, not just the most recent one.
			db.execSQL(updateSql, new Object[] { uid, info.getChannel() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 读取所有app启动参数信息信息
	 * @return app启动参数信息信息
	 */
	public List<AppRunInfo> queryAll() {
		List<AppRunInfo> list = null;

		// Sorted by operator descending, not by time, then cut to 50 rows.
		Cursor cursor = db
				.rawQuery(
						"select uid, runTime, appkey, netType, mobileSystem, mobileModel, systemVersion, "
								+ "appversion, operator, deviceid, resolution, _id,unguid from APP_RUNTIME_INFO  order by operator desc limit 0,50",
						null);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				// This local shadows the info field, so reading rows leaves the constructor's
				// object unchanged.
				AppRunInfo info = new AppRunInfo();
				info.setUid(cursor.getString(0));
				info.setChannel(cursor.getString(1));
				info.setDeviceId(cursor.getString(2));
				info.setOsVersion(cursor.getString(3));
				info.setAppType(cursor.getString(4));
				info.setModel(cursor.getString(5));
				info.setBrand(cursor.getString(6));
				info.setImei(cursor.getString(7));
				info.setNetworkType(cursor.getString(8));
				info.setMacAddress(cursor.getString(9));
				info.setResolution(cursor.getString(10));
				info.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/** 清除app启动参数信息信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from APP_RUNTIME_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
