/*
 * Decelerating curve for tension a, scaled so that 0 maps to 0 and 1 maps to 1; a smaller tension
 * bends it harder.
 */
package unnamed;

import android.animation.TimeInterpolator;

public class TensionDecelerateInterpolator implements TimeInterpolator {

    private float tension;

    public TensionDecelerateInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        // For example, with a 1 and t 0.5: (1 - 1/1.5) / (1 - 1/2) = 0.667.
        return (1f - (tension / (t + tension))) / (1f - (tension / (1 + tension)));
    }
}
