/*
 * Wraps a Handler so posted Runnables can be cancelled by identity, and messages reach a callback
 * that the handler holds only weakly. Each post wraps the Runnable in a RunnableNode linked right
 * after a head sentinel and hands the node's RunnableWrapper to the handler; running the wrapper
 * unlinks the node, and removeCallbacks searches the list for the wrapper to remove from the
 * handler. All nodes share one ReentrantLock owned by the SafeHandler.
 */
package com.obdera.framework.util;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 可以取消runnable post到主界面的handler
 *
 */
public class SafeHandler {

	final RunnableNode runnableList;
	private final CallbackHandler handler;
	/**
	 * Held strongly here while the handler keeps only a weak reference, so the callback stays
	 * alive as long as this SafeHandler does.
	 */
	private final Callback callback;
	/**
	 * Shared by every node so list edits from different threads are serialized; reentrancy lets
	 * removeRunnable call unlink while already holding it.
	 */
	private Lock lock = new ReentrantLock();

	public SafeHandler() {
		this.callback = null;
		this.handler = new CallbackHandler();
		this.runnableList = new RunnableNode(lock, null);
	}

	public SafeHandler(Callback callback) {
		this.callback = callback;
		this.handler = new CallbackHandler(new WeakReference<Callback>(callback));
		this.runnableList = new RunnableNode(lock, null);
	}

	public SafeHandler(Looper looper) {
		this.callback = null;
		this.handler = new CallbackHandler(looper);
		this.runnableList = new RunnableNode(lock, null);
	}

	public SafeHandler(Looper looper, Callback callback) {
		this.callback = callback;
		this.runnableList = new RunnableNode(lock, null);
		this.handler = new CallbackHandler(looper, new WeakReference<Callback>(callback));
	}

	public final boolean post(Runnable r) {
		return this.handler.post(this.wrap(r));
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		return this.handler.postDelayed(this.wrap(r), delayMillis);
	}

	public final void removeCallbacks(Runnable r) {
		RunnableWrapper wrapper = runnableList.removeRunnable(r);
		if (wrapper != null) {
			this.handler.removeCallbacks(wrapper);
		}
	}

	public final boolean sendMessage(Message msg) {
		return this.handler.sendMessage(msg);
	}

	public final boolean sendEmptyMessage(int what) {
		return this.handler.sendEmptyMessage(what);
	}

	public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return this.handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public final void removeMessages(int what) {
		this.handler.removeMessages(what);
	}

	public final void removeCallbacksAndMessages(Object token) {
		this.handler.removeCallbacksAndMessages(token);
	}

	public final Message obtainMessage() {
		return this.handler.obtainMessage();
	}

	/**
	 * New nodes go in right after the head, so the list runs newest first; a null Runnable throws
	 * before anything is linked.
	 */
	private RunnableWrapper wrap(Runnable r) {
		if (r == null) {
			throw new NullPointerException("Runnable can't be null");
		} else {
			RunnableNode wrapper = new RunnableNode(lock, r);
			this.runnableList.insertAfter(wrapper);
			return wrapper.wrapper;
		}
	}

	static class RunnableNode {
		final Runnable runnable;
		final RunnableWrapper wrapper;
		RunnableNode prev;
		RunnableNode next;
		Lock lock;

		public RunnableNode(Lock lock, Runnable runnable) {
			this.runnable = runnable;
			this.lock = lock;
			// The wrapper holds the Runnable and node weakly, while the list holds nodes and each
			// node holds its Runnable strongly, so a queued Runnable stays reachable until it runs
			// or is removed.
			this.wrapper = new RunnableWrapper(new WeakReference<Runnable>(runnable), new WeakReference<RunnableNode>(this));
		}

		public RunnableWrapper unlink() {
			lock.lock();
			try {
				if (this.prev != null) {
					this.prev.next = this.next;
				}

				if (this.next != null) {
					this.next.prev = this.prev;
				}

				this.next = this.prev = null;
			} finally {
				lock.unlock();
			}
			return this.wrapper;
		}

		public void insertAfter(RunnableNode node) {
			lock.lock();
			try {
				if (this.next != null) {
					this.next.prev = node;
				}

				node.next = this.next;
				this.next = node;
				node.prev = this;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Only the newest node whose Runnable is the same object is unlinked, so a Runnable posted
		 * twice needs two calls to cancel both; null is returned when none matches.
		 */
		public RunnableWrapper removeRunnable(Runnable r) {
			lock.lock();
			try {
				RunnableNode node;
				for (node = this.next; node != null; node = node.next) {
					if (node.runnable == r) {
						return node.unlink();
					}
				}
			} finally {
				lock.unlock();
			}
			return null;
		}
	}

	static class RunnableWrapper implements Runnable {
		private final WeakReference<Runnable> runnableRef;
		private final WeakReference<RunnableNode> nodeRef;

		RunnableWrapper(WeakReference<Runnable> r, WeakReference<RunnableNode> n) {
			this.runnableRef = r;
			this.nodeRef = n;
		}

		public void run() {
			Runnable r = this.runnableRef.get();
			RunnableNode n = this.nodeRef.get();
			// Unlinking before running means a removeCallbacks made during or after the run finds
			// nothing for this post.
			if (n != null) {
				n.unlink();
			}

			if (r != null) {
				r.run();
			}

		}
	}

	private static class CallbackHandler extends Handler {
		private final WeakReference<Callback> callbackRef;

		CallbackHandler() {
			this.callbackRef = null;
		}

		CallbackHandler(WeakReference<Callback> callbackRef) {
			this.callbackRef = callbackRef;
		}

		CallbackHandler(Looper looper) {
			super(looper);
			this.callbackRef = null;
		}

		CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
			super(looper);
			this.callbackRef = callbackRef;
		}

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// Without a callback, as with the constructors that take none, every message is
			// dropped.
			if (this.callbackRef == null) {
				return;
			}
			Callback callback = this.callbackRef.get();
			if (callback == null) {
				return;
			}
			callback.handleMessage(msg);
		}
	}
}
