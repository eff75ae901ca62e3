/*
 * Base for icon views that react to taps: the constructor registers the view as its own click
 * listener, so subclasses only have to implement onClick.
 */
package com.zenrorio.launcher.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenrorio.launcher.view.AbsIconView;

public abstract class DynamicIconView extends AbsIconView implements View.OnClickListener {

    public DynamicIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
