/*
 * Wraps a WorkerCallable and, once finished, posts the worker to AndroidWorker.handler with what
 * set to 0x01.
 */
package com.dorlavia.android.util.widget;

import java.util.concurrent.FutureTask;

/**
 * When the work is done, hands the worker to the main thread, where the handler finishes it.
 */
final class WorkerFutureTask extends FutureTask {
	private final AndroidWorker worker;

	WorkerFutureTask(AndroidWorker worker, WorkerCallable task) {
		super(task);
		this.worker = worker;
	}

	@Override
	protected final void done() {
		// FutureTask calls done on normal completion, on failure and on cancellation alike, so
		// this message is sent in each of those cases.
		AndroidWorker.handler.obtainMessage(0x01, new WorkerMessage(worker)).sendToTarget();
	}
}
