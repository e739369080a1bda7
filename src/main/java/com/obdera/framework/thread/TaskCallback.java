/*
 * A Runnable whose barrier is set by attach, which only same-package code can call. attach must
 * run before run.
 */
package com.obdera.framework.thread;

import java.util.concurrent.CyclicBarrier;

/**
 * 后台任务中的一项工作：做完后到达屏障，所有工作到达后 BackgroundTask 执行
 */
public abstract class TaskCallback implements Runnable {

	private CyclicBarrier barrier;

	void attach(CyclicBarrier barrier) {
		this.barrier = barrier;
	}

	public abstract void doWork();

	@Override
	public void run() {
		try {
			doWork();
		} finally {
			try {
				barrier.await();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
