package com.zenrorio.launcher.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a scale factor from one value to another. The factor is carried in the
 * transformation's alpha, where the icon drawer reads it.
 */
public class ScaleFactorAnimation extends Animation {
    private final float from;
    private final float to;

    public ScaleFactorAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(from + (to - from) * interpolatedTime);
    }
}
