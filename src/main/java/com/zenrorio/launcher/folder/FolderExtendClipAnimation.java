/*
 * An animation whose transformation is a pure translation, moving linearly from (startWidth,
 * startHeight) to (destWidth, destHeight) as interpolated time goes from 0 to 1.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Transformation;

import com.zenrorio.launcher.animation.EffectAnimation;

public class FolderExtendClipAnimation extends EffectAnimation{
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	/**
	 * Leaves all four bounds at zero, so the translation stays at (0, 0).
	 */
	public FolderExtendClipAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FolderExtendClipAnimation(int startWidth, int destWidth, int startHeight, int destHeight){
		fromX = startWidth;
		toX = destWidth;
		fromY = startHeight;
		toY = destHeight;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float fX = fromX;
		float fY = fromY;
		float dX = fX;
		float dY = fY;
		// An axis whose start and end match stays fixed; otherwise, going from 100 to 300 at time
		// 0.25 gives 150.
		if (fromX != toX) {
			dX = fX + (toX - fX) * interpolatedTime;
		}
		if (fromY != toY) {
			dY = fY + (toY - fY) * interpolatedTime;
		}
		t.getMatrix().setTranslate(dX, dY);
	}
}
