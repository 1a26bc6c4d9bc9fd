/*
 * Shares one cached pool across the process: idle threads are reused, a new one is made when all
 * are busy, and each thread is a daemon named ThreadPoolUtil, so pending work won't keep the JVM
 * running.
 */
package com.cymevel.kit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared cached pool of daemon threads.
 */
public class ThreadPoolUtil {

	private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();

	private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ThreadPoolUtil");
			thread.setDaemon(true);
			return thread;
		}
	});

	private ThreadPoolUtil() {
	}

	public static ThreadPoolUtil getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
