/*
 * Translate animation that reports to the framework that it changes only the transformation matrix
 * and never the view's bounds; AnimationFactory builds its slides from it.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

public class SlideTranslateAnimation extends TranslateAnimation {

	public SlideTranslateAnimation(int i, float f, int j, float f1, int k,
			float f2, int l, float f3) {
		super(i, f, j, f1, k, f2, l, f3);
	}
	
    @Override
    public boolean willChangeBounds()
    {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix()
    {
        return true;
    }

}
