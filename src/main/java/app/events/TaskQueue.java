/*
 * Acts as a task sink whose tasks gather in a public list for callers to read.
 */
package app.events;

import tasks.Task;
import tasks.TaskSink;

import java.util.LinkedList;

// Collects received tasks in arrival order.
public final class TaskQueue implements TaskSink
{

    public final LinkedList queue;

    public TaskQueue() {
        super();
        queue = new LinkedList();
    }

    @Override
    public final void accept( final Task task ) {
        // Appends at the tail; duplicates and nulls are kept.
        queue.add( task );
    }
}
