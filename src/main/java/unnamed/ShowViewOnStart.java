package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrorio.launcher.Launcher;

public class ShowViewOnStart extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;

    public ShowViewOnStart(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }
}
