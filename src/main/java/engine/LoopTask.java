/*
 * On each timer run, posts the same Tick instance to the manager's task queue rather than doing
 * the work on the timer thread.
 */
package engine;

import java.util.TimerTask;

final class LoopTask extends TimerTask {
    private SpriteManager manager;
    private Tick tick;

    LoopTask(final SpriteManager manager, final Tick tick) {
        this.manager = manager;
        this.tick = tick;
    }

    @Override
    public final void run() {
        manager.getQueue().post(tick);
    }
}
