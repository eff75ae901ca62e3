/*
 * A Workspace for the app drawer: items are stored in the "drawer" table, pages use the
 * drawer_screen layout, and the default screen id is -102. A drag handler is built on the first
 * initWorkspace. A dragged item restored to its place is made visible and moved back to its cell,
 * and switching pages closes the drawer menu.
 */
package com.zenrorio.launcher.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

import unnamed.DragHandler;
import unnamed.DragObject;
import unnamed.ItemInfo;

public class Drawerspace extends Workspace {

	public Drawerspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Drawerspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initWorkspace() {
		dbTable = "drawer";
		currentScreen = defaultScreen;
		cache = LauncherApp.getCache(false);
		// The null check keeps an existing drag handler when initWorkspace runs again.
		if (dragHandler == null) {
			dragHandler = new DragHandler(getCurrentLayout());
			dragHandler.setScreenListener(this);
			dragHandler.setTempState(false);
			setTag(-200, dragHandler);
		}
	}

	@Override
	public int getDefaultScreenId() {
		return -102;
	}

	@Override
	public int getCellLayoutId() {
		return R.layout.drawer_screen;
	}

	@Override
	protected void restoreDraggedView(DragObject dragObject, ItemInfo cellInfo) {
		// cellInfo.screen is used directly as the child index of the page that receives the item.
		dragObject.sourceView.setVisibility(View.VISIBLE);
		((CellLayout) getChildAt(cellInfo.screen)).moveToCell(dragObject.sourceView, new int[]{cellInfo.cellX, cellInfo.cellY});
	}
	
	@Override
	protected void onScreenSwitched(boolean smooth) {
		super.onScreenSwitched(smooth);
		launcher.getDrawerLayer().getMenuView().hideMenu();
	}
}
