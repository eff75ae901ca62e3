package com.zenrorio.launcher.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

/**
 * An animation that is not run on a view but read frame by frame by its owner through
 * getTransformation, as the folder's reveal clip is.
 */
public class EffectAnimation extends Animation {

    public EffectAnimation() {
    }

    public EffectAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
