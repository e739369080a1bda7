/*
 * Runs a native proxy on a background thread, choosing the online variant with serverAddress or
 * the local one with localAddress according to online, so the address and mode must be set before
 * start(). run() returns about a second after the start call, and stop() asks Encode to shut the
 * proxy down.
 */
package com.obdera.encode;

import android.util.Log;

/**
 * 启动新线程去启动代理，在线和本地使用不同的代理
 */
public class ProxyThread implements Runnable {

	private String serverAddress;

	// 是否启动在线的代理 ，true:在线代理 false:本地代理
	private boolean online = false;

	// 本地
	private String localAddress = "";

	/**
	 * 是否运行中
	 */
	private boolean running = true;

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * 在新线程中启动代理
	 */
	public void start() {
		running = true;
		new Thread(this).start();
	}

	/**
	 * 停止代理并中断当前线程
	 */
	public void stop() {
		this.running = false;
		Encode.stopHProxy();
		Log.d("thread", "stopHProxy");
		Thread.currentThread().interrupt();
	}

	@Override
	public void run() {
		Log.d("thread", "proxy Start");
		if (online) {
			Encode.startHProxyOnLine(serverAddress);
		} else {
			Encode.startHProxyOnLocal(localAddress);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Log.d("thread", "proxy stop");
	}
}
