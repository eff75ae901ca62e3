/*
 * Animator listener that sets the given view to GONE once the animation ends. Animator also calls
 * onAnimationEnd after a cancel, so a cancelled animation hides the view too.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrorio.launcher.Launcher;

public class HideViewOnEnd extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;

    public HideViewOnEnd(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
