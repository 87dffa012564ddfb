/*
 * Consumer loop that takes queued tasks one at a time and executes each against the sprite
 * manager, until the thread is interrupted.
 */
package engine;

import java.util.logging.Level;
import java.util.logging.Logger;

final class QueueWorker implements Runnable {
    private TaskQueue queue;
    private SpriteManager manager;

    QueueWorker(final TaskQueue queue, final SpriteManager mgr) {
        this.queue = queue;
        this.manager = mgr;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                queue.tasks.take().execute(manager);
            }
        } catch (InterruptedException ex) {
            // An interrupt ends the loop; it is logged and the worker returns.
            Logger.getLogger(TaskQueue.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
