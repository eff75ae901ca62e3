/*
 * Hosts the app drawer: the drawer pages, a page indicator, a pop-up menu, desktop screen
 * snapshots, a dockbar and three buttons. onFinishInflate looks up the children and links the
 * indicator to the drawer pages. setLauncher must be called before any click or setDrawerOpen,
 * because both use the launcher. setDrawerOpen swaps between the dockbar and the snapshots, and
 * registers the snapshots as a drop target while they are shown.
 */
package com.zenrorio.launcher.drawer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.dockbar.DrawerDockbar;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.snap.ScreenSnaps;
import com.zenrorio.launcher.theme.ui.ThemeActivity;
import com.zenrorio.launcher.view.MenuView;
import com.zenrorio.launcher.view.ScreenIndicator;

import unnamed.Analytics;
import unnamed.DropTargetView;

public class DrawerLayer extends FrameLayout implements OnClickListener {
	private Launcher launcher;
	private Drawerspace drawerspace;
	private ScreenSnaps screenSnaps;
	private DrawerDockbar drawerDockbar;
	private ScreenIndicator screenIndicator;
	private MenuView menuView;
	private ImageView allAppsButton;
	private ImageView homeButton;
	private ImageView themeButton;
	private Animation showAnimation = null;
	private Animation hideAnimation = null;

	public DrawerLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		drawerspace = (Drawerspace) findViewById(R.id.drawer_space);
		menuView = (MenuView) findViewById(R.id.drawer_open_layout);
		allAppsButton = (ImageView) findViewById(R.id.apps_button);
		allAppsButton.setOnClickListener(this);
		screenSnaps = (ScreenSnaps) findViewById(R.id.desktop_snaps);
		screenIndicator = (ScreenIndicator) findViewById(R.id.drawer_indicator);
		// The indicator gets the page count present at inflation, with page 0 selected.
		screenIndicator.setScreens(drawerspace.getChildCount(), 0);
		drawerspace.setScreenIndicator(screenIndicator);
		drawerDockbar = (DrawerDockbar) findViewById(R.id.drawer_dock_layout);
		homeButton = (ImageView) findViewById(R.id.home_button);
		homeButton.setOnClickListener(this);
		themeButton = (ImageView) findViewById(R.id.themes_button);
		themeButton.setOnClickListener(this);
		super.onFinishInflate();
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		screenSnaps.setLauncher(launcher);
		menuView.attachLauncher(launcher);
		screenSnaps.setOnDesktop(false);
	}

	@Override
	public void onClick(View v) {
		if (v == allAppsButton) {
			menuView.toggleMenu();
		} else if (v == homeButton) {
			// Returns to the desktop, disables navigation and records an analytics event.
			launcher.showWorkspace(-1, true);
			launcher.setNavigationEnabled(false);
			Analytics.logOperationWithValue("in_desk", "home");
		} else if (v == themeButton) {
			Intent intent = new Intent(launcher, ThemeActivity.class);
			// The extra records where the theme screen was opened from.
			intent.putExtra("from", "corner");
            launcher.startActivity(intent);
		}
	}

	/**
	 * This toggles rather than hides, so calling it while the menu is closed opens it.
	 */
	public void closeMenu() {
		menuView.toggleMenu();
	}

	public void showDockbar() {
		drawerDockbar.show();
	}

	public void hideDockbar() {
		drawerDockbar.hide();
	}

	@Override
	public void setVisibility(int visibility) {
		// Every visibility change, including to VISIBLE, hides the menu.
		super.setVisibility(visibility);
		menuView.hideMenu();
	}

	public ScreenIndicator getScreenIndicator() {
		return screenIndicator;
	}

	public void clearIndicator() {
		// Removes the indicator's children without requesting a new layout.
		screenIndicator.removeAllViewsInLayout();
	}

	public MenuView getMenuView() {
		return menuView;
	}

	public void setDrawerOpen(boolean isOpen) {
		if (isOpen) {
			hideDockbar();
			// Adding only when the snapshots are not yet visible keeps the drop target from being
			// registered twice; the close path removes it unconditionally.
			if (screenSnaps.getVisibility() != View.VISIBLE) {
				screenSnaps.showSnaps();
				launcher.getDragController().addDropTarget((DropTargetView) screenSnaps);
			}
		} else {
			showDockbar();
			screenSnaps.hideSnaps();
			launcher.getDragController().removeDropTarget((DropTargetView) screenSnaps);
		}
	}

}
