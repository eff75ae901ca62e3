/*
 * Runs IdleTaskQueue tasks. Each trigger, whether a message or an idle callback, removes and runs
 * the head task, then schedules the next one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class QueueHandler
        extends Handler
        implements MessageQueue.IdleHandler {
    final IdleTaskQueue queue;

    QueueHandler(IdleTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message message) {
        Runnable runnable;
        synchronized (this.queue.tasks) {
            // A trigger that arrives after the list has been drained does nothing.
            if (this.queue.tasks.size() == 0) {
                return;
            }
            runnable = (Runnable) this.queue.tasks.removeFirst();
        }
        // Runs outside the lock so other threads can enqueue while the task works.
        runnable.run();
        synchronized (this.queue.tasks) {
            this.queue.scheduleNext();
            return;
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler; scheduleNext adds it again if the next head
        // is also idle work.
        return false;
    }
}
