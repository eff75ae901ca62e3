/*
 * Wraps a task so that IdleTaskQueue can tell idle-time work from ordinary work by its type; run
 * just delegates to the task.
 */
package unnamed;

class IdleRunnable
        implements Runnable {
    final IdleTaskQueue queue;
    Runnable task;

    IdleRunnable(IdleTaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
