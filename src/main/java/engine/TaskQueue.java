/*
 * Posts tasks into a blocking queue that QueueWorker reads through the package-private tasks
 * field.
 */
package engine;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The manager's tasks, run in order by a QueueWorker on the queue's own daemon thread.
 */
public final class TaskQueue {

	final LinkedBlockingQueue<SceneEvent> tasks = new LinkedBlockingQueue<SceneEvent>();

	TaskQueue(final SpriteManager manager) {
		Thread thread = new Thread(new QueueWorker(this, manager), "sprite queue");
		// A daemon thread never keeps the process alive, so a queue left running does not hold up
		// exit.
		thread.setDaemon(true);
		thread.start();
	}

	public final void post(final SceneEvent task) {
		tasks.add(task);
	}
}
