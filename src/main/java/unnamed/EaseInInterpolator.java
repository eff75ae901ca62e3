/*
 * Mirrors a tension curve in both time and value, computing 1 - f(1 - v), so its slow end becomes
 * a slow start.
 */
package unnamed;

import android.animation.TimeInterpolator;

public class EaseInInterpolator implements TimeInterpolator {

    private TensionDecelerateInterpolator interpolator;

    public EaseInInterpolator(float tension) {
        interpolator = new TensionDecelerateInterpolator(tension);
    }

    @Override
    public float getInterpolation(float v) {
        return 1f - interpolator.getInterpolation(1f - v);
    }
}
