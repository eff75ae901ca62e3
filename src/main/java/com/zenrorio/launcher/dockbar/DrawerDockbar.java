/*
 * Holds the drawer-mode dock and slides it in or out over 200 ms when its visibility changes.
 */
package com.zenrorio.launcher.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import unnamed.AnimationFactory;

/**
 * 抽屉模式下的dock栏
 * 
 */
public class DrawerDockbar extends LinearLayout implements View.OnClickListener {
	private Animation showAnimation = null;
	private Animation hideAnimation = null;

	public DrawerDockbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
	}

	/**
	 * 以动画显示dock栏
	 */
	public void show() {
		// Runs only on a real change, so repeated calls do not restart the animation; the
		// animation is created once and then reused.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (showAnimation == null) {
				showAnimation = AnimationFactory.createSlideUpAnimation(200);
			}
			this.startAnimation(showAnimation);
		}
	}
	/**
	 * 以动画隐藏dock栏
	 */
	public void hide() {
		// INVISIBLE rather than GONE keeps the bar's space in the layout while the slide-down
		// plays.
		if (getVisibility() != View.INVISIBLE) {
			setVisibility(View.INVISIBLE);
			if (hideAnimation == null) {
				hideAnimation = AnimationFactory.createSlideDownAnimation(200);
			}
			this.startAnimation(hideAnimation);
		}
	}

	public void onClick(View v) {}

}
