package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class ScaleAnimationOut extends ProgressUpdateListener {
	final Launcher launcher;
	final View view;
	final float startScaleX;
	final float scale;
	final float startScaleY;

	public ScaleAnimationOut(Launcher launcher1, View view, float startScaleX, float scale, float startScaleY) {
		this.launcher = launcher1;
		this.view = view;
		this.startScaleX = startScaleX;
		this.scale = scale;
		this.startScaleY = startScaleY;
	}

	@Override
	public void onProgress(float fromProgress, float toProgress) {
		// The mirror of ScaleAnimationIn: from the start scale to scale.
		view.setScaleX(startScaleX * fromProgress + scale * toProgress);
		view.setScaleY(startScaleY * fromProgress + scale * toProgress);
	}
}
