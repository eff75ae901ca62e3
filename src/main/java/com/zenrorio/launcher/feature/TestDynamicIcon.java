/*
 * Minimal concrete dynamic icon whose click handler does nothing, built with no context or
 * attributes.
 */
package com.zenrorio.launcher.feature;

import android.view.View;

import com.zenrorio.launcher.dynamic.DynamicIconView;

public class TestDynamicIcon extends DynamicIconView {

    protected TestDynamicIcon() {
        super(null, null);
    }

    @Override
    public void onClick(View view) {
    }
}
