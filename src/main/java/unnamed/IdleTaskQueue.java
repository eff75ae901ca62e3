/*
 * Runs queued Runnables one at a time on the thread that built the queue. Ordinary tasks are
 * posted as handler messages, while IdleRunnable tasks wait until the message queue is idle.
 * QueueHandler pops and runs the head task, then calls scheduleNext for the next one, so tasks run
 * strictly in order.
 */
package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {
    LinkedList<Runnable> tasks = new LinkedList();
    /**
     * This field and the handler both bind to the constructing thread's Looper, so the queue must
     * be built on a Looper thread.
     */
    private MessageQueue messageQueue = Looper.myQueue();
    private QueueHandler idleHandler = new QueueHandler(this);

    public void enqueue(Runnable runnable) {
        synchronized (this.tasks) {
            this.tasks.add(runnable);
            // Only the change from empty to one task starts the chain; otherwise the running chain
            // reaches this task after the ones ahead of it.
            if (1 == this.tasks.size()) {
                scheduleNext();
            }
            return;
        }
    }

    public void postIdle(Runnable runnable) {
        enqueue(new IdleRunnable(this, runnable));
    }

    /**
     * Not synchronized itself; both callers hold the tasks lock when they call it. It looks only
     * at the head task.
     */
    void scheduleNext() {
        if (this.tasks.size() > 0) {
            // idle tasks wait until the message queue has nothing else to do
            if (this.tasks.getFirst() instanceof IdleRunnable) {
                this.messageQueue.addIdleHandler(this.idleHandler);
            } else {
                this.idleHandler.sendEmptyMessage(1);
            }
        }
    }
}
