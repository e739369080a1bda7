/*
 * Shows a toast describing the Wi-Fi and mobile data state each time a broadcast arrives, reading
 * both network types from ConnectivityManager on every call.
 */
package com.obdera.accmobile.newliving.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.accmobile.newliving.view.NewLiveQuestionsAndAnswersLayout;
import com.obdera.framework.util.ToastUtil;

public class NetWorkStateReceiver extends BroadcastReceiver {
	private NewLiveQuestionsAndAnswersLayout layout;
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("网络状态发生变化");
		// 获取ConnectivityManager对象对应的NetworkInfo对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo can return null for a network type the device lacks, so a toast appears
		// only when both types are present; otherwise nothing is shown.
		if(wifiInfo !=null && mobileInfo!=null){
			// The four branches cover each connected and disconnected pairing; for example, Wi-Fi
			// up and mobile down picks the second message.
			if (wifiInfo.isConnected() && mobileInfo.isConnected()) {
				ToastUtil.showToast(context, "WIFI已连接,移动数据已连接", 0);
			} else if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
				ToastUtil.showToast(context, "WIFI已连接,移动数据已断开", 0);
			} else if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
				ToastUtil.showToast(context, "WIFI已断开,移动数据已连接", 0);
			} else {
				ToastUtil.showToast(context, "WIFI已断开,移动数据已断开", 0);
			}
		}
		if(layout !=null){
		}
	}

}
