/*
 * Time-based scroll animation that the caller polls. startScroll records the start, distance and
 * duration, and each computeScrollOffset call sets currX and currY from the elapsed animation time
 * until the duration has passed. Mode 0 eases with the given Interpolator or with a viscous-fluid
 * curve. Mode 1 reads positions from a precomputed spline table and clamps them to the min and max
 * bounds. abortAnimation jumps straight to the end.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    private int currX, currY, duration, startX, startY, finalX, finalY, mode, minX, maxX, minY, maxY;
    private boolean flywheel, finished;
    private Interpolator interpolator;
    private long startTime;
    private float deceleration, durationReciprocal, deltaX, deltaY;
    private final float ppi;
    private static float DECELERATION_RATE = (float) (Math.log(0.75D) / Math.log(0.9D));
    private static float INFLEXION = 0.4F;
    private static float SPLINE_P2 = 1.0F - INFLEXION;
    private static float DEFAULT_DURATION = 800.0F;
    /**
     * Fraction of distance covered at each hundredth of the time, from 0 to 1, filled once in the
     * static block.
     */
    private static final float[] SPLINE_POSITION = new float[101];
    private static float VISCOUS_SCALE = 8.0F;
    private static float VISCOUS_NORMALIZE = 1.0F;

    static {
        // For each time step i/100, bisection finds the curve parameter whose cubic x lies within
        // 1e-5 of it, then stores the curve's position value. start carries over between steps,
        // since x grows with the parameter, so each search begins from the previous result.
        float start = 0.0F;
        int i = 0;
        while (i <= 100) {
            float aX = i / 100.0F;
            float end = 1.0F;
            for (; ; ) {
                float test = start + (end - start) / 2.0F;
                float coefficient = 3.0F * test * (1.0F - test);
                float tX = ((1.0F - test) * INFLEXION + SPLINE_P2 * test) * coefficient + test * test * test;
                if (Math.abs(tX - aX) < 1e-05D) {
                    SPLINE_POSITION[i] = (coefficient + test * test * test);
                    i += 1;
                    break;
                }
                if (tX > aX) {
                    end = test;
                } else {
                    start = test;
                }
            }
        }
        // Set to exactly 1 so the end of the table covers the full distance.
        SPLINE_POSITION[100] = 1.0F;
        VISCOUS_SCALE = 8.0F;
        VISCOUS_NORMALIZE = 1.0F;
        // Scales the curve so that viscousFluid(1) returns 1.
        VISCOUS_NORMALIZE = 1.0F / viscousFluid(1.0F);
    }

    public FlingScroller(Context ctx, Interpolator interpolator1) {
        // Flywheel defaults to on for apps targeting API 11 or later.
        this(ctx, interpolator1, ctx.getApplicationInfo().targetSdkVersion >= 11);
    }

    public FlingScroller(Context context, Interpolator interpolator1, boolean flywheel1) {
        finished = true;
        interpolator = interpolator1;
        // Pixels per inch from the display density; density 2.0 gives 320.
        ppi = (context.getResources().getDisplayMetrics().density * 160.0F);
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        flywheel = flywheel1;
    }

    private float computeDeceleration(float f) {
        return 386.0878F * ppi * f;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns false only once already finished. The call that reaches the end still returns true,
     * with the final position set.
     */
    public boolean computeScrollOffset() {
        boolean more;
        if (finished) {
            more = false;
        } else {
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            if (elapsed < duration) {
                switch (mode) {
                    case 0:
                        // Elapsed fraction of the duration: 150 ms of 300 gives 0.5.
                        float qx = elapsed * durationReciprocal;
                        float f2;
                        if (interpolator == null) {
                            f2 = viscousFluid(qx);
                        } else {
                            f2 = interpolator.getInterpolation(qx);
                        }
                        currX = startX + Math.round(f2 * deltaX);
                        currY = startY + Math.round(f2 * deltaY);
                        break;
                    case 1:
                        // Interpolates between neighbouring table entries. t = 0.255 gives index
                        // 25 and blends entries 25 and 26 halfway.
                        float t = (float) elapsed / duration;
                        int index = (int) (100.0F * t);
                        float t_inf = index / 100.0F;
                        float t_sup = (index + 1) / 100.0F;
                        float d_inf = SPLINE_POSITION[index];
                        float d_sup = SPLINE_POSITION[(index + 1)];

                        float d = d_inf + (d_sup - d_inf) * (t - t_inf) / (t_sup - t_inf);

                        currX = startX + Math.round(d * (finalX - startX));
                        currX = Math.min(currX, maxX);
                        currX = Math.max(currX, minX);

                        currY = startY + Math.round(d * (finalY - startY));
                        currY = Math.min(currY, maxY);
                        currY = Math.max(currY, minY);
                        // May finish before the duration runs out once both coordinates reach
                        // their targets.
                        if ((currX == finalX) && (currY == finalY)) {
                            finished = true;
                        }
                        break;
                }
            } else {
                // Past the duration, snaps to the end and marks the scroll finished.
                currX = finalX;
                currY = finalY;
                finished = true;
            }
            more = true;
        }
        return more;
    }


    /**
     * Starts a mode 0 scroll now; start 100 with dx -50 ends at 50. With duration 0, elapsed is
     * never below the duration, so the first poll ends the scroll.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = (startX + dx);
        finalY = (startY + dy);
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = (1.0F / this.duration);
    }

    /**
     * With f = x*8, f below 1 gives f - (1 - e^-f). From f = 1 on, the curve rises from 0.36787945
     * toward 1 exponentially and meets the first branch at f = 1. The result is multiplied by
     * VISCOUS_NORMALIZE.
     */
    static float viscousFluid(float x) {
        float f = x * VISCOUS_SCALE;
        if (f < 1.0F) {
            x = f - (1.0F - (float) Math.exp(-f));
        } else {
            x = 0.36787945F + (1.0F - 0.36787945F) * (1.0F - (float) Math.exp(1.0F - f));
        }
        return x * VISCOUS_NORMALIZE;
    }

    /**
     * Jumps to the end position and marks finished without waiting.
     */
    public void abortAnimation() {
        currX = finalX;
        currY = finalY;
        finished = true;
    }

}
