package com.zenrorio.launcher.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Camera;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import unnamed.PageTransformation;
import unnamed.TransformationRegistry;

/**
 * Pages that turn with a transition effect while they scroll. The effect is the first of
 * TransformationRegistry's whose preference (its key, a boolean in the default preferences) is
 * on; with none on, pages slide plainly.
 */
public class EffectWorksapce extends AbstractScrollView {
    private final Camera camera = new Camera();

    public EffectWorksapce(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectWorksapce(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    protected PageTransformation getTransformation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        PageTransformation effect;
        for (int i = 0; (effect = TransformationRegistry.getTransformation(i)) != null; i++) {
            if (prefs.getBoolean(effect.key, false)) {
                return effect;
            }
        }
        return null;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = getWidth();
        PageTransformation effect = width > 0 ? getTransformation() : null;
        if (effect == null) {
            return false;
        }
        // -1..1: how far the page has left the screen, positive when it leaves to the left.
        float time = (getScrollX() - child.getLeft()) / (float) width;
        if (time <= -1f || time >= 1f) {
            return false;
        }
        t.clear();
        // Pages side by side turn about a vertical axis, the effects' "vertical" case.
        return effect.applyTransformation(this, child, t, camera, time, indexOfChild(child), 0, true);
    }
}
