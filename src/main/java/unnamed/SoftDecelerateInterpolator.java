/*
 * Chains two decelerating curves: a tension curve with tension 0.13 reshapes time first, then a
 * DecelerateInterpolator with factor 0.75 eases the result.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Soft transition interpolator.
 */
public class SoftDecelerateInterpolator implements TimeInterpolator {

    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.75f);
    private final TensionDecelerateInterpolator tensionInterpolator = new TensionDecelerateInterpolator(0.13f);

    @Override
    public float getInterpolation(float t) {
        // Both curves map 0 to 0 and 1 to 1, so the chain keeps its end points.
        return decelerateInterpolator.getInterpolation(tensionInterpolator.getInterpolation(t));
    }
}
