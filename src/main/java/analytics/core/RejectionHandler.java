/*
 * Discards a rejected runnable. If it wraps a TaskItem, that item is also dropped from the owner's
 * activeTasks and key-group bookkeeping, and a type 12 SwitchRunnable is run for it.
 */
package analytics.core;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * RejectedExecutionHandler that discards rejected tasks and removes them
 * from the owning executor's bookkeeping.
 */
public final class RejectionHandler extends ThreadPoolExecutor.DiscardPolicy {
   public final PriorityTaskExecutor owner;

   public RejectionHandler(PriorityTaskExecutor priorityTaskExecutor) {
      super();
      this.owner = priorityTaskExecutor;
   }

   @Override // java.util.concurrent.ThreadPoolExecutor.DiscardPolicy, java.util.concurrent.RejectedExecutionHandler
   public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
      super.rejectedExecution(runnable, threadPoolExecutor);
      TaskItem taskItem = PriorityTaskExecutor.unwrapTask(runnable);
      if (taskItem == null) {
         return;
      }
      // activeTasks is guarded by its own monitor, which is separate from the owner's lock that
      // removeTask takes.
      synchronized (this.owner.activeTasks) {
         this.owner.activeTasks.remove(taskItem);
      }
      this.owner.removeTask(taskItem);
      new SwitchRunnable(this, 12, taskItem).run();
   }
}
