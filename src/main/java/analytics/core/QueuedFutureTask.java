package analytics.core;

/**
 * TrackedFutureTask variant used for serial queue execution.
 * Ensures the owning executor is notified upon task completion.
 */
public final class QueuedFutureTask extends TrackedFutureTask {
   public QueuedFutureTask(SerialExecutor serialExecutor, BaseExecutor baseExecutor, Runnable runnable) {
      super(baseExecutor, runnable);
   }

   @Override
   public final void done() {
      // Runs on normal completion and on cancellation, so the owner's queue advances either way.
      owner.onTaskDone(this);
   }
}
