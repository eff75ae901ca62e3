/*
 * One animation frame for its FadeAnimator. It turns elapsed uptime into clamped progress and
 * reports the new and old values. It then reposts itself until the duration is reached.
 */
package unnamed;

import android.os.SystemClock;

class FadeFrameRunnable implements Runnable {
    
    final FadeAnimator owner;
    
    FadeFrameRunnable(FadeAnimator owner) {
        this.owner = owner;
    }


    public void run() {
        if (owner.cancelled)
            return;
        long startTime = owner.startTime;
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - startTime;
        int duration = owner.duration;
        float v = (float)elapsedTime / duration;
        if (!owner.forward)
            v = 1 - v;
        if (v > 1)
            v = 1;
        else if (v < 0)
            v = 0;
        float oldValue = owner.progress;
        owner.progress = v;
        owner.listener.onFrame(v, oldValue);
        // Frames snap to startTime plus whole multiples of frameDelay, so late frames don't drift.
        // With start 1000, delay 33 and now 1070, elapsed 70 gives 70/33 = 2, so the next frame is
        // at 1099.
        long nextFrameTime = startTime +
                (1 + (int)(elapsedTime / owner.frameDelay)) * owner.frameDelay;
        if (elapsedTime < duration)
            owner.handler.postAtTime(this, nextFrameTime);
        else if (elapsedTime >= duration) {
            owner.listener.onEnd();
            owner.running = false;
        }
    }

}
