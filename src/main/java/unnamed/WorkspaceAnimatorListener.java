/*
 * Marks the workspace as animating while an animation runs; on end it clears the flag and the
 * workspace's stored AnimatorSet.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.zenrorio.launcher.screen.Workspace;

public class WorkspaceAnimatorListener extends AnimatorListenerAdapter {
    final Workspace workspace;

    public WorkspaceAnimatorListener(Workspace workspace2) {
        super();
        workspace = workspace2;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Workspace.setAnimating(workspace, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled Animator also calls onAnimationEnd, so cancellation clears these too.
        Workspace.setAnimating(workspace, false);
        Workspace.setAnimatorSet(workspace, (AnimatorSet) null);
    }
}
