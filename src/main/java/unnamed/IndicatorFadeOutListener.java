/*
 * Only onAnimationEnd does anything, so the indicator stays visible for the whole animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.zenrorio.launcher.view.ScreenIndicator;

/**
 * Ends the indicator's fade with the indicator hidden.
 */
public class IndicatorFadeOutListener implements Animation.AnimationListener {
    private final ScreenIndicator indicator;

    public IndicatorFadeOutListener(ScreenIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the views
        // around it do not move.
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
