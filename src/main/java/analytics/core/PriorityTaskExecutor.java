/*
 * Wraps a ThreadPoolRunner and tracks submitted tasks in two linked maps. keyGroups lists the
 * tasks for each TaskKey, and taskKeys maps each task back to its key, so a task can be removed
 * from its group given only the task. schedule records the task in both maps before submitting it,
 * and every method that changes the maps is synchronized on the executor. The installed
 * RejectionHandler removes rejected tasks from this bookkeeping.
 */
package analytics.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Task executor that groups tasks by key so that related tasks can be
 * tracked and removed together.
 */
public abstract class PriorityTaskExecutor {
   public final KeyGroupMap keyGroups = new KeyGroupMap();
   public final HashMap taskKeys = new HashMap();
   public final HashMap activeTasks = new HashMap();
   public final ThreadPoolRunner executor;

   public PriorityTaskExecutor(TimeUnit timeUnit, PriorityBlockingQueue priorityBlockingQueue) {
      ThreadPoolRunner runner = new ThreadPoolRunner(this, timeUnit, priorityBlockingQueue);
      this.executor = runner;
      runner.setRejectedExecutionHandler(new RejectionHandler(this));
      runner.setThreadFactory(new WorkerThreadFactory());
   }

   /**
    * Returns the task held by a WrappedFuture's reference, or the runnable itself when it is a
    * TaskItem; any other runnable gives null.
    */
   public static TaskItem unwrapTask(Runnable runnable) {
      TaskItem taskItem;
      if (runnable instanceof WrappedFuture) {
         taskItem = (TaskItem)((WrappedFuture)runnable).taskRef.get();
      } else if (runnable instanceof TaskItem) {
         taskItem = (TaskItem)runnable;
      } else {
         runnable.getClass();
         taskItem = null;
      }
      return taskItem;
   }

   public final synchronized void schedule(TaskKey taskKey, PriorityTask task) {
      addToGroup(taskKey, task);
      this.executor.submit(task);
   }

   public final synchronized void removeTask(TaskItem taskItem) {
      removeFromGroup(this.taskKeys.get(taskItem), taskItem);
   }

   public final synchronized void removeFromGroup(Object obj, TaskItem taskItem) {
      KeyGroupMap keyGroupMap = this.keyGroups;
      if (obj != null) {
         List list = (List)keyGroupMap.groups.get(obj);
         if (list != null) {
            list.remove(taskItem);
            // A group that becomes empty is removed, so keyGroups keeps no empty lists; a null key
            // still clears the task's reverse entry.
            if (list.size() == 0) {
               keyGroupMap.groups.remove(obj);
            }
         }
      }
      this.taskKeys.remove(taskItem);
   }

   public final synchronized void addToGroup(TaskKey obj, PriorityTask task) {
      HashMap map = this.keyGroups.groups;
      List list = (List)map.get(obj);
      if (list == null) {
         list = new ArrayList();
         map.put(obj, list);
      }
      list.add(task);
      this.taskKeys.put(task, obj);
   }
}
