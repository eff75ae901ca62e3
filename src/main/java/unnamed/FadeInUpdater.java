package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class FadeInUpdater extends ProgressUpdateListener {
    final Launcher launcher;
    final View view;

    public FadeInUpdater(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onProgress(float fromProgress, float toProgress) {
        // The mirror of ViewAlphaUpdater: the alpha follows toProgress, from 0 to 1.
        view.setAlpha(toProgress);
    }
}
