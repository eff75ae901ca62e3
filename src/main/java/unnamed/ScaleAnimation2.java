package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class ScaleAnimation2 extends ProgressUpdateListener {
	final Launcher launcher;
	final View view;
	final float scale;

	public ScaleAnimation2(Launcher launcher1, View view, float scale) {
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
