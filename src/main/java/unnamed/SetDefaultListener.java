/*
 * Click handler that logs "set" under "set_default", asks Launcher.showGuideDialogFor to show its
 * guide dialog for this launcher, then dismisses the MessageDialog.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class SetDefaultListener implements View.OnClickListener {
    final Launcher launcher;
    final MessageDialog dialog;

    public SetDefaultListener(Launcher launcher, MessageDialog messageDialog) {
        this.launcher = launcher;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.logOperationWithValue("set_default","set");
        Launcher.showGuideDialogFor(this.launcher);
        dialog.dismiss();
    }
}
