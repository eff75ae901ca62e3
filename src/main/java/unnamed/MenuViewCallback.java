/*
 * Passes the selected value to populateDrawer on the launcher that MenuView.getLauncher returns
 * for the stored view.
 */
package unnamed;

import com.zenrorio.launcher.view.MenuView;

public class MenuViewCallback implements ItemSelectListener{
	final MenuView menuView;
	public MenuViewCallback(MenuView menuView){
		this.menuView=menuView;
	}

	@Override
	public void onItemSelected(int what) {
		MenuView.getLauncher(menuView).populateDrawer(what);
	}
	
}
