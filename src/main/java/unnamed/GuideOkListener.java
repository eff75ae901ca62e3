/*
 * Click handler that logs "d_guide_ok" to Analytics, calls Utils.switchToLauncher on the launcher
 * with both flags true, then dismisses the ConfirmDialog it was built with.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class GuideOkListener implements View.OnClickListener {
    final Launcher launcher;
    final ConfirmDialog dialog;

    public GuideOkListener(Launcher launcher, ConfirmDialog messageDialog) {
        this.launcher = launcher;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.logOperation("d_guide_ok");
        Utils.switchToLauncher(launcher, true, true);
        dialog.dismiss();
    }
}
