/*
 * execute runs as the barrier action once the given number of parties reach the shared
 * CyclicBarrier; schedule attaches that barrier to a TaskCallback and queues it on the small pool.
 */
package com.obdera.framework.thread;

import java.util.concurrent.CyclicBarrier;

/**
 * 后台任务
 *
 */
public abstract class BackgroundTask implements Runnable {

	private CyclicBarrier barrier;

	public BackgroundTask(int parties) {
		barrier = new CyclicBarrier(parties, this);
	}

	@Override
	public void run() {
		execute();
	}

	public abstract void execute();

	public void schedule(TaskCallback task) {
		task.attach(barrier);
		ExecutorHelper.getSmallPool().execute(task);
	}

}
