package unnamed;

import com.zenrorio.launcher.Launcher;

import java.util.ArrayList;

public class AddItemsRunnable implements Runnable {
	final Launcher launcher;
	final ArrayList items;

	public AddItemsRunnable(Launcher launcher, ArrayList items) {
		this.launcher = launcher;
		this.items = items;
	}

	@Override
	public void run() {
		// Binds the items after the first nine, which the caller has bound, then returns the
		// workspace to its first screen.
		launcher.bindItemsRange(items, 9, items.size());
		Launcher.getWorkspaceOf(launcher).setCurrentScreen(0);
	}
}
