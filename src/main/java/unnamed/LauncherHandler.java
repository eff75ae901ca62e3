/*
 * Runs launcher actions posted as messages on the handler's thread, choosing the action by
 * msg.what. Codes 100 and 101 carry an icon view in obj and set its badge count from arg1 or show
 * its dot; the other codes use no payload and call into Launcher's static accessors. Codes without
 * a case are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.view.AbsIconView;

public class LauncherHandler extends Handler {
	final Launcher launcher;

	public LauncherHandler(Launcher launcher1) {
		this.launcher = launcher1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				CommonPrefs.recordInstallTime(launcher.getApplicationContext());
				Analytics.sendCustomDimension(DeviceIdProvider.restoredFromSettings);
				return;
			case 2:
				Launcher.getFloatDockbar(this.launcher).loadIcons();
				return;
			case 3:
				this.launcher.showSetDefaultDialog();
				return;
			// The reset dialog is offered only while input is not ignored and the
			// com.android.vending package is installed; the flag is set either way, so repeated
			// messages show nothing until something clears it.
			case 5:
				if (!Launcher.isIgnoreInput(launcher)) {
					if (AppUtils.isPackageInstalled("com.android.vending")) {
						Launcher.showResetDialogFor(launcher);
					}
				}
				Launcher.setIgnoreInput(launcher, true);

				return;
			case 6:
				new AppQueryClient(launcher.getApplicationContext()).reportAppItems(Launcher.getModel(launcher).favorites.hotseatItems);
				return;
			case 7:
				Launcher.applyThemeTo(launcher, true);
				return;

			case 8:
				// Dismisses and clears the progress dialog, so a repeated message finds null and
				// does nothing.
				if (Launcher.getProgressDialog(launcher) != null) {
					Launcher.getProgressDialog(launcher).dismiss();
					Launcher.setProgressDialog(launcher, (LoadingDialog) null);
					return;
				}
				return;
			case 9:
				// The theme loading dialog is dismissed but its reference is kept.
				if (Launcher.getThemeLoadingDialog(launcher) != null) {
					Launcher.getThemeLoadingDialog(launcher).dismiss();
				}
				return;
			case 10:
				Analytics.logChannelUpdate();
				return;
			case 100:
				// instanceof also rejects a null obj, so a message without a view is dropped.
				if (msg.obj instanceof AbsIconView) {
					((AbsIconView) msg.obj).setBadgeCount(msg.arg1);
				}

				return;
			case 101:
				if (msg.obj instanceof AbsIconView) {
					((AbsIconView) msg.obj).setShowDot(true);
				}
				return;
		}
	}
}
