/*
 * Static builders for three view animations, each taking its duration in milliseconds: a combined
 * fade and shrink, and a slide up or down measured in the view's own height.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory
{

	public static Animation createFadeScaleAnimation(int i)
	{
		AnimationSet animationset = new AnimationSet(true);
		AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.4F);
		alphaanimation.setDuration(i);
		animationset.addAnimation(alphaanimation);
		// Pivot type 1 is RELATIVE_TO_SELF, so the shrink to 40% is centred on the view while the
		// alpha part fades it to 40% opacity over the same time.
		ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 0.4F, 1.0F, 0.4F, 1, 0.5F, 1, 0.5F);
		scaleanimation.setDuration(i);
		animationset.addAnimation(scaleanimation);
		return animationset;
	}

	public static Animation createSlideUpAnimation(int i)
	{
		// Starts one full view height below and ends at rest; fillAfter keeps the view there once
		// it finishes.
		TranslateAnimation translateanimation = new SlideTranslateAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F);
		translateanimation.setFillAfter(true);
		translateanimation.setDuration(i);
		return translateanimation;
	}

	public static Animation createSlideDownAnimation(int i)
	{
		// Moves from rest down by one view height; without fillAfter the view returns to place
		// when it ends.
		TranslateAnimation translateanimation = new SlideTranslateAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 0.0F, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0F);
		translateanimation.setDuration(i);
		return translateanimation;
	}
}
