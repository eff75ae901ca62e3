/*
 * Click handler that stores 1 through CommonPrefs.setRate on the application context, logs
 * "cancel" under "rate" and dismisses the MessageDialog.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.Launcher;

public class RateCancelListener implements View.OnClickListener{
    final Launcher launcher;
    final MessageDialog dialog;

    public RateCancelListener(Launcher launcher, MessageDialog messageDialog) {
        this.launcher = launcher;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        CommonPrefs.setRate(this.launcher.getApplicationContext(),1);
        Analytics.logOperationWithValue("rate", "cancel");
        dialog.dismiss();
    }
}
