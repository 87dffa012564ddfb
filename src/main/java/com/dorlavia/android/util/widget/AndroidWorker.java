/*
 * Runs a subclass's doInBackground work at most once on a thread pool shared by every worker, and
 * lets callers block for the result with get. The constructor wraps the instance in a
 * WorkerCallable and a WorkerFutureTask. execute moves status from PENDING to RUNNING and submits
 * that future. finish, which WorkerHandler calls on message 0x01, runs onPostExecute and then sets
 * FINISHED.
 */
package com.dorlavia.android.util.widget;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AndroidWorker {

	private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);

	private static final ThreadFactory threadFactory = new WorkerThreadFactory();

	/**
	 * Five core threads; once they are busy, up to ten tasks queue, then extra threads start up to
	 * 128 and die after ten idle seconds; beyond that the executor rejects the task.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS, workQueue,
			threadFactory);

	static final WorkerHandler handler = new WorkerHandler();

	private final WorkerCallable task;

	private final FutureTask future;

	private volatile Status status = Status.PENDING;

	public AndroidWorker() {
		task = new WorkerCallable(this);
		future = new WorkerFutureTask(this, task);
	}

	void finish() {
		onPostExecute();
		status = Status.FINISHED;
	}

	public final AndroidWorker execute(Object... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");

			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");

			default:
				break;
			}
		}

		status = Status.RUNNING;

		executor.execute(future);

		return this;
	}

	protected abstract Object doInBackground();

	protected void onPostExecute() {
	}

	public final Object get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public enum Status {
		PENDING, RUNNING, FINISHED
	}
}
