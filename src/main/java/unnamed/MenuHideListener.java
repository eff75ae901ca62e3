/*
 * Animator listener that, when its animation ends, makes the MenuView invisible and clears the
 * view's animating flag through MenuView's static setter.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrorio.launcher.view.MenuView;

public class MenuHideListener extends AnimatorListenerAdapter {

	final MenuView menuView;

	public MenuHideListener(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		menuView.setVisibility(View.INVISIBLE);
		MenuView.setAnimating(menuView, false);
	}

}
