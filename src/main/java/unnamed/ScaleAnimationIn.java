package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class ScaleAnimationIn extends ProgressUpdateListener {
	final Launcher launcher;
	final View view;
	final float scale;

	public ScaleAnimationIn(Launcher launcher1, View view, float scale) {
		this.launcher = launcher1;
		this.view = view;
		this.scale = scale;
	}

	@Override
	public void onProgress(float progress, float transScale) {
		// Scale is scale*progress + transScale, e.g. 0.2*0.5 + 1 gives 1.1.
		view.setScaleX(scale * progress + transScale * 1.0f);
		view.setScaleY(scale * progress + transScale * 1.0f);
	}
}
