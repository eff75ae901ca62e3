/*
 * Click listener that closes the MessageDialog it was built with, whichever view it is attached
 * to.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.view.MenuView;

public class MenuDismissListener implements View.OnClickListener{
	final MenuView menuView;
	final MessageDialog dialog;
	public MenuDismissListener(MenuView menuView, MessageDialog dialog) {
		this.menuView=menuView;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}};
