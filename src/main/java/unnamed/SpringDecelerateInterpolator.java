/*
 * Reshapes time with an ease-in curve of tension 0.35, then passes it through a strong
 * DecelerateInterpolator with factor 3.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * A spring-like effect.
 */
public class SpringDecelerateInterpolator implements TimeInterpolator {

    private final EaseInInterpolator springInterpolator = new EaseInInterpolator(.35f);
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(3f);

    @Override
    public float getInterpolation(float t) {
        // Both stages keep 0 at 0 and 1 at 1, so the chain does too.
        return decelerateInterpolator.getInterpolation(springInterpolator.getInterpolation(t));
    }
}
