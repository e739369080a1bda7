/*
 * Sends every activity result to all registered listeners through a static, synchronized list. A
 * listener is added only once and is held until it is unregistered.
 */
package com.obdera.baseui.result;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面返回结果的共用分发：登记的监听者都会收到每一个结果
 */
public class ActivityResultHandler {

	public interface Listener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static final List<Listener> listeners = new ArrayList<>();

	public static synchronized void register(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregister(Listener listener) {
		listeners.remove(listener);
	}

	public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Iterating a copy lets a listener register or unregister during dispatch without a
		// ConcurrentModificationException.
		for (Listener l : new ArrayList<>(listeners)) {
			l.onActivityResult(requestCode, resultCode, data);
		}
	}
}
