/*
 * Click handler that stores 2 through CommonPrefs.setRate on the application context, opens the
 * store page of the package named in the call through IntentHelper, logs "ok" under "rate" and
 * dismisses the MessageDialog.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class RateOkListener implements View.OnClickListener{
    final Launcher launcher;
    final MessageDialog dialog;

    public RateOkListener(Launcher launcher, MessageDialog messageDialog) {
        this.launcher = launcher;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        CommonPrefs.setRate(this.launcher.getApplicationContext(),2);
        IntentHelper.openInPlayStore("com.zenrorio.launcher.free");
        Analytics.logOperationWithValue("rate", "ok");
        dialog.dismiss();
    }
}
