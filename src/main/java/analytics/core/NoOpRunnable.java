/*
 * Runnable whose run does nothing, for callers that need a task with no effect.
 */
package analytics.core;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
