/*
 * Click listener that closes the ListDialog it was built with, whichever view it is attached to.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.view.MenuView;

public class PopupDismissListener implements View.OnClickListener{
	final MenuView menuView;
	final ListDialog popup;
	public PopupDismissListener(MenuView menuView, ListDialog popup) {
		this.menuView=menuView;
		this.popup=popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}};
