/*
 * Queues wrapped tasks in FIFO order and passes them to dispatchTask, which by default submits
 * them to the parent executor. In non-concurrent mode only one task is outstanding at a time:
 * dispatch sets currentTask, and onTaskDone clears it and dispatches the next task. execute blocks
 * the caller until a placeholder task, queued behind earlier work, is done.
 */
package analytics.core;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * Executor that queues tasks in FIFO order and hands them on to its parent executor.
 * Subclasses may override dispatchTask() to pass the current task elsewhere.
 */
public abstract class SerialExecutor extends BaseExecutor {
   public TrackedFutureTask currentTask;
   public final LinkedList taskQueue = new LinkedList();

   public SerialExecutor(ExecutorHost executorHost, boolean enabled) {
      super(executorHost, enabled);
   }

   private synchronized void processQueue() {
      // In concurrent mode every queued task is dispatched at once. A refused task is put back at
      // the head and draining stops, which keeps FIFO order.
      if (this.concurrent) {
         while (!this.taskQueue.isEmpty()) {
            TrackedFutureTask futureTask = (TrackedFutureTask) this.taskQueue.remove();
            if (!futureTask.isDone()) {
               this.currentTask = futureTask;
               if (!dispatchTask(futureTask)) {
                  this.currentTask = null;
                  this.taskQueue.addFirst(futureTask);
                  return;
               }
            }
         }
         return;
      }
      // Otherwise a task is dispatched only when none is current; tasks that are already done are
      // dropped without being dispatched.
      if (this.currentTask == null && !this.taskQueue.isEmpty()) {
         TrackedFutureTask futureTask2 = (TrackedFutureTask) this.taskQueue.remove();
         if (!futureTask2.isDone()) {
            this.currentTask = futureTask2;
            if (!dispatchTask(futureTask2)) {
               this.currentTask = null;
               this.taskQueue.addFirst(futureTask2);
            }
         }
      }
   }

   @Override
   public final void onTaskDone(Runnable runnable) {
      synchronized (this) {
         // Only the current task clears the slot; completion of any other task just retries the
         // queue.
         if (this.currentTask == runnable) {
            this.currentTask = null;
         }
      }
      processQueue();
   }

   @Override
   public Future submit(Runnable runnable) {
      TrackedFutureTask queuedFutureTask = runnable instanceof TrackedFutureTask ? (TrackedFutureTask) runnable : new QueuedFutureTask(this, this, runnable);
      synchronized (this) {
         this.taskQueue.add(queuedFutureTask);
         processQueue();
      }
      return queuedFutureTask;
   }

   @Override
   public void execute(SwitchRunnable task) {
      TrackedFutureTask futureTask = new TrackedFutureTask(this, BaseExecutor.EMPTY_TASK);
      synchronized (this) {
         this.taskQueue.add(futureTask);
         processQueue();
      }
      if (this.propagate) {
         for (BaseExecutor next = this.parent; next != null; next = next.parent) {
            next.enqueueBarrier(futureTask);
         }
      }
      // Waits until the barrier is done, swallowing interruption and execution failures; a
      // cancelled barrier rethrows CancellationException.
      while (!futureTask.isDone()) {
         try {
            futureTask.get();
         } catch (CancellationException e) {
            throw e;
         } catch (Exception unused) {
         }
      }
      if (!canRunDirectly(task)) {
         runInline(task);
      }
      // Marks the barrier as finished so the next queued task can be dispatched.
      onTaskDone(futureTask);
   }

   @Override
   public boolean canRunDirectly(Runnable runnable) {
      return false;
   }

   public boolean dispatchTask(TrackedFutureTask futureTask) {
      BaseExecutor baseExecutor = this.parent;
      if (baseExecutor != null) {
         baseExecutor.submit(futureTask);
         return true;
      }
      return true;
   }
}
