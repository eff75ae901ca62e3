/*
 * Progress listener that blends each workspace page between start and end values for translation,
 * scale and alpha, using per-page arrays read from the Workspace. Each update invalidates the
 * workspace and each of the first childCount pages.
 */
package unnamed;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

public class WorkspaceTransitionUpdate extends ProgressUpdateListener {
    final Workspace workspace;
    final int childCount;

    public WorkspaceTransitionUpdate(Workspace workspace, int childCount) {
        this.workspace = workspace;
        this.childCount = childCount;
    }

    @Override
    public void onProgress(float progress, float from) {
        // A from of exactly 0 skips the update and leaves the pages as they were.
        if (from == 0) {
            return;
        }
        workspace.invalidate();
        for (int i = 0; i < childCount; ++i) {
            // Null children are skipped; childCount must not exceed the length of the stored
            // arrays.
            CellLayout cl = (CellLayout) workspace.getChildAt(i);
            if (cl != null) {
                cl.invalidate();
                // Each property is start * progress + end * from. For example, start 0, end 100,
                // progress 0.25 and from 0.75 give 75. The weights are used as passed, without
                // rescaling.
                cl.setTranslationX(Workspace.getStartTranslationX(workspace)[i] * progress + Workspace.getEndTranslationX(workspace)[i] * from);
                cl.setTranslationY(Workspace.getStartTranslationY(workspace)[i] * progress + Workspace.getEndTranslationY(workspace)[i] * from);
                cl.setScaleX(Workspace.getStartScaleX(workspace)[i] * progress + Workspace.getEndScaleX(workspace)[i] * from);
                cl.setScaleY(Workspace.getStartScaleY(workspace)[i] * progress + Workspace.getEndScaleY(workspace)[i] * from);
                cl.setAlpha(Workspace.getStartAlpha(workspace)[i] * progress + Workspace.getEndAlpha(workspace)[i] * from);
            }
        }
    }
}
