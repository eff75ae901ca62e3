/*
 * Fires a callback once after a delay that can be pushed later without posting again. schedule
 * moves a wall-clock deadline, and only one post is queued at a time. That post re-posts itself
 * until the deadline has passed.
 */
package unnamed;

import android.os.Handler;

public class DelayedTrigger implements Runnable {

    private AnimationEventListener callback;
    /**
     * Handler() binds to the Looper of the constructing thread, so that thread needs a Looper and
     * the callback runs there.
     */
    private Handler handler = new Handler();
    private long deadline;
    private boolean pending = false;
    private boolean scheduled;

    public void setCallback(AnimationEventListener callback) {
        this.callback = callback;
    }

    public void schedule(long delta) {
        long now = System.currentTimeMillis();
        pending = true;
        deadline = now + delta;
        // If a post is already queued, only the deadline changes. For example, schedule(500) at
        // t=0 then schedule(500) at t=300 leaves the post at t=500, which sees deadline 800 and
        // re-posts for 300 ms. A shorter new delay does not make it fire before the queued post.
        if (!scheduled) {
            handler.postDelayed(this, deadline - now);
            scheduled = true;
        }
    }

    /**
     * The queued post stays in place; run sees deadline 0 and returns without calling back.
     */
    public void cancel() {
        deadline = 0;
        pending = false;
    }

    @Override
    public void run() {
        scheduled = false;
        if (deadline == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (deadline > now) {
            handler.postDelayed(this, Math.max(0, deadline - now));
            scheduled = true;
            return;
        }
        // Cleared before the callback, so the callback sees isPending() false and may schedule
        // again.
        pending = false;
        if (callback != null) {
            callback.onEvent(this);
        }
    }
    
    public boolean isPending() {
        return pending;
    }
}
