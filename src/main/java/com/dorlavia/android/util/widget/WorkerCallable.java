/*
 * Adapter that lets an executor run AndroidWorker.doInBackground; its return value becomes the
 * result of the WorkerFutureTask that wraps it.
 */
package com.dorlavia.android.util.widget;

import java.util.concurrent.Callable;

/**
 * Runs the worker's doInBackground on a pool thread.
 */
final class WorkerCallable implements Callable {
	private final AndroidWorker worker;

	WorkerCallable(AndroidWorker worker) {
		this.worker = worker;
	}

	@Override
	public final Object call() {
		return worker.doInBackground();
	}
}
