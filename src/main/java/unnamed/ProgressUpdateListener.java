/*
 * Turns each animation frame into onProgress(remaining, done): a value of 0.25 calls
 * onProgress(0.75, 0.25). The animator must produce Float values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public abstract class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	   
    public ProgressUpdateListener()
    {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        onProgress(1.0F - f, f);
    }

    public abstract void onProgress(float f, float f1);
}
