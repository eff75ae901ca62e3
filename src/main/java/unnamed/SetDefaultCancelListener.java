/*
 * Click handler that logs "cancel" under "set_default" and dismisses the MessageDialog with no
 * other action.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class SetDefaultCancelListener implements View.OnClickListener {
    final Launcher launcher;
    final MessageDialog dialog;

    public SetDefaultCancelListener(Launcher launcher, MessageDialog messageDialog) {
        this.launcher = launcher;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.logOperationWithValue("set_default","cancel");
        dialog.dismiss();
    }
}
