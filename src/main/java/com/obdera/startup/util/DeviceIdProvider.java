/*
 * Gets a device id kept in two places: the mid value in AppPreferences and a file named device at
 * the root of external storage. A value already in the preferences always wins, and the file is
 * used to fill an empty preference or is rewritten from the preference. Only when neither holds an
 * id does it try, in order, the telephony id, the Android ID and the MAC address. The first usable
 * value is saved to both places; if none works, it falls back to "1".
 */
package com.obdera.startup.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取设备唯一标识码的类
 * 
 * 读取DeviceId时的优先级：
 * 	1.如果Sdcard中有deviceId，同时SharedPreferences中有deviceId，则返回SharedPreferences中的deviceId；
 * 	2.如果Sdcard中有deviceId，SharedPreferences中没有deviceId，则将Sdcard中的Id保存到SharedPreferences中并返回；
 * 	3.如果Sdcard中没有deviceId，SharedPreferences中有deviceId，则将SharedPreferences中的Id写入到Sdcard中并返回；
 * 	4.如果都没有deviceId，则依次尝试系统识别码、Android_ID、MAC地址，都失败时使用"1"，
 * 	  并保存到SharedPreferences与Sdcard中。
 */
public class DeviceIdProvider extends PhoneUtil {

	public static String readDeviceIdFromSystem(Context context) {
		// 从SharedPreference中读取deviceid
		AppPreferences preference = AppPreferences.getInstance();
		// The preference value is read once up front, and every later branch compares against it.
		String deviceId = preference.getMid();

		// 读取sd卡中deviceId
		String sysPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/device";// 系统文件路径
		File file = new File(sysPath);

		InputStream in;
		BufferedReader reader;
		String str = "";

		// ============================================从Sdcard中读取deviceId===========================================
		if (file.exists()) {
			try {
				in = new FileInputStream(file);// 打开文件输入流
				reader = new BufferedReader(new InputStreamReader(in));

				try {
					// Only the first line of the file is read, so anything after a line break is
					// ignored.
					str = reader.readLine();// 读取系统文件中的deviceId
					reader.close();// 关闭读取流
					in.close();// 关闭文件输入流
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				// The preference wins even when the two differ: if the file holds A and the
				// preference holds B, B is returned and the file keeps A.
				if (!StringUtil2.isEmpty(str)) {
					if (StringUtil2.isEmpty(deviceId)) {
						// The str hasn't been saved in
						// SharedPreference,over write it in it.
						preference.setMid(str);;
						
						// 如果SharedPreferences中无deviceId,但是Sdcard中的有,将str的值返回
						return str;
					} else {
						// 如果SharedPreferences中有deviceId,返回该deviceId
						return deviceId;
					}

				} else {// str为空的时候
					// If both the file line and the preference are empty, execution falls through
					// to generating a new id.
					if (!StringUtil2.isEmpty(deviceId)) {
						// 如果Sdcard中deviceId=null,而SharedPreferences中有Id,将SharedPreferences中的Id写入到Sdcard中
						FileUtil.writeFile(sysPath, deviceId, "");
						// 返回deviceId
						return deviceId;
					}
				}
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, a stored preference is returned without rewriting
				// the file; otherwise a new id is generated.
				e.printStackTrace();
				if (!StringUtil2.isEmpty(deviceId)) {
					return deviceId;
				}
			}
		} else {
			// 创建文件失败时为true
			boolean createFailed = false;
			try {
				// If the file is missing, it is created first so a known or generated id can be
				// written into it.
				FileUtil.createFile(sysPath);
			} catch (IOException e1) {
				e1.printStackTrace();
				createFailed = true;
			} catch (RuntimeException | Error e) {
				// 出现其他异常时，如果SharedPreferences中有deviceId则写入并返回，否则继续抛出
				if (StringUtil2.isEmpty(deviceId)) {
					// When no id is stored, the error reaches the caller and no id is generated.
					throw e;
				}
				FileUtil.writeFile(sysPath, deviceId, "");
				return deviceId;
			}
			// When the file was created and an id is stored, that id is written into the new file
			// and returned; with no stored id, generation continues.
			if (createFailed) {
				if (!StringUtil2.isEmpty(deviceId)) {
					FileUtil.writeFile("", deviceId, "");
					return deviceId;
				}
				sysPath="";
			} else if (!StringUtil2.isEmpty(deviceId)) {
				// 如果SharedPreferences中有deviceId，将其写入到Sdcard中
				FileUtil.writeFile(sysPath , deviceId, "");
				return deviceId;
			}
		}

		// =======================同时Sdcard与SharedPreferences中都没有deviceId=======================

		try {
			// 获取系统机器唯一识别码，机器不同识别码不同
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException without phone state permission; the catch
			// below then moves on to the Android ID. A value is kept only if isValidDeviceId
			// accepts it.
			deviceId = tm.getDeviceId();
			// 如果该deviceId有效，保存并返回
			if (isValidDeviceId(deviceId)) {
				// 将deviceId保存到SharedPreference中
				preference.setMid(deviceId);
				
				// 将deviceId保存到Sdcard中
				FileUtil.writeFile(sysPath , deviceId, "");
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// 获取Android_ID
			deviceId = getAndroidId(context);
			// Any non-empty Android ID is accepted; no validity check is applied to it.
			if (StringUtil2.isNotEmpty(deviceId)) {
				preference.setMid(deviceId);
				
				FileUtil.writeFile(sysPath , deviceId, "");
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 获取MAC地址
			deviceId = getMacAddress2(context);
			if (StringUtil2.isNotEmpty(deviceId)) {
			preference.setMid(deviceId);
			
			FileUtil.writeFile(sysPath , deviceId, "");
			return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is reached with a non-empty value only when a later lookup threw, leaving an
		// earlier source's result in deviceId, which is saved unchanged.
		if (StringUtil2.isNotEmpty(deviceId)) {// DeviceId不为空
			// 将deviceId保存到SharedPreference中
			preference.setMid(deviceId);

			FileUtil.writeFile(sysPath , deviceId, "");

			return deviceId;
		} else {// DeviceId的所有获取方式都失败了。

			// Every device where all sources fail shares this same id.
			deviceId = "1";
			preference.setMid(deviceId);

			FileUtil.writeFile(sysPath , deviceId, "");
			return deviceId;
		}
	}
}
