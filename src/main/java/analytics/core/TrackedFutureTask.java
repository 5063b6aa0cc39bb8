/*
 * FutureTask that hands itself to its owning executor to run, unless it wraps the executor's empty
 * task, and calls the owner's fallback when the owner declines. Because run and cancel are
 * synchronized, isNotStarted blocks while a run is in progress.
 */
package analytics.core;

import java.util.concurrent.FutureTask;

public class TrackedFutureTask extends FutureTask<Void> {
    public final BaseExecutor owner;
    public int state;

    public TrackedFutureTask(BaseExecutor baseExecutor, Runnable runnable) {
        super(runnable, null);
        this.owner = baseExecutor;
        // state 0 marks the empty task, 1 a real task at rest, and 2 a task being handed to its
        // owner.
        if (runnable == BaseExecutor.EMPTY_TASK) {
            this.state = 0;
        } else {
            this.state = 1;
        }
    }

    public final boolean isNotStarted() {
        boolean result = true;
        synchronized (this) {
            if (this.state != 0) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
        super.cancel(mayInterruptIfRunning);
        // Returns true regardless of what the superclass reported.
        return true;
    }

    @Override
    public final synchronized void run() {
        // A real task is marked 2 during the hand-off and restored to 1 afterwards, so the same
        // task can be run again.
        if (this.state == 1) {
            this.state = 2;
            if (!this.owner.tryRunTask(this)) {
                this.owner.runFallback(this);
            }
            this.state = 1;
        } else {
            // The empty task, or a task already in hand-off, runs through the plain FutureTask
            // path.
            super.run();
        }
    }
}
