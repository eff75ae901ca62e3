/*
 * Reacts to a theme purchase result: on success the purchased package becomes the stored current
 * theme id, otherwise a failure toast is shown.
 */
package unnamed;

import android.widget.Toast;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.free.R;

public class PaidFinishedCallback implements PaidCallback {
	final Launcher launcher;
	final String packageName;

	public PaidFinishedCallback(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}

	@Override
	public void onPaidFinished(boolean isPaid) {
		if (isPaid) {
			ThemePrefs.setCurrentThemeId(launcher.getApplicationContext(), packageName);
		} else {
			// 0 is Toast.LENGTH_SHORT.
			Toast.makeText(launcher.getApplicationContext(), R.string.purchase_failed, 0).show();
		}
	}
}
