/*
 * Numbers each new thread from 1, so the pool's threads show as AndroidWorker #1, #2 and so on;
 * the AtomicInteger keeps numbers unique when threads are made concurrently.
 */
package com.dorlavia.android.util.widget;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads.
 */
final class WorkerThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, "AndroidWorker #" + count.getAndIncrement());
	}
}
