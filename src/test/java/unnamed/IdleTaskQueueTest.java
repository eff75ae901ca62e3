/*
 * Checks IdleTaskQueue ordering: nothing runs at the moment a task is enqueued or posted, and once
 * the main looper is idled the tasks run in the order they were added, with the idle task posted
 * between two normal tasks running between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The model's task queue: tasks run one after another, an idle task only once the looper is idle. */
@RunWith(RobolectricTestRunner.class)
public class IdleTaskQueueTest {

    @Test
    public void runsTasksInOrderAndIdleTasksWhenIdle() {
        final List<String> ran = new ArrayList<String>();
        IdleTaskQueue queue = new IdleTaskQueue();
        queue.enqueue(record(ran, "first"));
        queue.postIdle(record(ran, "idle"));
        queue.enqueue(record(ran, "last"));
        // Enqueuing only schedules the work; nothing runs until the looper is driven.
        assertEquals(0, ran.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "idle", "last"), ran);
    }

    private static Runnable record(final List<String> ran, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }
}
