/*
 * Progress listener that sets the view's alpha to fromProgress; toProgress is weighted by 0 and
 * has no effect, so progress 0.25 to 0.75 gives alpha 0.25.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class ViewAlphaUpdater extends ProgressUpdateListener {
    final Launcher launcher;
    final View view;

    public ViewAlphaUpdater(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onProgress(float fromProgress, float toProgress) {
        float alpha = fromProgress * 1f + toProgress * 0f;
        view.setAlpha(alpha);
    }
}
