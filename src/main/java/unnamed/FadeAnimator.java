/*
 * Drives a progress value between 0 and 1 over a fixed duration on the constructing thread's
 * Handler, reporting each step to a FadeListener. animateTo starts a run by posting a
 * FadeFrameRunnable. That runnable reads the shared fields on every frame and reposts itself until
 * the duration elapses. Calling animateTo with the opposite direction mid-run rewrites startTime
 * so the reversal continues from the current value.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

public class FadeAnimator {

    long startTime;
    int frameDelay;
    int duration;
    float progress;
    boolean forward;
    boolean running;
    boolean cancelled;
    Handler handler;
    FadeListener listener;
    Runnable frameRunnable;

    public FadeAnimator(boolean forward, int duration, FadeListener listener, float fps) {
        frameRunnable = new FadeFrameRunnable(this);
    	// Forward runs climb to 1 and backward runs fall to 0, so a forward start means progress
    	// already sits at its end.
    	progress = forward ? 1 : 0;
        this.forward = forward;
        this.duration = duration;
        this.listener = listener;
        handler = new Handler();
        // Floored at 30 fps, so frameDelay is at most 33 ms; 60 fps gives 16 ms.
        if (fps < 30)
            fps = 30;
        frameDelay = (int) (1000 / fps);
        if (frameDelay == 0)
            frameDelay = 1;
    }

    public FadeAnimator(boolean forward, int duration, FadeListener listener) {
        this(forward, duration, listener, 30);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void animateTo(boolean forward) {
        animateTo(forward, SystemClock.uptimeMillis());
    }

    public void animateTo(boolean forward, long time) {
        // Asking for the current direction is a no-op, whether or not a run is in progress.
        if (forward == this.forward)
            return;

        if (!running) {
            startTime = time;
            running = true;
            cancelled = false;
            listener.onStart();
            // The first frame comes one frameDelay after the current uptime, even when the caller
            // supplied an earlier start time.
            long firstFrameTime = SystemClock.uptimeMillis() + frameDelay;
            handler.postAtTime(frameRunnable, firstFrameTime);
        } else {
            // shift the start so the reversed animation continues from the current progress
            long now = SystemClock.uptimeMillis();
            // Example with duration 300: a forward run started at 0 and reversed at 100 (progress
            // 1/3) gets startTime 2*100 - 0 - 300 = -100. The next frame sees elapsed 200, giving
            // 1 - 200/300 = 1/3, and the run ends at 200.
            long currentTime = now + (now - startTime);
            startTime = currentTime - duration;
        }
        this.forward = forward;
    }

    /**
     * progress and forward keep their last values, so a following animateTo in the same direction
     * is ignored.
     */
    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(frameRunnable);
        listener.onCancel();
        running = false;
    }
}
