/*
 * Hands out shared ExecutorTask pools: a five-thread pool, a three-thread pool, and one
 * single-thread pool per name, each created on first request under its own lock. Every
 * ExecutorTask builds its ThreadPoolExecutor lazily on the first execute and rebuilds it if it was
 * shut down.
 */
package com.obdera.framework.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 *
 */
public class ExecutorHelper {

	public static class ExecutorTask {
		private int corePoolSize;
		private int maxPoolSize;
		private long keepAliveTime;
		private ThreadPoolExecutor executor;

		private ExecutorTask(int corePoolSize, int maxPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		public synchronized void execute(Runnable r) {
			if (r == null)
				return;
			if (executor == null || executor.isShutdown()) {
				// With an unbounded LinkedBlockingQueue the pool does not grow past corePoolSize,
				// because extra threads start only when the queue is full; keepAliveTime is read
				// as milliseconds.
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
			}
			executor.execute(r);

		}

		public synchronized void remove3(Runnable r) {
			// Before any execute, or once the executor has shut down and finished terminating,
			// nothing is removed; only queued tasks can be removed, not running ones.
			if (executor == null || (executor.isShutdown() && !executor.isTerminating()))
				return;
			executor.getQueue().remove(r);
		}

		public synchronized boolean contains2(Runnable r) {
			if (executor == null || (executor.isShutdown() && !executor.isTerminating()))
				return false;
			return executor.getQueue().contains(r);
		}
	}

	/**
	 * 获取默认单线程线程池
	 *
	 * @return
	 */
	public static ExecutorTask getDefaultPool() {
		return getNamedPool("DEFAULT_SINGLE_POOL_NAME");
	}

	private static ExecutorTask singlePool;
	private static Object singlePoolLock = new Object();

	/**
	 * 获取多线程5个的线程池
	 *
	 * @return
	 */
	public static ExecutorTask getSinglePool() {
		synchronized (singlePoolLock) {
			if (singlePool == null) {
				singlePool = new ExecutorTask(5, 5, 5);
			}
			return singlePool;
		}
	}

	private static ExecutorTask smallPool = null;
	private static Object smallPoolLock = new Object();

	/**
	 * 获取多线程3个的线程池
	 *
	 * @return
	 */
	public static ExecutorTask getSmallPool() {
		synchronized (smallPoolLock) {
			if (smallPool == null) {
				smallPool = new ExecutorTask(3, 4, 5);
			}
			return smallPool;
		}
	}

	private static ExecutorTask secondaryPool = null;
	private static Object secondaryPoolLock = new Object();

	private static Map<String, ExecutorTask> namedPools = new HashMap<String, ExecutorTask>();
	private static Object namedPoolsLock = new Object();

	/**
	 * Repeated calls with the same name return the same single-thread pool, so tasks under one
	 * name run one at a time in submission order.
	 */
	public static ExecutorTask getNamedPool(String name) {
		synchronized (namedPoolsLock) {
			ExecutorTask r = namedPools.get(name);
			if (r == null) {
				r = new ExecutorTask(1, 1, 5);
				namedPools.put(name, r);
			}
			return r;
		}
	}

}
